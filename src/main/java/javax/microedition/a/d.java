package javax.microedition.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.support.f;
import javax.microedition.support.m;

/**
 * A resource archive: a folder of that name on the classpath.
 */
public final class d {
	private static final HashMap<String, d> opened = new HashMap<>();
	private final String name;
	private final String folder;

	private d(String name) {
		this.name = name;
		this.folder = "/" + strip(name) + "/";
	}

	private static String strip(String file) {
		return file.startsWith("/") ? file.substring(1) : file;
	}

	public static d a(String name) {
		d archive = opened.get(strip(name));
		if (archive == null) {
			archive = new d(name);
			opened.put(strip(name), archive);
		}
		return archive;
	}

	public final String a() {
		return this.name;
	}

	public final boolean e(String file) {
		return d.class.getResource(this.folder + strip(file)) != null;
	}

	/**
	 * The file's bytes; null when it is missing.
	 */
	public final byte[] d(String file) {
		try (InputStream in = d.class.getResourceAsStream(this.folder + strip(file))) {
			if (in == null) {
				e.b("archive", this.name + " has no " + file);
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

	public final m b(String file) {
		byte[] data = d(file);
		return data == null ? null : m.a(data);
	}

	public final f f(String file) {
		return new f(b(file));
	}

	public final c g(String file) {
		return new c(d(file));
	}
}
