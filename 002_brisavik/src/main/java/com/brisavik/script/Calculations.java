package com.brisavik.script;

import com.brisavik.bot.Bot;
import com.brisavik.bot.hooks.Client;

import java.awt.Point;

/**
 * Projects scene positions (128 units a tile, heights above the ground) onto the 512 x 334 game
 * view, as the game projects them, through the client's camera.
 */
public class Calculations {

	private Bot bot;

	public Calculations(Bot bot) {
		this.bot = bot;
	}

	/**
	 * @return the point on the game view, or (-1, -1) where the position lies too near or
	 * behind the camera, or off the view
	 */
	public Point worldToScreen(int x, int y, int height) {
		Client c = bot.getMethods().getClient();
		x -= c.getCameraX();
		y -= c.getCameraY();
		int z = -height - c.getCameraZ();
		// The cosine is the sine a quarter turn on: 512 of 2048.
		int sinYaw = sin(c.getCameraYaw()), cosYaw = sin(c.getCameraYaw() + 512);
		int sinPitch = sin(c.getCameraPitch()), cosPitch = sin(c.getCameraPitch() + 512);
		// The shift by 16 takes out the 65536 scale of the sines.
		int across = x * sinYaw + y * cosYaw >> 16;
		int ahead = x * cosYaw - y * sinYaw >> 16;
		int down = z * cosPitch - ahead * sinPitch >> 16;
		int depth = z * sinPitch + ahead * cosPitch >> 16;
		// Depth under 50 is refused; this also keeps a zero or negative depth out of the divisions
		// below.
		if (depth < 50) {
			return new Point(-1, -1);
		}
		// 256, 167 is the centre of the 512 x 334 view, and << 9 scales by 512. With across 100 at
		// depth 512, screenX is 256 + 51200 / 512 = 356.
		int screenX = 256 + (across << 9) / depth;
		int screenY = 167 + (down << 9) / depth;
		if (screenX < 0 || screenX >= 512 || screenY < 0 || screenY >= 334) {
			return new Point(-1, -1);
		}
		return new Point(screenX, screenY);
	}

	/** The game's sine of an angle in 2048ths of a turn, scaled by 65536. */
	private static int sin(int angle) {
		// & 2047 folds any angle, negative or over a turn, into 0..2047.
		return (int) (65536.0 * Math.sin((angle & 2047) * Math.PI / 1024));
	}
}
