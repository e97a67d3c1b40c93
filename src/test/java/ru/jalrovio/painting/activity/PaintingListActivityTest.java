/*
 * Checks the gallery list under Robolectric. It holds 202 paintings, its first row is A Bar at the
 * Folies-Bergère, and each row shows the painter and a thumbnail. Clicking a row opens a dialog
 * with the painting's title and full image, which the positive button closes.
 */
package ru.jalrovio.painting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static ru.jalrovio.painting.activity.Screens.icon;
import static ru.jalrovio.painting.activity.Screens.row;
import static ru.jalrovio.painting.activity.Screens.text;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.jalrovio.painting.R;

@RunWith(RobolectricTestRunner.class)
public class PaintingListActivityTest {

	@Test
	public void galleryListsPaintingsByTitleAndOpensOne() throws Exception {
		PaintingListActivity activity = Robolectric.buildActivity(PaintingListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lstPaintingList);
		assertEquals(202, list.getAdapter().getCount());
		assertEquals("A Bar at the Folies-Bergère", text(row(list, 0), R.id.txtPaintingListPaintingTitle));
		// Searches by title instead of using a fixed position, so the check does not rest on where
		// the painting falls in the list.
		int position = 0;
		while (!text(row(list, position), R.id.txtPaintingListPaintingTitle).equals("The Ninth Wave")) {
			position++;
		}
		View ninthWave = row(list, position);
		assertEquals("Ivan Aivazovsky", text(ninthWave, R.id.txtPaintingListPainterName));
		// The row shows the thumbnail_ drawable, while the dialog below shows the painting_ one.
		assertEquals(R.drawable.thumbnail_ajvazovskij_23_devjatyj_val, icon(ninthWave, R.id.imgPaintingListImage));

		shadowOf(list).performItemClick(position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The Ninth Wave", shadowOf(dialog).getTitle().toString());
		assertEquals(R.drawable.painting_ajvazovskij_23_devjatyj_val,
				icon(dialog.getWindow().getDecorView(), R.id.imgPaintingListDlg));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dismissal goes through the looper, so it is run before the dialog is checked.
		Screens.waitAndIdle(0);
		assertFalse(dialog.isShowing());
	}
}
