/*
 * Starts the game as an MIDlet. The constructor builds the canvas, gives it restart, level, help,
 * about and exit commands with this object as their listener, and starts a thread that runs the
 * canvas loop before startApp shows the canvas. commandAction sends each command either to the
 * canvas or to one of three forms. Each form is built once on first use, and all three share
 * okCommand to return to the canvas. Labels come from row 0 of Texts.TEXT.
 */
package worker;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainGame extends MIDlet implements CommandListener {

    Display display;
    GameCanvas canvas;

    private Form aboutForm;
    private Form helpForm;
    private Form levelForm;

    private TextField levelField;

    /**
     * In MIDP a lower priority number ranks higher, so 99 places exit after the screen commands,
     * which use 0 to 3.
     */
    private Command exitCommand = new Command(Texts.TEXT[0][4], Command.EXIT, 99);
    private Command restartCommand;
    private Command helpCommand;
    private Command aboutCommand;
    private Command levelCommand;
    private Command okCommand;

    Thread gameThread;    // worker thread

    public MainGame() {
        restartCommand = new Command(Texts.TEXT[0][0], Command.SCREEN, 0);
        levelCommand = new Command(Texts.TEXT[0][1], Command.SCREEN, 1);
        helpCommand = new Command(Texts.TEXT[0][2], Command.SCREEN, 2);
        aboutCommand = new Command(Texts.TEXT[0][3], Command.SCREEN, 3);
        // Shared by all three forms; commandAction picks out the level form's OK by the
        // displayable it came from.
        okCommand = new Command(Texts.TEXT[0][5], Command.SCREEN, 1);

        display = Display.getDisplay(this);
        canvas = new GameCanvas(display);
        canvas.addCommand(restartCommand);
        canvas.addCommand(levelCommand);
        canvas.addCommand(helpCommand);
        canvas.addCommand(aboutCommand);
        canvas.addCommand(exitCommand);
        canvas.setCommandListener(this);
        // The canvas loop runs on its own thread from construction on, before startApp is called.
        gameThread = new Thread(canvas);
        gameThread.start();
    }

    public void commandAction(Command c, Displayable d) {
        if (c == restartCommand) {
            // Sets mode 4 on the canvas, and the board reloads on the loop's next pass.
            canvas.restartLevel();
        } else if (c == levelCommand) {
            canvas.pauseGame();
            showLevelSelect();
        } else if ((c == okCommand) && (d == levelForm)) {
            // The field holds the level as shown, and setLevel takes it as it is. setLevel then
            // clamps it into 1..6 and queues a reload. An empty field keeps the level played.
            try {
                canvas.setLevel(Integer.parseInt(levelField.getString()));
            } catch (NumberFormatException e) {
            }
            display.setCurrent(canvas);
        } else if ((c == okCommand)) {
            display.setCurrent(canvas);
        } else if (c == helpCommand) {
            canvas.pauseGame();
            showHelp();
        } else if (c == aboutCommand) {
            canvas.pauseGame();
            showAbout();
        } else if (c == exitCommand) {
            try {
                // destroyApp only calls releaseResources on the canvas; notifyDestroyed then tells
                // the platform the MIDlet has ended.
                destroyApp(false);
                notifyDestroyed();
            } catch (MIDletStateChangeException ex) {}
        }
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        canvas.releaseResources();
    }

    public void pauseApp() {
        canvas.pauseGame();
    }

    /**
     * Builds the form only on the first call, with a numeric field of at most 3 digits. Each call
     * fills the field with the current level again.
     */
    void showLevelSelect() {
        if (levelForm == null) {
            levelForm = new Form(Texts.TEXT[0][6]);
            levelField = new TextField(Texts.TEXT[0][7],
                    Integer.toString(canvas.getLevel()), 3, TextField.NUMERIC);
            levelForm.append("");
            levelForm.append(levelField);
        }

        levelField.setString(Integer.toString(canvas.getLevel()));
        levelForm.addCommand(okCommand);
        levelForm.setCommandListener(this);
        display.setCurrent(levelForm);
    }

    void showHelp() {
        if (helpForm == null) {
            helpForm = new Form(Texts.TEXT[0][8]);
            helpForm.append(Texts.TEXT[0][9]);
            helpForm.append(Texts.TEXT[0][10]);
        }
        helpForm.addCommand(okCommand);
        helpForm.setCommandListener(this);
        display.setCurrent(helpForm);
    }

    void showAbout() {
        if (aboutForm == null) {
            aboutForm = new Form(Texts.TEXT[0][11]);
            aboutForm.append(Texts.TEXT[0][12]);
            aboutForm.append(Texts.TEXT[0][13]);
            aboutForm.append(Texts.TEXT[0][14]);
        }
        aboutForm.addCommand(okCommand);
        aboutForm.setCommandListener(this);
        display.setCurrent(aboutForm);
    }

    public void startApp() throws MIDletStateChangeException {
        canvas.show();
    }
}
