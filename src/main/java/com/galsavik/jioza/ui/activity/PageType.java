package com.galsavik.jioza.ui.activity;

/**
 * The pages PageContainerActivity shows. A page travels in the extra "BUNDLE_KEY_PAGE" as its
 * getValue().
 */
public enum PageType {
    ABOUT(1),
    FEEDBACK(2),
    PROFILE(3),
    HISTORY(4);

    private final int value;

    PageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The page with this value, or null when there is none. */
    public static PageType fromValue(int value) {
        for (PageType page : values()) {
            if (page.value == value) {
                return page;
            }
        }
        return null;
    }
}
