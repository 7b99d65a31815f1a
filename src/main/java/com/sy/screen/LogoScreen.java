package com.sy.screen;

import com.sy.engine.ui.Sprite;
import javax.microedition.support.l;
import javax.microedition.support.p;
import javax.microedition.midlet.MIDlet;

/**
 * logo场景
 */
public final class LogoScreen extends p {
	Sprite logo = new Sprite("logo");

	@Override
	public final void a(l g) {
		g.a(16777215);
		g.a(MIDlet.e());
		this.logo.draw(g);
		// Switches to the menu once the logo animation ends.
		if (this.logo.isFinished()) {
			a(new MenuScreen());
		}
	}
}
