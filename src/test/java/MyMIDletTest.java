import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javaUtils.RecordStoreHelper;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** Jobs 1, 2, 9, 10 and 12: MyMIDlet as the host starts it and its user works it. */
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
		Thread.sleep(500);
		assertEquals("New Game", menu.getSelected());
		Host.choose("High score");
		Host.shown(HighScore.class);
		Host.command("Menu");
		Host.shown(GameMenu.class);
		Host.press(Canvas.UP);
		Host.await("New Game selected", () -> menu.getSelected().equals("New Game"));
		Host.command("OK");
		Host.shown(GunsMenu.class);
		Host.press(Canvas.FIRE);
		Host.shown(MyGameCanvas.class);
		Host.command("Menu");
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
		assertNull(RecordStoreHelper.getSortedRecords(rows));
		for (int score : new int[] { 1, 3, 2 }) {
			String row = "1.1 10:0#" + score;
			rows.addRecord(row.getBytes(), 0, row.length());
		}
		assertArrayEquals(new String[] { "1.1 10:0#3", "1.1 10:0#2", "1.1 10:0#1" },
				RecordStoreHelper.getSortedRecords(rows));
	}
}
