/*
 * Base sprite for game objects, carrying a type code, hit points and a permeability flag set for
 * pickable items. It checks collisions against a Vector of sprites and places itself at random,
 * retrying until it overlaps none of them. Placement uses the shared Random and the static
 * background size, so setBgSize must run before any placement.
 */
package sprites;

import java.util.Random;
import java.util.Vector;

import constants.ItemType;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GameItem extends Sprite {	
	
	public final byte ITEM_TYPE;
	/**
	 * Subclasses raise MAX_HP and reset hp after the super constructor.
	 */
	protected byte MAX_HP;
	protected boolean permable = false;
	protected byte hp;
	
	/**
	 * Shared by every item and subclass, seeded from the clock.
	 */
	protected final static Random LOS = new Random( System.currentTimeMillis() );
	protected static int bgWidth;
	protected static int bgHeight;
	
	
	public GameItem(byte itemType, Image img){
		super(img);
		
		ITEM_TYPE = itemType;
		MAX_HP = 1;
		hp = MAX_HP;
		if(itemType == ItemType.PICKABLE) permable = true;
		defineReferencePixel(img.getWidth() / 2, img.getHeight() / 2);
		//note: szerokosc klatki = szerokosc calego obrazka (gdy 1 klatka)
	}
	
	public GameItem(byte itemType, Image img, int width, int height){
		super(img, width, height);
		
		ITEM_TYPE = itemType;
		MAX_HP = 1;
		hp = MAX_HP;
		if(itemType == ItemType.PICKABLE) permable = true;
		// Centres on the whole image rather than one frame; Player and NPC constructors redefine
		// it from the frame size.
		defineReferencePixel(img.getWidth() / 2, img.getHeight() / 2);
		//note: szerokosc klatki = szerokosc calego obrazka (gdy 1 klatka)
	}
	
	public GameItem(byte itemType, Image img, Vector other_items){
		super(img);
		MAX_HP = 1;
		hp = MAX_HP;
		
		ITEM_TYPE = itemType;
		if(itemType == ItemType.PICKABLE) permable = true;
		defineReferencePixel(img.getWidth() / 2, img.getHeight() / 2);
		// Placement runs inside the constructor, so the background size must already be set.
		set_position_no_col(other_items);
	}
	
	public boolean collidesWithAny(Vector all_items, boolean pixelLevel){		
		for(int i = 0; i < all_items.size(); i++){
			Sprite sp = (Sprite)all_items.elementAt(i);
			// Skipping itself lets callers pass a list that contains this sprite.
			if( this == sp ) continue;
			if( collidesWith(sp, pixelLevel) ) return true;
		}		
		return false;			
	}
	
	public boolean collidesWithAnyNonNPC(Vector all_items, boolean pixelLevel){		
		for(int i = 0; i < all_items.size(); i++){
			// Casts each element to GameItem, unlike collidesWithAny which accepts any Sprite.
			GameItem sp = (GameItem)all_items.elementAt(i);
			if( this == sp ) continue;
			if( sp.ITEM_TYPE == ItemType.NPC) continue;
			if( collidesWith(sp, pixelLevel) ) return true;
		}		
		return false;			
	}
	
	protected void set_position_no_col(Vector other_items){
		while(true){
			// Coordinates fall 10 pixels inside each edge; bgWidth 240 gives nextInt(220), so x
			// runs from 10 to 229. nextInt throws if a size is 20 or less.
			int x = 10 + LOS.nextInt(bgWidth-20);
			int y = 10 + LOS.nextInt(bgHeight-20);
			setPosition(x, y);
			
			// Bounding-box check, coarser than the pixel-level checks NPCs use while moving.
			boolean kolizja = collidesWithAny(other_items, false);
			if(!kolizja) break;
		}
	}
	
	public boolean isStatic() {
		if(ITEM_TYPE == ItemType.STATIC) return true;
		return false;
	}
	
	public boolean isPermable() {
		return permable;
	}
	
	public boolean isAlive() {
		if(hp > 0) return true;
		return false;
	}
	
	public byte getHP() {
		return hp;
	}
	
	public byte getMaxHP() {
		return MAX_HP;
	}
	
	public static void setBgSize(int width, int height){
		bgWidth = width;
		bgHeight = height;
	}
	
}
