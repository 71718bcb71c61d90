// Stand-in for UMP's ConsentRequestParameters (not served here): the consent stand-in asks for no form
// in any case, so the under-age tag is taken and not kept.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
