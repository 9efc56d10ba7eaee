/*
 * Each button looks up the foreground bot's ScriptHandler at click time, so its action goes to
 * whichever bot is in front then, not to the bot that was in front when the window opened. The
 * info area lists getScriptInfo for every script, separated by blank lines. It is filled at
 * construction and after Reload, so other changes do not show until the next Reload.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Runs, pauses, resumes, stops and reloads the scripts in ./scripts on the
 * foreground bot, through its ScriptHandler, and lists what each one is.
 */
public class ScriptGUI extends JFrame {

	private JTextArea infoArea = new JTextArea(12, 40);

	public ScriptGUI(MainWindow owner) {
		setTitle("Script Selector");
		JPanel buttons = new JPanel(new GridLayout(1, 5));
		addButton(buttons, "Run", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getHandler().runScript();
			}
		});
		addButton(buttons, "Pause", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getHandler().pause();
			}
		});
		addButton(buttons, "Resume", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getHandler().resume();
			}
		});
		addButton(buttons, "Stop", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getHandler().stop();
			}
		});
		addButton(buttons, "Reload", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reloads first so that the list shows the reloaded scripts.
				getHandler().reload();
				showInfo();
			}
		});
		infoArea.setEditable(false);
		getContentPane().add(buttons, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(infoArea), BorderLayout.CENTER);
		// A foreground bot must exist when this window is built, because showInfo reads its
		// handler.
		showInfo();
		pack();
		setLocationRelativeTo(owner);
	}

	private void addButton(JPanel panel, String text, ActionListener action) {
		JButton button = new JButton(text);
		button.addActionListener(action);
		panel.add(button);
	}

	private ScriptHandler getHandler() {
		return MainWindow.getForegroundBot().getScriptHandler();
	}

	private void showInfo() {
		StringBuilder info = new StringBuilder();
		for (Script script : getHandler().getScripts()) {
			info.append(ScriptHandler.getScriptInfo(script)).append("\n\n");
		}
		infoArea.setText(info.toString());
	}
}
