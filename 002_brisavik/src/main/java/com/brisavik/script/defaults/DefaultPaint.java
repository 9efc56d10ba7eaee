package com.brisavik.script.defaults;

import com.brisavik.bot.Bot;
import com.brisavik.handlers.PaintEvent;

import java.awt.Graphics;

public class DefaultPaint implements PaintEvent{

	public void doPaint(Bot bot, Graphics g) {
		g.drawString("Bot["+bot.getWindowID()+"]", 10, 10);
		g.drawString("Gamestate["+bot.getMethods().getGamestate()+"]", 10, 30);
		g.drawString("MenuOpen["+bot.getMethods().isMenuOpen()+"]", 10, 50);
		g.drawOval(bot.getMethods().getClient().getMouseX(), bot.getMethods().getClient().getMouseY(), 10, 10);
		g.fillOval(bot.getMethods().getClient().getMouseX(), bot.getMethods().getClient().getMouseY(), 10, 10);
	}

}
