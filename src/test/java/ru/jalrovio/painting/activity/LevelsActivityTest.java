/*
 * Checks the levels screen of one group under Robolectric. It has three tabs of easy, difficult
 * and hard levels, with rows showing title, best result, stars and lock, and tabs greyed out for
 * empty difficulties. An open level starts the game, closed and paid levels are refused, and
 * winning a level opens the next one once the screen comes back. start passes the group id in the
 * levelGroupId extra and runs the activity up to resumed.
 */
package ru.jalrovio.painting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.jalrovio.painting.activity.Screens.icon;
import static ru.jalrovio.painting.activity.Screens.row;
import static ru.jalrovio.painting.activity.Screens.text;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.jalrovio.painting.R;
import ru.jalrovio.painting.classes.Level;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {

	private static ActivityController<LevelsActivity> start(int levelGroupId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelsActivity.class);
		intent.putExtra("levelGroupId", levelGroupId);
		return Robolectric.buildActivity(LevelsActivity.class, intent).setup();
	}

	@Test
	public void rowsShowTitleResultStarsAndLock() {
		// Saved before the screen is built, so row 0 shows 7 of 8.
		Level.getLevelById(1).saveAnswerResult(7);
		LevelsActivity activity = start(1).get();
		ListView easy = (ListView) activity.findViewById(R.id.lstLevel);
		assertEquals(4, easy.getAdapter().getCount());
		View first = row(easy, 0);
		assertEquals("Level 1", text(first, R.id.txtLevelTitle));
		assertEquals("Paintings: 7/8", text(first, R.id.txtLevelResult));
		// 7 of 8 shows as four stars, against five for 8 of 8 in the game test.
		assertEquals(4f, ((RatingBar) first.findViewById(R.id.rbLevelRating)).getRating(), 0f);
		assertEquals(R.drawable.level_1_sotvorenie_adama, icon(first, R.id.imgLevelImage));
		assertEquals(R.drawable.ic_lock_open, icon(first, R.id.imgLevelVisibility));
		// Row 2, the third easy level, is closed while only level 1's result is saved.
		assertEquals(R.drawable.ic_lock_closed, icon(row(easy, 2), R.id.imgLevelVisibility));
		ListView difficult = (ListView) activity.findViewById(R.id.lstLevelDifficult);
		assertEquals(R.drawable.ic_lock_coin, icon(row(difficult, 3), R.id.imgLevelVisibility));
		assertEquals(4, ((ListView) activity.findViewById(R.id.lstLevelHard)).getAdapter().getCount());
	}

	@Test
	public void tabWithoutLevelsIsGreyAndCannotBeChosen() {
		// Group 3 has easy and difficult levels but no hard ones, so the hard list gets no adapter
		// and its tab icon is grey.
		LevelsActivity activity = start(3).get();
		TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
		TabWidget widget = tabs.getTabWidget();
		assertEquals(3, widget.getTabCount());
		assertEquals(R.drawable.ic_tab_star2_orange, icon(widget.getChildTabViewAt(1), android.R.id.icon));
		assertEquals(R.drawable.ic_tab_star3_grey, icon(widget.getChildTabViewAt(2), android.R.id.icon));
		assertNull(((ListView) activity.findViewById(R.id.lstLevelHard)).getAdapter());

		// Clicking the grey tab leaves the first tab chosen, while the orange one can be chosen.
		widget.getChildTabViewAt(2).performClick();
		assertEquals(0, tabs.getCurrentTab());
		widget.getChildTabViewAt(1).performClick();
		assertEquals(1, tabs.getCurrentTab());

		// The Louvre has easy levels only: both other tabs are grey and stay unchosen.
		tabs = (TabHost) start(5).get().findViewById(android.R.id.tabhost);
		widget = tabs.getTabWidget();
		assertEquals(R.drawable.ic_tab_star2_grey, icon(widget.getChildTabViewAt(1), android.R.id.icon));
		widget.getChildTabViewAt(1).performClick();
		widget.getChildTabViewAt(2).performClick();
		assertEquals(0, tabs.getCurrentTab());
	}

	@Test
	public void openLevelStartsTheGame() {
		LevelsActivity activity = start(1).get();
		// Row 1 of the easy list is level id 2, and it is open here with no result saved.
		shadowOf((ListView) activity.findViewById(R.id.lstLevel)).performItemClick(1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("levelId", 0));
	}

	@Test
	public void closedAndPaidLevelsStayShutWithToastSoundAndVibration() throws Exception {
		Screens.settings(true, true, "default");
		LevelsActivity activity = start(1).get();
		// Row 2 is closed and row 3 of the difficult list is paid; each click is refused with its
		// own toast.
		shadowOf((ListView) activity.findViewById(R.id.lstLevel)).performItemClick(2);
		assertEquals("This level is closed", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.played(activity, R.raw.zvuk_dostup_zapreschen));
		assertEquals(200, Screens.vibrated());

		shadowOf((ListView) activity.findViewById(R.id.lstLevelDifficult)).performItemClick(3);
		assertEquals("This level is available in the full version only", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void passingALevelOpensTheNextOnReturn() throws Exception {
		// The levels screen stays built while the game runs, so its own return can be tested.
		ActivityController<LevelsActivity> levels = start(1);
		ListView easy = (ListView) levels.get().findViewById(R.id.lstLevel);
		shadowOf(easy).performItemClick(1);
		Intent game = shadowOf(levels.get()).getNextStartedActivity();
		// Stopped but not destroyed, so the later restart shows whether the list takes up the new
		// result.
		levels.pause().stop();

		// The game is built from the intent the list started, so it plays level 2.
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, game).setup().get();
		for (int i = 0; i < 8; i++) {
			GameActivityTest.answerAndWait(activity, true);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Leaves the game through the dialog's positive button.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);
		assertTrue(activity.isFinishing());

		// Coming back must pick up level 2's new result: row 2, closed before, is now open and
		// starts level 3.
		levels.restart().start().resume();
		easy = (ListView) levels.get().findViewById(R.id.lstLevel);
		assertEquals(R.drawable.ic_lock_open, icon(row(easy, 2), R.id.imgLevelVisibility));
		shadowOf(easy).performItemClick(2);
		assertEquals(3, shadowOf(levels.get()).getNextStartedActivity().getIntExtra("levelId", 0));
	}
}
