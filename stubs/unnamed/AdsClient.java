// Stand-in for the Google Mobile Ads SDK.
package unnamed;

public class AdsClient {

	public static AdsClient instance = new AdsClient();
	public FlagReader flagReader = new FlagReader();

	public static class FlagReader {

		public <T> T read(Flag<T> flag) {
			return flag.value;
		}
	}
}
