// Stand-in for the ads SDK's RequestConfiguration: no ads are requested here, so it holds nothing.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

	public static class Builder {

		public Builder setTestDeviceIds(List<String> ids) {
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration();
		}
	}
}
