/*
 * Robolectric tests of Level using level 1's thresholds and bonuses, as given in the class
 * comment. They cover stars per answer count, experience across old and new results, unlocking
 * level 3 from level 2's saved result, and saving results and experience.
 */
package ru.jalrovio.painting.classes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Level 1: stars at 2, 4, 5, 7, 8 answers; 5 experience a painting, star bonuses 10 to 50. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	/**
	 * Level 1 starts opened (checked below), so no setup is needed before using it.
	 */
	private final Level level = Level.getLevelById(1);

	@Test
	public void starsFollowTheThresholds() {
		int[] answers = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
		// Stars count the thresholds reached: 5 answers passes 2, 4 and 5 for 3 stars, and 6 stays
		// at 3 until 7 is reached.
		int[] stars = { 0, 0, 1, 1, 2, 3, 3, 4, 5 };
		for (int i = 0; i < answers.length; i++) {
			assertEquals("answers " + answers[i], stars[i], (int) level.calcStarsByAnswers(answers[i]));
		}
	}

	@Test
	public void starBonusesComeOnlyForStarsNewlyPassed() {
		assertEquals(8 * 5 + 10 + 20 + 30 + 40 + 50, (int) level.calcExperience(0, 8));
		// The old result of 3 already held the star at 2, so 7 answers newly pass 4, 5 and 7: 35 +
		// 90 = 125.
		assertEquals(7 * 5 + 20 + 30 + 40, (int) level.calcExperience(3, 7));
		assertEquals(8 * 5, (int) level.calcExperience(8, 8));
		// A lower new result gains no bonus and loses nothing, only 3 × 5 = 15.
		assertEquals(3 * 5, (int) level.calcExperience(8, 3));
	}

	@Test
	public void closedLevelOpensWhenTheNamedLevelIsPassed() {
		assertEquals(1, (int) level.isOpened());
		Level third = Level.getLevelById(3);
		assertEquals(0, (int) third.isOpened());
		// Four answers on level 2 leave level 3 closed; the fifth opens it.
		Level.getLevelById(2).saveAnswerResult(4);
		assertEquals(0, (int) third.isOpened());
		Level.getLevelById(2).saveAnswerResult(5);
		assertEquals(1, (int) third.isOpened());
	}

	@Test
	public void resultsAreSavedUnderACurrentTarget() {
		// From target 24 on, world-readable preferences throw.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 34;
		// Both values are written and then read back to show the writes succeed.
		Experience.saveExperienceSum(40);
		level.saveAnswerResult(6);
		assertEquals(40, (int) Experience.getExperienceSum());
		assertEquals(6, (int) level.getAnswerResult());
	}
}
