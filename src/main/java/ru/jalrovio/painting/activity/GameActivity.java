/*
 * Runs one timed quiz round. The level named by the launching intent supplies shuffled paintings,
 * and for each painting the player picks its painter from four buttons. A java.util.Timer counts
 * the level's seconds down on its own thread and posts each tick to the UI thread. After an
 * answer, the buttons are blocked and the answer is scored, then a 300 ms pause on a worker thread
 * posts nextPainting back to the UI thread to advance. The round ends either at time zero from the
 * timer or after the last painting from nextPainting, and both paths call finishGameLevel.
 */
package ru.jalrovio.painting.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import ru.jalrovio.painting.R;
import ru.jalrovio.painting.classes.Experience;
import ru.jalrovio.painting.classes.Level;
import ru.jalrovio.painting.classes.Painter;
import ru.jalrovio.painting.classes.Painting;

public class GameActivity extends ActivityAbstract {

	private Level gameLevel;
	private ArrayList<Painting> gamePaintings;
	/**
	 * Holds the 1-based position (1 to 4) of the button showing the correct painter;
	 * saveCorrectAnswer sets it for each painting and checkCorrectAnswer reads it.
	 */
	private Integer gameCorrectVariant;
	private Integer gameAnswerSum = 0;
	private Integer gamePaintingIndex = 0;
	/**
	 * Holds the seconds left; it is decremented on the timer thread and read on the UI thread.
	 */
	private Integer gameTime;
	private Timer timer;

	Button btnVariant1;
	Button btnVariant2;
	Button btnVariant3;
	Button btnVariant4;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateAbstract(savedInstanceState, R.layout.activity_game);

		btnVariant1 = (Button) findViewById(R.id.btnGameVariant1);
		btnVariant2 = (Button) findViewById(R.id.btnGameVariant2);
		btnVariant3 = (Button) findViewById(R.id.btnGameVariant3);
		btnVariant4 = (Button) findViewById(R.id.btnGameVariant4);

		gameLevel = getGameLevel();
		gamePaintings = gameLevel.getPaintings();
		// Shuffling gives a new painting order each round, and index 0 is shown first.
		Collections.shuffle(gamePaintings);

		gameTime = gameLevel.getTime();

		changeAnswersText();
		changeExperienceText(0);
		changeTimeText();

		changePaintingContent(gamePaintings.get(0));

		initTimer();
	}

	/**
	 * saveCorrectAnswer must receive the same shuffled variant list the buttons were labelled
	 * from, or the recorded position would not match the buttons.
	 */
	public void changePaintingContent(Painting painting) {
		ArrayList<Painter> variants = getPainterVariants(painting);

		changePaintingImage(painting);
		changeButtonVariantsText(variants);
		saveCorrectAnswer(variants, painting.getPainter());
	}

	public void onBtnVariantClick(View view) {
		// The buttons stop taking clicks at once, so a second tap during the 300 ms pause cannot
		// score the same painting twice.
		blockButtonVariants();
		Boolean isCorrectAnswer = checkCorrectAnswer(view);
		if (isCorrectAnswer) {
			gameAnswerSum++;
			changeAnswersText();

			// The running experience comes from the stored best result and this round's correct
			// count, the same inputs finishGameLevel uses.
			Integer experience = gameLevel.calcExperience(
					gameLevel.getAnswerResult(), gameAnswerSum);
			changeExperienceText(experience);
		} else {
			sounds.playWrongAnswer();
			vibration.vibrateWrongAnswer();
		}
		changeButtonVariantsColor(view, isCorrectAnswer);
		sleepGameAfterAnswer();
	}

	private void finishGameLevel() {
		timer.cancel();
		showGameResultDialog();

		// Change level result
		Integer experience = gameLevel.calcExperience(
				gameLevel.getAnswerResult(), gameAnswerSum);
		Experience.saveExperienceSum(Experience.getExperienceSum()
				+ experience);

		// Saving the new best comes last, so the experience added above and the experience shown
		// in the dialog are both computed from the previous best.
		if (gameAnswerSum > gameLevel.getAnswerResult()) {
			gameLevel.saveAnswerResult(gameAnswerSum);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Stops the countdown when leaving with back, so no later tick tries to finish a level
			// whose screen is gone.
			timer.cancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Also when the screen goes without the back key, as on rotation.
		timer.cancel();
		super.onDestroy();
	}

	private void initTimer() {
		timer = new Timer();
		// This Handler is created on the UI thread, so each tick's posted Runnable updates views
		// there while the countdown runs on the timer's thread.
		final Handler uiHandler = new Handler();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				gameTime--;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						changeTimeText();
						// The first tick comes after one second and then one comes each second, so
						// a 60-second level reaches 0 on the sixtieth tick, when the buttons are
						// disabled and the level ends.
						if (gameTime <= 0) {
							disableButtonVariants();
							finishGameLevel();
						}
					}
				});
			}
		}, 1000, 1000);
	}

	private Level getGameLevel() {
		// The level id comes from the "levelId" int extra of the starting intent.
		return Level.getLevelById(getIntent().getExtras().getInt("levelId"));
	}

	private void changeAnswersText() {
		TextView txtGameAnswer = (TextView) findViewById(R.id.txtGameAnswer);
		// Shows, for example, "3/10" for three correct answers in a ten-painting level.
		txtGameAnswer.setText(gameAnswerSum + "/"
				+ gameLevel.getPaintingCount());
	}

	@SuppressWarnings("deprecation")
	private void changeExperienceText(int experience) {
		TextView txtGameExperience = (TextView) findViewById(R.id.txtGameExperience);
		txtGameExperience.setText("+" + experience);
	}

	private void changeTimeText() {
		TextView txtTimer = (TextView) findViewById(R.id.txtGameTimer);
		txtTimer.setText("" + gameTime);
	}

	private void changePaintingImage(Painting painting) {
		// Title of painting
		TextView txtPaintingTitle = (TextView) findViewById(R.id.txtGamePaintingTitle);
		txtPaintingTitle.setText(painting.getTitle());

		// Picture of painting
		ImageView imgPainting = (ImageView) findViewById(R.id.imgGamePainting);
		// Looks up the drawable by the resource name from getFilename(); getIdentifier returns 0
		// when no drawable has that name.
		Integer resId = getResources().getIdentifier(painting.getFilename(),
				"drawable", getApplicationContext().getPackageName());
		imgPainting.setImageResource(resId);
	}

	private void changeButtonVariantsText(ArrayList<Painter> variants) {
		// Buttons 1 to 4 show variants 0 to 3, the same order saveCorrectAnswer uses to record the
		// correct position.
		btnVariant1.setText((variants.get(0)).getName());
		btnVariant2.setText((variants.get(1)).getName());
		btnVariant3.setText((variants.get(2)).getName());
		btnVariant4.setText((variants.get(3)).getName());
	}

	@SuppressWarnings("deprecation")
	private void changeButtonVariantsColor(View view, Boolean isCorrectAnswer) {
		Button btnClicked = (Button) view;
		if (isCorrectAnswer) {
			// MULTIPLY tints the existing background rather than replacing it;
			// restoreButtonVariantsColor clears the filter before the next painting.
			btnClicked.getBackground().setColorFilter(Color.GREEN,
					PorterDuff.Mode.MULTIPLY);
		} else {
			btnClicked.getBackground().setColorFilter(Color.RED,
					PorterDuff.Mode.MULTIPLY);
		}
	}

	@SuppressWarnings("deprecation")
	private void restoreButtonVariantsColor() {
		btnVariant1.getBackground().setColorFilter(null);
		btnVariant2.getBackground().setColorFilter(null);
		btnVariant3.getBackground().setColorFilter(null);
		btnVariant4.getBackground().setColorFilter(null);
	}

	/**
	 * Builds four different painters: the correct one plus three drawn at random from the round's
	 * paintings. The list is then shuffled so the correct painter can land on any button.
	 */
	private ArrayList<Painter> getPainterVariants(Painting painting) {
		ArrayList<Painter> variants = new ArrayList<Painter>();
		variants.add(painting.getPainter());
		// Working on a copy lets drawn paintings be removed without touching gamePaintings.
		ArrayList<Painting> paintings = (ArrayList<Painting>) gamePaintings
				.clone();
		// The loop ends only when four different painters are found, so a level needs paintings by
		// at least four painters.
		while (variants.size() < 4) {
			int i = (int) (Math.random() * paintings.size());
			if (!variants.contains(paintings.get(i).getPainter())) {
				variants.add(paintings.get(i).getPainter());
				paintings.remove(i);
			}
		}
		Collections.shuffle(variants);

		return variants;
	}

	private void saveCorrectAnswer(ArrayList<Painter> variants, Painter painter) {
		if (variants.get(0).getId() == painter.getId()) {
			gameCorrectVariant = 1;
		} else if (variants.get(1).getId() == painter.getId()) {
			gameCorrectVariant = 2;
		} else if (variants.get(2).getId() == painter.getId()) {
			gameCorrectVariant = 3;
		} else if (variants.get(3).getId() == painter.getId()) {
			gameCorrectVariant = 4;
		}
	}

	/**
	 * Maps the clicked button's id to its position 1 to 4 and compares that position with
	 * gameCorrectVariant; any other view id counts as wrong.
	 */
	private Boolean checkCorrectAnswer(View view) {
		Boolean isCorrectAnswer = false;
		switch (view.getId()) {
		case R.id.btnGameVariant1:
			if (gameCorrectVariant == 1) {
				isCorrectAnswer = true;
			}
			break;
		case R.id.btnGameVariant2:
			if (gameCorrectVariant == 2) {
				isCorrectAnswer = true;
			}
			break;
		case R.id.btnGameVariant3:
			if (gameCorrectVariant == 3) {
				isCorrectAnswer = true;
			}
			break;
		case R.id.btnGameVariant4:
			if (gameCorrectVariant == 4) {
				isCorrectAnswer = true;
			}
			break;
		}
		return isCorrectAnswer;
	}

	/**
	 * unblockButtonVariants undoes this setClickable change after the pause. At timeout,
	 * disableButtonVariants uses setEnabled to stop input for the rest of the round.
	 */
	private void blockButtonVariants() {
		btnVariant1.setClickable(false);
		btnVariant2.setClickable(false);
		btnVariant3.setClickable(false);
		btnVariant4.setClickable(false);
	}

	private void unblockButtonVariants() {
		btnVariant1.setClickable(true);
		btnVariant2.setClickable(true);
		btnVariant3.setClickable(true);
		btnVariant4.setClickable(true);
	}

	private void disableButtonVariants() {
		btnVariant1.setEnabled(false);
		btnVariant2.setEnabled(false);
		btnVariant3.setEnabled(false);
		btnVariant4.setEnabled(false);
	}

	@SuppressWarnings("deprecation")
	private void showGameResultDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setView(getLayoutInflater().inflate(R.layout.dialog_game_result,
				null));

		builder.setTitle(getString(R.string.title_dialog_results));
		// Because the dialog cannot be cancelled, the player must choose back or repeat.
		builder.setCancelable(false);

		// Set buttons
		builder.setPositiveButton(R.string.button_dialog_back,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();// go back
					}
				});
		builder.setNegativeButton(R.string.button_dialog_repeat,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Repeat finishes this screen and starts it again with the same intent, so
						// the same levelId begins a fresh round.
						Intent intent = getIntent();
						finish();
						startActivity(intent);
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		
		// The dialog's views are looked up only after show(), once its layout is attached.
		Integer newStars = gameLevel.calcStarsByAnswers(gameAnswerSum);
		Integer experience = gameLevel.calcExperience(
				gameLevel.getAnswerResult(), gameAnswerSum);
		((TextView) dialog.findViewById(R.id.txtDlgResultAnswer))
				.setText("" + gameAnswerSum);
		((TextView) dialog.findViewById(R.id.txtDlgResultExperience))
				.setText("+" + experience);
		((RatingBar) dialog.findViewById(R.id.ratingDlgResult))
				.setRating(newStars);
	}

	Runnable nextPainting = new Runnable() {
		public void run() {
			restoreButtonVariantsColor();
			// Advances only while paintings and time remain. On timeout nothing happens here,
			// because the timer finishes the level. After the last painting the level finishes
			// here, unless time ran out during the pause.
			if (gamePaintings.size() > gamePaintingIndex + 1) {
				if (gameTime > 0) {
					gamePaintingIndex++;
					changePaintingContent(gamePaintings.get(gamePaintingIndex));
					unblockButtonVariants();
				}
			} else if (gameTime > 0) {
				finishGameLevel();
			}
		}
	};

	/**
	 * The sleep runs on a separate thread so the UI thread stays free. The Handler is created on
	 * the UI thread, so nextPainting runs there after 300 ms.
	 */
	private void sleepGameAfterAnswer() {
		handler = new Handler();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TimeUnit.MILLISECONDS.sleep(300);
					handler.post(nextPainting);
				} catch (InterruptedException e) {
				}
			}
		});
		t.start();
	}
}
