package com.brisavik.script.wrappers;

import com.brisavik.bot.hooks.Interface;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class RSChildInterface {

	private Interface theInterface = null; 
	
	public RSChildInterface(Interface anInterface){
		theInterface = anInterface;
	}
	
	public String[] getActions(){
		return theInterface.getActions();
	}
	
	public int getX(){
		return theInterface.getX();
	}
	
	public int getY(){
		return theInterface.getY();
	}
	
	public Point getPos(){
		return new Point(theInterface.getX(), theInterface.getY());
	}
	
	public int getWidth(){
		return theInterface.getWidth();
	}
	
	public int getHeight(){
		return theInterface.getHeight();
	}
	
	public boolean isInventory(){
		return theInterface.isInventoryInterface();
	}
	
	public int[] getInventoryItemIDs(){
		return theInterface.getInventory();
	}
	
	public int[] getInventoryItemStackSizes(){
		return theInterface.getInventoryStackSizes();
	}
	
	public RSChildInterface[] getChildren(){
		List<RSChildInterface> children = new ArrayList<RSChildInterface>();
		for (Interface t : theInterface.getCache()){
			children.add(new RSChildInterface(t));
		}
		return children.toArray(new RSChildInterface[0]);
	}
	
	public int getItemID(){
		return -1;
	}
	
	public int getItemStackSize(){
		return 0;
	}
	
}
