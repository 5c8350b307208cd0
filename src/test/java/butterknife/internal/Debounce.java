package butterknife.internal;

/**
 * ButterKnife drops a click that comes before the main thread has handled the last one (a static
 * flag). A test that ends before the main thread runs again leaves the flag down for the next
 * test, so each test puts it up first.
 */
public final class Debounce {

    public static void reset() {
        DebouncingOnClickListener.enabled = true;
    }
}
