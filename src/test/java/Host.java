import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.CommandUI;

/** Starts MyMIDlet in MicroEmulator, in-process and headless, and works it as the phone's user does. */
class Host {

	interface Condition {
		boolean holds() throws Exception;
	}

	/** A new MyMIDlet, started by the host, with an empty record store in memory. */
	static void start() {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--appclassloader", "system", "MyMIDlet" });
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/** Waits until the host shows a screen of this type, and returns it. */
	static <T> T shown(final Class<T> type) throws Exception {
		await(type.getName() + " shown", () -> type.isInstance(current()));
		return type.cast(current());
	}

	/** Clicks the soft key of the shown screen's command with this label, once the screen has it. */
	static void command(final String label) throws Exception {
		final Command[] found = new Command[1];
		await("a command " + label, () -> {
			Vector commands = display().getCurrentUI() == null ? new Vector() : display().getCurrentUI().getCommandsUI();
			for (int i = 0; i < commands.size(); i++) {
				Command c = ((CommandUI) commands.elementAt(i)).getCommand();
				if (c.getLabel().equals(label)) found[0] = c;
			}
			return found[0] != null;
		});
		display().commandAction(found[0], current());
	}

	/** Presses and releases the key of a game action (Canvas.UP, Canvas.FIRE, ...). */
	static void press(int gameAction) {
		hold(gameAction);
		release(gameAction);
	}

	static void hold(int gameAction) {
		display().keyPressed(DeviceFactory.getDevice().getInputMethod().getKeyCode(gameAction));
	}

	static void release(int gameAction) {
		display().keyReleased(DeviceFactory.getDevice().getInputMethod().getKeyCode(gameAction));
	}

	/** Moves the menu's selection to the item, then clicks "OK". */
	static void choose(final String item) throws Exception {
		final GameMenu menu = shown(GameMenu.class);
		Vector items = (Vector) field(menu, "menu");
		while (!menu.getSelected().equals(item)) {
			final String was = menu.getSelected();
			press(items.indexOf(item) < items.indexOf(was) ? Canvas.UP : Canvas.DOWN);
			await("the selection moves from " + was, () -> !menu.getSelected().equals(was));
		}
		command("OK");
	}

	/** From the welcome screen: Menu, New Game, and the gun, SMG or SHOTGUN. */
	static MyGameCanvas newGame(boolean shotgun) throws Exception {
		command("Menu");
		choose("New Game");
		final GunsMenu guns = shown(GunsMenu.class);
		if (shotgun) {
			press(Canvas.DOWN);
			await("SHOTGUN selected", () -> guns.getSelectedIndex() == 1);
		}
		press(Canvas.FIRE);
		return shown(MyGameCanvas.class);
	}

	/** Waits up to five seconds for the condition. */
	static void await(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) fail("timed out: " + what);
			Thread.sleep(20);
		}
	}

	/** A private field of the program's own code, read as the screen shows it. */
	static Object field(Object owner, String name) throws Exception {
		Class c = owner.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
				if (c == null) throw e;
			}
		}
	}
}
