// Stand-in for the Google Mobile Ads SDK.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

	public static Handler handler = new Handler(Looper.getMainLooper());
}
