/*
 * Runs against a portal server on port 18002. One test points brisavik.client.jar at an empty temp
 * file so the main window can be built, then waits for the main tab's editor pane to hold the text
 * of motd.txt. Another expects JarPreparator to throw FileNotFoundException for a path that does
 * not exist. The third runs CloseRun in its own JVM, because closing ends the process, and checks
 * the output and exit code 1.
 */
package com.brisavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisavik.bot.loader.JarPreparator;
import com.brisavik.ui.MainWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JEditorPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MainWindowTest {

	private static Process portal;

	@BeforeClass
	public static void startPortal() throws Exception {
		portal = Gui.startPortal(18002);
	}

	@AfterClass
	public static void stopPortal() {
		portal.destroy();
	}

	@Test
	public void theMainTabShowsThePortalsMessageOfTheDay() throws Exception {
		File jar = File.createTempFile("client", ".jar");
		// JarPreparator checks only that a file exists, so an empty temp file passes.
		System.setProperty("brisavik.client.jar", jar.getPath());
		MainWindow window = new MainWindow();
		JEditorPane motd = Gui.find(window, JEditorPane.class, p -> true);
		String expected = new String(Files.readAllBytes(Paths.get("../stubs/portal/motd.txt")), "UTF-8").trim();
		Gui.waitFor("the motd", () -> motd.getText().trim().equals(expected));
	}

	@Test(expected = FileNotFoundException.class)
	public void aMissingClientJarIsAnIOException() throws Exception {
		System.setProperty("brisavik.client.jar", "no/such/client.jar");
		new JarPreparator();
	}

	@Test
	public void fileCloseEndsTheProgram() throws Exception {
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), CloseRun.class.getName())
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
		// readAllBytes returns at end of stream, and this then waits up to 60 seconds for the
		// exit.
		assertTrue(p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
		assertTrue(out, out.contains("Closing XBot. Goodbye."));
		assertEquals(1, p.exitValue());
	}

	/** Opens the main window and chooses File > Close, as a user would. */
	public static class CloseRun {
		public static void main(String[] args) throws Exception {
			MainWindow window = new MainWindow();
			window.setVisible(true);
			Gui.click(window.getJMenuBar(), "Close");
			// The sleep keeps main from returning, so the exit and its code must come from the
			// Close action.
			Thread.sleep(30000);
		}
	}
}
