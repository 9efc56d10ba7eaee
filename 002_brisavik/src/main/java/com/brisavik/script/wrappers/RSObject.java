package com.brisavik.script.wrappers;

import com.brisavik.bot.hooks.ObjectDefinition;
import com.brisavik.script.Methods;

import java.awt.Point;

public class RSObject {

	private ObjectDefinition def;
	private Methods meth;
	
	public RSObject(ObjectDefinition def, Methods meth){
		this.def = def;
		this.meth = meth;
	}
	
	public Point getLocation(){
		return new Point((int)(meth.getClient().getBaseX()+(def.getUID() & 0x7F)), (int)(meth.getClient().getBaseY()+((def.getUID() >> 7) & 0x7F)));
	}
	
	public int getID(){
		return (int)((def.getUID()>>>32)&0x7fffffff);
	}
	
	public int getType(){
		return (int)((def.getUID() >> 29) & 3);
	}
}
