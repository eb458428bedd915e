/*
 * Enemy sprite that, on each move call, fires when touching the player or steps to the
 * collision-free candidate nearest the player. The first move only places it at a random free spot
 * at least 35% of the map diagonal from the player. Move sets per-turn flags that paint then
 * consumes: it rotates by the last direction, advances walk or fire frames, may damage the player
 * and clears the flags. A blocked NPC steps back to its previous position, and every third blocked
 * attempt relocates it.
 */
package sprites;

import java.util.Vector;

import javaUtils.Point;

import constants.Guns;
import constants.ItemType;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class NPC extends GameItem {	
	
	private Player player;
	/**
	 * Static counter incremented per construction; the log message prints its current value.
	 */
	private static int npc_id = 0;
	
	/**
	 * Frame index sequences into the frame strip for each animation state.
	 */
	private int[] DEAD   = { 0 };
	private int[] FIRE   = { 1, 2 }; 
	private int[] STAND  = { 2 };
	private int[] WALK   = { 3, 2, 4, 2 };
	private int[] DAMAGE = { 5 };
	
	private boolean started = false;        
	private boolean isWalking = false;
	private boolean walkSeq = false;
	private boolean isFireing = false;
	private boolean isDamaged = false;
		
	/**
	 * Last movement direction: 1 left, 2 right, 3 up, 4 down; 0 before the first step, leaving the
	 * transform unchanged.
	 */
	private byte dir;	
	private byte attack = 1;
	private byte STEP = 1;
	private Point prev_pos = new Point(-1, -1);
	
	public NPC(Image image, Player player, int width, int height){
		super(ItemType.NPC, image, width, height);
		// Reference pixel one pixel right of the frame centre.
		defineReferencePixel(width/2 +1, height/2);
		
		this.player = player;
		MAX_HP = 10;
		hp = MAX_HP;
		setFrameSequence(STAND);
		
		npc_id++;
		// About a quarter of NPCs move 2 pixels per step.
		if( LOS.nextInt(100) < 25 ) STEP = 2;
	}
	
	/**
	 * Counts blocked attempts; only reaching three resets it, so successful moves in between do
	 * not clear it.
	 */
	private byte liczba_cofniec = 0;
	
	protected void setNewPosition(Vector all_items){
		
		// Pixel-level contact with the player switches to firing instead of moving; paint applies
		// the damage.
		if( collidesWith(player, true) ){ //celuj w gracza
			setFrameSequence(FIRE);
			walkSeq = false;
			isFireing = true;
			return;
		}
		
		// Only four moves are offered: up-left, up, down and down-right.
		Vector tab = new Vector(4); //propozycje dalszych ruchow NPCa (maks. 4)
				
		if( getX()-STEP >= 0 && getY()-STEP >= 0) {
			tab.addElement( new Point( getX()-STEP, getY()-STEP ) );	//lewy gorny
		}
				
		if( getY()-STEP >= 0 ){ 
			tab.addElement( new Point( getX(), getY()-STEP ) ); //srodek gora
		}
				
		if( getY()+STEP < bgHeight) {
			tab.addElement( new Point( getX(), getY()+STEP ) ); //srodek dol
		}
					
		if( getX()+STEP < bgWidth && getY()+STEP < bgHeight){ 
			tab.addElement( new Point( getX()+STEP, getY()+STEP ) ); //prawy dolny
		}
				
		//pozbadz sie tych pozycji... gdzie natknal sie na kolizje!
		for(int i = 0; i < tab.size(); i++){
			Point p = (Point)tab.elementAt(i);
						
			Point backup_p = new Point(getX(), getY());
						
			// Each candidate is tried by moving there, testing pixel collisions and moving back;
			// free ones cache their distance to the player's position in odl.
			setPosition(p.x, p.y);
			if( collidesWithAny(all_items, true) ){ //hmm, nie mozna dotrzec tutaj, poniewaz rozum juz mowi ze jest kolizja
				tab.removeElementAt(i);
				// Steps the index back because removal shifts later candidates down.
				i--;
			}									
			else{
				p.obliczOdl( player.getX(), player.getY() ); 
			}
			setPosition(backup_p.x, backup_p.y); //wycofaj ruch
		}
		
		if(tab.isEmpty()){ //nie ma sie gdzie ruszyc
			liczba_cofniec++;
			if( liczba_cofniec == 3) { //przy 3 cofnieciu przenies na inne miejsce
				liczba_cofniec = 0;
				prev_pos.x = -1;
				set_position_no_col(all_items);
				return;
			}
			
			System.out.println("NPC" + npc_id + " nie ma sie gdzie ruszyc!");
			// prev_pos is unset until the first successful move, and again after a relocation.
			if(prev_pos.x == -1) return; //brak poprzedniej pozycji
			System.out.println("...cofnieto na poprz. pozycje.");
			// Returns to the position held before the last step, with standing frames.
			this.setPosition(prev_pos.x, prev_pos.y);
			setFrameSequence(STAND);
			walkSeq = false;
			isWalking = false;
			return;
		}
				
		//wybierz najbliższe współrzędne
		double best = bgWidth + bgHeight;
		// best starts at bgWidth+bgHeight, so any candidate nearer than that replaces this random
		// index; ties keep the earlier candidate.
		int indeks = LOS.nextInt( tab.size() );
		for(int i = 0; i < tab.size(); i++){
			Point p = (Point)tab.elementAt(i);
			if( p.odl < best){
				best = p.odl;
				indeks = i;
			}
		}		
				
		//zmien pozycje na dynamicznie wybrane
		Point p = (Point)tab.elementAt(indeks);
		// x is compared first, so diagonal moves count as left or right; up-left gives 1.
		if(p.x < getX()) dir = 1;   //lewo
		else if(p.x > getX()) dir = 2; //prawo
		else if(p.y < getY()) dir = 3; //gora
		else dir = 4;                  //dol
		// Saved for the blocked-case step back.
		prev_pos.x = getX();		
		prev_pos.y = getY();
		this.setPosition(p.x, p.y); //rusz sie
		isWalking = true;		
	}
	
	public void set_position_no_col(Vector other_items) {
		// The player must already be positioned, since distance is measured from its coordinates.
		final double PRZEK_MAPY = Point.obliczOdl(0, 0, bgWidth, bgHeight);
		
		double odl;
		while(true){
			super.set_position_no_col(other_items);
			odl = Point.obliczOdl(player.getX(), player.getY(), this.getX(), this.getY());
			
			// On a 240x320 map the diagonal is 400, so the NPC lands at least 140 pixels from the
			// player; super placement already rejects collisions.
			if( odl < (0.35 * PRZEK_MAPY) ) continue;
			
			break;
		}
	}
	
	public void move(Vector all_items){	
		// The first call only places the NPC; movement starts on the next call.
		if( ! started ){
			set_position_no_col(all_items);
			started = true;
		}
		else{
			// On the other 15% of calls paint still runs, with all flags cleared.
			if( LOS.nextInt(100) < 85 )//85% szans czy sie ruszy
				setNewPosition(all_items);
		}
		
		paint();
	}
	
	public void paint(){
		
		if(dir == 1) setTransform( Sprite.TRANS_ROT180 );
		else if(dir == 2) setTransform( Sprite.TRANS_NONE );
		else if(dir == 3) setTransform( Sprite.TRANS_ROT270 );
		else if(dir == 4) setTransform( Sprite.TRANS_ROT90 );
	
		
		if(isWalking){
			// Walk frames are set only when walking starts, so consecutive steps continue the same
			// cycle.
			if(!walkSeq) {
				walkSeq = true;
				setFrameSequence(WALK);
			}
			nextFrame();
		}
		// While firing, the player is hit with 70% chance, and the fire animation advances only on
		// a hit.
		if(isFireing && LOS.nextInt(100) < 70){
			player.damage(attack);
			nextFrame();
		}
		
		// Forces the walk sequence to be set again after fire or damage frames replaced it.
		if( isFireing || isDamaged ) walkSeq = false; 
		isWalking = false;
		isFireing = false;
		isDamaged = false;
	}
	
	
	public void damage(byte gunType){
		// A dead NPC ignores further hits.
		if(this.hp == 0) return;
		
		byte power;
		if(gunType == Guns.SMG)
			power = Guns.SMG_DMG;
		else 
			power = Guns.SHOTGUN_DMG;
		
		// Clamps at zero and skips damage frames on a lethal hit; hp 10 hit by SMG gives 7, then a
		// shotgun hit gives 0.
		if(hp - power <= 0) this.hp = 0;
		else {
			this.hp -= power;
			this.isDamaged = true;
			this.setFrameSequence(DAMAGE);
		}
	}

}
