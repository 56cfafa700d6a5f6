/*
 * Checks, against the bundled script, that topic 11's third line has a known text, and that
 * walking topics 1 to 11 in order gives strictly rising ids that end at 33.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAccessTest {

	@Test
	public void eachTopicGivesOnlyItsOwnLinesInTheFilesOrder() {
		// Clearing the singleton makes getInstance build a fresh helper for this test's
		// application.
		DatabaseAccess.instance = null;
		DatabaseAccess dataSource = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
		dataSource.open();
		assertEquals("Sana all, but I only want you.", dataSource.getTopicMessages(11).get(2).content);
		int lastId = 0;
		for (int topicId = 1; topicId <= 11; topicId++) {
			for (MessageItem item : dataSource.getTopicMessages(topicId)) {
				assertTrue(item.id > lastId);
				lastId = item.id;
			}
		}
		assertEquals(33, lastId);
		dataSource.close();
	}
}
