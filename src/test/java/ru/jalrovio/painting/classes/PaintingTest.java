/*
 * Robolectric tests of the Painting catalogue. Every painting from getPaintings must have its id
 * inside its drawable filename and a non-null painter. Spot checks tie ids to painters and titles.
 * The sorted list is checked for its size, its title order and its first entry.
 */
package ru.jalrovio.painting.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaintingTest {

	@Test
	public void eachPaintingHasItsPainter() {
		// The loop passes the filename as the failure message, so a failing entry is named.
		for (Painting painting : Painting.getPaintings()) {
			// A painting's drawable is named painting_<painter>_<id>_<title>.
			assertTrue(painting.getFilename(), painting.getFilename().contains("_" + painting.getId() + "_"));
			assertTrue(painting.getFilename(), painting.getPainter() != null);
		}
		assertEquals("Vincent van Gogh", Painting.getPaintingById(1).getPainter().getName());
		assertEquals("Titian", Painting.getPaintingById(248).getPainter().getName());
		assertEquals("Vasily Vereshchagin", Painting.getPaintingById(135).getPainter().getName());
		assertEquals("Konstantin Makovsky", Painting.getPaintingById(174).getPainter().getName());
		assertEquals("Thirty-six Views of Mount Fuji", Painting.getPaintingById(54).getTitle());
	}

	@Test
	public void sortedListRunsByTitle() {
		// The sorted list holds 202 paintings.
		ArrayList<Painting> sorted = Painting.getPaintingsSorted();
		assertEquals(202, sorted.size());
		for (int i = 1; i < sorted.size(); i++) {
			// String.compareTo orders by UTF-16 code units, so case matters, and the check allows
			// equal titles to sit side by side.
			assertTrue(sorted.get(i - 1).getTitle().compareTo(sorted.get(i).getTitle()) <= 0);
		}
		assertEquals("A Bar at the Folies-Bergère", sorted.get(0).getTitle());
	}
}
