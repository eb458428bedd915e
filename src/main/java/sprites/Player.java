/*
 * Player sprite holding hit points and the current gun; damage and healing stay within 0 to
 * MAX_HP, and switching guns can also swap the sprite image.
 */
package sprites;

import constants.Guns;
import constants.ItemType;

import javax.microedition.lcdui.Image;

public class Player extends GameItem {
	
	public static final byte STEP = 3;
		
	private byte gunType = Guns.SMG;
	
	public Player(Image img, int width, int height, byte gunType){		
		super(ItemType.PLAYER, img, width, height);
		// Centres on one frame, replacing GameItem's whole-image centre.
		defineReferencePixel(width/2, height/2);
		
		this.gunType = gunType;
		MAX_HP = 10;
		hp = MAX_HP;
	}	
	
	public byte getGun() {
		return gunType;
	}
	
	public void setGun(byte gunType) {
		this.gunType = gunType;
	}
	
	public void setGun(byte gunType, Image img, int frameWidth, int frameHeight) {
		try{
			// If setImage throws, the exception is printed and the gun type stays unchanged.
			setImage(img, frameWidth, frameHeight);
			defineReferencePixel(frameWidth/2, frameHeight/2);
			this.gunType = gunType;
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void damage(byte dmg){
		// hp 2 hit for 3 becomes 0.
		if(hp - dmg <= 0) hp = 0;
		else hp -= dmg;
	}
	
	public void addHP(int add_hp){
		// With hp 8, addHP(5) is capped at 10.
		if( hp + add_hp > MAX_HP ) hp = MAX_HP;
		else hp += add_hp;
	}
	
}
