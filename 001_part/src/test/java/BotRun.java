import com.brisavik.Gui;
import com.brisavik.bot.Bot;
import com.brisavik.ui.MainWindow;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: the main window (behind the licence check), bots on the game client's jar as the
 * build makes it, the test scripts in ./scripts, and the lines the program prints.
 */
public class BotRun {

	/**
	 * Every line printed to System.out once window() has run, without its newline.
	 */
	static final List<String> printed = Collections.synchronizedList(new ArrayList<String>());
	private static MainWindow window;

	static synchronized MainWindow window() throws Exception {
		if (window == null) {
			File scripts = new File("scripts");
			scripts.mkdirs();
			// The compiled test scripts go into ./scripts, where the script list is read from.
			for (Class<?> script : new Class<?>[] { Looper.class, ApiProbe.class }) {
				String name = script.getName() + ".class";
				Files.copy(script.getResourceAsStream("/" + name), new File(scripts, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			// Not a class, so the selector reports it (ScriptsIT checks the message).
			Files.write(new File(scripts, "readme.txt").toPath(), "not a script".getBytes());
			Gui.startPortal(18003);
			final PrintStream out = System.out;
			// Tees the output: each byte still reaches the real System.out, and (char) b keeps
			// only single-byte text whole.
			System.setOut(new PrintStream(new OutputStream() {
				private final StringBuilder line = new StringBuilder();

				public synchronized void write(int b) {
					out.write(b);
					if (b == '\n') {
						printed.add(line.toString());
						line.setLength(0);
					} else {
						line.append((char) b);
					}
				}
			}, true));
			// Built after System.out is replaced, so lines printed while the window starts are
			// caught too.
			window = new MainWindow();
			window.setVisible(true);
			JTabbedPane tabs = Gui.find(window, JTabbedPane.class, t -> true);
			SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab("Bots")));
		}
		return window;
	}

	/** Bot > New bot, as a user would: the new foreground bot, once its window shows. */
	static Bot newBot() throws Exception {
		// Compared by identity, so newBot waits for a bot other than the one in front before the
		// click.
		final Bot before = MainWindow.getForegroundBot();
		Gui.click(window().getJMenuBar(), "New bot");
		return Gui.waitFor("a new bot", () -> {
			Bot bot = MainWindow.getForegroundBot();
			return bot != before && bot != null && bot.isShowing() ? bot : null;
		});
	}

	static void waitPrinted(String line) throws InterruptedException {
		Gui.waitFor("\"" + line + "\" printed", () -> printed.contains(line));
	}
}
