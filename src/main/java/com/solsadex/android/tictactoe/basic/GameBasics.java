package com.solsadex.android.tictactoe.basic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Basic class containing the state for tic-tac-toe game and methods needed to 
 * implement logics for following functionalities:
 * - go to next move
 * - couple of checks for the current player and the turn order
 * - calculate current turn
 * - calls to UI components required to visualize elements from GameBasics class
 *
 */
public class GameBasics 
{
	/**
	 * Reserved name; in PLAY_MODE_VS_ANDROID the constructor requires one of the two players to
	 * carry it.
	 */
	public static final String COMPUTER_PLAYER_NAME = ":-COMPUTER-:";
	public static final byte PLAY_MODE_SOLO = 1;
	public static final byte PLAY_MODE_2_PLAYERS = 2;
	public static final byte PLAY_MODE_VS_ANDROID = 3;
	public static final byte DIFFICULTY_EASY = 1;
	public static final byte DIFFICULTY_MEDIUM = 2;
	public static final byte DIFFICULTY_HARD = 3;
	
	/**
	 * Keyed by getUniqueIdentifier(), so adding a UI whose identifier is already present replaces
	 * the earlier one.
	 */
	private Map<String, IGameUI> gameUIList = new HashMap<String, IGameUI>();
	
	protected int turn = 0;
	protected boolean started = false;
	private boolean computerPlaying = false;
	protected String player1 = null;
	protected String player2 = null;
	protected String playerOnTurn = null;
	protected byte gameMode;
	protected List<GameMove> history = new ArrayList<GameMove>();
	
	/**
	 * Constructor for the class. 
	 * @param gameMode: one of PLAY_MODE_SOLO, PLAY_MODE_2_PLAYERS or PLAY_MODE_VS_ANDROID 
	 * @param player1: not null
	 * @param player2: if gameMode is PLAY_MODE_VS_ANDROID, one of the players should have :-COMPUTER-: name
	 */
	public GameBasics(byte gameMode, String player1, String player2)
	{
		this.gameMode = gameMode;
		this.player1 = player1;
		this.player2 = player2;
		
		// Names must differ: nextTurn() switches players by comparing names, so equal names would
		// never pass the turn to player2.
		if((player1 == null) || (player2 == null) || (player1.equals(player2)))
		{
			throw new IllegalArgumentException("Player names should be initialized and different: " +
					"player1: " + player1 + ", player2: " + player2); 
		}
			
		//if playing vs. Android, pre-initialize some of the properties:
		if(gameMode == PLAY_MODE_VS_ANDROID)
		{
			setComputerPlaying(true);
			
			if( ! (GameBasics.COMPUTER_PLAYER_NAME.equals(player1) || GameBasics.COMPUTER_PLAYER_NAME.equals(player2)))
			{
				throw new IllegalArgumentException("When playing versus artificial player, one of the players should be named :-COMPUTER-:"); 
			}
		}
	}
	
	/**
	 * Returns the live list, which the next fresh start() empties.
	 */
	public List<GameMove> getHistory()
	{
		return this.history;
	}
	
	public synchronized void start()
	{
		// A second start() while a game is running changes nothing.
		if( ! started)
		{
			history.clear();
			turn = 0;
			setTurn();
			
			started = true;
			
			// UIs are notified after started is set, so isStarted() is already true inside
			// gameStarted().
			for(IGameUI gameUI : this.gameUIList.values())
			{
				gameUI.gameStarted();
			}
		}
	}
	
	public synchronized void stop()
	{
		started = false;
	}
	
	public synchronized void gameOver(String winner)
	{
		started = false;
		
		for(IGameUI gameUI : this.gameUIList.values())
		{
			gameUI.gameOver(winner);
		}
	}
	
	public void continueInSoloMode()
	{
		if(gameMode != PLAY_MODE_SOLO)
		{
			// Turn becomes the per-player round, e.g. 5 moves become turn 3; in solo mode
			// nextTurn() never switches, so player1 keeps the turn.
			gameMode = PLAY_MODE_SOLO;
			started = true;
			playerOnTurn = getPlayer1();
			turn = getTurnInMultiMode();
		}
	}
	
	public int getTurn() 
	{
		return turn;
	}
	
	protected int getTurnInMultiMode()
	{
		// Pairs the moves of both players: turn 0 and 1 give 1, turn 2 and 3 give 2.
		return turn / 2 + 1;
	}
	
	protected synchronized void sendMoveToUI(GameMove move)
	{
		// Stored before the UIs run, so getHistory() already contains the move inside
		// displayMove().
		this.history.add(move);
		
		for(IGameUI gameUI : this.gameUIList.values())
		{
			gameUI.displayMove(move);
		}
	}

	public boolean isStarted()
	{
		return started;
	}

	//returns the name of the first player
	public String getPlayer1() 
	{
		return player1;
	}

	public String getPlayer2() 
	{
		return player2;
	}
	
	//returns the pre-initialized name of the computer player.
	public String getComp()
	{
		return COMPUTER_PLAYER_NAME;
	}
	
	public boolean isPlaying(String player)
	{
		return player.equals(player1) || player.equals(player2);
	}

	//check if the player with the provided name is on turn
	public boolean isOnTurn(String player)
	{
		return (playerOnTurn != null) && (playerOnTurn.equals(player));
	}

	protected void nextTurn()
	{
		turn ++;
		
		// In solo mode only the counter advances; a playerOnTurn matching neither name stays
		// unchanged.
		if((gameMode != PLAY_MODE_SOLO) && (playerOnTurn != null))
		{
			if(playerOnTurn.equals(player1))
			{
				playerOnTurn = player2;
			}
			else if(playerOnTurn.equals(player2))
			{
				playerOnTurn = player1;
			}
		}
	}

	public String getPlayerOnTurn()
	{
		return playerOnTurn;
	}

	public void setGameMode(byte newGameMode)
	{
		this.gameMode = newGameMode;
	}

	public byte getGameMode()
	{
		return gameMode;
	}
	
	//the first player starts the game
	protected void setTurn()
	{
		this.playerOnTurn = this.getPlayer1();
	}
	
	public synchronized void addGameUI(IGameUI gameUI)
	{
		this.gameUIList.put(gameUI.getUniqueIdentifier(), gameUI);
	}

	public void setComputerPlaying(boolean computerPlaying) 
	{
		this.computerPlaying = computerPlaying;
	}

	public boolean isComputerPlaying() 
	{
		return computerPlaying;
	}
}
