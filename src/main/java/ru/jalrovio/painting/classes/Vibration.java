/*
 * Wraps the system vibrator and vibrates only while the vibration setting is on, checked at each
 * call: 300 ms for a wrong answer, 200 ms for a closed level.
 */
package ru.jalrovio.painting.classes;

import android.content.Context;
import android.os.Vibrator;

import ru.jalrovio.painting.activity.GalleryApp;

public class Vibration
{	
	private Vibrator vibrator;
	
	public Vibration()
	{
		this.vibrator = (Vibrator) GalleryApp.getContext().getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	private void vibrate(long milliseconds)
	{
		if (Settings.isVibrationActivate())
		{
			this.vibrator.vibrate(milliseconds);
		}
	}	
	
	public void vibrateWrongAnswer()
	{
		this.vibrate(300);
	}
	
	public void vibrateLevelClosed()
	{
		this.vibrate(200);
	}
}
