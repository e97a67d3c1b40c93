/*
 * Reads the user's preferences for sounds, vibration and language from the app's default
 * SharedPreferences, which are fetched once and cached.
 */
package ru.jalrovio.painting.classes;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.jalrovio.painting.activity.GalleryApp;

public class Settings 
{
	private static SharedPreferences preferences = null;
	
	private static SharedPreferences getPreferences() 
	{
		if (Settings.preferences == null) 
	    {
			Settings.preferences = PreferenceManager.getDefaultSharedPreferences(GalleryApp.getContext());
	    }
	    return Settings.preferences;
	}
	
	public static Boolean isSoundsActivate()
	{
		// Sounds and vibration stay off until the user turns them on.
		return Settings.getPreferences().getBoolean("sounds_activate", false);
	}
	
	public static Boolean isVibrationActivate()
	{
		return Settings.getPreferences().getBoolean("vibration_activate", false);
	}
	
	public static String getLanguage()
	{
		// The stored value default, also used when nothing is saved, maps to GalleryApp's default
		// language.
		String language = Settings.getPreferences().getString("language", "default");
		if (language.equals("default"))
		{
			language = GalleryApp.getDefaultLanguage();
		}
		return language;
	}	
}
