package com.brisavik.script.interfaces;

import java.awt.Graphics;

public interface Paintable {

	public void doPaint(Graphics g);
}
