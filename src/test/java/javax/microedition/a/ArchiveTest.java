package javax.microedition.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.d.g;
import javax.microedition.d.h;
import javax.microedition.midlet.MIDlet;
import javax.microedition.support.m;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import javax.microedition.SandboxRunner;

@RunWith(SandboxRunner.class)
public class ArchiveTest {
	@Test
	public void archiveGivesImagesTablesAndTellsMissingFiles() {
		d archive = d.a("/system.z1");
		assertEquals(archive, d.a("system.z1"));
		m logo = archive.b("logo.png");
		assertEquals(300, logo.d());
		assertEquals(150, logo.e());
		assertTrue(archive.e("/map.xls"));
		assertFalse(archive.e("nothing.xls"));

		c maps = archive.g("/map.xls");
		assertEquals(8, maps.a);
		assertEquals(1, maps.d(0, 1));
		assertEquals(311, maps.a(7).d(1));
		assertEquals(2, maps.a(0, 6).split(",").length);
		assertEquals(0, maps.a(0).d(99));
	}

	@Test
	public void recordWrittenIsReadBack() throws Exception {
		Robolectric.buildActivity(MIDlet.class).setup();
		h out = new h("save");
		out.a(-42);
		out.c(7);
		out.a("第一关");
		out.close();
		g in = new g("save");
		assertEquals(-42, in.d());
		assertEquals(7, in.b());
		assertEquals("第一关", in.e());
		in.close();
	}
}
