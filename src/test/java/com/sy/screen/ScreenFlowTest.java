/*
 * Drives the game from its first screen by advancing frames, tapping screen points and sending
 * keys. After each step it checks which screen is on top of ScreenManager, sampled screenshot
 * pixels, shown messages and game state. Each test starts a fresh game in startGame, and
 * toGateSelect is the shared path to gate selection.
 */
package com.sy.screen;

import static com.sy.main.dx0061.StartExample.frames;
import static com.sy.main.dx0061.StartExample.key;
import static com.sy.main.dx0061.StartExample.message;
import static com.sy.main.dx0061.StartExample.screenshot;
import static com.sy.main.dx0061.StartExample.start;
import static com.sy.main.dx0061.StartExample.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sy.achievement.AchievementScreen;
import com.sy.achievement.Gem;
import com.sy.achievement.GemSelectScreen;
import com.sy.main.dx0061.GameMain;

import java.util.Arrays;

import javax.microedition.SandboxRunner;
import javax.microedition.support.ScreenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(SandboxRunner.class)
public class ScreenFlowTest {
	private static final int FLOOR = 0xFFEEDCB0, HERO = 0xFF2050E0, INTRO = 0xFF010080, BLACK = 0xFF000000;

	@Before
	public void startGame() {
		start();
		// The slot array is static, so it is zeroed here to keep gem slots set in one test from
		// reaching the next.
		Arrays.fill(com.sy.ui.Screen.slotGemIds, 0);
	}

	private static void toGateSelect() {
		// 41 frames carry the logo over to the menu, and the first tap opens the intro. The caller
		// taps gates right after, so the second tap is relied on to leave the intro without
		// waiting out its frames.
		frames(41);
		tap(400, 150);
		tap(400, 150);
	}

	@Test
	public void logoLeadsToTheMenuAndTheIntroToGateSelect() {
		assertTrue(ScreenManager.top() instanceof LogoScreen);
		frames(41);
		assertTrue(ScreenManager.top() instanceof MenuScreen);
		tap(400, 150);
		assertTrue(ScreenManager.top() instanceof IntroScreen);
		frames(125);
		Bitmap intro = screenshot();
		// After 125 frames the row at y 300 is black at x 95 but intro-coloured at x 105; 40 more
		// frames end the intro.
		assertEquals(BLACK, intro.getPixel(95, 300));
		assertEquals(INTRO, intro.getPixel(105, 300));
		frames(40);
		assertTrue(ScreenManager.top() instanceof GateSelectScreen);
	}

	@Test
	public void lockedGateSaysSoAndTheFirstGatePlaysUntilItsTimerEnds() throws Exception {
		toGateSelect();
		tap(320, 170);
		assertEquals("暂未开启", message());
		frames(90);
		tap(160, 170);
		frames(2);
		assertTrue(ScreenManager.top() instanceof GameScreen);
		Bitmap level = screenshot();
		assertEquals(FLOOR, level.getPixel(100, 300));
		assertEquals(HERO, level.getPixel(400, 220));

		// When the level's frames run out, play returns to gate selection with jd at 10. The gate
		// at (320, 170), refused before, now opens map 21.
		frames(1200);
		assertTrue(ScreenManager.top() instanceof GateSelectScreen);
		assertEquals(10, GameMain.scriptEngine.getVariable("jd"));
		tap(320, 170);
		frames(2);
		assertTrue(ScreenManager.top() instanceof GameScreen);
		assertEquals(21, GameMain.world.getMapId());
	}

	@Test
	public void menuOpensAchievementsGemsAndUpgradeAndEachClosesBack() {
		frames(41);
		tap(400, 230);
		assertTrue(ScreenManager.top() instanceof AchievementScreen);
		key("back");
		assertTrue(ScreenManager.top() instanceof MenuScreen);
		tap(400, 310);
		assertTrue(ScreenManager.top() instanceof GemSelectScreen);
		key("back");
		assertTrue(ScreenManager.top() instanceof MenuScreen);
		tap(400, 390);
		assertTrue(ScreenManager.top() instanceof UpgradeScreen);
		// Unlike the other two screens, the upgrade screen is left by tapping a point, not by the
		// back key.
		tap(490, 430);
		assertTrue(ScreenManager.top() instanceof MenuScreen);
	}

	@Test
	public void upgradeTellsEachResultAndChargesOnlyForTries() throws Exception {
		frames(41);
		String[] messages = { "金钱不足", "升级成功", "升级失败", "不是当前角色使用", "不能在升级了", "物品等级太高，不能在本模式升级" };
		// Per case: gem id, money set before the tap and money expected after. Only the 100 and
		// 200 cases end at 0, so the other results cost nothing.
		int[] gems = { 1, 1, 2, 3, 4, 5 };
		int[] money = { 99, 100, 200, 500, 500, 500 };
		int[] left = { 99, 0, 0, 500, 500, 500 };
		for (int i = 0; i < gems.length; i++) {
			// Adds the difference to reach the case's amount exactly: holding 99 and wanting 100
			// adds 1.
			GameMain.player.addMoney(money[i] - GameMain.player.getMoney());
			// Pushing with false replaces the top, as ScreenManagerTest shows, so upgrade screens
			// don't pile up across cases.
			ScreenManager.push(new UpgradeScreen(new Gem(gems[i], (byte) 0)), false);
			tap(310, 430);
			assertEquals(messages[i], message());
			assertEquals(left[i], GameMain.player.getMoney());
		}
	}
}
