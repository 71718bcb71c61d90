/*
 * A callback that takes no result, for signalling that some work has finished.
 */
package com.dravaro.gulgram.ui.today.firebase.task;

public interface OnCompleteListener {
    void onComplete();
}
