// Stand-in for the Google Mobile Ads SDK.
package unnamed;

import android.content.Context;

public class InitTask implements Runnable {

	public InitTask(AdsSettingManager manager, Context context) {
	}

	@Override
	public void run() {
	}
}
