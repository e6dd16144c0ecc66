/*
 * Tests the TicTacToe engine only through its public calls. Each game is built with a board size,
 * a play mode, two player names and a difficulty. An Ending listener is attached before start() so
 * that it records the gameOver call. Moves then go in through newMove. play() stamps each move
 * with whoever getPlayerOnTurn names, so the engine's own turn order drives the test.
 * assertRefused expects an IllegalArgumentException whose message names the reason.
 */
package com.solsadex.android.tictactoe.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solsadex.android.tictactoe.basic.GameMove;
import com.solsadex.android.tictactoe.basic.IGameUI;

import org.junit.Test;

public class TicTacToeTest {

    /**
     * These two names are passed to every game. Winner and turn assertions compare against them.
     */
    private static final String PLAYER = ":-PLAYER-:", COMPUTER = ":-COMPUTER-:";

    /** Remembers how the game ended. */
    static class Ending implements IGameUI {
        /**
         * Set to true only by gameOver, so a false value means the engine has not ended the game.
         */
        boolean over;
        String winner;
        public void gameOver(String player) { over = true; winner = player; }
        public void gameStarted() { }
        public void displayMove(GameMove lastMove) { }
        public String getUniqueIdentifier() { return "ending"; }
    }

    /**
     * The listener is added before start(), so it is in place for everything the engine reports
     * from the first move on. PLAYER is passed as the first name.
     */
    private static TicTacToe game(int size, byte playMode, int difficulty, Ending ending) {
        TicTacToe game = new TicTacToe(size, playMode, PLAYER, COMPUTER, difficulty);
        game.addGameUI(ending);
        game.start();
        return game;
    }

    /**
     * Each move's player is read from the engine, so consecutive cells alternate between the two
     * names. In computer mode with the computer playing, the engine may answer inside newMove
     * before the next cell is played.
     */
    private static void play(TicTacToe game, int[]... cells) {
        for (int[] cell : cells) {
            // A two-value cell is a flat-board move and gets z = 0. For example, c(1, 0) becomes
            // the move (1, 0, 0).
            TicTacToeMove move = new TicTacToeMove((byte) cell[0], (byte) cell[1], (byte) (cell.length > 2 ? cell[2] : 0));
            move.setPlayer(game.getPlayerOnTurn());
            game.newMove(move);
        }
    }

    /**
     * Varargs shorthand, so a cell can be written as its coordinates.
     */
    private static int[] c(int... xyz) {
        return xyz;
    }

    @Test
    public void aFullLineOfEachKindWinsOnACube() {
        // Each entry holds the three x,y,z cells of one line kind on the 3x3x3 cube, in the order
        // the first player takes them.
        int[][][] lines = {
                {c(0, 1, 2), c(1, 1, 2), c(2, 1, 2)}, // row
                {c(2, 0, 1), c(2, 1, 1), c(2, 2, 1)}, // column
                {c(1, 2, 0), c(1, 2, 1), c(1, 2, 2)}, // pillar
                {c(0, 2, 1), c(1, 1, 1), c(2, 0, 1)}, // diagonal of a level
                {c(2, 0, 0), c(1, 1, 1), c(0, 2, 2)}, // space diagonal
        };
        for (int[][] line : lines) {
            Ending ending = new Ending();
            TicTacToe game = game(TicTacToe.MODE_3x3x3, TicTacToe.PLAY_MODE_2_PLAYERS, 2, ending);
            // The second player's pieces sit on cells that share no line.
            int[][] other = {c(0, 0, 0), c(2, 2, 0)};
            // The lines whose middle cell is the centre (1,1,1), here the level diagonal and the
            // space diagonal, give the second player the pair (0,0,0) and (0,1,0) instead.
            if (line[1][2] == 1 && line[1][0] == 1 && line[1][1] == 1) {
                other = new int[][] {c(0, 0, 0), c(0, 1, 0)};
            }
            // The order is first, second, first, second. PLAYER therefore holds two cells of the
            // line and the game must still be running.
            play(game, line[0], other[0], line[1], other[1]);
            assertFalse(ending.over);
            play(game, line[2]);
            assertTrue(ending.over);
            assertEquals(PLAYER, ending.winner);
            // The same path size is expected for each of the five line kinds.
            assertEquals(2, game.getWinningPath().size());
        }
    }

    @Test
    public void aLineWrappingAroundTheEdgeIsNoWin() {
        Ending ending = new Ending();
        TicTacToe game = game(TicTacToe.MODE_3x3, TicTacToe.PLAY_MODE_2_PLAYERS, 2, ending);
        // PLAYER takes (1,0), (2,1) and (0,2). Each step adds 1 to y and 1 to x, but x goes 1, 2,
        // 0, wrapping past the edge. COMPUTER takes (0,0) and (1,1).
        play(game, c(1, 0), c(0, 0), c(2, 1), c(1, 1), c(0, 2));
        assertFalse(ending.over);
        // There is no win and the board is not full, so the game stays started.
        assertTrue(game.isStarted());
    }

    @Test
    public void illegalMovesAreRefused() {
        Ending ending = new Ending();
        // Built directly rather than through game(), so the first move arrives before start().
        TicTacToe game = new TicTacToe(TicTacToe.MODE_4x4x4, TicTacToe.PLAY_MODE_2_PLAYERS, PLAYER, COMPUTER, 2);
        assertRefused(game, PLAYER, c(0, 0, 0), "not started");
        game.addGameUI(ending);
        game.start();
        play(game, c(1, 1, 1));
        assertRefused(game, COMPUTER, c(1, 1, 1), "taken");
        // An x of 4 is outside the 0..3 range of a 4x4x4 board.
        assertRefused(game, COMPUTER, c(4, 0, 0), "Illegal move");
        assertRefused(game, COMPUTER, c(0, 0, -1), "Illegal move");
        // COMPUTER is on turn after the single accepted move, so PLAYER is refused.
        assertRefused(game, PLAYER, c(2, 2, 2), "not on turn");
        // Only the move at (1,1,1) entered the history; none of the refused moves did.
        assertEquals(1, game.getHistory().size());
    }

    /**
     * Fails when the move is accepted. Otherwise the exception message must contain the given
     * reason text.
     */
    private static void assertRefused(TicTacToe game, String player, int[] cell, String reason) {
        TicTacToeMove move = new TicTacToeMove((byte) cell[0], (byte) cell[1], (byte) cell[2]);
        move.setPlayer(player);
        try {
            game.newMove(move);
            fail("accepted " + reason);
        } catch (IllegalArgumentException e) {
            // The actual message is passed as the assertion text, so a mismatch shows what the
            // engine said.
            assertTrue(e.getMessage(), e.getMessage().contains(reason));
        }
    }

    @Test
    public void computerTakesItsWinBeforeBlockingAndOtherwiseBlocks() {
        for (int difficulty : new int[] {2, 3}) {
            Ending ending = new Ending();
            TicTacToe game = game(TicTacToe.MODE_3x3x3, TicTacToe.PLAY_MODE_VS_ANDROID, difficulty, ending);
            // With the computer switched off, play() places COMPUTER's pieces by hand.
            game.setComputerPlaying(false);
            // PLAYER holds (0,0,0) and (1,0,0) and needs (2,0,0). COMPUTER holds (0,2,0) and
            // (1,2,0) and needs (2,2,0).
            play(game, c(0, 0, 0), c(0, 2, 0), c(1, 0, 0), c(1, 2, 0));
            game.setComputerPlaying(true);
            // The computer answers PLAYER's move inside newMove. It takes its own win at (2,2,0)
            // and leaves PLAYER's open cell (2,0,0) empty.
            play(game, c(2, 1, 2));
            assertEquals(TicTacToe.PLAYER2_PATTERN, game.getGameBoard()[2][2][0]);
            assertEquals(TicTacToe.EMPTY_SPACE, game.getGameBoard()[2][0][0]);
            assertEquals(COMPUTER, ending.winner);

            game = game(TicTacToe.MODE_3x3x3, TicTacToe.PLAY_MODE_VS_ANDROID, difficulty, new Ending());
            game.setComputerPlaying(false);
            // This time COMPUTER has no two-in-a-line, and after PLAYER's (1,0,0) the open cell
            // (2,0,0) must be blocked.
            play(game, c(0, 0, 0), c(2, 1, 2));
            game.setComputerPlaying(true);
            play(game, c(1, 0, 0));
            assertEquals(TicTacToe.PLAYER2_PATTERN, game.getGameBoard()[2][0][0]);
        }
    }

    @Test
    public void computerOpensAloneAndNeverMovesForTwoPlayers() {
        // COMPUTER is passed as the first name, and start() alone records one move, leaving PLAYER
        // on turn.
        TicTacToe opening = new TicTacToe(TicTacToe.MODE_3x3, TicTacToe.PLAY_MODE_VS_ANDROID, COMPUTER, PLAYER, 2);
        opening.start();
        assertEquals(1, opening.getHistory().size());
        assertEquals(PLAYER, opening.getPlayerOnTurn());

        TicTacToe twoPlayers = game(TicTacToe.MODE_3x3, TicTacToe.PLAY_MODE_2_PLAYERS, 2, new Ending());
        play(twoPlayers, c(0, 0));
        assertEquals(COMPUTER, twoPlayers.getPlayerOnTurn());
        assertEquals(1, twoPlayers.getHistory().size());
        // No line has been completed, so no winning path exists yet.
        assertNull(twoPlayers.getWinningPath());
    }
}
