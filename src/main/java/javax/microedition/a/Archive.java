/*
 * Maps an archive name to a classpath folder and reads files from it as bytes, images, number
 * fonts or tables. Instances are cached per name with any leading slash ignored, so
 * open("/system.z1") and open("system.z1") share one, and reading softKey.png from it loads the
 * resource /system.z1/softKey.png.
 */
package javax.microedition.a;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.support.Image;
import javax.microedition.support.NumberFont;

/**
 * A resource archive: a folder of that name on the classpath.
 */
public final class Archive {
	private static final HashMap<String, Archive> opened = new HashMap<>();
	private final String name;
	private final String folder;

	private Archive(String name) {
		this.name = name;
		// The folder keeps one slash on each side, whatever form the name came in.
		this.folder = "/" + strip(name) + "/";
	}

	private static String strip(String file) {
		return file.startsWith("/") ? file.substring(1) : file;
	}

	public static Archive open(String name) {
		Archive archive = opened.get(strip(name));
		if (archive == null) {
			archive = new Archive(name);
			opened.put(strip(name), archive);
		}
		return archive;
	}

	public final String getName() {
		return this.name;
	}

	public final boolean exists(String file) {
		return Archive.class.getResource(this.folder + strip(file)) != null;
	}

	/**
	 * The file's bytes; null when it is missing.
	 */
	public final byte[] getBytes(String file) {
		try (InputStream in = Archive.class.getResourceAsStream(this.folder + strip(file))) {
			if (in == null) {
				// A missing file is logged and gives null; a read error gives null without a log.
				Log.w("archive", this.name + " has no " + file);
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException ex) {
			return null;
		}
	}

	public final Image getImage(String file) {
		byte[] data = getBytes(file);
		// A missing file gives a null image rather than an error.
		return data == null ? null : Image.createImage(data);
	}

	public final NumberFont getNumberFont(String file) {
		return new NumberFont(getImage(file));
	}

	public final Table getTable(String file) {
		return new Table(getBytes(file));
	}
}
