package com.sy.entity;

import com.sy.achievement.AchievementManager;
import com.sy.data.CellScanner;
import com.sy.engine.actor.Region;
import com.sy.event.GameEvent;
import com.sy.main.dx0061.GameMain;

import java.util.Vector;

/**
 * The character the player controls.
 */
public final class Player extends Actor {
	/** Counts the level's frames. */
	public static final class Timer {
		public int ticks;

		/** True once the given minutes have passed at 20 ticks a second. */
		public final boolean passed(int minutes) {
			// 3 minutes is 3 * 60 * 20 = 3600 ticks.
			return this.ticks >= minutes * 60 * 20;
		}
	}

	public static final class Stats {
		int base;
		int extra;

		public final int getBase() {
			return this.base;
		}

		public final int getExtra() {
			return this.extra;
		}
	}

	/** Whether the player has been placed on the map being entered. */
	public static final class SpawnMarker {
		boolean placed;

		public final boolean isUnset() {
			return !this.placed;
		}
	}

	private static final int SPEED = 4;
	private static final int[][] STEPS = { { 0, -1 }, { 0, 1 }, { -1, 0 }, { 1, 0 } };

	private int money;
	/**
	 * Always 1, so Gem.upgrade accepts only gems of type 0 or 1.
	 */
	private final int type = 1;
	public final Timer timer = new Timer();
	public final Stats stats = new Stats();
	public int base;
	public int extra;
	public boolean finished;
	public boolean passThrough;
	public final SpawnMarker spawnMarker = new SpawnMarker();
	public final Vector actionQueue = new Vector();
	/** The actor in the way now, met once until the player walks off it. */
	private Region met;

	public Player() {
		super("hero", 1);
	}

	public final int getMoney() {
		return this.money;
	}

	public final void addMoney(int amount) {
		this.money += amount;
		// The same amount goes to both progress counters.
		AchievementManager.addProgress(amount);
		AchievementManager.addAbsProgress(amount);
	}

	/** The hero type, from 1. */
	public final int getType() {
		return this.type;
	}

	public final void setState(int state) {
		getBody().setState(state);
	}

	public final void resetLevel() {
		this.timer.ticks = 0;
	}

	/** Marks the level finished; "jd" rises by 10, which opens the next gate. */
	public final void finishLevel() {
		this.finished = true;
		AchievementManager.incrementType6();
		// An unset "jd" reads 0, so the first finish sets it to 10.
		GameMain.scriptEngine.setVariable("jd", GameMain.scriptEngine.getVariable("jd") + 10);
	}

	public final void onEnterMap() {
		this.spawnMarker.placed = false;
	}

	@Override
	public final void setPosition(int x, int y) {
		super.setPosition(x, y);
		// Every move, including tick's, marks the player placed; onEnterMap clears the mark.
		this.spawnMarker.placed = true;
	}

	/** Walks in the held direction as far as the way is clear, then runs a trigger stepped on. */
	public final void tick() {
		int direction = GameMain.heldDirection;
		if (direction >= 0) {
			setDirection(direction);
			CellScanner scanner = new CellScanner(this);
			int run = scanner.getMinRun(direction, SPEED);
			// The event fires only when the region in the way changes, so standing against an
			// actor reports it once; reaching no region rearms it.
			if (scanner.region != this.met) {
				this.met = scanner.region;
				if (this.met != null) {
					// Assumes every region in the way is an Actor.
					GameEvent event = ((Actor) this.met).getEvent();
					AchievementManager.checkEvent(event);
					AchievementManager.completeOnMatch(event);
				}
			}
			// Direction 2 with a run of 4 moves x by -4.
			setPosition(this.position.x + STEPS[direction][0] * run, this.position.y + STEPS[direction][1] * run);
			// Triggers are checked after the move, at the new position.
			if (GameMain.world.isTriggered()) {
				GameMain.world.runTrigger();
			}
		}
	}
}
