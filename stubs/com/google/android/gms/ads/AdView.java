// Stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import unnamed.AdLoadRequest;
import unnamed.BannerSize;

public class AdView extends View {

	public String adUnitId;
	public BannerSize adSize;
	public AdLoadRequest request;

	public AdView(Context context) {
		super(context);
		setVisibility(GONE);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(BannerSize adSize) {
		this.adSize = adSize;
	}

	/**
	 * Only stores the request; the SDK's AdView fetches an ad.
	 */
	public void loadAd(AdLoadRequest request) {
		this.request = request;
	}
}
