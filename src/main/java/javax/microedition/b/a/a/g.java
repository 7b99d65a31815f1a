package javax.microedition.b.a.a;

import com.sy.achievement.AchievementScreen;
import com.sy.main.dx0061.GameMain;
import com.sy.screen.LoadingScreen;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;

import javax.microedition.a.d;
import javax.microedition.d.h;
import javax.microedition.support.ScreenManager;

/**
 * The game's script engine: variables, load progress and the running script.
 */
public final class g {
	/** Load steps in all. */
	public int a;
	/** Load steps done. */
	public int b;
	private final Hashtable<String, Integer> variables = new Hashtable<>();
	private d storage;
	private String[] script;
	private int line;
	private boolean paused;
	private int wait;

	public final int a(String name) {
		Integer value = this.variables.get(name);
		return value == null ? 0 : value;
	}

	public final void a(String name, int value) {
		this.variables.put(name, value);
	}

	public final void a(h out) throws IOException {
		out.a(this.variables.size());
		for (Map.Entry<String, Integer> e : this.variables.entrySet()) {
			out.a(e.getKey());
			out.a(e.getValue());
		}
	}

	public final void a(javax.microedition.d.g in) {
		this.variables.clear();
		try {
			for (int i = in.d(); i > 0; i--) {
				a(in.e(), in.d());
			}
		} catch (IOException e) {
			javax.microedition.a.e.b("script", "variables: " + e);
		}
	}

	public final int m() {
		return this.a;
	}

	/** The archive the current level loads from. */
	public final d j() {
		return this.storage;
	}

	/**
	 * Loads a level: the map file from the archive, under a loading screen.
	 */
	public static void a(String map, String archive) {
		g engine = GameMain.scriptEngine;
		engine.storage = d.a(archive);
		engine.a = 0;
		engine.b = 0;
		ScreenManager.push(new LoadingScreen(), true);
		GameMain.world.handleEvent(new f(engine, "-198," + map), -198);
		GameMain.world.handleEvent(new f(engine, "-199"), -199);
	}

	/** Loads a script from the current archive and runs it. */
	public final void e(String file) {
		byte[] text = this.storage.d(file);
		if (text != null) {
			this.script = new String(text, StandardCharsets.UTF_8).split("\r?\n");
			this.line = 0;
			this.paused = false;
			this.wait = 0;
			a();
		}
	}

	/** Runs the current script until it pauses, waits or ends. */
	public final void a() {
		if (this.wait > 0) {
			this.wait--;
			return;
		}
		while (this.script != null && !this.paused && this.wait == 0) {
			if (this.line >= this.script.length) {
				this.script = null;
				return;
			}
			String text = this.script[this.line++].trim();
			if (text.length() > 0) {
				run(new f(this, text), Integer.parseInt(text.split(",")[0].trim()));
			}
		}
	}

	private void run(f command, int code) {
		if (code >= -199 && code <= -100) {
			GameMain.world.handleEvent(command, code);
		} else if (code == 1) {
			ScreenManager.push(new AchievementScreen(command), true);
		} else if (code == 2) {
			LoadingScreen.addMessages(command);
		} else if (code == 3) {
			a(command.c(0), command.b(1, 0));
		}
	}

	/** Pauses the script. */
	public final void e() {
		this.paused = true;
	}

	/** Resumes the script. */
	public final void d() {
		this.paused = false;
	}

	/** Waits that many frames before the next command. */
	public final void a(int frames) {
		this.wait = frames;
	}

	/** Stops and drops the current script. */
	public final void l() {
		this.script = null;
		this.paused = false;
		this.wait = 0;
	}

	/** True while no script runs. */
	public final boolean h() {
		return this.script == null;
	}

	/** Plays the sound as the background music, unless sound is off. */
	public final void b(String sound, int mode) {
		if (!javax.microedition.c.b.a()) {
			GameMain.bgm = new javax.microedition.c.b(sound, (byte) mode);
			GameMain.bgm.b();
		}
	}
}
