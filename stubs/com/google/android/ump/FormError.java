// Stand-in for UMP's FormError (not served here): the message of the consent flow.
package com.google.android.ump;

public class FormError {
    private final String mMessage;

    public FormError(int errorCode, String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
