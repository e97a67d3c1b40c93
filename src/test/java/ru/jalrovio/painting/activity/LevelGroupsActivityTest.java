/*
 * Checks the level-group list under Robolectric. Rows show each group's title, counts, picture and
 * lock. Clicking an open group starts the levels screen with that group's id, while closed or paid
 * groups answer with a toast, sound and vibration instead.
 */
package ru.jalrovio.painting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.jalrovio.painting.activity.Screens.icon;
import static ru.jalrovio.painting.activity.Screens.row;
import static ru.jalrovio.painting.activity.Screens.text;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.jalrovio.painting.R;

@RunWith(RobolectricTestRunner.class)
public class LevelGroupsActivityTest {

	/**
	 * Field initialisers build a new activity for each test, as JUnit creates a new instance per
	 * test.
	 */
	private LevelGroupsActivity activity = Robolectric.buildActivity(LevelGroupsActivity.class).setup().get();
	private ListView list = (ListView) activity.findViewById(R.id.lstGroupLevel);

	@Test
	public void rowsShowGroupsWithCountsAndLocks() {
		// Five groups: row 0 is open, row 1 closed and row 4 paid, as their lock icons show.
		assertEquals(5, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("The most famous paintings", text(first, R.id.txtGroupTitle));
		assertEquals("12", text(first, R.id.txtGroupLevelCountValue));
		assertEquals("96", text(first, R.id.txtGroupPictureCountValue));
		assertEquals(R.drawable.level_group_1_dzhokonda, icon(first, R.id.imgGroupImage));
		assertEquals(R.drawable.ic_lock_open, icon(first, R.id.imgGroupVisibility));
		assertEquals(R.drawable.ic_lock_closed, icon(row(list, 1), R.id.imgGroupVisibility));
		assertEquals(R.drawable.ic_lock_coin, icon(row(list, 4), R.id.imgGroupVisibility));
	}

	@Test
	public void openGroupOpensItsLevels() {
		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(LevelsActivity.class.getName(), intent.getComponent().getClassName());
		// Position 0 carries group id 1 in the levelGroupId extra.
		assertEquals(1, intent.getIntExtra("levelGroupId", 0));
	}

	@Test
	public void closedAndPaidGroupsStayShutWithToastSoundAndVibration() throws Exception {
		// Both switched on, so the refusal's sound and its 200 ms vibration can be checked.
		Screens.settings(true, true, "default");
		shadowOf(list).performItemClick(1);
		assertEquals("This group is closed", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.played(activity, R.raw.zvuk_dostup_zapreschen));
		assertEquals(200, Screens.vibrated());

		shadowOf(list).performItemClick(4);
		assertEquals("This group is available in the full version only", ShadowToast.getTextOfLatestToast());
		// Neither refused click started a screen.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
