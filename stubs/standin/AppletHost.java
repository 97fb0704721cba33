/*
 * Stand-in for the browser's Java plug-in, its part and no more: creates the applet, hands it the
 * page's name=value parameters through an AppletStub, calls init() and start(), and shows it in a
 * window of the applet's size.
 * Usage: AppletHost APPLET_CLASS [name=value ...]
 */
package standin;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

@SuppressWarnings("removal")
public class AppletHost {

	public static void main(String[] args) throws Exception {
		String[] params = new String[args.length - 1];
		System.arraycopy(args, 1, params, 0, params.length);
		JApplet applet = load(args[0], params);
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame(args[0]);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			applet.setPreferredSize(applet.getSize());
			frame.add(applet);
			frame.pack();
			frame.setVisible(true);
		});
	}

	/** Creates the applet with the given name=value parameters and calls init() and start(). */
	public static JApplet load(String className, String... params) throws Exception {
		Map<String, String> values = new HashMap<>();
		for (String param : params) {
			values.put(param.substring(0, param.indexOf('=')), param.substring(param.indexOf('=') + 1));
		}
		JApplet applet = (JApplet) Class.forName(className).getDeclaredConstructor().newInstance();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			// A plug-in gives the page's URLs here and a context below; this stub gives null for
			// all three.
			public URL getDocumentBase() {
				return null;
			}

			public URL getCodeBase() {
				return null;
			}

			public String getParameter(String name) {
				return values.get(name);
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		applet.init();
		applet.start();
		return applet;
	}
}
