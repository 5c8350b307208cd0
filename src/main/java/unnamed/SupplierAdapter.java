/*
 * Adapts a j$.util.function.Supplier to java.util.function.Supplier by forwarding each get call to
 * the wrapped instance.
 */
package unnamed;

import java.util.function.Supplier;

public final class SupplierAdapter implements Supplier {
    final j$.util.function.Supplier delegate;

    private SupplierAdapter(j$.util.function.Supplier delegate) {
        this.delegate = delegate;
    }

    public static Supplier wrap(j$.util.function.Supplier supplier) {
        // A null supplier yields null rather than an adapter.
        if (supplier == null) return null;
        return new SupplierAdapter(supplier);
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
