package javax.microedition.d;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.midlet.MIDlet;

/**
 * Reads one named record of the app's private storage.
 */
public final class RecordReader {
	private final DataInputStream in;

	public RecordReader(String name) throws IOException {
		this.in = new DataInputStream(MIDlet.context.openFileInput(name));
	}

	public final int readInt() throws IOException {
		return this.in.readInt();
	}

	public final byte readByte() throws IOException {
		return this.in.readByte();
	}

	public final String readUTF() throws IOException {
		return this.in.readUTF();
	}

	public final void close() throws IOException {
		this.in.close();
	}
}
