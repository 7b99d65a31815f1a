package com.sy.screen;

import com.sy.main.dx0061.GameMain;

import javax.microedition.a.d;
import javax.microedition.support.l;
import javax.microedition.support.m;

/**
 * Draws the panels; style 6 is the achievement panel.
 */
public final class Renderer {
	public static final Renderer instance = new Renderer();
	private final m achievementPanel = d.a("/system.z1").b("achBg.png");
	private int style;

	public final void setStyle(int style) {
		this.style = style;
	}

	/** Draws the panel centred on x, y. */
	public final void draw(l g, int x, int y) {
		if (this.style == 6) {
			g.b(this.achievementPanel, x - this.achievementPanel.d() / 2, y - this.achievementPanel.e() / 2);
			GameMain.achievements.paint(g, GameMain.menu);
		}
	}
}
