/*
 * Shows the levels of one level group on three tabs (easy, difficult and hard) and opens the game
 * for a level that is opened and not paid-only. onCreate reads the group id from the intent,
 * checks which difficulties have levels, then builds the tabs and click listeners. onStart
 * rebuilds each list's adapter from Level data every time the screen becomes visible. A difficulty
 * without levels gets a grey tab icon and no adapter or listener. Taps on locked rows show a toast
 * with a sound and a vibration instead of starting the game.
 */
package ru.jalrovio.painting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import ru.jalrovio.painting.R;
import ru.jalrovio.painting.classes.Level;

public class LevelsActivity extends ActivityAbstract {
    //	ui
    ListView lstLevel;
    ListView lstLevelDifficult;
    ListView lstLevelHard;
//	params
    private Integer levelGroupId;
    /**
     * Set in onCreate and read by initTabs, initListViews and onStart to decide which tabs are
     * active.
     */
    private Boolean hasDifficultLevels = false;
    private Boolean hasHardLevels = false;
    /** Вызывается первой при создании активити */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateAbstract(savedInstanceState, R.layout.activity_levels);
//		ui
        lstLevel = (ListView)findViewById(R.id.lstLevel);
        lstLevelDifficult = (ListView)findViewById(R.id.lstLevelDifficult);
        lstLevelHard = (ListView)findViewById(R.id.lstLevelHard);
//		params
        levelGroupId = getIntent().getExtras().getInt("levelGroupId");
        if (Level.getLevelsByLevelGroupId(levelGroupId, "difficult").size() > 0) {
        	hasDifficultLevels = true;
        	// Hard levels are checked only when difficult ones exist, so a group with hard but no
        	// difficult levels keeps the hard tab disabled.
        	if (Level.getLevelsByLevelGroupId(levelGroupId, "hard").size() > 0) {
            	hasHardLevels = true;
            }
        }

        // Tabs are built after the flags are set, since each tab's icon and clickability depend on
        // them.
        initTabs();
        initListViews();
    }
    /** Вызывается вторым после onCreate или после onRestart при каждом запуске активити для видимости */
    @Override
    protected void onStart() {
        super.onStart();

        // Adapters are rebuilt on every start rather than once in onCreate, so lock states and
        // answer counts that changed while playing show up when the user comes back.
        lstLevel.setAdapter(getLevelListAdapter("easy"));
		if (hasDifficultLevels) {
			lstLevelDifficult.setAdapter(getLevelListAdapter("difficult"));
		}
		if (hasHardLevels) {
			lstLevelHard.setAdapter(getLevelListAdapter("hard"));
		}
    }
//	events actions
    private void initTabs() {
		TabHost tabs = (TabHost)findViewById(android.R.id.tabhost);
        tabs.setup();
        // создаём вкладку первого тега
        TabHost.TabSpec spec = tabs.newTabSpec("tag1");
        spec.setContent(R.id.tab1); // идентификатор XML-объекта, содержимое которого нам нужно
        spec.setIndicator(getString(R.string.title_tab_easy), getResources().getDrawable(R.drawable.ic_tab_star_orange));
        tabs.addTab(spec); // добавляем созданную вкладку
        // создаём вкладку второго тега
        spec = tabs.newTabSpec("tag2");
        spec.setContent(R.id.tab2);
        if (hasDifficultLevels) {
        	spec.setIndicator(getString(R.string.title_tab_difficult), getResources().getDrawable(R.drawable.ic_tab_star2_orange));
        } else {
        	spec.setIndicator(getString(R.string.title_tab_difficult), getResources().getDrawable(R.drawable.ic_tab_star2_grey));
        }
        tabs.addTab(spec);
        // создаём вкладку третьего тега
        spec = tabs.newTabSpec("tag3");
        spec.setContent(R.id.tab3);
        if (hasHardLevels) {
            spec.setIndicator(getString(R.string.title_tab_hard), getResources().getDrawable(R.drawable.ic_tab_star3_orange));
        } else {
        	spec.setIndicator(getString(R.string.title_tab_hard), getResources().getDrawable(R.drawable.ic_tab_star3_grey));
        }
        tabs.addTab(spec);
        tabs.setCurrentTab(0);
        if (!hasDifficultLevels) {
            View vw = tabs.getTabWidget().getChildAt(1);
            // Clearing the listener that the tab widget put on this tab view keeps a tap from
            // switching to the empty tab.
            vw.setOnClickListener(null);
            vw.getOnFocusChangeListener();
        }
        if (!hasHardLevels) {
            View vw = tabs.getTabWidget().getChildAt(2);
            vw.setOnClickListener(null);
            vw.getOnFocusChangeListener();
        }
    }
    
    private void initListViews(){
        lstLevel.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lstLevel.setClickable(true);
        lstLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		doLevelListClick(position, "easy");
        	}
        });
        if (hasDifficultLevels) {
			lstLevelDifficult.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			lstLevelDifficult.setClickable(true);
			lstLevelDifficult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					doLevelListClick(position, "difficult");
				}
			});
		}
		if (hasHardLevels) {
			lstLevelHard.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			lstLevelHard.setClickable(true);
			lstLevelHard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					doLevelListClick(position, "hard");
				}
			});
		}
    }

    protected SimpleAdapter getLevelListAdapter(String difficulty) {
    	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

        ArrayList<Level> levelsByLevelGroup = Level.getLevelsByLevelGroupId(levelGroupId, difficulty);
        Integer lockStatusResId;
        for(Level level : levelsByLevelGroup) {
        	// Paid-only takes priority over opened: a level with both flags set shows the coin
        	// icon, which matches the not-available message in doLevelListClick.
        	if (level.isPayedOnly() == 1) {
				lockStatusResId = R.drawable.ic_lock_coin;//closed for payed
			} else if (level.isOpened() == 1) {
				lockStatusResId = R.drawable.ic_lock_open;//opened levels
			} else {
				lockStatusResId = R.drawable.ic_lock_closed;// closed levels
			}

            Integer answerResult = level.getAnswerResult();
            // getIdentifier looks up a drawable by the level's image name and returns 0 if no such
            // drawable exists.
            Integer imgResId = getResources().getIdentifier(level.getImage(), "drawable", getApplicationContext().getPackageName());

            HashMap<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("IMG", imgResId);
            listItem.put("TITLE", level.getTitle());
            listItem.put("RATING", level.calcStarsByAnswers(answerResult)+"");
            // For example, 3 answers out of 10 paintings gives the label string followed by 3/10.
            listItem.put("RESULT", getString(R.string.text_level_paintings)+" "+answerResult+"/"+level.getPaintingCount());
            listItem.put("VISIBILITY", lockStatusResId);
            list.add(listItem);
        }

        SimpleAdapter adapter = new SimpleAdapter(
                this, list, R.layout.row_level_list,
                new String[] {"TITLE", "RESULT", "IMG", "RATING", "VISIBILITY"},
                new int[] {R.id.txtLevelTitle, R.id.txtLevelResult, R.id.imgLevelImage, R.id.rbLevelRating, R.id.imgLevelVisibility}
        );
        // MyBinder gets the first chance to bind each view before SimpleAdapter falls back to its
        // default binding.
        adapter.setViewBinder(new MyBinder());
        return adapter;
	}
	protected void doLevelListClick(int position, String difficulty) {
		String msg = "";
		// The row position indexes a freshly fetched list, so it picks the tapped level only while
		// this query returns levels in the same order as when the adapter was built.
		Level level = Level.getLevelsByLevelGroupId(levelGroupId, difficulty).get(position);
		// Only a level that is opened and not paid-only starts the game; GameActivity receives its
		// id under levelId.
		if (level.isOpened() == 1 && level.isPayedOnly() == 0) {
			Intent intentGame = new Intent(this, GameActivity.class);
			intentGame.putExtra("levelId", level.getId());
			startActivity(intentGame);
		} else {
			if (level.isPayedOnly() == 1) {
				msg = getString(R.string.message_level_not_availiable);
			} else {
				msg = getString(R.string.message_level_closed);
			}
			Toast toast = Toast.makeText(getApplicationContext(),
					msg,
					Toast.LENGTH_SHORT);
			TabHost tabs = (TabHost)findViewById(android.R.id.tabhost);
			// The toast is placed at the bottom, raised by the height of the tab bar.
			toast.setGravity(Gravity.BOTTOM, 0, tabs.getTabWidget().getHeight()); 
			toast.show();
			sounds.playLevelClosed();
			vibration.vibrateLevelClosed();
		}
	}
}
