/*
 * Lists the level groups with image, title, level and picture counts and a lock icon. Tapping a
 * group that is open and not paid-only opens LevelsActivity for it; any other tap gets a toast, a
 * sound and a vibration. The adapter is rebuilt in onStart, so the icons show any group opened
 * since the list was last shown.
 */
package ru.jalrovio.painting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import ru.jalrovio.painting.R;
import ru.jalrovio.painting.classes.LevelGroup;

public class LevelGroupsActivity extends ActivityAbstract {

	ListView lstGroupLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateAbstract(savedInstanceState,
				R.layout.activity_level_groups);

		// Declare UI controls
		lstGroupLevel = (ListView) findViewById(R.id.lstGroupLevel);

		lstGroupLevel.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lstGroupLevel.setClickable(true);

		lstGroupLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The list position indexes getLevelGroups() directly, which relies on that call
				// returning the groups in the same order the adapter rows were built from.
				LevelGroup levelGroup = LevelGroup.getLevelGroups().get(
						position);
				if (levelGroup.isOpened() == 1 && levelGroup.isPayedOnly() == 0) {
					Intent intentLevels = new Intent(LevelGroupsActivity.this,
							LevelsActivity.class);
					intentLevels.putExtra("levelGroupId", levelGroup.getId());
					startActivity(intentLevels);
				} else {
					String message = "";
					// A paid-only group gets the "not available" message even if it is also open;
					// any other blocked group gets the "closed" message.
					if (levelGroup.isPayedOnly() == 1) {
						message = getString(R.string.message_level_group_not_availiable);
					} else {
						message = getString(R.string.message_level_group_closed);
					}

					Toast toast = Toast.makeText(getApplicationContext(),
							message, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();

					// Sound & Vibration
					sounds.playLevelClosed();
					vibration.vibrateLevelClosed();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		lstGroupLevel.setAdapter(getLevelGroupListAdapter());
	}

	protected SimpleAdapter getLevelGroupListAdapter() {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		ArrayList<LevelGroup> levelGroups = LevelGroup.getLevelGroups();
		for (LevelGroup levelGroup : levelGroups) {
			// The icon is chosen by priority: a paid-only group shows the coin lock, otherwise an
			// open group shows the open lock, otherwise the closed lock. A group that is both
			// paid-only and open still shows the coin.
			Integer visibility = R.drawable.ic_lock_closed;
			if (levelGroup.isPayedOnly() == 1) {
				visibility = R.drawable.ic_lock_coin;
			} else if (levelGroup.isOpened() == 1) {
				visibility = R.drawable.ic_lock_open;
			}

			Integer resId = getResources().getIdentifier(
					levelGroup.getImage(),
					"drawable",
					getApplicationContext().getPackageName());

			HashMap<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("IMG", resId);
			listItem.put("TITLE", levelGroup.getTitle());
			listItem.put("LEVEL_COUNT", levelGroup.getLevelCount());
			listItem.put("PICTURE_COUNT", levelGroup.getPictureCount());
			listItem.put("VISIBILITY", visibility);

			list.add(listItem);
		}

		// Each key in the from array fills the view at the same index in the to array; for example
		// "TITLE" goes to txtGroupTitle and "VISIBILITY" sets the lock image.
		return new SimpleAdapter(
				this,
				list,
				R.layout.row_level_group_list,
				new String[] { "IMG", "TITLE", "LEVEL_COUNT", "PICTURE_COUNT",
						"VISIBILITY" }, new int[] { R.id.imgGroupImage,
						R.id.txtGroupTitle, R.id.txtGroupLevelCountValue,
						R.id.txtGroupPictureCountValue, R.id.imgGroupVisibility });
	}
}
