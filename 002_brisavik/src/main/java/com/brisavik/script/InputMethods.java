/*
 * Builds mouse events with the game applet as their source and dispatches them to it directly, so
 * they skip CanvasHook's input-enabled check. A click is a press carrying the button's down mask,
 * then a release and a click with no modifiers. The random moveMouse adds an offset in [0,
 * randomX) and [0, randomY).
 */
package com.brisavik.script;

import com.brisavik.bot.Bot;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * The bot's own mouse: events sent straight to the game's component, whether or
 * not the user's input is enabled.
 */
public class InputMethods {

	private Bot bot;

	public InputMethods(Bot bot) {
		this.bot = bot;
	}

	public void moveMouse(int x, int y) {
		send(MouseEvent.MOUSE_MOVED, x, y, 0, MouseEvent.NOBUTTON);
	}

	public void moveMouse(int x, int y, int randomX, int randomY) {
		// The cast truncates, so x = 100 with randomX = 10 lands on 100 to 109.
		moveMouse(x + (int) (Math.random() * randomX), y + (int) (Math.random() * randomY));
	}

	public void clickMouse(int x, int y, boolean left) {
		int button = left ? MouseEvent.BUTTON1 : MouseEvent.BUTTON3;
		int mask = left ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		send(MouseEvent.MOUSE_PRESSED, x, y, mask, button);
		send(MouseEvent.MOUSE_RELEASED, x, y, 0, button);
		send(MouseEvent.MOUSE_CLICKED, x, y, 0, button);
	}

	private void send(int id, int x, int y, int modifiers, int button) {
		Component game = bot.getApplet();
		game.dispatchEvent(new MouseEvent(game, id, System.currentTimeMillis(), modifiers, x, y, 1, false, button));
	}
}
