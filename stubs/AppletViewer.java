// STAND-IN for the browser's applet runtime, which no registry serves and JDK 17 no longer ships
// (no appletviewer). It does the host's part and no more: reads a page, creates each <applet>,
// gives it an AppletStub and the page's shared AppletContext, shows them in one Frame, then calls
// init() and start() on each. Run: java -cp target/classes stubs/AppletViewer.java web/index.html
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletViewer implements AppletContext {
	private static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

	private final Map<String, Applet> applets = new LinkedHashMap<>();

	public static void main(String[] args) throws Exception {
		URL page = args[0].contains("://") ? new URL(args[0]) : new File(args[0]).toURI().toURL();
		String html;
		try (InputStream in = page.openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		AppletViewer context = new AppletViewer();
		Frame frame = new Frame(page.toString());
		Panel panel = new Panel(null);
		int width = 0, height = 0;
		Matcher m = APPLET.matcher(html);
		while (m.find()) {
			Map<String, String> attrs = attributes(m.group(1));
			Map<String, String> params = new HashMap<>();
			Matcher p = PARAM.matcher(m.group(2));
			while (p.find()) {
				Map<String, String> param = attributes(p.group(1));
				params.put(param.get("name"), param.get("value"));
			}
			String code = attrs.get("code").replaceFirst("\\.class$", "");
			Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
			applet.setStub(new Stub(page, params, context));
			int w = Integer.parseInt(attrs.get("width")), h = Integer.parseInt(attrs.get("height"));
			applet.setBounds(0, height, w, h);
			panel.add(applet);
			context.applets.put(attrs.getOrDefault("name", code), applet);
			width = Math.max(width, w);
			height += h;
		}
		panel.setPreferredSize(new Dimension(width, height));
		frame.add(panel);
		frame.pack();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				context.applets.values().forEach(Applet::stop);
				context.applets.values().forEach(Applet::destroy);
				System.exit(0);
			}
		});
		frame.setVisible(true);
		context.applets.values().forEach(Applet::init);
		context.applets.values().forEach(Applet::start);
	}

	private static Map<String, String> attributes(String tag) {
		Map<String, String> attrs = new HashMap<>();
		Matcher m = ATTR.matcher(tag);
		while (m.find()) {
			attrs.put(m.group(1).toLowerCase(), m.group(2));
		}
		return attrs;
	}

	/** Each applet's stub: the page's URL as both bases, and that applet's own params. */
	private static class Stub implements AppletStub {
		private final URL page;
		private final Map<String, String> params;
		private final AppletContext context;

		Stub(URL page, Map<String, String> params, AppletContext context) {
			this.page = page;
			this.params = params;
			this.context = context;
		}

		/**
		 * Always true here; in a browser an applet is active only from just before start until
		 * just before stop.
		 */
		public boolean isActive() { return true; }
		public URL getDocumentBase() { return page; }
		/**
		 * Returns the page's own URL and ignores any codebase attribute, where a browser gives the
		 * directory that holds the applet.
		 */
		public URL getCodeBase() { return page; }
		public String getParameter(String name) { return params.get(name); }
		public AppletContext getAppletContext() { return context; }
		public void appletResize(int width, int height) { }
	}

	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return applets.get(name); }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(applets.values()); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	/**
	 * Prints the status to standard output, where a browser shows it in a status line.
	 */
	public void showStatus(String status) { System.out.println(status); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
