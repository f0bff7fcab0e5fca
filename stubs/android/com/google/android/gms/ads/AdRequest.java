// Stand-in for the Google Mobile Ads AdRequest, which can't be had here. No ad is ever requested
// with it, so its Builder keeps nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    public static class Builder {
        /**
         * Drops the device ID, unlike the real Builder, which adds it to the request's test
         * devices.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
