/*
 * Static helpers for the screen tests. They reach into the app's Settings and Sounds through
 * reflection, and into Robolectric shadows for what the framework does not expose.
 */
package ru.jalrovio.painting.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

import ru.jalrovio.painting.classes.Settings;
import ru.jalrovio.painting.classes.Sounds;

/** What the screen tests share: settings, rows, icons, sounds, vibration and real time. */
final class Screens {

	private Screens() {
	}

	/** Saves the settings as the settings screen does; Settings' cache lives on from earlier tests. */
	static void settings(boolean sounds, boolean vibration, String language) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sounds_activate", sounds)
				.putBoolean("vibration_activate", vibration).putString("language", language).commit();
		// Clearing the private static preferences cache makes Settings read the values just
		// committed.
		Field cache = Settings.class.getDeclaredField("preferences");
		cache.setAccessible(true);
		cache.set(null, null);
	}

	static boolean played(ActivityAbstract activity, int rawId) throws Exception {
		Field pool = Sounds.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		// Reads the activity's Sounds object and its private SoundPool, whose shadow records each
		// resource played.
		return shadowOf((SoundPool) pool.get(activity.sounds)).wasResourcePlayed(rawId);
	}

	static long vibrated() {
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// The shadow gives the last requested vibration length in milliseconds, which is 0 when
		// nothing has vibrated.
		return shadowOf(vibrator).getMilliseconds();
	}

	static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter, outside the list's own layout.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static int icon(View parent, int id) {
		// Returns the resource id the image's drawable was created from, so icons can be compared
		// as ids.
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Lets the game's timer and pause threads run, then runs what they posted. */
	static void waitAndIdle(long milliseconds) throws InterruptedException {
		// The sleep is real time for the threads to run; idle then runs the main looper's pending
		// posts.
		Thread.sleep(milliseconds);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
