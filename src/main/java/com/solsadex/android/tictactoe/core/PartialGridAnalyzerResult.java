/*
 * Carries the scan of one direction from a cell: how many of the current player's pieces and how
 * many other pieces lie along it, plus the cells visited.
 */
package com.solsadex.android.tictactoe.core;

import java.util.List;

public class PartialGridAnalyzerResult 
{
	private List<TicTacToeMove> winningRoute;
	
	private int ownPiecesCount;
	private int opponentPiecesCount;
	
	public PartialGridAnalyzerResult(int ownPiecesCount, int opponentPiecesCount)
	{
		this.ownPiecesCount = ownPiecesCount;
		this.opponentPiecesCount = opponentPiecesCount;
	}
	
	public int getOwnPiecesCount()
	{
		return this.ownPiecesCount;
	}
	
	public int getOpponentPiecesCount()
	{
		return this.opponentPiecesCount;
	}

	/**
	 * Returns null until setWinningRoute is called, because the constructor leaves the route
	 * unset.
	 */
	public List<TicTacToeMove> getWinningRoute() 
	{
		return winningRoute;
	}

	public void setWinningRoute(List<TicTacToeMove> winningRoute) 
	{
		this.winningRoute = winningRoute;
	}
}
