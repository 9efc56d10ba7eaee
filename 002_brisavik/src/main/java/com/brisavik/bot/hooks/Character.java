/*
 * Read accessors of a character in the game: position arrays and scalars, animation, health and
 * facing.
 */
package com.brisavik.bot.hooks;

public interface Character {

	int[] getLocationX();

	int[] getLocationY();

	String getMessage();

	int getAnimation();

	int isMoving();

	int getX();

	int getY();

	int getLoopCycleStatus();

	int getHPRatio();

	int getHeight();

	int getInteracting();

	int getTurnDirection();
}
