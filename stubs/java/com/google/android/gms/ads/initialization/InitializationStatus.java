// Stand-in for Google Mobile Ads' com.google.android.gms.ads.initialization.InitializationStatus (no ad service here).
package com.google.android.gms.ads.initialization;

/** The status MobileAds.initialize reports; no ad adapters are present. */
public class InitializationStatus {
}
