/*
 * Lets the player pick one of two guns and starts a game canvas with that choice. It keeps a
 * reference to the canvas so the game can be paused and brought back. Each OK press stops any
 * running canvas and builds a new one.
 */
import constants.Guns;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class GunsMenu extends List implements CommandListener{
	
	//okienko wybierania broni
	private byte gunSelected=0;	
	public static final Font FONT=Font.getFont(Font.FACE_PROPORTIONAL ,Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	private MyMIDlet midlet=null;
	private MyGameCanvas mgc=null;
	
	//konstruktor
	
	public GunsMenu(MyMIDlet m)
	{
		super("Choose your gun", Choice.IMPLICIT);
		midlet = m;
		// If an image fails to load, later entries are skipped. With no entries, getSelectedIndex
		// gives -1, which falls to the shotgun branch.
		try {
			Image smgImage = Image.createImage("/SMG.png");
			append("SMG \nRange: 75\nDamage: 3",smgImage);
			Image shotgunImage = Image.createImage("/Shotgun.png");
			append("SHOTGUN \nRange: 50\nDamage: 7",shotgunImage);
			} catch (Exception e) {}		
		setCommandListener(this);
		setSelectCommand(new Command("OK", Command.OK, 0));
		for(int i=0; i < size(); i++){
			setFont(i, FONT);
		}
	}

	public void commandAction(Command c, Displayable d)
	{
		
		// Index 0 maps to -2 (SMG) and any other index to -1 (shotgun); 0 means none chosen yet.
		if(getSelectedIndex()==0){
			gunSelected=Guns.SMG;
		}else{
			gunSelected=Guns.SHOTGUN;
		}
		
		// The old canvas is stopped before it is replaced, so only the newest game keeps running.
		if(mgc!=null){mgc.stop();}
		mgc=new MyGameCanvas(gunSelected);
		mgc.setMidlet(midlet);
		mgc.setCommandListener(midlet);
        mgc.addCommand(new Command("Menu", Command.ITEM, 0));
		Display display = Display.getDisplay(midlet);
		display.setCurrent(mgc);
        mgc.startGame();		
	}
	
	public byte gunSelected(){

		return gunSelected;
	}
	
	/**
	 * gunSelected stays 0 until commandAction runs for the first time.
	 */
	public boolean isGunSelected(){
		if(gunSelected==0){
			return false;
		}else{
			return true;
		}
	}
	
	public void returnGame(){
		if(mgc==null){return;}
		mgc.resume();
		Display display = Display.getDisplay(midlet);
		display.setCurrent(mgc);
	}
	public void pauseGame(){
		if(mgc!=null){mgc.pause();}
	}
		
}
