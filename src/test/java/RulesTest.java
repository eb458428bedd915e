/*
 * Checks the rules directly, without playing a game: damage per gun on a fresh enemy, the player's
 * HP limits, and how the corpse Queue drops its oldest entry. All tests share one Player, made
 * after the host starts, because its image is loaded through the host.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javaUtils.Queue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import constants.Guns;
import sprites.NPC;
import sprites.Player;

/** The rules the game's jobs rest on: hits per gun, the player's HP limits, the corpse queue. */
public class RulesTest {

	/**
	 * Only the HP test changes this player; hits uses it only as the target of each new enemy.
	 */
	private static Player player;

	@BeforeClass
	public static void startHost() throws Exception {
		Host.start();
		player = new Player(Image.createImage("/playerSMG.png"), 45, 45, Guns.SMG);
	}

	private static byte[] hits(byte gun, int times) throws Exception {
		NPC enemy = new NPC(Image.createImage("/enemy2.png"), player, 45, 45);
		byte[] hp = new byte[times];
		for (int i = 0; i < times; i++) {
			enemy.damage(gun);
			hp[i] = enemy.getHP();
		}
		return hp;
	}

	@Test
	public void anEnemyLosesThreeHpToTheSmgSevenToTheShotgunAndNoneOnceDead() throws Exception {
		// SMG hits go 10, 7, 4, 1, and then HP stays at 0 for every later hit.
		assertArrayEquals(new byte[] { 7, 4, 1, 0, 0 }, hits(Guns.SMG, 5));
		assertArrayEquals(new byte[] { 3, 0, 0 }, hits(Guns.SHOTGUN, 3));
	}

	@Test
	public void thePlayersHpStaysBetweenZeroAndItsMaximum() {
		player.damage((byte) 4);
		assertEquals(6, player.getHP());
		player.damage((byte) 20);
		assertEquals(0, player.getHP());
		player.addHP(3);
		// From 0, adding 3 HP gives 3, and adding 20 more stops at the maximum.
		assertEquals(3, player.getHP());
		player.addHP(20);
		assertEquals(player.getMaxHP(), player.getHP());
	}

	@Test
	public void aFullQueueDropsItsOldest() {
		Queue corpses = new Queue(2);
		assertNull(corpses.push("a"));
		assertNull(corpses.push("b"));
		// Push on a full queue returns the oldest entry, which it drops.
		assertEquals("a", corpses.push("c"));
		assertArrayEquals(new Object[] { "b", "c" }, corpses.toArray());
	}
}
