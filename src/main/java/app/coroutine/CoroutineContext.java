package app.coroutine;

import functions.BinaryFunction;

/**
 * A set of elements, each found by its key. An element is itself a context holding just itself.
 */
public interface CoroutineContext {
    <E extends Element> E get(Key<E> key);

    <R> R fold(R initial, BinaryFunction<? super R, ? super Element, ? extends R> operation);

    CoroutineContext plus(CoroutineContext context);

    CoroutineContext minusKey(Key<?> key);

    interface Key<E extends Element> {
    }

    interface Element extends CoroutineContext {
        Key<?> getKey();

        /**
         * The context operations of a single element. A ContextKey also finds the elements whose
         * key has it as base key.
         */
        final class DefaultImpls {
            private DefaultImpls() {
            }

            public static <E extends Element> E get(Element element, Key<E> key) {
                if (key instanceof ContextKey) {
                    ContextKey<?, ?> contextKey = (ContextKey<?, ?>) key;
                    return contextKey.isSubKey(element.getKey()) ? (E) contextKey.tryCast(element) : null;
                }
                return element.getKey() == key ? (E) element : null;
            }

            public static <R> R fold(Element element, R initial, BinaryFunction<? super R, ? super Element, ? extends R> operation) {
                return operation.invoke(initial, element);
            }

            public static CoroutineContext minusKey(Element element, Key<?> key) {
                return get(element, (Key) key) != null ? EmptyCoroutineContext.INSTANCE : element;
            }

            /**
             * Adds the elements of context one by one; one with a key already present replaces
             * the old one, which leaves its place.
             */
            public static CoroutineContext plus(CoroutineContext self, CoroutineContext context) {
                if (context == EmptyCoroutineContext.INSTANCE) {
                    return self;
                }
                return context.fold(self, new BinaryFunction<CoroutineContext, Element, CoroutineContext>() {
                    @Override
                    public CoroutineContext invoke(CoroutineContext acc, Element element) {
                        CoroutineContext rest = acc.minusKey(element.getKey());
                        return rest == EmptyCoroutineContext.INSTANCE ? element : new CombinedContext(rest, element);
                    }
                });
            }
        }
    }
}
