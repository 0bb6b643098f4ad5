/*
 * A callback that takes one argument and returns one result.
 */
package functions;

public interface UnaryFunction<P, R> {
    R invoke(P value);
}
