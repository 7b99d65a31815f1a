/*
 * Builds all the shared game state, then runs a frame loop on the main thread that steps the
 * script engine and repaints every screen into an 800 by 480 bitmap, which onDraw stretches over
 * the view. Keys are turned into small codes, and direction keys are also kept in heldDirection
 * for the player's movement; touches are scaled into the same 800 by 480 space. Both go to
 * ScreenManager, which owns the screen stack. Most other classes reach this state through the
 * static fields.
 */
package com.sy.main.dx0061;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sy.achievement.AchievementManager;
import com.sy.achievement.Gem;
import com.sy.achievement.GemShop;
import com.sy.data.MapLayer;
import com.sy.engine.actor.Region;
import com.sy.entity.Player;
import com.sy.screen.GameContext;
import com.sy.screen.LogoScreen;
import com.sy.screen.MissTable;

import javax.microedition.a.Archive;
import javax.microedition.b.a.a.ScriptEngine;
import javax.microedition.c.Sound;
import javax.microedition.support.Graphics;
import javax.microedition.support.Image;
import javax.microedition.support.Point;
import javax.microedition.support.ScreenManager;
import javax.microedition.support.Widget;

/**
 * The game: its state, its frame loop and its view.
 */
public final class GameMain extends View {
	/** The money on the status line, read again on refresh. */
	public static final class StatusView {
		/**
		 * A snapshot: it changes only when refresh is called, as startGame does.
		 */
		private int money;

		public final void refresh() {
			this.money = player.getMoney();
		}

		final void draw(Graphics g) {
			g.setColor(0xFFFF00);
			g.drawString("金钱 " + this.money, 10, 10);
		}
	}

	/** The soft key image with a label. */
	public static final class SoftKeys {
		private final Image image = Archive.open("/system.z1").getImage("softKey.png");
		public final int width = this.image.getWidth();
		public final int height = this.image.getHeight();

		public final void drawLabel(Graphics g, int x, int y, String label) {
			g.drawImage(this.image, x, y);
			g.setColor(0xFFFFFF);
			// The label is centred across the image and placed so the font's height sits in its
			// middle.
			g.drawString(label, x + this.width / 2, y + (this.height - Widget.fontHeight) / 2, 17);
		}
	}

	public static GameMain instance;
	public static Player player;
	/** The region the camera follows. */
	public static Region focus;
	public static MapLayer world;
	public static ScriptEngine scriptEngine;
	public static Sound keySound;
	public static Sound bgm;
	public static GameContext menu;
	public static AchievementManager achievements;
	public static GemShop gemShop;
	public static MissTable missTable;
	public static StatusView statusView;
	public static SoftKeys softKeys;
	public static String leftLabel = "确定";
	public static String rightLabel = "返回";
	public static int textPadding = 8;
	/** The direction key held down (0 up, 1 down, 2 left, 3 right), or -1. */
	public static int heldDirection = -1;

	public boolean continued;
	private String[] spawnList;
	/**
	 * Every screen paints into this fixed-size bitmap; the view's real size only matters in onDraw
	 * and onTouchEvent.
	 */
	private final Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	private final Graphics graphics = new Graphics(new Canvas(this.frame));
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable loop = new Runnable() {
		@Override
		public void run() {
			scriptEngine.update();
			paintFrame();
			// Reposting after each run gives one frame every 50 ms, 20 a second, the rate
			// Player.Timer counts with.
			GameMain.this.handler.postDelayed(this, 50);
		}
	};

	public GameMain(Context context) {
		super(context);
		instance = this;
		Widget.screenWidth = 800;
		Widget.screenHeight = 480;
		scriptEngine = new ScriptEngine();
		world = new MapLayer(this);
		player = new Player();
		Archive system = Archive.open("/system.z1");
		// The tables come from system.z1 before the objects that read them; GemShop's constructor
		// walks Gem's table, so Gem.loadTables must run first.
		MapLayer.loadMapTable(system);
		AchievementManager.loadTable(system);
		MissTable.load(system);
		missTable = new MissTable();
		Gem.loadTables(system);
		keySound = new Sound("/key.mp3", (byte) 0);
		menu = new GameContext();
		if (achievements == null) {
			// the entries are kept in a static list, so they are made once a process
			achievements = new AchievementManager();
		}
		gemShop = new GemShop();
		statusView = new StatusView();
		softKeys = new SoftKeys();
		setFocusableInTouchMode(true);
		// Any screens left from an earlier view are dropped before the logo is shown, and only
		// then does the loop start.
		ScreenManager.clear();
		ScreenManager.push(new LogoScreen(), false);
		this.handler.post(this.loop);
	}

	/** Paints the screens now: loading runs in one go. */
	public static void updateLoading() {
		instance.paintFrame();
	}

	private void paintFrame() {
		ScreenManager.paintAll(this.graphics);
		// Only schedules onDraw; the bitmap is already complete at this point.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(this.frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
	}

	/** Draws the map around the focus, the actors, the player and the status line. */
	public final void drawWorld(Graphics g) {
		world.focusOn(focus);
		world.paint(g);
		Point camera = world.getCameraPos();
		ActorList.draw(g, camera);
		// The player is drawn after the actors and the status line last, so each covers what came
		// before.
		Point p = player.getPosition();
		player.getBody().drawAt(g, p.x + camera.x, p.y + camera.y);
		statusView.draw(g);
	}

	public final void startGame() {
		ScreenManager.push(new com.sy.screen.GameScreen(this), true);
		// Setting the focus puts the camera on the player for drawWorld.
		focus = player;
		statusView.refresh();
		world.setEnabled(true);
	}

	public final void clearActors() {
		ActorList.clear();
	}

	public final void setSpawnList(String[] spawnList) {
		this.spawnList = spawnList;
	}

	private static int code(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return 0;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return 1;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return 2;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return 3;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return 4;
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SOFT_LEFT:
			return 6;
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			return 7;
		default:
			// Digit keys become their character codes, so KEYCODE_5 gives 53; anything else gives
			// -1 and is left to the View.
			return keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 ? keyCode - KeyEvent.KEYCODE_0 + 48 : -1;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int code = code(keyCode);
		if (code < 0) {
			return super.onKeyDown(keyCode, event);
		}
		if (code <= 3) {
			// Directions 0 to 3 line up with Player's step table.
			heldDirection = code;
		}
		ScreenManager.dispatchKey(code);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only releasing the key that set heldDirection clears it: hold up, press left, release
		// up, and left stays held.
		if (code(keyCode) == heldDirection) {
			heldDirection = -1;
		}
		// Key releases are not dispatched to screens, but mapped keys are still consumed.
		return code(keyCode) >= 0 || super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The int cast applies to the raw coordinate before scaling; a 1600 by 960 view touched at
		// 400, 300 gives 200, 150.
		Point p = new Point((int) event.getX() * Widget.screenWidth / getWidth(), (int) event.getY() * Widget.screenHeight / getHeight());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			ScreenManager.dispatchEvent(p);
			break;
		case MotionEvent.ACTION_MOVE:
			ScreenManager.dispatchHold(p);
			break;
		case MotionEvent.ACTION_UP:
			ScreenManager.dispatchRelease(p);
			break;
		}
		return true;
	}
}
