/*
 * Byte codes that tell GameItem instances apart; GameItem constructors make PICKABLE items
 * permeable.
 */
package constants;

public class ItemType {
	
	public static final byte STATIC   =  0;
	public static final byte PICKABLE = -1;
	public static final byte NPC      =  1;
	public static final byte PLAYER   =  2;

}
