// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad network is reached.
package com.google.android.gms.ads;

/** Why an ad failed to load; the stand-in never fails. */
public class LoadAdError {
}
