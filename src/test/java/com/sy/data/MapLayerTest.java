package com.sy.data;

import static com.sy.main.dx0061.StartExample.frames;
import static com.sy.main.dx0061.StartExample.key;
import static com.sy.main.dx0061.StartExample.screenshot;
import static com.sy.main.dx0061.StartExample.start;
import static com.sy.main.dx0061.StartExample.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;

import com.sy.achievement.AchievementScreen;
import com.sy.main.dx0061.ActorList;
import com.sy.main.dx0061.GameMain;
import com.sy.main.dx0061.Gamezp7;
import com.sy.screen.GameScreen;
import com.sy.screen.MessageScreen;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.SandboxRunner;
import javax.microedition.b.a.a.ScriptCommand;
import javax.microedition.d.RecordReader;
import javax.microedition.d.RecordWriter;
import javax.microedition.support.Point;
import javax.microedition.support.ScreenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(SandboxRunner.class)
public class MapLayerTest {
	/** Logo, menu, intro, then gate 1 loads the first level. */
	@Before
	public void loadFirstLevel() {
		start();
		frames(41);
		tap(400, 150);
		tap(400, 150);
		tap(160, 170);
		frames(2);
	}

	@After
	public void letGo() {
		GameMain.heldDirection = -1;
	}

	private static void walk(int direction, int ticks) {
		GameMain.heldDirection = direction;
		for (int i = 0; i < ticks; i++) {
			GameMain.player.tick();
		}
		GameMain.heldDirection = -1;
	}

	@Test
	public void levelLoadsItsMapMonstersAndPlayer() {
		assertTrue(ScreenManager.top() instanceof GameScreen);
		assertTrue(GameMain.world.isLoaded());
		assertEquals(1280, GameMain.world.getMapWidth());
		assertEquals(640, GameMain.world.getMapHeight());
		assertEquals(1, GameMain.world.getMapId());
		assertEquals(60, GameMain.world.getRate());
		assertNotNull(ActorList.findCollider(GameMain.player, new Point(250, 290)));
		assertNotNull(ActorList.findCollider(GameMain.player, new Point(520, 410)));
		assertNull(ActorList.findCollider(GameMain.player, new Point(400, 290)));
		assertEquals(400, GameMain.player.getPosition().x);
		assertEquals(240, GameMain.player.getPosition().y);
		assertEquals(1, GameMain.scriptEngine.getVariable("m"));
	}

	@Test
	public void playerWalksUntilAWallOrAMonsterUnlessPassingThrough() {
		walk(0, 20);
		assertEquals(225, GameMain.player.getPosition().y);
		assertEquals(0, new CellScanner(GameMain.player).getRunBack(0, 20));
		GameMain.player.setPosition(320, 284);
		walk(2, 20);
		assertEquals(283, GameMain.player.getPosition().x);
		assertEquals(2, GameMain.player.getDirection());
		GameMain.player.passThrough = true;
		walk(2, 20);
		assertTrue(GameMain.player.getPosition().x < 234);
	}

	@Test
	public void triggerRunsItsScriptWhichWaitsForTheMessageThenShakes() {
		GameMain.player.setPosition(600, 260);
		walk(3, 10);
		assertTrue(ScreenManager.top() instanceof MessageScreen);
		assertFalse(GameMain.scriptEngine.isIdle());
		frames(10);
		assertNull(shadowOf((Vibrator) Gamezp7.instance.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
		key("fire");
		Set<Integer> cameraX = new HashSet<>();
		for (int i = 0; i < 30; i++) {
			frames(1);
			cameraX.add(GameMain.world.getCameraPos().x);
		}
		assertEquals(GameScreen.class, ScreenManager.top().getClass());
		assertTrue(cameraX.size() > 1);
		assertArrayEquals(new long[] { 10, 20 },
				shadowOf((Vibrator) Gamezp7.instance.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
		assertTrue(GameMain.scriptEngine.isIdle());
	}

	@Test
	public void achievementsOpenedByAScriptHoldTheLevelTimerAndTheScriptUntilClosed() {
		GameMain.scriptEngine.runScript("/t3.txt");
		frames(90);
		assertTrue(ScreenManager.top() instanceof AchievementScreen);
		int ticks = GameMain.player.timer.ticks;
		frames(10);
		assertEquals(ticks, GameMain.player.timer.ticks);
		assertFalse(GameMain.scriptEngine.isIdle());
		key("back");
		frames(5);
		assertTrue(ScreenManager.top() instanceof GameScreen);
		assertTrue(GameMain.player.timer.ticks > ticks);
		assertTrue(GameMain.scriptEngine.isIdle());
	}

	@Test
	public void savedStateAndReloadPutThePlayerBack() throws Exception {
		GameMain.player.setPosition(500, 300);
		GameMain.player.setDirection(2);
		frames(1);
		GameMain.world.saveRestore(0);
		GameMain.scriptEngine.setVariable("jd", 30);
		RecordWriter out = new RecordWriter("world");
		GameMain.world.writeState(out);
		out.close();

		GameMain.player.setPosition(700, 400);
		GameMain.player.setDirection(0);
		GameMain.scriptEngine.setVariable("jd", 0);
		RecordReader in = new RecordReader("world");
		GameMain.world.readState(in);
		in.close();
		assertEquals(30, GameMain.scriptEngine.getVariable("jd"));
		GameMain.world.requestReload();
		assertEquals(500, GameMain.player.getPosition().x);
		assertEquals(300, GameMain.player.getPosition().y);
		assertEquals(2, GameMain.player.getDirection());
		// with the camera held off the player, as while the achievements are open, the restored
		// camera snaps to its target before any scroll has set a step
		GameMain.focus = null;
		frames(1);
	}

	@Test
	public void overlayDrawsTheSameMapAsDirectDrawingWhileTheCameraMoves() {
		int[][] places = { { 400, 240 }, { 900, 300 }, { 1100, 560 }, { 700, 450 }, { 400, 240 } };
		Bitmap[] direct = new Bitmap[places.length];
		for (int i = 0; i < places.length; i++) {
			GameMain.player.setPosition(places[i][0], places[i][1]);
			frames(1);
			direct[i] = screenshot();
		}
		assertFalse(direct[0].sameAs(direct[1]));
		GameMain.world.handleEvent(new ScriptCommand(GameMain.scriptEngine, "-106,true"), -106);
		for (int i = 0; i < places.length; i++) {
			GameMain.player.setPosition(places[i][0], places[i][1]);
			frames(1);
			assertTrue("place " + i, direct[i].sameAs(screenshot()));
		}
	}
}
