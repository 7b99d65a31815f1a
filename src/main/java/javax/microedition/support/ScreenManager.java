/*
 * Keeps a static stack of screens whose last element is the top. Only the top screen receives key,
 * hold, release and pointer events, while paintAll draws every screen from bottom to top so upper
 * screens cover lower ones. When the stack is empty, top and peekSecond return
 * BlankScreen.getInstance() and the dispatch methods return true without handling anything; they
 * return false when a screen was given the event.
 */
package javax.microedition.support;

import java.util.Vector;

public final class ScreenManager {
	private static Vector<Screen> stack = new Vector<>();

	/**
	 * With keepPrevious false the new screen replaces the previous top, so the stack size is
	 * unchanged; with true it grows by one.
	 */
	public static void push(Screen screen, boolean keepPrevious) {
		Screen last = null;
		if (stack.size() > 0) {
			last = stack.lastElement();
		}
		stack.addElement(screen);
		if (!keepPrevious) {
			// On an empty stack last is null, so nothing is removed and onRemoved is skipped.
			stack.removeElement(last);
			if (last != null) {
				// onRemoved is static and takes no screen, so it is called once per removed screen
				// with no reference to it.
				Screen.onRemoved();
			}
		}
	}

	public static void pop() {
		if (stack.size() > 0) {
			Screen last = stack.lastElement();
			stack.removeElement(last);
			Screen.onRemoved();
		}
	}

	public static Screen peekSecond() {
		// The screen just below the top, for example index 1 of a three-screen stack; fewer than
		// two screens gives the blank screen.
		int sIndex = stack.size() - 2;
		Screen ret;
		if (sIndex >= 0) {
			ret = stack.elementAt(sIndex);
		} else {
			ret = BlankScreen.getInstance();
		}
		return ret;
	}

	public static Screen top() {
		Screen ret;
		if (stack.size() > 0) {
			ret = stack.lastElement();
		} else {
			ret = BlankScreen.getInstance();
		}
		return ret;
	}

	public static int size() {
		return stack.size();
	}

	public static void clear() {
		int size = stack.size();
		for (int i = 0; i < size; i++) {
			// onRemoved runs once per screen, all before the stack is emptied, so a stack of three
			// triggers it three times.
			Screen.onRemoved();
		}
		stack.removeAllElements();
	}

	public static void paintAll(Graphics g) {
		// The clip is reset to the full screen before the layers draw.
		g.setClip(0, 0, Widget.screenWidth, Widget.screenHeight);
		if (stack.size() > 0) {
			for (int i = 0; i < stack.size(); i++) {
				stack.elementAt(i).paint(g);
			}
		}
	}

	public static boolean dispatchKey(int key) {
		// true means no screen was there to take the key; false is returned whenever the top
		// screen received it, whatever handleKey did with it.
		boolean ret = true;
		int lastIndex = stack.size() - 1;
		if (lastIndex >= 0) {
			ret = false;
			Screen s = stack.elementAt(lastIndex);
			s.handleKey(key);
		}
		return ret;
	}

	public static boolean dispatchRelease(Point event) {
		boolean ret = true;
		if (stack.size() > 0) {
			ret = false;
			Screen top = stack.lastElement();
			top.handleRelease(event);
		}
		return ret;
	}

	public static boolean dispatchHold(Point event) {
		boolean ret = true;
		if (stack.size() > 0) {
			ret = false;
			Screen top = stack.lastElement();
			top.handleHold(event);
		}
		return ret;
	}

	public static boolean dispatchEvent(Point event) {
		boolean ret = true;
		int lastIndex = stack.size() - 1;
		if (lastIndex >= 0) {
			ret = false;
			Screen s = stack.elementAt(lastIndex);
			s.handleEvent(event);
		}
		return ret;
	}
}
