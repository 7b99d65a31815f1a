package javax.microedition.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.SandboxRunner;

@RunWith(SandboxRunner.class)
public class GraphicsTest {
	private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

	@Test
	public void fillsClipsAndDrawsRotatedRegions() {
		m img = m.a(20, 20);
		l g = img.b();
		g.a(0xFF0000);
		g.d(0, 0, 10, 10);
		assertEquals(RED, img.bitmap.getPixel(5, 5));
		assertEquals(0, img.bitmap.getPixel(15, 15));
		g.e(0, 0, 5, 5);
		g.a(0x0000FF);
		g.d(0, 0, 20, 20);
		assertEquals(BLUE, img.bitmap.getPixel(2, 2));
		assertEquals(RED, img.bitmap.getPixel(7, 7));

		m source = m.a(4, 2);
		l s = source.b();
		s.a(0xFF0000);
		s.d(0, 0, 2, 2);
		s.a(0x00FF00);
		s.d(2, 0, 2, 2);
		g.e(0, 0, 20, 20);
		g.a(source, 0, 0, 4, 2, 5, 12, 12);
		assertEquals(RED, img.bitmap.getPixel(12, 12));
		assertEquals(GREEN, img.bitmap.getPixel(13, 15));
		assertEquals(0, img.bitmap.getPixel(14, 12));
		g.a(source, 0, 0, 4, 2, 2, 12, 0);
		assertEquals(GREEN, img.bitmap.getPixel(12, 0));
		assertEquals(RED, img.bitmap.getPixel(15, 1));
	}

	@Test
	public void textIsMeasuredAtItsSizeAndWrappedToTheWidth() {
		assertEquals(Widget.defaultFont.getPaint().getFontMetrics().ascent, Widget.defaultFont.getFontMetrics().ascent, 0f);
		assertArrayEquals(new String[] { "a", "", "bc" }, Widget.splitCommas("a,,bc"));
		String text = "一二三四五六七八九十";
		String[] lines = Widget.splitLines(text + "\n甲", Widget.sampleCharWidth * 4);
		assertArrayEquals(new String[] { "一二三四", "五六七八", "九十", "甲" }, lines);
		for (String line : lines) {
			assertTrue(Widget.defaultFont.textWidth(line) <= Widget.sampleCharWidth * 4);
		}
	}
}
