package com.solsadex.android.tictactoe.core;

import java.util.ArrayList;
import java.util.List;

import com.solsadex.android.tictactoe.basic.GameBasics;
import com.solsadex.android.tictactoe.ui.TicTacToeConstants;

public class PartialGridAnalyzer 
{
	//for given tic-tac-toe move (specific coordinates that just have been filled), analyze 
	//how the board would look like around this place if story continues, per one direction 
	//at a time (total 13 directions possible)
	//will send to tic-tac-toe the move to make in order to:
	//	- actually make a winning move
	//	- prevent opponent from winning
	public static TicTacToeMove evaluateMove(int xCoord, int yCoord, int zCoord,
			TicTacToe ticTacToe)
	{
		int boardDimCurrentUI = ticTacToe.getBoardDimensionXY();
		int boardDim3DCurrentUI = ticTacToe.getBoardDimensionZ();
		//make sure calling code is correct:
		boolean error = false;
		// 2D boards (Z = 1) may have any size; 3D boards must be cubic, because the direction walk
		// takes XY - 1 steps on every axis.
		if(boardDim3DCurrentUI > 1)
		{
			if(boardDim3DCurrentUI != boardDimCurrentUI)
			{
				error = true;
			}
		}
		
		if(error)
		{
			throw new IllegalArgumentException("3D board not cubic: XY size: " + 
					boardDimCurrentUI + ", Z size: " + boardDim3DCurrentUI);
		}
		
		return evaluateAllDirections(xCoord, yCoord, zCoord, ticTacToe);
	}
	
	/**
	 * The start cell is not counted, so a match means the other XY - 1 cells of that line all hold
	 * the current player's pattern; null when no direction qualifies.
	 */
	public static PartialGridAnalyzerResult getWinningDirectionIfAny(TicTacToeMove lastMove, TicTacToe ticTacToe)
	{
		//build list with results from single-directional evaluations
		//needed for 2-dimensional OR 3-dimensional boards:
		List<PartialGridAnalyzerResult> resultsList = buildResultsList(lastMove.getXCoord(), 
				lastMove.getYCoord(), lastMove.getZCoord(), ticTacToe);

		//return the first direction where only one own piece is missing to complete the line
		for(PartialGridAnalyzerResult result : resultsList)
		{
			if(result != null)
			{
				if(isLineAlmostCompleted(result.getOwnPiecesCount(), ticTacToe))
				{
					return result;
				}
			}
		}
		
		return null;
	}
	
	//after inner matrix evaluation performed per-single-direction, all-direction variables:
	//possible move grade (which move in this stage is more "valuable")
	//	- available moves with more free space in the evaluated dimensions from the last move,
	//	will decide other factors have the same grade
	//	- "almost-finished" row in one of the direction settle the grade
	//	- possibility for win in one of the dimensions makes the move grade maximal
	public static TicTacToeMove evaluateAllDirections(int xCoord, 
			int yCoord, int zCoord, TicTacToe ticTacToe)
	{
		// Easy: every cell gets the same maximal grade without looking at the board.
		if(ticTacToe.getDifficulty() == GameBasics.DIFFICULTY_EASY)
		{
			return getInitedMove(xCoord, yCoord, zCoord, TicTacToeConstants.WIN_GRADE_PRIO_1, 
					false, false, null);
		}
		
		//build list with results from single-directional evaluations
		//needed for 2-dimensional OR 3-dimensional boards:
		List<PartialGridAnalyzerResult> resultsList = buildResultsList(xCoord, 
				yCoord, zCoord, ticTacToe);

		int gradeSpecialCases = 0; 
		int clusterArea = 0;
		TicTacToeMove winningMove = null;
		boolean isAlmostWon = false;
		int possibleDirectionsCounter = 0;
		boolean computerForkFound = false;
		boolean opponentForkFound = false;
		boolean opponentForkPossible = false;

		for(PartialGridAnalyzerResult result : resultsList)
		{
			if(result != null)
			{
				possibleDirectionsCounter++;
				// Own count XY - 1 means this cell completes a line; nothing outranks
				// WIN_GRADE_PRIO_1, so the other directions are skipped.
				if(isLineAlmostCompleted(result.getOwnPiecesCount(), ticTacToe))
				{
					//short-cut
					return getInitedMove(xCoord, yCoord, zCoord, 
						TicTacToeConstants.WIN_GRADE_PRIO_1, false, false, null);
				}
				else if(isLineAlmostCompleted(result.getOpponentPiecesCount(), ticTacToe))
				{
					// Grade tiers: PRIO_1 own win, PRIO_2 blocking the opponent's win, PRIO_3 a
					// second own fork line, PRIO_4 a second opponent fork line; the fork tiers
					// use Math.max so a higher tier is kept.
					gradeSpecialCases = TicTacToeConstants.WIN_GRADE_PRIO_2;
				}
				
				if(ticTacToe.getDifficulty() == GameBasics.DIFFICULTY_HARD)
				{
					//we have a finale trio building:
					//this concerning computer and leading to indirect win later
					if(isForkPossible(result.getOwnPiecesCount(), result.getOpponentPiecesCount(), 
							ticTacToe))
					{
						// A fork needs two such lines through this cell; the first one only sets
						// the flag.
						if(computerForkFound)
						{
							gradeSpecialCases = Math.max(gradeSpecialCases, TicTacToeConstants.WIN_GRADE_PRIO_3);
						}
						else
						{
							computerForkFound = true;
						}
					}
					else if(isForkPossible(result.getOpponentPiecesCount(), result.getOwnPiecesCount(), 
							ticTacToe))
					{
						//we have a finale trio building:
						//this concerning enemy and possibly leading to enemy indirect win later
						if(opponentForkFound)
						{
							opponentForkPossible = true;
							gradeSpecialCases = Math.max(gradeSpecialCases, TicTacToeConstants.WIN_GRADE_PRIO_4);
						}
						else
						{
							opponentForkFound = true;
						}
					}
				}

				//collect info about how big is the probable winner area is
				//so no moves in these directions should be done if a convenient route for a win
				//is followed:
				clusterArea += getClusterEvaluation(result.getOwnPiecesCount(), 
						result.getOpponentPiecesCount());

				//own line that can be completed in two moves: remember the free place finishing it
				if((result.getOwnPiecesCount() == (ticTacToe.getBoardDimensionXY() - 2)) &&
						(result.getOpponentPiecesCount() == 0))
				{
					// With XY - 2 own pieces and no opponent among the XY - 1 route cells, exactly
					// one route cell is empty; a later qualifying direction overwrites the earlier
					// move.
					isAlmostWon = true;

					winningMove = getWinningMove(result, ticTacToe.getGameBoard());
				}				
			}
		}

		// WIN_GRADE_PRIO_LOWEST (100) per direction that stayed on the board, e.g. four surviving
		// directions add 400; added to WIN_GRADE_PRIO_2 these small terms still fit in an int.
		int gradeFromDirections = TicTacToeConstants.WIN_GRADE_PRIO_LOWEST * possibleDirectionsCounter;

		return getInitedMove(xCoord, yCoord, zCoord, gradeSpecialCases + 
				clusterArea + gradeFromDirections, opponentForkPossible, isAlmostWon, 
				winningMove);
	}
	
	private static TicTacToeMove getWinningMove(PartialGridAnalyzerResult result, byte[][][] gameBoard) 
	{
		List<TicTacToeMove> winningRoute = result.getWinningRoute();
		for(TicTacToeMove move : winningRoute)
		{
			//first free place on the route
			if(gameBoard[move.getXCoord()][move.getYCoord()][move.getZCoord()] == TicTacToe.EMPTY_SPACE)
			{
				return move;
			}
		}
		
		return null;
	}

	private static TicTacToeMove getInitedMove(int xCoord, int yCoord, int zCoord, 
			int gradeSpecialCases, boolean opponentForkPossible, boolean isAlmostWon, 
			TicTacToeMove winningTicToeMove)
	{
		TicTacToeMove move = new TicTacToeMove((byte)xCoord, (byte)yCoord, (byte)zCoord);
		
		move.setMoveGrade(gradeSpecialCases);
		move.setAlmostWin(isAlmostWon);
		move.setBlocksEnemyFork(opponentForkPossible);
		move.setFinalMoveForAlmostWin(winningTicToeMove);
		
		return move;
	}
	
	private static List<PartialGridAnalyzerResult> buildResultsList(int xCoord, int yCoord, int zCoord, 
			TicTacToe ticTacToe)
	{
		List<PartialGridAnalyzerResult> resultsList = new ArrayList<PartialGridAnalyzerResult>();
		
		//horizontal directions:
		resultsList.add(evaluateSingleDirection(xCoord, yCoord, zCoord, ticTacToe, 1, 0, 0)); //X
		resultsList.add(evaluateSingleDirection(xCoord, yCoord, zCoord, ticTacToe, 0, 1, 0)); //Y
		// Every call adds an entry, so the list always has 13 elements; directions with a z
		// component are null on 2D boards, leaving X, Y, XY and -XY.
		resultsList.add(evaluateSingleDirection(xCoord, yCoord, zCoord, ticTacToe, 0, 0, 1)); //Z
		//horizontal diagonals:
		resultsList.add(evaluateSingleDirection(xCoord, yCoord, zCoord, ticTacToe, 1, 1, 0)); //XY
		resultsList.add(evaluateSingleDirection(xCoord, yCoord, zCoord, ticTacToe, 1, -1, 0)); //-XY
		resultsList.add(evaluateSingleDirection(xCoord, yCoord, zCoord, ticTacToe, 1, 0, 1)); //XZ
		resultsList.add(evaluateSingleDirection(xCoord, yCoord, zCoord, ticTacToe, 1, 0, -1)); //-XZ
		resultsList.add(evaluateSingleDirection(xCoord, yCoord, zCoord, ticTacToe, 0, 1, 1)); //YZ
		resultsList.add(evaluateSingleDirection(xCoord, yCoord, zCoord, ticTacToe, 0, 1, -1)); //-YZ

		//diagonals, not needed for 2-dimensional boards:
		resultsList.add(evaluateSingleDirection(xCoord, yCoord, zCoord, ticTacToe, 1, 1, 1)); //XYZ
		resultsList.add(evaluateSingleDirection(xCoord, yCoord, zCoord, ticTacToe, -1, 1, 1)); //-XYZ
		resultsList.add(evaluateSingleDirection(xCoord, yCoord, zCoord, ticTacToe, -1, -1, 1)); //-X-YZ
		resultsList.add(evaluateSingleDirection(xCoord, yCoord, zCoord, ticTacToe, 1, -1, 1)); //X-YZ

		return resultsList;
	}
	
	private static int getClusterEvaluation(int currentCounter,
			int otherSideCounter)
	{
		//a line with own points is valued by them only if there are no enemies in it;
		//a line without own points is valued by the enemy points
		if(currentCounter != 0)
		{
			// Lines holding both players count 0; e.g. own 1 and opponent 0 give 1, own 0 and
			// opponent 2 give 2, own 1 and opponent 1 give 0.
			return (otherSideCounter == 0) ? currentCounter : 0;
		}
		
		return otherSideCounter;
	}
	
	private static boolean isForkPossible(int currentCounter, int otherSideCounter,
			TicTacToe ticTacToe)
	{
		// On a 3x3 board: one piece of this side and none of the other side on the line.
		return (otherSideCounter == 0) && (currentCounter == ticTacToe.getBoardDimensionXY() - 2);
	}
	
	private static boolean isLineAlmostCompleted(int filledSoFar,
				TicTacToe logic)
	{
		return (filledSoFar == logic.getBoardDimensionXY() - 1);
	}
	
	private static PartialGridAnalyzerResult evaluateSingleDirection(int xCoord, int yCoord, int zCoord,
			TicTacToe ticTacToe, int xDir, int yDir, int zDir)
	{
		if((ticTacToe.getBoardDimensionZ() == 1) && (zDir != 0))
		{
			return null;
		}
		
		//whether this is a vector diagonal...
		int dirCounter = countBooleans(xDir != 0, yDir != 0, zDir != 0);
		
		byte[][][] gameBoard = ticTacToe.getGameBoard();
		
		int currXCoord = xCoord;
		int currYCoord = yCoord;
		int currZCoord = zCoord; //for 3D board ( = 0 for 2D board)
		
		int currCounter = 0;
		int otherSideCounter = 0;
		
		//to be returned list of coordinates of the positions along this direction
		List<TicTacToeMove> winningTicToeList = new ArrayList<TicTacToeMove>();
		
		//not to check start point
		for(int i = 0; i < ticTacToe.getBoardDimensionXY() - 1; i++)
		{
			currXCoord += xDir;
			currYCoord += yDir;
			currZCoord += zDir;
			
			//check for needed normalization:
			boolean normalizeX = ticTacToe.isNormalizationNeeded(currXCoord, ticTacToe.getBoardDimensionXY());
			boolean normalizeY = ticTacToe.isNormalizationNeeded(currYCoord, ticTacToe.getBoardDimensionXY());
			boolean normalizeZ = ticTacToe.isNormalizationNeeded(currZCoord, ticTacToe.getBoardDimensionXY());

			// The direction is kept only when no axis or every moving axis needs normalization at
			// the same step; a diagonal needing it on one axis but not another is not a board line
			// and gives null.
			int normalizationDirCounter = countBooleans(normalizeX, normalizeY, normalizeZ);
			
			//the code shouldn't try to go upwards-to-downwards, upside-for-one-dim-only, etc..:
			if((normalizationDirCounter > 0) && (normalizationDirCounter != dirCounter))
			{
				return null;
			}
			
			currXCoord = ticTacToe.normalize(currXCoord, ticTacToe.getBoardDimensionXY());
			currYCoord = ticTacToe.normalize(currYCoord, ticTacToe.getBoardDimensionXY());
			currZCoord = ticTacToe.normalize(currZCoord, ticTacToe.getBoardDimensionZ());
		
			//collect list of points away from start point
			winningTicToeList.add(new TicTacToeMove((byte)currXCoord, (byte)currYCoord, (byte)currZCoord));
			
			byte playerState = gameBoard[currXCoord][currYCoord][currZCoord];
			
			// Any non-zero value other than the current pattern counts as the opponent.
			if(playerState == ticTacToe.getCurrentPlayerPattern())
			{
				currCounter++;
			}
			else if(playerState != TicTacToe.EMPTY_SPACE)
			{
				otherSideCounter++;
			}
		}
		
		PartialGridAnalyzerResult result = new PartialGridAnalyzerResult(currCounter, otherSideCounter);
		
		result.setWinningRoute(winningTicToeList);
		
		return result;
	}

	private static int countBooleans(boolean... booleans)
	{
		int counter = 0;
		for(boolean oneBool : booleans)
		{
			if(oneBool)
			{
				counter++;
			}
		}

		return counter;
	}
	
}
