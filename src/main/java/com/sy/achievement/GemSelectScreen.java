/*
 * Runs a gem inlay screen whose behaviour switches on the mode field. In mode 0 the cursor moves
 * over slotGemIds, and a filled slot shows a description popup. Confirm loads the owned gems from
 * GemShop and enters mode 1. There, up and down move viewIndex inside a visible window and shift
 * scrollOffset beyond it. Confirm equips selectedGem into the cursor's slot, removes it from the
 * shop and returns to mode 0; paint is the only place that sets selectedGem, so handleKey acts on
 * the state of the last paint.
 */
package com.sy.achievement;

import java.util.Vector;

import com.sy.main.dx0061.GameMain;
import com.sy.ui.Screen;
import javax.microedition.support.Graphics;
import javax.microedition.support.Widget;

/**
 * Two-mode screen: mode 0 picks a slot from slotGemIds, mode 1 picks an owned gem from a scrolling
 * list to put into that slot.
 */
public final class GemSelectScreen extends Screen {
	/**
	 * 0 is the slot list and 1 is the gem list; any other value makes both handleKey and paint do
	 * nothing.
	 */
	private byte mode;
	
	private Vector<Gem> gems;
	private int scrollOffset;
	/**
	 * Row inside the visible window; scrollOffset + viewIndex is the index into gems.
	 */
	private int viewIndex;
	public int listTop;
	private int cursorIndex;
	
	/**
	 * selectedGem is set during paint to the gem under the cursor row, and cleared after equipping
	 * or when gems is null.
	 */
	private Gem selectedGem, hoverGem;
	private int panelX, panelY, panelWidth, panelHeight;

	public GemSelectScreen() {
		setTitle("宝石镶嵌");
		this.panelWidth = 420;
		this.panelHeight = 300;
	}

	@Override
	public final void handleKey(int keyCode) {
		switch (this.mode) {
		case 0:
			switch (keyCode) {
			case 0:
			case 50:
				if (this.cursorIndex > 0) {
					this.cursorIndex--;
				}
				break;
			case 1:
			case 56:
				// Clamped to the last slot; if slotGemIds is empty the limit is -1, so the cursor
				// stays at 0.
				if (this.cursorIndex < slotGemIds.length - 1) {
					this.cursorIndex++;
				}
				break;
			case 7:
				GameMain.gemShop.close();
				break;
			case 6:
			case 53:
			case 4:
				// scrollOffset is reset here but viewIndex keeps its value from the previous visit
				// to mode 1.
				this.gems = GemShop.getOwnedGems();
				this.scrollOffset = 0;
				this.mode = 1;
				break;
			}
			break;
		case 1:
			switch (keyCode) {
			case 0:
			case 50:
				// Up scrolls back before it moves the row: at viewIndex 3 and scrollOffset 2, one
				// press gives scrollOffset 1 with viewIndex still 3.
				if (this.scrollOffset > 0) {
					this.scrollOffset--;
				} else if (this.viewIndex > 0) {
					this.viewIndex--;
				}
				break;
			case 1:
			case 56:
				// Moves only when another gem follows the current one. With 6 gems, viewIndex
				// stops at 3 and scrollOffset at 2 (6 - 4), which reaches index 5.
				if (this.gems != null && this.scrollOffset + this.viewIndex < this.gems.size() - 1) {
					if (this.viewIndex < 3) {
						this.viewIndex++;
					} else if (this.scrollOffset < this.gems.size() - 4) {
						this.scrollOffset++;
					}
				}
				break;
			case 7:
				this.mode = 0;
				break;
			case 6:
			case 53:
			case 4:
				// Nulling selectedGem after removal means a second confirm before the next paint
				// equips nothing.
				if (this.selectedGem != null) {
					equipGem(this.cursorIndex, this.selectedGem);
					GameMain.gemShop.removeGem(this.selectedGem);
					this.selectedGem = null;
				}

				this.mode = 0;
				break;
			}
			break;
		}
	}

	@Override
	public final void paint(Graphics g) {
		// Panel size is fixed, so only its position is recomputed each frame to stay centred.
		panelX = (screenWidth - panelWidth) / 2;
		panelY = (screenHeight - panelHeight) / 2;
		
		drawFrame(g, panelX, panelY, panelWidth, panelHeight, 1);

		// 左软键 右软键
		GameMain.softKeys.drawLabel(g, panelX - GameMain.softKeys.width / 2 + 2, panelY + panelHeight - GameMain.softKeys.height / 2
								- 4, GameMain.leftLabel);
		GameMain.softKeys.drawLabel(g, panelX + panelWidth - GameMain.softKeys.width / 2 - 2, panelY + panelHeight - GameMain.softKeys.height / 2
								- 4, GameMain.rightLabel);
		
		int textY = panelY + 5;
		
		int startX = panelX + 5;
		
		int listY = textY + fontHeight;

		this.listTop = listY;
		switch (this.mode) {
		case 0:
			g.drawOutlinedString(getTitle(), screenWidth / 2, textY, 16362016, 0, 17);
			g.drawString(getTitle(), screenWidth / 2, textY, 17);

			for (int i = 0; i < slotGemIds.length; i++) {
				g.setColor(16777215);
				g.drawImage(cellImages[4], startX, listY + i * (cellImages[4].getHeight() + 2));

				Gem gem = null;
				// Only ids above zero are drawn; zero or negative means an empty slot. A new Gem
				// is built for it on every frame.
				if (slotGemIds[i] > 0) {
					gem = new Gem(slotGemIds[i], (byte) 0);
					g.drawImage(gem.icon, startX + 3, listY + i * (cellImages[4].getHeight() + 2) + 3);

					String countText = gem.getCountText();
					g.drawString(countText, startX + 2 + cellImages[4].getWidth(), listY + i * (cellImages[4].getHeight() + 2) + 2, 0);
				}

				if (this.cursorIndex == i) {
					AchievementScreen.drawCursor(g, cellImages[4].getWidth() / 2 + startX, listY + i * (cellImages[4].getHeight() + 2));
					
					if (gem != null) {
						int x = startX + cellImages[4].getWidth() / 2;
						int y = listY + i * (cellImages[4].getHeight() + 2);
						String description = gem.getDescription();
						g.setClip(0, 0, screenWidth, screenHeight);

						// 宝石说明浮窗，上方放不下时显示在光标下方
						int boxWidth = 0;
						// Text wraps at 176 pixels. The box is 20 pixels per line plus 4, and as
						// wide as the widest line plus padding.
						String[] lines = Widget.splitWrapped(description, 176, '\n');
						int boxHeight = lines.length * 20 + 4;
						for (int n = 0; n < lines.length; n++) {
							int lineWidth = defaultFont.textWidth(lines[n]) + GameMain.textPadding;
							if (boxWidth < lineWidth) {
								boxWidth = lineWidth;
							}
						}

						int boxX;
						// Keeps the box on screen. For example, x = 100 and boxWidth = 240 gives
						// 100 - 120 < 0, so boxX = 0.
						if (x - boxWidth / 2 < 0) {
							boxX = 0;
						} else if (boxWidth / 2 + x > screenWidth) {
							boxX = screenWidth - boxWidth;
						} else {
							boxX = x - boxWidth / 2;
						}

						int boxY = y - (arrowImage.getHeight() + boxHeight);
						boolean below;
						// If the box does not fit above the cursor, it goes below, and the arrow
						// is drawn with transform 0 instead of 3.
						if (boxY < 0) {
							boxY = arrowImage.getHeight() + y - 3;
							below = true;
						} else {
							below = false;
						}

						drawFrame(g, boxX, boxY, boxWidth, boxHeight, 0);
						if (!below) {
							g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 3,
									x - arrowImage.getWidth() / 2, y - arrowImage.getHeight() - 2);
						} else {
							g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 0,
									x - arrowImage.getWidth() / 2, y + 2);
						}

						g.setColor(0);
						if (lines != null) {
							for (int n = 0; n < lines.length; n++) {
								g.drawString(lines[n], GameMain.textPadding / 2 + boxX, boxY + 3 + n * 20, 0);
							}
						}
					}
				}
			}
			break;
		case 1:
			if (this.gems != null) {
				// Draws five rows starting at scrollOffset and skips any row past the end of the
				// list.
				for (int i = 0; i < 5; i++) {
					int gemCount = this.gems.size();
					
					g.setColor(16777215);
					
					if (this.scrollOffset + i < gemCount) {
						Gem gemItem = this.gems.elementAt(i + this.scrollOffset);
						g.drawImage(gemItem.icon, startX, listY + i * (fontHeight + 3) + 4);
						g.drawString(gemItem.getLabel(getHeroType() - 1), cellImages[4].getWidth() + startX - 5, listY + i * (fontHeight + 3), 0);
						if (this.viewIndex == i) {
							this.selectedGem = gemItem;
							AchievementScreen.drawCursor(g, gemItem.icon.getWidth() / 2 + startX, listY + i * (fontHeight + 3) + 3);
						}
					}
				}

				// The pager appears only when the list has more rows than one page of five.
				if (this.gems.size() > 5) {
					Gem.setPageSize(5);
					Gem.drawPager(g, screenWidth / 2, screenHeight / 2);
				}
			} else {
				this.selectedGem = null;
				g.setColor(0);
				g.drawString("没有宝石了", screenWidth / 2, screenHeight / 2, 17);
			}

			// In mode 1 the selected gem's description takes the place of the title line.
			if (this.selectedGem != null) {
				g.drawString(this.selectedGem.getDescription(), screenWidth / 2, textY, 17);
			}
			break;
		}
	}

	@Override
	public final int getScreenId() {
		return 3;
	}
}
