/*
 * Shows saved scores as a two-column table of time and score on a green screen. It reads records
 * from the store opened in the constructor and repaints each time the canvas is shown.
 */
import constants.Game;
import javaUtils.RecordStoreHelper;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class HighScore extends GameCanvas{

	private RecordStore tablica=null;
	private Font czcionka=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
	private Font czcionka2=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	
	public HighScore(){
		super(true);
		try {
			// The store is created if absent. On failure tablica stays null, and paintScore then
			// ends in its generic catch without flushing.
			tablica = RecordStore.openRecordStore(Game.RECORD_STORE_NAME, true);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
	

	public void showNotify(){
		paintScore();			
	}
	
	
	public void paintScore(){
		try {
			
			Graphics g = getGraphics();
			//Kolor tła
			g.setColor(0,73,0);
			g.fillRect(0,0,getWidth(),getHeight());
			g.setColor(0xbcee68);	//kolor napisu data i score
			g.setFont(czcionka);
			int odstep = 10;
			String tekst = "Data";
			g.drawString(tekst, 8, odstep, Graphics.TOP|Graphics.LEFT);
			// The Score heading starts at x = 8 plus twice the width of "Data" in the large font.
			g.drawString("Score", 8+czcionka.stringWidth(tekst)*2, odstep,Graphics.TOP|Graphics.LEFT);
			odstep += 2*czcionka.getHeight();
			
			g.setFont(czcionka2);
			
			g.drawString(" ", 2, odstep,Graphics.LEFT|Graphics.BASELINE);
			odstep+=czcionka.getHeight();
			g.setColor(255, 255, 255); //Biały
			if(tablica.getNumRecords()==0){	//jeśli tabela pusta
				g.drawString("BRAK WYNIKÓW W TABELI", 8, odstep, Graphics.LEFT|Graphics.BASELINE);
			}else{	
				String[] wyniki = RecordStoreHelper.getSortedRecords(tablica);
				for(int i=0; i<wyniki.length; i++){		//wypisywanie wyników ze stringa
					g.setColor(255, 255, 255);			//wypisuj na biażo
					// Each record is split at its first '#': the text before it is the time, and
					// the text after it is the score. A record without '#' makes substring(0, -1)
					// throw; the exception is caught below, so nothing is flushed.
					int index=wyniki[i].indexOf('#');	//znajdź index '#'
					String wynik=wyniki[i].substring(index+1);	//wycięcie 1. Substringa
					String czas=wyniki[i].substring(0, index);	//wycięcie 2. Substringa
					// Rows advance by the large font's height, although they are drawn in the
					// smaller one.
					odstep += czcionka.getHeight();		//kolejka wpisywania wyników
					g.drawString(czas, 8, odstep, Graphics.LEFT|Graphics.BASELINE);
					g.setColor(239,183,22);
					g.drawString(wynik, czcionka2.stringWidth(czas)*2, odstep, Graphics.LEFT|Graphics.BASELINE);
				}
			}
			flushGraphics();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
	}
}
