package javax.microedition.b.a.a;

import android.util.Log;

import com.sy.achievement.AchievementScreen;
import com.sy.main.dx0061.GameMain;
import com.sy.screen.LoadingScreen;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;

import javax.microedition.a.Archive;
import javax.microedition.c.Sound;
import javax.microedition.d.RecordReader;
import javax.microedition.d.RecordWriter;
import javax.microedition.support.ScreenManager;

/**
 * The game's script engine: variables, load progress and the running script.
 */
public final class ScriptEngine {
	/** Load steps in all. */
	public int loadSteps;
	/** Load steps done. */
	public int loadStepsDone;
	private final Hashtable<String, Integer> variables = new Hashtable<>();
	private Archive storage;
	private String[] script;
	private int line;
	private boolean paused;
	private int wait;

	public final int getVariable(String name) {
		Integer value = this.variables.get(name);
		// An unset variable reads 0.
		return value == null ? 0 : value;
	}

	public final void setVariable(String name, int value) {
		this.variables.put(name, value);
	}

	public final void writeVariables(RecordWriter out) throws IOException {
		// The count comes first, then name and value pairs; readVariables reads them in that
		// order.
		out.writeInt(this.variables.size());
		for (Map.Entry<String, Integer> e : this.variables.entrySet()) {
			out.writeUTF(e.getKey());
			out.writeInt(e.getValue());
		}
	}

	public final void readVariables(RecordReader in) {
		// Cleared first; if reading fails, the pairs read so far are kept.
		this.variables.clear();
		try {
			for (int i = in.readInt(); i > 0; i--) {
				setVariable(in.readUTF(), in.readInt());
			}
		} catch (IOException e) {
			Log.w("script", "variables: " + e);
		}
	}

	public final int getLoadSteps() {
		return this.loadSteps;
	}

	/** The archive the current level loads from. */
	public final Archive getArchive() {
		return this.storage;
	}

	/**
	 * Loads a level: the map file from the archive, under a loading screen.
	 */
	public static void loadLevel(String map, String archive) {
		ScriptEngine engine = GameMain.scriptEngine;
		// The archive is switched first, so scripts and actor files load from the new level.
		engine.storage = Archive.open(archive);
		engine.loadSteps = 0;
		engine.loadStepsDone = 0;
		ScreenManager.push(new LoadingScreen(), true);
		// The map command, then -199, both sent straight to the world, the same range run() hands
		// it.
		GameMain.world.handleEvent(new ScriptCommand(engine, "-198," + map), -198);
		GameMain.world.handleEvent(new ScriptCommand(engine, "-199"), -199);
	}

	/** Loads a script from the current archive and runs it. */
	public final void runScript(String file) {
		// A missing file leaves the current script running.
		byte[] text = this.storage.getBytes(file);
		if (text != null) {
			this.script = new String(text, StandardCharsets.UTF_8).split("\r?\n");
			this.line = 0;
			this.paused = false;
			this.wait = 0;
			// The first commands run at once instead of waiting for the next frame.
			update();
		}
	}

	/** Runs the current script until it pauses, waits or ends. */
	public final void update() {
		// Each update uses up one waited frame: a wait of 3 skips 3 updates.
		if (this.wait > 0) {
			this.wait--;
			return;
		}
		// Runs as many commands in one frame as it can, until a pause, a wait or the end.
		while (this.script != null && !this.paused && this.wait == 0) {
			if (this.line >= this.script.length) {
				this.script = null;
				return;
			}
			// The line moves on before the command runs, so a command that pauses resumes at the
			// next line.
			String text = this.script[this.line++].trim();
			if (text.length() > 0) {
				// The first field is the code; blank lines are skipped, and a code that isn't a
				// number throws.
				run(new ScriptCommand(this, text), Integer.parseInt(text.split(",")[0].trim()));
			}
		}
	}

	private void run(ScriptCommand command, int code) {
		// Codes -199 to -100 go to the world.
		if (code >= -199 && code <= -100) {
			GameMain.world.handleEvent(command, code);
		} else if (code == 1) {
			ScreenManager.push(new AchievementScreen(command), true);
		} else if (code == 2) {
			LoadingScreen.addMessages(command);
		} else if (code == 3) {
			// "3,name,value" sets a variable; a value that isn't a number sets 0.
			setVariable(command.getString(0), command.getInt(1, 0));
		}
	}

	/** Pauses the script. */
	public final void pause() {
		this.paused = true;
	}

	/** Resumes the script. */
	public final void resume() {
		this.paused = false;
	}

	/** Waits that many frames before the next command. */
	public final void waitFrames(int frames) {
		this.wait = frames;
	}

	/** Stops and drops the current script. */
	public final void stop() {
		this.script = null;
		this.paused = false;
		this.wait = 0;
	}

	/** True while no script runs. */
	public final boolean isIdle() {
		return this.script == null;
	}

	/** Plays the sound as the background music, unless sound is off. */
	public final void playMusic(String sound, int mode) {
		// While sound is off, the current bgm is left as it is.
		if (!Sound.isOff()) {
			GameMain.bgm = new Sound(sound, (byte) mode);
			GameMain.bgm.play();
		}
	}
}
