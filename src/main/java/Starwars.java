/*
 * Renders up to five applet text lines as a perspective crawl that recedes toward a vanishing
 * point. At startup, each line is drawn once into an offscreen image and its pixels are grabbed
 * into spix. A background thread then calls scroll every delay milliseconds. scroll projects every
 * black text pixel into the screen buffer as a tilted 3D point and wraps the buffer in a new image
 * for paint. Mouse clicks toggle the thread on and off through the frozen flag.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Random;

public class Starwars extends Applet implements Runnable {

    int delay = 50;
    boolean frozen = false;
    final static int hoehe = 100;
    final static int breite = 300;
    final static int shoehe = 24;
    final static int sbreite = breite;

    /**
     * One flat row-major pixel array per text line, each sbreite by shoehe, filled by init_Schrift
     * at the same index as ptext.
     */
    int[][] spix = new int[5][shoehe * sbreite];
    int[] screen = new int[breite * hoehe];
    int sfeld = sbreite * shoehe;
    int[][] zweidspix = new int[sbreite][shoehe];

    Image offscreenimage;
    Image img;
    Graphics offscreeng;
    Thread runner;
    int x, x2;
    int z2 = 1;
    int Schriftgroesse;
    int palette_r[] = new int[200];
    int palette_g[] = new int[200];
    int palette_b[] = new int[200];

    Color palette[] = new Color[200];
    int index, t;
    int zaehler = 4;
    int zaehler2, pmax = 1;

    Font F1;
    String ptext[] = new String[10];
    String Schriftart;
    String Schriftattribut;

    /**
     * Builds a grey ramp from black up to white over indices 0 to 99 and back down over 100 to
     * 199; the factor 2.575757 is about 255/99. Index 99 is forced to 255 because 99 * 2.575757
     * truncates to 254.
     */
    public void setzepalette() {
	for (int i = 0; i <= 99; i++) {
	    palette[i] = new Color((int)(i * 2.575757), (int)(i * 2.575757),
				   (int)(i * 2.575757));
	    palette_r[i] = palette_g[i] = palette_b[i] =
		(int)(i * 2.575757);
	}
	for (int i = 100; i <= 199; i++) {
	    palette[i] = new Color((int)(255 - (i - 100) * 2.575757),
				   (int)(255 - (i - 100) * 2.575757),
				   (int)(255 - (i - 100) * 2.575757));
	    palette_r[i] = palette_g[i] = palette_b[i] =
		(int)(255 - (i - 100) * 2.575757);
	}
	palette_r[99] = palette_g[99] = palette_b[99] = 255;
    }

    public void init_Schrift(Font f, String text, int index) {
	PixelGrabber pg;
	int startx = 0;       // x-Koordinate vom Start
	int starty;           // y-Koordinate vom Start
	int breite_n = 0;     // Breite des neuen Bildes
	int length = 0;
	FontMetrics fm = getFontMetrics(f);

	length = text.length();
	char[] charArray = new char[length];
	text.getChars(0, length, charArray,0);
	// Berechne die notwendige Breite für das Schriftbild
	for (int i=0; i <= length - 1; i ++) {
	    breite_n = breite_n + fm.charsWidth(charArray,i,1);
	}
	// Lege die Start-x-Koordinate fest
	startx = ((sbreite - breite_n) / 2);
	if (startx < 0) startx = 0;
	starty = fm.getAscent();
	Image schrift = createImage(sbreite,shoehe);
	Graphics offg = schrift.getGraphics();
	// Erzeuge das neue Bild
	offg.setFont(f);
	// The red background makes only the black glyph pixels match the black test in scroll.
	offg.setColor(Color.red);
	offg.fillRect(0,0,sbreite,shoehe); // Leeres Bild als Hintergrund
	offg.setColor(Color.black);        // Schreibe den Text

	offg.drawString(text, startx, starty - 4);

	// Pixel-Array spix erzeugen
	pg = new PixelGrabber(schrift, 0, 0, sbreite, shoehe,
			      spix[index], 0, sbreite);
	try {
	    pg.grabPixels();
	} catch (InterruptedException e) {
	    System.err.println("interrupted waiting for pixels!");
	}
    }

    /**
     * z2 counts 2 to 400 and then wraps to 1, so the whole crawl repeats. The buffer is reset to
     * palette entry 0, which is opaque black.
     */
    public void scroll() {
	z2 = z2 + 1;
	if (z2 == 401) z2 = 1;
	// Lösche Bild
	for (int i = 0; i < (breite * hoehe); i++) {
	    screen[i] = 0xff000000 |
		(palette_r[0]<<16) | (palette_g[0]<<8) | palette_b[0];
	}

	// Erzeuge aus dem Array spix dreidimensionale Koordinaten
	// (x,y,z) und zeichne diese jeweils mit DreiDPunkt

	for (int i = 0; i < sfeld; i++) {
	    for (int j = 0; j < pmax; j++) {
		if (spix[pmax - 1 - j][i] == -16777216) {  // schwarze Farbe
		    // Depth grows with z2 and with lower text rows, and each line j sits 40 units further
		    // back. Example: row 0, z2 = 300, j = 0 gives 24 - 0 + 300 - 200 = 124. Only depths 1
		    // to 199 are drawn. Colour 255 - y dims from yellow toward black with distance.
		    int y = shoehe - (i / sbreite) + z2 - (200 - j * 40);
		    if ((y > 0) && (y < 200)){
			DreiDPunkt(i % sbreite, hoehe, y, 150, -50, -150,
				   0xff000000 |
				   ((255 - y)<<16) | ((255 - y)<<8));
		    }
		}
	    }
	}
	offscreenimage =
	    createImage(new MemoryImageSource(breite, hoehe, screen,
						      0, breite));
    }

    public void init() {
	Random generator = new Random();
	boolean ptext_gefuellt = false;

	// Hole Parameter
	pmax = 5;
	// Prüfe, welche Textparameter gefüllt sind
	for (int i = 1; i <= 5; i++) {
	    // pmax becomes the count of Text1, Text2, … parameters before the first missing one. It
	    // stays 5 if all are present.
	    ptext[i-1] =
		getParameter("Text" + String.valueOf(i));
	    if (ptext[i-1] == null && ptext_gefuellt == false) {
		pmax = i - 1;
		ptext_gefuellt = true;
	    }
	}

	// Lösche Bild
	for (int i = 0; i < (breite * hoehe); i++) {
	    screen[i] = 0xff000000 |
		(palette_r[0]<<16) | (palette_g[0]<<8) | palette_b[0];
	}

	// Parameter für die Schriftart holen
	Schriftart = getParameter("FontName");
	Schriftattribut = getParameter("FontStyle");
	int stil;
	if (Schriftattribut == null
	    || Schriftattribut.equalsIgnoreCase("PLAIN")) stil = Font.PLAIN;
	else
	    if (Schriftattribut.equalsIgnoreCase("BOLD")) stil = Font.BOLD;
	    else
		if (Schriftattribut.equalsIgnoreCase("ITALIC"))
		    stil = Font.ITALIC;
	    else stil = Font.PLAIN;                  // Standardstil
	String groesse = getParameter("FontSize");
	// A non-numeric FontSize makes parseInt throw NumberFormatException.
	Schriftgroesse = (groesse == null) ? 12   // Standardgröße
	    : Integer.parseInt(groesse);
	F1 = new Font(Schriftart, stil, Schriftgroesse);
	// Palette erzeugen
	setzepalette();
	// Erzeuge für jede Zeile das Schriftarray spix
	for (int i = 0; i <= pmax - 1; i++) {
	    init_Schrift(F1,ptext[i],i);
	}

	// Applet-Parameter
	resize(breite * 3, hoehe * 3);  // Größe des Applet
	setBackground(Color.white);     // Hintergrundfarbe
	setForeground(Color.green);     // Schriftfarbe
	offscreenimage = createImage(breite, hoehe);
	offscreeng = offscreenimage.getGraphics();
    }

    public void start() {
	if (!frozen) {
	    if (runner == null) {
		runner = new Thread(this);
	    }
	    runner.start();
	}
    }

    public void stop() {
	runner = null;
    }

    public void run() {
	// Erhöhe Priorität
	Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
	long tm = System.currentTimeMillis();

	// The loop ends as soon as stop replaces runner, so an old thread exits on its own. tm
	// advances by a fixed delay, so a slow frame shortens the next sleep, and the sleep never
	// drops below 0.
	while (Thread.currentThread() == runner) {
	    scroll();
	    repaint();

	    try {
		x2++;
		tm += delay;
		Thread.sleep(Math.max(0,
				      tm - System.currentTimeMillis()));
	    } catch (InterruptedException e) {
	    }
	}
    }

    // Elementare Funktion für das dreidimensionale Zeichnen
    public int px(int x, int z, int znull, int z1) {
	// Perspective division with the eye at depth z. Example: x = 150, z = -150, znull = 150, z1 =
	// 100 gives (-22500 - 15000) / -250 = 150, so the centre column stays centred at any depth.
	return ((x * z) - (znull * z1)) / (z - z1);
    }

    public int py(int y, int z, int znull, int z1) {
	// With y = 100, z = -150 and znull = -50, depth 0 maps to row 100 and depth 100 maps to row
	// 40. Further points rise toward row -50.
	return ((y * z) - (znull * z1)) / (z - z1);
    }
    // Realisiere Festkamera-Ansatz

    public void DreiDPunkt(int x,int y,int z,int vx,int vy,int vz,int color) {
	int px = px(x, vz, vx, z);
	int py = py(y, vz, vy, z);
	screen[px + (py * breite)] = color;
    }

    public boolean mouseDown(Event e, int x, int y) {
	// A click while frozen creates and starts a fresh thread. Otherwise it parks the animation;
	// start also refuses to resume while frozen.
	if (frozen) {
	    frozen = false;
	    start();
	} else {
	    frozen = true;
	    stop();
	}
	return true;
    }

    public boolean mouseEnter(Event e, int x, int y) {
	showStatus("Starwars Scroller by Max Beispiel");
	return true;
    }

    public String getAppletInfo() {
	return "Starwars Scroller by Max Beispiel";
    }

    public void update(Graphics g) {
	// Skipping the default clear-then-paint avoids flicker, because the full-frame image covers
	// its area.
	paint(g);
    }

    public void paint(Graphics g) {
	g.drawImage(offscreenimage, 0, 0, this);
    }
}
