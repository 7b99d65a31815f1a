/*
 * Loading screen: each paint checks whether the world has loaded, and once it has, the screen pops
 * itself and starts the game. Until then, once the engine reports three or more load steps, it
 * draws a tip message and a progress bar. Tips live in a static list shared by all instances, so
 * addMessages from scripts adds to it for later screens.
 */
package com.sy.screen;

import com.sy.main.dx0061.GameMain;
import java.util.Vector;
import javax.microedition.b.a.a.ScriptCommand;
import javax.microedition.support.Graphics;
import javax.microedition.support.Screen;
import javax.microedition.support.ScreenManager;
import javax.microedition.support.Widget;

/**
 * 读取场景
 */
public final class LoadingScreen extends Screen {
	public boolean loaded;
	private final byte status;
	private byte state;
	private static Vector<String> messages = new Vector<>();
	private int messageIndex;

	public LoadingScreen() {
		this.status = 0;
		this.state = 0;
		this.loaded = false;
		// The default tip is added only once across instances.
		if (!messages.contains("加载主文件中")) {
			messages.add("加载主文件中");
		}
	}

	public static void addMessages(ScriptCommand strings) {
		for (int i = 0; i < strings.getParamCount(); i++) {
			messages.add(strings.getString(i));
		}
	}

	@Override
	public final void paint(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		switch (this.state) {
		case 0:
			if (GameMain.world.isLoaded()) {
				this.loaded = true;
				this.messageIndex = randomInt(0, messages
						.size());
				ScreenManager.pop();
				GameMain.instance.startGame();
			} else if (GameMain.scriptEngine.getLoadSteps() >= 3) {
				String msg;
				int h;
				g.setColor(0);
				g.fillRect(0, 0, screenWidth, screenHeight);
				String[] spiltSrings = Widget
						.splitWrapped(messages.elementAt(this.messageIndex), 160, '\n');
				for (h = 0; h < spiltSrings.length; h++) {
					g.setColor(16776960);
					g.drawString(spiltSrings[h], screenWidth / 2, 5 + (fontHeight + 2) * h, 17);
				}
				int barWidth = screenWidth - 40;
				int barHeight = fontHeight;
				// The percent label sits this far above the bar, one and a half font heights.
				h = fontHeight / 2 + barHeight;
				int barTop = screenHeight / 2;
				// Share of the bar from steps done over total steps, capped at the bar width; 2 of
				// 5 steps with a 200-pixel bar gives 80 pixels, shown as 40%.
				int statusWidth = GameMain.scriptEngine.loadStepsDone * barWidth / GameMain.scriptEngine.getLoadSteps();
				if (statusWidth > barWidth) {
					statusWidth = barWidth;
				}
				g.setColor(7828339);
				g.fillBar(barTop, barWidth);
				g.setColor(332596);
				g.fillRect(20, barTop, statusWidth, 8);
				g.setClip(0, 0, screenWidth, screenHeight);
				g.setColor(13421772);
				g.drawBar(barTop, barWidth);
				msg = "加载" + (statusWidth * 100 / barWidth) + "%";
				g.setColor(13421772);
				g.drawString(msg,
						(screenWidth - defaultFont.textWidth(msg))
								/ 2, barTop - h, 0);
			}
			break;
		}
	}
}
