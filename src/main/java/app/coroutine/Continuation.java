/*
 * Callback whose resumeWith receives the Outcome a suspended computation resumes with.
 */
package app.coroutine;

import core.Outcome;

public interface Continuation<T> {
    void resumeWith(Outcome<T> result);
}
