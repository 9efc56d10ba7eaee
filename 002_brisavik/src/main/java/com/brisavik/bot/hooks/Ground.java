/*
 * One ground tile's slots of object definitions: four single slots and one array.
 */
package com.brisavik.bot.hooks;

public interface Ground {

	ObjectDefinition getObject1();

	ObjectDefinition getObject2();

	ObjectDefinition getObject3();

	ObjectDefinition getObject4();

	ObjectDefinition[] getObject5Array();
}
