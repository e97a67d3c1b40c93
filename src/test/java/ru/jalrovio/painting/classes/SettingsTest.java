/*
 * Robolectric test of Settings.getLanguage. It clears Settings' cached preferences and checks
 * that, with no stored choice, the result equals the device's default language, which is "en"
 * here. It then checks that a stored "default" still falls back, and that a stored "ru" is
 * returned as is.
 */
package ru.jalrovio.painting.classes;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.jalrovio.painting.activity.GalleryApp;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void languageFallsBackToTheDevicesOwn() throws Exception {
		// Settings keeps the preferences of the first application it saw; this test's is new.
		Field cache = Settings.class.getDeclaredField("preferences");
		cache.setAccessible(true);
		// The field is static, so the receiver is null, and the next getLanguage call must obtain
		// preferences again.
		cache.set(null, null);
		assertEquals(GalleryApp.getDefaultLanguage(), Settings.getLanguage());
		assertEquals("en", Settings.getLanguage());

		// commit() writes synchronously, so the following read sees the new value.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("language", "default").commit();
		// "default" counts as no choice, so the device language is used.
		assertEquals("en", Settings.getLanguage());
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("language", "ru").commit();
		assertEquals("ru", Settings.getLanguage());
	}
}
