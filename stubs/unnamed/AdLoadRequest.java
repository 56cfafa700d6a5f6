// Stand-in for the Google Mobile Ads SDK.
package unnamed;

import java.util.ArrayList;

public class AdLoadRequest {

	public ArrayList<String> testDevices;

	public static class Params {
		public ArrayList<String> testDevices = new ArrayList<>();
	}

	public static class Builder {

		public Params params = new Params();

		public AdLoadRequest build() {
			AdLoadRequest request = new AdLoadRequest();
			request.testDevices = params.testDevices;
			return request;
		}
	}
}
