/*
 * Runs one tic-tac-toe game screen. onCreate reads the game settings from the launching intent's
 * extras into fields exposed through getters, and picks a layout with or without an ad banner.
 * onPause saves the engine's move history as per-move coordinates in the activity's private
 * preferences and releases view resources. onResume reloads resources and, depending on the static
 * initedFromMenu flag, either starts a fresh game or replays the saved moves with computer play
 * suspended. displayGameEndDialog reports the result and can start the next game.
 */
package com.solsadex.android.tictactoe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.solsadex.android.tictactoe.basic.GameBasics;
import com.solsadex.android.tictactoe.basic.GameMove;
import com.solsadex.android.tictactoe.core.TicTacToe;
import com.solsadex.android.tictactoe.core.TicTacToeMove;
import com.solsadex.android.tictactoe.ui.TicTacToeAndroidUI;
import com.solsadex.android.tictactoe.ui.TicTacToeConstants;

import java.util.List;

public class TicTacToeActivity extends Activity
{   
    private AdView adsView;
    private TicTacToeAndroidUI ui;
    private byte                gameDimension;
    private byte                playersMode;
    private String              startingPlayer;
    private int                 difficulty;
    private String              themeName;
    private boolean             soundEnabled;
    private boolean             requireNewBackground;
    /**
     * Static, so it outlives activity instances; when true at onCreate it makes
     * requireNewBackground true, and onResume clears it after starting a fresh game instead of
     * replaying saved history.
     */
    public static boolean       initedFromMenu = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Stays false when the intent has no extras, so the ads layout is then used.
        boolean      removeAds = false;
        Bundle       extras ;
        
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        // Without extras every setting field keeps its Java default (0, null or false), not the
        // TicTacToeConstants defaults.
        if (extras != null)
        {
            playersMode     = extras.getByte(TicTacToeConstants.PARAMETER_PLAYERS_MODE, TicTacToeConstants.DEFAULT_PLAYERS_MODE);    
            gameDimension   = extras.getByte(TicTacToeConstants.PARAMETER_GAME_SIZE,  TicTacToeConstants.DEFAULT_GAME_SIZE);
            // Read as a byte and widened into the int field.
            difficulty      = extras.getByte(TicTacToeConstants.PARAMETER_DIFFICULTY, TicTacToeConstants.DEFAULT_DIFFICULTY);
            startingPlayer  = extras.getString(TicTacToeConstants.PARAMETER_STARTING_PLAYER_NAME);
            if (startingPlayer == null)
                startingPlayer = TicTacToeConstants.DEFAULT_STARTING_PLAYER_NAME;
            themeName = extras.getString(TicTacToeConstants.PARAMETER_THEME);
            if (themeName == null)
                themeName = TicTacToeConstants.DEFAULT_THEME_NAME;
            soundEnabled  = extras.getBoolean(TicTacToeConstants.PARAMETER_SOUND_ENABLED, TicTacToeConstants.DEFAULT_SOUND_ENABLED);
            removeAds     = extras.getBoolean("PARAMETER_ADS_HIDDEN",    false);
        }
        if (initedFromMenu == true)
            requireNewBackground = true;
        else
            requireNewBackground = false;
        // The ad-free layout is used without looking up an ad view, so adsView stays null; the
        // next-game handler checks for that.
        if (removeAds == true)
            setContentView(R.layout.tictactoe_game);
        else
        {
            setContentView(R.layout.tictactoe_game_ads);
            adsView = (AdView) this.findViewById(R.id.adView);
        }
        // findViewById returns null when the layout has no such id, which is why onPause and
        // onResume check ui first.
        ui = (TicTacToeAndroidUI) this.findViewById(R.id.tictactoe_view); 
    }

    @Override
    public void onPause()
    {
        if (ui != null)
        {
            List<GameMove> gameHistory  = ui.getUILogic().getTicTacToeEngine().getHistory();
            SharedPreferences preferences       = this.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor  = preferences.edit();

            // Stored as a size plus three ints per move, keyed by prefix plus index; the third
            // move's x is under HISTORY_MOVE_X + 2. Entries left from a longer earlier history
            // stay in the file but are never read, since the size bounds the replay loop.
            if (gameHistory != null)
            {
                preferencesEditor.putInt(TicTacToeConstants.HISTORY_SIZE, gameHistory.size());
                for (int i = 0; i < gameHistory.size(); i++)
                {
                    // Assumes every history entry is a TicTacToeMove; any other type throws
                    // ClassCastException.
                    TicTacToeMove move = (TicTacToeMove)gameHistory.get(i);
                    preferencesEditor.putInt(TicTacToeConstants.HISTORY_MOVE_X + i, move.getXCoord());
                    preferencesEditor.putInt(TicTacToeConstants.HISTORY_MOVE_Y + i, move.getYCoord());
                    preferencesEditor.putInt(TicTacToeConstants.HISTORY_MOVE_Z + i, move.getZCoord());
                }
            }
            // commit writes synchronously, so the history is on disk before resources are
            // released; with a null history only the previously saved values remain.
            preferencesEditor.commit();
            ui.releaseResources();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (ui != null)
        {
            ui.loadResources(this);
            ui.boardResized(); 
            // Stops any running game so startGame begins from an empty board.
            ui.stopGame();
            if (initedFromMenu)
            {
                initedFromMenu = false;
                ui.startGame();
            }
            else
            {
                // Moves are replayed through the engine itself, so board state and turn order are
                // rebuilt exactly as if played.
                TicTacToe engine = ui.getUILogic().getTicTacToeEngine();   
                // Temporary disable the computer move until history is copied
                boolean isComputerPlaying = engine.isComputerPlaying();
                engine.setComputerPlaying(false);
    
                ui.startGame(); // The saved history is replayed below
    
                SharedPreferences preferences = this.getPreferences(Context.MODE_PRIVATE);
                // A missing size key yields -1, so on a first launch (or size 0) the replay loop
                // is skipped.
                int invalidDefaultValue = -1;
                int historySize  = preferences.getInt(TicTacToeConstants.HISTORY_SIZE, invalidDefaultValue);   
    
                if (historySize > 0)
                {
                    for(int i = 0; i < historySize; i++)
                    {
                        // Stored ints are narrowed back to bytes; a missing key gives -1.
                        byte x = (byte)preferences.getInt(TicTacToeConstants.HISTORY_MOVE_X + i, invalidDefaultValue);   
                        byte y = (byte)preferences.getInt(TicTacToeConstants.HISTORY_MOVE_Y + i, invalidDefaultValue);
                        byte z = (byte)preferences.getInt(TicTacToeConstants.HISTORY_MOVE_Z + i, invalidDefaultValue); 
                        TicTacToeMove move = new TicTacToeMove(x, y, z);
                        // No player is saved per move, so each replayed move goes to whoever the
                        // engine has on turn, alternating as the original game did.
                        move.setPlayer(engine.getPlayerOnTurn());
                        engine.newMove(move);
                    }
                }
                // Restored only after the replay so no computer move fires mid-replay; then, if
                // the replay leaves the computer on turn, it moves once now.
                engine.setComputerPlaying(isComputerPlaying);
                // If the computer have to make a move
                if (GameBasics.COMPUTER_PLAYER_NAME.equals(engine.getPlayerOnTurn()))
                    engine.performComputerMove();
           }
        }
    }
    
    public boolean isNewbackgroundRequired()
    {
        return requireNewBackground;
    }
    
    public byte getGameDimension()
    {
        return gameDimension;
    }
    
    public byte getPlayersMode()
    {
        return playersMode;
    }
    
    public String getStartingPlayer()
    {
        return startingPlayer;
    }
    
    public int getDifficulty()
    {
        return difficulty;
    }
    
    public String getThemeName()
    {
        return themeName;
    }
    
    public boolean isSoundEnabled()
    {
        return soundEnabled;
    }
    
    /**
     * A null playerName means a draw; otherwise it names the winner.
     */
    public void displayGameEndDialog(String playerName)
    {
        final AlertDialog.Builder builder;
        // Used only in the winner branch; the draw branch sets its message directly.
        int stringID = 0;

        // Select proper message
        if (playerName == null)
            builder = new AlertDialog.Builder(this).setMessage(R.string.game_end_draw);
        else
        {
            // PLAY_MODE_VS_ANDROID is player against computer. In other modes the computer's name stands for
            // player 2.
            if (playersMode == GameBasics.PLAY_MODE_VS_ANDROID)
            {
                if (playerName.equals(GameBasics.COMPUTER_PLAYER_NAME))
                    stringID = R.string.game_end_android_wins;
                else
                    stringID =  R.string.game_end_player_wins;
            }
            else
            {
                if (playerName.equals(GameBasics.COMPUTER_PLAYER_NAME))
                    stringID = R.string.game_end_player_2_wins;
                else
                    stringID =R.string.game_end_player_1_wins;
            }
            builder = new AlertDialog.Builder(this).setMessage(stringID); 
        }
        // Not cancelable, so back cannot dismiss it; only the two buttons close it.
        builder.setCancelable(false);
        builder.setNeutralButton(R.string.game_end_next_game, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int id) 
            {
                if (ui != null)
                {
                    // Restarts through the UI logic, then redraws and fetches a new ad when a
                    // banner exists.
                    ui.getUILogic().startGame();
                    ui.updateGameUI();
                    if (adsView != null)
                        adsView.loadAd(new AdRequest());
                }
            }
        });
        builder.setNegativeButton(R.string.game_end_cancel, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int id) 
            {
                // Just closes the dialog; the finished board stays until a new game starts.
                dialog.cancel();
            }
        });
        // Now we can show the dialog
        builder.show();
    }
}
