/*
 * Runs a grid-based box-pushing game on an MIDP canvas. A separate thread calls run, which loops
 * forever; each pass draws one frame for the current mode into an offscreen image, and paint then
 * copies that image to the screen. The mode moves from the cover screen (10) to play (0), to a
 * level-clear message (8) once the last box lands, then to reload (4), which reads the next board
 * from a resource file and returns to play. Key presses arrive on the event thread and edit the
 * shared grid and the man's position, so keyPressed, the reload step and restartLevel all lock
 * this canvas. A Countdown times the cover and message screens.
 */
package worker;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {

    
    /* SYSTEM *************************************************/
    Display display;

    /**
     * Chooses what run draws or does on each pass: 0 play, 4 reload the level, 8 show the clear
     * message, 10 show the cover. setMode writes it under the canvas lock.
     */
    int mode;

    int frameCount;
    long lastTime;
    long spareTime;
    long startTime;
    
    
    /* GRAPHICS ***********************************************/

    private Image[] manFrames = new Image[8];
    /**
     * Index 0 draws floor cells (codes 0 and 2), and index 1 draws target cells (code 3).
     */
    private Image[] brickImages = new Image[2];
    /**
     * Index 0 draws a box off a target (code 4), and index 1 draws a box on a target (code 5).
     */
    private Image[] boxImages = new Image[2];
    private Image wallImage;

    /**
     * Column and row of the man; every move updates them together with the 6 or 7 cell in grid.
     */
    private int playerCol = 0;
    private int playerRow = 0;
    /**
     * One-based level number; loadLevel is given it minus one.
     */
    private int level;
    /**
     * Cell codes indexed [row][col]: 1 wall, 2 floor, 3 target, 4 box, 5 box on target, 6 man, 7
     * man on target. A 0 cell is drawn like floor, but keyPressed treats it as blocking because it
     * is neither 2 nor 3 nor a box.
     */
    private int grid[][];
    /**
     * Index into manFrames for the man's sprite. keyPressed sets 2 for up, 0 for down, 4 for left
     * and 6 for right, and leaves it alone if it already holds that value or the one after it.
     */
    private int state;
    /**
     * 14 rows by 18 columns make 252 cells, which with a 7-byte prefix fill one 259-byte record of
     * the level file.
     */
    static final int COLS = 18;
    static final int ROWS = 14;
    /**
     * Shown after a level is cleared and picked by level minus one, so entry 0 follows level 1.
     */
    static final String[] MESSAGES = {"好样的!过了第一关",
        "不错不错!",
        "加油!继续努力!",
        "嗨,你真不赖!",
        "我就说嘛,初级很easy吧",
        "开始有点难度了哦,不过我相信你一定行!",
        "又过了?!,我突然发觉你长得很帅!",
        "又过了?!你酷闭了!",
        "你是不是掌握了诀窍???",
        "无语……看来中级难不倒你",
        "你测过智商没有,多少,mail给我,呵呵",
        "如果我信基督,我一定管你叫耶酥",
        "你不要用你聪明的头脑去骗mm哦!",
        "mm骗一个就是了,不要骗太多个了,拜托了,老大",
        "打穿了!我...我早知道编一个无解的关卡在里面让你打,衷心感谢您的使用!"};
    /**
     * Offscreen image the size of the canvas. run draws into it through bufferGraphics, and paint
     * only copies it.
     */
    Image buffer;
    Image coverImage;
    Graphics bufferGraphics;

    /**
     * Canvas size, read once at construction; the centre values drive the scrolling and the
     * placement of the cover and message.
     */
    int width;
    int height;
    int centerX;
    int centerY;
    /* GAMEPLAY ************************************************/
    private RecordStorage storage = new RecordStorage();
    /**
     * Shared by the cover, play and message screens. run polls isRunning to decide when a screen
     * ends.
     */
    private Countdown timer;
    /**
     * Pixel shift added to every tile so the board scrolls with the man; it is worked out again on
     * every play frame.
     */
    private int offsetX;
    private int offsetY;

    public GameCanvas(Display display) {
        int i;

        // Returns the level number stored by the last loadLevel, or 1 on a first run.
        level = storage.readLevel();
        grid = new int[ROWS][COLS];
        state = 0;

        width = getWidth();
        height = getHeight();
        centerX = width / 2;
        centerY = height / 2;

        try {
            for (i = 0; i < 8; i++) {
                manFrames[i] = Image.createImage("/images/man" + i + ".png");
            }
            brickImages[0] = Image.createImage("/images/brick0.png");
            brickImages[1] = Image.createImage("/images/brick1.png");
            boxImages[0] = Image.createImage("/images/box0.png");
            boxImages[1] = Image.createImage("/images/box1.png");
            wallImage = Image.createImage("/images/wall.png");
            coverImage = Image.createImage("/images/conver2.png");


            // All drawing goes to this image. Its clip covers the whole canvas.
            buffer = Image.createImage(width, height);
            bufferGraphics = buffer.getGraphics();
            bufferGraphics.setClip(0, 0, width, height);
            bufferGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

            this.display = display;
        } catch (Exception e) {
        }
        // Mode 10 shows the cover until the 2000 ms timer started below runs out. The board is
        // loaded now, so play can begin as soon as the cover ends.
        setMode(10);
        loadLevel(getLevel() - 1);

        timer = new Countdown();
        timer.start(2000);
        startTime = System.currentTimeMillis();
    }

    /**
     * Moves the man one cell per key. He steps onto floor or a target, or pushes one box when the
     * cell beyond it is floor or a target. Walls and two boxes in a row block him. It is
     * synchronized with restartLevel and with the run loop's reload.
     */
    public synchronized void keyPressed(int keyCode) {

        int action;
        boolean pushed = false;

        // Keys are mapped to game actions, so the device's arrow or keypad keys both move the man.
        // Any other action changes nothing and cannot solve the level.
        action = getGameAction(keyCode);
        if (action == Canvas.UP) {
            if ((state != 2) && (state != 3)) {
                setState(2);
            }


            // Anything other than floor or target ahead is a wall, a 0 cell or a box. Only a box
            // with floor or a target behind it moves; otherwise the man stays. Indices are not
            // checked, so the cells one and two steps ahead must lie inside grid.
            if ((grid[playerRow - 1][playerCol] != 2) && (grid[playerRow - 1][playerCol] != 3)) {   //上面不是空地

                // A push rewrites three cells in this order: the man's cell, the cell two ahead,
                // then the cell ahead. Each cell keeps its target mark, so a man or box leaving 7
                // or 5 leaves a 3 behind.
                if (((grid[playerRow - 1][playerCol] == 4)
                        || (grid[playerRow - 1][playerCol] == 5))
                        && ((grid[playerRow - 2][playerCol] == 2)
                        || (grid[playerRow - 2][playerCol] == 3))) {   //上面是箱子的情况
                    if (grid[playerRow][playerCol] == 7) {  //原地是目标点
                        setCell(playerRow, playerCol, 3);    //设置成目标点
                    } else {
                        setCell(playerRow, playerCol, 2);    //设置好空的原地
                    }
                    // pushed is set when the box lands on a target and cleared again if the box
                    // came off one, so isSolved runs only when a move adds a box to the targets.
                    // Example: a box going from 4 onto 3 sets pushed; a box going from 5 onto 3
                    // sets it and then clears it.
                    if (grid[playerRow - 2][playerCol] == 3) {   //上一块是箱子目标点
                        setCell(playerRow - 2, playerCol, 5);    //放上去
                        pushed = true;
                    } else {        //上一块是空砖块
                        setCell(playerRow - 2, playerCol, 4);    //放上去
                    }

                    if (grid[playerRow - 1][playerCol] == 5) { //在目标点上
                        setCell(playerRow - 1, playerCol, 7);   //放上去
                        pushed = false;
                    } else {
                        setCell(playerRow - 1, playerCol, 6);   //设置人
                    }
                    playerRow--;

                }
            } else {   //上面是空地或目标点
                // Plain step: the man's old cell goes back to 3 or 2, and the new cell becomes 7
                // on a target or 6 on floor.
                if (grid[playerRow][playerCol] == 7) { //原地是man在目标点
                    setCell(playerRow, playerCol, 3); //设置为目标点
                } else {
                    setCell(playerRow, playerCol, 2); //设置原位为空砖
                }
                if (grid[playerRow - 1][playerCol] == 3) { //如果上面是目标点
                    setCell(playerRow - 1, playerCol, 7); //设置人在目标点
                } else {
                    setCell(playerRow - 1, playerCol, 6); //设置为人
                }
                playerRow--;
            }
        } else if (action == Canvas.DOWN) {
            // The down, left and right cases repeat the up case with a different offset: down adds
            // 1 to the row, while left and right subtract and add 1 to the column.
            if ((state != 0) && (state != 1)) {
                setState(0);
            }


            if ((grid[playerRow + 1][playerCol] != 2) && (grid[playerRow + 1][playerCol] != 3)) {
                if (((grid[playerRow + 1][playerCol] == 4) || (grid[playerRow + 1][playerCol] == 5)) && ((grid[playerRow + 2][playerCol] == 2) || (grid[playerRow + 2][playerCol] == 3))) {   //下一块是箱子且下下块可作为箱子的底
                    if (grid[playerRow][playerCol] == 7) {
                        setCell(playerRow, playerCol, 3);
                    } else {
                        setCell(playerRow, playerCol, 2);
                    }      //原来是目标点的话就变回目标点，原来不是就变成一般砖块
                    if (grid[playerRow + 2][playerCol] == 3) {
                        setCell(playerRow + 2, playerCol, 5);
                        pushed = true;
                    } else {
                        setCell(playerRow + 2, playerCol, 4);   //下两块可以放箱子
                    }
                    if (grid[playerRow + 1][playerCol] == 5) {
                        setCell(playerRow + 1, playerCol, 7);
                        pushed = false;
                    } else {
                        setCell(playerRow + 1, playerCol, 6);     //放好人
                    }
                    playerRow++;
                }
            } else {   //下面是空地或目标点的话
                if (grid[playerRow][playerCol] == 7) { //原来是目标点上的话
                    setCell(playerRow, playerCol, 3);  //变回目标点
                } else {     //否则变成一般砖块
                    setCell(playerRow, playerCol, 2);
                }
                if (grid[playerRow + 1][playerCol] == 3) {  //下块是目标点
                    setCell(playerRow + 1, playerCol, 7);  //变成目标点上的人
                } else {       //否则变成一般的人
                    setCell(playerRow + 1, playerCol, 6);
                }
                playerRow++;
            }
        } else if (action == Canvas.LEFT) {
            if ((state != 4) && (state != 5)) {
                setState(4);
            }
            if ((grid[playerRow][playerCol - 1] != 2) && (grid[playerRow][playerCol - 1] != 3)) {
                if (((grid[playerRow][playerCol - 1] == 4) || (grid[playerRow][playerCol - 1] == 5)) && ((grid[playerRow][playerCol - 2] == 2) || (grid[playerRow][playerCol - 2] == 3))) {   //左一块为箱子且左二块可做箱子的地
                    if (grid[playerRow][playerCol] == 7) {
                        setCell(playerRow, playerCol, 3);
                    } else {
                        setCell(playerRow, playerCol, 2);
                    }           //原来是目标点吗？
                    if (grid[playerRow][playerCol - 2] == 3) {
                        setCell(playerRow, playerCol - 2, 5);
                        pushed = true;
                    } else {
                        setCell(playerRow, playerCol - 2, 4);
                    } //左二块可做箱子的地
                    if (grid[playerRow][playerCol - 1] == 5) {
                        setCell(playerRow, playerCol - 1, 7);
                        pushed = false;
                    } else {
                        setCell(playerRow, playerCol - 1, 6); //将人的左一块填好
                    }
                    playerCol--;
                }
            } else {   //左边为空地或目标点
                if (grid[playerRow][playerCol] == 7) {   //原来是目标点上的人
                    setCell(playerRow, playerCol, 3); //变成目标点
                } else {
                    setCell(playerRow, playerCol, 2); //变成一般砖
                }
                if (grid[playerRow][playerCol - 1] == 3) { //左块为目标点
                    setCell(playerRow, playerCol - 1, 7); //变成目标点上的人
                } else {
                    setCell(playerRow, playerCol - 1, 6); //否则左块变成一般的人
                }
                playerCol--;
            }
        } else if (action == Canvas.RIGHT) {
            if ((state != 6) && (state != 7)) {
                setState(6);
            }
            if ((grid[playerRow][playerCol + 1] != 2) && (grid[playerRow][playerCol + 1] != 3)) {
                if (((grid[playerRow][playerCol + 1] == 4) || (grid[playerRow][playerCol + 1] == 5)) && ((grid[playerRow][playerCol + 2] == 2) || (grid[playerRow][playerCol + 2] == 3))) {    //右块为箱子且右二块可以做箱子的地板
                    if (grid[playerRow][playerCol] == 7) {
                        setCell(playerRow, playerCol, 3);
                    } else {
                        setCell(playerRow, playerCol, 2);
                    }
                    if (grid[playerRow][playerCol + 2] == 3) {
                        setCell(playerRow, playerCol + 2, 5);
                        pushed = true;
                    } else {
                        setCell(playerRow, playerCol + 2, 4);
                    }
                    if (grid[playerRow][playerCol + 1] == 5) {
                        setCell(playerRow, playerCol + 1, 7);
                        pushed = false;
                    } else {
                        setCell(playerRow, playerCol + 1, 6);
                    }
                    playerCol++;
                }
            } else {   //向右是空地或目标点
                if (grid[playerRow][playerCol] == 7) { //原来是在目标点上的
                    setCell(playerRow, playerCol, 3); //变成目标点
                } else {
                    setCell(playerRow, playerCol, 2); //变成一般砖块
                }
                if (grid[playerRow][playerCol + 1] == 3) {
                    setCell(playerRow, playerCol + 1, 7); //变成目标点上的人
                } else {
                    setCell(playerRow, playerCol + 1, 6); //变成一般的人
                }
                playerCol++;
            }
        }
        // A solved board switches to the message mode for 4000 ms, and run then moves on to the
        // next level.
        if ((pushed) && (isSolved())) {
            setMode(8);
            timer.start(4000);
        }
    }

    /**
     * A level counts as solved when no code-4 cell (a box off a target) is left; a board with no
     * boxes at all counts as solved.
     */
    boolean isSolved() {
        int i, j;
        for (i = 0; i < ROWS; i++) {
            for (j = 0; j < COLS; j++) {
                if (grid[i][j] == 4) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * setLevel with the same number only re-clamps it and sets mode 4, so the run loop reloads the
     * board from the file on its next pass.
     */
    public void restartLevel() {
        synchronized (this) {
            setLevel(getLevel());
        }

    }

    boolean isDone() {
        return false;
    }

    /**
   Makes this canvas the current screen.
     */
    void show() {
        display.setCurrent(this);
        repaint();
    }

    void releaseResources() {
    }

    void pauseGame() {
    }

    /**
     * Copies the offscreen buffer that run fills; paint draws nothing else.
     */
    public void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void run() {

        // Each pass handles the current mode, then repaint and serviceRepaints make paint run
        // before the next pass begins. The loop never ends.
        while (true) {
            Thread.yield();
            System.gc();
            frameCount++;

            switch (mode) {


                case 0:
                    bufferGraphics.setColor(0x00ff00);
                    bufferGraphics.fillRect(0, 0, width, height);


                    // Centres the man with offset = centre minus cell index times the 12-pixel
                    // tile, then clamps it. Example: width 176, centerX 88, column 10 gives -32,
                    // and the lower limit -(16*12)+176 = -16 makes it -16. For Y, the clamp to 0
                    // runs before the lower limit, so on a screen taller than 168 px the positive
                    // limit wins. Height 208 gives a limit of 40, and offsetY ends at 40 for every
                    // row.
                    offsetX = -(playerCol * 12 - centerX);
                    offsetY = -(playerRow * 12 - centerY);
                    if (offsetX > 0) {
                        offsetX = 0;
                    }
                    if (offsetX < (-(17 - 1) * 12 + width)) {
                        offsetX = (-(17 - 1) * 12 + width);
                    }
                    if (offsetY > 0) {
                        offsetY = 0;
                    }
                    if (offsetY <= (-(15 - 1) * 12 + height)) {
                        offsetY = (-(15 - 1) * 12 + height);
                    }
                    for (int i = 0; i < ROWS; i++) {
                        for (int j = 0; j < COLS; j++) {
                            // A tile is drawn only when its top-left corner lies within 0..width
                            // and 0..height inclusive, so tiles partly off the left or top edge
                            // are skipped.
                            if ((offsetX + (j) * 12) >= 0
                                    && (offsetX + (j) * 12) <= width
                                    && (offsetY + (i) * 12) >= 0
                                    && (offsetY + (i) * 12) <= height) {


                                // Codes 6 and 7 both draw the man's facing sprite, so a target
                                // under him is not shown. Codes outside 0..7 draw nothing.
                                switch (grid[i][j]) {
                                    case 0:
                                    case 2:
                                        bufferGraphics.drawImage(brickImages[0], offsetX + j * 12, offsetY + i * 12, Graphics.TOP | Graphics.LEFT);
                                        break;
                                    case 3:
                                        bufferGraphics.drawImage(brickImages[1], offsetX + j * 12, offsetY + i * 12, Graphics.TOP | Graphics.LEFT);
                                        break;
                                    case 1:
                                        bufferGraphics.drawImage(wallImage, offsetX + j * 12, offsetY + i * 12, Graphics.TOP | Graphics.LEFT);
                                        break;
                                    case 4:
                                        bufferGraphics.drawImage(boxImages[0], offsetX + j * 12, offsetY + i * 12, Graphics.TOP | Graphics.LEFT);
                                        break;
                                    case 5:
                                        bufferGraphics.drawImage(boxImages[1], offsetX + j * 12, offsetY + i * 12, Graphics.TOP | Graphics.LEFT);
                                        break;
                                    case 6:
                                        bufferGraphics.drawImage(manFrames[state], offsetX + j * 12, offsetY + i * 12, Graphics.TOP | Graphics.LEFT);
                                        break;
                                    case 7:
                                        bufferGraphics.drawImage(manFrames[state], offsetX + j * 12, offsetY + i * 12, Graphics.TOP | Graphics.LEFT);
                                        break;
                                }
                            }
                        }
                    }
                    bufferGraphics.setColor(0xffffff);
                    if (timer.isRunning()) {
                        bufferGraphics.setColor(0xff);
                        bufferGraphics.setColor(0xffffff);
                    }
                    break;

                // The man's position is zeroed, and loadLevel then sets it again from the 6 cell
                // it finds. setLevel here only re-clamps the level and sets mode 4, which
                // setMode(0) then replaces.
                case 4:
                    // Held like keyPressed, so no key moves the man while the board reloads.
                    synchronized (this) {
                        resetState();
                        resetPlayer();
                        setLevel(getLevel());
                        loadLevel(getLevel() - 1);
                        setMode(0);
                        timer.start(2000);
                    }
                    break;

                case 8:  //过了一关＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝静态画面＝＝＝＝＝＝＝＝＝＝＝＝
                {
                    // While the 4000 ms timer runs, the box and text are drawn over the last play
                    // frame, which stays in the buffer. When the timer ends, the level goes up by
                    // one and mode 4 reloads the board.
                    if (timer.isRunning()) {
                        bufferGraphics.setColor(0xff00ff);

                        // The box pads the text by 5 px on each side.
                        bufferGraphics.fillRect(centerX - (Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).stringWidth(MESSAGES[getLevel() - 1])) / 2 - 5, centerY - 5, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).stringWidth(MESSAGES[getLevel() - 1]) + 10, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() + 10);
                        bufferGraphics.setColor(0xffffff);

                        // Levels below 14 show their own message; from 14 on, one fixed string is
                        // drawn instead.
                        if (getLevel() < 14) {
                            bufferGraphics.drawString(MESSAGES[getLevel() - 1], centerX - Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).stringWidth(MESSAGES[getLevel() - 1]) / 2, centerY, Graphics.TOP | Graphics.LEFT);
                        }
                        if (getLevel() >= 14) {
                            bufferGraphics.drawString("恭喜又成功升级了！", centerX - (Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).stringWidth("恭喜又成功升级了！")) / 2, centerY, Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                        timer.start(2000);
                        // setLevel clamps the new number into 1..6 and already sets mode 4; the
                        // setMode call below repeats that.
                        setLevel(getLevel() + 1);
                        setMode(4);
                    }
                }
                break;

                case 10:  //开始画面＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

                    if (timer.isRunning()) {
                        bufferGraphics.setColor(0xa27942);
                        bufferGraphics.fillRect(0, 0, width, height);
                        // The cover image's top-left corner is placed 50 px left of and 40 px
                        // above the canvas centre.
                        bufferGraphics.drawImage(coverImage, centerX - 50, centerY - 40, Graphics.TOP | Graphics.LEFT);
                    } else {
                        setMode(0);
                        timer.start(2000);
                    }
                    break;
            }
            repaint();
            serviceRepaints();
        }

    }

    public void resetState() {
        state = 0;
    }

    public void resetPlayer() {
        playerRow = 0;
        playerCol = 0;
    }

    public void setState(int s) {
        state = s;
    }

    /**
     * Clamps the value into 1..6. The cap at 69 is always followed by the cap at 6, so 6 is the
     * highest result, and zero or a negative number becomes 1. Example: 9 gives 6, and 0 gives 1.
     * Every call also sets mode 4, so any level change reloads the board on the next run pass.
     */
    public void setLevel(int l) {
        level = l;
        if (level > 69) {
            level = 69;
        }
        if (level > 6) {
            level = 6;
        }
        if (level <= 0) {
            level = 1;
        }
        setMode(4);
    }

    public int getLevel() {
        return (level);
    }

    /**
     * Writes without a bounds check; keyPressed passes only the man's cell and cells up to two
     * steps from it.
     */
    public void setCell(int row, int col, int value) {
        grid[row][col] = value;
    }

    /**
     * Reads the level file as fixed 259-byte records. Record n starts at byte n*259; its first 7
     * bytes are skipped and the next 252 are ASCII digits, one per cell, row by row, each minus
     * '0' giving the code. Example: levelID 2 skips 518 bytes, and cell (1, 3) comes from byte
     * 7+18+3 = 28 of that record. The cells are scanned row by row, so the last 6 found sets the
     * man's position.
     */
    public void loadLevel(int levelID) {
        DataInputStream inputData = null;
        InputStream fis = null;
        byte []res = new byte[300];
        System.gc();
        try {
            fis = MainGame.class.getResourceAsStream("/dat/level.dat");
            inputData = new DataInputStream(fis);
            inputData.skipBytes(levelID * 259);
            try {
                // Only the first 259 of these bytes are used. The last record ends the file, so
                // there readFully stops at its 259 bytes with EOFException.
                inputData.readFully(res, 0, 300);
            } catch (EOFException eofe) {
            }
            for (int i = 0; i < ROWS; i++) {
                for (int j = 0; j < COLS; j++) {
                    grid[i][j] = res[i * COLS + j + 7] - '0';
                    if (grid[i][j] == 6) {
                        playerCol = j;
                        playerRow = i;
                    }
                }
            }
            if (inputData != null) {
                inputData.close();
            }
            if (fis != null) {
                fis.close();
            }
        } catch (Exception e) {
        }

        System.gc();
        // Passes the zero-based index; saveLevel adds one before writing, so the store holds the
        // one-based level that the constructor reads back.
        storage.saveLevel(levelID);
    }

    
    /**
     * Set the current game mode.
     *
     * @param m The new game mode.
     */
    public void setMode(int m) {
        // Taking the lock makes this write wait while keyPressed or the reload step holds the
        // canvas.
        synchronized (this) {
            mode = m;
        }
    }
}
