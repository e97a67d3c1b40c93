/*
 * Robolectric tests of LevelGroup lookups by id. They check a group's level and painting counts,
 * its title and the total number of groups. They also check that a group's opened flag follows a
 * level's saved answer result, and the paid-only flag of two groups.
 */
package ru.jalrovio.painting.classes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelGroupTest {

	@Test
	public void countsCoverEveryLevelAndPaintingOfTheGroup() {
		LevelGroup group = LevelGroup.getLevelGroupById(4);
		assertEquals(8, (int) group.getLevelCount());
		assertEquals(64, (int) group.getPictureCount());
		assertEquals("Hermitage", group.getTitle());
		assertEquals(5, LevelGroup.getLevelGroups().size());
	}

	@Test
	public void groupFollowsItsFirstEasyLevel() {
		LevelGroup tretyakov = LevelGroup.getLevelGroupById(3);
		// Group 3 must read as closed here, before any level result has been saved in this test.
		assertEquals(0, (int) tretyakov.isOpened());
		// Saving 5 answers on level 4 flips group 3 to opened, so isOpened reads stored level
		// results rather than a fixed value.
		Level.getLevelById(4).saveAnswerResult(5);
		assertEquals(1, (int) tretyakov.isOpened());
		assertEquals(0, (int) tretyakov.isPayedOnly());
		assertEquals(1, (int) LevelGroup.getLevelGroupById(6).isPayedOnly());
	}
}
