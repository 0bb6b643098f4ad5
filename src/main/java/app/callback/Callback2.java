/*
 * Single-method consumer interface, so a lambda can implement it.
 */
package app.callback;

public interface Callback2<S> {
   void accept(S value);
}
