/*
 * Wraps one SQLite file, "pickup_lines.db", which is filled on first creation by running the SQL
 * in the raw resource pickup_lines. getInstance shares one object built on the application
 * context. Callers must call open before any query and close afterwards. Queries turn rows of
 * messages into MessageItem lists ordered by _id, and setFavorite stores the flag as 0 or 1.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Scanner;

import studio.zenroro.in.fall.pickuplines.R;

public class DatabaseAccess {

	public static DatabaseAccess instance;
	public SQLiteOpenHelper openHelper;
	public SQLiteDatabase database;

	public DatabaseAccess(final Context context) {
		openHelper = new SQLiteOpenHelper(context, "pickup_lines.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.pickup_lines), "UTF-8");
				// Splitting on ';' requires each statement to end with a semicolon and hold none
				// inside its text; blank pieces, such as the one after the last statement, are
				// skipped.
				scanner.useDelimiter(";");
				while (scanner.hasNext()) {
					String sql = scanner.next().trim();
					if (!sql.isEmpty()) {
						db.execSQL(sql);
					}
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized DatabaseAccess getInstance(Context context) {
		if (instance == null) {
			// The application context is kept rather than the caller's, so the shared object holds
			// on to no activity.
			instance = new DatabaseAccess(context.getApplicationContext());
		}
		return instance;
	}

	public void open() {
		database = openHelper.getWritableDatabase();
	}

	public void close() {
		openHelper.close();
	}

	public ArrayList<MessageItem> getTopicMessages(int topicId) {
		return getMessages("topic_id = " + topicId);
	}

	public ArrayList<MessageItem> getFavoriteMessages() {
		return getMessages("favorite = 1");
	}

	public ArrayList<MessageItem> getMessages(String where) {
		ArrayList<MessageItem> messages = new ArrayList<>();
		Cursor cursor = database.rawQuery("SELECT _id, content, favorite FROM messages WHERE " + where + " ORDER BY _id", null);
		while (cursor.moveToNext()) {
			MessageItem item = new MessageItem();
			item.id = cursor.getInt(0);
			item.content = cursor.getString(1);
			// Any stored value other than 1 reads as not favorite.
			item.favorite = cursor.getInt(2) == 1;
			messages.add(item);
		}
		cursor.close();
		return messages;
	}

	public void setFavorite(int id, boolean favorite) {
		database.execSQL("UPDATE messages SET favorite = ? WHERE _id = ?", new Object[]{favorite ? 1 : 0, id});
	}
}
