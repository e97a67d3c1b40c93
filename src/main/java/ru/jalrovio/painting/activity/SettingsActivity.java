package ru.jalrovio.painting.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import ru.jalrovio.painting.R;

/**
 * Sounds, vibration and language, saved to the default shared preferences that Settings reads.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// In the chosen language like the other screens.
		ActivityAbstract.changeLocale();
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_activity_settings);
		addPreferencesFromResource(R.xml.settings);
	}
}
