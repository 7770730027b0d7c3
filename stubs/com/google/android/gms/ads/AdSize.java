// Stand-in for the ads SDK's AdSize: a banner 50 dp tall, as wide as the view it is in.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	final int heightDp = 50;

	/** The adaptive banner size for the width, in dp. */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
		return new AdSize();
	}
}
