package com.brisavik.bot;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * The surface a bot draws on: the game's picture, then the bot's paint events,
 * redrawn by the bot's thread at the refresh rate (frames a second). The user's
 * mouse and keys are handed on to the game only while the bot's input is enabled.
 */
public class CanvasHook extends JPanel {

	private Bot bot;
	/**
	 * Frames a second; Bot.run sleeps 1000 / rate ms, so the rate must be positive.
	 */
	private int refreshRate = 25;

	public CanvasHook(Bot bot) {
		this.bot = bot;
		setPreferredSize(new Dimension(765, 503));
		setFocusable(true);
		// enableEvents makes the process methods below run without any listeners.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
	}

	public int getRefreshRate() {
		return refreshRate;
	}

	public void setRefreshRate(int refreshRate) {
		this.refreshRate = refreshRate;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The game's picture first, then the paint events over it.
		bot.getApplet().paint(g);
		bot.getPaintEventHandler().runEvents(g);
	}

	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			// Focus on press, so key events come to this panel.
			requestFocusInWindow();
		}
		passOn(e);
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		passOn(e);
	}

	protected void processKeyEvent(KeyEvent e) {
		if (bot.isInputEnabled()) {
			Applet game = bot.getApplet();
			// A copy with the game as its source; key code, char and modifiers pass through
			// unchanged.
			game.dispatchEvent(new KeyEvent(game, e.getID(), e.getWhen(), e.getModifiersEx(), e.getKeyCode(), e.getKeyChar(), e.getKeyLocation()));
		}
	}

	private void passOn(MouseEvent e) {
		if (bot.isInputEnabled()) {
			Applet game = bot.getApplet();
			// Coordinates pass through unchanged: the canvas and the game are both 765 x 503.
			game.dispatchEvent(new MouseEvent(game, e.getID(), e.getWhen(), e.getModifiersEx(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
		}
	}
}
