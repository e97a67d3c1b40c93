/*
 * Plays levels of the game screen under Robolectric with real waits. Helpers start a level by its
 * id, find the shown painting by its title, and click a right or wrong painter, waiting out the
 * pause if asked. The tests check scoring, button colours, sound, vibration, the clock, the
 * end-of-level dialog and that the timer stops. The started activity is kept in a field so the
 * After method can press back on it. The timer and pause work reaches the main looper only through
 * Screens.waitAndIdle.
 */
package ru.jalrovio.painting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.jalrovio.painting.activity.Screens.icon;
import static ru.jalrovio.painting.activity.Screens.text;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.NinePatchDrawable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RatingBar;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.jalrovio.painting.R;
import ru.jalrovio.painting.classes.Experience;
import ru.jalrovio.painting.classes.Level;
import ru.jalrovio.painting.classes.Painting;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * The four answer buttons in order; answer takes the first one that matches.
	 */
	private static final int[] BUTTONS = { R.id.btnGameVariant1, R.id.btnGameVariant2, R.id.btnGameVariant3,
			R.id.btnGameVariant4 };

	private GameActivity activity;

	/**
	 * Passes the level id in the levelId extra, runs the activity up to resumed, and keeps it for
	 * leave.
	 */
	private ActivityController<GameActivity> start(int levelId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
		intent.putExtra("levelId", levelId);
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
		activity = game.get();
		return game;
	}

	/** The painting shown, found by its title. */
	static Painting shown(GameActivity activity) {
		// Returns the first painting whose title matches, so two paintings sharing a title would
		// both resolve to the first.
		String title = text(activity.getWindow().getDecorView(), R.id.txtGamePaintingTitle);
		for (Painting painting : Painting.getPaintings()) {
			if (painting.getTitle().equals(title)) {
				return painting;
			}
		}
		throw new AssertionError("no painting titled " + title);
	}

	/** Clicks the button with the painter of the painting shown, or one without. */
	static Button answer(GameActivity activity, boolean right) {
		String painter = shown(activity).getPainter().getName();
		for (int id : BUTTONS) {
			Button button = (Button) activity.findViewById(id);
			// Comparing the match with right picks the painter's own button when right is true,
			// and the first other button when it is false.
			if (button.getText().toString().equals(painter) == right) {
				button.performClick();
				return button;
			}
		}
		throw new AssertionError("no button for " + painter);
	}

	/** Answers, then waits out the pause until the next painting is open to answers or the level has ended. */
	static void answerAndWait(GameActivity activity, boolean right) throws InterruptedException {
		answer(activity, right);
		waitForNext(activity);
	}

	private static void waitForNext(GameActivity activity) throws InterruptedException {
		// Polls up to 100 times at 50 ms each, about five seconds, until the first button is
		// clickable again or an end dialog has appeared.
		for (int i = 0; i < 100 && !activity.findViewById(R.id.btnGameVariant1).isClickable()
				&& ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Screens.waitAndIdle(50);
		}
	}

	/** The button's background is a state list of nine-patches, which hold the filter in their paint. */
	private static ColorFilter colorFilter(Button button) {
		// getCurrent gives the drawable for the button's present state. A null filter means the
		// colour has been cleared.
		return ((NinePatchDrawable) button.getBackground().getCurrent()).getPaint().getColorFilter();
	}

	@After
	public void leave() {
		// The back key stops the timer, which would otherwise tick on into later tests.
		if (activity != null) {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
	}

	@Test
	public void roundShowsPaintingAndJudgesAnswers() throws Exception {
		// Sounds and vibration are switched on, so the wrong answer below can be heard and felt.
		Screens.settings(true, true, "default");
		start(1);
		// A fresh level 1 has eight paintings and a 60-second clock.
		assertEquals("0/8", text(activity.getWindow().getDecorView(), R.id.txtGameAnswer));
		assertEquals("60", text(activity.getWindow().getDecorView(), R.id.txtGameTimer));
		Painting first = shown(activity);
		assertEquals(activity.getResources().getIdentifier(first.getFilename(), "drawable", activity.getPackageName()),
				icon(activity.getWindow().getDecorView(), R.id.imgGamePainting));
		Set<String> painters = new HashSet<String>();
		for (int id : BUTTONS) {
			painters.add(((Button) activity.findViewById(id)).getText().toString());
		}
		// A set drops duplicates, so a size of 4 means no painter is offered twice.
		assertEquals(4, painters.size());
		assertTrue(painters.contains(first.getPainter().getName()));

		Button right = answer(activity, true);
		assertEquals("1/8", text(activity.getWindow().getDecorView(), R.id.txtGameAnswer));
		// A right answer raises the count by one and shows 5 experience points for it.
		assertEquals("+5", text(activity.getWindow().getDecorView(), R.id.txtGameExperience));
		assertEquals(new PorterDuffColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY), colorFilter(right));
		waitForNext(activity);
		assertNotEquals(first, shown(activity));
		// Once the next painting is up, the same button's filter has been removed.
		assertNull(colorFilter(right));

		Button wrong = answer(activity, false);
		assertEquals("1/8", text(activity.getWindow().getDecorView(), R.id.txtGameAnswer));
		assertEquals(new PorterDuffColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY), colorFilter(wrong));
		assertTrue(Screens.played(activity, R.raw.zvuk_nepravilnogo_otveta));
		// The vibration length in milliseconds for a wrong answer.
		assertEquals(300, Screens.vibrated());
		// Waits up to about three seconds for the first tick, to show the clock counts down by
		// one.
		for (int i = 0; i < 30 && "60".equals(text(activity.getWindow().getDecorView(), R.id.txtGameTimer)); i++) {
			Screens.waitAndIdle(100);
		}
		assertEquals("59", text(activity.getWindow().getDecorView(), R.id.txtGameTimer));
	}

	@Test
	public void lastPaintingEndsLevelWithResultAndRepeat() throws Exception {
		start(1);
		for (int i = 0; i < 8; i++) {
			answerAndWait(activity, true);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("8", text(dialog.getWindow().getDecorView(), R.id.txtDlgResultAnswer));
		// The dialog's 190 is also the whole saved sum, since this run started from nothing.
		assertEquals("+190", text(dialog.getWindow().getDecorView(), R.id.txtDlgResultExperience));
		// Eight of eight gives the full five stars, and 8 becomes level 1's saved best.
		assertEquals(5f, ((RatingBar) dialog.findViewById(R.id.ratingDlgResult)).getRating(), 0f);
		assertEquals(190, (int) Experience.getExperienceSum());
		assertEquals(8, (int) Level.getLevelById(1).getAnswerResult());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs what the click posted. Afterwards the screen is finishing and has started itself
		// again for the same level.
		Screens.waitAndIdle(0);
		assertTrue(activity.isFinishing());
		Intent again = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(1, again.getIntExtra("levelId", 0));
	}

	@Test
	public void timeRunningOutEndsLevelAndBackReturns() throws Exception {
		// A saved best of 3, above the single answer this run will give.
		Level.getLevelById(1).saveAnswerResult(3);
		start(1);
		answerAndWait(activity, true);
		// The remaining time is a private field. Setting it to 1 by reflection lets the next tick
		// run it out.
		Field time = GameActivity.class.getDeclaredField("gameTime");
		time.setAccessible(true);
		time.set(activity, 1);
		// Short waits, as the screen runs each tick at once: the next tick ends the level.
		AlertDialog dialog = null;
		// Up to 15 waits of 100 ms for the end dialog.
		for (int i = 0; i < 15 && dialog == null; i++) {
			Screens.waitAndIdle(100);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertEquals("1", text(dialog.getWindow().getDecorView(), R.id.txtDlgResultAnswer));
		assertFalse(activity.findViewById(R.id.btnGameVariant1).isEnabled());
		// A result below the best earns the paintings' experience but keeps the best.
		assertEquals(5, (int) Experience.getExperienceSum());
		assertEquals(3, (int) Level.getLevelById(1).getAnswerResult());

		// The positive button must likewise finish the screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyStopsTheTimer() throws Exception {
		start(1);
		// Calls the After method early to press back, then checks the clock.
		leave();
		assertTimerStopped();
	}

	@Test
	public void destroyStopsTheTimer() throws Exception {
		// As on rotation: the screen goes without the back key.
		start(1).pause().stop().destroy();
		assertTimerStopped();
	}

	private void assertTimerStopped() throws InterruptedException {
		// Settles pending posts first, then waits over a second, by which time a running timer
		// would have changed the shown time.
		Screens.waitAndIdle(0);
		String shown = text(activity.getWindow().getDecorView(), R.id.txtGameTimer);
		Screens.waitAndIdle(1300);
		assertEquals(shown, text(activity.getWindow().getDecorView(), R.id.txtGameTimer));
	}
}
