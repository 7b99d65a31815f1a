/*
 * Each paint fills the screen with one colour and draws the logo sprite, then pushes the main menu
 * once the sprite reports it has finished.
 */
package com.sy.screen;

import com.sy.engine.ui.Sprite;
import javax.microedition.midlet.MIDlet;
import javax.microedition.support.Graphics;
import javax.microedition.support.Screen;
import javax.microedition.support.ScreenManager;

/**
 * logo场景
 */
public final class LogoScreen extends Screen {
	Sprite logo = new Sprite("logo");

	@Override
	public final void paint(Graphics g) {
		g.setColor(16777215);
		g.fillRect(MIDlet.getScreenBounds());
		this.logo.draw(g);
		if (this.logo.isFinished()) {
			ScreenManager.push(new MenuScreen(), false);
		}
	}
}
