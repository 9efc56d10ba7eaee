/*
 * Each test gets its bots from BotRun, which opens the main window once and makes bots through its
 * menu, as a user would. picture paints the game applet into an off-screen 765 x 503 image on the
 * event thread, with or without DefaultPaint over it, and same compares two such images pixel by
 * pixel. paintsIn counts paint events over a wait, and setRefreshRate works the refresh-rate
 * dialog. The last test starts ApiProbe, checks what it recorded and reads the lines the program
 * printed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brisavik.Gui;
import com.brisavik.bot.Bot;
import com.brisavik.bot.CanvasHook;
import com.brisavik.bot.hooks.Client;
import com.brisavik.handlers.PaintEvent;
import com.brisavik.script.defaults.DefaultPaint;
import com.brisavik.ui.MainWindow;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The game client in the bot: New bot, its paint, the refresh rate, the user's input and the script API. */
public class GameClientIT {

	/**
	 * invokeAndWait returns only once painting is done, so the image is complete when returned.
	 * The canvas font is set first so text draws as it does on screen.
	 */
	private static BufferedImage picture(Bot bot, boolean withDefaultPaint) throws Exception {
		BufferedImage image = new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setFont(bot.getCanvasHook().getFont());
		SwingUtilities.invokeAndWait(() -> {
			bot.getApplet().paint(g);
			if (withDefaultPaint) {
				new DefaultPaint().doPaint(bot, g);
			}
		});
		return image;
	}

	/**
	 * Checks every pixel of the 765 x 503 area and stops at the first difference; both images must
	 * be at least that size.
	 */
	private static boolean same(BufferedImage a, BufferedImage b) {
		for (int x = 0; x < 765; x++) {
			for (int y = 0; y < 503; y++) {
				if (a.getRGB(x, y) != b.getRGB(x, y)) {
					return false;
				}
			}
		}
		return true;
	}

	@Test
	public void newBotShowsTheGamesPictureWithTheDefaultPaintOverIt() throws Exception {
		Bot first = BotRun.newBot();
		// The title and the window ID both come from the window count at construction, so they
		// always match.
		assertEquals("Bot[" + first.getWindowID() + "]", first.getTitle());
		// 30 is the state that ApiProbe's test sees reported as "In-game".
		assertEquals(30, first.getMethods().getGamestate());
		assertFalse(first.getMethods().isMenuOpen());

		BufferedImage shown = new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> first.getCanvasHook().paint(shown.getGraphics()));
		BufferedImage game = picture(first, false);
		// The canvas draws the applet and then its paint events, which start with DefaultPaint, so
		// the shown picture must equal the game plus DefaultPaint.
		assertTrue(same(shown, picture(first, true)));
		// So DefaultPaint changes at least one pixel.
		assertFalse(same(shown, game));
		// The local player stands in the middle of the game view, drawn white.
		assertEquals(0xffffff, game.getRGB(256, 249) & 0xffffff);

		Bot second = BotRun.newBot();
		// Window IDs count up by one for each new bot.
		assertEquals(first.getWindowID() + 1, second.getWindowID());
		assertEquals("Bot[" + second.getWindowID() + "]", second.getTitle());
		// Position 0 is the front of its layer in a JLayeredPane, so the newest bot sits on top.
		assertEquals(0, ((JLayeredPane) second.getParent()).getPosition(second));
	}

	/**
	 * Every runEvents call during the wait counts, whatever triggers the repaint. The counter is
	 * removed straight from events afterwards, so it does not keep counting.
	 */
	private static int paintsIn(Bot bot, int millis) throws InterruptedException {
		AtomicInteger paints = new AtomicInteger();
		PaintEvent counter = (b, g) -> paints.incrementAndGet();
		bot.getPaintEventHandler().addEvent(counter);
		Thread.sleep(millis);
		bot.getPaintEventHandler().events.remove(counter);
		return paints.get();
	}

	/**
	 * Waits for the dialog to close, so the new rate is set before any counting starts.
	 */
	private static void setRefreshRate(String rate) throws Exception {
		Gui.click(BotRun.window().getJMenuBar(), "Set new refreshrate");
		JDialog dialog = Gui.waitFor("the refresh rate dialog", () -> Gui.window(JDialog.class));
		SwingUtilities.invokeAndWait(() -> Gui.find(dialog, JTextField.class, f -> true).setText(rate));
		Gui.click(dialog, "OK");
		Gui.waitFor("the dialog to close", () -> !dialog.isShowing());
	}

	@Test
	public void theSelectedBotRedrawsAtTheNewRefreshRate() throws Exception {
		Bot bot = BotRun.newBot();
		setRefreshRate("4");
		int slow = paintsIn(bot, 2000);
		setRefreshRate("40");
		int fast = paintsIn(bot, 2000);
		// Bot.run sleeps 1000 / 4 = 250 ms at rate 4, so about 8 repaints in 2000 ms; the bounds 4
		// to 12 allow for merged or extra paints. At 40 it sleeps 25 ms, about 80 repaints, and
		// only at least 40 is asserted.
		assertTrue("4 a second gave " + slow, slow >= 4 && slow <= 12);
		assertTrue("40 a second gave " + fast, fast >= 40);
	}

	@Test
	public void theUsersMouseReachesTheGameOnlyWhileInputIsEnabled() throws Exception {
		Bot bot = BotRun.newBot();
		// The second bot becomes the foreground bot, so the first is selected again by hand.
		BotRun.newBot();
		bot.setSelected(true);
		CanvasHook canvas = bot.getCanvasHook();
		Client game = bot.getMethods().getClient();
		// The first JButton on the menu bar is taken as the input toggle.
		JButton button = Gui.find(BotRun.window().getJMenuBar(), JButton.class, b -> true);
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 101, 102, 0, false)));
		// Input starts disabled in Bot, so this move never reaches the game.
		assertNotEquals(101, game.getMouseX());

		// One click enables input, and the label then offers the opposite action.
		SwingUtilities.invokeAndWait(button::doClick);
		assertEquals("Disable Input", button.getText());
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 103, 104, 0, false)));
		assertEquals(103, game.getMouseX());
		assertEquals(104, game.getMouseY());

		SwingUtilities.invokeAndWait(button::doClick);
		assertEquals("Enable Input", button.getText());
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 105, 106, 0, false)));
		// After the second click input is off again, and the game keeps the last position it
		// received.
		assertEquals(103, game.getMouseX());
	}

	@Test
	public void theScriptApiAnswersFromTheWorldFileAndItsClicksLandOnWhatTheyName() throws Exception {
		Bot bot = BotRun.newBot();
		bot.getScriptHandler().startScript(bot.getScriptHandler().getScriptByName("ApiProbe"));
		// "far" is the last key the probe writes, so once it is present every other answer is
		// stored.
		Gui.waitFor("the probe to finish", () -> ApiProbe.seen.get("far"));
		assertEquals("30 In-game", ApiProbe.seen.get("state"));
		assertEquals("3222,3218", ApiProbe.seen.get("me"));
		assertEquals("995,1351,0", ApiProbe.seen.get("inventory"));
		assertEquals("true 100 1", ApiProbe.seen.get("child"));
		assertEquals("Goblin 102 null null", ApiProbe.seen.get("npcs"));
		assertEquals("1530/0 3226,3213/2 3 0 null", ApiProbe.seen.get("objects"));
		assertEquals("true [Attack Goblin, Walk here , Cancel ] 1", ApiProbe.seen.get("menu"));
		assertEquals(true, ApiProbe.seen.get("atNPC"));
		assertEquals(true, ApiProbe.seen.get("atObject"));
		assertEquals(new java.awt.Point(-1, -1), ApiProbe.seen.get("far"));
		// The two lines after the first printed "Cancel" must name the attack and chop choices, in
		// that order.
		int cancel = BotRun.printed.indexOf("Cancel");
		assertTrue(cancel >= 0);
		assertEquals("Attack Goblin", BotRun.printed.get(cancel + 1));
		assertEquals("Chop-down Tree", BotRun.printed.get(cancel + 2));
		// No menu may be left open once the probe has finished.
		assertFalse(MainWindow.getForegroundBot().getMethods().isMenuOpen());
	}
}
