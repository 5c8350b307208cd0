// Stand-in for the desugared java.util.function.Supplier (j$.util.function.Supplier) that
// Android's core-library desugaring provides. Not the real desugar library.
package j$.util.function;

/** Gives a value on request. */
public interface Supplier<T> {
    T get();
}
