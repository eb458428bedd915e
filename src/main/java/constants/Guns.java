/*
 * Gun identifiers as negative bytes, with per-gun damage and range values.
 */
package constants;

public class Guns {

	public static final byte SHOTGUN   = -1;
	public static final byte SMG       = -2;
	
	/**
	 * NPC.damage applies SHOTGUN_DMG to any gun type other than SMG.
	 */
	public static final byte SMG_DMG     =  3;
	public static final byte SHOTGUN_DMG =  7;
	
	public static final byte SMG_RANGE     = 75;
	public static final byte SHOTGUN_RANGE = 50;
		
}
