/*
 * Draws a full-screen text menu on a green background, with a title and one highlighted entry, and
 * moves the highlight by polling the keypad. The constructor fills the entry list. run loops
 * forever, so it needs its own thread; it polls the keys every 400 ms and repaints through
 * paintMenu, which showNotify also calls when the canvas appears. Other code edits the list with
 * delete and insert and reads the highlighted entry with getSelected. current_item is an index
 * into that list and is not adjusted when the list changes.
 */
import java.util.Vector;

import constants.Game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class GameMenu extends GameCanvas implements Runnable {
	public static final Font FONT=Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	 
	  private Vector menu; //menu jako wektor
	  private int current_item;  //numer obecnie rozważanej pozycji
	  private Graphics g;
	  private int keyStates;
	 
	  public GameMenu() {
		  super(false);
	    menu=new Vector(5);
	    current_item=0;//wybierz pierwszą pozycję
	    g=getGraphics();
	    g.setFont(FONT);
	    menu.addElement("New Game");//Dodajemy
	                                            //elementy
	    menu.addElement("High score");//menu
	    menu.addElement("Credits");
	    menu.addElement("Exit");
	   
	   
	  }
	 
	  public void showNotify(){
		  paintMenu(); //wyrysuj obecny wygląd menu
	  }
	 
	  private void paintMenu(){
	    g.setColor(0,73,0);
	    g.fillRect(0,0,getWidth(),getHeight());
	    try {
			// A missing or unreadable image is ignored and the plain green fill stays. Anchor 0
			// places the image's top-left corner at the horizontal middle of the screen.
			Image tlo=Image.createImage("/robot-bg-intro.png");
			g.drawImage(tlo,  getWidth()/2,0, 0);
		} catch (Exception e) {


		}
	    int odstep = 10;
	    g.setColor(255,255,255); //Biały
	    Font title_font=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD  | Font.STYLE_UNDERLINED, Font.SIZE_LARGE);
	    g.setFont(title_font);
	    g.drawString(Game.TITLE, 6, odstep, Graphics.TOP|Graphics.LEFT);
	    // Items start two title-line heights below the title; with a title font 20 pixels high,
	    // they begin at y = 10 + 40 = 50.
	    odstep += 2*title_font.getHeight();
	    g.setFont(FONT);
	    for(int i=0;i<menu.size();i++){
	      if(i==current_item){
	        g.setColor(251,210,3); //Żółty jesli zaznaczono
	        g.drawString((String)menu.elementAt(i), 5, odstep, Graphics.TOP|Graphics.LEFT);
	        g.setColor(255,255,255); // resetuj do białego
	      }else{
	        g.drawString((String)menu.elementAt(i), 5, odstep, Graphics.TOP|Graphics.LEFT);
	      }
	      odstep += FONT.getHeight(); // odstęp między pozycjami
	    }
	    flushGraphics();
	  }
	 
	 
	  public void run(){
			while(true){
				if(isShown()){
					keyStates=getKeyStates();
					// Up wins when both keys are pressed, and the bounds keep current_item in
					// 0..size-1. Any nonzero key state triggers a repaint, even one that moved
					// nothing.
					if(((keyStates & UP_PRESSED )!=0)&&(current_item>0))
					current_item--;
					else
				       if(((keyStates & DOWN_PRESSED )!=0)&&(current_item<menu.size()-1)) current_item++;
					if(keyStates!=0) paintMenu();
  				}else{
					Thread.yield();
				}
                    
				try {
					Thread.sleep(400);
				}
				catch (Exception e) {
				}
			}

	  }
	 
	  public boolean delete(String item){
	    for(int i=0;i<menu.size();i++){
	      if(((String)menu.elementAt(i)).equals(item)){
	        menu.removeElementAt(i);
	        return true;
	      }
	    }
	    return false;
	  }

	  public boolean hasItem(String item){
		    if(menu.indexOf(item)>-1) return true;
		    return false;
		  }

	  public void insert(String string) {
	    menu.insertElementAt(string,0);
	  }
	 
	  public String getSelected(){
	    return (String)menu.elementAt(current_item);
	  }
	}
