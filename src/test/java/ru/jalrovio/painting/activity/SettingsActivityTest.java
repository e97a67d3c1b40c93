/*
 * Checks the settings screen and what it changes elsewhere, under Robolectric. Clicks on the three
 * preferences must save sounds, vibration and language. Switched-off sounds and vibration must
 * stay silent on a refused group, and a chosen or default language must show on screens built
 * afterwards. Each test first saves known settings through Screens.settings, which also empties
 * the Settings cache.
 */
package ru.jalrovio.painting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.jalrovio.painting.activity.Screens.row;
import static ru.jalrovio.painting.activity.Screens.text;

import android.app.AlertDialog;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.jalrovio.painting.R;
import ru.jalrovio.painting.classes.Settings;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void eachChoiceIsSaved() throws Exception {
		Screens.settings(false, false, "default");
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("Settings", activity.getTitle().toString());
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Rows 0 and 1 were saved as off, so one click on each turns it on.
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		assertTrue(Settings.isSoundsActivate());
		assertTrue(Settings.isVibrationActivate());

		shadowOf(list).performItemClick(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose a language", shadowOf(dialog).getTitle().toString());
		// The dialog's window is attached, and after a choice closes and saves it, through the looper.
		Screens.waitAndIdle(0);
		// Row 1 of the language list is saved as ru.
		shadowOf(dialog.getListView()).performItemClick(1);
		Screens.waitAndIdle(0);
		assertFalse(dialog.isShowing());
		assertEquals("ru", Settings.getLanguage());
	}

	@Test
	public void soundsAndVibrationSwitchedOffStaySilent() throws Exception {
		Screens.settings(false, false, "default");
		LevelGroupsActivity activity = Robolectric.buildActivity(LevelGroupsActivity.class).setup().get();
		// Row 1 is the closed group, which is still refused with a toast while sound and vibration
		// are off.
		shadowOf((ListView) activity.findViewById(R.id.lstGroupLevel)).performItemClick(1);
		assertEquals("This group is closed", ShadowToast.getTextOfLatestToast());
		assertFalse(Screens.played(activity, R.raw.zvuk_dostup_zapreschen));
		// 0 from the vibrator shadow means nothing vibrated.
		assertEquals(0, Screens.vibrated());
	}

	@Test
	public void chosenLanguageShowsOnTheNextScreen() throws Exception {
		try {
			// ru is saved before the screens are built, since each one applies the language as it
			// is created.
			Screens.settings(false, false, "ru");
			LevelGroupsActivity groups = Robolectric.buildActivity(LevelGroupsActivity.class).setup().get();
			assertEquals("Новичок (1)", text(groups.getWindow().getDecorView(), R.id.txtExpTitle));
			ListView list = (ListView) groups.findViewById(R.id.lstGroupLevel);
			assertEquals("Самые известные картины", text(row(list, 0), R.id.txtGroupTitle));
			assertEquals("Уровни:", text(row(list, 0), R.id.txtGroupLevelCount));
			assertEquals("Настройки", Robolectric.buildActivity(SettingsActivity.class).setup().get().getTitle());
		} finally {
			// Restores English and checks that a new screen shows it, so the Russian choice does
			// not outlast this test.
			Screens.settings(false, false, "en");
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertEquals("Game", text(main.getWindow().getDecorView(), R.id.btnGroupLevels));
		}
	}

	@Test
	@Config(qualifiers = "ru")
	public void defaultLanguageIsTheDevicesOwn() throws Exception {
		// defaultLanguage is a private static of GalleryApp; its old value is restored in finally.
		Field recorded = GalleryApp.class.getDeclaredField("defaultLanguage");
		recorded.setAccessible(true);
		Object before = recorded.get(null);
		try {
			// The language is recorded once a process; this test's device speaks Russian.
			recorded.set(null, null);
			// Running the application's onCreate again records the device language anew, under the
			// ru qualifier.
			RuntimeEnvironment.getApplication().onCreate();
			// default then means the device's language, so the main menu shows in Russian.
			Screens.settings(false, false, "default");
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertEquals("Игра", text(main.getWindow().getDecorView(), R.id.btnGroupLevels));
		} finally {
			recorded.set(null, before);
		}
	}
}
