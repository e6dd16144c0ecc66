package com.solsadex.android.tictactoe.basic;

/**
 * Interface that should be implemented by classes visualizing tic-tac-toe game logic
 * 
 * - gameOver() will be called by the game logic when the game ends
 * - gameStarted() will be called by the game logic when the game begins
 * - displayMove() will be called when a specific player performs some move
 *
 */
public interface IGameUI 
{
	void gameOver(String player);
	void gameStarted();
	void displayMove(GameMove lastMove);
	/**
	 * Used as a map key; of two UIs with the same identifier only the last added is kept.
	 */
	String getUniqueIdentifier();
}
