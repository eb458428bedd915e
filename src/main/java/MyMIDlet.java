/*
 * Connects the game's screens as a MIDlet. startApp builds the welcome screen and the menu once.
 * commandAction switches screens by command label, and for OK by the menu's selected entry. The
 * guns screen and the high-score screen are created on first request and reused, and the menu runs
 * on a thread that is started only once.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class MyMIDlet extends MIDlet implements CommandListener {
    private Display display;
    private MyGameCanvas mgc=null; // game canvas

    private boolean firstRun=true;
    private Alert alert, credits;
    private GameMenu menu;
    private GunsMenu guns=null;
    private HighScore highScore=null;
    private Thread guns_thread=null;

    public void startApp() {
    	// The host calls startApp again when it resumes the MIDlet; the screens are built once.
    	if (!firstRun) return;
    	firstRun=false;
    	display = Display.getDisplay(this);
    	WelcomeScreen intro=new WelcomeScreen();
 		menu = new GameMenu();
 		menu.setCommandListener(this);
 		menu.addCommand(new Command("OK",Command.ITEM, 0));
        intro.setCommandListener(this);
        intro.addCommand( new Command("Menu",Command.ITEM, 0) );
        display.setCurrent(intro);
        //credits
        credits=new Alert("Credits","Created by: \n Jan Kowalski\n jan.kowalski@mail.example ",null, null);
        // FOREVER keeps the alert up until the user dismisses it.
        credits.setTimeout(Alert.FOREVER);
    }

    /**
     * guns.pauseGame is also called when the application is paused.
     */
    public void pauseApp() {
        if (guns!=null) guns.pauseGame();
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void commandAction(Command c, Displayable d) {
        if ( c.getLabel().equals("Menu") ) {
            // The Return entry is offered only once a guns screen exists; before that it is
            // removed.
            if (guns==null) menu.delete("Return");
            else if (!menu.hasItem("Return")) menu.insert("Return");
            // The menu Runnable gets its thread once, and later visits reuse it.
            if (guns_thread==null) {
            	guns_thread=new Thread(menu);
     		    guns_thread.start();
            }
    		display.setCurrent(menu);
            // pauseGame is called whenever the menu is shown over an existing GunsMenu.
            if (guns!=null) guns.pauseGame();
        } else if ( c.getLabel().equals("OK") ) {
            String selected=menu.getSelected();
            // Exit goes through destroyApp, which ends the MIDlet via notifyDestroyed.
            if ( selected.equals("Exit") ) destroyApp(true);
            else if ( selected.equals("New Game") ) {
                if (guns==null) guns=new GunsMenu(this);

                display.setCurrent( guns );
            } else if ( selected.equals("High score") ) {
            	if (highScore==null) {
            		highScore=new HighScore();
            		highScore.setCommandListener(this);
                    highScore.addCommand( new Command("Menu",Command.ITEM, 0) );
            	}
            	display.setCurrent( highScore );
            } else if ( selected.equals("Return") ) guns.returnGame();
            else if ( selected.equals("Credits") ) display.setCurrent( credits );
        }
    }
}
