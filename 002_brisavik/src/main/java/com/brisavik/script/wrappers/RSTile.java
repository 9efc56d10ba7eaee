/*
 * A pair of tile coordinates, fixed at construction.
 */
package com.brisavik.script.wrappers;

public class RSTile {

	private int posX;
	private int posY;

	public RSTile(int posX, int posY) {
		this.posX = posX;
		this.posY = posY;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}
}
