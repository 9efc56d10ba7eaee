/*
 * Accessors of one game interface: position, child cache, inventory contents and stack sizes,
 * type, size, actions and text.
 */
package com.brisavik.bot.hooks;

public interface Interface {

	int getMasterX();

	int getMasterY();

	Interface[] getCache();

	int[][] getValueIndexArray();

	int[] getInventory();

	int[] getInventoryStackSizes();

	int getType();

	int getActionType();

	int getWidth();

	int getHeight();

	String[] getActions();

	boolean isInventoryInterface();

	String getText();

	int getX();

	int getY();
}
