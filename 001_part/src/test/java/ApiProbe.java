/*
 * Everything happens in onStart, in one pass. It asks the script API for the game state, the local
 * player's tile, the inventory, an interface child, NPCs, objects and the right-click menu, and
 * works a few clicks. Each answer goes into the shared map seen, and then the script ends itself.
 * The key "far" is written last, so a reader that waits for it finds every other key already
 * stored. scriptLoop and doPaint do nothing.
 */
import com.brisavik.bot.Bot;
import com.brisavik.bot.hooks.NPC;
import com.brisavik.script.Script;
import com.brisavik.script.wrappers.RSChildInterface;
import com.brisavik.script.wrappers.RSInterface;
import com.brisavik.script.wrappers.RSObject;
import com.brisavik.script.wrappers.RSTile;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A test script: calls the script API once from its onStart and records what it answers. */
public class ApiProbe extends Script {

	/**
	 * Static so the test can read it without a handle on the script instance. ConcurrentHashMap
	 * rejects null values, so every value put here must be non-null.
	 */
	static final Map<String, Object> seen = new ConcurrentHashMap<String, Object>();

	public String getScriptName() {
		return "ApiProbe";
	}

	public String getScriptAuthor() {
		return "tests";
	}

	public double getScriptVersion() {
		return 1.0;
	}

	public String getScriptInfo() {
		return "Records what the script API answers.";
	}

	public boolean takesArguments() {
		return false;
	}

	public void onStart(String[] args) {
		seen.put("state", getGamestate() + " " + getGamestateAsString());
		RSTile me = getMyPlayer().getLocation();
		seen.put("me", me.getPosX() + "," + me.getPosY());
		int[] inventory = getInventoryArray();
		// Reads slots 0 to 2 without a length check, so the array must hold at least three
		// entries.
		seen.put("inventory", inventory[0] + "," + inventory[1] + "," + inventory[2]);
		RSInterface inventoryInterface = new RSInterface(getClient().getInterfaceCache()[149]);
		RSChildInterface child = inventoryInterface.getChild(0);
		seen.put("child", child.isInventory() + " " + child.getInventoryItemStackSizes()[0] + " " + inventoryInterface.getChildren().length);
		NPC goblin = findNPC(101);
		// findNPC may answer null; the string concatenation turns that into the text "null", which
		// keeps null out of the map.
		seen.put("npcs", goblin.getNPCDef().getName() + " " + findNPC("Man").getNPCDef().getType() + " " + findNPC(999) + " " + findNPC("Nobody"));
		RSObject door = getObjectAt(3220, 3212);
		RSObject tree = findObject(1276);
		// The same concatenation applies to getObjectAt here: a missing object becomes the text
		// "null".
		seen.put("objects", door.getID() + "/" + door.getType() + " " + tree.getLocation().x + "," + tree.getLocation().y + "/" + tree.getType() + " " + getObjects(10).length + " " + getObjects(1).length + " " + getObjectAt(3221, 3221));
		Point p = getCalculations().worldToScreen(goblin.getX(), goblin.getY(), 0);
		// A right click (left is false) at the goblin's projected point, which should open the
		// game's menu before the menu state is read.
		getInputMethods().clickMouse(p.x, p.y, false);
		seen.put("menu", isMenuOpen() + " " + getMenuItems() + " " + getMenuIndex("Walk here"));
		// Asks for an option that the open menu does not list; the answer is not recorded.
		atMenu("Fly away");
		seen.put("atNPC", atNPC(goblin, "Attack"));
		seen.put("atObject", atObject(tree, "Chop-down"));
		// The point lies 100 tiles along each axis at 128 units a tile, and the test expects it to
		// project to (-1, -1).
		seen.put("far", getCalculations().worldToScreen(100 * 128, 100 * 128, 0));
		// Called only after every answer is stored.
		setScriptStatus(false);
	}

	public void scriptLoop() {
	}

	public void doPaint(Bot bot, Graphics g) {
	}
}
