/*
 * Drawing operations that the board layout logic calls on a concrete view: sizing, background,
 * lines and player images.
 */
package com.solsadex.android.tictactoe.ui;

public interface TicTacToeAbstractUI {
    void setUISize(int actualWidth, int actualHeight);
    void drawBackground();
    void updateGameUI();
    void drawGridLine(int x1, int y1, int x2, int y2);
    void drawSelectionLine(int x1, int y1, int x2, int y2);
    void drawImage(String playerString, int imageCenterX, int imageCenterY);
}
