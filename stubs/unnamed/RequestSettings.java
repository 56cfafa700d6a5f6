// Stand-in for the Google Mobile Ads SDK.
package unnamed;

public class RequestSettings {

	public int childDirectedTag = -1;
	public int underAgeTag = -1;
}
