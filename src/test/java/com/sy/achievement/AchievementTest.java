package com.sy.achievement;

import static com.sy.main.dx0061.StartExample.frames;
import static com.sy.main.dx0061.StartExample.hold;
import static com.sy.main.dx0061.StartExample.key;
import static com.sy.main.dx0061.StartExample.message;
import static com.sy.main.dx0061.StartExample.screenshot;
import static com.sy.main.dx0061.StartExample.start;
import static com.sy.main.dx0061.StartExample.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sy.event.GameEvent;
import com.sy.main.dx0061.GameMain;
import com.sy.screen.MenuScreen;
import com.sy.screen.UpgradeScreen;

import java.util.Arrays;

import javax.microedition.SandboxRunner;
import javax.microedition.d.RecordReader;
import javax.microedition.d.RecordWriter;
import javax.microedition.support.Point;
import javax.microedition.support.ScreenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(SandboxRunner.class)
public class AchievementTest {
	private static final int MISSION_OPEN = 0xFFE02020, MISSION_MOVED = 0xFFF0E020, FLOOR = 0xFFEEDCB0;
	private final GameEvent kill = new GameEvent();

	/** Starts at the menu with every entry open (the entries outlive a start). */
	@Before
	public void startAtMenu() throws Exception {
		start();
		frames(41);
		RecordWriter zeros = new RecordWriter("zeros");
		for (int i = 0; i < AchievementManager.table.rowCount; i++) {
			zeros.writeInt(0);
			zeros.writeByte(0);
		}
		zeros.close();
		AchievementManager.readState(new RecordReader("zeros"));
		AchievementManager.pendingCount = 0;
		Arrays.fill(com.sy.ui.Screen.slotGemIds, 0);
		this.kill.id = 1;
	}

	@Test
	public void eachTypeBecomesReadyThroughItsOwnCall() {
		AchievementManager.checkEvent(this.kill);
		assertEquals(1, AchievementManager.pendingCount);
		AchievementManager.checkEvent(this.kill);
		AchievementManager.checkEvent(this.kill);
		assertEquals(2, AchievementManager.pendingCount);
		GameEvent other = new GameEvent();
		other.id = 3;
		AchievementManager.checkEvent(other);
		assertEquals(2, AchievementManager.pendingCount);
		other.id = 2;
		AchievementManager.completeOnMatch(other);
		assertEquals(3, AchievementManager.pendingCount);
		AchievementManager.completeType3();
		assertEquals(4, AchievementManager.pendingCount);
		AchievementManager.addProgress(99);
		assertEquals(4, AchievementManager.pendingCount);
		AchievementManager.addProgress(1);
		assertEquals(5, AchievementManager.pendingCount);
		AchievementManager.addAbsProgress(-50);
		assertEquals(6, AchievementManager.pendingCount);
		for (int i = 0; i < 5; i++) {
			assertEquals(6, AchievementManager.pendingCount);
			AchievementManager.incrementType6();
		}
		assertEquals(7, AchievementManager.pendingCount);
		GameMain.scriptEngine.setVariable("jd", 80);
		AchievementManager.checkEvent(other);
		assertEquals(7, AchievementManager.pendingCount);
		GameMain.scriptEngine.setVariable("jd", 90);
		AchievementManager.checkEvent(other);
		assertEquals(8, AchievementManager.pendingCount);
	}

	@Test
	public void screenKeysMoveTheSelectionAndClaimOnce() throws Exception {
		AchievementManager.checkEvent(this.kill);
		tap(400, 230);
		assertTrue(ScreenManager.top() instanceof AchievementScreen);
		String[] moves = { "right", "down", "up", "left", "left", "up" };
		int[] selected = { 8, 12, 8, 7, 7, 7 };
		for (int i = 0; i < moves.length; i++) {
			key(moves[i]);
			assertEquals(selected[i], GameMain.menu.focusIndex);
		}
		key("fire");
		assertEquals(100, GameMain.player.getMoney());
		// opening readied type 3, and the money readies types 4 and 5
		assertEquals(3, AchievementManager.pendingCount);
		assertEquals("获得金钱100", message());
		frames(90);
		assertTrue(ScreenManager.top() instanceof AchievementScreen);
		key("fire");
		key("right");
		key("fire");
		assertEquals(100, GameMain.player.getMoney());
		key("back");
		assertTrue(ScreenManager.top() instanceof MenuScreen);
	}

	/** The pixel of the mission icon over the actor whose feet stand at x, y on the map. */
	private static int icon(int x, int y) {
		Point camera = GameMain.world.getCameraPos();
		return screenshot().getPixel(x + camera.x, y - 40 + camera.y);
	}

	@Test
	public void meetingTheSlimeReadiesItsEntryWhoseMoneyPaysAnUpgrade() throws Exception {
		tap(400, 150);
		tap(400, 150);
		tap(160, 170);
		frames(2);
		assertEquals(MISSION_OPEN, icon(250, 300));
		assertEquals(MISSION_OPEN, icon(520, 420));
		hold("down", 10);
		hold("left", 35);
		assertEquals(1, AchievementManager.pendingCount);
		for (int i = 0; i < 2; i++) {
			hold("right", 2);
			hold("left", 3);
		}
		assertEquals(2, AchievementManager.pendingCount);
		hold("right", 90);
		frames(80);
		assertEquals(MISSION_MOVED, icon(520, 420));
		assertEquals(FLOOR, icon(250, 300));

		frames(1200);
		tap(700, 430);
		assertTrue(ScreenManager.top() instanceof MenuScreen);
		tap(400, 230);
		key("fire");
		assertEquals("获得金钱100", message());
		frames(90);
		key("back");
		tap(400, 390);
		assertTrue(ScreenManager.top() instanceof UpgradeScreen);
		tap(310, 430);
		assertEquals("升级成功", message());
		assertEquals(0, GameMain.player.getMoney());
	}

	@Test
	public void savedProgressStatesAndPendingCountComeBack() throws Exception {
		AchievementManager.checkEvent(this.kill);
		RecordWriter out = new RecordWriter("achievements");
		AchievementManager.writeState(out);
		out.close();
		startAtMenu();
		AchievementManager.readState(new RecordReader("achievements"));
		assertEquals(1, AchievementManager.pendingCount);
		AchievementManager.checkEvent(this.kill);
		AchievementManager.checkEvent(this.kill);
		assertEquals(2, AchievementManager.pendingCount);
	}

	@Test
	public void gemDescriptionListsItsBonusesInTheTableFormats() {
		assertEquals("红宝石\n<4攻击>:<2 +5>\n<4防御>\n", new Gem(1, (byte) 0).getDescription());
		assertEquals("蓝宝石\n<4攻击>:<2 +4>\n<4暴击率>:<2 +20%>\n", new Gem(2, (byte) 1).getDescription());
	}

	/** Pixels of the black "没有宝石了" under the panel's centre. */
	private static int blackPixels() {
		Bitmap shot = screenshot();
		int count = 0;
		for (int x = 340; x < 460; x++) {
			for (int y = 240; y < 270; y++) {
				count += shot.getPixel(x, y) == 0xFF000000 ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	public void equippingAGemTakesItFromTheOwnedListUntilNoneAreLeft() {
		tap(400, 310);
		assertTrue(ScreenManager.top() instanceof GemSelectScreen);
		for (int owned = 5; owned > 0; owned--) {
			assertEquals(owned, GemShop.getOwnedGems().size());
			key("fire");
			key("fire");
		}
		assertEquals(5, com.sy.ui.Screen.slotGemIds[0]);
		assertNull(GemShop.getOwnedGems());
		key("down");
		assertEquals(0, blackPixels());
		key("fire");
		assertTrue(blackPixels() > 20);
		key("fire");
		assertEquals(0, com.sy.ui.Screen.slotGemIds[1]);
		key("back");
		key("back");
		assertTrue(ScreenManager.top() instanceof MenuScreen);
	}

	@Test
	public void gemCursorStaysOnTheListAndAnEquippedGemIsNotEquippedTwice() {
		tap(400, 310);
		for (int i = 0; i < 2; i++) {
			key("fire");
			key("fire");
		}
		key("fire");
		for (String name : new String[] { "down", "down", "down", "up", "fire" }) {
			key(name);
		}
		assertEquals(4, com.sy.ui.Screen.slotGemIds[0]);
		key("fire");
		key("fire");
		assertEquals(5, com.sy.ui.Screen.slotGemIds[0]);
		key("down");
		key("fire");
		key("fire");
		assertEquals(0, com.sy.ui.Screen.slotGemIds[1]);
		assertEquals(1, GemShop.getOwnedGems().size());
	}
}
