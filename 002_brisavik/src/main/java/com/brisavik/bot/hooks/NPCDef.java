/*
 * An NPC definition, exposing its type number and display name.
 */
package com.brisavik.bot.hooks;

public interface NPCDef {

	int getType();

	String getName();
}
