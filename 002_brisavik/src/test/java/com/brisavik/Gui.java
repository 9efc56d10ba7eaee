/*
 * waitFor polls a supplier every 50 ms, up to 200 times (about ten seconds), and treats null and
 * Boolean.FALSE as not ready yet. The other helpers find a showing window by type, search a
 * component tree depth-first including a JMenu's items, and click a button by its text on the
 * event thread. They also read and dismiss an option pane, and start a PHP built-in server that
 * the JVM then uses as its HTTP proxy.
 */
package com.brisavik;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helpers: find and work the program's windows as a user would, and start the portal stand-in. */
public class Gui {

	public static <T> T waitFor(String what, Supplier<T> found) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			T t = found.get();
			// Returns the found value itself, so a condition supplier yields TRUE and an object
			// supplier yields the object.
			if (t != null && !Boolean.FALSE.equals(t)) {
				return t;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Timed out waiting for " + what);
	}

	public static <T extends Window> T window(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}

	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
		// A JMenu keeps its items in its popup, not in getComponents, so they are reached through
		// getMenuComponents.
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for (Component child : children) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T t = find((Container) child, type, test);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	public static void click(Container c, String text) {
		// If no button has that text, b is null and the method reference below throws
		// NullPointerException at once. Otherwise the click is queued and this method does not
		// wait for it.
		final AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
		SwingUtilities.invokeLater(b::doClick);
	}

	/** The message of the option pane showing now, closed once read. */
	public static String takeMessage() throws InterruptedException {
		JDialog d = waitFor("a dialog", () -> window(JDialog.class));
		JOptionPane pane = find(d, JOptionPane.class, x -> true);
		String message = String.valueOf(pane.getMessage());
		SwingUtilities.invokeLater(d::dispose);
		waitFor("the dialog to close", () -> !d.isShowing());
		return message;
	}

	/** Starts the portal stand-in on the given port and points the JVM's HTTP proxy at it. */
	public static Process startPortal(int port) throws Exception {
		Process php = new ProcessBuilder("php", "-S", "127.0.0.1:" + port, "-t", new File("../stubs/portal").getPath())
				.redirectErrorStream(true).redirectOutput(new File("target/portal.log")).start();
		// Gives the server a second to start before any request goes to it.
		Thread.sleep(1000);
		// From here on, this JVM's plain-HTTP requests go through the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return php;
	}
}
