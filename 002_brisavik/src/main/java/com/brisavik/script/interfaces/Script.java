package com.brisavik.script.interfaces;

import com.brisavik.handlers.PaintEvent;

/**
 *	This is the interface that all scripts have to implement.
 */

public interface Script extends PaintEvent, Runnable{

	String getScriptName();
	
	String getScriptAuthor();
	double getScriptVersion();
	String getScriptInfo();
	
	boolean takesArguments();
	boolean scriptStatus();
	
	void onStart(String[] strings);
	void scriptLoop();
	
}
