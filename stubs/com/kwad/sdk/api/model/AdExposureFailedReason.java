// Stand-in for the Kuaishou ad SDK's AdExposureFailedReason: the winning price reported with a lost bid.
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
}
