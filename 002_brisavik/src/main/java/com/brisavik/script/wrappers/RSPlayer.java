package com.brisavik.script.wrappers;

import com.brisavik.bot.hooks.Player;
import com.brisavik.script.Methods;

public class RSPlayer {

	private Player p;
	private Methods meth;
	
	public RSPlayer(Methods meth, Player p){
		this.p = p;
		this.meth = meth;
	}
	
	public RSTile getLocation(){
		int x = meth.getClient().getBaseX()+(p.getX()>>7);
		int y = meth.getClient().getBaseY()+(p.getY()>>7);
		return new RSTile(x,y);
	}
}
