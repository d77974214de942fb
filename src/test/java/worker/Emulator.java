package worker;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Starts MainGame in MicroEmulator as the phone would, and drives it as a user does. */
class Emulator {

    static MainGame start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "worker.MainGame"});
        MainGame game = (MainGame) MIDletBridge.getCurrentMIDlet();
        await(() -> current() == game.canvas, 2000);
        return game;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Picks a command by its label from the current screen, as a soft key does. */
    static void fire(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                display().commandAction(c, current());
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + current());
    }

    static void keys(GameCanvas canvas, String moves) {
        for (char m : moves.toCharArray()) {
            int action = m == 'U' ? Canvas.UP : m == 'D' ? Canvas.DOWN : m == 'L' ? Canvas.LEFT : Canvas.RIGHT;
            canvas.keyPressed(canvas.getKeyCode(action));
        }
    }

    static int[][] grid(GameCanvas canvas) throws Exception {
        Field f = GameCanvas.class.getDeclaredField("grid");
        f.setAccessible(true);
        return (int[][]) f.get(canvas);
    }

    /** The board as one string of cell codes, row by row, as level.dat holds it. */
    static String board(GameCanvas canvas) throws Exception {
        StringBuilder s = new StringBuilder();
        for (int[] row : grid(canvas)) {
            for (int cell : row) {
                s.append(cell);
            }
        }
        return s.toString();
    }

    /** Level n's starting board, read from level.dat. */
    static String level(int n) throws Exception {
        InputStream in = Emulator.class.getResourceAsStream("/dat/level.dat");
        byte[] data = new byte[6 * 259];
        new java.io.DataInputStream(in).readFully(data);
        return new String(data, (n - 1) * 259 + 7, 252, "US-ASCII");
    }

    /** Waits until the canvas plays level n from its start, after a load or reload. */
    static void awaitBoard(GameCanvas canvas, int n) throws Exception {
        String start = level(n);
        await(() -> canvas.mode == 0 && canvas.getLevel() == n && board(canvas).equals(start), 6000);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void await(Condition c, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
