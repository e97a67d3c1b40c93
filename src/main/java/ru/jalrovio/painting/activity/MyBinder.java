package ru.jalrovio.painting.activity;

import android.view.View;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;

import ru.jalrovio.painting.R;

/**
 * Binds a level row's RATING text to its RatingBar, which SimpleAdapter cannot bind itself; the
 * other views are left to SimpleAdapter.
 */
public class MyBinder implements SimpleAdapter.ViewBinder {

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if (view.getId() == R.id.rbLevelRating) {
			((RatingBar) view).setRating(Float.parseFloat(textRepresentation));
			return true;
		}
		return false;
	}
}
