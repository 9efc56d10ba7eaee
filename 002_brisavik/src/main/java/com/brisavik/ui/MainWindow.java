package com.brisavik.ui;

import com.brisavik.bot.Bot;
import com.brisavik.bot.loader.JarPreparator;
import com.brisavik.bot.loader.RSLoader;
import com.brisavik.out.Printer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * This class provides the GUI for the bot.
 */

public class MainWindow extends JFrame {

	private static Bot bot;
	private JarPreparator prep;
	private Printer printer = new Printer();
	private int botCount = 0;
	public static Vector<Bot> bots = new Vector<Bot>();
	
    public MainWindow() {
        initComponents();
        System.out.println("Welcome to XBot3 Pro.");
		System.out.println("\tThanks for your purchase!");
        try {
			prep = new JarPreparator();
			editorPane1.setPage("http://portal.example:8000/motd.php");
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    public void newBot(){
    	botCount++;
    	bot = new Bot(new RSLoader(prep).getApplet(),this);
    	botDesktop.add(bot, 0);
    	botDesktop.setSelectedFrame(bot);
    	new Thread(bot).start();
    	bots.add(bot);
    }
    
    public int getWindowCount(){
    	return botCount;
    }

    private void closeItemActionPerformed(ActionEvent e) {
    	printer.println("XBot Core", "Closing XBot. Goodbye.");
        System.exit(1);
    }

    private void createBotItemActionPerformed(ActionEvent e) {
        newBot();
    }

    private void refreshRateItemActionPerformed(ActionEvent e) {
    	Bot bot = (Bot)botDesktop.getSelectedFrame();
    	bot.getCanvasHook().setRefreshRate(Integer.valueOf(JOptionPane.showInputDialog(null, "Enter a new refreshrate", "Set refreshrate for selected bot", JOptionPane.ERROR_MESSAGE)));
    }
    
    public static Bot getForegroundBot(){
    	if (botDesktop != null && botDesktop.getSelectedFrame() instanceof Bot) {
    		return (Bot) botDesktop.getSelectedFrame();
    	}
    	return bot;
    }

    private void scriptSelectorItemActionPerformed(ActionEvent e) {
        new ScriptGUI(this).setVisible(true);
    }

    private void ircBotItemActionPerformed(ActionEvent e) {
        new IRCControllerGUI().setVisible(true);
    }

    private void inputButtonActionPerformed(ActionEvent e) {
        if (getForegroundBot().isInputEnabled()) {
        	getForegroundBot().setInputEnabled(false);
        	inputButton.setText("Enable Input");
        }
        else{
        	getForegroundBot().setInputEnabled(true);
        	inputButton.setText("Disable Input");
        }
    }

    private void stopScriptItemActionPerformed(ActionEvent e) {
        getForegroundBot().getScriptHandler().stop();
    }

    private void initComponents() {
        menuBar1 = new JMenuBar();
        fileMenu = new JMenu();
        closeItem = new JMenuItem();
        botMenu = new JMenu();
        createBotItem = new JMenuItem();
        refreshRateItem = new JMenuItem();
        scriptSettingsMenu = new JMenu();
        scriptSelectorItem = new JMenuItem();
        stopScriptItem = new JMenuItem();
        toolsMenu = new JMenu();
        ircBotItem = new JMenuItem();
        hSpacer1 = new JPanel(null);
        inputButton = new JButton();
        tabbedPane1 = new JTabbedPane();
        panel1 = new JPanel();
        scrollPane1 = new JScrollPane();
        editorPane1 = new JEditorPane();
        botDesktop = new JDesktopPane();

        //======== this ========
        setTitle("XBot3 Pro");
        Container contentPane = getContentPane();
        contentPane.setLayout(null);

        //======== fileMenu ========
        {
            fileMenu.setText("File");

            //---- closeItem ----
            closeItem.setText("Close");
            closeItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    closeItemActionPerformed(e);
                }
            });
            fileMenu.add(closeItem);
        }
        menuBar1.add(fileMenu);

        //======== botMenu ========
        {
            botMenu.setText("Bot");

            //---- createBotItem ----
            createBotItem.setText("New bot");
            createBotItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    createBotItemActionPerformed(e);
                }
            });
            botMenu.add(createBotItem);

            //---- refreshRateItem ----
            refreshRateItem.setText("Set new refreshrate");
            refreshRateItem.setFocusable(true);
            refreshRateItem.setFocusPainted(true);
            refreshRateItem.setFocusTraversalPolicyProvider(true);
            refreshRateItem.setFocusCycleRoot(true);
            refreshRateItem.setDoubleBuffered(true);
            refreshRateItem.setSelected(true);
            refreshRateItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    refreshRateItemActionPerformed(e);
                }
            });
            botMenu.add(refreshRateItem);
        }
        menuBar1.add(botMenu);

        //======== scriptSettingsMenu ========
        {
            scriptSettingsMenu.setText("Scripts and Settings");

            //---- scriptSelectorItem ----
            scriptSelectorItem.setText("ScriptSelector");
            scriptSelectorItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    scriptSelectorItemActionPerformed(e);
                }
            });
            scriptSettingsMenu.add(scriptSelectorItem);

            //---- stopScriptItem ----
            stopScriptItem.setText("Stop Script");
            stopScriptItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    stopScriptItemActionPerformed(e);
                }
            });
            scriptSettingsMenu.add(stopScriptItem);
        }
        menuBar1.add(scriptSettingsMenu);

        //======== toolsMenu ========
        {
            toolsMenu.setText("Tools");

            //---- ircBotItem ----
            ircBotItem.setText("IRC Manager");
            ircBotItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ircBotItemActionPerformed(e);
                }
            });
            toolsMenu.add(ircBotItem);
        }
        menuBar1.add(toolsMenu);
        menuBar1.add(hSpacer1);

        //---- inputButton ----
        inputButton.setText("Enable Input");
        inputButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                inputButtonActionPerformed(e);
            }
        });
        menuBar1.add(inputButton);
        setJMenuBar(menuBar1);

        //======== panel1 ========
        {
            panel1.setLayout(null);

            //======== scrollPane1 ========
            {
                scrollPane1.setViewportView(editorPane1);
            }
            panel1.add(scrollPane1);
            scrollPane1.setBounds(0, 0, 760, 540);

            { // compute preferred size
                Dimension preferredSize = new Dimension();
                for(int i = 0; i < panel1.getComponentCount(); i++) {
                    Rectangle bounds = panel1.getComponent(i).getBounds();
                    preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
                    preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
                }
                Insets insets = panel1.getInsets();
                preferredSize.width += insets.right;
                preferredSize.height += insets.bottom;
                panel1.setMinimumSize(preferredSize);
                panel1.setPreferredSize(preferredSize);
            }
        }
        tabbedPane1.addTab("Main", panel1);

        //======== botDesktop ========
        {
            botDesktop.setDoubleBuffered(true);
            botDesktop.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
            botDesktop.setFocusTraversalPolicyProvider(true);
            botDesktop.setVerifyInputWhenFocusTarget(false);
        }
        tabbedPane1.addTab("Bots", botDesktop);
        contentPane.add(tabbedPane1);
        tabbedPane1.setBounds(0, 0, 765, 580);

        { // compute preferred size
            Dimension preferredSize = new Dimension();
            for(int i = 0; i < contentPane.getComponentCount(); i++) {
                Rectangle bounds = contentPane.getComponent(i).getBounds();
                preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
                preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
            }
            Insets insets = contentPane.getInsets();
            preferredSize.width += insets.right;
            preferredSize.height += insets.bottom;
            contentPane.setMinimumSize(preferredSize);
            contentPane.setPreferredSize(preferredSize);
        }
        pack();
        setLocationRelativeTo(getOwner());
    }

    private JMenuBar menuBar1;
    private JMenu fileMenu;
    private JMenuItem closeItem;
    private JMenu botMenu;
    private JMenuItem createBotItem;
    private JMenuItem refreshRateItem;
    private JMenu scriptSettingsMenu;
    private JMenuItem scriptSelectorItem;
    private JMenuItem stopScriptItem;
    private JMenu toolsMenu;
    private JMenuItem ircBotItem;
    private JPanel hSpacer1;
    private JButton inputButton;
    private JTabbedPane tabbedPane1;
    private JPanel panel1;
    private JScrollPane scrollPane1;
    private JEditorPane editorPane1;
    private static JDesktopPane botDesktop;
}
