// Stand-in for the Google Mobile Ads SDK.
package unnamed;

import android.content.Context;

public class AdsSettingManager {

	public static AdsSettingManager instance;
	public final Object lock = new Object();
	public boolean initialized;
	public AdsSettingService service;
	public RequestSettings requestSettings = new RequestSettings();
	public UnavailableInitStatus initStatus;

	public static synchronized AdsSettingManager getInstance() {
		if (instance == null) {
			instance = new AdsSettingManager();
		}
		return instance;
	}

	public void connect(Context context) {
		service = new AdsSettingService();
	}

	public String getVersion() {
		return "0.0.0";
	}

	public class InitListenerWrapper implements InitializationListener {

		public InitializationListener listener;

		public InitListenerWrapper(InitializationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onInitializationComplete() {
			listener.onInitializationComplete();
		}
	}
}
