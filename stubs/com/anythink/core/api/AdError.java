// Stand-in for the TopOn ad SDK's load error.
package com.anythink.core.api;

public class AdError {
    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    /** Returns the error's text. */
    public String printStackTrace() {
        return desc;
    }
}
