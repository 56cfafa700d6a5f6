// Stand-in for the Google Mobile Ads SDK.
package unnamed;

import android.content.Context;

public class FullScreenAd {

	public String adUnitId;
	public AdLoadRequest request;

	public FullScreenAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(FullScreenAdListener adListener) {
	}

	public void loadAd(AdLoadRequest request) {
		this.request = request;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
