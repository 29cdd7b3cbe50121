import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Test helper: the host's part for one page, its AppletStub and AppletContext, and one frame of
 * Game's loop as GameApp.run() drives it.
 */
class Page implements AppletStub, AppletContext {
	final Map<String, String> params = new HashMap<>();
	final Map<String, Applet> applets = new HashMap<>();
	final URL base;
	private final Frame frame = new Frame();

	Page() throws Exception {
		this(new File("web/index.html").toURI().toURL());
	}

	Page(URL base) {
		this.base = base;
		frame.setLayout(null);
		frame.addNotify();
	}

	/** Adds the applet to the page and gives it a display, as the browser does before init(). */
	<T extends Applet> T add(String name, T applet, int w, int h) {
		applet.setStub(this);
		applet.setBounds(0, 0, w, h);
		frame.add(applet);
		applets.put(name, applet);
		return applet;
	}

	/** init() by the host, then what run() does before its loop. */
	Game startGame() {
		Game game = add("game", new Game(), 480, 480);
		game.init();
		game.runMaeshori();
		game.startTitle();
		return game;
	}

	/** The game after Space on the title and a click in the count-down. */
	Game playing() {
		Game game = startGame();
		key(game, KeyEvent.VK_SPACE, true);
		frame(game);
		click(game);
		frame(game);
		return game;
	}

	static void frame(Game g) {
		g.handleKeyboard();
		switch (g.mode) {
			case GameApp.MODE_TITLE: g.runTitle(); break;
			case GameApp.MODE_GAME: g.runGame(); break;
			case GameApp.MODE_STAGE_START: g.runStageStart(); break;
			case GameApp.MODE_GAMEOVER: g.runGameOver(); break;
		}
		g.paintOffscreen();
	}

	static void key(GameApp g, int code, boolean down) {
		KeyEvent e = new KeyEvent(g, down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		if (down) g.keyPressed(e); else g.keyReleased(e);
	}

	/** Press and release across two frames: P and S act on release. */
	static void tap(Game g, int code) {
		key(g, code, true);
		frame(g);
		key(g, code, false);
		frame(g);
	}

	static void click(GameApp g) {
		g.mousePressed(new MouseEvent(g, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int w, int h) { }

	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return applets.get(name); }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(applets.values()); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
