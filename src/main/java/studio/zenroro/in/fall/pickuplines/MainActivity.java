/*
 * Shows the pickup-line list for one topic, lets the user switch topics or the background from a
 * navigation drawer, toggle a favorites view, and open a rating dialog before exiting. Each topic
 * or favorites change starts an AsyncTask that reads messages from DatabaseAccess on a background
 * thread and rebuilds the list adapter on the UI thread. The fields topicId, inFavorites, messages
 * and currentTopicName carry the state between the drawer, menu, back button and list clicks.
 * SharedPreferences persist the chosen background, the first-start flag and whether the rating
 * prompt has been answered. onCreate also starts the ads SDK and loads a banner and an
 * interstitial ad.
 */
package studio.zenroro.in.fall.pickuplines;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import unnamed.AdLoadRequest;
import unnamed.AdapterInitializer;
import unnamed.AdapterRegistry;
import unnamed.AdsClient;
import unnamed.AdsFlags;
import unnamed.AdsLogger;
import unnamed.AdsSettingManager;
import unnamed.BannerSize;
import unnamed.DatabaseAccess;
import unnamed.FullScreenAd;
import unnamed.FullScreenAdListener;
import unnamed.InitTask;
import unnamed.InitializationListener;
import unnamed.ListenerNotifier;
import unnamed.MainThread;
import unnamed.MessageItem;
import unnamed.MessageListAdapter;
import unnamed.ObjectHolder;
import unnamed.RequestSettingsParcel;
import unnamed.UnavailableInitStatus;

/**
 * Receives drawer clicks through onNavigationItemSelected, which routes every drawer item into
 * selectTopic.
 */
public class MainActivity extends AppCompatActivity implements
		NavigationView.OnNavigationItemSelectedListener {

	public Toolbar toolbar;
	public ActionBarDrawerToggle drawerToggle;
	public NavigationView navigationView;
	public ImageView bgImage;
	public ListView listView;

	public Context context;
	public MessageListAdapter adapter;

	public Menu menu;

	/**
	 * True while the list holds favorites rather than a topic; it decides which id a list click
	 * passes on and what back and the toolbar arrow do.
	 */
	public boolean inFavorites;
	/**
	 * Sentinel passed to MessageActivity in place of a topic id; it lies outside the 1 to 11 range
	 * that topicNames allows.
	 */
	public static int FAVORITES_TOPIC_POSITION = 100;
	public static String[] topicNames = {
			"Sweet Pickup Lines",
			"Cheesy Pickup Lines",
			"Tinder Pickup Lines",
			"Flirty Messages",
			"Travel Pickup Lines",
			"Cute Pickup Lines",
			"Romantic Pickup Lines",
			"Flattering Pickup Lines",
			"Movie Pickup Lines",
			"Food Pickup Lines",
			"Pinoy Pickup Lines"
	};
	public String currentTopicName = "";
	public String favoritesTitle = "Favorites";
	/**
	 * Background choice read from prefs: 1 and 2 select an image, 3 hides it, and other values
	 * leave the image as the layout set it.
	 */
	public int bgId;
	public boolean isFirstStart;

	/**
	 * Filled by the load tasks; messageTexts holds the same contents in the same order, so a list
	 * position also indexes messages.
	 */
	public ArrayList<MessageItem> messages;
	public ArrayList<String> messageTexts;
	public int topicId = 1;

	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	public FullScreenAd interstitialAd;
	/**
	 * Counts interstitial opportunities; it only advances when an ad is already loaded.
	 */
	public int adCounter = 0;
	public FrameLayout adContainer;
	public AdView adView;

	/**
	 * Rebuilt by each showRateDialog call, which must run before rateDialog.show().
	 */
	public AlertDialog rateDialog = null;
	public boolean isRateShown;

	@Override
	public void onBackPressed() {
		// Back has three stages: close the open drawer, else leave favorites for the current
		// topic, else prompt for a rating until one has been recorded, and only then exit.
		DrawerLayout mDrawer = findViewById(R.id.drawer_layout);
		if (mDrawer.isDrawerOpen(GravityCompat.START)) {
			mDrawer.closeDrawer(GravityCompat.START);
		} else if (inFavorites) {
			new LoadTopicTask().execute();
			setFavoritesMode(false);
			getSupportActionBar().setTitle(currentTopicName);
			MenuItem item = menu.getItem(0);
			item.setIcon(R.drawable.ic_favorite_white_24dp);
			item.setVisible(true);
			inFavorites = false;
		} else {
			// Re-read from prefs because the dialog buttons may have stored true since onCreate;
			// while it is false, back shows the dialog and never finishes the activity.
			isRateShown = prefs.getBoolean("is_show_rate", false);
			if (!isRateShown){
				showRateDialog();
				rateDialog.show();
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the bar colors to apply; transparent
		// bars let the gradient window background show behind them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Window window = this.getWindow();
			Drawable background = getResources().getDrawable(R.drawable.gradient);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
			window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
			window.setBackgroundDrawable(background);
		}

		context = this;
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// One editor is kept for the whole activity and each write goes through commit, which
		// saves synchronously.
		prefs = getSharedPreferences("my_data", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		bgId = prefs.getInt("bg_id", 1);
		isFirstStart = prefs.getBoolean("is_first_start", true);
		isRateShown = prefs.getBoolean("is_show_rate", false);
		bgImage = findViewById(R.id.img_bg_main);

		listView = findViewById(R.id.lv_main);
		// Opens MessageActivity with the topic id (or 100 in favorites), the tapped position and
		// the size of the list currently shown.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, MessageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("topic_position_key",
								inFavorites ? FAVORITES_TOPIC_POSITION : topicId);
				bundle.putInt("message_position_key", position);
				bundle.putInt("number_message_key", messages.size());
				intent.putExtra("data", bundle);
				startActivity(intent);
			}
		});

		// Applies the stored background choice using the same mapping as the change_bg branch of
		// selectTopic.
		switch (bgId){
			case 1:
				bgImage.setImageResource(R.drawable.bg1);
				bgImage.setVisibility(View.VISIBLE);
				break;
			case 2:
				bgImage.setImageResource(R.drawable.bg2);
				bgImage.setVisibility(View.VISIBLE);
				break;
			case 3:
				bgImage.setVisibility(View.GONE);
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.addDrawerListener(drawerToggle);
		drawerToggle.syncState();
		navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		navigationView.setCheckedItem(R.id.nav_1);
		// Sets topic 1 and its title and starts a load; the next line starts another load of the
		// same topic.
		selectTopic(-1);
		new LoadTopicTask().execute();

		// Opens the drawer once on the first launch, then stores false so later launches skip it.
		if (this.isFirstStart) {
			drawer.openDrawer(Gravity.LEFT);
			prefsEditor.putBoolean("is_first_start", false);
			prefsEditor.commit();
		}

		// initialize the mobile ads SDK
		InitializationListener initListener = new InitializationListener() {
			@Override
			public void onInitializationComplete() {
			}
		};
		// The block runs under the manager's lock and checks its initialized flag, so the setup
		// happens at most once per process even if the activity is created again.
		AdsSettingManager settingManager = AdsSettingManager.getInstance();
		synchronized (settingManager.lock) {
			if (!settingManager.initialized) {
				// A null context stops setup with an IllegalArgumentException before any state
				// changes; a RemoteException from the calls below is logged and leaves setup
				// unfinished.
				if (context == null) {
					throw new IllegalArgumentException("Context cannot be null.");
				}
				try {
					if (AdapterInitializer.instance == null) {
						AdapterInitializer.instance = new AdapterInitializer();
					}
					AdapterInitializer.instance.initialize(context, null);
					settingManager.connect(context);
					settingManager.initialized = true;
					settingManager.service.setInitListener(settingManager.new InitListenerWrapper(initListener));
					settingManager.service.setAdapterRegistry(new AdapterRegistry());
					settingManager.service.initialize();
					settingManager.service.runOnInit(null, new ObjectHolder<>(new InitTask(settingManager, context)));
					// Request settings are sent only if a child-directed or under-age tag was set,
					// with -1 meaning unset; a failure here is logged as a warning and setup goes
					// on.
					if (settingManager.requestSettings.childDirectedTag != -1
							|| settingManager.requestSettings.underAgeTag != -1) {
						try {
							settingManager.service.setRequestSettings(new RequestSettingsParcel(settingManager.requestSettings));
						} catch (RemoteException e) {
							AdsLogger.logWarning("Unable to set request configuration parcel.", e);
						}
					}
					AdsFlags.init(context);
					// When the init flag reads false and the version string does not end in "0",
					// the status becomes unavailable and the listener is notified through a post
					// to the main-thread handler.
					if (!AdsClient.instance.flagReader.read(AdsFlags.initFlag)
							&& !settingManager.getVersion().endsWith("0")) {
						AdsLogger.logInfo("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
						settingManager.initStatus = new UnavailableInitStatus(settingManager);
						MainThread.handler.post(new ListenerNotifier(settingManager, initListener));
					}
				} catch (RemoteException e) {
					AdsLogger.logError("MobileAdsSettingManager initialization failed", e);
				}
			}
		}

		// When an interstitial closes, a new one is loaded at once so the next topic load can show
		// it.
		interstitialAd = new FullScreenAd(MainActivity.this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.ads_unit_interstitial));
		interstitialAd.setAdListener(new FullScreenAdListener(){
			@Override
			public void onAdClosed() {
				interstitialAd.loadAd(new AdLoadRequest.Builder().build());
			}
		});
		interstitialAd.loadAd(new AdLoadRequest.Builder().build());

		adContainer = findViewById(R.id.ad_view_container);

		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.ads_unit_banner));
		adContainer.addView(adView);
		AdLoadRequest.Builder requestBuilder = new AdLoadRequest.Builder();
		requestBuilder.params.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
		AdLoadRequest adRequest = requestBuilder.build();
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// Converts the screen width to density-independent pixels for the adaptive banner; for
		// example, 1080 px at density 3.0 gives a width of 360.
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		int adWidth = (int) (widthPixels / density);
		BannerSize adSize = BannerSize.adaptiveForWidth(this, adWidth);
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);
	}

	/**
	 * Swaps the drawer hamburger for an up arrow in favorites mode and restores it afterwards;
	 * passing false also removes the arrow's click listener.
	 */
	public final void setFavoritesMode(boolean mode) {

		if (mode){
			drawerToggle.setDrawerIndicatorEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new LoadTopicTask().execute();
					setFavoritesMode(false);
					getSupportActionBar().setTitle(currentTopicName);
					MenuItem item = menu.getItem(0);
					item.setIcon(R.drawable.ic_favorite_white_24dp);
					item.setVisible(true);
					inFavorites = false;
				}
			};
			drawerToggle.setToolbarNavigationClickListener(listener);
		} else {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			drawerToggle.setDrawerIndicatorEnabled(true);
			drawerToggle.setToolbarNavigationClickListener(null);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Kept so other methods can reach item 0, which they treat as the favorites toggle; it is
		// set only after the menu is inflated.
		this.menu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.rate_app) {
			showRateDialog();
			rateDialog.show();
			return true;
		} else if (id == R.id.more_app) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps"));
			startActivity(intent);
			return true;
		} else if (id == R.id.menu_favorite){
			setFavoritesMode(true);
			getSupportActionBar().setTitle(favoritesTitle);
			menu.getItem(0).setVisible(false);
			inFavorites = true;
			new LoadFavoritesTask().execute();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads favorites each time the activity comes back to the foreground while in favorites
		// mode, so the list matches the database at that moment.
		if (inFavorites){
			new LoadFavoritesTask().execute();
		}
	}

	/**
	 * Loads the messages of the current topicId; the two-step split keeps database work off the UI
	 * thread and adapter changes on it.
	 */
	public class LoadTopicTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			DatabaseAccess dataSource = DatabaseAccess.getInstance(context);
			dataSource.open();
			// Opens the shared database, reads the topic, and closes it before building the text
			// list from each message's content.
			messages = dataSource.getTopicMessages(topicId);
			dataSource.close();
			messageTexts = new ArrayList<>();
			for (int i = 0; i < messages.size(); i++){
				messageTexts.add(messages.get(i).content);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			adapter = new MessageListAdapter(context, R.layout.list_data_item, messageTexts);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// The short-circuit means adCounter only grows when an ad is loaded; counts 0, 2, 4
			// show it and 1, 3 skip, so every other eligible load shows the ad.
			if (interstitialAd != null && interstitialAd.isLoaded()){
				if (adCounter++ % 2 == 0){
					interstitialAd.show();
				}
			}

			super.onPostExecute(aVoid);
		}
	}

	/**
	 * Same load-and-rebind pattern as LoadTopicTask, but it reads the favorite messages and never
	 * shows an interstitial.
	 */
	public class LoadFavoritesTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			DatabaseAccess dataSource = DatabaseAccess.getInstance(context);
			dataSource.open();
			messages = dataSource.getFavoriteMessages();
			dataSource.close();
			messageTexts = new ArrayList<>();
			for (int i = 0; i < messages.size(); i++){
				messageTexts.add(messages.get(i).content);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			adapter = new MessageListAdapter(context, R.layout.list_data_item, messageTexts);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			super.onPostExecute(aVoid);
		}
	}

	/**
	 * Builds a new dialog each call, wiring three controls: more apps, later, and the rating bar.
	 */
	public void showRateDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = getLayoutInflater().inflate(R.layout.dialog_rate_app, null);
		builder.setView(v);
		TextView but_more_apps = v.findViewById(R.id.tv_more_apps);
		TextView but_later = v.findViewById(R.id.tv_later);
		RatingBar ratingBar = v.findViewById(R.id.rating_bar);
		but_more_apps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps"));
				startActivity(intent);
				// This button closes the dialog without saving is_show_rate, so back will offer
				// the dialog again.
				rateDialog.cancel();
			}
		});
		but_later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Later saves is_show_rate as true, so the next back press exits the app directly.
				isRateShown = true;
				prefsEditor.putBoolean("is_show_rate", isRateShown);
				prefsEditor.commit();
				rateDialog.cancel();
			}
		});
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Ratings of 4 or more open the store listing for this package; the market scheme
				// is tried first, and if no app handles it the web listing opens instead.
				if (rating >= 4) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + getPackageName()));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ getPackageName())
						);
						startActivity(intent);
					}
				}
				// Any rating change, high or low, saves is_show_rate as true and closes the
				// dialog.
				isRateShown = true;
				prefsEditor.putBoolean("is_show_rate", isRateShown);
				prefsEditor.commit();
				rateDialog.cancel();
			}
		});
		rateDialog = builder.create();
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Every drawer item goes through selectTopic, then the drawer closes.
		selectTopic(item.getItemId());
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	@SuppressWarnings("StatementWithEmptyBody")
	public void selectTopic(int id){
		// Handle navigation view item clicks here.

		if (id == -1){
			// if creating app
			topicId = 1;
			// topicNames is zero-based while topic ids start at 1, so id 1 maps to index 0.
			currentTopicName = topicNames[topicId-1];
			new LoadTopicTask().execute();
		} else if (id == R.id.change_bg){
			// Cycles the background 1, 2, 3, 1 and saves the new value so onCreate restores it on
			// the next launch.
			if (bgId < 3){
				bgId++;
			} else {
				bgId = 1;
			}
			switch (bgId){
				case 1:
					bgImage.setImageResource(R.drawable.bg1);
					bgImage.setVisibility(View.VISIBLE);
					break;
				case 2:
					bgImage.setImageResource(R.drawable.bg2);
					bgImage.setVisibility(View.VISIBLE);
					break;
				case 3:
					bgImage.setVisibility(View.GONE);
			}
			prefsEditor.putInt("bg_id", bgId);
			prefsEditor.commit();

		} else if (id == R.id.nav_heart_touching){
            // Each store-link branch tries the market scheme first and catches
            // ActivityNotFoundException to fall back to the web listing.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=com.example.heart.touching.quotes"));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.heart.touching.quotes")
                );
                startActivity(intent);
            }
		} else if (id == R.id.nav_love_messages){
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.example.sweetmessages"));
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.sweetmessages")
				);
				startActivity(intent);
			}
		} else if (id == R.id.nav_kiss_messages){
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.example.kissmessages"));
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.kissmessages")
				);
				startActivity(intent);
			}
		} else if (id == R.id.policy){
			Intent intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://policy.example/pick-up-lines")
			);
			startActivity(intent);
		} else {
			// Maps drawer items nav_1 to nav_11 to topic ids 1 to 11; position 0 marks an
			// unmatched id.
			int position = 0;
			if (id == R.id.nav_1){
				position = 1;
			} else if (id == R.id.nav_2){
				position = 2;
			} else if (id == R.id.nav_3){
				position = 3;
			} else if (id == R.id.nav_4){
				position = 4;
			} else if (id == R.id.nav_5){
				position = 5;
			} else if (id == R.id.nav_6){
				position = 6;
			} else if (id == R.id.nav_7){
				position = 7;
			} else if (id == R.id.nav_8){
				position = 8;
			} else if (id == R.id.nav_9){
				position = 9;
			} else if (id == R.id.nav_10){
				position = 10;
			} else if (id == R.id.nav_11){
				position = 11;
			}
			// other ids leave the current topic unchanged
			if (position != 0) {
				// Changes the topic and title only for a matched item, then reloads the list for
				// that topic.
				topicId = position;
				currentTopicName = topicNames[topicId-1];
				new LoadTopicTask().execute();
			}
		}

		// Runs for every branch, so non-topic items such as the background or link entries
		// re-apply the current topic's title.
		getSupportActionBar().setTitle(currentTopicName);
	}
}
