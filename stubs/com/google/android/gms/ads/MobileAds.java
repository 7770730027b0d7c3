// Stand-in for the ads SDK's MobileAds: no ad service is here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

	/** Answers at once: there is nothing to start. */
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		listener.onInitializationComplete(new InitializationStatus());
	}

	/** No ads are requested here, so the configuration has nothing to apply to. */
	public static void setRequestConfiguration(RequestConfiguration configuration) {
	}
}
