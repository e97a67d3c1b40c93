/*
 * Resolves the launch intent from the manifest and builds that activity with it. It then walks the
 * whole window's view tree to gather button labels and visible texts. Finally it checks the menu
 * and the zero-experience title bar and saves a PNG of the drawn window.
 */
package ru.jalrovio.painting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ru.jalrovio.painting.activity.GalleryApp;
import ru.jalrovio.painting.activity.MainActivity;

/**
 * Starts the app as the launcher does: the MAIN/LAUNCHER activity found through the manifest,
 * under Robolectric. Prints the screen's texts and draws it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherActivityShowsMainMenuUnderTitleBar() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The application object Robolectric created must be the app's own GalleryApp class.
		assertTrue(context instanceof GalleryApp);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		View screen = activity.getWindow().getDecorView();
		List<String> buttons = new ArrayList<String>();
		List<String> texts = new ArrayList<String>();
		collect(screen, buttons, texts);
		System.out.println("Screen of " + activity.getClass().getSimpleName() + ": " + texts);

		// Buttons are gathered in tree order, so this string also fixes the order of the menu.
		assertEquals("[Game, Gallery, Settings, Full version, Exit]", buttons.toString());
		assertEquals("Novice (1)", ((TextView) activity.findViewById(R.id.txtExpTitle)).getText().toString());
		// With no experience saved in this fresh application, the sum is 0 and level 1 ends at
		// 100.
		assertEquals("0 / 100", ((TextView) activity.findViewById(R.id.txtExpValue)).getText().toString());

		// Native graphics mode makes the drawing real. The bitmap takes the decor view's laid-out
		// size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Walks the tree depth first. A Button is also a TextView, so a shown button lands in both
	 * lists, while a hidden button still counts as a button.
	 */
	private static void collect(View view, List<String> buttons, List<String> texts) {
		if (view instanceof Button) {
			buttons.add(((Button) view).getText().toString());
		}
		if (view instanceof TextView && view.isShown()) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), buttons, texts);
			}
		}
	}
}
