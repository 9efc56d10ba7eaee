package com.brisavik.script;

import com.brisavik.bot.Bot;

import java.util.ArrayList;
import java.util.List;

public abstract class Script extends Methods implements com.brisavik.script.interfaces.Script{
	private boolean isScriptRunning = true;
	private String[] args = new String[1];
	
	private Bot bot;
	
	public Bot getBot(){
		return bot;
	}
	
	public void setBot(Bot bot){
		this.bot = bot;
	}
	
	public Script(){
		
	}
	
	public Script(String[] args){
		this.args = args;
	}
	
	public boolean scriptStatus(){
		return this.isScriptRunning;
	}
	
	public void setScriptStatus(boolean b){
		this.isScriptRunning = b;
	}
	
	public void run() {
		onStart(args);
		while(scriptStatus()){
			scriptLoop();
			sleepNoException(random(500,750));
		}
	}
	
	public String[][] getInformation(){
		List<String[]> information = new ArrayList<String[]>();
		information.add(new String[]{"No more information", ""});
		return information.toArray(new String[0][0]);
	}
	
	public String[] getTags(){
		return new String[0];
	}
}
