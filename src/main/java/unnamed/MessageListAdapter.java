/*
 * A plain ArrayAdapter of strings, where each text fills one row of the given layout.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class MessageListAdapter extends ArrayAdapter<String> {

	public MessageListAdapter(Context context, int layout, List<String> texts) {
		super(context, layout, texts);
	}
}
