/*
 * Runs a top-down shooter level on a GameCanvas. The constructor reads the high-score RecordStore
 * for its best score, worst score and record count. It then builds the tiled background, the
 * player with the chosen gun, four enemies, trees and rocks, keeps them all in all_items and
 * appends them to one LayerManager with the background last. startGame runs run() on a new thread,
 * which every 50 ms calls dynamicChanges, processNPCs, processKeys, updateGameLogic and paint in
 * that order; x, y and dir carry the requested move from processKeys to paint. pause, resume and
 * stop share this object's monitor with the loop's wait, and the player's death ends the loop
 * through gameEnd, which saves the score.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

import constants.Game;
import constants.Guns;
import constants.ItemType;
import javaUtils.Queue;
import javaUtils.Record;
import javaUtils.RecordStoreHelper;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import sprites.GameItem;
import sprites.NPC;
import sprites.Player;

public class MyGameCanvas extends GameCanvas implements Runnable{
    //kolejka 5 ostatnio zabitych wrogów
    private Queue zabiciWrogowie= new Queue(5);
    //przedmioty (apteczki)
    private GameItem medkit=null;
    //pole przechowujace obiekt (baze danych) - high score
    private RecordStore tablica=null;
    //variables for drawing screen
    private boolean isPlaying;
    private Graphics gContext;
    /**
     * Requested player position: processKeys changes it, and paint applies it or rolls it back on
     * a collision.
     */
    private int x, y;
    private Image enemyImage;
    private LayerManager layerMan = new LayerManager();
    private Player player;
    private Vector all_items;
    //combinations of frames for FrameSequence
    private int[] DEAD = {0};
    private int[] FIRE = {1};
    private int[] STAND= {2};
    private int[] WALK = {3, 2, 4, 2};
    private boolean isWalking, isFireing;
    private TiledLayer tlo;
    private int bgWidth, bgHeight;
    /**
     * Starts at 2, so a shot fired before any move goes right.
     */
    private byte dir=2; 						//kierunek: 1-lewo, 2-prawo, 3-gora, 4-dol
    //zmienna zliczajaca zabitych wrogów
    private int enemiesTotalKill=0;
    /**
     * At 10 it triggers two extra enemies, at 12 a medkit, and then it resets to 0;
     * enemiesTotalKill is the score that is shown and saved.
     */
    private byte enemiesKill=0;					//Used to create new enemies and medkits
    private final long timeStart;
    private MIDlet midlet=null;
    //najmniejszy wynik, oraz najwiekszy wynik
    public final int HIGHEST_SCORE, LOWEST_SCORE;
    /**
     * Read once at construction; gameEnd uses it to choose between adding a record and overwriting
     * the lowest one once 8 exist.
     */
    private int rs_size=0;						//dlugosc obslugiwanej bazy danych

    //metoda umozliwiajaca pobranie i przekazanie wskazania na midlet
    public void setMidlet(MIDlet m) {
        midlet=m;
    }

    //gunSelected: Guns.SHOTGUN or Guns.SMG
    public MyGameCanvas(byte gunSelected) {
        super(true);
        //obsluga bazy danych
        int tmp_highest, tmp_lowest;
        try {
            // Passing true creates the store when it does not exist yet.
            tablica= RecordStore.openRecordStore(Game.RECORD_STORE_NAME, true);
            tmp_highest=-1; tmp_lowest=-1;
            if (tablica.getNumRecords()>0) {
                rs_size=tablica.getNumRecords();
                Record rezultat= RecordStoreHelper.getRecordWithHighestScore(tablica);
                if (rezultat!=null) tmp_highest=rezultat.score;
                rezultat= RecordStoreHelper.getRecordWithLowestScore(tablica);
                if (rezultat!=null) tmp_lowest=rezultat.score;
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
            tmp_highest=-1; tmp_lowest=-1;
        }
        // Temporaries are needed because a final field may be assigned only once, and assigning it
        // in both the try and the catch would break that rule.
        HIGHEST_SCORE=tmp_highest;	LOWEST_SCORE=tmp_lowest;
        isWalking=false; isFireing=false;
        //rozpoczecie mierzenia czasu na level
        timeStart=new Date().getTime();
        // Creating tiled background
        try {
            Image bgImage=Image.createImage("/tlo.png");
            // 12 by 12 cells of 40 px give a 480 by 480 px map; every cell gets tile 1, then the
            // setCell calls lay two 2x2 patches from tiles 2 to 5 plus one single tile.
            tlo=new TiledLayer(12,12,bgImage,40,40);
            bgWidth=tlo.getWidth();
            bgHeight=tlo.getHeight();
            tlo.fillCells(0, 0, 12, 12, 1);
            tlo.setCell(3, 3, 2);   tlo.setCell(4, 3, 3);
            tlo.setCell(3, 4, 4);   tlo.setCell(4, 4, 5);
            tlo.setCell(7, 7, 2);   tlo.setCell(8, 7, 3);
            tlo.setCell(7, 8, 4);   tlo.setCell(8, 8, 5);
            tlo.setCell(11, 0, 4);
            Image playerImage=null;
            if (gunSelected==Guns.SMG) playerImage=Image.createImage("/playerSMG.png");
            else if (gunSelected==Guns.SHOTGUN) playerImage=Image.createImage("/playerShotgun.png");
            player=new Player(playerImage,45,45,gunSelected);
            player.setFrameSequence(STAND);
            //inicjalizacja elementow wektora oraz zapisanie rozmiarow mapy
            GameItem.setBgSize(bgWidth,bgHeight);
            all_items=new Vector();
            //tworzenie wrogów
            enemyImage=Image.createImage("/enemy2.png");
            // Four enemies start the level; their order in all_items later decides which enemy a
            // shot hits first.
            for (int i=0; i<4; i++) all_items.addElement( new NPC(enemyImage,player,45,45) );
            // Scenery is placed clear of the player, which starts at the map centre (see run).
            player.setPosition(bgWidth/2, bgHeight/2);
            all_items.addElement(player);
            //tworzenie drzew
            Image tree_img=Image.createImage("/tree.png");
            Random los=new Random(System.currentTimeMillis());
            // The bound is redrawn on every pass; because i<2 always holds and 2+nextInt(3) is at
            // most 4, this makes 2 to 4 trees, about half of them mirrored.
            for (int i=0; i<2+los.nextInt(3); i++) {
                GameItem tmp=new GameItem(ItemType.STATIC,tree_img,all_items );
                if (los.nextInt(100) < 50) tmp.setTransform(Sprite.TRANS_MIRROR);
                all_items.addElement( tmp );
            }
            //tworzenie kamieni
            Image rock_img=Image.createImage("/rock.png");
            // The same redrawn bound gives 1 to 4 rocks; each has a quarter chance of mirroring, a
            // 90 degree turn, a mirror with a 270 degree turn, or no change.
            for (int i=0; i<1+los.nextInt(4); i++) {
                GameItem tmp=new GameItem(ItemType.STATIC,rock_img,all_items );
                int los_wynik=los.nextInt(100);
                if ( los_wynik < 25 ) tmp.setTransform(Sprite.TRANS_MIRROR);
                else if ( los_wynik < 50 ) tmp.setTransform(Sprite.TRANS_ROT90);
                else if ( los_wynik < 75 ) tmp.setTransform(Sprite.TRANS_MIRROR_ROT270);
                //else zostaje obrazek bez zmian
                all_items.addElement( tmp );
            }
            // Moving the player to the end of all_items puts it last among the sprites appended
            // next. In a LayerManager, later layers draw beneath earlier ones, so enemies and
            // scenery cover the player and the background, appended last, lies under everything.
            all_items.removeElement(player);
            all_items.addElement(player);
            for (int i=0; i<all_items.size(); i++ )	layerMan.append((GameItem)all_items.elementAt(i));
            layerMan.append(tlo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//koniec konstruktora

    private Thread game_thread=null;
    /**
     * Must be called after construction; run() then fetches the canvas Graphics that paint and
     * gameEnd draw with.
     */
    public void startGame() {
        isPlaying = true;
        game_thread=new Thread(this);
        game_thread.start();
    }

    public boolean isPlaying() { return isPlaying; }

    private boolean pause_thread=false;
    public boolean threadPaused() {
        return pause_thread;
    }
    /**
     * notify wakes a loop parked in pause so that it sees isPlaying false and leaves.
     */
    public synchronized void stop() {
        isPlaying = false;
        notify();
    }

    // The game loop waits in run() while pause_thread is set.
    public synchronized void pause() {
        System.out.println("pause");
        pause_thread=true;
    }

    /**
     * notify is sent before the flag is cleared, but the waiting loop cannot return from wait
     * until this method releases the monitor, and by then pause_thread is already false.
     */
    public synchronized void resume() {
        if (pause_thread) {
            try {
                System.out.println("resume");
                notify();
                pause_thread=false;
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void run() {
        gContext = getGraphics();
        // Re-centres the player on the map, matching where the constructor placed it before
        // scattering the scenery.
        x = tlo.getWidth()/2;
        y = tlo.getHeight()/2;
        player.setPosition(x, y);
        //loop game
        while (isPlaying) {
            // The loop waits on this object while paused; stop or resume wakes it, and isPlaying
            // is rechecked so that a stop during a pause ends the loop.
            synchronized (this) {
                try {
                    while (pause_thread && isPlaying) wait();
                } catch (InterruptedException e) { }
            }
            if (!isPlaying) break;
            // On death the DEAD frame is drawn and held for 1.1 s before the summary screen
            // replaces it.
            if (!player.isAlive()) {    //player Dead...
                player.setFrameSequence(DEAD);
                paint();
                try {
                    Thread.sleep(1100);	//pause 1,1 s
                } catch (Exception e) {   	}
                gameEnd();
                break;
            }
            // Kills counted in processNPCs are acted on by dynamicChanges on the next tick, and
            // paint applies the move that processKeys requested in the same tick.
            dynamicChanges();
            processNPCs();
            //obsluga klawiatury
            processKeys();
            //ustawia stan gry w zaleznosci od wcisnietego klawisza
            updateGameLogic();
            //odrysowuje ekran
            paint();
            try {
                Thread.sleep(50);
            } catch (Exception e) {
            }//sleep - for smooth animation
        }
    }
    //draw enemies resurrection
    private long timer=0;
    /**
     * Acts on enemiesKill milestones and clears the ticker once its 6.5 s display time has passed.
     */
    private void dynamicChanges() {
        if (enemiesKill==10) {
            // Bumping the count to 11 at once makes the spawn run a single time, since the count
            // would otherwise stay at 10 until the next kill.
            enemiesKill++;
            //usuwa zabitych wrogów z warstw
            for (int j=0; j<zabiciWrogowie.size(); j++ ) layerMan.remove((Sprite)zabiciWrogowie.elementAt(j));
            layerMan.remove(tlo);
            //tworzenie nowych wrogów
            for (int j=0; j<2; j++ ) {
                NPC newNPC=new NPC(enemyImage,player,45,45);
                all_items.addElement(newNPC);
                layerMan.append(newNPC);
                newNPC.move(all_items);	//ruch aby nowy NPC wiedzial gdzie pójsc
            }
            //ponowne dodawanie zabitych wrogów, i tla
            for (int j=0; j<zabiciWrogowie.size(); j++ ) {
                layerMan.append((Sprite)zabiciWrogowie.elementAt(j));
            }
            layerMan.append(tlo);
            //dynamiczne poprawki
            if (getTicker()==null) {
                setTicker( new Ticker("More enemies!!") );
                timer=System.currentTimeMillis() + 6500;
	        }
        }
        //tworzenie przedmiotov (apteczek) - tutaj tworzy co 12 wrogów
        else if (enemiesKill==12 && medkit==null) {
            // Runs only when no medkit is on the map; if one is still lying there at 12 kills, the
            // count resets below without making another.
            try {
                Image med_img=Image.createImage("/medkit.png");
                medkit=new GameItem(ItemType.PICKABLE,med_img, all_items);
                // Reslices the image into 26 by 17 frames; frame 0 is the medkit lying on the
                // ground, and paint switches it to frame 1 on pickup.
                medkit.setImage(med_img,26,17);
                medkit.setFrame(0);
                medkit.setVisible(true);
                layerMan.remove(tlo);
                layerMan.append(medkit);
                layerMan.append(tlo);
            } catch (Exception e) { e.printStackTrace(); }
        }
        //resetowanie flagi zliczajacej wrogów
        if (enemiesKill==12) enemiesKill=0;
        //kasowanie ticker
        if ( timer!=0 && System.currentTimeMillis()>=timer ) {
        	setTicker(null);	timer=0;
        }
    }
    //obsluga wrogów
    private void processNPCs() {
        // all_items keeps its size here, because a dead enemy is replaced at the same index, so
        // the loop neither skips nor repeats an element.
        for (int i=0; i<all_items.size(); i++) {
            GameItem tmp=(GameItem)all_items.elementAt(i);
            if (tmp.ITEM_TYPE==ItemType.NPC) {	//types
                NPC gi= (NPC)tmp;
                if ( gi.isAlive() ) {    //walk NPC
                    gi.move(all_items);
                } else { //smierc NPCa
                	//wywolanie wibracji
                    Display display=Display.getDisplay(midlet);
    				display.vibrate(300);
                    //usuwanie zabitych wrogów z warstw
                    for (int j=0; j<zabiciWrogowie.size(); j++ ) layerMan.remove((Sprite)zabiciWrogowie.elementAt(j));
                    layerMan.remove(tlo);
                    //ustawienie klatki zabitego npc
                    Sprite deadNPC=gi;
                    deadNPC.setFrameSequence(DEAD);
                    // The dead sprite leaves the layers and returns after the new enemy and the
                    // older corpses, so it draws beneath both but above the background.
                    layerMan.remove(deadNPC);
                    //zaladowanie nowego npc
                    gi=new NPC(enemyImage,player,45,45);
                    all_items.setElementAt(gi,i);
                    gi.setVisible(true);
                    layerMan.append(gi);
                    //ponowne dodawanie zabitych wrogów
                    for (int j=0; j<zabiciWrogowie.size(); j++ ) {
                        layerMan.append((Sprite)zabiciWrogowie.elementAt(j));
                    }
                    layerMan.append(deadNPC);
                    layerMan.append(tlo);
                    //ruch nowo dodanego npc
                    gi.move(all_items);
                    // The corpse joins the five-slot queue; any sprite that push returns is
                    // removed from the layers and hidden.
                    Sprite sp=(Sprite) zabiciWrogowie.push(deadNPC);
                    if (sp!=null) {
                    	layerMan.remove(sp);
                    	sp.setVisible(false); sp=null;	//niech Garbage Collector zwolni pamiec
                    }
                    enemiesTotalKill++;
                    enemiesKill++;
                }
            }
        }
    }
    /**
     * Only one key acts per tick, checked in the order left, right, up, down, fire, so fire is
     * ignored while a direction is held. A step is taken only while x>45, x<bgWidth-45, y>0 or
     * y<bgHeight-45 holds for its direction; for example, on the 480 px map, rightward steps stop
     * once x reaches 435.
     */
    private void processKeys() {
        int keyStates = getKeyStates();
        if ((keyStates & LEFT_PRESSED) != 0) {
            if ( x > 45 ) {
                x -= Player.STEP;
                isWalking = true;
                dir=1;
            }
        } else if ((keyStates & RIGHT_PRESSED) != 0) {
            if ( x < bgWidth - 45 ) {
                x += Player.STEP;
                isWalking = true;
                dir=2;
            }
        } else if ((keyStates & UP_PRESSED) != 0) {
            if ( y > 0 ) {
                y -= Player.STEP;
                isWalking = true;
                dir=3;
            }
        } else if ((keyStates & DOWN_PRESSED) != 0) {
            if ( y < bgHeight-45 ) {
                y += Player.STEP;
                isWalking = true;
                dir=4;
            }
        } else if ((keyStates & FIRE_PRESSED) != 0) {
            isFireing = true;
            isWalking = false;
            // isFireing is set first because openFire returns at once without it.
            openFire();
        }
    }

    /**
     * Records whether WALK is already set, so holding a direction keeps advancing frames instead
     * of restarting the sequence each tick.
     */
    private boolean walkSeq=false;
    //ustawienie obrazka w zaleznosci od akcji
    private void updateGameLogic() {
        if (isWalking) {
            if (!walkSeq) {
                player.setFrameSequence(WALK);
                walkSeq=true;
            }
            player.nextFrame();
        } else {
            player.setFrameSequence(STAND);
            walkSeq=false;

        }
        // FIRE is applied after the walk or stand choice, so it overrides both for this frame.
        if (isFireing) {
            player.setFrameSequence(FIRE);
            isFireing = false;
        }
    }
    //rysowanie na ekranie
    private void paint() {
        //tlo
        gContext.setColor(8,35,5);
        gContext.fillRect(0, 0, bgWidth, bgHeight);
        // The previous position is kept so that a move into a non-NPC item can be undone: the
        // player and x, y return to it, and the view window stays where it was.
        int b_x=player.getX(),b_y=player.getY();
        player.setPosition(x,y);
        if ( !player.collidesWithAnyNonNPC(all_items,true) ) {
            //sprawdzamy czy kolizja nie dotyczy innych elementow z kolekcji
                 if (dir==1) player.setTransform(Sprite.TRANS_ROT180);
            else if (dir==2) player.setTransform(Sprite.TRANS_NONE);
            else if (dir==3) player.setTransform(Sprite.TRANS_ROT270);
            else if (dir==4) player.setTransform(Sprite.TRANS_ROT90);
            // Places the player 40% across and down the screen; for example, on a 240x320 screen
            // with the player at (200, 300), the window starts at (104, 172).
            layerMan.setViewWindow( x-(int)(getWidth()/2.5) , y-(int)(getHeight()/2.5) , getWidth(), getHeight() );
        } else {
            player.setPosition(b_x,b_y);
            x=b_x;  y=b_y;
        }
        layerMan.paint(gContext, 0, 0);
        //kolor napisu z hp
        double hp_status=(double)player.getHP()/player.getMaxHP();
        if (hp_status<0.4) gContext.setColor(219,30,30);  //kolor krytycznego hp
        else if (player.getHP()==player.getMaxHP()) gContext.setColor(31,199,44);  //kolor pelnego hp
        else gContext.setColor(255,255,255);
        Random los=new Random(System.currentTimeMillis());
        // While the medkit shows its picked-up frame, the HP text uses the full-HP colour for that
        // frame.
        if ( medkit!=null && medkit.getFrame() ==1 ) gContext.setColor(31,199,44);
        String tekst="HP: "+player.getHP()+"  ";
        gContext.drawString(tekst, 2, 4, 0);
        //opisywanie punktow
        if ( enemiesTotalKill >=30) gContext.setColor(239,165,22);
        else if ( enemiesTotalKill >=10) gContext.setColor(239,241,61);
        else gContext.setColor(255,255,255);
        // The score text starts right after the HP text, measured with the current font.
        gContext.drawString("Score: "+enemiesTotalKill, 2 + gContext.getFont().stringWidth(tekst) , 4, 0);
        //sprawdzanie kolejnej apteczki
        if (medkit!=null) {
            // Pickup takes two paints: touching the medkit switches it to frame 1, and the next
            // paint adds 1 to 4 HP and removes it. Setting medkit to null lets dynamicChanges
            // place a new one.
            if (medkit.getFrame()==0 && player.collidesWith(medkit,false) ) medkit.setFrame(1);
            else if (medkit.getFrame()==1) {
                player.addHP(1+los.nextInt(4));
                medkit.setVisible(false);
                layerMan.remove(medkit);
                medkit=null;
            }
        }
        //flushing
        flushGraphics();
        // Both flags are cleared every frame, so an action continues only while its key is still
        // reported held on the next tick.
        isFireing = isWalking = false;
    }
    //atakowanie wrogów
    private void openFire() {
    	// Returns without firing unless processKeys has just set the fire flag.
    	if (!isFireing) return;
        int ZASIEG;
        // Range depends on the gun; each hit box is 45 px wide across the shot direction and range
        // long along it.
        if ( player.getGun()==Guns.SHOTGUN ) ZASIEG=Guns.SHOTGUN_RANGE;	//shotgun
        else ZASIEG=Guns.SMG_RANGE;   //SMG
        // Each branch returns on its first hit, so only the first enemy in all_items order inside
        // the box is damaged. Shooting right hits an npc with x in [x, x+range) and y in [y,
        // y+45].
        if ( dir==2 ) { //atak w prawo
            for (int i=0; i<all_items.size(); i++) {
                GameItem gi=(GameItem)all_items.elementAt(i);
                if (gi.ITEM_TYPE==ItemType.NPC) { //jezeli jest wrogiem
                    NPC npc= (NPC)gi;
                    if ( (npc.getX()>=x) && (npc.getX() < x+ZASIEG) && (npc.getY()>=y) && (npc.getY()<=y+45) ) {
                        npc.damage( player.getGun() );
                        return;
                    }
                }
            }
        } else if ( dir==1 ) {  //atak w lewo
            // Shooting left mirrors the right-hand box: x in (x-range, x].
            for (int i=0; i<all_items.size(); i++) {
                GameItem gi=(GameItem)all_items.elementAt(i);
                if (gi.ITEM_TYPE==ItemType.NPC) { //jezeli jest wrogiem
                    NPC npc= (NPC)gi;
                    if ( (gi.getX()> x-ZASIEG) && (gi.getX()<=x) && (gi.getY()>=y) && (gi.getY()<= y+45) ) {
                        npc.damage( player.getGun() );
                        return;
                    }
                }
            }
        } else if ( dir==3 ) { //atak w gore
            // Shooting up hits y in (y-range, y] and x in [x-45, x]; the final branch handles dir
            // 4 with y in [y, y+range).
            for (int i=0; i<all_items.size(); i++) {
                GameItem gi=(GameItem)all_items.elementAt(i);
                if (gi.ITEM_TYPE==ItemType.NPC) { //jezeli jest wrogiem
                    NPC npc= (NPC)gi;
                    if ( (npc.getY()>y-ZASIEG) && (npc.getY()<=y) && (npc.getX()>=x-45) && (npc.getX()<=x) ) {
                        npc.damage( player.getGun() );
                        return;
                    }
                }
            }
        } else { //atak w dol
            for (int i=0; i<all_items.size(); i++) {
                GameItem gi=(GameItem)all_items.elementAt(i);
                if (gi.ITEM_TYPE==ItemType.NPC) { //jezeli jest wrogiem
                    NPC npc= (NPC)gi;
                    if ( (npc.getY() < y+ZASIEG) && (npc.getY()>=y) && (npc.getX()>=x-45) && (npc.getX()<=x) ) {
                        npc.damage( player.getGun() );
                        return;
                    }
                }
            }
        }
    }
    //informacja o koncu gry, podsumowanie poziomu
    public void gameEnd() {
        // Called from run after the player dies, drawing with the Graphics that run fetched.
        gContext.setColor(0,73,0);
        gContext.fillRect( 0, 0, bgWidth, bgHeight );
        Date czas=new Date();
        // The long division by 1000 happens before widening to double, so only whole seconds are
        // kept: 65432 ms shows as 65.0 s.
        double timePlayed=(czas.getTime()-timeStart)/1000;	//czas liczony w sekundach

        //drawing string
        Font zwykla=Font.getFont(Font.FACE_PROPORTIONAL , Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        gContext.setFont(zwykla);
        int odstep=20;
        gContext.setColor(239,183,22);
        gContext.drawString("GAME OVER!",5, odstep, Graphics.LEFT | Graphics.BASELINE);
        odstep+=zwykla.getHeight();
        gContext.setColor(255,255,255);
        gContext.drawString(" ", 2, odstep, Graphics.LEFT | Graphics.BASELINE);
        odstep+=zwykla.getHeight();
        gContext.drawString("Your score is:  ", 6, odstep, Graphics.LEFT | Graphics.BASELINE);
        odstep+=2*zwykla.getHeight();
        Font duza=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        gContext.setFont(duza);
        gContext.drawString(""+enemiesTotalKill, 42, odstep, Graphics.HCENTER | Graphics.BASELINE);
        gContext.setFont(zwykla);
        odstep+=duza.getHeight();
        odstep+=zwykla.getHeight();
        gContext.drawString("killed enemies.", 5, odstep, Graphics.LEFT | Graphics.BASELINE);
        odstep+=zwykla.getHeight();
        // With an empty store HIGHEST_SCORE is -1, so any finished game shows the highest-score
        // line; beating only the lowest score shows the saved message instead.
        if (enemiesTotalKill>HIGHEST_SCORE) {
            gContext.setColor(239,183,22);
            odstep+=zwykla.getHeight();
            gContext.drawString("! HIGHEST SCORE !", 5, odstep, Graphics.LEFT | Graphics.BASELINE);
            gContext.setColor(255,255,255);
        } else if (enemiesTotalKill>LOWEST_SCORE) {
            odstep+=zwykla.getHeight();
            gContext.setColor(239,183,22);
            gContext.drawString("Result saved in High Score!", 5, odstep, Graphics.LEFT | Graphics.BASELINE);
            gContext.setColor(255,255,255);
        }
        odstep+=2*zwykla.getHeight();
        gContext.drawString("Time spent:  "+timePlayed+" s." , 5, odstep, Graphics.LEFT | Graphics.BASELINE);
        if (getTicker()!=null) setTicker(null);
        //flushing
        flushGraphics();
        //zapisane wyniku w bazie danych
        if ( (enemiesTotalKill > LOWEST_SCORE) || (rs_size<8) ) {
	        Calendar kalendarz=Calendar.getInstance(TimeZone.getDefault());
	        kalendarz.setTime(czas);
	        // Builds day.month hour:minute followed by #score; Calendar.MONTH counts from 0, hence
	        // the +1, and no field is zero-padded.
	        String record=kalendarz.get(Calendar.DATE)+"."+(kalendarz.get(Calendar.MONTH)+1)+" "+
	        			kalendarz.get(Calendar.HOUR_OF_DAY)+":"+kalendarz.get(Calendar.MINUTE);
	        record=record+"#"+enemiesTotalKill;
	        try {
	        	// At 8 or more records the lowest-scoring record is overwritten in place, which
	        	// keeps the store at its size; otherwise a new record is added.
	        	if (rs_size >=8) {
		        	tablica.setRecord
	        		(   RecordStoreHelper.getRecordWithLowestScore(tablica).recordId ,  //id recordu, komorki pamieci
	        			record.getBytes(), 0,   //rekord, poczatek
				        record.length() );		//koniec tekstu, dlugosc
	        	} else tablica.addRecord( record.getBytes(), 0, record.length() );
	        } catch (RecordStoreException e) { e.printStackTrace(); }
        }
        // Sets isPlaying false; run also breaks as soon as gameEnd returns.
        stop();
	}
}
