/*
 * A stream that exposes only its current offset.
 */
package com.brisavik.bot.hooks;

public interface Stream {

	int getCurrentOffset();
}
