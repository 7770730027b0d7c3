// Stand-in for the ads SDK's AdView: a blank view as tall as its AdSize. No ad network is here,
// so every load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String id) {
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/** Posts the failed load, so a listener set after this call hears it. */
	public void loadAd(AdRequest request) {
		post(() -> {
			if (adListener != null) {
				adListener.onAdFailedToLoad(new LoadAdError("no ad network"));
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), Math.round(adSize.heightDp * density));
	}

	public void destroy() {
	}

	public void pause() {
	}

	public void resume() {
	}
}
