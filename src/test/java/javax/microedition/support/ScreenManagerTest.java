/*
 * Checks ScreenManager's stack using Recorder screens that log each call they receive. It covers
 * which pushes keep or replace the top, what pop and an empty stack give, and which screens get
 * input and paint.
 */
package javax.microedition.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.SandboxRunner;

@RunWith(SandboxRunner.class)
public class ScreenManagerTest {
	static class Recorder extends Screen {
		/**
		 * One letter per call, with the key code or the event's x appended, so a test can compare
		 * the whole order at once.
		 */
		String seen = "";

		@Override
		public void paint(Graphics g) {
			seen += "p";
		}

		@Override
		public void handleKey(int code) {
			seen += "k" + code;
		}

		@Override
		public void handleEvent(Point point) {
			seen += "e" + point.x;
		}

		@Override
		public void handleRelease(Point point) {
			seen += "r";
		}

		@Override
		public void handleHold(Point point) {
			seen += "h";
		}
	}

	@Before
	public void empty() {
		ScreenManager.clear();
	}

	@Test
	public void pushKeepsOrReplacesTheTopAndPopRemovesIt() {
		// An empty stack reports BlankScreen as top, and peekSecond does the same when only one
		// screen is stacked.
		assertSame(BlankScreen.getInstance(), ScreenManager.top());
		Recorder a = new Recorder(), b = new Recorder(), c = new Recorder();
		ScreenManager.push(a, false);
		assertSame(BlankScreen.getInstance(), ScreenManager.peekSecond());
		// true keeps a under b, while false replaces the top: c takes b's place, leaving size 2
		// with a beneath.
		ScreenManager.push(b, true);
		assertSame(a, ScreenManager.peekSecond());
		ScreenManager.push(c, false);
		assertEquals(2, ScreenManager.size());
		assertSame(c, ScreenManager.top());
		assertSame(a, ScreenManager.peekSecond());
		ScreenManager.pop();
		assertSame(a, ScreenManager.top());
		ScreenManager.pop();
		// Popping an empty stack raises nothing and size stays 0.
		ScreenManager.pop();
		assertEquals(0, ScreenManager.size());
	}

	@Test
	public void inputReachesOnlyTheTopScreenAndPaintReachesAll() {
		// With nothing pushed dispatchKey gives true; with a Recorder on top it gives false.
		assertEquals(true, ScreenManager.dispatchKey(4));
		Recorder under = new Recorder(), top = new Recorder();
		ScreenManager.push(under, false);
		ScreenManager.push(top, true);
		assertEquals(false, ScreenManager.dispatchKey(4));
		ScreenManager.dispatchEvent(new Point(7, 1));
		ScreenManager.dispatchHold(new Point());
		ScreenManager.dispatchRelease(new Point());
		ScreenManager.paintAll(Image.createImage(8, 8).getGraphics());
		assertEquals("k4e7hrp", top.seen);
		assertEquals("p", under.seen);
	}
}
