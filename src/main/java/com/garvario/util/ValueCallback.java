/*
 * Callback that gets a DataHolder and two untyped result values.
 */
package com.garvario.util;

public interface ValueCallback {
    void onResult(DataHolder dataHolder, Object obj, Object obj2);
}
