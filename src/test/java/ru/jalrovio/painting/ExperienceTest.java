/*
 * Checks the experience levels under Robolectric: which level a sum reaches, and that each level
 * leads to the next, except level 12, which leads to itself.
 */
package ru.jalrovio.painting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.jalrovio.painting.classes.Experience;

@RunWith(RobolectricTestRunner.class)
public class ExperienceTest {

	@Test
	public void levelByValueIsTheHighestReached() {
		assertEquals(1, (int) Experience.getExperienceByValue(0).getId());
		// 249 still lands on level 2 while 250 reaches level 3, so 250 is where level 3 begins.
		assertEquals(2, (int) Experience.getExperienceByValue(249).getId());
		assertEquals(3, (int) Experience.getExperienceByValue(250).getId());
		assertEquals(12, (int) Experience.getExperienceByValue(100000).getId());
	}

	@Test
	public void nextLevelStopsAtTheTop() {
		assertEquals(2, (int) Experience.getExperienceById(1).getNextExpLevel().getId());
		Experience top = Experience.getExperienceById(12);
		assertSame(top, top.getNextExpLevel());
		assertEquals("Genius", top.getTitle());
	}
}
