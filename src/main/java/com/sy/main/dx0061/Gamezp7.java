/*
 * Launches the game by setting a new GameMain as the activity's content, and keeps itself in a
 * static field for vibration.
 */
package com.sy.main.dx0061;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;

import javax.microedition.midlet.MIDlet;

/**
 * The launcher activity.
 */
public final class Gamezp7 extends MIDlet {
	public static Gamezp7 instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(new GameMain(this));
	}

	public final void vibrate(int[] pattern) {
		// The pattern is widened to longs; -1 plays it once without repeating.
		long[] timings = new long[pattern.length];
		for (int i = 0; i < pattern.length; i++) {
			timings[i] = pattern[i];
		}
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(timings, -1);
	}
}
