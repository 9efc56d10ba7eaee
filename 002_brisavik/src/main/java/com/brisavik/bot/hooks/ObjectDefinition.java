/*
 * An object definition that exposes only its long UID.
 */
package com.brisavik.bot.hooks;

public interface ObjectDefinition {

	long getUID();
}
