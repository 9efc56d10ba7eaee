// The game client's own start, which the bot loads, and a plain stand-in for the game server:
// it builds a small world from world.txt through 001_part's own code (the scene's tiles, the NPC
// table, the local player, the inventory interface), draws a plain picture of it, tracks the mouse,
// and opens on a right click a menu of the entries under the mouse, whose chosen entry it prints.
import com.brisavik.bot.hooks.Client;
import com.brisavik.bot.hooks.Ground;
import com.brisavik.bot.hooks.Interface;
import com.brisavik.bot.hooks.NPC;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class client extends Canvas3 implements Client, MouseListener, MouseMotionListener {
    static int CAMERA_SCALE;
    static String IGNORE_FULL_MESSAGE;
    static int MAX_RETRIES;
    static int NO_VALUE;
    static String RED_PREFIX;
    static int S;
    static int T;
    static int U;
    static int W;
    static int X;
    static int Y;
    static int ab;
    static int bb_2;
    static int cb_2;
    static boolean controlFlag;
    static boolean debugFlag;
    static boolean debugMode;
    static int eb_2;
    static int fb_2;
    static int gb_2;
    static int hb_2;
    static int jb_2;
    static int lastSettingValue;
    static int logoIndex;
    static int mb_2;
    static int ob_2;
    static int pb_2;
    static ArchiveCache sharedStringCache;
    static int useCount;
    static int clearHighestBit(int p0, int p1) { return 0; }
    static void d(byte p0) {}
    static void drawComponents(InterfaceDefinition[] p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {}
    static Clock getComponentState(Object p0) { return null; }
    static Definition getDefinition(Object p0) { return null; }
    static boolean isComponentHidden(InterfaceDefinition p0) { return false; }
    static InterfaceDefinition resolveRootComponent(InterfaceDefinition p0) { return null; }
    /** NPCs are drawn as boxes this high (the height of their model, which no renderer builds here). */
    private static final int NPC_HEIGHT = 100;

    /** What the menu and the picture know of each NPC and object: its position, height and entry. */
    private static final class Thing {
        final int sceneX, sceneY, height;
        final String action, name;

        Thing(int tileX, int tileY, int height, String action, String name) {
            sceneX = tileX * 128 + 64;
            sceneY = tileY * 128 + 64;
            this.height = height;
            this.action = action;
            this.name = name;
        }

        /** The thing's box on the game view: from its ground point up to its height, 12 pixels wide. */
        Rectangle box() {
            Point ground = project(sceneX, sceneY, 0);
            Point top = project(sceneX, sceneY, height);
            return ground.x == -1 || top.x == -1 ? null : new Rectangle(ground.x - 6, top.y - 6, 12, ground.y - top.y + 12);
        }
    }

    private final List<Thing> npcs = new ArrayList<Thing>();
    private final List<Thing> objects = new ArrayList<Thing>();

    public client() {
    }

    public void init() {
        try {
            loadWorld();
        } catch (IOException e) {
            throw new IllegalStateException("The world file could not be read.", e);
        }
        setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    private void loadWorld() throws IOException {
        ModelFaces.names = new String[500];
        Text.hosts = new String[500];
        ClientState2.timestamps = new long[500];
        WaveEffect.cancelLabel = "Cancel";
        Canvas3.separator = " ";
        EmptyInputStream.initScene(4, 104, 104, 25, false);
        ActorTable.npcs = new NpcController[32768];
        MenuActionHandler.frameCounter = 0;
        List<Integer> items = new ArrayList<Integer>();
        BufferedReader in = new BufferedReader(new InputStreamReader(client.class.getResourceAsStream("/world.txt"), "UTF-8"));
        for (String line; (line = in.readLine()) != null;) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("base")) {
                WorldView.baseX = Integer.parseInt(f[1]);
                WorldView.baseY = Integer.parseInt(f[2]);
            } else if (f[0].equals("player")) {
                Player player = new Player();
                player.pushPathPoint(Integer.parseInt(f[2]) - WorldView.baseY, (byte) -116, 1, true, Integer.parseInt(f[1]) - WorldView.baseX);
                AppHost.localPlayer = player;
            } else if (f[0].equals("npc")) {
                int index = Integer.parseInt(f[1]);
                int x = Integer.parseInt(f[4]) - WorldView.baseX;
                int y = Integer.parseInt(f[5]) - WorldView.baseY;
                NpcDefinition def = new NpcDefinition();
                def.typeId = Integer.parseInt(f[2]);
                def.name = f[3];
                def.size = 1;
                NpcController npc = new NpcController();
                ActorTable.npcs[index] = npc;
                ArchiveCache.entryCounts[MenuActionHandler.frameCounter++] = index;
                npc.setTarget(def, 7324);
                npc.setDefaultStance(def.size, (byte) 98);
                npc.pushPathPoint(y, (byte) -116, def.size, true, x);
                npc.heightValue = -NPC_HEIGHT;
                npcs.add(new Thing(x, y, NPC_HEIGHT, f[6], f[3]));
            } else if (f[0].equals("object")) {
                int id = Integer.parseInt(f[1]);
                int type = Integer.parseInt(f[2]);
                int x = Integer.parseInt(f[3]) - WorldView.baseX;
                int y = Integer.parseInt(f[4]) - WorldView.baseY;
                long uid = x | y << 7 | (long) type << 29 | (long) id << 32;
                if (type == 0) {
                    ViewportManager.placeTile(0, x, y, 0, new Model(), uid, false);
                } else if (type == 1) {
                    ModelDecoder.addLocation(0, x, y, 0, new Model(), null, 0, 0, 0, 0, uid);
                } else {
                    MapRegion.placeLocation(0, x, y, 1, 1, 0, 0, 0, new Model(), 0, false, uid);
                }
                objects.add(new Thing(x, y, 0, f[5], f[6]));
            } else if (f[0].equals("item")) {
                items.add(Integer.parseInt(f[1]));
                items.add(Integer.parseInt(f[2]));
            }
        }
        in.close();
        InterfaceDefinition inventory = new InterfaceDefinition();
        inventory.type = 2;
        inventory.width = 4;
        inventory.height = 7;
        inventory.inventoryInterface = true;
        inventory.inventory = new int[28];
        inventory.stackSizes = new int[28];
        for (int slot = 0; slot < items.size() / 2; slot++) {
            inventory.inventory[slot] = items.get(2 * slot);
            inventory.stackSizes[slot] = items.get(2 * slot + 1);
        }
        SceneCacheReset.tileCache = new InterfaceDefinition[150][];
        SceneCacheReset.tileCache[149] = new InterfaceDefinition[] { inventory };
        MovingEntity me = AppHost.localPlayer;
        CameraState.cameraZ = me.worldX;
        CameraPosition.cameraX = me.worldY;
        ViewState.lastReset = -2400;
        CameraPitch.applyCount = 460;
        CameraYaw.frameCount = 512;
        Animation.clientState = 30;
    }

    /** The point of the game view where the game's own projection puts a scene position. */
    private static Point project(int sceneX, int sceneY, int height) {
        SettingsLoader.projectToScreen(height, sceneX, 0, 0, sceneY, 167, 256, (byte) 59);
        return new Point(ProjectionX.lastIndex, ProjectionY.lastIndex);
    }

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, 765, 503);
        g.setColor(new Color(40, 90, 40));
        g.fillRect(0, 0, 512, 334);
        drawThings(g, objects, new Color(140, 90, 40));
        drawThings(g, npcs, Color.YELLOW);
        Point me = project(AppHost.localPlayer.worldX, AppHost.localPlayer.worldY, 0);
        g.setColor(Color.WHITE);
        g.fillOval(me.x - 5, me.y - 5, 10, 10);
        if (MenuState.menuOpen) {
            int x = GameHost.menuX;
            int y = Layout.menuY;
            g.setColor(new Color(93, 84, 71));
            g.fillRect(x, y, TileProcessor.unusedCounter, PathTask.tickCount2 - 3);
            g.setColor(Color.WHITE);
            g.drawString(ModelLoaderCache.defaultAction, x + 3, y + 14);
            for (int line = 0; line < ItemStack.lastIndex; line++) {
                g.drawString(RecordReader.buildName((byte) 100, line), x + 3, rowBaseline(line));
            }
        }
    }

    private static void drawThings(Graphics g, List<Thing> things, Color colour) {
        for (Thing t : things) {
            Rectangle box = t.box();
            if (box != null) {
                g.setColor(colour);
                g.fillRect(box.x, box.y, box.width, box.height);
                g.drawString(t.name, box.x - 6, box.y - 3);
            }
        }
    }

    /** Rows are 15 pixels high under a 20 pixel title, numbered from the bottom, as the game draws them. */
    private static int rowBaseline(int line) {
        return Layout.menuY + 20 + 13 + 15 * (ItemStack.lastIndex - 1 - line);
    }

    private void openMenu(int mouseX, int mouseY) {
        ItemStack.lastIndex = 1;
        ModelFaces.names[0] = WaveEffect.cancelLabel;
        Text.hosts[0] = "";
        WorldListLoader.addWorldEntry(0, ModelLoaderCache.walkHereText, "", (short) 23, mouseX, 0, 0L, mouseY);
        List<Thing> all = new ArrayList<Thing>(objects);
        all.addAll(npcs);
        for (Thing t : all) {
            Rectangle box = t.box();
            if (box != null && box.contains(mouseX, mouseY)) {
                WorldListLoader.addWorldEntry(ItemStack.lastIndex, t.action, t.name, (short) 20, mouseX, 0, 0L, mouseY);
            }
        }
        FontMetrics metrics = getFontMetrics(getFont());
        int width = metrics.stringWidth(ModelLoaderCache.defaultAction);
        for (int line = 0; line < ItemStack.lastIndex; line++) {
            width = Math.max(width, metrics.stringWidth(RecordReader.buildName((byte) 100, line)));
        }
        TileProcessor.unusedCounter = width + 8;
        PathTask.tickCount2 = 22 + 15 * ItemStack.lastIndex + 3;
        GameHost.menuX = Math.max(0, mouseX - TileProcessor.unusedCounter / 2);
        Layout.menuY = mouseY;
        MenuState.menuOpen = true;
    }

    private void clickMenu(int mouseX, int mouseY) {
        MenuState.menuOpen = false;
        if (mouseX < GameHost.menuX || mouseX >= GameHost.menuX + TileProcessor.unusedCounter) {
            return;
        }
        for (int line = ItemStack.lastIndex - 1; line >= 0; line--) {
            int baseline = rowBaseline(line);
            if (mouseY > baseline - 13 && mouseY < baseline + 3) {
                System.out.println(RecordReader.buildName((byte) 100, line));
                return;
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        mouseMoved(e);
        if (MenuState.menuOpen) {
            clickMenu(e.getX(), e.getY());
        } else if (e.getButton() == MouseEvent.BUTTON3) {
            openMenu(e.getX(), e.getY());
        }
    }

    public void mouseMoved(MouseEvent e) {
        ClientState2.mouseX = e.getX();
        GameHost.mouseY = e.getY();
    }

    public void mouseDragged(MouseEvent e) {
        mouseMoved(e);
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public int getLoginIndex() {
        return Animation.clientState;
    }

    public com.brisavik.bot.hooks.Player getMyPlayer() {
        return (Player) AppHost.localPlayer;
    }

    public NPC[] getNPCArray() {
        return ActorTable.npcs;
    }

    public int[] getNPCIndexArray() {
        return Arrays.copyOf(ArchiveCache.entryCounts, MenuActionHandler.frameCounter);
    }

    public Ground[][][] getGroundArray() {
        return Scene.tiles;
    }

    public int getBaseX() {
        return WorldView.baseX;
    }

    public int getBaseY() {
        return WorldView.baseY;
    }

    public Interface[][] getInterfaceCache() {
        return SceneCacheReset.tileCache;
    }

    public boolean isMenuOpen() {
        return MenuState.menuOpen;
    }

    public String[] getMenuOptions() {
        return Text.hosts;
    }

    public String[] getMenuActions() {
        return ModelFaces.names;
    }

    public int getMenuOptionsCount() {
        return ItemStack.lastIndex;
    }

    public int getMenuX() {
        return GameHost.menuX;
    }

    public int getMenuY() {
        return Layout.menuY;
    }

    public int getMouseX() {
        return ClientState2.mouseX;
    }

    public int getMouseY() {
        return GameHost.mouseY;
    }

    public int getCameraX() {
        return CameraState.cameraZ;
    }

    public int getCameraY() {
        return CameraPosition.cameraX;
    }

    public int getCameraZ() {
        return ViewState.lastReset;
    }

    public int getCameraPitch() {
        return CameraPitch.applyCount;
    }

    public int getCameraYaw() {
        return CameraYaw.frameCount;
    }
}
