/*
 * Key tied to a base key. isSubKey accepts either this key or that base key by identity, and
 * tryCast converts an element to E through the safeCast function given at construction.
 */
package app.coroutine;

import checks.Checks;

import functions.UnaryFunction;

public abstract class ContextKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    private final CoroutineContext.Key<?> baseKey;
    private final UnaryFunction<? super CoroutineContext.Element, ? extends E> safeCast;

    public ContextKey(CoroutineContext.Key<B> baseKey2, UnaryFunction<? super CoroutineContext.Element, ? extends E> safeCast2) {
        Checks.checkParameterNotNull(baseKey2, "baseKey");
        Checks.checkParameterNotNull(safeCast2, "safeCast");
        this.safeCast = safeCast2;
        // Chains collapse to the root key. Given a plain key A, a ContextKey K1 on A and a
        // ContextKey K2 on K1 both store A, so isSubKey on K2 still matches A.
        this.baseKey = baseKey2 instanceof ContextKey ? ((ContextKey) baseKey2).baseKey : baseKey2;
    }

    public final boolean isSubKey(CoroutineContext.Key<?> key) {
        Checks.checkParameterNotNull(key, "key");
        return key == this || this.baseKey == key;
    }

    public final E tryCast(CoroutineContext.Element element) {
        Checks.checkParameterNotNull(element, "element");
        return this.safeCast.invoke(element);
    }
}
