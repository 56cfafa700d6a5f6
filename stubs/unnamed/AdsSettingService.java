// Stand-in for the Google Mobile Ads SDK.
package unnamed;

import android.os.RemoteException;

public class AdsSettingService {

	public InitializationListener initListener;

	public void setInitListener(InitializationListener listener) throws RemoteException {
		initListener = listener;
	}

	public void setAdapterRegistry(AdapterRegistry registry) throws RemoteException {
	}

	public void initialize() throws RemoteException {
		initListener.onInitializationComplete();
	}

	public void runOnInit(String appId, ObjectHolder<? extends Runnable> task) throws RemoteException {
		task.value.run();
	}

	public void setRequestSettings(RequestSettingsParcel settings) throws RemoteException {
	}
}
