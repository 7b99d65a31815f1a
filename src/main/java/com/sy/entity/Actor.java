package com.sy.entity;

import com.sy.engine.actor.Region;
import com.sy.engine.ui.Sprite;
import com.sy.event.GameEvent;
import com.sy.main.dx0061.GameMain;

import java.nio.charset.StandardCharsets;

import javax.microedition.a.Archive;

/**
 * A character on the map.
 */
public class Actor extends Region {
	/** The script variable that turns the actor's script on. */
	public static final class ScriptState {
		private int variable;

		public final void setVariable(int variable) {
			this.variable = variable;
		}

		public final boolean isActive() {
			// Any nonzero variable turns the script on.
			return this.variable != 0;
		}
	}

	public final int level;
	public final ScriptState scriptState = new ScriptState();
	public int extraParam;
	public String scriptData;
	public int currentMode;
	public int defaultMode;

	public Actor(String name, int level) {
		// The body is read from name.xls in system.z1.
		this.body = new Sprite(name);
		this.level = level;
	}

	public final void setBehavior(int behavior) {
		this.defaultMode = behavior;
	}

	/** Reads the actor's script name.txt from the current archive, when there is one. */
	public final void setScriptName(String name) {
		Archive archive = GameMain.scriptEngine.getArchive();
		String file = "/" + name + ".txt";
		// Null when the file is missing; otherwise the bytes are read as UTF-8.
		this.scriptData = archive.exists(file) ? new String(archive.getBytes(file), StandardCharsets.UTF_8) : null;
	}

	/** What meeting the actor means: its extra parameter. */
	public final GameEvent getEvent() {
		GameEvent event = new GameEvent();
		// A new event each call, with only id set.
		event.id = this.extraParam;
		return event;
	}

	public final void loadDefaultScript() {
		// An empty script, which is not the same as null.
		this.scriptData = "";
	}
}
