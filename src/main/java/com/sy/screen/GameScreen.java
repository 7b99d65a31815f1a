/*
 * Each paint draws the world and ticks the player. While the focus is the player, the player's
 * timer counts frames; once passed(1) holds, the level is finished, this screen is popped and the
 * script engine resumes.
 */
package com.sy.screen;

import com.sy.main.dx0061.GameMain;
import javax.microedition.support.Graphics;
import javax.microedition.support.Screen;
import javax.microedition.support.ScreenManager;

/**
 * 游戏场景
 */
public final class GameScreen extends Screen {
	private GameMain game;

	public GameScreen(GameMain game) {
		setVisible(true);
		this.game = game;
	}

	@Override
	public final void paint(Graphics g) {
		this.game.drawWorld(g);
		GameMain.player.tick();
		if (GameMain.focus == GameMain.player) {
			GameMain.player.timer.ticks++;
			if (GameMain.player.timer.passed(1)) {
				GameMain.player.setState(0);
				GameMain.player.finishLevel();
				ScreenManager.pop();
				GameMain.scriptEngine.resume();
			}
		}
	}
}
