/*
 * Holds a context as a left-leaning chain, where each node keeps the older context on the left and
 * one element on the right. A lookup checks the newest element first and walks left, while fold
 * visits elements oldest first.
 */
package app.coroutine;

import functions.BinaryFunction;

/**
 * What plus gives for two or more elements: the context on the left with one element added.
 */
final class CombinedContext implements CoroutineContext {
    private final CoroutineContext left;
    private final Element element;

    CombinedContext(CoroutineContext left, Element element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        E found = this.element.get(key);
        return found != null ? found : this.left.get(key);
    }

    @Override
    public <R> R fold(R initial, BinaryFunction<? super R, ? super Element, ? extends R> operation) {
        // The left side folds first, so for left A and element B the operation sees A, then B.
        return operation.invoke(this.left.fold(initial, operation), this.element);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return Element.DefaultImpls.plus(this, context);
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        if (this.element.get(key) != null) {
            return this.left;
        }
        // The key is not this element's, so it is removed from the left side; an unchanged left
        // reuses this node, and an emptied left leaves the element on its own.
        CoroutineContext newLeft = this.left.minusKey(key);
        if (newLeft == this.left) {
            return this;
        }
        return newLeft == EmptyCoroutineContext.INSTANCE ? this.element : new CombinedContext(newLeft, this.element);
    }
}
