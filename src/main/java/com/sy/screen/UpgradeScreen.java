/*
 * Gem upgrade screen: it shows the gem's icon, description, upgrade cost and the player's money at
 * fixed positions. Button 0 tries an upgrade when the money covers the cost; button 1 closes the
 * screen.
 */
package com.sy.screen;

import com.sy.achievement.Gem;
import com.sy.data.InfoPanel;
import com.sy.engine.ui.Sprite;
import com.sy.main.dx0061.GameMain;
import javax.microedition.a.Archive;
import javax.microedition.support.Graphics;
import javax.microedition.support.NumberFont;
import javax.microedition.support.Point;
import javax.microedition.support.Screen;
import javax.microedition.support.ScreenManager;

/**
 * 装备升级界面
 */
public final class UpgradeScreen extends Screen {
	Gem gem;
	NumberFont moneyNumber;
	InfoPanel tips;
	Sprite button;

	public UpgradeScreen(Gem gem) {
		this.tips = new InfoPanel();
		this.button = new Sprite("goodUp");
		this.gem = gem;
		this.tips.setText(this.gem.getDescription(), 428);
		this.moneyNumber = Archive.open("/system.z1").getNumberFont(
				"moneyNumber.png");
	}

	@Override
	public final void paint(Graphics g) {
		this.button.draw(g);
		if (this.gem != null) {
			g.drawImage(this.gem.getIcon(), 374, 75);
		}
		this.tips.drawAt(g, 248, 123);
		if (this.gem != null) {
			this.moneyNumber.drawNumber(g, 305, 327, this.gem.getUpgradeCost());
		}
		this.moneyNumber.drawNumber(g, 305, 372, GameMain.player.getMoney());
	}

	@Override
	public final void handleEvent(Point point) {
		switch (this.button.pressedButton(point)) {
		case 0:
			if (this.gem != null) {
				int price = this.gem.getUpgradeCost();
				int currency = GameMain.player.getMoney();
				// Money equal to the cost is enough.
				if (price <= currency) {
					// Result codes 0 and 1 both charge the cost, but only 0 refreshes the
					// description and status view; 2, 3 and 4 show a reason and charge nothing,
					// and other codes do nothing.
					switch (this.gem.upgrade()) {
					case 0:
						MessageScreen.show("升级成功");
						GameMain.player.addMoney(-price);
						this.tips.setText(this.gem.getDescription(), 428);
						GameMain.statusView.refresh();
						break;
					case 1:
						MessageScreen.show("升级失败");
						GameMain.player.addMoney(-price);
						break;
					case 2:
						MessageScreen.show("物品等级太高，不能在本模式升级");
						break;
					case 3:
						MessageScreen.show("不是当前角色使用");
						break;
					case 4:
						MessageScreen.show("不能在升级了");
						break;
					}
				} else {
					MessageScreen.show("金钱不足");
				}
			}
			break;
		case 1:
			ScreenManager.pop();
		}
	}
}
