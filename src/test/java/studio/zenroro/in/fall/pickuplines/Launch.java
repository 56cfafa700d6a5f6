/*
 * Starts MainActivity under Robolectric, lets its queued database tasks and their results finish,
 * and then prints the toolbar title and every list row.
 */
package studio.zenroro.in.fall.pickuplines;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** Waits for the queued database tasks, then runs what they posted to the main thread. */
	public static void finishTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in the order they were queued, so this latch
		// opens only after every task queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		finishTasks();
		System.out.println(activity.getSupportActionBar().getTitle());
		for (int i = 0; i < activity.listView.getCount(); i++) {
			System.out.println("- " + activity.listView.getItemAtPosition(i));
		}
	}
}
