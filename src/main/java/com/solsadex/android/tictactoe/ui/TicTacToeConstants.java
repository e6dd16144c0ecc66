/*
 * Shared constants for the game. They cover default settings with their matching R.id view ids,
 * keys for stored parameters and move history, the unscaled board geometry, purchase product ids,
 * dialog ids and win grade priorities.
 */
package com.solsadex.android.tictactoe.ui;

import com.solsadex.android.tictactoe.R;

public class TicTacToeConstants {
    public static final String APPLICATION_ID = "com.solsadex.android.tictactoe", TICTACTOE_LOG_ID = "TicTacToe";

    public static final byte DEFAULT_DIFFICULTY = 2;
    /**
     * Default starting-player value. TicTacToeAndroidUI seats the human first for any value that
     * is not the computer's name.
     */
    public static final String DEFAULT_STARTING_PLAYER_NAME = ":-PLAYER-:";
    public static final byte DEFAULT_PLAYERS_MODE = 3;
    /**
     * Each DEFAULT_*_ID is the view id for the default value declared next to it.
     */
    public static final int DEFAULT_PLAYERS_MODE_ID = R.id.player_vs_android_player_first;
    public static final byte DEFAULT_GAME_SIZE = 2;
    public static final int DEFAULT_GAME_SIZE_ID = R.id.game_size_3x3x3;
    public static final String DEFAULT_THEME_NAME = "Plain";
    public static final int DEFAULT_THEME_ID = R.id.theme_plain;
    public static final boolean DEFAULT_SOUND_ENABLED = true;
    public static final int DEFAULT_DIFFICULTY_ID = R.id.difficulty_medium;
    public static final int DEFAULT_SOUND_ENABLED_ID = R.id.sound_enabled;
    public static final long GAME_OVER_VIBRATE_TIMEOUT = 300;
    /**
     * Minimum gap in milliseconds between two accepted touches in TicTacToeAndroidUI.
     */
    public static final long DEFAULT_MOVE_TIMEOUT_IN_MILLIS = 300;

    public static final String PARAMETER_GAME_SIZE = "PARAMETER_GAME_SIZE";
    public static final String PARAMETER_PLAYERS_MODE = "PARAMETERS_PLAY_MODE";
    public static final String PARAMETER_STARTING_PLAYER_NAME = "PARAMETER_STARTING_PLAYER_NAME";
    public static final String PARAMETER_THEME = "PARAMETER_THEME";
    public static final String PARAMETER_SOUND_ENABLED = "PARAMETER_SOUND_ENABLED";
    public static final String PARAMETER_DIFFICULTY = "PARAMETER_DIFFICULTY";
    public static final String PARAMETER_ADS_HIDDEN = "PARAMETER_ADS_HIDDEN";

    public static final String HISTORY_SIZE = "HISTORY_SIZE";
    /**
     * Key prefixes for the x, y and z coordinates of stored history moves.
     */
    public static final String HISTORY_MOVE_X = "HISTORY_MOVE_X_", HISTORY_MOVE_Y = "HISTORY_MOVE_Y_", HISTORY_MOVE_Z = "HISTORY_MOVE_Z_";

    public static final int IMAGE_DEFAULT_WIDTH = 18;
    public static final int IMAGE_DEFAULT_HEIGHT = 18;

    /**
     * Unscaled geometry: X_START and Y_START pad the board, WIDE is a cell's horizontal width,
     * INTERVAL is the vertical gap between layers, and ANGLE is one diagonal step both left and
     * down.
     */
    public static final int X_START = 20;
    public static final int Y_START = 10;
    public static final int WIDE = 20;
    public static final int INTERVAL = 10;
    public static final double RAD = Math.PI / 4;
    /**
     * (int)(20 * sin(π/4)) = (int)14.14 = 14. The cast truncates, so each diagonal cell edge is 14
     * units left and 14 down.
     */
    public static final int ANGLE = (int) (WIDE * Math.sin(RAD));

    /**
     * Products ids
     */
    public static final String PURCHASES_THEME_SPACE = "com.solsadex.android.tictactoe.theme_space";
    public static final String PURCHASES_THEME_NATURE = "com.solsadex.android.tictactoe.theme_nature";
    public static final String PURCHASES_THEME_CHRISTMAS = "com.solsadex.android.tictactoe.theme_christmas";
    public static final String PURCHASES_THEME_HALLOWEEN = "com.solsadex.android.tictactoe.theme_halloween";
    public static final String PURCHASES_THEME_OCEAN = "com.solsadex.android.tictactoe.theme_ocean";
    public static final String PURCHASES_NO_ADS = "com.solsadex.android.tictactoe.no_ads";

    public static final String THEME_CHRISTMAS_UNLOCKED = "THEME_CHRISTMAS_UNLOCKED";
    public static final String THEME_UNLOCKED_AFTER_RATING = "THEME_UNLOCKED_AFTER_RATING";
    /**
     * Dialog ids used to tell the dialogs apart.
     */
    public static final int PARAMETER_DIALOG_RULES = 0;
    public static final int PARAMETER_DIALOG_MORE_GAMES = 1;
    public static final int PARAMETER_DIALOG_UNLOCK_THEME_AFTER_RATING = 2;
    public static final int THEME_UNLOCKED_AFTER_RATING_NONE = 0;
    /**
     * Grades fall from each priority level to the next, down to WIN_GRADE_PRIO_LOWEST.
     */
    public static final int WIN_GRADE_PRIO_1 = 2147483647;
    public static final int WIN_GRADE_PRIO_2 = 1073741823;
    public static final int WIN_GRADE_PRIO_3 = 536870911;
    public static final int WIN_GRADE_PRIO_4 = 268435455;
    public static final int WIN_GRADE_PRIO_LOWEST = 100;
}
