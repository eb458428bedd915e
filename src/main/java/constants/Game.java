/*
 * Holds shared string constants: the game title and a record store name.
 */
package constants;

public class Game {
        
	public static final String TITLE = "Cyborgs War";
	public static final String RECORD_STORE_NAME = "CW_high_score";
	
}
