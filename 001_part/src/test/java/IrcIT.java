/*
 * Tests the IRC manager window end to end against a local IRC server. A PircBot user named tester
 * joins the channel and turns every message, join and quit it sees into a line in a blocking
 * queue. Each test opens the manager from the main window's menu, fills in its nick and owner,
 * connects it, and waits for its join line before sending commands. Replies are read back from the
 * queue with a timeout, so a null poll means nothing was said. The first test names another user
 * as owner to show that tester's commands go unanswered; the second makes tester the owner.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisavik.Gui;
import com.brisavik.bot.Bot;
import com.brisavik.ui.IRCControllerGUI;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jibble.pircbot.PircBot;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tools > IRC Manager against the IRC server on this machine (.ci/run starts ngircd on port 6667):
 * a user of the channel talks to the IRC bot, which answers only its owner.
 */
public class IrcIT {

	/**
	 * PircBot's callback thread fills this queue and the tests drain it; each poll takes the
	 * oldest line, so any line left unread would be taken as the next answer.
	 */
	private final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
	private PircBot user;
	private IRCControllerGUI manager;

	@Before
	public void joinTheChannel() throws Exception {
		// The instance initializer sets the nick before connect is called, so the user joins as
		// tester.
		user = new PircBot() {
			{
				setName("tester");
			}

			protected void onMessage(String channel, String sender, String login, String hostname, String message) {
				heard.add(sender + ": " + message);
			}

			protected void onJoin(String channel, String sender, String login, String hostname) {
				heard.add(sender + " joined");
			}

			protected void onQuit(String nick, String login, String hostname, String reason) {
				heard.add(nick + " quit");
			}
		};
		user.connect("localhost", 6667);
		user.joinChannel("#brisavik");
		// Taking the user's own join line here leaves the queue empty before the test starts.
		assertEquals("tester joined", heard.poll(10, TimeUnit.SECONDS));
	}

	@After
	public void leave() {
		user.disconnect();
	}

	private void connectManager(String nick, String owner) throws Exception {
		Gui.click(BotRun.window().getJMenuBar(), "IRC Manager");
		manager = Gui.waitFor("the IRC manager", () -> Gui.window(IRCControllerGUI.class));
		SwingUtilities.invokeAndWait(() -> {
			// The nick field is found by its default text and the owner field as the one empty
			// text field, so both lookups must happen before either is edited; both run on the
			// event thread.
			Gui.find(manager, JTextField.class, f -> f.getText().equals("brisavik")).setText(nick);
			Gui.find(manager, JTextField.class, f -> f.getText().isEmpty()).setText(owner);
		});
		Gui.click(manager, "Connect");
		// Waiting for the manager's join makes sure it is in the channel before any command is
		// sent.
		assertEquals(nick + " joined", heard.poll(10, TimeUnit.SECONDS));
	}

	private String ask(String command) throws InterruptedException {
		user.sendMessage("#brisavik", command);
		// Returns null if nothing is heard within 10 seconds.
		return heard.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void theIrcBotJoinsTheChannelAnswersOnlyItsOwnerAndLeavesOnDisconnect() throws Exception {
		BotRun.newBot();
		connectManager("managera", "someone");
		user.sendMessage("#brisavik", "!scripts");
		// The owner is "someone", so two seconds of silence show that tester's command was
		// ignored.
		assertNull(heard.poll(2, TimeUnit.SECONDS));
		Gui.click(manager, "Disconnect");
		assertEquals("managera quit", heard.poll(10, TimeUnit.SECONDS));
		SwingUtilities.invokeAndWait(manager::dispose);
	}

	@Test
	public void commandsAnswerFromTheForegroundBot() throws Exception {
		Bot bot = BotRun.newBot();
		connectManager("managerb", "tester");
		String scripts = ask("!scripts");
		// The reply is passed as the failure message so a wrong answer shows up in the report.
		assertTrue(scripts, scripts.startsWith("managerb: Scripts: [") && scripts.contains("ApiProbe") && scripts.contains("Looper"));
		assertEquals("managerb: There is no script named Nothing.", ask("!start Nothing"));
		assertEquals("managerb: Running: Looper.", ask("!start Looper"));
		assertEquals("Looper", bot.getScriptHandler().getRunningScript().getScriptName());
		assertEquals("managerb: In-game, script: Looper", ask("!state"));
		assertEquals("managerb: Stopped.", ask("!stop"));
		assertNull(bot.getScriptHandler().getRunningScript());
		Gui.click(manager, "Disconnect");
		SwingUtilities.invokeAndWait(manager::dispose);
	}
}
