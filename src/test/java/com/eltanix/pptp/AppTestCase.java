/*
 * Base for the Robolectric tests. open and follow start screens through ActivityController and
 * record them; settle and animate drive the paused frame clock. database, store and feed fill the
 * app's database through the same DatabaseHelper calls UpdateService makes. The after-test hook
 * undoes what outlives one test: EventBus registrations, sticky UpdateEvents and the language
 * singleton. Tests usually store first, then open or openFromMenu, then settle after each change
 * before they read views.
 */
package com.eltanix.pptp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltanix.pptp.activities.MainMenuActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Opens the app's screens as the app does, on data stored through the app's own update path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

	/**
	 * Every activity opened here, kept so leave can unregister them even when a test stopped
	 * midway.
	 */
	private List<Activity> opened = new ArrayList<Activity>();

	@Before
	public void pauseFrames() {
		// Frames come when the clock moves, so the endless refresh animation doesn't move it
		ShadowChoreographer.setPaused(true);
	}

	@After
	public void leave() {
		// The default EventBus is static; an activity left registered would receive the next
		// test's events.
		for (Activity activity : opened) {
			if (EventBus.getDefault().isRegistered(activity))
				EventBus.getDefault().unregister(activity);
		}
		// Without this, a sticky UpdateEvent from one test would reach screens opened in the next.
		EventBus.getDefault().removeAllStickyEvents();
		// The singleton is static too, so an English choice would otherwise carry into later
		// tests.
		ConfigurationSingleton.getInstance().setLang("pl");
	}

	protected <T extends Activity> T open(Class<T> activityClass, Intent intent) {
		return open(activityClass, intent, null);
	}

	/** Starts the activity (from a saved state, if any) and lets its first frames pass. */
	protected <T extends Activity> T open(Class<T> activityClass, Intent intent, Bundle state) {
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
		// setup runs create, start, resume and makes the window visible; setup(state) also hands
		// the Bundle to create and restore.
		T activity = (state == null ? controller.setup() : controller.setup(state)).get();
		opened.add(activity);
		settle();
		return activity;
	}

	/** Opens the activity that the given one started last. */
	protected <T extends Activity> T follow(Activity from) throws Exception {
		// The intent is taken off the shadow's list; if none was started it is null and
		// activityClass fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return open(AppTestCase.<T>activityClass(intent), intent);
	}

	/** The activity class that the intent names. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> Class<T> activityClass(Intent intent) throws Exception {
		// Works only for explicit intents; the cast is unchecked, so a wrong T fails where the
		// caller assigns the result.
		return (Class<T>) Class.forName(intent.getComponent().getClassName());
	}

	/** Taps the main menu's row and opens the screen it starts. */
	protected <T extends Activity> T openFromMenu(int row) throws Exception {
		MainMenuActivity menu = open(MainMenuActivity.class, null);
		ListView rows = (ListView) menu.findViewById(R.id.listView1);
		// getChildAt counts visible rows, which matches the adapter position only while the list
		// sits at its top, as a new menu does; the item id passed is 0.
		rows.performItemClick(rows.getChildAt(row), row, 0);
		return follow(menu);
	}

	/** Lets 20 frames pass, one by one: what a frame posts comes in the next. */
	protected static void settle() {
		for (int i = 0; i < 20; i++) {
			// Each step moves the clock by one frame delay, so the paused Choreographer gives
			// exactly one frame; the fixed count ends even endless animations.
			ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS);
		}
	}

	/** Settles and draws the screen, three times: Robolectric's frames don't draw, and animations move on drawing. */
	protected static void animate(Activity activity) {
		// A 1x1 bitmap is enough: the draw pass, not the pixels, moves the animations.
		Bitmap screen = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 3; i++) {
			settle();
			activity.getWindow().getDecorView().draw(new Canvas(screen));
		}
	}

	protected static String text(View view, int id) {
		return text(view.findViewById(id));
	}

	/** The text of the view, or of its first TextView. */
	protected static String text(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		// A view that is neither a TextView nor a ViewGroup fails this cast.
		return text(((ViewGroup) view).getChildAt(0));
	}

	protected static DatabaseHelper database() throws Exception {
		DatabaseHelper dbHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Same order UpdateService uses: opening first would create the file and make
		// createDataBase skip the schema.
		dbHelper.createDataBase();
		dbHelper.openDataBase();
		return dbHelper;
	}

	/** "yyyy-MM-dd" of today moved by the given days. */
	protected static String day(int days) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over: day(1) on the last day of a month gives the first of the next.
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** "yyyy-MM" of this month moved by the given months. */
	protected static String month(int months) {
		Calendar c = Calendar.getInstance();
		// Only year and month are printed, so clamping on short months doesn't matter; month(1) in
		// December gives January of the next year.
		c.add(Calendar.MONTH, months);
		return new SimpleDateFormat("yyyy-MM").format(c.getTime());
	}

	protected static String event(int id, String title, String start, String end) {
		// Uses the lenient syntax org.json accepts: unquoted keys and single-quoted strings, so a
		// title must hold no quote. The ":00" completes "yyyy-MM-dd HH:mm" to the stored seconds
		// format.
		return "{id: " + id + ", title: '" + title + "', content: '<![CDATA[ <p>" + title + "</p> ]]>', dt_start: '"
				+ start + ":00', dt_end: '" + end + ":00'}";
	}

	/**
	 * Two news items, events last month, today (two) and next month (three on one day, one on another), dishes
	 * today (two) and tomorrow.
	 */
	protected static String feed() {
		// Seven events over three months give three calendar tabs. News id 2, from today, is newer
		// than id 1, so it is listed first.
		return "{news: [{id: 1, title: 'Nowe laboratorium', content: '<![CDATA[ <p>Otwarte</p> ]]>', dt_created: '"
				+ day(-1) + " 10:00:00'}, {id: 2, title: 'Nabór', content: '<![CDATA[ <p>Nabór firm</p> ]]>', dt_created: '"
				+ day(0) + " 08:00:00'}], events: ["
				+ event(1, "Seminarium", day(0) + " 10:00", day(0) + " 12:00") + ", "
				+ event(2, "Warsztaty", day(0) + " 13:00", day(0) + " 14:00") + ", "
				+ event(3, "Konferencja", month(-1) + "-15 09:00", month(-1) + "-15 17:00") + ", "
				+ event(4, "Targi", month(1) + "-10 09:00", month(1) + "-10 10:00") + ", "
				+ event(5, "Panel", month(1) + "-10 11:00", month(1) + "-10 12:00") + ", "
				+ event(6, "Gala", month(1) + "-10 18:00", month(1) + "-10 20:00") + ", "
				+ event(7, "Hackathon", month(1) + "-20 09:00", month(1) + "-20 21:00") + "], dishes: [{day: '"
				+ day(0) + "', name: 'Zupa pomidorowa'}, {day: '" + day(0) + "', name: 'Pierogi'}, {day: '"
				+ day(1) + "', name: 'Żurek'}]}";
	}

	protected static void store(String feed) throws Exception {
		// A separate helper closed here, so the write is done before screens open their own
		// helpers.
		DatabaseHelper dbHelper = database();
		dbHelper.storeUpdate(new JSONObject(feed));
		dbHelper.close();
	}
}
