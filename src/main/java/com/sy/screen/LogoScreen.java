package com.sy.screen;

import com.sy.engine.ui.Sprite;
import javax.microedition.support.l;
import javax.microedition.support.Screen;
import javax.microedition.support.ScreenManager;
import javax.microedition.midlet.MIDlet;

/**
 * logo场景
 */
public final class LogoScreen extends Screen {
	Sprite logo = new Sprite("logo");

	@Override
	public final void paint(l g) {
		g.a(16777215);
		g.a(MIDlet.e());
		this.logo.draw(g);
		// Switches to the menu once the logo animation ends.
		if (this.logo.isFinished()) {
			ScreenManager.push(new MenuScreen(), false);
		}
	}
}
