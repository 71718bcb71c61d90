/*
 * Asks the Google consent SDK for the user's ad-consent status and reports it to one
 * OnConsentListener as a boolean. consent() starts an asynchronous status update: outside the EEA,
 * on failure, or for PERSONALIZED the listener gets false, and for NON_PERSONALIZED it gets true.
 * For UNKNOWN it hands off to showConsentDialog, which loads and shows a consent form and reports
 * the user's choice the same way. Both methods write the shared mListener field, so the listener
 * passed most recently is the one called back.
 */
package com.dravaro.gulgram.ad;

import android.content.Context;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.dravaro.gulgram.utils.LogUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentAdmob {
  private static final String ADMOB_PUBLISHERID = "pub-0000000000000000";

  /**
   * True means the status resolved to NON_PERSONALIZED; every other outcome, including errors,
   * gives false.
   */
  public interface OnConsentListener {
    public void onConsent(boolean consent);
  }

  private Context           mContext;
  private ConsentForm       mConsentForm;
  private ConsentInformation mConsentInformation;
  private OnConsentListener mListener;

  public ConsentAdmob(Context context) {
    mContext = context;
    mConsentInformation = ConsentInformation.getInstance(context);
  }

  public void consent(OnConsentListener listener) {
    mListener = listener;

    String[] publisherIds = { ADMOB_PUBLISHERID };

    mConsentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
      @Override
      public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        LogUtils.d(consentStatus.toString());
        // Non-EEA users get false here, before the returned status is looked at.
        if (!isEU()) {
          LogUtils.d("User is not EU");
          mListener.onConsent(false);
          return;
        }

        // User's consent status successfully updated.
        switch (consentStatus) {
          case PERSONALIZED:
            mListener.onConsent(false);
            break;
          case NON_PERSONALIZED:
            mListener.onConsent(true);
            break;
          // The listener is then called from the form callbacks rather than here.
          case UNKNOWN:
            showConsentDialog(mListener);
            break;
        }
      }

      @Override
      public void onFailedToUpdateConsentInfo(String errorDescription) {
        LogUtils.d(errorDescription);
        mListener.onConsent(false);
      }
    });
  }

  public boolean isEU() {
    // True both for EEA requests and when the location could not be determined.
    return mConsentInformation.isRequestLocationInEeaOrUnknown();
  }

  public void showConsentDialog(OnConsentListener listener) {
    mListener = listener;

    // Create the URL pointing to the app's privacy policy.
    URL privacyUrl = null;
    try {
      privacyUrl = new URL("https://app.example/privacypolicy.html");
    } catch (MalformedURLException e) {
      LogUtils.e(e);
    }

    // If the URL could not be built, the method returns without ever calling the listener.
    if(privacyUrl == null) return;

    mConsentForm = new ConsentForm.Builder(mContext, privacyUrl)
        .withListener(new ConsentFormListener() {
          @Override
          public void onConsentFormLoaded() {
            LogUtils.d("");
            // The form is shown only after the asynchronous load started by load() below finishes;
            // mConsentForm is already assigned by then because load() runs after build().
            mConsentForm.show();
          }

          @Override
          public void onConsentFormOpened() {
            LogUtils.d("");
          }

          @Override
          public void onConsentFormClosed(
              ConsentStatus consentStatus, Boolean userPrefersAdFree) {
            LogUtils.d("");
            // userPrefersAdFree is not read; only a NON_PERSONALIZED choice yields true.
            if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
              mListener.onConsent(true);
            } else {
              mListener.onConsent(false);
            }
          }

          @Override
          public void onConsentFormError(String errorDescription) {
            LogUtils.e(errorDescription);
            mListener.onConsent(false);
          }
        })
        .withPersonalizedAdsOption()
        .withNonPersonalizedAdsOption()
        .build();
    mConsentForm.load();
  }

}
