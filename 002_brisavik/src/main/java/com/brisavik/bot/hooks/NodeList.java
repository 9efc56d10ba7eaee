/*
 * A list of Nodes, exposing its head and current node.
 */
package com.brisavik.bot.hooks;

public interface NodeList {

	Node getHead();

	Node getCurrent();
}
