/*
 * Lists all paintings in the order Painting.getPaintingsSorted returns them, each row showing a
 * thumbnail, the title and the painter's name. Tapping a row opens a dialog with the full picture.
 * The adapter is built once in onCreate, and the click handler looks the painting up again by row
 * position.
 */
package ru.jalrovio.painting.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import ru.jalrovio.painting.R;
import ru.jalrovio.painting.classes.Painting;

public class PaintingListActivity extends ActivityAbstract {
	//	ui
	ListView lstPaintingList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateAbstract(savedInstanceState, R.layout.activity_painting_list);
//		ui
		lstPaintingList = (ListView)findViewById(R.id.lstPaintingList);
		
        lstPaintingList.setAdapter(getPaintingListAdapter());

        lstPaintingList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lstPaintingList.setClickable(true);
        lstPaintingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes a freshly sorted list, so it matches the tapped row only
                // while the sort order is the same as when the adapter was built.
                Painting painting = Painting.getPaintingsSorted().get(position);

                AlertDialog.Builder adb = new AlertDialog.Builder(PaintingListActivity.this);
                adb.setView(getLayoutInflater().inflate(R.layout.dialog_painting_list, null));
                adb.setTitle(painting.getTitle());
    			adb.setCancelable(true);
    			adb.setPositiveButton(R.string.button_dialog_back, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    				}
    			});
    			AlertDialog dialog = adb.create();
                dialog.show();

                // getIdentifier returns 0 when no drawable has that name.
                Integer imgResId = getResources().getIdentifier(painting.getFilename(), "drawable", getApplicationContext().getPackageName());
		        // The dialog's views exist only after show, so the image view is looked up and
		        // filled afterwards.
		        ImageView imgPaintingListDlg = (ImageView)dialog.findViewById(R.id.imgPaintingListDlg);
		        imgPaintingListDlg.setImageResource(imgResId);
        	}
        });
	}

	protected SimpleAdapter getPaintingListAdapter() {
    	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

        ArrayList<Painting> paintingList = Painting.getPaintingsSorted();
        for(Painting painting : paintingList) {
            // Thumbnail names are built by dropping the first nine characters of the filename and
            // prefixing thumbnail_, so every filename must be at least nine characters long.
            Integer imgResId = getResources().getIdentifier("thumbnail_"+painting.getFilename().substring(9), "drawable", getApplicationContext().getPackageName());
            HashMap<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("IMG", imgResId);
            listItem.put("PAINTING", painting.getTitle());
            listItem.put("PAINTER", painting.getPainter().getName());
            list.add(listItem);
        }
        
        // Keys and view ids are paired by position, so both arrays must keep the same order.
        return new SimpleAdapter(
                this, list, R.layout.row_painting_list,
                new String[] {"IMG", "PAINTING", "PAINTER"},
                new int[] {R.id.imgPaintingListImage, R.id.txtPaintingListPaintingTitle, R.id.txtPaintingListPainterName}
        );
	}
}
