/*
 * A linked node with a long ID and next and previous links.
 */
package com.brisavik.bot.hooks;

public interface Node {

	long getID();

	Node getNext();

	Node getPrevious();
}
