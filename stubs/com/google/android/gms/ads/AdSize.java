// Stand-in for the ads SDK's AdSize: a banner as wide as asked and 50 dp tall.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	final int widthDp;
	final int heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}

	/** The adaptive banner size for the width, in dp. */
	public static AdSize a(Context context, int widthDp) {
		return new AdSize(widthDp, 50);
	}
}
