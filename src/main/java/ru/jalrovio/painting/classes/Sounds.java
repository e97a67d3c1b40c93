/*
 * Loads two short effects into one SoundPool at construction and plays them only while the sounds
 * setting is on, checked at every call.
 */
package ru.jalrovio.painting.classes;

import android.media.AudioManager;
import android.media.SoundPool;

import ru.jalrovio.painting.R;
import ru.jalrovio.painting.activity.GalleryApp;

public class Sounds
{	
	private SoundPool soundPool;
	private int soundWrongAnswer;
	private int soundLevelClosed;
	
	public Sounds()
	{
		// Allows up to 10 simultaneous streams on the music stream; load runs asynchronously and
		// returns the ids kept here.
		this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		this.soundWrongAnswer = soundPool.load(GalleryApp.getContext(), R.raw.zvuk_nepravilnogo_otveta, 1);
		this.soundLevelClosed = soundPool.load(GalleryApp.getContext(), R.raw.zvuk_dostup_zapreschen, 1);
	}
	
	private void play(int sound, float left, float right, int priority, int repeat, float speed)
	{
		if (Settings.isSoundsActivate())
		{
			this.soundPool.play(sound, left, right, priority, repeat, speed);
		}
	}
	
	public void playWrongAnswer()
	{
		// Plays at half volume on both channels, once, at 1.5 times the normal rate.
		this.play(this.soundWrongAnswer, 0.5F, 0.5F, 1, 0, 1.5F);
	}
	
	public void playLevelClosed()
	{
		this.play(this.soundLevelClosed, 0.35F, 0.35F, 1, 0, 1.5F);
	}
}
