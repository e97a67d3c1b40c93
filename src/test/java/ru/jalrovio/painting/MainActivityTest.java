/*
 * Drives the main screen under Robolectric. Its title bar must show the saved experience and
 * update after the screen comes back, and its buttons must open the full version's store page or
 * close the screen.
 */
package ru.jalrovio.painting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.jalrovio.painting.activity.MainActivity;
import ru.jalrovio.painting.classes.Experience;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void titleBarShowsSavedExperienceAndRefreshesOnReturn() {
		// Saved before the screen is built, so the title bar reads it during setup.
		Experience.saveExperienceSum(300);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertEquals("Amateur (3)", text(activity, R.id.txtExpTitle));
		assertEquals("300 / 500", text(activity, R.id.txtExpValue));
		ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progressBar);
		// The bar spans the current level, from 250 to 500, so its maximum is 500 - 250 = 250 and
		// 300 lands 300 - 250 = 50 into it.
		assertEquals(250, bar.getMax());
		assertEquals(50, bar.getProgress());

		Experience.saveExperienceSum(600);
		// The full pause-to-resume cycle stands for coming back from another screen. The new sum
		// of 600 must show on the same activity without rebuilding it.
		controller.pause().stop().restart().start().resume();
		assertEquals("Specialist (4)", text(activity, R.id.txtExpTitle));
		assertEquals("600 / 900", text(activity, R.id.txtExpValue));
	}

	@Test
	public void fullVersionOpensStorePage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.btnFullVersion).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=ru.jalrovio.painting.full", intent.getDataString());
	}

	@Test
	public void exitClosesMainScreen() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.btnExit).performClick();
		assertTrue(activity.isFinishing());
	}
}
