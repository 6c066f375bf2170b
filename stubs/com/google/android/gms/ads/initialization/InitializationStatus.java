// Plain stand-in for the Google Mobile Ads SDK, which is not served.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
