package com.brisavik.script.wrappers;

import com.brisavik.bot.hooks.Interface;

public class RSInterface {

	private Interface[] theInterface = null; 
	
	public RSInterface(Interface[] aInterface){
		theInterface = aInterface;
	}
	
	public Interface[] getTheInterface(){
		return theInterface;
	}
	
	public RSChildInterface[] getChildren(){
		RSChildInterface[] childs = new RSChildInterface[theInterface.length];
		for (int i = 0; i < theInterface.length; i++){
			childs[i] = new RSChildInterface(theInterface[i]);
		}
		return childs;
	}
	
	public RSChildInterface getChild(int ID){
		RSChildInterface[] childs = getChildren();
		if (childs == null){
			return null;
		}
		if (ID <= (childs.length - 1) && ID >= 0){
			return childs[ID];
		}
		throw new IndexOutOfBoundsException();
	}
}
