/*
 * Keeps the application context and the device language, read once at startup, in static fields so
 * code without a context can reach them.
 */
package ru.jalrovio.painting.activity;

import android.app.Application;
import android.content.Context;

public class GalleryApp extends Application {

	private static Context context;
	private static String defaultLanguage = null;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		if (defaultLanguage == null) {
			defaultLanguage = getResources().getConfiguration().locale
					.getLanguage();
		}
	}

	public static Context getContext() {
		return context;
	}

	public static String getDefaultLanguage() {
		return defaultLanguage;
	}
}
