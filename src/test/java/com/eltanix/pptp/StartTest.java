/*
 * Drives the app's start the way the home screen would: it resolves the launch intent from the
 * package manager, builds the activity that the intent names, and advances the main looper's clock
 * to see when the splash opens the next activity. The helpers start and show are the two steps
 * that both tests reuse. Besides showing the window, show draws the decor view into a bitmap and
 * writes it to a file.
 */
package com.eltanix.pptp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioButton;

import com.eltanix.pptp.activities.MainMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start, as Android does it: the launcher activity that the manifest names, then the activity
 * it opens. Saves a PNG of each screen under target/.
 */
public class StartTest extends AppTestCase {

	@Test
	public void start() throws Exception {
		ActivityController<? extends Activity> splashController = start(launcherIntent());
		Activity splash = splashController.get();
		assertNotNull(splash.findViewById(R.id.imageViewRotateLogo).getAnimation());
		assertTrue(((RadioButton) splash.findViewById(R.id.imageView2)).isChecked());
		Intent update = shadowOf(splash).getNextStartedService();
		assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
		// Android runs the started service; with no feed server it ends unsuccessful
		Robolectric.buildService(UpdateService.class, update).create().get().onHandleIntent(update);

		// 1999 ms is one short of the 2000 ms wait, so nothing may be started yet.
		ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		show(splashController);
		// The last millisecond reaches 2000 ms: the splash starts the menu and finishes.
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertTrue(splash.isFinishing());
		Activity menu = show(start(shadowOf(splash).getNextStartedActivity()));
		assertTrue(menu instanceof MainMenuActivity);
	}

	@Test
	public void leavingTheSplashCancelsTheMenu() throws Exception {
		ActivityController<? extends Activity> splash = start(launcherIntent());
		splash.pause();
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		// getNextStartedActivity also takes the intent off the queue, so the check after resume
		// sees only what the resumed wait led to.
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		// coming back waits the 2000 ms again
		splash.resume();
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(MainMenuActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Returns the manifest's launcher activity intent, the same one the home screen would start.
	 */
	private static Intent launcherIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.eltanix.pptp");
	}

	/** Creates, starts and resumes the activity that the intent names. */
	private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		// Runs the launch order of callbacks but leaves out visible(), so the window is attached
		// only later, by show.
		return Robolectric.buildActivity(AppTestCase.<Activity>activityClass(intent), intent).create().start().postCreate(null).resume();
	}

	/** Shows the activity's window and saves it as target/<activity>.png. */
	private static Activity show(ActivityController<? extends Activity> controller) throws Exception {
		Activity activity = controller.visible().get();
		// one frame lays the window out
		ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS);
		View window = activity.getWindow().getDecorView();
		// Without that frame the decor view would be 0 by 0, and createBitmap refuses zero sizes.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		String name = activity.getClass().getSimpleName();
		// The target folder must already exist, or FileOutputStream throws.
		FileOutputStream out = new FileOutputStream("target/" + name + ".png");
		// PNG is lossless, so the quality of 100 has no effect.
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("On screen: " + name + " (target/" + name + ".png)");
		return activity;
	}
}
