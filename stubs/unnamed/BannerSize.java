// Stand-in for the Google Mobile Ads SDK.
package unnamed;

import android.content.Context;

public class BannerSize {

	public int width;

	public static BannerSize adaptiveForWidth(Context context, int width) {
		BannerSize size = new BannerSize();
		size.width = width;
		return size;
	}
}
