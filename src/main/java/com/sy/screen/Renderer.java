package com.sy.screen;

import com.sy.main.dx0061.GameMain;

import javax.microedition.a.Archive;
import javax.microedition.support.Graphics;
import javax.microedition.support.Image;

/**
 * Draws the panels; style 6 is the achievement panel.
 */
public final class Renderer {
	/**
	 * A single shared renderer.
	 */
	public static final Renderer instance = new Renderer();
	private final Image achievementPanel = Archive.open("/system.z1").getImage("achBg.png");
	private int style;

	public final void setStyle(int style) {
		this.style = style;
	}

	/** Draws the panel centred on x, y. */
	public final void draw(Graphics g, int x, int y) {
		// Other styles draw nothing.
		if (this.style == 6) {
			// Subtracting half the image size centres it on x, y.
			g.drawImage(this.achievementPanel, x - this.achievementPanel.getWidth() / 2, y - this.achievementPanel.getHeight() / 2);
			GameMain.achievements.paint(g, GameMain.menu);
		}
	}
}
