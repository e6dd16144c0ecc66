/*
 * Checks that touches on the drawn board land on the right cells. Each logic object gets an
 * AppDriver.BoardScreen for both UI arguments, is scaled to a 320 by 420 surface and then started.
 * AppDriver.cellCenters maps each "x,y,z" key to a pixel point. A click there must record a move
 * with those coordinates, and clicks outside the board must record nothing.
 */
package com.solsadex.android.tictactoe.ui;

import static org.junit.Assert.assertEquals;

import com.solsadex.android.tictactoe.AppDriver;
import com.solsadex.android.tictactoe.core.TicTacToe;
import com.solsadex.android.tictactoe.core.TicTacToeMove;

import org.junit.Test;

import java.util.Map;

public class TicTacToeUILogicTest {

    private static final int WIDTH = 320, HEIGHT = 420;

    /**
     * The screen's logic field is set before scaling and starting. The scale must be computed
     * before clicks are turned into cells.
     */
    private static TicTacToeUILogic startedLogic(byte size) {
        AppDriver.BoardScreen screen = new AppDriver.BoardScreen();
        screen.logic = new TicTacToeUILogic(size, TicTacToe.PLAY_MODE_2_PLAYERS, "a", "b", 2, screen, screen);
        screen.logic.computeScaleBasedOnActualUISize(WIDTH, HEIGHT);
        screen.logic.startGame();
        return screen.logic;
    }

    @Test
    public void aTouchOnADrawnPieceFindsItsCell() {
        for (byte size : new byte[] {TicTacToe.MODE_3x3, TicTacToe.MODE_4x4x4}) {
            for (Map.Entry<String, int[]> cell : AppDriver.cellCenters(size, WIDTH, HEIGHT).entrySet()) {
                // A fresh logic object for each cell makes every click the first move, so it is
                // read at history index 0.
                TicTacToeUILogic logic = startedLogic(size);
                logic.clickFiredFromUI(cell.getValue()[0], cell.getValue()[1]);
                TicTacToeMove move = (TicTacToeMove) logic.getTicTacToeEngine().getHistory().get(0);
                // The move's coordinates are joined in the same "x,y,z" form as the map key.
                assertEquals(cell.getKey(), move.getXCoord() + "," + move.getYCoord() + "," + move.getZCoord());
            }
        }
    }

    @Test
    public void aTouchOffTheBoardPlaysNothing() {
        TicTacToeUILogic logic = startedLogic(TicTacToe.MODE_3x3x3);
        int[] firstCell = AppDriver.cellCenters(TicTacToe.MODE_3x3x3, WIDTH, HEIGHT).get("0,0,0");
        // The off-board points are placed relative to the centre of cell 0,0,0 and to the surface
        // edges.
        int[][] offBoard = {
                {0, 0},                          // above and left of the board
                {firstCell[0], 0},               // above the board
                {1, firstCell[1]},               // left of the slanted first row
                {WIDTH - 1, firstCell[1]},       // right of the board
                {firstCell[0], HEIGHT - 1},      // below the last level
        };
        for (int[] point : offBoard) {
            logic.clickFiredFromUI(point[0], point[1]);
        }
        // None of the five clicks produced a move.
        assertEquals(0, logic.getTicTacToeEngine().getHistory().size());
    }
}
