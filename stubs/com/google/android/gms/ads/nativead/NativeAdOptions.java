// Stand-in for AdMob's NativeAdOptions (not served here): video options and the AdChoices corner.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    /**
     * Only the two top corners are defined; the SDK also offers bottom-right and bottom-left
     * placements.
     */
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;

    private final VideoOptions mVideoOptions;
    private final int mAdChoicesPlacement;

    private NativeAdOptions(VideoOptions videoOptions, int adChoicesPlacement) {
        mVideoOptions = videoOptions;
        mAdChoicesPlacement = adChoicesPlacement;
    }

    public static class Builder {
        private VideoOptions mVideoOptions;
        private int mAdChoicesPlacement = ADCHOICES_TOP_RIGHT;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            mVideoOptions = videoOptions;
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            mAdChoicesPlacement = placement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(mVideoOptions, mAdChoicesPlacement);
        }
    }
}
