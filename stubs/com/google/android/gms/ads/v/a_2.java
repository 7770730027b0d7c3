// Stand-in for the ads SDK's ad request (shipped as v.a_2) and its builder (a_3).
package com.google.android.gms.ads.v;

public class a_2 {

	public static class a_3 {
		/** Builds the request. */
		public a_2 d() {
			return new a_2();
		}
	}
}
