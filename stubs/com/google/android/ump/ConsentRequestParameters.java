// Stand-in for UMP's ConsentRequestParameters (not served here): holds the under-age tag.
package com.google.android.ump;

public class ConsentRequestParameters {
    private final boolean mTagForUnderAgeOfConsent;

    private ConsentRequestParameters(boolean tag) {
        mTagForUnderAgeOfConsent = tag;
    }

    public static class Builder {
        private boolean mTag;

        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            mTag = tag;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(mTag);
        }
    }
}
