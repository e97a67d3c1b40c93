/*
 * Main menu screen. onCreate registers this activity as the shared click listener of five buttons
 * and preloads the data of the game's model classes. onClick switches on the tapped view's id to
 * open the level groups, painting list or settings screens, open the store page of the full
 * version, or close the menu.
 */
package ru.jalrovio.painting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ru.jalrovio.painting.R;
import ru.jalrovio.painting.classes.Experience;
import ru.jalrovio.painting.classes.Level;
import ru.jalrovio.painting.classes.LevelGroup;
import ru.jalrovio.painting.classes.Painter;
import ru.jalrovio.painting.classes.Painting;

public class MainActivity extends ActivityAbstract implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateAbstract(savedInstanceState, R.layout.activity_main);
        // ui
        Button btnGroupLevels = (Button) findViewById(R.id.btnGroupLevels);
        btnGroupLevels.setOnClickListener(this);
        Button btnPaintingList = (Button) findViewById(R.id.btnPaintingList);
        btnPaintingList.setOnClickListener(this);
        Button btnSettings = (Button) findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(this);
        Button btnFullVersion = (Button) findViewById(R.id.btnFullVersion);
        btnFullVersion.setOnClickListener(this);
        Button btnExit = (Button) findViewById(R.id.btnExit);
        btnExit.setOnClickListener(this);
        //preload data
        Experience.preloadData();
        Level.preloadData();
        LevelGroup.preloadData();
        Painter.preloadData();
        Painting.preloadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGroupLevels:
                startActivity(new Intent(this, LevelGroupsActivity.class));
                break;

            case R.id.btnPaintingList:
                startActivity(new Intent(this, PaintingListActivity.class));
                break;

            case R.id.btnSettings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;

            case R.id.btnFullVersion:
                Intent intentFullVersion = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with a market URI opens the store page for the named package;
                // startActivity needs an installed app that handles that scheme.
                intentFullVersion.setData(Uri.parse("market://details?id=ru.jalrovio.painting.full"));
                startActivity(intentFullVersion);
                break;

            case R.id.btnExit:
                // finish ends only this activity.
                finish();
                break;

            default:
                break;
        }
    }
}
