/*
 * A test script whose start, loop and paint hooks each bump a volatile static counter, which tests
 * on other threads read to see that it ran; its paint fills a 20 by 20 magenta square at (600,
 * 10).
 */
import com.brisavik.bot.Bot;
import com.brisavik.script.Script;

import java.awt.Color;
import java.awt.Graphics;

/** A test script: counts its starts, loops and paints. */
public class Looper extends Script {

	static volatile int starts;
	static volatile int loops;
	static volatile int paints;

	public String getScriptName() {
		return "Looper";
	}

	public String getScriptAuthor() {
		return "tests";
	}

	public double getScriptVersion() {
		return 1.0;
	}

	public String getScriptInfo() {
		return "Counts its loops.";
	}

	public boolean takesArguments() {
		return false;
	}

	public void onStart(String[] args) {
		starts++;
	}

	public void scriptLoop() {
		loops++;
	}

	public void doPaint(Bot bot, Graphics g) {
		paints++;
		g.setColor(Color.MAGENTA);
		g.fillRect(600, 10, 20, 20);
	}
}
