/*
 * Gives every screen a shared setup. onCreateAbstract applies the saved language, installs a
 * custom title bar and creates the sound and vibration helpers. onStart then fills that title bar
 * with the player's experience. Subclasses call onCreateAbstract from their own onCreate in place
 * of super.onCreate, passing their layout.
 */
package ru.jalrovio.painting.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import ru.jalrovio.painting.R;
import ru.jalrovio.painting.classes.Experience;
import ru.jalrovio.painting.classes.Settings;
import ru.jalrovio.painting.classes.Sounds;
import ru.jalrovio.painting.classes.Vibration;

public class ActivityAbstract extends Activity {
	protected Sounds sounds;
	protected Vibration vibration;

	protected void onCreateAbstract(Bundle savedInstanceState, int layout) {

		// The language is applied before the layout is inflated, so the layout's strings come from
		// the chosen locale.
		changeLocale();
		super.onCreate(savedInstanceState);
		// Android requires the custom title feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(layout);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_bar);

		sounds = new Sounds();
		vibration = new Vibration();
	}

	@Override
	protected void onStart() {
		super.onStart();
		changeTitleBarExperience(this);
	}

	public static void changeTitleBarExperience(Activity activity) {
		// Initialize values
		Integer experience = Experience.getExperienceSum();
		Experience currLevel = Experience.getExperienceByValue(experience);
		Experience nextLevel = currLevel.getNextExpLevel();

		// Text level
		TextView txtExpTitle = (TextView) activity
				.findViewById(R.id.txtExpTitle);
		txtExpTitle.setText(currLevel.getTitle() + " (" + currLevel.getId()
				+ ")");

		// Text value
		TextView txtExpValue = (TextView) activity
				.findViewById(R.id.txtExpValue);
		txtExpValue.setText(experience + " / " + nextLevel.getValue());

		// Progress bar
		ProgressBar progressBar = (ProgressBar) activity
				.findViewById(R.id.progressBar);
		// Progress is measured inside the current level. With the current level starting at 100,
		// the next at 250 and 180 experience, the bar gets max 150 and progress 80.
		progressBar.setMax(nextLevel.getValue() - currLevel.getValue());
		progressBar.setProgress(experience - currLevel.getValue());
	}

	/**
	 * Sets both the JVM default locale and the application resources' configuration from the
	 * language code in Settings.
	 */
	public static void changeLocale() {
		String lang = Settings.getLanguage();

		Locale locale = new Locale(lang);
		Locale.setDefault(locale);

		Configuration config = new Configuration();
		config.locale = locale;
		GalleryApp.getContext().getResources()
				.updateConfiguration(config, null);
	}

}
