/*
 * Works MyMIDlet as its user does, through Host: the welcome screen, moving the menu selection,
 * the credits alert, exit, the high score list, and pausing a running game. The game is paused
 * both from its menu and by the host's pauseApp and startApp. Each test starts a fresh MIDlet in
 * startMidlet, whose record store starts empty.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javaUtils.RecordStoreHelper;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

import sprites.NPC;
import sprites.Player;

/** Jobs 1, 2, 9 to 12: MyMIDlet as the host starts it and its user works it. */
public class MyMIDletTest {

	@Before
	public void startMidlet() {
		Host.start();
	}

	@Test
	public void startShowsTheWelcomeScreenWithMenu() throws Exception {
		Host.shown(WelcomeScreen.class);
		Host.command("Menu");
		Host.shown(GameMenu.class);
	}

	@Test
	public void menuMovesTheSelectionAndActsOnOk() throws Exception {
		Host.command("Menu");
		final GameMenu menu = Host.shown(GameMenu.class);
		assertEquals("New Game", menu.getSelected());
		assertFalse(menu.hasItem("Return"));
		Host.press(Canvas.UP);
		// The test uses a fixed wait here because the selection should not change, so there is
		// nothing to await.
		Thread.sleep(500);
		assertEquals("New Game", menu.getSelected());
		Host.choose("High score");
		Host.shown(HighScore.class);
		Host.command("Menu");
		Host.shown(GameMenu.class);
		Host.press(Canvas.UP);
		// One UP press takes the selection to New Game.
		Host.await("New Game selected", () -> menu.getSelected().equals("New Game"));
		Host.command("OK");
		Host.shown(GunsMenu.class);
		Host.press(Canvas.FIRE);
		Host.shown(MyGameCanvas.class);
		Host.command("Menu");
		// The menu shown during a game is the same GameMenu instance. It now has a Return item,
		// which is selected.
		assertSame(menu, Host.shown(GameMenu.class));
		assertTrue(menu.hasItem("Return"));
		assertEquals("Return", menu.getSelected());
	}

	@Test
	public void creditsShowTheAlertUntilDismissed() throws Exception {
		Host.command("Menu");
		Host.choose("Credits");
		Alert credits = Host.shown(Alert.class);
		assertEquals("Credits", credits.getTitle());
		// With a FOREVER timeout the alert stays shown until it is dismissed.
		assertEquals(Alert.FOREVER, credits.getTimeout());
	}

	@Test
	public void exitDestroysTheMidletAndShowsTheLauncher() throws Exception {
		Host.command("Menu");
		Host.choose("Exit");
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}

	@Test
	public void highScoreListsTheRowsHighestFirst() throws Exception {
		Host.command("Menu");
		Host.choose("High score");
		RecordStore rows = (RecordStore) Host.field(Host.shown(HighScore.class), "tablica");
		// The empty store gives null rather than an empty array.
		assertNull(RecordStoreHelper.getSortedRecords(rows));
		for (int score : new int[] { 1, 3, 2 }) {
			String row = "1.1 10:0#" + score;
			rows.addRecord(row.getBytes(), 0, row.length());
		}
		// The rows were added as scores 1, 3, 2, and come back sorted by score, highest first.
		assertArrayEquals(new String[] { "1.1 10:0#3", "1.1 10:0#2", "1.1 10:0#1" },
				RecordStoreHelper.getSortedRecords(rows));
	}

	@Test
	public void menuAndTheHostPauseTheGameAndReturnGoesOn() throws Exception {
		MyGameCanvas game = Host.newGame(false);
		Player player = (Player) Host.field(game, "player");
		final Vector items = (Vector) Host.field(game, "all_items");
		// This reads index 3 of all_items directly, not the fourth NPC.
		Host.await("enemies placed", () -> Host.field(items.elementAt(3), "started").equals(Boolean.TRUE));
		Host.command("Menu");
		Host.shown(GameMenu.class);
		Thread.sleep(200);
		((NPC) items.elementAt(0)).setPosition(player.getX() + 20, player.getY());
		Host.choose("High score");
		Host.command("Menu");
		MIDletAccess host = MIDletBridge.getMIDletAccess();
		host.pauseApp();
		host.startApp();
		Thread.sleep(500);
		assertTrue(Host.current() instanceof GameMenu);
		// After the host's pause and start, the menu is still shown and the player's HP is still
		// full, so the game stayed paused.
		assertEquals(player.getMaxHP(), player.getHP());
		Host.choose("Return");
		Host.shown(MyGameCanvas.class);
		Host.await("HP falls", () -> player.getHP() < player.getMaxHP());

		Host.newGame(false);
		Thread loop = (Thread) Host.field(game, "game_thread");
		loop.join(1000);
		// Starting a new game ends the old game's loop thread within a second.
		assertFalse(loop.isAlive());
	}
}
