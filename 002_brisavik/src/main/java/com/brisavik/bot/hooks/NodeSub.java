/*
 * A Node subtype that adds no accessors of its own.
 */
package com.brisavik.bot.hooks;

public interface NodeSub extends Node {
}
