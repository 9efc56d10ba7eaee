package com.brisavik.bot.loader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

/**
 * Finds the game client's jar: the one the build makes, or the one the setting
 * brisavik.client.jar names.
 */
public class JarPreparator {

	private File jar;

	public JarPreparator() throws IOException {
		// The default path is relative, so it resolves against the working directory.
		jar = new File(System.getProperty("brisavik.client.jar", "001_part/target/client.jar"));
		// Fails here, so RSLoader is never handed a jar that is not there.
		if (!jar.isFile()) {
			throw new FileNotFoundException("The game client's jar is missing: " + jar.getAbsolutePath());
		}
	}

	public URL getJarURL() throws IOException {
		return jar.toURI().toURL();
	}
}
