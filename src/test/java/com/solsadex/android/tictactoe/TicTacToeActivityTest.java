/*
 * Tests the game screen end to end: each test sets choices on the menu through AppDriver, presses
 * Start to open TicTacToeActivity, touches board cells, and then reads the engine's board and move
 * history, the end-of-game dialog, vibration and sound. Moves are told apart by the player names
 * in PLAYER and COMPUTER, and cells by the engine's pattern bytes. Owned store items are reset
 * after each test, so ads and themes start locked.
 */
package com.solsadex.android.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.solsadex.android.tictactoe.basic.GameMove;
import com.solsadex.android.tictactoe.core.TicTacToe;
import com.solsadex.android.tictactoe.core.TicTacToeMove;
import com.solsadex.android.utils.billing.googleutils.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TicTacToeActivityTest {

    /**
     * Player names found in the move history for the human and the computer in games against the
     * computer.
     */
    private static final String PLAYER = ":-PLAYER-:", COMPUTER = ":-COMPUTER-:";

    @After
    public void ownNothing() {
        IabHelper.setOwnedItemsForTest();
    }

    /**
     * Message of the latest alert dialog, which is the end-of-game dialog once a game is over.
     */
    private static String endMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void startCarriesTheMenuChoicesIntoTheGame() {
        // The menu choices reach the game: 4x4x4 gives a board depth of 4, hard maps to difficulty
        // 3, and with the computer first the history already holds one move when the screen opens.
        AppDriver app = new AppDriver().click(R.id.game_size_4x4x4, R.id.difficulty_hard,
                R.id.player_vs_android_android_first, R.id.sound_disabled);
        TicTacToeActivity game = app.start();
        assertEquals(TicTacToe.MODE_4x4x4, game.getGameDimension());
        assertEquals(TicTacToe.PLAY_MODE_VS_ANDROID, game.getPlayersMode());
        assertEquals(3, game.getDifficulty());
        assertEquals(COMPUTER, game.getStartingPlayer());
        assertEquals("Plain", game.getThemeName());
        assertFalse(game.isSoundEnabled());
        assertEquals(4, app.engine().getBoardDimensionZ());
        assertEquals("the computer opens", 1, app.engine().getHistory().size());
        assertNotNull("ads shown", game.findViewById(R.id.adView));

        // Owning no_ads removes the ad view from the next game while the board view is still
        // present.
        IabHelper.setOwnedItemsForTest("com.solsadex.android.tictactoe.no_ads");
        AppDriver owner = new AppDriver();
        assertNull("no ads once hidden", owner.start().findViewById(R.id.adView));
        assertNotNull(owner.board());
    }

    @Test
    public void computerAnswersEachTouchOnEveryBoardAndLevel() {
        // Covers all 18 combinations of 3 sizes, 3 levels and 2 starters; each time a single touch
        // must add the player's move and then the computer's answer.
        int[] sizes = {R.id.game_size_3x3, R.id.game_size_3x3x3, R.id.game_size_4x4x4};
        int[] levels = {R.id.difficulty_easy, R.id.difficulty_medium, R.id.difficulty_hard};
        int[] starters = {R.id.player_vs_android_player_first, R.id.player_vs_android_android_first};
        for (int size : sizes) {
            for (int level : levels) {
                for (int starter : starters) {
                    AppDriver app = new AppDriver().click(size, level, starter);
                    app.start();
                    int before = app.engine().getHistory().size();
                    int[] free = firstFreeCell(app);
                    app.touch(free[0], free[1], free[2]);
                    List<GameMove> history = app.engine().getHistory();
                    assertEquals(before + 2, history.size());
                    assertEquals(PLAYER, history.get(before).getPlayer());
                    assertEquals(COMPUTER, history.get(before + 1).getPlayer());
                    // The pattern follows move order, not who is human: with the computer first,
                    // before is 1 and the player's piece is PLAYER2_PATTERN; with the player first
                    // it is PLAYER1_PATTERN.
                    byte playerPattern = before == 0 ? TicTacToe.PLAYER1_PATTERN : TicTacToe.PLAYER2_PATTERN;
                    assertEquals(playerPattern, app.cell(free[0], free[1], free[2]));
                }
            }
        }
    }

    /**
     * Scans x, then y, then z and returns the first EMPTY_SPACE cell, or null on a full board;
     * board.length bounds both x and y, so the board must be square in x and y.
     */
    private static int[] firstFreeCell(AppDriver app) {
        byte[][][] board = app.engine().getGameBoard();
        for (int x = 0; x < board.length; x++)
            for (int y = 0; y < board.length; y++)
                for (int z = 0; z < board[0][0].length; z++)
                    if (board[x][y][z] == TicTacToe.EMPTY_SPACE) return new int[] {x, y, z};
        return null;
    }

    @Test
    public void computerCompletesItsLineAndWinsWithVibration() {
        // On medium and hard, with the player first on 3x3, the same three touches make the
        // computer take the centre, block column x=0 at (0,2), and win on the diagonal (0,2),
        // (1,1), (2,0).
        for (int level : new int[] {R.id.difficulty_medium, R.id.difficulty_hard}) {
            AppDriver app = new AppDriver().click(R.id.game_size_3x3, level);
            app.start();
            app.touch(0, 0, 0);
            assertEquals("takes the centre", TicTacToe.PLAYER2_PATTERN, app.cell(1, 1, 0));
            app.touch(0, 1, 0);
            assertEquals("blocks the column", TicTacToe.PLAYER2_PATTERN, app.cell(0, 2, 0));
            app.touch(2, 2, 0);
            assertEquals("completes its diagonal", TicTacToe.PLAYER2_PATTERN, app.cell(2, 0, 0));
            // A computer win stops the game and vibrates the device for 300 ms.
            assertFalse(app.engine().isStarted());
            assertEquals("Android wins!", endMessage());
            Vibrator vibrator = (Vibrator) app.game.getSystemService(Context.VIBRATOR_SERVICE);
            assertEquals(300, shadowOf(vibrator).getMilliseconds());
        }
    }

    @Test
    public void playerWinsWithAForkOnMedium() {
        AppDriver app = new AppDriver().click(R.id.game_size_3x3, R.id.difficulty_medium);
        app.start();
        // The player takes opposite corners (0,0) and (2,2); the computer's replies are read from
        // the board instead of being assumed.
        app.touch(0, 0, 0);
        app.touch(2, 2, 0);
        // The computer threatens one free corner; blocking it makes two lines of the player's.
        if (app.cell(2, 0, 0) == TicTacToe.PLAYER2_PATTERN) {
            // Blocking at (0,2) gives the player two open lines, x=0 through (0,1) and y=2 through
            // (1,2); the computer can block only one of them, so the player takes whichever is
            // still empty.
            app.touch(0, 2, 0);
            if (app.cell(0, 1, 0) == TicTacToe.EMPTY_SPACE) app.touch(0, 1, 0); else app.touch(1, 2, 0);
        } else {
            // Taking (2,0) here opens y=0 through (1,0) and x=2 through (2,1), and the same
            // two-line fork follows.
            app.touch(2, 0, 0);
            if (app.cell(1, 0, 0) == TicTacToe.EMPTY_SPACE) app.touch(1, 0, 0); else app.touch(2, 1, 0);
        }
        assertEquals("You win!", endMessage());
    }

    @Test
    public void nextGameClearsTheBoardAndTheComputerOpensAgain() {
        AppDriver app = new AppDriver().click(R.id.game_size_3x3, R.id.player_vs_android_android_first);
        app.start();
        // With the computer first, the player keeps filling the first free cell until the game
        // ends.
        while (app.engine().isStarted()) {
            int[] free = firstFreeCell(app);
            app.touch(free[0], free[1], free[2]);
        }
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        // Neutral on the end dialog starts a new game in which the computer opens again in the
        // centre with PLAYER1_PATTERN.
        end.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppDriver.idle();
        assertTrue(app.engine().isStarted());
        assertEquals(1, app.engine().getHistory().size());
        assertEquals(TicTacToe.PLAYER1_PATTERN, app.cell(1, 1, 0));
    }

    @Test
    public void twoPlayersAlternateAndTheComputerNeverMoves() {
        AppDriver app = new AppDriver().click(R.id.game_size_3x3, R.id.player_vs_player);
        app.start();
        // Patterns alternate from player 1: player 1 fills column x=0 while player 2 holds (1,0)
        // and (1,1), so the fifth move wins.
        int[][] moves = {{0, 0}, {1, 0}, {0, 1}, {1, 1}, {0, 2}};
        for (int i = 0; i < moves.length; i++) {
            app.touch(moves[i][0], moves[i][1], 0);
            assertEquals(i + 1, app.engine().getHistory().size());
            assertEquals(i % 2 == 0 ? TicTacToe.PLAYER1_PATTERN : TicTacToe.PLAYER2_PATTERN, app.cell(moves[i][0], moves[i][1], 0));
        }
        assertEquals("Player 1 wins!", endMessage());

        // In the new game player 1 moves first again; player 2 completes column x=1 on the sixth
        // move, while player 1's (0,0), (2,2) and (0,2) form no line.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppDriver.idle();
        int[][] second = {{0, 0}, {1, 0}, {2, 2}, {1, 1}, {0, 2}, {1, 2}};
        for (int[] move : second) {
            app.touch(move[0], move[1], 0);
        }
        assertEquals("Player 2 wins!", endMessage());
    }

    @Test
    public void aHeldAndDraggedTouchPlaysOneMove() {
        AppDriver app = new AppDriver().click(R.id.game_size_3x3, R.id.player_vs_player);
        app.start();
        // A down on (0,0), then a move and an up over (1,0): only the down plays a move, so the
        // history holds one move and (1,0) stays empty.
        app.touch(0, 0, 0);
        app.touch(MotionEvent.ACTION_MOVE, 1, 0, 0);
        app.touch(MotionEvent.ACTION_UP, 1, 0, 0);
        assertEquals(1, app.engine().getHistory().size());
        assertEquals(TicTacToe.EMPTY_SPACE, app.cell(1, 0, 0));
    }

    @Test
    public void fullBoardWithoutALineIsADraw() {
        AppDriver app = new AppDriver().click(R.id.game_size_3x3, R.id.player_vs_player);
        app.start();
        // Player 1 ends with (0,0), (2,0), (1,2), (0,1), (2,2) and player 2 with (1,0), (1,1),
        // (0,2), (2,1); every line is split, so all nine cells fill with no winner.
        int[][] moves = {{0, 0}, {1, 0}, {2, 0}, {1, 1}, {1, 2}, {0, 2}, {0, 1}, {2, 1}, {2, 2}};
        for (int[] move : moves) {
            app.touch(move[0], move[1], 0);
        }
        assertEquals(9, app.engine().getHistory().size());
        assertEquals("Draw!", endMessage());
    }

    @Test
    public void leavingAndComingBackReplaysTheGame() {
        // On 3x3x3 against the computer, two touches give four moves; pausing and resuming must
        // rebuild the same history.
        AppDriver app = new AppDriver().click(R.id.game_size_3x3x3);
        app.start();
        app.touch(0, 0, 0);
        app.touch(2, 2, 2);
        List<String> before = cells(app.engine().getHistory());
        app.gameController.pause().resume();
        AppDriver.idle();
        assertEquals(before, cells(app.engine().getHistory()));

        // A stored game that stopped on the computer's turn goes on with its move.
        app.gameController.pause();
        // A stored HISTORY_SIZE of 3 makes the resume replay only the first three moves, ending on
        // the player's; the computer then moves, giving four moves with the first three unchanged.
        app.game.getPreferences(Context.MODE_PRIVATE).edit().putInt("HISTORY_SIZE", 3).commit();
        app.gameController.resume();
        AppDriver.idle();
        List<String> after = cells(app.engine().getHistory());
        assertEquals(4, after.size());
        assertEquals(before.subList(0, 3), after.subList(0, 3));
        assertEquals(COMPUTER, app.engine().getHistory().get(3).getPlayer());
    }

    /**
     * Each move becomes its player name followed by x, y and z, so two histories compare as lists
     * of strings.
     */
    private static List<String> cells(List<GameMove> history) {
        List<String> cells = new ArrayList<String>();
        for (GameMove move : history) {
            TicTacToeMove m = (TicTacToeMove) move;
            cells.add(m.getPlayer() + m.getXCoord() + m.getYCoord() + m.getZCoord());
        }
        return cells;
    }

    @Test
    public void eachMovePlaysTheThemeSoundOnlyWithSoundOn() throws Exception {
        // In two-player mode a touch plays sound_plain while sound is on.
        AppDriver app = new AppDriver().click(R.id.player_vs_player);
        app.start();
        app.touch(0, 0, 0);
        assertTrue(shadowOf(AppDriver.soundPool()).wasResourcePlayed(R.raw.sound_plain));

        // With sound off the move still counts, but the pool that SoundManager then holds records
        // no sound_plain play.
        AppDriver quiet = new AppDriver().click(R.id.player_vs_player, R.id.sound_disabled);
        quiet.start();
        quiet.touch(0, 0, 0);
        assertEquals(1, quiet.engine().getHistory().size());
        assertFalse(shadowOf(AppDriver.soundPool()).wasResourcePlayed(R.raw.sound_plain));
    }
}
