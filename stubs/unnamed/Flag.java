// Stand-in for the Google Mobile Ads SDK.
package unnamed;

public class Flag<T> {

	public T value;

	public Flag(T value) {
		this.value = value;
	}
}
