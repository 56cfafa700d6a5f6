// Stand-in for the Google Mobile Ads SDK.
package unnamed;

import android.util.Log;

public class AdsLogger {

	public static void logInfo(String message) {
		Log.i("Ads", message);
	}

	public static void logWarning(String message, Throwable e) {
		Log.w("Ads", message, e);
	}

	public static void logError(String message, Throwable e) {
		Log.e("Ads", message, e);
	}
}
