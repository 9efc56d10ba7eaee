package com.brisavik.handlers;

import com.brisavik.bot.Bot;

import java.awt.Graphics;

public interface PaintEvent {
	public void doPaint(Bot bot, Graphics g);
}
