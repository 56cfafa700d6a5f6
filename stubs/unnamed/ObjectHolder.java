// Stand-in for the Google Mobile Ads SDK.
package unnamed;

public class ObjectHolder<T> {

	public T value;

	public ObjectHolder(T value) {
		this.value = value;
	}
}
