/*
 * Base class for a coroutine context element that holds one key, passed through a non-null check
 * at construction. plus, minusKey, get and fold are all forwarded to the DefaultImpls helpers with
 * this element as the receiver, so subclasses only add their own data.
 */
package app.coroutine;

import checks.Checks;

import functions.BinaryFunction;

public abstract class AbstractCoroutineContextElement implements CoroutineContext.Element {
    private final Key<?> key;

    public AbstractCoroutineContextElement(Key<?> key2) {
        Checks.checkParameterNotNull(key2, "key");
        this.key = key2;
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return DefaultImpls.plus(this, coroutineContext);
    }

    @Override
    public CoroutineContext minusKey(Key<?> key2) {
        return DefaultImpls.minusKey(this, key2);
    }

    @Override
    public <E extends Element> E get(Key<E> key2) {
        return DefaultImpls.get(this, key2);
    }

    @Override
    public <R> R fold(R r, BinaryFunction<? super R, ? super Element, ? extends R> operation) {
        return DefaultImpls.fold(this, r, operation);
    }

    @Override
    public Key<?> getKey() {
        return this.key;
    }
}
