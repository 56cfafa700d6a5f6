/*
 * One row of messages: its _id, its text and its favorite flag, as DatabaseAccess reads them.
 */
package unnamed;

public class MessageItem {

	public int id;
	public String content;
	public boolean favorite;
}
