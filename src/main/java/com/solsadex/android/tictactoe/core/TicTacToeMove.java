/*
 * Holds one board cell as x, y, z bytes, plus in-memory grading data that the computer-move search
 * fills in and reads back: a grade, a fork-blocking flag, an almost-win flag and the move that
 * would complete that almost-win. Equality and hashing use the coordinates only, so a set of moves
 * treats two objects for the same cell as one.
 */
package com.solsadex.android.tictactoe.core;

import com.solsadex.android.tictactoe.basic.GameMove;

/**
 * A representation of a move in TicTacToe. May be used as a DTO as well.
 */
public class TicTacToeMove extends GameMove{

	/**
	 * Coordinates are stored as bytes with no range check here; TicTacToe.newMove checks them
	 * against the board size.
	 */
	private byte xCoord = 0;
	private byte yCoord = 0;
	private byte zCoord = 0;

	//In-memory only data
	private int moveGrade;
	private boolean blockingEnemyFork;
	private boolean isAlmostWin;
	private TicTacToeMove finalMoveForAlmostWin = null;

	public TicTacToeMove() {

	}
	public TicTacToeMove(byte xCoord, byte yCoord, byte zCoord) {
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		this.zCoord = zCoord;
	}

	/** TTT coordinates from 3-dimensional space from bottom to top */
	public void setXCoord(byte xCoord) { this.xCoord = xCoord; }
	public byte getXCoord() { return xCoord; }
	public void setYCoord(byte yCoord) { this.yCoord = yCoord; }
	public byte getYCoord() { return yCoord; }
	public void setZCoord(byte zCoord) { this.zCoord = zCoord; }
	public byte getZCoord() { return zCoord; }
	public int getMoveGrade() {
		return moveGrade;
	}
	public void setMoveGrade(int moveStrength) {
		this.moveGrade = moveStrength;
	}
	public boolean isBlockingEnemyFork() {
		return blockingEnemyFork;
	}
	public void setBlocksEnemyFork(boolean blockingEnemyFork) {
		this.blockingEnemyFork = blockingEnemyFork;
	}
	public boolean isAlmostWin() {
		return isAlmostWin;
	}
	public void setAlmostWin(boolean isAlmostWin) { this.isAlmostWin = isAlmostWin; }
	public TicTacToeMove getFinalMoveForAlmostWin() {
		return finalMoveForAlmostWin;
	}
	public void setFinalMoveForAlmostWin(TicTacToeMove finalMoveForAlmostWin) {
		this.finalMoveForAlmostWin = finalMoveForAlmostWin;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof  TicTacToeMove) {
			TicTacToeMove otherMove = (TicTacToeMove)o;
			return getXCoord() == otherMove.getXCoord()
					&& getYCoord() == otherMove.getYCoord()
					&& getZCoord() == otherMove.getZCoord();
		}
		return false;
	}

	/**
	 * Packs the coordinates into one number that agrees with equals, e.g. (1, 2, 3) gives 10203;
	 * cells differ in hash while each coordinate stays below 100.
	 */
	@Override
	public int hashCode() {
		return xCoord*10000 + yCoord*100 + zCoord;
	}
}
