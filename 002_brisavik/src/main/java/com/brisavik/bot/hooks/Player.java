/*
 * A Character with no accessors beyond Character's own.
 */
package com.brisavik.bot.hooks;

public interface Player extends Character {
}
