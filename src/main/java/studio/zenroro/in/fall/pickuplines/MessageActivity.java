/*
 * Shows one pickup line at a time from a topic's list or from the favorites, with previous and
 * next buttons and a favorite checkbox. onCreate reads the topic, the starting position and the
 * line count from the "data" bundle, wires the buttons, and then starts LoadMessagesTask, which
 * fills messages off the main thread. Until that list is set, every click handler returns without
 * acting. Ticking the box changes the item in memory, and SaveFavoriteTask writes the flag to the
 * database in the background.
 */
package studio.zenroro.in.fall.pickuplines;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import unnamed.DatabaseAccess;
import unnamed.MessageItem;

public class MessageActivity extends AppCompatActivity {

	public TextView messageView;
	public CheckBox favoriteBox;

	public ArrayList<MessageItem> messages;
	public int topicPosition;
	public int messagePosition;
	public int numberMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);

		Bundle bundle = getIntent().getBundleExtra("data");
		topicPosition = bundle.getInt("topic_position_key");
		messagePosition = bundle.getInt("message_position_key");
		numberMessage = bundle.getInt("number_message_key");

		messageView = findViewById(R.id.tv_message);
		favoriteBox = findViewById(R.id.cb_favorite);
		favoriteBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (messages == null) return;
				MessageItem item = messages.get(messagePosition);
				// The item is changed in place, so paging away and back shows the new state even
				// before the save has finished.
				item.favorite = favoriteBox.isChecked();
				new SaveFavoriteTask().execute(item);
			}
		});
		findViewById(R.id.btn_previous).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (messages != null && messagePosition > 0) {
					messagePosition--;
					showMessage();
				}
			}
		});
		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The upper bound comes from numberMessage in the bundle, not from
				// messages.size(), so it holds only while the caller passes the list's length.
				if (messages != null && messagePosition < numberMessage - 1) {
					messagePosition++;
					showMessage();
				}
			}
		});
		new LoadMessagesTask().execute();
	}

	public void showMessage() {
		MessageItem item = messages.get(messagePosition);
		messageView.setText(item.content);
		favoriteBox.setChecked(item.favorite);
	}

	public class LoadMessagesTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// getInstance is static and synchronized, so this waits while another thread holds the
			// DatabaseAccess class lock.
			DatabaseAccess dataSource = DatabaseAccess.getInstance(MessageActivity.this);
			dataSource.open();
			// FAVORITES_TOPIC_POSITION selects the favorites-only query, and any other value is
			// used directly as the topic id.
			if (topicPosition == MainActivity.FAVORITES_TOPIC_POSITION) {
				messages = dataSource.getFavoriteMessages();
			} else {
				messages = dataSource.getTopicMessages(topicPosition);
			}
			dataSource.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			showMessage();
			super.onPostExecute(aVoid);
		}
	}

	public class SaveFavoriteTask extends AsyncTask<MessageItem, Void, Void> {

		@Override
		protected Void doInBackground(MessageItem... items) {
			DatabaseAccess dataSource = DatabaseAccess.getInstance(MessageActivity.this);
			dataSource.open();
			// Only the first item passed is saved, and the click handler passes exactly one.
			dataSource.setFavorite(items[0].id, items[0].favorite);
			dataSource.close();
			return null;
		}
	}
}
