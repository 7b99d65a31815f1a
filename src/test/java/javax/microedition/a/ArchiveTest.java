/*
 * Checks archive reads of images and spreadsheet tables, and that a record written under a name
 * reads back the same values.
 */
package javax.microedition.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.d.RecordReader;
import javax.microedition.d.RecordWriter;
import javax.microedition.midlet.MIDlet;
import javax.microedition.support.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import javax.microedition.SandboxRunner;

@RunWith(SandboxRunner.class)
public class ArchiveTest {
	@Test
	public void archiveGivesImagesTablesAndTellsMissingFiles() {
		Archive archive = Archive.open("/system.z1");
		// A leading slash makes no difference to a name, here and in exists.
		assertEquals(archive, Archive.open("system.z1"));
		Image logo = archive.getImage("logo.png");
		assertEquals(300, logo.getWidth());
		assertEquals(150, logo.getHeight());
		assertTrue(archive.exists("/map.xls"));
		assertFalse(archive.exists("nothing.xls"));

		Table maps = archive.getTable("/map.xls");
		// Rows count from 0, so row 7 is the last of the 8.
		assertEquals(8, maps.rowCount);
		assertEquals(1, maps.getInt(0, 1));
		assertEquals(311, maps.getRow(7).getInt(1));
		assertEquals(2, maps.getString(0, 6).split(",").length);
		// A column past the row's end reads as 0 rather than failing.
		assertEquals(0, maps.getRow(0).getInt(99));
	}

	@Test
	public void recordWrittenIsReadBack() throws Exception {
		Robolectric.buildActivity(MIDlet.class).setup();
		RecordWriter out = new RecordWriter("save");
		out.writeInt(-42);
		out.writeByte(7);
		out.writeUTF("第一关");
		// Closed before the reader opens the same name; values come back in the order written:
		// int, byte, then UTF string.
		out.close();
		RecordReader in = new RecordReader("save");
		assertEquals(-42, in.readInt());
		assertEquals(7, in.readByte());
		assertEquals("第一关", in.readUTF());
		in.close();
	}
}
