/*
 * Turns the 3D board into screen geometry. Each z layer is drawn as a slanted XY grid, the layers
 * are stacked vertically, and clicks are mapped back to x, y, z cells. The constructor creates the
 * engine and registers the listener. Moves the engine reports come back through addNewGameMove,
 * which fills a history list and a 3D grid that paintUI reads. computeScaleBasedOnActualUISize
 * derives the scaled cell sizes and offsets that both painting and click mapping use, so it must
 * run whenever the view size changes.
 */
package com.solsadex.android.tictactoe.ui;

import com.solsadex.android.tictactoe.basic.IGameUI;
import com.solsadex.android.tictactoe.core.TicTacToe;
import com.solsadex.android.tictactoe.core.TicTacToeMove;

import java.util.ArrayList;
import java.util.List;

public class TicTacToeUILogic {
    private TicTacToe ticTacToe;
    private int gameDimensionXY, gameDimensionZ;
    private List<TicTacToeMove> game_history;
    /**
     * Indexed [x][y][z]; null means an empty cell. startGame replaces the array rather than
     * clearing it.
     */
    private TicTacToeMove game_history_in_grid[][][];
    private TicTacToeAbstractUI abstractUI;
    /**
     * Scaled copies of the TicTacToeConstants geometry. X_START and Y_START are the grid's offsets
     * from the view's top-left corner.
     */
    private int WIDE, ANGLE, INTERVAL, X_START, Y_START;

    private int preferredBoardWidth, preferredBoardHeight;
    /**
     * Stays 1.0 until computeScaleBasedOnActualUISize runs, so the constructor lays out the
     * unscaled preferred size.
     */
    private float scale = 1.0f;
    private int scaledPaddingX = 0, scaledPaddingY = 0;

    public TicTacToeUILogic(byte gameType, byte playersType, String player1, String player2, int difficulty, TicTacToeAbstractUI abstractUI, IGameUI gameUIListener) {
        ticTacToe = new TicTacToe(gameType, playersType, player1, player2, difficulty);
        ticTacToe.addGameUI(gameUIListener);
        this.gameDimensionXY = this.ticTacToe.getBoardDimensionXY();
        this.gameDimensionZ = this.ticTacToe.getBoardDimensionZ();
        this.game_history = new ArrayList<TicTacToeMove>();
        this.game_history_in_grid = new TicTacToeMove[this.gameDimensionXY][this.gameDimensionXY][this.gameDimensionZ];

        // For a board 3 cells wide with 3 layers: width 2*20 + 3*20 + 3*14 = 142, and height 2*10
        // + 3*3*14 + 2*10 = 166.
        this.preferredBoardWidth = TicTacToeConstants.X_START * 2 + getGridWidth(TicTacToeConstants.WIDE, TicTacToeConstants.ANGLE);
        this.preferredBoardHeight = TicTacToeConstants.Y_START * 2 + getGridHeight(TicTacToeConstants.INTERVAL, TicTacToeConstants.ANGLE);
        initConstants(preferredBoardWidth, preferredBoardHeight);

        this.abstractUI = abstractUI;
        abstractUI.setUISize(preferredBoardWidth, preferredBoardHeight);
    }

    private int getGridWidth(int wide, int angle) {
        // Each row shifts one ANGLE left, so the width is all cells plus the total slant.
        return gameDimensionXY * wide + gameDimensionXY * angle;
    }

    private int getGridHeight(int interval, int angle) {
        // Each layer is gameDimensionXY diagonal steps high, with one interval between consecutive
        // layers.
        return gameDimensionXY * gameDimensionZ * angle + (gameDimensionZ - 1) * interval;
    }

    /**
     * Scaled sizes are truncated to int. When the grid is narrower than actualWidth, X_START
     * centres it; otherwise it falls back to the padding plus the base start. Y_START follows the
     * same rule.
     */
    private void initConstants(int actualWidth, int actualHeight) {
        WIDE = (int) (TicTacToeConstants.WIDE * scale);
        ANGLE = (int) (TicTacToeConstants.ANGLE * scale);
        INTERVAL = (int) (TicTacToeConstants.INTERVAL * scale);
        X_START = scaledPaddingX + TicTacToeConstants.X_START;
        int widthDiff = actualWidth - getGridWidth(WIDE, ANGLE);
        if (widthDiff > 0) {
            X_START = widthDiff / 2;
        }
        Y_START = scaledPaddingY + TicTacToeConstants.Y_START;
        int heightDiff = actualHeight - getGridHeight(INTERVAL, ANGLE);
        if (heightDiff > 0) {
            Y_START = heightDiff / 2;
        }
    }

    /**
     * The selection is the last move plus the engine's winning path, if there is one. Drawing
     * order is background, the outer top and left edges of each layer, highlights on selected
     * outer edges, then each cell's image and its right and bottom edges.
     */
    public void paintUI() {
        int yStepForZAxis = getYStepForZAxis(), startX = getInitialX(), xShift = startX, yShift = Y_START;
        List<TicTacToeMove> selectedMoves = new ArrayList<TicTacToeMove>();
        if (game_history.size() > 0) {
            TicTacToeMove lastMove = game_history.get(game_history.size() - 1);
            selectedMoves.add(new TicTacToeMove(lastMove.getXCoord(), lastMove.getYCoord(), lastMove.getZCoord()));
        }
        List<TicTacToeMove> winningPath = ticTacToe.getWinningPath();
        if (winningPath != null) {
            selectedMoves.addAll(winningPath);
        }

        abstractUI.drawBackground();

        int currYAddition;
        for (int z = 0; z < gameDimensionZ; z++) {// jednotlive hladiny
            currYAddition = yStepForZAxis * z;
            abstractUI.drawGridLine(xShift, yShift + currYAddition, xShift + gameDimensionXY * WIDE, yShift + currYAddition);
            abstractUI.drawGridLine(xShift, yShift + currYAddition, xShift - gameDimensionXY * ANGLE, yShift + currYAddition + gameDimensionXY * ANGLE);
        }

        // draw selection
        int tmpXShift, tmpYShift;
        for (TicTacToeMove actualTMove : selectedMoves) {
            currYAddition = yStepForZAxis * actualTMove.getZCoord();
            // The per-cell loop draws only right and bottom edges, so selected cells in the x = 0
            // column or the y = 0 row get their outer left or top edge highlighted here.
            if (actualTMove.getXCoord() == 0) {
                tmpXShift = xShift - actualTMove.getYCoord() * ANGLE;
                tmpYShift = yShift + currYAddition + actualTMove.getYCoord() * ANGLE;
                abstractUI.drawSelectionLine(tmpXShift, tmpYShift, tmpXShift - ANGLE, tmpYShift + ANGLE);
            }
            if (actualTMove.getYCoord() == 0) {
                tmpXShift = xShift + actualTMove.getXCoord() * WIDE;
                abstractUI.drawSelectionLine(tmpXShift, yShift + currYAddition, tmpXShift + WIDE, yShift + currYAddition);
            }
        }

        int tmpX;
        for (byte y = 0; y < gameDimensionXY; y++) {
            // Each row starts ANGLE further left, which gives the slant. xShift then advances one
            // WIDE per cell, so it sits at the cell's top-right corner.
            xShift = startX - ANGLE * y;
            for (byte x = 0; x < gameDimensionXY; x++) {
                xShift += WIDE;
                tmpYShift = yShift;
                for (byte z = 0; z < gameDimensionZ; z++) {
                    boolean selected = isDrawingActualSelection(selectedMoves, x, y, z);
                    boolean selectedAbove = isDrawingAboveSelection(selectedMoves, x, y, z);
                    boolean selectedLeft = isDrawingLeftFromSelection(selectedMoves, x, y, z);

                    TicTacToeMove actualMoveGrid = game_history_in_grid[x][y][z];
                    if (actualMoveGrid != null) {
                        String playerForMove = actualMoveGrid.getPlayer();
                        // Centre of the parallelogram: half a cell and half a diagonal step left
                        // of the top-right corner, and half a step down.
                        abstractUI.drawImage(playerForMove, xShift - WIDE / 2 - ANGLE / 2, tmpYShift + ANGLE / 2);
                    }

                    tmpX = xShift - ANGLE;

                    // The right edge is shared with cell x+1, so it is highlighted when either
                    // cell is selected.
                    if (selected || selectedLeft) {
                        abstractUI.drawSelectionLine(xShift, tmpYShift, tmpX, tmpYShift + ANGLE);
                    } else {
                        abstractUI.drawGridLine(xShift, tmpYShift, tmpX, tmpYShift + ANGLE);
                    }

                    // The bottom edge is shared with cell y+1 in the same way.
                    if (selected || selectedAbove) {
                        abstractUI.drawSelectionLine(tmpX, tmpYShift + ANGLE, tmpX - WIDE, tmpYShift + ANGLE);
                    } else {
                        abstractUI.drawGridLine(tmpX, tmpYShift + ANGLE, tmpX - WIDE, tmpYShift + ANGLE);
                    }

                    tmpYShift += yStepForZAxis;
                }
            }
            // The next row sits one diagonal step lower in every layer.
            yShift += ANGLE;
        }
    }

    private boolean isDrawingActualSelection(List<TicTacToeMove> selectedMoves, byte x, byte y, byte z) {
        return selectedMoves.contains(new TicTacToeMove(x, y, z));
    }

    private boolean isDrawingAboveSelection(List<TicTacToeMove> selectedMoves, byte x, byte y, byte z) {
        // The pre-increment only changes the local copy, so this tests the neighbour at y+1.
        return selectedMoves.contains(new TicTacToeMove(x, ++y, z));
    }

    private boolean isDrawingLeftFromSelection(List<TicTacToeMove> selectedMoves, byte x, byte y, byte z) {
        return selectedMoves.contains(new TicTacToeMove(++x, y, z));
    }

    private int getYStepForZAxis() {
        // Vertical distance between the tops of consecutive layers.
        return gameDimensionXY * ANGLE + INTERVAL;
    }

    private int getInitialX() {
        // Row 0's left corner lies one full slant right of X_START, so the last row ends exactly
        // at X_START.
        return X_START + gameDimensionXY * ANGLE;
    }

    public void paintSelectedGrid(int x, int y, int z) {

    }

    /**
     * Inverse of the paintUI layout; any click off the board returns null. Example at scale 2 with
     * 3 cells and 3 layers (X_START 40, Y_START 20, ANGLE 28, WIDE 40): click (150, 100) gives
     * yClick 80, layer step 104, so z = 0 and y = 80/28 = 2. The left edge at that height is 40 +
     * (84 - 80) = 44, so x = (150 - 44)/40 = 2.
     */
    private TicTacToeMove getMoveFromClickCoordinates(int xClick, int yClick) throws IllegalArgumentException {
        int x = -1, y = -1, z = -1;
        if ((yClick >= Y_START) && (xClick >= X_START)) {
            yClick -= Y_START;
            z = yClick / (gameDimensionXY * ANGLE + INTERVAL);
            // Clicks in the gap between layers leave a remainder of at least
            // gameDimensionXY*ANGLE, so y becomes gameDimensionXY and the click is rejected.
            yClick %= gameDimensionXY * ANGLE + INTERVAL;
            y = yClick / ANGLE;
            // tan(π/4) is 1, so this is the slanted left edge of the row at this height.
            int tmpX = (int) (xClick - (X_START + (gameDimensionXY * ANGLE - yClick) / Math.tan(TicTacToeConstants.RAD)));
            if (tmpX >= 0) {
                x = tmpX / WIDE;
            }
        }
        if ((x < 0) || (x >= gameDimensionXY) || (y < 0) || (y >= gameDimensionXY) || (z < 0) || (z >= gameDimensionZ)) {
            return null;
        }
        return new TicTacToeMove((byte) x, (byte) y, (byte) z);
    }

    /**
     * History is not updated here. A move is only drawn once the engine reports it and
     * addNewGameMove records it.
     */
    public void clickFiredFromUI(int xClick, int yClick) {
        TicTacToeMove move = getMoveFromClickCoordinates(xClick, yClick);
        if (move == null) {
            return;
        }
        move.setPlayer(ticTacToe.getPlayerOnTurn());
        ticTacToe.newMove(move);
    }

    public TicTacToe getTicTacToeEngine() {
        return ticTacToe;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Coordinates must lie inside the board, or the grid write throws
     * ArrayIndexOutOfBoundsException.
     */
    public void addNewGameMove(TicTacToeMove move) {
        game_history.add(move);
        game_history_in_grid[move.getXCoord()][move.getYCoord()][move.getZCoord()] = move;
    }

    /**
     * Fits the preferred board into the view and keeps its aspect: a relatively wider view scales
     * by height, otherwise by width. Example: 284x332 has the same ratio as 142x166, so scale =
     * 284/142 = 2. The grid is then 204 by 292, which gives X_START (284-204)/2 = 40 and Y_START
     * (332-292)/2 = 20.
     */
    public void computeScaleBasedOnActualUISize(float actualWidth, float actualHeight) {
        if ((actualWidth / actualHeight) > (preferredBoardWidth / (float) preferredBoardHeight)) {
            scale = actualHeight / (float) preferredBoardHeight;
        } else {
            scale = actualWidth / (float) preferredBoardWidth;
        }
        // Half the space left over on the non-limiting axis.
        scaledPaddingX = (int) ((actualWidth - preferredBoardWidth * scale) / 2);
        scaledPaddingY = (int) ((actualHeight - preferredBoardHeight * scale) / 2);
        initConstants((int) actualWidth, (int) actualHeight);
    }

    public void startGame() {
        // Does nothing while the engine reports a game in progress. Otherwise the history and the
        // grid are reset before start, so the previous board is not drawn.
        if (!ticTacToe.isStarted()) {
            game_history.clear();
            game_history_in_grid = new TicTacToeMove[gameDimensionXY][gameDimensionXY][gameDimensionZ];
            ticTacToe.start();
        }
    }

    public void stopGame() {
        ticTacToe.stop();
    }
}
