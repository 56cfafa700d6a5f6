/*
 * Robolectric tests of MainActivity and MessageActivity against the bundled database. Each test
 * starts a fresh MainActivity with the DatabaseAccess singleton cleared, then drives it through
 * its public fields and handlers: drawer items, toolbar menu items, back presses, the rating
 * dialog and taps on list rows. The helpers wait for background tasks through Launch.finishTasks
 * before reading the list, and they read the intents the activity started from its Robolectric
 * shadow.
 */
package studio.zenroro.in.fall.pickuplines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import unnamed.DatabaseAccess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	public static final String SWEET = "Are you a sunrise? My day starts when I see you.";

	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	public DrawerLayout drawer;

	@Before
	public void start() throws InterruptedException {
		// With the singleton cleared, getInstance builds a new helper for this test's application
		// instead of reusing one from an earlier test.
		DatabaseAccess.instance = null;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		drawer = activity.findViewById(R.id.drawer_layout);
		// Lets tasks queued during setup finish before any test reads the list.
		Launch.finishTasks();
	}

	/**
	 * Tasks are drained first because the list changes only once a task's result has reached the
	 * main looper.
	 */
	public void assertShown(String title, int count, Object firstRow) throws InterruptedException {
		Launch.finishTasks();
		assertEquals(title, activity.getSupportActionBar().getTitle());
		assertEquals(count, activity.listView.getCount());
		assertEquals(firstRow, activity.listView.getItemAtPosition(0));
	}

	public String started() {
		// Takes the next intent from the shadow's queue, so each call consumes one started
		// activity; when none is queued, getDataString is called on null and throws.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	public void select(int id) {
		// The item is looked up in the drawer's own menu, so the handler receives a real MenuItem
		// with that id.
		activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(id));
	}

	public AlertDialog rateDialog() {
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate_app));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Runs the drawer's slide to its end, as a device's frames would. */
	public void assertDrawerClosed() {
		// Time is advanced first so the drawer's settle has run its course when computeScroll is
		// called, and the last idle runs whatever that call posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
	}

	@Test
	public void startsOnTopicOneWithBannerAndDrawerOpenTheFirstTime() throws InterruptedException {
		// On the first launch, topic one shows its three lines, adContainer's first child is a
		// banner AdView, and the drawer is open.
		assertShown("Sweet Pickup Lines", 3, SWEET);
		assertTrue(activity.adContainer.getChildAt(0) instanceof AdView);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// A second launch in the same test starts with the drawer closed, so the drawer opens only
		// the first time.
		drawer = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.drawer_layout);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
	}

	@Test
	public void drawerPicksTopicsBackgroundsAndLinks() throws InterruptedException {
		select(R.id.nav_3);
		assertShown("Tinder Pickup Lines", 3, "I swiped right so fast my phone needed a break.");
		assertDrawerClosed();

		// Each change_bg pick moves bg_id through 2, 3 and then back to 1, so three values cycle
		// starting after 1; only bg_id 3 hides bgImage.
		for (int bgId : new int[]{2, 3, 1}) {
			select(R.id.change_bg);
			assertEquals(bgId, activity.getSharedPreferences("my_data", 0).getInt("bg_id", 0));
			assertEquals(bgId == 3 ? View.GONE : View.VISIBLE, activity.bgImage.getVisibility());
		}

		// Each link item starts one activity whose data is the URI checked next, and started()
		// consumes it, so each check is paired with its own item.
		select(R.id.nav_heart_touching);
		assertEquals("market://details?id=com.example.heart.touching.quotes", started());
		select(R.id.nav_love_messages);
		assertEquals("market://details?id=com.example.sweetmessages", started());
		select(R.id.nav_kiss_messages);
		assertEquals("market://details?id=com.example.kissmessages", started());
		select(R.id.policy);
		assertEquals("https://policy.example/pick-up-lines", started());
	}

	@Test
	public void backClosesDrawerThenAsksForRatingUntilPutOffAndLeaves() {
		// The drawer starts open, so the first back press only closes it.
		activity.onBackPressed();
		assertDrawerClosed();

		// The second press opens the rating dialog. tv_later dismisses it without finishing the
		// activity, and after that the third press finishes the activity directly.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.tv_later).performClick();
		assertFalse(dialog.isShowing() || activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateDialogOpensStoreForFourStarsAndDeveloperPage() {
		String developerPage = "https://play.google.com/store/apps/developer?id=Example+Apps";
		// The menu item and the dialog's tv_more_apps open the same developer page, and
		// tv_more_apps also closes the dialog.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.more_app));
		assertEquals(developerPage, started());
		AlertDialog dialog = rateDialog();
		dialog.findViewById(R.id.tv_more_apps).performClick();
		assertEquals(developerPage, started());
		assertFalse(dialog.isShowing());

		((RatingBar) rateDialog().findViewById(R.id.rating_bar)).setRating(3);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.getSharedPreferences("my_data", 0).getBoolean("is_show_rate", false));
		((RatingBar) rateDialog().findViewById(R.id.rating_bar)).setRating(4);
		assertEquals("market://details?id=studio.zenroro.in.fall.pickuplines", started());
	}

	/**
	 * Taps the row, builds MessageActivity from the intent that tap started, and returns it once
	 * its load has finished. The next and favorite clicks made under the lock find messages still
	 * null and do nothing, so the returned activity shows the tapped row with its stored favorite
	 * state.
	 */
	public MessageActivity openRow(int position) throws InterruptedException {
		shadowOf(activity.listView).performItemClick(position);
		MessageActivity message;
		// The load task waits in getInstance until the taps are done.
		synchronized (DatabaseAccess.class) {
			message = Robolectric.buildActivity(MessageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
			message.findViewById(R.id.btn_next).performClick();
			message.favoriteBox.performClick();
		}
		Launch.finishTasks();
		return message;
	}

	@Test
	public void rowOpensItsLineThatMovesWithinTheList() throws InterruptedException {
		// Row 1 opens on the list's second line. Two previous taps reach index 0 and stop there,
		// and three next taps from 0 stop at index 2, because numberMessage is 3.
		MessageActivity message = openRow(1);
		assertEquals(activity.listView.getItemAtPosition(1), message.messageView.getText().toString());
		message.findViewById(R.id.btn_previous).performClick();
		message.findViewById(R.id.btn_previous).performClick();
		assertEquals(SWEET, message.messageView.getText().toString());
		for (int i = 0; i < 3; i++) {
			message.findViewById(R.id.btn_next).performClick();
		}
		assertEquals(activity.listView.getItemAtPosition(2), message.messageView.getText().toString());
	}

	@Test
	public void markedLinesShowInFavoritesAndBothWaysBackLeadToTheTopic() throws InterruptedException {
		drawer.closeDrawer(GravityCompat.START, false);
		Object line = activity.listView.getItemAtPosition(2);
		// openRow's own favorite click was ignored, so this click is the one that marks row 2 and
		// saves it.
		openRow(2).favoriteBox.performClick();
		MenuItem heart = activity.menu.getItem(0);
		// Checks both ways back from Favorites: way 0 presses back, and way 1 clicks every
		// ImageButton child of the toolbar. Each time the heart item is hidden in Favorites and
		// visible again on the topic.
		for (int way = 0; way < 2; way++) {
			activity.onOptionsItemSelected(heart);
			assertShown("Favorites", 1, line);
			assertFalse(heart.isVisible());
			if (way == 0) {
				activity.onBackPressed();
			} else {
				for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
					if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
						activity.toolbar.getChildAt(i).performClick();
					}
				}
			}
			assertShown("Sweet Pickup Lines", 3, SWEET);
			assertTrue(heart.isVisible());
		}

		activity.onOptionsItemSelected(heart);
		Launch.finishTasks();
		// Pausing before the line is opened and resuming after it is unticked acts like leaving
		// for MessageActivity and coming back. Once the tasks finish, Favorites shows no rows.
		controller.pause();
		MessageActivity message = openRow(0);
		assertTrue(message.favoriteBox.isChecked());
		message.favoriteBox.performClick();
		controller.resume();
		Launch.finishTasks();
		assertEquals(0, activity.listView.getCount());
	}
}
