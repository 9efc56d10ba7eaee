/*
 * Accessors of the game client's main class: login state, the local player, NPC arrays, ground
 * tiles, the interface cache, and menu, mouse and camera values read by the script API.
 */
package com.brisavik.bot.hooks;

public interface Client {

	int getLoginIndex();

	Player getMyPlayer();

	NPC[] getNPCArray();

	int[] getNPCIndexArray();

	Ground[][][] getGroundArray();

	int getBaseX();

	int getBaseY();

	Interface[][] getInterfaceCache();

	boolean isMenuOpen();

	String[] getMenuOptions();

	String[] getMenuActions();

	int getMenuOptionsCount();

	int getMenuX();

	int getMenuY();

	int getMouseX();

	int getMouseY();

	int getCameraX();

	int getCameraY();

	int getCameraZ();

	int getCameraPitch();

	int getCameraYaw();
}
