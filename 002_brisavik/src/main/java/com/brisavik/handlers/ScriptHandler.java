/*
 * Loads script classes from the ./scripts directory, lets the user pick one by name in a dialog,
 * and runs it on its own daemon thread tied to the owning bot. Scripts are loaded lazily into
 * scriptList on the first getScripts call and loaded again only through reload. At most one script
 * runs per handler: startScript sets runningScript and records its thread in scriptThreads, and
 * pause, resume and stop reach that thread through the map. stopScript clears both and removes the
 * script from the bot's paint events, and static helpers format a script's name, version, author
 * and description.
 */
package com.brisavik.handlers;

import com.brisavik.bot.Bot;
import com.brisavik.script.Methods;
import com.brisavik.script.Script;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ScriptHandler extends Methods {

    private Bot bot;
    private ArrayList<Script> runningScripts;
    private Script runningScript;
    /**
     * Maps each started script to the thread running it; pauseScript, resumeScript and stopScript
     * find the thread here, so a script never passed to startScript yields a null thread and a
     * NullPointerException on the thread call.
     */
    private Map<Script, Thread> scriptThreads;
    public Vector<Script> scriptList;
    private Thread.UncaughtExceptionHandler exceptionHandler;

    public ScriptHandler(Bot bot) {
        this.bot = bot;
        // Passes the bot to the inherited setClient so inherited calls such as debug work against
        // this bot.
        super.setClient(bot);
        this.runningScript = null;
        this.runningScripts = new ArrayList<Script>();
        this.scriptThreads = new HashMap<Script, Thread>();
    }

    /**
     * pause, resume and stop all act only on runningScript; with none running they log a debug
     * message and return without touching any thread.
     */
    public void pause() {
        if (runningScript == null) {
            this.debug("ScriptHandler", "You are not Running any Script ATM.");
            return;
        }
        pauseScript(runningScript);
    }

    public void resume() {
        if (runningScript == null) {
            this.debug("ScriptHandler", "You are not Running any Script ATM.");
            return;
        }
        resumeScript(runningScript);
    }

    public void stop() {
        if (runningScript == null) {
            this.debug("ScriptHandler", "You are not Running any Script ATM.");
            return;
        }
        stopScript(runningScript);
    }

    public void runScript() {
        ArrayList<String> scriptNames = new ArrayList<String>();

        // The dialog shows names in getScripts order; if two scripts share a name, the loop below
        // starts the first one that matches.
        Script[] scripts = this.getScripts().toArray(new Script[this.getScripts().size()]);

        for (Script script : scripts) {
            scriptNames.add(script.getScriptName());
        }

        String[] options = scriptNames.toArray(new String[scriptNames.size()]);

        String selection = (String) JOptionPane.showInputDialog(null, "Select Script:", "Script Selector", JOptionPane.QUESTION_MESSAGE, null, options, "Select Script");

        // A cancelled or closed dialog returns null, and both that and the placeholder text end
        // the method without starting anything.
        if (selection == null || selection.equals("Select Script")) {
            return;
        } else {
            for (Script script : scripts) {
                if (script.getScriptName().equals(selection)) {
                    this.startScript(script);
                    return;
                }
            }
        }
    }

    public void startScript(Script script) {
        // Only one script may run per handler, so stop must clear runningScript before another
        // startScript call is accepted.
        if (this.runningScript != null) {
            this.debug("ScriptHandler", "You are already running a Script in this Tab.");
            this.debug("ScriptHandler", "For Security and Development Issues, Multi-Threading has been Dissabled.");
            return;
        }
        if (script == null) {
            throw new NullPointerException("The Specified Script is not Valid.");
        }
        Thread thread = new Thread(script);
        this.runningScript = script;
        this.scriptThreads.put(script, thread);
        // A daemon thread does not keep the JVM alive once other threads have finished.
        thread.setDaemon(true);
        thread.setUncaughtExceptionHandler(this.getExceptionHandler());
        // Client, bot and paint registration are set before thread.start so the script's run
        // method already sees them.
        this.runningScript.setClient(this.getBot());
        this.runningScript.setBot(this.getBot());
        this.getBot().getPaintEventHandler().addEvent(this.runningScript);
        thread.start();
    }

    public void pauseScript(Script script) {
        if (script == null) {
            throw new NullPointerException("The Specified Script is not Valid.");
        }
        Thread scriptThread = this.scriptThreads.get(script);
        scriptThread.suspend();
    }

    public void resumeScript(Script script) {
        if (script == null) {
            throw new NullPointerException("The Specified Script is not Valid.");
        }
        Thread scriptThread = this.scriptThreads.get(script);
        scriptThread.resume();
    }

    public void stopScript(Script script) {
        if (script == null) {
            throw new NullPointerException("The Specified Script is not Valid.");
        }
        Thread thread = this.scriptThreads.get(script);
        // runningScript is cleared first so startScript accepts a new script afterwards, whichever
        // script was passed here.
        this.runningScript = null;
        this.scriptThreads.remove(script);
        this.getBot().getPaintEventHandler().events.remove(script);
        thread.stop();
        this.debug("ScriptHandler", "Script stopped.");
    }

    public void reload() {
        try {
			this.scriptList = this.loadScripts();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }

    /**
     * @return the vector list containing all the compiled scripts from the
     * *.class file list in ./scripts/
     */
    public Vector<Script> loadScripts() throws MalformedURLException {
        // Returns an empty vector when ./scripts, resolved against the working directory, is
        // missing or cannot be listed.
        Vector<Script> scripts = new Vector<Script>();

        File scriptsDir = new File("./scripts");

        File[] classFiles = scriptsDir.listFiles();
        if (classFiles == null) {
            return scripts;
        }
        for (final File classFile : classFiles) {
            try {
                // skips .svn and anonymous inner class files such as Foo$1.class
                if (!classFile.getName().equals(".svn") && classFile.getName().equals(
                        classFile.getName().replaceAll("\\$\\b[0-9]\\.class", ".fail"))) {
                    // Files without a .class suffix are reported on standard output and skipped.
                    if (!classFile.getName().endsWith(".class")) {
                        System.out.println(classFile.getName() + " is not a script!");
                    } else {
                        // The class name is the file name minus ".class", resolved against
                        // ./scripts as the classpath root, so each script class must sit in the
                        // default package.
                        ClassLoader cl = new URLClassLoader(new URL[]{new URL("file:./scripts/")});
                        Class<?> scriptClass = cl.loadClass(classFile.getName().replace(".class", ""));

                        // Each class is built with its no-argument constructor; classes that are
                        // not a Script are dropped.
                        if (scriptClass.newInstance() instanceof Script) {
                            Script script = (Script) scriptClass.newInstance();
                            scripts.add(script);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while loading or instantiating one file is printed and only that
                // file is skipped, so one bad class does not stop the rest from loading.
                e.printStackTrace();
            }
        }
        return scripts;
    }

    public List<Script> getScripts() {
        // Loaded once and cached; files added to ./scripts later are not seen until reload runs.
        if (this.scriptList == null) {
            try {
				this.scriptList = this.loadScripts();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
        }

        return this.scriptList;
    }

    public List<String> getScriptNames() {
        List<String> names = new ArrayList<String>();
        for (Script script : getScripts()) {
            names.add(script.getScriptName());
        }
        return names;
    }

    /**
     * Walks scripts and names in parallel by index and compares hash codes of the lowercased
     * names, so "Fisher" and "fisher" match; returns null when nothing matches, and a null name
     * throws on toLowerCase.
     */
    public Script getScriptByName(String name) {
        name = name.toLowerCase();
        List<Script> scripts = getScripts();
        List<String> names = getScriptNames();
        for (int i = 0; i < scripts.size(); i++) {
            Script script = scripts.get(i);
            String n = names.get(i).toLowerCase();
            if ((name.hashCode() == n.hashCode())) {
                return script;
            }
        }
        return null;
    }

    public static String getScriptName(Script script) {
        return script.getScriptName();
    }

    public static double getScriptVersion(Script script) {
        return script.getScriptVersion();
    }

    public static String getScriptAuthor(Script script) {
        return script.getScriptAuthor();
    }

    public static String getScriptInfo(Script script) {
        // For a script named Fisher, version 1.2, author Dev, this builds "Fisher 1.2 byDev", then
        // a blank line, "Description:" and the script's own info text.
        String info = script.getScriptName() + " " + script.getScriptVersion()
                + " by" + script.getScriptAuthor();
        info += "\n\n";
        info += "Description:\n";
        info += script.getScriptInfo();
        return info;
    }

    public static String getScriptDescription(Script script) {
        return script.getScriptInfo();
    }

    /**
     * Null whenever no script has been started or the last one was stopped.
     */
    public Script getRunningScript() {
        return this.runningScript;
    }

    /**
     * Each constant carries its own contents list; enum constants exist once per class loader, so
     * these lists are shared by every handler.
     */
    public static enum ScriptState {

        Idle, Running, Paused;

        ArrayList<Script> contents = new ArrayList<Script>();

        public void add(Script script) {
            this.contents.add(script);
        }

        public void remove(Script script) {
            this.contents.remove(script);
        }

        public void clear() {
            this.contents.clear();
        }

        public Script[] getContents() {
            return this.contents.toArray(new Script[this.contents.size()]);
        }
    }

    /**
     * Created on first use and reused for every script thread; it logs the exception message under
     * the thread's name and then stops that thread.
     */
    public Thread.UncaughtExceptionHandler getExceptionHandler() {
        if (this.exceptionHandler == null) {
            this.exceptionHandler = new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread t, Throwable e) {
                    ScriptHandler.this.debug(t.getName(), e.getMessage());
                    t.stop();
                }
            };
        }
        return this.exceptionHandler;
    }

    public Bot getBot() {
        return this.bot;
    }
    
}
