// Stand-in for the ads SDK's AdRequest: the ad service is not rebuilt here (see README.md).
package com.google.android.gms.ads;

/** A request for an ad; the stand-in carries nothing. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
