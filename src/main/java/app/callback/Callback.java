/*
 * Passes apply an unevaluated callee; apply decides whether get runs and what Object comes back.
 */
package app.callback;

public interface Callback {

    Object apply(Supplier callee);

    interface Supplier {

        Object get();

    }

}
