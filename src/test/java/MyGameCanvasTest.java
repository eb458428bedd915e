/*
 * Starts real games from the menu through Host and checks them by reading the canvas's private
 * fields by reflection: the player, the all_items sprite list, the kill count, the offscreen
 * buffer, the corpse queue and the medkit. Most tests call play first, which fills game, player
 * and items, pauses the game and moves every other sprite to (0, 0). The test then places the
 * sprites it needs and resumes the game. Each test gets a fresh MIDlet in startMidlet, and
 * stopGame ends the game thread afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javaUtils.Queue;
import javaUtils.RecordStoreHelper;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import constants.Guns;
import sprites.GameItem;
import sprites.NPC;
import sprites.Player;

/** Jobs 3 to 8: a game of MyGameCanvas, started from the menu, with its sprites as it joins them. */
public class MyGameCanvasTest {

	/**
	 * Stays null when a test never calls play, as in the scenery test, so stopGame checks for
	 * null.
	 */
	private MyGameCanvas game;
	private Player player;
	private Vector items;

	@Before
	public void startMidlet() {
		Host.start();
	}

	@After
	public void stopGame() {
		if (game != null) game.stop();
	}

	/** Starts a game and holds it once the enemies are placed, with them and the scenery moved far off. */
	private void play(boolean shotgun) throws Exception {
		game = Host.newGame(shotgun);
		player = (Player) Host.field(game, "player");
		items = (Vector) Host.field(game, "all_items");
		// The condition reads the fourth enemy's started flag by reflection on every 20 ms poll,
		// and a true value is the sign that the enemies have been placed.
		Host.await("enemies placed", () -> Host.field(enemy(3), "started").equals(Boolean.TRUE));
		game.pause();
		// After pausing, the test waits 200 ms before moving any sprite, so the moves are made
		// while the loop is held.
		Thread.sleep(200);
		for (int i = 0; i < items.size(); i++) {
			// Every item except the player goes to the map's corner, away from the player's start
			// at the centre, so nothing blocks or touches the player until a test places it.
			if (items.elementAt(i) != player) ((GameItem) items.elementAt(i)).setPosition(0, 0);
		}
	}

	private NPC enemy(int n) {
		for (int i = 0; i < items.size(); i++) {
			// Because n-- compares before it decrements, enemy(0) is the first NPC in all_items
			// order. The method returns null when there are fewer than n + 1 NPCs.
			if (items.elementAt(i) instanceof NPC && n-- == 0) return (NPC) items.elementAt(i);
		}
		return null;
	}

	/** Puts the first enemy in front of the player, facing right, and lets the game go on. */
	private NPC aim(int distance) {
		NPC target = enemy(0);
		// For example, aim(70) puts the enemy 70 px right of the player's x and 40 px below its y.
		target.setPosition(player.getX() + distance, player.getY() + 40);
		game.resume();
		return target;
	}

	private int score() throws Exception {
		return ((Integer) Host.field(game, "enemiesTotalKill")).intValue();
	}

	private void kill(NPC enemy) throws Exception {
		final int score = score();
		// Each shotgun hit takes 7 of a fresh enemy's 10 HP, so two hits go 10 to 3 to 0 and kill
		// it.
		enemy.damage(Guns.SHOTGUN);
		enemy.damage(Guns.SHOTGUN);
		Host.await("the kill is counted", () -> score() == score + 1);
	}

	private void fire(final NPC enemy) throws Exception {
		final int hp = enemy.getHP();
		Host.press(Canvas.FIRE);
		// The await times out after five seconds if the shot never lands.
		Host.await("a hit", () -> enemy.getHP() < hp);
	}

	/** Waits until a frame of the game shows the image's colour at the player's place on the screen. */
	private void showsAtPlayer(String image) throws Exception {
		final int[] wanted = new int[1], pixel = new int[1];
		// The wanted colour is the image's top-left pixel.
		Image.createImage(image).getRGB(wanted, 0, 1, 0, 0, 1, 1);
		Host.await(image + " at the player", () -> {
			((Image) Host.field(game, "offscreenBuffer")).getRGB(pixel, 0, 1, (int) (game.getWidth() / 2.5) + 20,
					(int) (game.getHeight() / 2.5) + 20, 1, 1);
			return pixel[0] == wanted[0];
		});
	}

	@Test
	public void theChosenGunDecidesImageRangeAndDamage() throws Exception {
		play(false);
		NPC target = aim(70);
		fire(target);
		// At 70 px the SMG reaches the enemy and takes SMG_DMG of its 10 HP.
		assertEquals(10 - Guns.SMG_DMG, target.getHP());
		showsAtPlayer("/playerSMG.png");

		play(true);
		// The GunsMenu kept on the MIDlet reports that a gun has been chosen.
		assertTrue(((GunsMenu) Host.field(MIDletBridge.getCurrentMIDlet(), "guns")).isGunSelected());
		target = aim(70);
		Host.press(Canvas.FIRE);
		Thread.sleep(250);
		// At 70 px the shotgun misses, so after 250 ms the enemy still has all 10 HP.
		assertEquals(10, target.getHP());
		// Since the enemy is still alive, it is still enemy(0), and aim moves it in to 40 px.
		aim(40);
		fire(target);
		assertEquals(10 - Guns.SHOTGUN_DMG, target.getHP());
		showsAtPlayer("/playerShotgun.png");
	}

	@Test
	public void theSceneryLeavesThePlayersStartFree() throws Exception {
		// The test builds thirty fresh canvases because placement may differ from game to game.
		// The loop variable game hides the field of the same name.
		for (int game = 0; game < 30; game++) {
			MyGameCanvas canvas = new MyGameCanvas(Guns.SMG);
			Player player = (Player) Host.field(canvas, "player");
			int centre = ((Integer) Host.field(canvas, "bgWidth")).intValue() / 2;
			// The player is placed at bgWidth / 2 on both axes.
			player.setPosition(centre, centre);
			assertFalse(player.collidesWithAnyNonNPC((Vector) Host.field(canvas, "all_items"), true));
		}
	}

	@Test
	public void walkingMovesThePlayerTheViewFollowsAndSceneryBlocks() throws Exception {
		play(false);
		final int start = player.getX();
		// The fifth item is used as the obstacle.
		GameItem tree = (GameItem) items.elementAt(4);
		// The player is 45 px wide, so this leaves a 9 px gap between the player's right edge and
		// the tree.
		tree.setPosition(start + 45 + 9, player.getY());
		game.resume();
		Host.hold(Canvas.RIGHT);
		Thread.sleep(500);
		Host.release(Canvas.RIGHT);
		// Holding RIGHT for 500 ms moves the player 9 px, where the tree stops it.
		assertEquals(start + 9, player.getX());
		Host.hold(Canvas.DOWN);
		// Walking down until the player is more than 60 px below the tree's y clears the tree's
		// rows, so the next walk right passes it.
		Host.await("walking down", () -> player.getY() > tree.getY() + 60);
		Host.release(Canvas.DOWN);
		Host.hold(Canvas.RIGHT);
		Host.await("walking right past the tree", () -> player.getX() > tree.getX());
		Host.release(Canvas.RIGHT);
		showsAtPlayer("/playerSMG.png");
	}

	@Test
	public void firingKillsAnEnemyLeavesItsCorpseAndScores() throws Exception {
		play(false);
		NPC target = aim(60);
		while (target.isAlive()) fire(target);
		Host.await("the score rises", () -> score() == 1);
		// The dead enemy is no longer the first NPC in all_items.
		assertNotSame(target, enemy(0));
		// The zabiciWrogowie queue holds the bodies that are still shown.
		Queue corpses = (Queue) Host.field(game, "zabiciWrogowie");
		assertSame(target, corpses.lastElement());
		assertTrue(target.isVisible());
		for (int kill = 2; kill <= 6; kill++) kill(enemy(0));
		// After six kills the queue holds five bodies. The oldest, the first target, has been
		// dropped and hidden.
		assertEquals(5, corpses.size());
		assertFalse(corpses.contains(target));
		assertFalse(target.isVisible());
	}

	@Test
	public void anEnemyTouchingThePlayerTakesHpUntilTheGameEnds() throws Exception {
		play(false);
		// The enemy is placed 20 px to the right, inside the player's 45 px width, so the two
		// touch.
		enemy(0).setPosition(player.getX() + 20, player.getY());
		game.resume();
		Host.await("HP falls", () -> player.getHP() < player.getMaxHP());
		Host.await("the game ends", () -> !game.isPlaying());
		assertEquals(0, player.getHP());
	}

	@Test
	public void tenKillsBringTwoEnemiesAndTheTickerTwelveAMedkitThatHeals() throws Exception {
		play(false);
		game.resume();
		for (int kill = 1; kill <= 10; kill++) kill(enemy(0));
		// A non-null enemy(5) means there are at least six NPCs.
		Host.await("two more enemies", () -> enemy(5) != null);
		Host.await("the ticker", () -> game.getTicker() != null);
		assertEquals("More enemies!!", game.getTicker().getString());
		// Kills 11 and 12 bring the medkit.
		kill(enemy(0));
		kill(enemy(0));
		Host.await("a medkit", () -> Host.field(game, "medkit") != null);
		// This takes the full player down to 5 HP, so the medkit has to heal by between 1 and 4 HP
		// to pass the check below.
		player.damage((byte) 5);
		((GameItem) Host.field(game, "medkit")).setPosition(player.getX(), player.getY());
		Host.await("the medkit is used", () -> Host.field(game, "medkit") == null);
		assertTrue(player.getHP() >= 6 && player.getHP() <= 9);
	}

	@Test
	public void gameOverSavesTheScoreInEightRowsThenReplacesTheLowest() throws Exception {
		RecordStore rows = RecordStore.openRecordStore("CW_high_score", true);
		for (int score = 1; score <= 8; score++) {
			// Each row is a string that ends in # and its score; here the scores run from 1 to 8.
			String row = "1.1 10:0#" + score;
			rows.addRecord(row.getBytes(), 0, row.length());
		}
		play(false);
		game.resume();
		kill(enemy(0));
		// Two kills make a score of 2, and the 10 damage then ends the game.
		kill(enemy(0));
		player.damage((byte) 10);
		Host.await("the game ends", () -> !game.isPlaying());
		assertEquals(8, rows.getNumRecords());
		assertEquals(2, RecordStoreHelper.getRecordWithLowestScore(rows).score);
		// The new score of 2 replaced record 1, which held the lowest score, #1. The store still
		// has eight rows.
		assertTrue(new String(rows.getRecord(1)).endsWith("#2"));
	}
}
