// Stand-in for the Google Mobile Ads SDK.
package unnamed;

import android.content.Context;

public class AdsFlags {

	public static Flag<Boolean> initFlag;

	public static void init(Context context) {
		initFlag = new Flag<>(true);
	}
}
