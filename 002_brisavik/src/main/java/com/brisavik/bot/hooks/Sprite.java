/*
 * An image given as a pixel array with its width and height.
 */
package com.brisavik.bot.hooks;

public interface Sprite {

	int[] getPixels();

	int getWidth();

	int getHeight();
}
