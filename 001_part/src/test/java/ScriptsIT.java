/*
 * Drives the script selector on one bot that all tests share. The tests run in name order because
 * each one needs the state the last left behind. Looper starts in a. A second start is refused in
 * b. Looper is paused, resumed and the scripts reloaded in c, and it is stopped in d. The list of
 * paint events copied before anything runs is compared after the stop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brisavik.Gui;
import com.brisavik.bot.Bot;
import com.brisavik.handlers.PaintEvent;
import com.brisavik.handlers.ScriptHandler;
import com.brisavik.script.Script;
import com.brisavik.ui.ScriptGUI;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Scripts and Settings > ScriptSelector and Stop Script, on the foreground bot. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScriptsIT {

	private static Bot bot;
	private static ScriptGUI selector;
	private static List<PaintEvent> paintEventsBefore;

	@BeforeClass
	public static void openTheSelector() throws Exception {
		bot = BotRun.newBot();
		// A copy, so the later comparison is against the events as they were, not against the live
		// list.
		paintEventsBefore = new ArrayList<>(bot.getPaintEventHandler().events);
		Gui.click(BotRun.window().getJMenuBar(), "ScriptSelector");
		selector = Gui.waitFor("the script selector", () -> Gui.window(ScriptGUI.class));
	}

	private static List<Object> chooseInSelector(String name) throws Exception {
		Gui.click(selector, "Run");
		JDialog dialog = Gui.waitFor("the script choice", () -> Gui.window(JDialog.class));
		JComboBox<?> choice = Gui.find(dialog, JComboBox.class, c -> true);
		// The offered items are copied before the choice is changed, so the returned list shows
		// what the dialog offered.
		Object[] offered = new Object[choice.getItemCount()];
		for (int i = 0; i < offered.length; i++) {
			offered[i] = choice.getItemAt(i);
		}
		SwingUtilities.invokeAndWait(() -> choice.setSelectedItem(name));
		Gui.click(dialog, "OK");
		// Waiting for the dialog to close makes sure the choice was acted on before the caller
		// checks the running script.
		Gui.waitFor("the choice to close", () -> !dialog.isShowing());
		return Arrays.asList(offered);
	}

	@Test
	public void aTheSelectorOffersBothScriptsAndRunsTheChosenOne() throws Exception {
		assertTrue(BotRun.printed.contains("readme.txt is not a script!"));
		String info = Gui.find(selector, JTextArea.class, a -> true).getText();
		assertTrue(info, info.contains("Looper 1.0") && info.contains("ApiProbe 1.0"));
		List<Object> offered = chooseInSelector("Looper");
		assertTrue(offered.toString(), offered.contains("Looper") && offered.contains("ApiProbe"));

		Gui.waitFor("Looper to loop twice", () -> Looper.loops >= 2);
		assertEquals(1, Looper.starts);
		assertEquals("Looper", bot.getScriptHandler().getRunningScript().getScriptName());
		assertSame(bot, bot.getScriptHandler().getRunningScript().getBot());
		int paints = Looper.paints;
		Gui.waitFor("Looper to paint", () -> Looper.paints > paints);
		// The image matches the canvas size used here. The pixel (610, 20) lies inside Looper's
		// square (x 600 to 619, y 10 to 29), so the canvas paint must include the script's
		// drawing. Masking with 0xffffff drops alpha, and 0xff00ff is magenta.
		BufferedImage shown = new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> bot.getCanvasHook().paint(shown.getGraphics()));
		assertEquals(0xff00ff, shown.getRGB(610, 20) & 0xffffff);
	}

	@Test
	public void bASecondStartWhileOneRunsIsRefused() throws Exception {
		chooseInSelector("ApiProbe");
		BotRun.waitPrinted("[ScriptHandler]\tYou are already running a Script in this Tab.");
		assertEquals("Looper", bot.getScriptHandler().getRunningScript().getScriptName());
	}

	@Test
	public void cPauseResumeAndReloadGoThroughTheHandler() throws Exception {
		Gui.click(selector, "Pause");
		// An empty task run on the event thread waits until the Pause click has been handled
		// before the loop count is sampled.
		SwingUtilities.invokeAndWait(() -> {});
		int paused = Looper.loops;
		// An unchanged count after 1.6 seconds shows that the pause holds.
		Thread.sleep(1600);
		assertEquals(paused, Looper.loops);
		Gui.click(selector, "Resume");
		Gui.waitFor("Looper to loop on", () -> Looper.loops > paused);

		ScriptHandler handler = bot.getScriptHandler();
		// The vector is compared by identity, so Reload must replace it, not refill it. The size
		// of 2 also shows that readme.txt was not counted as a script.
		Vector<Script> before = handler.scriptList;
		Gui.click(selector, "Reload");
		Gui.waitFor("the scripts to reload", () -> handler.scriptList != before);
		assertNotSame(before, handler.scriptList);
		assertEquals(2, handler.scriptList.size());
	}

	@Test
	public void dStopScriptEndsTheScript() throws Exception {
		Gui.click(BotRun.window().getJMenuBar(), "Stop Script");
		BotRun.waitPrinted("[ScriptHandler]\tScript stopped.");
		assertNull(bot.getScriptHandler().getRunningScript());
		assertEquals(paintEventsBefore, bot.getPaintEventHandler().events);
		int loops = Looper.loops;
		Thread.sleep(1600);
		assertEquals(loops, Looper.loops);
		// Checks that the first stop did not print the "not running" line, so the second click is
		// what prints it.
		assertTrue(!BotRun.printed.contains("[ScriptHandler]\tYou are not Running any Script ATM."));

		Gui.click(BotRun.window().getJMenuBar(), "Stop Script");
		BotRun.waitPrinted("[ScriptHandler]\tYou are not Running any Script ATM.");
	}
}
