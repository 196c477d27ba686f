/*
 * Drives the Starwars applet through StarwarsViewer windows and checks its loaded state, rendered
 * frames and mouse handling. Each window is opened via open, which records it so that close can
 * stop each applet and dispose its frame after every test. frames halts the animation thread and
 * then calls scroll directly to inspect the pixels of each step.
 */
import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;

// Starwars, wie StarwarsViewer es beherbergt (braucht ein Display, z.B. xvfb-run)
public class StarwarsTest {

    ArrayList<StarwarsViewer> fenster = new ArrayList<StarwarsViewer>();

    StarwarsViewer open(String... args) {
	StarwarsViewer v = new StarwarsViewer(args);
	fenster.add(v);
	return v;
    }

    @After
    public void close() {
	for (StarwarsViewer v : fenster) {
	    v.applet.stop();
	    v.dispose();
	}
    }

    static boolean schwarz(int[] pixel) {
	for (int p : pixel) {
	    // -16777216 equals 0xff000000, the same opaque black that frames treats as background, so
	    // the method is true when any pixel of the row is that black.
	    if (p == -16777216) return true;
	}
	return false;
    }

    // Zahl der Bilder eines Zyklus, in denen gelbe Schrift steht
    int frames(String... args) throws Exception {
	Starwars a = open(args).applet;
	// The thread is kept before stop and then joined, so the scroll calls below run only on this
	// thread and nothing changes the screen array concurrently.
	Thread t = a.runner;
	a.stop();
	t.join();
	int n = 0;
	for (int k = 0; k < 400; k++) {
	    a.scroll();
	    boolean gemalt = false;
	    for (int p : a.screen) {
		if (p != 0xff000000) {
		    assertEquals(0, p & 0xff);
		    // Any non-background pixel must have zero blue and equal red and green. Because >>
		    // binds tighter than &, 0xffc8c800 passes, with red and green both 0xc8.
		    assertEquals(p >> 16 & 0xff, p >> 8 & 0xff);
		    gemalt = true;
		}
	    }
	    if (gemalt) n++;
	}
	return n;
    }

    MouseEvent maus(Starwars a, int id) {
	return new MouseEvent(a, id, System.currentTimeMillis(), 0,
			      10, 10, 1, false);
    }

    @Test
    public void load() {
	Starwars a = open("Text1=A long time ago", "Text2=in a galaxy far,",
			  "Text3=far away....", "Text5=not read",
			  "FontName=Serif", "FontStyle=BOLD",
			  "FontSize=20").applet;
	// Text4 is missing, so only three lines count and Text5 is never loaded; the fourth row gets
	// no black pixels.
	assertEquals(3, a.pmax);
	for (int i = 0; i < 3; i++) assertTrue(schwarz(a.spix[i]));
	assertFalse(schwarz(a.spix[3]));
	assertEquals(new Font("Serif", Font.BOLD, 20), a.F1);
	// The red ramp rises from 0 at index 0 to 255 at index 99 and stays at 255 at index 100, while
	// palette entry 199 has red 0.
	assertEquals(0, a.palette_r[0]);
	assertEquals(255, a.palette_r[99]);
	assertEquals(255, a.palette_r[100]);
	assertEquals(0, a.palette[199].getRed());

	a = open("Text1=x", "FontName=Serif", "FontStyle=FETT",
		 "FontSize=12").applet;
	// An unknown style name falls back to PLAIN.
	assertEquals(Font.PLAIN, a.F1.getStyle());

	// ohne FontStyle und FontSize: Standardstil und -größe
	a = open("Text1=x").applet;
	assertEquals(Font.PLAIN, a.F1.getStyle());
	assertEquals(12, a.F1.getSize());
	assertTrue(schwarz(a.spix[0]));
    }

    @Test
    public void scroll() throws Exception {
	int eine = frames("Text1=A long time ago", "FontName=Serif",
			  "FontStyle=PLAIN", "FontSize=20");
	int drei = frames("Text1=A long time ago", "Text2=in a galaxy far,",
			  "Text3=far away....", "FontName=Serif",
			  "FontStyle=PLAIN", "FontSize=20");
	assertTrue(eine > 0);
	// More text lines keep non-background pixels on screen for more of the 400 steps.
	assertTrue(drei > eine);
    }

    @Test
    public void pause() throws Exception {
	Starwars a = open("Text1=A", "FontName=Serif", "FontStyle=PLAIN",
			  "FontSize=20").applet;
	Thread t = a.runner;
	assertTrue(t.isAlive());
	// A press ends the runner thread within two seconds, and a second press starts a new runner.
	a.dispatchEvent(maus(a, MouseEvent.MOUSE_PRESSED));
	t.join(2000);
	assertFalse(t.isAlive());
	a.dispatchEvent(maus(a, MouseEvent.MOUSE_PRESSED));
	assertTrue(a.runner.isAlive());
    }

    @Test
    public void status() {
	StarwarsViewer v = open("Text1=A", "FontName=Serif",
				"FontStyle=PLAIN", "FontSize=20");
	// Moving the mouse into the applet puts its info text in the status label, the same text the
	// frame uses as its title.
	v.applet.dispatchEvent(maus(v.applet, MouseEvent.MOUSE_ENTERED));
	assertEquals("Starwars Scroller by Max Beispiel", v.status.getText());
	assertEquals("Starwars Scroller by Max Beispiel", v.getTitle());
    }
}
