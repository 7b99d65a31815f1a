/*
 * Draws into small images and reads pixels back to check fills, clipping, rotated and mirrored
 * region copies, font metrics, line splitting and colour markup in strings. The columns helper
 * finds which columns of an image hold any drawn pixel, and whether one of them has a given
 * colour.
 */
package javax.microedition.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.SandboxRunner;

@RunWith(SandboxRunner.class)
public class GraphicsTest {
	private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

	@Test
	public void fillsClipsAndDrawsRotatedRegions() {
		Image img = Image.createImage(20, 20);
		Graphics g = img.getGraphics();
		// A colour given without alpha still draws opaque: 0xFF0000 reads back as 0xFFFF0000,
		// while untouched pixels read 0.
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 10, 10);
		assertEquals(RED, img.bitmap.getPixel(5, 5));
		assertEquals(0, img.bitmap.getPixel(15, 15));
		// With the clip at 5 by 5, the 20 by 20 fill only reaches x and y 0 to 4, so (7, 7) stays
		// red.
		g.setClip(0, 0, 5, 5);
		g.setColor(0x0000FF);
		g.fillRect(0, 0, 20, 20);
		assertEquals(BLUE, img.bitmap.getPixel(2, 2));
		assertEquals(RED, img.bitmap.getPixel(7, 7));

		Image source = Image.createImage(4, 2);
		Graphics s = source.getGraphics();
		s.setColor(0xFF0000);
		s.fillRect(0, 0, 2, 2);
		s.setColor(0x00FF00);
		s.fillRect(2, 0, 2, 2);
		// The earlier 5 by 5 clip would otherwise hide the region draws at x 12.
		g.setClip(0, 0, 20, 20);
		// Transform 5 turns the 4 by 2 source into a 2 by 4 block, with red at (12, 12), green
		// below at (13, 15) and nothing at x 14. Transform 2 at (12, 0) keeps it 4 by 2 but puts
		// green left and red right.
		g.drawRegion(source, 0, 0, 4, 2, 5, 12, 12);
		assertEquals(RED, img.bitmap.getPixel(12, 12));
		assertEquals(GREEN, img.bitmap.getPixel(13, 15));
		assertEquals(0, img.bitmap.getPixel(14, 12));
		g.drawRegion(source, 0, 0, 4, 2, 2, 12, 0);
		assertEquals(GREEN, img.bitmap.getPixel(12, 0));
		assertEquals(RED, img.bitmap.getPixel(15, 1));
	}

	@Test
	public void textIsMeasuredAtItsSizeAndWrappedToTheWidth() {
		assertEquals(Widget.defaultFont.getPaint().getFontMetrics().ascent, Widget.defaultFont.getFontMetrics().ascent, 0f);
		assertArrayEquals(new String[] { "a", "", "bc" }, Widget.splitCommas("a,,bc"));
		String text = "一二三四五六七八九十";
		// The limit is four sample characters wide, so ten characters split 4, 4, 2, and the
		// newline starts a line of its own.
		String[] lines = Widget.splitLines(text + "\n甲", Widget.sampleCharWidth * 4);
		assertArrayEquals(new String[] { "一二三四", "五六七八", "九十", "甲" }, lines);
		for (String line : lines) {
			assertTrue(Widget.defaultFont.textWidth(line) <= Widget.sampleCharWidth * 4);
		}
	}

	/** The first and last column holding a pixel, and whether one is of the colour, between x0 and x1. */
	private static int[] columns(Image img, int x0, int x1, int color) {
		// First column, last column, colour flag; -1 means no drawn pixel yet. With colour 0 the
		// flag stays 0, since only non-zero pixels are compared.
		int[] found = { -1, -1, 0 };
		for (int x = x0; x < x1; x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				int pixel = img.bitmap.getPixel(x, y);
				if (pixel != 0) {
					found[0] = found[0] < 0 ? x : found[0];
					found[1] = x;
					found[2] |= pixel == color ? 1 : 0;
				}
			}
		}
		return found;
	}

	@Test
	public void markedRunsDrawInTheirColoursAndAreNotMeasured() {
		Image marked = Image.createImage(300, 40);
		Image plain = Image.createImage(300, 40);
		Graphics g = marked.getGraphics();
		g.setColor(0x0000FF);
		g.drawString("<4攻击>:<2 +5>", 290, 0, 8);
		g = plain.getGraphics();
		g.setColor(0x0000FF);
		g.drawString("攻击: +5", 290, 0, 8);
		int[] all = columns(plain, 0, 300, 0);
		// The marked string spans exactly the columns of the plain one, so the markers take no
		// width.
		assertArrayEquals(new int[] { all[0], all[1] }, Arrays.copyOf(columns(marked, 0, 300, 0), 2));
		int name = all[0] + Widget.defaultFont.textWidth("攻击");
		int colon = name + Widget.defaultFont.textWidth(":");
		// The <4 run draws in 0xFF8B4500, the colon outside any run in the graphics colour, and
		// the <2 run in 0xFF007000 only.
		assertEquals(1, columns(marked, all[0], name, 0xFF8B4500)[2]);
		assertEquals(1, columns(marked, name, colon, BLUE)[2]);
		assertEquals(1, columns(marked, colon, 300, 0xFF007000)[2]);
		assertEquals(0, columns(marked, colon, 300, 0xFF8B4500)[2]);
		// Sums the plain text's char widths; the marked string fits on one line at that width, so
		// splitLines skips the markers too.
		int width = 0;
		for (char c : "攻击: +5".toCharArray()) {
			width += FontCache.obtain().charWidth(c);
		}
		assertArrayEquals(new String[] { "<4攻击>:<2 +5>" }, Widget.splitLines("<4攻击>:<2 +5>", width));
	}
}
