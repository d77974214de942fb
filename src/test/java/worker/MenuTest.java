/*
 * Tests for the menu commands, after a fresh start that waits for play to begin. Each one opens a
 * Form by its command label, checks its contents and returns to the game canvas.
 */
package worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static worker.Emulator.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    GameCanvas canvas;

    @Before
    public void startGame() throws Exception {
        canvas = start().canvas;
        await(() -> canvas.mode == 0, 3000);
    }

    /**
     * Fires a command and waits up to two seconds for a Form with the given title, then returns
     * it. A wrong title fails by timeout.
     */
    Form open(String command, String title) throws Exception {
        fire(command);
        await(() -> current() instanceof Form && current().getTitle().equals(title), 2000);
        return (Form) current();
    }

    static String text(Form form, int item) {
        return ((StringItem) form.get(item)).getText();
    }

    /**
     * The level field is item 1, prefilled with the current level. After OK, played is the level
     * the canvas must load from its start, which differs from typed when the value is clamped.
     */
    void selectLevel(String typed, int played) throws Exception {
        TextField field = (TextField) open("选关", "选择关卡").get(1);
        assertEquals("关卡:", field.getLabel());
        assertEquals(Integer.toString(canvas.getLevel()), field.getString());
        field.setString(typed);
        fire("确定");
        await(() -> current() == canvas, 2000);
        awaitBoard(canvas, played);
    }

    @Test
    public void selectLevelPlaysTheLevelTypedAndClampsOneOutOfRange() throws Exception {
        selectLevel("3", 3);
        assertEquals(3, new RecordStorage().readLevel());
        // A typed 0 clamps up to level 1, and 99 clamps down to level 6.
        selectLevel("0", 1);
        selectLevel("99", 6);
    }

    @Test
    public void helpShowsTheRulesAndKeys() throws Exception {
        Form help = open("帮助", "游戏帮助");
        assertTrue(text(help, 0).contains("把箱子全部推到红色的点上就过关了"));
        assertTrue(text(help, 1).contains("方向键上:上"));
        fire("确定");
        await(() -> current() == canvas, 2000);
    }

    @Test
    public void aboutShowsNameVersionAndCopyright() throws Exception {
        Form about = open("关于", "关于游戏");
        assertEquals("游戏名称:推箱子\n", text(about, 0));
        assertTrue(text(about, 1).startsWith("版本1.3"));
        assertTrue(text(about, 2).contains("©  2003"));
        fire("确定");
        await(() -> current() == canvas, 2000);
    }
}
