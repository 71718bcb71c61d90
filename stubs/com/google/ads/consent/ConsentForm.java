// Stand-in for the Consent SDK's ConsentForm (not served here): no form can be loaded or shown
// here, so load() and show() report onConsentFormError, posted to the main looper.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final ConsentFormListener mListener;

    private ConsentForm(ConsentFormListener listener) {
        mListener = listener;
    }

    public void load() {
        error();
    }

    public void show() {
        error();
    }

    private void error() {
        if (mListener != null)
            new Handler(Looper.getMainLooper()).post(() -> mListener.onConsentFormError("Consent form not available."));
    }

    public static class Builder {
        private ConsentFormListener mListener;

        public Builder(Context context, URL privacyPolicyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            mListener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(mListener);
        }
    }
}
