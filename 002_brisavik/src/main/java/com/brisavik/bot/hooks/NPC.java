/*
 * A Character that also exposes its NPC definition.
 */
package com.brisavik.bot.hooks;

public interface NPC extends Character {

	NPCDef getNPCDef();
}
