package com.brisavik.handlers;

import com.brisavik.bot.Bot;

import java.awt.Graphics;
import java.util.Vector;

public class PaintEventHandler {
	
	private Bot owner;
	public Vector<PaintEvent> events = new Vector<PaintEvent>();
	
	public PaintEventHandler(Bot owner) {
		this.owner = owner;
	}
	
	public void addEvent(PaintEvent p){
		events.add(p);
	}
	
	public void runEvents(Graphics g){
		for (PaintEvent p : this.events) {
			if (p != null) {
				p.doPaint(this.owner, g);
			}
		}
	}
}
