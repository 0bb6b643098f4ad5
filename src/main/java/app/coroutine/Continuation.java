package app.coroutine;

import core.Outcome;

public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(Outcome<T> result);
}
