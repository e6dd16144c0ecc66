package com.solsadex.android.tictactoe.themes;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.view.View;

import com.solsadex.android.tictactoe.core.TicTacToe;

/*
    Tic Tac Toe themes are responsible for “dressing” the draw of the UI elements of the game. A custom
    theme may be specified for the game.

 */
public interface TicTacToeTheme {

    /**
     * In AbstractTheme, drawing and sound rely on what this creates; releaseResources() recycles
     * the bitmaps and nulls the paints.
     */
    void loadResources(Activity activity);

    void releaseResources();

    int getThemeButtonId();

    String getName();

    void drawBackground(Canvas canvas, TicTacToe game);

    void updateBackground(Resources resources, float mScaleFactor, View parentView);

    void drawImage(String playerOnTurn, int x, int y, Canvas canvas, TicTacToe ticTacToeGame);

    /**
     * Image sizes are multiplied by mScaleFactor. The background target is the view size divided
     * by it.
     */
    void updateCurrentScaleFactor(float mScaleFactor, View parentView);

    void playMoveSound();

    void drawGridLine(int x1, int y1, int x2, int y2, Canvas canvas);

    void drawSelectionLine(int x1, int y1, int x2, int y2, Canvas canvas);
}
