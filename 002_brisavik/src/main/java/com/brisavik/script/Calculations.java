package com.brisavik.script;

import com.brisavik.bot.Bot;
import com.brisavik.bot.hooks.Client;

import java.awt.Point;

/**
 * Projects scene positions (128 units a tile, heights negative upwards) onto the
 * game view through the client's camera.
 */
public class Calculations {

	private Bot bot;

	public Calculations(Bot bot) {
		this.bot = bot;
	}

	/**
	 * @return the point on the 512 x 334 game view, or (-1, -1) where the
	 * position lies behind the camera or off the view
	 */
	public Point worldToScreen(int x, int y, int height) {
		Client c = bot.getMethods().getClient();
		double yaw = c.getCameraYaw() * Math.PI / 1024;
		double pitch = c.getCameraPitch() * Math.PI / 1024;
		int dx = x - c.getCameraX();
		int dy = y - c.getCameraY();
		int dz = height - c.getCameraZ();
		double right = dx * Math.cos(yaw) - dy * Math.sin(yaw);
		double ahead = dx * Math.sin(yaw) + dy * Math.cos(yaw);
		double depth = ahead * Math.cos(pitch) + dz * Math.sin(pitch);
		double down = dz * Math.cos(pitch) - ahead * Math.sin(pitch);
		if (depth < 50) {
			return new Point(-1, -1);
		}
		int screenX = 256 + (int) (right * 512 / depth);
		int screenY = 167 + (int) (down * 512 / depth);
		if (screenX < 0 || screenX >= 512 || screenY < 0 || screenY >= 334) {
			return new Point(-1, -1);
		}
		return new Point(screenX, screenY);
	}
}
