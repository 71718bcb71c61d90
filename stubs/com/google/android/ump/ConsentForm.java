// Stand-in for UMP's ConsentForm (not served here): no form can be shown here, so show() reports
// a dismissal with an error, posted to the main looper; the consent status does not change.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    ConsentForm() {
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onConsentFormDismissed(new FormError(UserMessagingPlatform.FORM_UNAVAILABLE, "No consent form available.")));
    }
}
