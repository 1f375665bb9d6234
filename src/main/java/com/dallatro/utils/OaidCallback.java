/*
 * Reports an OAID lookup: the id with its tracking flag, or error text.
 */
package com.dallatro.utils;

public interface OaidCallback {
    void onSuccuss(String oaid, boolean isLimitAdTrackingEnabled);

    void onFail(String erro);
}
