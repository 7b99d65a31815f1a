/*
 * Gate selection menu: the open gate count is script variable jd divided by 10, capped at 7, and
 * it becomes the menu sprite's state. Touching an open gate starts background music unless sound
 * is off, resets the player's level state and loads that gate's map and archive.
 */
package com.sy.screen;

import com.sy.engine.ui.Sprite;
import com.sy.main.dx0061.GameMain;
import javax.microedition.b.a.a.ScriptEngine;
import javax.microedition.c.Sound;
import javax.microedition.support.Graphics;
import javax.microedition.support.Point;
import javax.microedition.support.Screen;
import javax.microedition.support.ScreenManager;

/**
 * 关卡选择场景
 */
public final class GateSelectScreen extends Screen {
	GameMain game;
	Sprite menu;
	int gateCount;

	public GateSelectScreen() {
		this.game = GameMain.instance;
		this.menu = new Sprite("gateSelect");
		this.gateCount = GameMain.scriptEngine.getVariable("jd") / 10;
		if (this.gateCount > 7) {
			this.gateCount = 7;
		}
		this.menu.setState(this.gateCount);
	}

	@Override
	public final void paint(Graphics g) {
		// Hidden yet on top means a launched level has returned here.
		if (!isVisible() && ScreenManager.top() == this) {
			// back from a level, which may have opened the next gate
			setVisible(true);
			this.gateCount = Math.min(GameMain.scriptEngine.getVariable("jd") / 10, 7);
			this.menu.setState(this.gateCount);
		}
		this.menu.draw(g);
	}

	@Override
	public final void handleEvent(Point point) {
		GameMain.keySound.play();
		int selected = this.menu.pressedButton(point);
		if (selected == 8) {
			ScreenManager.push(new MenuScreen(), false);
		} else if (selected >= 0) {
			// Parallel tables indexed by button: button 4 loads "/301.m" with "/3.z1".
			int[] archiveNumbers = new int[] { 1, 2, 3, 1, 3, 2, 3, 1 };
			int[] mapNumbers = new int[] { 1, 21, 31, 11, 301, 211, 311, 111 };
			// Example: jd 25 gives gateCount 2, so buttons 0 to 2 start a level and higher ones
			// show a message.
			if (selected < this.gateCount + 1) {
				GameMain.bgm = new Sound("/bg1.mp3", (byte) 0);

				if (!Sound.isOff()) {
					GameMain.bgm.play();
				}
				GameMain.player.base = GameMain.player.stats.getBase();
				GameMain.player.extra = GameMain.player.stats.getExtra();
				GameMain.player.resetLevel();
				GameMain.player.finished = false;
				if (selected > 0) {
					this.game.continued = true;
				}
				// Hiding the screen lets paint notice the return and re-read jd.
				setVisible(false);
				String mapName = "/" + mapNumbers[selected];
				String archiveName = "/" + archiveNumbers[selected];
				ScriptEngine.loadLevel(mapName + ".m",
						archiveName + ".z1");
			} else {
				MessageScreen.show("暂未开启");
			}
		}
	}
}
