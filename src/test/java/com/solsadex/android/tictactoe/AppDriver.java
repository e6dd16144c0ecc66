package com.solsadex.android.tictactoe;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.solsadex.android.tictactoe.basic.GameMove;
import com.solsadex.android.tictactoe.basic.IGameUI;
import com.solsadex.android.tictactoe.core.TicTacToe;
import com.solsadex.android.tictactoe.core.TicTacToeMove;
import com.solsadex.android.tictactoe.ui.TicTacToeAbstractUI;
import com.solsadex.android.tictactoe.ui.TicTacToeAndroidUI;
import com.solsadex.android.tictactoe.ui.TicTacToeUILogic;
import com.solsadex.android.utils.misc.InetUtils;
import com.solsadex.android.utils.misc.SoundManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Drives the app as a user does: choices on the menu, Start, and touches on the board. */
public class AppDriver {

    public final ActivityController<MainMenuActivity> menuController;
    public final MainMenuActivity menu;
    public ActivityController<TicTacToeActivity> gameController;
    public TicTacToeActivity game;
    private long eventTime = SystemClock.uptimeMillis() + 1000;

    public AppDriver() {
        menuController = Robolectric.buildActivity(MainMenuActivity.class).setup();
        menu = menuController.get();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the menu's views with these ids, in order. */
    public AppDriver click(int... ids) {
        for (int id : ids) {
            menu.findViewById(id).performClick();
        }
        idle();
        return this;
    }

    /** Presses Start, then opens the game the menu asked for, as Android does. */
    public TicTacToeActivity start() {
        click(R.id.button_start);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        menuController.pause();
        gameController = Robolectric.buildActivity(TicTacToeActivity.class, intent).setup();
        game = gameController.get();
        idle();
        return game;
    }

    public TicTacToeAndroidUI board() {
        return (TicTacToeAndroidUI) game.findViewById(R.id.tictactoe_view);
    }

    public TicTacToe engine() {
        return board().getUILogic().getTicTacToeEngine();
    }

    /** Touches the centre of cell (x, y, z) on the game screen. */
    public void touch(int x, int y, int z) {
        touch(MotionEvent.ACTION_DOWN, x, y, z);
    }

    /** Sends this touch action at the centre of cell (x, y, z), a second after the last one. */
    public void touch(int action, int x, int y, int z) {
        TicTacToeAndroidUI board = board();
        int[] point = cellCenters(game.getGameDimension(), board.getWidth(), board.getHeight()).get(x + "," + y + "," + z);
        eventTime += 1000;
        MotionEvent event = MotionEvent.obtain(eventTime, eventTime, action, point[0], point[1], 0);
        board().dispatchTouchEvent(event);
        idle();
    }

    /** The board pattern in cell (x, y, z). */
    public byte cell(int x, int y, int z) {
        return engine().getGameBoard()[x][y][z];
    }

    /**
     * The screen point where the board draws the piece of each cell ("x,y,z"), found by letting
     * TicTacToeUILogic paint a board of this size with a piece in every cell.
     */
    public static Map<String, int[]> cellCenters(byte gameSize, int width, int height) {
        BoardScreen screen = new BoardScreen();
        TicTacToeUILogic logic = new TicTacToeUILogic(gameSize, TicTacToe.PLAY_MODE_2_PLAYERS, "a", "b", 2, screen, screen);
        logic.computeScaleBasedOnActualUISize(width, height);
        TicTacToe engine = logic.getTicTacToeEngine();
        for (int x = 0; x < engine.getBoardDimensionXY(); x++) {
            for (int y = 0; y < engine.getBoardDimensionXY(); y++) {
                for (int z = 0; z < engine.getBoardDimensionZ(); z++) {
                    TicTacToeMove move = new TicTacToeMove((byte) x, (byte) y, (byte) z);
                    move.setPlayer(x + "," + y + "," + z);
                    logic.addNewGameMove(move);
                }
            }
        }
        logic.paintUI();
        return screen.drawn;
    }

    /**
     * A board screen without Android: it remembers where each piece was drawn, and hands every
     * accepted move back to its logic, as TicTacToeAndroidUI does.
     */
    public static class BoardScreen implements TicTacToeAbstractUI, IGameUI {
        public TicTacToeUILogic logic;
        public final Map<String, int[]> drawn = new HashMap<String, int[]>();
        public void setUISize(int w, int h) { }
        public void drawBackground() { }
        public void updateGameUI() { }
        public void drawGridLine(int x1, int y1, int x2, int y2) { }
        public void drawSelectionLine(int x1, int y1, int x2, int y2) { }
        public void drawImage(String player, int x, int y) { drawn.put(player, new int[] {x, y}); }
        public void gameOver(String player) { }
        public void gameStarted() { }
        public void displayMove(GameMove move) { logic.addNewGameMove((TicTacToeMove) move); }
        public String getUniqueIdentifier() { return "screen"; }
    }

    static SoundPool soundPool() throws Exception {
        Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(null);
    }

    /** Takes the device off every network. */
    public static void goOffline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(InetUtils.isDeviceOnline(context));
    }
}
