/*
 * A Swing window that reads the server, port, channel, nick and owner, and on Connect builds a
 * PircBot subclass and connects it on a new thread, so the event thread does not block on the
 * network. Incoming channel messages go through onMessage. It lets through only the configured
 * channel, the owner's nick (ignoring case) and a leading "!". Then answer maps the command onto
 * the script handler of the foreground bot. Connection failures and PircBot's own log lines are
 * appended to the log area on the event thread.
 */
package com.brisavik.ui;

import com.brisavik.handlers.ScriptHandler;
import com.brisavik.script.Script;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jibble.pircbot.PircBot;

/**
 * Runs an IRC bot that joins a channel and answers commands there that act on
 * the foreground bot: !scripts, !start name, !stop and !state. Only the owner's
 * nick is answered.
 */
public class IRCControllerGUI extends JFrame {

	private JTextField serverField = new JTextField("localhost");
	private JTextField portField = new JTextField("6667");
	private JTextField channelField = new JTextField("#brisavik");
	private JTextField nickField = new JTextField("brisavik");
	private JTextField ownerField = new JTextField();
	private JTextArea logArea = new JTextArea(15, 50);
	/**
	 * A new controller replaces this on every Connect, so Disconnect reaches only the most recent
	 * one.
	 */
	private IRCController controller;

	public IRCControllerGUI() {
		setTitle("IRC Manager");
		JPanel fields = new JPanel(new GridLayout(6, 2));
		fields.add(new JLabel("Server:"));
		fields.add(serverField);
		fields.add(new JLabel("Port:"));
		fields.add(portField);
		fields.add(new JLabel("Channel:"));
		fields.add(channelField);
		fields.add(new JLabel("Nick:"));
		fields.add(nickField);
		fields.add(new JLabel("Owner:"));
		fields.add(ownerField);
		JButton connectButton = new JButton("Connect");
		connectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				connect();
			}
		});
		fields.add(connectButton);
		JButton disconnectButton = new JButton("Disconnect");
		disconnectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Before the first Connect there is no controller, and Disconnect does nothing.
				if (controller != null) {
					controller.disconnect();
				}
			}
		});
		fields.add(disconnectButton);
		logArea.setEditable(false);
		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(logArea), BorderLayout.CENTER);
		pack();
	}

	private void connect() {
		final String server = serverField.getText();
		// A port that is not a number throws NumberFormatException here, on the event thread,
		// before any thread is started.
		final int port = Integer.parseInt(portField.getText());
		final String channel = channelField.getText();
		// The fields are read once here, so edits made after Connect do not change this
		// controller.
		controller = new IRCController(nickField.getText(), channel, ownerField.getText());
		new Thread(new Runnable() {
			public void run() {
				try {
					controller.connect(server, port);
					controller.joinChannel(channel);
				} catch (Exception e) {
					log("Could not connect: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Called from PircBot and worker threads, so the append is handed to the event thread.
	 */
	private void log(final String line) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				logArea.append(line + "\n");
			}
		});
	}

	private class IRCController extends PircBot {

		private String channel;
		private String owner;

		IRCController(String nick, String channel, String owner) {
			this.channel = channel;
			this.owner = owner;
			setName(nick);
		}

		/**
		 * Routes PircBot's log output into this window's log area.
		 */
		public void log(String line) {
			IRCControllerGUI.this.log(line);
		}

		protected void onMessage(String channel, String sender, String login, String hostname, String message) {
			// The message is not trimmed before the "!" check, so a command with leading spaces is
			// ignored.
			if (channel.equalsIgnoreCase(this.channel) && sender.equalsIgnoreCase(owner) && message.startsWith("!")) {
				String reply = answer(message.trim());
				if (reply != null) {
					sendMessage(channel, reply);
				}
			}
		}

		private String answer(String command) {
			// The foreground bot is looked up for each command, so commands act on whichever bot
			// is in front at that moment.
			ScriptHandler handler = MainWindow.getForegroundBot().getScriptHandler();
			if (command.equals("!scripts")) {
				return "Scripts: " + handler.getScriptNames();
			} else if (command.startsWith("!start ")) {
				// Drops the seven characters of "!start ", so "!start Looper" gives "Looper".
				String name = command.substring(7).trim();
				Script script = handler.getScriptByName(name);
				if (script == null) {
					return "There is no script named " + name + ".";
				}
				handler.startScript(script);
				// The name is read back from the handler, not taken from the request, so the reply
				// names the script that is actually running.
				return "Running: " + handler.getRunningScript().getScriptName() + ".";
			} else if (command.equals("!stop")) {
				handler.stop();
				return "Stopped.";
			} else if (command.equals("!state")) {
				Script running = handler.getRunningScript();
				// For example "In-game, script: Looper", or "script: none" when nothing runs.
				return handler.getBot().getMethods().getGamestateAsString() + ", script: " + (running == null ? "none" : running.getScriptName());
			}
			// Unknown commands get null, and onMessage sends nothing for null.
			return null;
		}
	}
}
