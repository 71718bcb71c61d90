/*
 * Callback that hands one result of type T back to the caller when an operation completes.
 */
package com.dravaro.gulgram.ui.today.firebase;

public interface OnRealTimeDatabaseListener<T> {
    void onComplete(T object);
}
