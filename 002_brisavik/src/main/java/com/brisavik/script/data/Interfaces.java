package com.brisavik.script.data;

import com.brisavik.bot.Bot;
import com.brisavik.bot.hooks.Client;
import com.brisavik.bot.hooks.Interface;
import com.brisavik.script.wrappers.RSInterface;

import java.util.HashMap;
import java.util.Map;

public class Interfaces {

	private Bot bot;
	private Map<Integer, RSInterface> interfaceCache = new HashMap<Integer, RSInterface>();
	
	public Interfaces(Bot b){
		bot = b;
	}
	
	private void fillCache(){
		if (getClient() == null){
			return;
		}
		Interface[][] inters = getClient().getInterfaceCache();
		if (inters == null){
			return;
		}
		Interface[] templist = null;
		for (int index = 0; index < inters.length; index++){
			templist = inters[index];
			if (templist == null){
				continue;
			}
			if (interfaceCache.containsKey(index)){
				if (templist == interfaceCache.get(index).getTheInterface()){
					continue;
				}
				else{
					interfaceCache.remove(index);
				}
			}
			interfaceCache.put(index, new RSInterface(inters[index]));
		}
	}
	
	public RSInterface getInterface(int interfaceID){
		fillCache();
		if (!(interfaceCache.containsKey(interfaceID))){
			return null;
		}
		return interfaceCache.get(interfaceID);
	}
	
	public Client getClient(){
		if (bot != null){
			return bot.getMethods().getClient();
		}
		return null;
	}
}
