/*
 * Decides from IAB TCF consent strings saved in the default shared preferences whether ads, and
 * separately personalized ads, may be shown. Both public methods read the same four strings and
 * check vendor index 755 for consent and for legitimate interest. They then require consent for
 * one list of purposes, plus consent or legitimate interest for a second list.
 */
package com.dravaro.gulgram.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dravaro.gulgram.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class UMPHelper {
  public static boolean canShowAds(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    // A missing key falls back to the default, which is too short for any index checked here, so
    // every check on it fails.
    String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");
    String vendorConsent = prefs.getString("IABTCF_VendorConsents", "");
    String vendorLI = prefs.getString("IABTCF_VendorLegitimateInterests", "");
    String purposeLI = prefs.getString("IABTCF_PurposeLegitimateInterests", "");

    boolean vendorAllowed = hasAttribute(vendorConsent, 755);
    boolean vendorLIAllowed = hasAttribute(vendorLI, 755);
    // Purpose 1 needs explicit consent; purposes 2, 7, 9 and 10 accept either consent or
    // legitimate interest.
    List<Integer> requiredPurposes = new ArrayList<>();
    requiredPurposes.add(1);
    List<Integer> requiredPurposeLIs = new ArrayList<>();
    requiredPurposeLIs.add(2);
    requiredPurposeLIs.add(7);
    requiredPurposeLIs.add(9);
    requiredPurposeLIs.add(10);

    return (
        hasConsentFor(requiredPurposes, purposeConsent, vendorAllowed)
            && hasConsentOrLegitimateInterestFor(
            requiredPurposeLIs,
            purposeConsent,
            purposeLI,
            vendorAllowed,
            vendorLIAllowed));
  }

  public static boolean canShowPersonalizedAds(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");
    String vendorConsent = prefs.getString("IABTCF_VendorConsents", "");
    String vendorLI = prefs.getString("IABTCF_VendorLegitimateInterests", "");
    String purposeLI = prefs.getString("IABTCF_PurposeLegitimateInterests", "");

    boolean vendorAllowed = hasAttribute(vendorConsent, 755);
    boolean vendorLIAllowed = hasAttribute(vendorLI, 755);

    // Personalized ads additionally need consent for purposes 3 and 4; the legitimate-interest
    // list matches canShowAds.
    List<Integer> requiredPurposes = new ArrayList<>();
    requiredPurposes.add(1);
    requiredPurposes.add(3);
    requiredPurposes.add(4);
    List<Integer> requiredPurposeLIs = new ArrayList<>();
    requiredPurposeLIs.add(2);
    requiredPurposeLIs.add(7);
    requiredPurposeLIs.add(9);
    requiredPurposeLIs.add(10);
    return (
              hasConsentFor(requiredPurposes, purposeConsent, vendorAllowed)
              && hasConsentOrLegitimateInterestFor(
                  requiredPurposeLIs,
                  purposeConsent,
                  purposeLI,
                  vendorAllowed,
                  vendorLIAllowed));
  }

  private static boolean hasAttribute(String input, int index) {
    if(input == null)
      return false;

    // Positions are 1-based: index 755 reads character 754, and a string shorter than the index
    // counts as not granted. Example: "101" with index 2 reads '0' and returns false.
    return input.length() >= index && input.charAt(index - 1) == '1';

  }

  private static boolean hasConsentFor(
          List<Integer> purposes, String purposeConsent, boolean hasVendorConsent) {
    for (Integer p : purposes) {
      if (!hasAttribute(purposeConsent, p)) {
        // Log the absence of consent for debugging
        LogUtils.e("hasConsentFor: denied for purpose #" + p);
        return false;
      }
    }
    // Purpose consent alone is not enough; vendor consent must also be present.
    return hasVendorConsent;
  }

  private static boolean hasConsentOrLegitimateInterestFor(
          List<Integer> purposes,
          String purposeConsent,
          String purposeLI,
          boolean hasVendorConsent,
          boolean hasVendorLegitimateInterest) {
    for (Integer p : purposes) {
      // Each basis must hold for both the purpose and the vendor, so purpose consent combined only
      // with vendor legitimate interest does not pass.
      boolean purposeLIAllowed = hasAttribute(purposeLI, p) && hasVendorLegitimateInterest;
      boolean purposeAllowed = hasAttribute(purposeConsent, p) && hasVendorConsent;
      if (!(purposeAllowed || purposeLIAllowed)) {
        // Log the absence of consent or legitimate interest for debugging
        LogUtils.e("hasConsentOrLegitimateInterestFor: denied for #" + p);
        return false;
      }
    }
    return true;
  }
}
