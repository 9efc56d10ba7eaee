package com.brisavik.script;

import com.brisavik.bot.Bot;
import com.brisavik.bot.hooks.Client;
import com.brisavik.bot.hooks.Ground;
import com.brisavik.bot.hooks.NPC;
import com.brisavik.bot.hooks.ObjectDefinition;
import com.brisavik.out.Printer;
import com.brisavik.script.data.Interfaces;
import com.brisavik.script.wrappers.RSChildInterface;
import com.brisavik.script.wrappers.RSObject;
import com.brisavik.script.wrappers.RSPlayer;

import java.awt.Point;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Methods {
	private InputMethods inputMethods;
	
	private Client client;
	
	private Interfaces interfaceCache;
	private Calculations calc;
	
	public void setClient(Bot c){
		this.client = (Client)c.getApplet();
		this.inputMethods = new InputMethods(c);
		this.interfaceCache = new Interfaces(c);
		this.calc = new Calculations(c);
	}
	
	public Client getClient(){
		return this.client;
	}
	
	public void sleepNoException(int sleepTime){
		try{
			Thread.sleep(sleepTime);
		}catch(InterruptedException e){
			e.printStackTrace();
		}
	}
	
	public int random(int min, int max){
	    return (int)(Math.random() * (max - min)) + min;
	}
	
	public void debug(Object o, String s){
		new Printer().println(o.toString(), s);
	}
	
	public int getGamestate(){
		return this.client.getLoginIndex();
	}
	
	public RSPlayer getMyPlayer(){
		return new RSPlayer(this,this.client.getMyPlayer());
	}
	
	public String getGamestateAsString(){
		if(this.client.getLoginIndex() == 5){
			return "Loading screen";
		}else if(this.client.getLoginIndex() == 10){
			return "Login screen";
		}else if(this.client.getLoginIndex() == 25){
			return "Loading, please wait.";
		}else if(this.client.getLoginIndex() == 30){
			return "In-game";
		}else if(this.client.getLoginIndex() == 1000){
			return "Client did not pass update server.";
		}else{
			return "Starting applet.";
		}
	}
	
	public boolean isMenuOpen(){
		return this.client.isMenuOpen();
	}
	
	public InputMethods getInputMethods(){
		return this.inputMethods;
	}
	
	public Calculations getCalculations(){
		return this.calc;
	}
	
	public int[] getInventoryArray(){		
		RSChildInterface invInterface = interfaceCache.getInterface(149).getChild(0);
		
		return invInterface.getInventoryItemIDs();
	}
	
	public NPC findNPC(int id)
	{
		NPC[] theArray = getClient().getNPCArray();
		int[] theIntArray = getClient().getNPCIndexArray();
		for (int checkCount : theIntArray) {
			if (theArray[checkCount] != null) {
				NPC resultNpc = theArray[checkCount];
				if (resultNpc.getNPCDef().getType() == id) {
					return resultNpc;
				}
			}
		}
		return null;
	}

	public NPC findNPC(String name) {
		NPC[] theArray = getClient().getNPCArray();
		int[] theIntArray = getClient().getNPCIndexArray();
		for (int checkCount : theIntArray) {
			if (theArray[checkCount] != null) {
				NPC resultNpc = theArray[checkCount];
				if (resultNpc.getNPCDef().getName().contains(name)) {
					return resultNpc;
				}
			}
		}
		return null;
	}
	
	public ArrayList<String> getMenuItems()
	{
		String[] options = getClient().getMenuOptions();
		String[] actions = getClient().getMenuActions();
		int offset = getClient().getMenuOptionsCount();
		ArrayList<String> output = new ArrayList<String>();
		for (int i = offset - 1; i >= 0; i--)
		{
			String option = options[i];
			String action = actions[i];
			if (option != null&& action != null)
			{
				String text = action + ' ' + option;
				output.add(text);
			}
		}
		return output;
	}
	
	public int getMenuIndex(String optionContains) {

		List<String> actions = this.getMenuItems();
		for (int i = 0; i < actions.size(); i++) {
			String action = actions.get(i);
			if (action.contains(optionContains)) {
				return i;
			}
		}
		return -1;
	}
	
	public void atMenu(String name)
	{
		if (this.getClient().isMenuOpen()) {
			int x = this.getClient().getMenuX();
			int y = this.getClient().getMenuY();
			x += 4;
			y += 4;
			int menuOptionIndex = getMenuIndex(name);
			if (menuOptionIndex == -1) {
				menuOptionIndex = getMenuIndex("Cancel");
			}
			int xOff = this.random(4, 4+this.random(0, this.getMenuItems().get(menuOptionIndex).length()*4-5));
			int yOff = 20 + (15 * menuOptionIndex - 1) + this.random(2, 10);
			this.inputMethods.moveMouse(x+xOff, y+yOff,1, 1);
			this.inputMethods.clickMouse(x+xOff, y+yOff, true);
		}
	}
	
	public boolean atNPC(NPC npc, String action)
	{
		if (npc != null) {
			Point npcLoc = this.calc.worldToScreen(npc.getX(), npc.getY(), -(npc.getHeight() / 2));
			this.inputMethods.moveMouse(npcLoc.x, npcLoc.y);
			this.inputMethods.clickMouse(npcLoc.x, npcLoc.y, false);
			atMenu(action);
			return true;
		}
		return false;
	}
	
	public RSObject getObjectAt(int x, int y)
	{
		if (this.getClient().getGroundArray() == null) {
			return null;
		}
		for (int i = 0; i < 4; i++) {
			try {

				Ground ground = getClient().getGroundArray()[i][x - this.getClient().getBaseX()][y - this.getClient().getBaseY()];
				if (ground == null) {
					continue;
				}
				if (ground.getObject5Array() != null) {
					for (ObjectDefinition obj : ground.getObject5Array()) {
						if (obj != null && obj.getUID() != -1) {
							return new RSObject(obj, this);
						}
					}
				}
				if (ground.getObject4() != null && ground.getObject4().getUID() != -1){
					return new RSObject(ground.getObject4(), this);
				}
				if ((ground.getObject3() != null) && (ground.getObject3().getUID() != -1)){
					return new RSObject(ground.getObject3(), this);
				}
				if ((ground.getObject2() != null) && (ground.getObject2().getUID() != -1)){
					return new RSObject(ground.getObject2(), this);
				}
				if ((ground.getObject1() != null) && (ground.getObject1().getUID() != -1)){
					return new RSObject(ground.getObject1(), this);
				}
			} catch (Exception e) {
				// tiles outside the loaded region are skipped
			}
		}
		return null;
	}
	
	public RSObject[] getObjects(int range){
		List<RSObject> out = new LinkedList<RSObject>();
		int minX = getMyPlayer().getLocation().getPosX() - range;
		int minY = getMyPlayer().getLocation().getPosY() - range;
		int maxX = getMyPlayer().getLocation().getPosX() + range;
		int maxY = getMyPlayer().getLocation().getPosY() + range;
		for(int x = minX; x < maxX; x++){
			for(int y = minY; y < maxY; y++){
				RSObject o = getObjectAt(x,y);
				if(o != null){
					out.add(o);
				}
			}
		}
		return out.toArray(new RSObject[0]);
	}
	
	public RSObject findObject(int id)
	{
		for (int x = 0; x < 104; x++) {
			for (int y = 0; y < 104; y++) {
				RSObject obj = getObjectAt(x+this.getClient().getBaseX(),y+this.getClient().getBaseY());
				if (obj != null && obj.getID() == id) {
					System.out.println("Found object at "+x+','+y);
					return obj;
				}
			}
		}
		return null;
	}
	
	public boolean atObject(RSObject object, String action){
		if (object != null){
			Point objl = this.calc.worldToScreen((object.getLocation().x - getClient().getBaseX()) * 128 + 64, (object.getLocation().y - getClient().getBaseY()) * 128 + 64, 0);
			if (objl.x == -1 && objl.y == -1) {
				return false;
			}
			this.inputMethods.moveMouse(objl.x, objl.y);
			this.inputMethods.clickMouse(objl.x, objl.y, false);
			atMenu(action);
			return true;
		}
		return false;
	}
}
