/*
 * Context with no elements, used as the single INSTANCE because the constructor is private. It
 * acts as the identity for plus, so empty plus c returns c itself. get always yields null, fold
 * returns its initial value unchanged, and minusKey returns this.
 */
package app.coroutine;

import checks.Checks;

import functions.BinaryFunction;

import java.io.Serializable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    private EmptyCoroutineContext() {
    }

    /**
     * The hash is a constant because the object has no state to mix in.
     */
    public int hashCode() {
        return 0;
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        Checks.checkParameterNotNull(key, "key");
        return null;
    }

    @Override
    public <R> R fold(R r, BinaryFunction<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        Checks.checkParameterNotNull(operation, "operation");
        return r;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        Checks.checkParameterNotNull(key, "key");
        return this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        Checks.checkParameterNotNull(coroutineContext, "context");
        return coroutineContext;
    }

    public String toString() {
        return "EmptyCoroutineContext";
    }
}
