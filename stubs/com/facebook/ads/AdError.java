// Stand-in for Facebook Audience Network: why an ad did not load.
package com.facebook.ads;

public class AdError {

    /** The only error the stand-in reports: there is no ad to serve. */
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
