// Stand-in for the Google Mobile Ads SDK.
package unnamed;

public class AdapterRegistry {
}
