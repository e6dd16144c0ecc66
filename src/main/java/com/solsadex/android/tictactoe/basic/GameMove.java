package com.solsadex.android.tictactoe.basic;

/**
 * A single move of a game: who made it and in which turn. Games add their own coordinates by
 * extending this class.
 */
public class GameMove 
{
	private String player;
	private int turn;
	
	public String getPlayer()
	{
		return player;
	}
	
	public void setPlayer(String player)
	{
		this.player = player;
	}
	
	public void setTurn(int turn)
	{
		this.turn = turn;
	}
}
