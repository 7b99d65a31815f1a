/*
 * Draws the main menu sprite and, on each touch, plays the key sound and opens the screen for
 * whichever of its four buttons was hit; a touch outside them does nothing more.
 */
package com.sy.screen;

import com.sy.achievement.AchievementScreen;
import com.sy.achievement.Gem;
import com.sy.achievement.GemSelectScreen;
import com.sy.achievement.GemShop;
import com.sy.engine.ui.Sprite;
import com.sy.main.dx0061.GameMain;

import javax.microedition.b.a.a.ScriptCommand;
import javax.microedition.support.Graphics;
import javax.microedition.support.Point;
import javax.microedition.support.Screen;
import javax.microedition.support.ScreenManager;

/**
 * 主菜单
 */
public final class MenuScreen extends Screen {
	private final Sprite menu = new Sprite("menu");

	@Override
	public final void paint(Graphics g) {
		this.menu.draw(g);
	}

	@Override
	public final void handleEvent(Point point) {
		GameMain.keySound.play();
		switch (this.menu.pressedButton(point)) {
		case 0:
			ScreenManager.push(new IntroScreen(), false);
			break;
		case 1:
			ScreenManager.push(new AchievementScreen(new ScriptCommand(GameMain.scriptEngine, "1,1")), true);
			break;
		case 2:
			ScreenManager.push(new GemSelectScreen(), true);
			break;
		case 3:
			Gem gem = null;
			// Walking the slots from last to first leaves the gem of the lowest filled slot, built
			// afresh at level 0.
			for (int i = com.sy.ui.Screen.slotGemIds.length - 1; i >= 0; i--) {
				if (com.sy.ui.Screen.slotGemIds[i] > 0) {
					gem = new Gem(com.sy.ui.Screen.slotGemIds[i], (byte) 0);
				}
			}
			// With no slot filled, the first owned gem is used, and the message shows only when
			// none is owned either.
			if (gem == null && GemShop.getOwnedGems() != null) {
				gem = GemShop.getOwnedGems().elementAt(0);
			}
			if (gem != null) {
				ScreenManager.push(new UpgradeScreen(gem), true);
			} else {
				MessageScreen.show("没有宝石了");
			}
			break;
		}
	}
}
