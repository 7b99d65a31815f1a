package javax.microedition.c;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

/**
 * A sound from a resource; type 1 loops.
 */
public final class Sound {
	private final String resource;
	private final byte type;
	private MediaPlayer player;

	public Sound(String resource, byte type) {
		this.resource = resource;
		this.type = type;
	}

	/**
	 * True when sound is off: the ringer mode is not normal.
	 */
	public static boolean isOff() {
		AudioManager audio = (AudioManager) MIDlet.context.getSystemService(Context.AUDIO_SERVICE);
		return audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
	}

	public final void play() {
		try (InputStream in = Sound.class.getResourceAsStream(this.resource)) {
			File copy = new File(MIDlet.context.getCacheDir(), this.resource.replace('/', '_'));
			if (!copy.exists()) {
				try (FileOutputStream out = new FileOutputStream(copy)) {
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				}
			}
			if (this.player != null) {
				this.player.release();
			}
			this.player = new MediaPlayer();
			this.player.setDataSource(copy.getPath());
			this.player.setLooping(this.type == 1);
			this.player.prepare();
			this.player.start();
		} catch (Exception e) {
			Log.w("sound", this.resource + ": " + e);
		}
	}
}
