/*
 * Loads the class client from the jar that JarPreparator returns and makes this object its applet
 * stub. It then sizes the client to 765 x 503 and starts it, in the order stub, size, init, start.
 * Any failure while loading becomes an IllegalStateException carrying the cause. getParameter and
 * getAppletContext answer null, so the client must run without applet parameters or a context.
 */
package com.brisavik.bot.loader;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the game client's start, the class client, from the jar that the
 * JarPreparator found, and starts it as an applet.
 */
public class RSLoader implements AppletStub {

	private Applet applet;
	private URL codeBase;

	public RSLoader(JarPreparator prep) {
		try {
			codeBase = prep.getJarURL();
			// The parent is this class's loader, and parent-first delegation shares the classes it
			// can load, such as the hook interfaces, with the client.
			ClassLoader loader = new URLClassLoader(new URL[] { codeBase }, RSLoader.class.getClassLoader());
			applet = (Applet) loader.loadClass("client").getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("The game client could not be loaded.", e);
		}
		applet.setStub(this);
		applet.setSize(765, 503);
		applet.init();
		applet.start();
	}

	public Applet getApplet() {
		return applet;
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return codeBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return null;
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
		applet.setSize(width, height);
	}
}
