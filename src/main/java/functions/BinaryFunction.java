/*
 * A callback that takes two arguments and returns one result.
 */
package functions;

public interface BinaryFunction<P1, P2, R> {
    R invoke(P1 first, P2 second);
}
