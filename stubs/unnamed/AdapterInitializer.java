// Stand-in for the Google Mobile Ads SDK.
package unnamed;

import android.content.Context;

public class AdapterInitializer {

	public static AdapterInitializer instance;

	public void initialize(Context context, String appId) {
	}
}
