/*
 * Android View that hosts one game. The constructor reads the settings from the hosting
 * TicTacToeActivity, creates the TicTacToeUILogic that owns the engine, and activates the theme
 * saved in preferences. Touches reach the logic as clicks. The engine reports moves and the game's
 * end back through the IGameUI callbacks. Each repaint runs from onDraw into paintUI, which calls
 * back the draw methods here. Those methods paint on the canvas captured in onDraw, so they only
 * work during a draw pass, and they delegate to whichever theme the manager holds as active at
 * that moment.
 */
package com.solsadex.android.tictactoe.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solsadex.android.tictactoe.TicTacToeActivity;
import com.solsadex.android.tictactoe.basic.GameBasics;
import com.solsadex.android.tictactoe.basic.GameMove;
import com.solsadex.android.tictactoe.basic.IGameUI;
import com.solsadex.android.tictactoe.core.TicTacToe;
import com.solsadex.android.tictactoe.core.TicTacToeMove;
import com.solsadex.android.tictactoe.themes.TicTacToeTheme;
import com.solsadex.android.tictactoe.themes.TicTacToeThemeManager;

import java.util.List;

/**
 * Android UI
 */
public class TicTacToeAndroidUI extends View implements TicTacToeAbstractUI, IGameUI {
    /**
     * Read once in the constructor, so later changes in the activity have no effect on this view.
     */
    private boolean soundEnabled;

    /**
     * Null until the first onDraw.
     */
    private Canvas canvas;// canvas used in paint method

    /**
     * Event time of the last accepted touch. It starts at zero, so a first touch is accepted once
     * its event time exceeds the timeout.
     */
    private long lastEventTime;

    private TicTacToeUILogic ticTacToeUI;

    public TicTacToeAndroidUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a TicTacToeActivity, otherwise this cast throws ClassCastException.
        TicTacToeActivity activity = (TicTacToeActivity) context;
        byte gameType = activity.getGameDimension(), playersType = activity.getPlayersMode();
        int difficulty = activity.getDifficulty();
        String themeName = activity.getThemeName();
        String startingPlayer = activity.getStartingPlayer();
        String player1, player2;
        // The computer takes player1 only when the starting-player setting names it; any other
        // value seats the human first.
        if (GameBasics.COMPUTER_PLAYER_NAME.equals(startingPlayer)) {
            player1 = GameBasics.COMPUTER_PLAYER_NAME;
            player2 = TicTacToe.HUMAN_PLAYER_NAME;
        } else {
            player1 = TicTacToe.HUMAN_PLAYER_NAME;
            player2 = GameBasics.COMPUTER_PLAYER_NAME;
        }
        soundEnabled = activity.isSoundEnabled();

        // This view is passed twice: as the drawing target and as the listener for engine events.
        ticTacToeUI = new TicTacToeUILogic(gameType, playersType, player1, player2, difficulty, this, this);

        // at the begin of game, sets activeTheme according to theme name in preferences
        TicTacToeTheme themeToSet = null;
        List<TicTacToeTheme> themes = TicTacToeThemeManager.getInstance().getAvailableThemes();
        // Matches the exact name. With no match themeToSet stays null, and setActiveTheme then
        // keeps an already active theme or falls back to the plain one.
        for (TicTacToeTheme currTheme : themes) {
            if (currTheme.getName().equals(themeName)) {
                themeToSet = currTheme;
                break;
            }
        }
        TicTacToeThemeManager.getInstance().setActiveTheme(themeToSet, ticTacToeUI.getScale(), this, (Activity) getContext());

        // if starting new game we require to update background (since current background is from ending previous game)
        if (activity.isNewbackgroundRequired() && (themeToSet != null)) {
            themeToSet.updateBackground(getResources(), ticTacToeUI.getScale(), this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs on every size change, including the first layout.
        boardResized();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            long eventTime = event.getEventTime();
            // Only the finger going down clicks, so holding or dragging it plays no further move.
            // Touches arriving within DEFAULT_MOVE_TIMEOUT_IN_MILLIS of the last accepted one are
            // dropped. lastEventTime only advances on accepted touches, so a burst of taps
            // yields one click.
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && eventTime - lastEventTime > TicTacToeConstants.DEFAULT_MOVE_TIMEOUT_IN_MILLIS) {
                lastEventTime = eventTime;
                ticTacToeUI.clickFiredFromUI((int) event.getX(), (int) event.getY());
            }
        } catch (IllegalArgumentException e) {
        }
        // Returns true for ignored and failed touches too, so the view keeps receiving the rest of
        // each gesture.
        return true;
    }

    /**
     * The order matters. Scale and offsets are recomputed first, then the active theme rescales to
     * that new scale, then a repaint is scheduled. An active theme is required; the constructor
     * sets one.
     */
    public void boardResized() {
        ticTacToeUI.computeScaleBasedOnActualUISize(getWidth(), getHeight());

        // rescale current theme in case of resized UI
        TicTacToeThemeManager.getInstance().getActiveTheme().updateCurrentScaleFactor(ticTacToeUI.getScale(), this);

        updateGameUI();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must be stored before paintUI, because the draw callbacks below read this field.
        this.canvas = canvas;
        ticTacToeUI.paintUI();
    }

    public void startGame() {
        ticTacToeUI.startGame();
    }

    public void stopGame() {
        ticTacToeUI.stopGame();
    }

    public void updateGameUI() {
        // Only schedules a redraw; the painting itself happens later in onDraw.
        invalidate();
    }

    public void drawBackground() {
        TicTacToeThemeManager.getInstance().getActiveTheme().drawBackground(canvas, ticTacToeUI.getTicTacToeEngine());
    }

    public void drawImage(String playerString, int imageCenterX, int imageCenterY) {
        TicTacToeThemeManager.getInstance().getActiveTheme().drawImage(playerString, imageCenterX, imageCenterY, canvas, ticTacToeUI.getTicTacToeEngine());
    }

    public void drawGridLine(int x1, int y1, int x2, int y2) {
        TicTacToeThemeManager.getInstance().getActiveTheme().drawGridLine(x1, y1, x2, y2, canvas);
    }

    public void drawSelectionLine(int x1, int y1, int x2, int y2) {
        TicTacToeThemeManager.getInstance().getActiveTheme().drawSelectionLine(x1, y1, x2, y2, canvas);
    }

    public void setUISize(int actualWidth, int actualHeight) {
    }

    @Override
    public void gameStarted() {
    }

    @Override
    public void displayMove(GameMove move) {
        if (soundEnabled) {
            TicTacToeThemeManager.getInstance().getActiveTheme().playMoveSound();
        }

        // Recording the move is what makes paintUI draw its image and highlight it as the last
        // move.
        ticTacToeUI.addNewGameMove((TicTacToeMove) move);
        updateGameUI();
    }

    @Override
    public void gameOver(String winner) {
        TicTacToeActivity a = (TicTacToeActivity) getContext();

        // Vibrates for GAME_OVER_VIBRATE_TIMEOUT milliseconds, then lets the activity show the end
        // dialog for the winner.
        Vibrator v = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(TicTacToeConstants.GAME_OVER_VIBRATE_TIMEOUT);

        a.displayGameEndDialog(winner);
    }

    @Override
    public String getUniqueIdentifier() {
        // A fixed identifier, the same for every instance of this view.
        return "TicTacToe3DAndroidUI";
    }

    public TicTacToeUILogic getUILogic() {
        return ticTacToeUI;
    }

    public void loadResources(Activity context) {
        // Acts only on the currently active theme.
        TicTacToeThemeManager.getInstance().loadResources(context);
    }

    public void releaseResources() {
        TicTacToeThemeManager.getInstance().releaseResources();
    }
}
