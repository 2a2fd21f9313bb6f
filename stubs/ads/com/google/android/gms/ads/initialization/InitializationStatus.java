/* Stand-in for the Mobile Ads SDK's initialization status (see README). */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
