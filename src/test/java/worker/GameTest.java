/*
 * Tests that start a fresh MainGame in the emulator before each test and drive it through its
 * keys, commands and canvas fields. Keys go straight to keyPressed, so each test checks the board
 * on the very next line. Timed changes such as the cover screen and level loads are checked with
 * sleeps and with polling through await.
 */
package worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static worker.Emulator.*;

import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class GameTest {

    /** Moves that solve each level, in level order. */
    static final String[] SOLUTIONS = {
        "RRLLDRR",
        "ULULDDRDRRURRULL",
        "DDRRRUUULDLLULDLU",
        "LUULLDDRLUURRDDRRUULULDRRRRDDLRDDLLUUDDDLLURDRU",
        "UUULLDURRRRDDLLDDDLLUULURDRLDDRRUUUUDDDDRRUULULDDURRRUL",
        "LLUUURRDDLRURRDDRRUUUURDULLLLDLLLDDRDRRRUULRRLDDRRUUURULDDDDDRURUL"};

    MainGame game;
    GameCanvas canvas;
    /**
     * This is the canvas's own array, fetched once by reflection, so assertions see each move only
     * while the canvas keeps writing into that same array.
     */
    int[][] grid;

    @Before
    public void startGame() throws Exception {
        game = start();
        canvas = game.canvas;
        grid = grid(canvas);
    }

    @Test
    public void startShowsTheCoverForTwoSecondsThenTheFirstLevel() throws Exception {
        assertEquals(10, canvas.mode);
        // The cover must still show after 1.5 seconds and give way to play within one more second,
        // which bounds its time to about two seconds.
        Thread.sleep(1500);
        assertEquals(10, canvas.mode);
        await(() -> canvas.mode == 0, 1000);
        assertEquals(1, canvas.getLevel());
        assertEquals(level(1), board(canvas));
    }

    @Test
    public void theManWalksOntoFloorAndTargetsAndWallsStopHim() throws Exception {
        // Cells are grid[row][column]. U moves code 6 from row 3 to row 2 of column 3 and leaves 2
        // behind. The second U is blocked, so nothing changes.
        keys(canvas, "U");
        assertEquals(6, grid[2][3]);
        assertEquals(2, grid[3][3]);
        keys(canvas, "U");
        assertEquals(6, grid[2][3]);
        keys(canvas, "RRRD");
        assertEquals(7, grid[3][6]);
        assertEquals(2, grid[2][6]);
    }

    @Test
    public void heStepsOffATargetAndPushesABoxOntoFloorATargetAndOffIt() throws Exception {
        keys(canvas, "R");
        assertEquals(4, grid[3][5]);
        assertEquals(6, grid[3][4]);
        keys(canvas, "R");
        assertEquals(5, grid[3][6]);
        assertNotEquals(8, canvas.mode);
        keys(canvas, "R");
        assertEquals(4, grid[3][7]);
        assertEquals(7, grid[3][6]);
        keys(canvas, "L");
        assertEquals(3, grid[3][6]);
        assertEquals(6, grid[3][5]);
    }

    @Test
    public void aBoxAgainstAWallOrASecondBoxDoesNotMove() throws Exception {
        keys(canvas, "URD");
        assertEquals(6, grid[2][4]);
        assertEquals(4, grid[3][4]);
        assertEquals(4, grid[4][4]);
        keys(canvas, "LDRRRR");
        assertEquals(4, grid[3][7]);
        assertEquals(7, grid[3][6]);
    }

    @Test
    public void solvingIsCheckedOnlyWhenABoxLandsOnATarget() throws Exception {
        await(() -> canvas.mode == 0, 3000);
        // With cells (3,4) and (4,4) set to 2, isSolved reports true, yet the first R leaves mode
        // at 0. Only the push of the box placed at (3,5) switches mode to 8.
        canvas.setCell(3, 4, 2);
        canvas.setCell(4, 4, 2);
        keys(canvas, "R");
        assertTrue(canvas.isSolved());
        assertEquals(0, canvas.mode);
        canvas.setCell(3, 5, 4);
        keys(canvas, "R");
        assertEquals(8, canvas.mode);
    }

    @Test
    public void finishingALevelShowsTheMessageThenTheNextAndTheSixthReplays() throws Exception {
        await(() -> canvas.mode == 0, 3000);
        for (int n = 1; n <= 6; n++) {
            keys(canvas, SOLUTIONS[n - 1]);
            assertEquals(8, canvas.mode);
            // Mode must stay 8 for at least 3.5 seconds before the next board loads. After level
            // 6, Math.min(7, 6) expects level 6 to load again.
            Thread.sleep(3500);
            assertEquals(8, canvas.mode);
            awaitBoard(canvas, Math.min(n + 1, 6));
        }
    }

    @Test
    public void restartReloadsTheLevelFromItsStart() throws Exception {
        await(() -> canvas.mode == 0, 3000);
        keys(canvas, "RRU");
        fire("重玩");
        awaitBoard(canvas, 1);
    }

    @Test
    public void keysPressedWhileTheLevelReloadsWaitForTheNewBoard() throws Exception {
        await(() -> canvas.mode == 0, 3000);
        // Keys arrive during each reload because L is pressed for as long as mode stays 4. The
        // test passes if nothing throws and every restart finds its command.
        for (int i = 0; i < 20; i++) {
            fire("重玩");
            while (canvas.mode == 4) {
                keys(canvas, "L");
            }
        }
    }

    @Test
    public void exitDestroysTheGameAndShowsTheLauncher() throws Exception {
        fire("退出");
        // The launcher replaces the game as current MIDlet as soon as the exit command returns,
        // but its screen appears later, hence the wait.
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
        await(() -> current() != null && current().getTitle().equals("Launcher"), 2000);
    }

    @Test
    public void theLevelReachedIsSavedAndTheNextStartOpensAtIt() throws Exception {
        canvas.setLevel(3);
        awaitBoard(canvas, 3);
        fire("退出");
        // A new canvas reads the saved level back, so exiting must have stored 3.
        assertEquals(3, new GameCanvas(game.display).getLevel());
    }

    @Test
    public void pauseKeepsTheLoopRunningAndResumeShowsTheBoardAgain() throws Exception {
        MIDletBridge.getMIDletAccess().pauseApp();
        game.display.setCurrent(new Form("call"));
        // Frames counted while another screen shows prove the loop runs during pause. startApp
        // must then make the canvas current again.
        int frames = canvas.frameCount;
        Thread.sleep(200);
        assertTrue(canvas.frameCount > frames);
        MIDletBridge.getMIDletAccess().startApp();
        await(() -> current() == canvas, 2000);
    }
}
