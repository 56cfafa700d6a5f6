// Stand-in for the Google Mobile Ads SDK.
package unnamed;

public class ListenerNotifier implements Runnable {

	public InitializationListener listener;

	public ListenerNotifier(AdsSettingManager manager, InitializationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onInitializationComplete();
	}
}
