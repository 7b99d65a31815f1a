package javax.microedition.d;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;

import javax.microedition.midlet.MIDlet;

/**
 * Writes one named record of the app's private storage; the record is stored on close.
 */
public final class RecordWriter {
	private final String name;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(this.buffer);

	public RecordWriter(String name) {
		this.name = name;
	}

	public final void writeInt(int v) throws IOException {
		this.out.writeInt(v);
	}

	public final void writeByte(int v) throws IOException {
		this.out.writeByte(v);
	}

	public final void writeUTF(String s) throws IOException {
		this.out.writeUTF(s);
	}

	public final void close() throws IOException {
		try (FileOutputStream file = MIDlet.context.openFileOutput(this.name, Context.MODE_PRIVATE)) {
			file.write(this.buffer.toByteArray());
		}
	}
}
