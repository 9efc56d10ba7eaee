/*
 * A bot wraps one game applet in an internal frame whose content is a CanvasHook. The constructor
 * ties the methods, the script handler and the paint handler to this bot, and adds DefaultPaint as
 * the first paint event. run, on whatever thread the caller starts, repaints the canvas at the
 * canvas's refresh rate until it is interrupted. The user's input starts disabled.
 */
package com.brisavik.bot;

import com.brisavik.handlers.PaintEventHandler;
import com.brisavik.handlers.ScriptHandler;
import com.brisavik.script.Methods;
import com.brisavik.script.defaults.DefaultPaint;
import com.brisavik.ui.MainWindow;

import java.applet.Applet;

import javax.swing.JInternalFrame;

/**
 * One bot: a window on the bot desktop that shows its game client's picture,
 * with the paint events drawn over it, and the handlers that scripts run through.
 */
public class Bot extends JInternalFrame implements Runnable {

	private Applet applet;
	private int windowID;
	private boolean inputEnabled = false;
	private Methods methods = new Methods();
	private PaintEventHandler paintEventHandler = new PaintEventHandler(this);
	private ScriptHandler scriptHandler;
	private CanvasHook canvasHook;

	public Bot(Applet applet, MainWindow mainWindow) {
		// The arguments make the frame resizable, not closable, maximizable and iconifiable. The
		// title and windowID read the same window count.
		super("Bot[" + mainWindow.getWindowCount() + "]", true, false, true, true);
		this.applet = applet;
		this.windowID = mainWindow.getWindowCount();
		methods.setClient(this);
		scriptHandler = new ScriptHandler(this);
		paintEventHandler.addEvent(new DefaultPaint());
		// Built after the handlers exist, because its painting calls the paint handler.
		canvasHook = new CanvasHook(this);
		setContentPane(canvasHook);
		pack();
		setVisible(true);
	}

	public void run() {
		while (true) {
			canvasHook.repaint();
			try {
				// The rate is frames a second: 25 gives 40 ms between repaints. It must be
				// positive, since integer division by zero throws.
				Thread.sleep(1000 / canvasHook.getRefreshRate());
			} catch (InterruptedException e) {
				// An interrupt is the only way out of the loop.
				return;
			}
		}
	}

	public Applet getApplet() {
		return applet;
	}

	public Methods getMethods() {
		return methods;
	}

	public ScriptHandler getScriptHandler() {
		return scriptHandler;
	}

	public PaintEventHandler getPaintEventHandler() {
		return paintEventHandler;
	}

	public CanvasHook getCanvasHook() {
		return canvasHook;
	}

	public int getWindowID() {
		return windowID;
	}

	public boolean isInputEnabled() {
		return inputEnabled;
	}

	public void setInputEnabled(boolean inputEnabled) {
		this.inputEnabled = inputEnabled;
	}
}
