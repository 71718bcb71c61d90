// Stand-in for UMP's FormError (not served here): an error code and message of the consent flow.
package com.google.android.ump;

public class FormError {
    private final int mErrorCode;
    private final String mMessage;

    public FormError(int errorCode, String message) {
        mErrorCode = errorCode;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
