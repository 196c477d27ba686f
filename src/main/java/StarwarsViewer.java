/*
 * Runs the Starwars applet as a standalone program, with this frame acting as its stub and
 * context. NAME=VALUE command-line arguments become applet parameters, and a label under the
 * applet shows its status text. The constructor parses the arguments, wires the stub, lays out the
 * frame and makes it visible, and only then calls init and start. Closing the window stops and
 * destroys the applet and exits the JVM.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

// Steht für den Browser, der das Applet beherbergt: Fenster,
// Parameter und Statuszeile, sonst nichts.
public class StarwarsViewer extends Frame implements AppletStub, AppletContext {

    /**
     * Filled completely by the constructor before init, so every parameter is already present when
     * the applet reads it.
     */
    HashMap<String, String> parameter = new HashMap<String, String>();
    Label status = new Label();
    Starwars applet = new Starwars();

    // Baue das Fenster, starte das Applet mit NAME=WERT-Parametern
    public StarwarsViewer(String[] args) {
	for (String a : args) {
	    // Splits at the first '=', so "Text1=a=b" gives name Text1 and value a=b. An argument
	    // without '=' makes substring(0, -1) throw. A repeated name keeps its last value.
	    int i = a.indexOf('=');
	    parameter.put(a.substring(0, i), a.substring(i + 1));
	}
	setTitle(applet.getAppletInfo());
	// The stub must be set before init so that parameters are reachable through it when init runs.
	applet.setStub(this);
	add(applet, BorderLayout.CENTER);
	add(status, BorderLayout.SOUTH);
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		applet.stop();
		applet.destroy();
		System.exit(0);
	    }
	});
	pack();
	setVisible(true);   // createImage braucht ein sichtbares Fenster
	applet.init();
	applet.start();
    }

    public static void main(String[] args) {
	new StarwarsViewer(args);
    }

    public String getParameter(String name) {
	// Null for any name not given on the command line.
	return parameter.get(name);
    }

    public AppletContext getAppletContext() {
	return this;
    }

    public void appletResize(int width, int height) {
	// Setting the preferred size and packing again makes the frame grow or shrink to fit the new
	// applet size.
	applet.setPreferredSize(new Dimension(width, height));
	pack();
    }

    public void showStatus(String text) {
	status.setText(text);
    }

    // Der Rest wird nie gerufen
    public boolean isActive() { return false; }
    public URL getDocumentBase() { return null; }
    public URL getCodeBase() { return null; }
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return null; }
    public void showDocument(URL url) { }
    public void showDocument(URL url, String target) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
