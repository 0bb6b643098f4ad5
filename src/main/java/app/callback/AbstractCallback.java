/*
 * Base class for a consumer that takes one value through accept.
 */
package app.callback;

public abstract class AbstractCallback<S> {
    public abstract void accept(S value);
}
