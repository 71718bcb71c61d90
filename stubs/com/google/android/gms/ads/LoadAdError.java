// Stand-in for AdMob's LoadAdError (not served here): the error code and message of a failed load.
package com.google.android.gms.ads;

public class LoadAdError {
    /** The only outcome here: no ad network, so every request ends with "no fill". */
    static final int ERROR_CODE_NO_FILL = 3;

    private final int mCode;
    private final String mMessage;

    public LoadAdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "LoadAdError(" + mCode + ", " + mMessage + ")";
    }
}
