package com.solsadex.android.tictactoe.core;

/**
 * When a new piece is added on some place of the board,
 * the Player should check if this move results in a win
 * of the current player.
 * Bellow code will do a basic check for win of the current player.
 *
 */
public class CompleteGridAnalyzer 
{
	/**
	 * Returns true at the first full line of the current player's pattern; the board is indexed
	 * [x][y][z], and 3D boards must be cubic because XY bounds are also used on the z axis.
	 */
	public static boolean isGameWon(TicTacToe tictactoe)
	{
		boolean won = true;

		for(int z = 0; z < tictactoe.getBoardDimensionZ(); z++)
		{
			for(int y = 0; y < tictactoe.getBoardDimensionXY(); y++)
			{
				for(int x = 0; x < tictactoe.getBoardDimensionXY(); x++)
				{
					//check for rows on Xs (also for diagonals, properly filtered out by the other methods)
					if(x == 0)
					{
						// Restricting to x == 0 checks each (y, z) row once instead of once per
						// cell; y == 0 and z == 0 below do the same for the other axes.
						if(computeWinX(y, z, tictactoe))
						{
							return won;
						}
					}

					//check for rows on X-s and Y-s (also for lift and right diagonals,  
					//filtered out by both of the other two methods)
					if(y == 0)
					{
						if(computeWinY(x, z, tictactoe))
						{
							return won;
						}
					}
					
					//check for rows on Z-s (also for 3D diagonals, 
					//properly filtered out by both of the other two methods)
					if(z == 0)
					{
						//needed for 3D boards:
						if(computeWinZ(x, y, tictactoe))
						{
							return won;
						}
					}
				}
			}
		}
		
		//also check the 3D diagonals
		if( ! ((tictactoe.getBoardDimensionZ() > 1) && computeWinDiagonals(tictactoe)))
		{
			// The short-circuit skips the space diagonals on 2D boards, where Z is 1.
			won = false;
		}
		
		return won;
	}

	//check for full line in transposition X on one of the three axis
	private static boolean computeWinX(int y, int z, TicTacToe tictactoe)
	{
		boolean won = true;
		int counter = 0;
		int i;

		for(i = 0; i < tictactoe.getBoardDimensionXY(); i++)
		{
			if (tictactoe.getGameBoard()[i][y][z] == tictactoe.getCurrentPlayerPattern())
			{
				counter++;
			}
		}

		if(counter == tictactoe.getBoardDimensionXY())
		{
			return won;
		}
		else if(z == 0)
		{
			// On a 2D board this plane has no diagonals; the 2D diagonals are found by computeWinZ
			// on layer 0.
			if (tictactoe.getBoardDimensionZ() == 1)
			{
				return false;
			}
			
			//check for diagonals on this transposition
			counter = 0;
			int counter00 = 0; //count diagonals starting on the corner[0,0]
			
			for(i = 0; i < tictactoe.getBoardDimensionXY(); i++)
			{
				for(int j = 0; j < tictactoe.getBoardDimensionZ(); j++)
				{
					//count diagonals starting on the corner [0,0]
					if (tictactoe.getGameBoard()[i][j][j] == tictactoe.getCurrentPlayerPattern())
					{
						counter00++;
					}
					
					//count diagonals starting on the corner [0,1]
					if(tictactoe.getGameBoard()[i][tictactoe.getBoardDimensionXY() - j - 1][j] == tictactoe.getCurrentPlayerPattern())
					{
						counter++;
					}
				}
				
				// Counters are compared and reset per x plane, so pieces from different planes
				// never add up.
				if((counter == tictactoe.getBoardDimensionXY()) || (counter00 == tictactoe.getBoardDimensionXY()))
				{
					return won;
				}
				else
				{
					counter = 0;
					counter00 = 0;
				}
			}
		}
		
		return false;
	}

	//check for full line in transposition Y on one of the two horizontal axis
	private static boolean computeWinY(int x, int z, TicTacToe tictactoe)
	{
		boolean won = true;
		int counter = 0;
		int i;
		
		for(i = 0; i < tictactoe.getBoardDimensionXY(); i++)
		{
			if (tictactoe.getGameBoard()[x][i][z] == tictactoe.getCurrentPlayerPattern())
			{
				counter++;
			}
		}

		if(counter == tictactoe.getBoardDimensionXY())
		{
			return won;
		}
		else if(x == 0)
		{
			if (tictactoe.getBoardDimensionZ() == 1)
			{
				return false;
			}
			
			//check for diagonals on this transposition
			counter = 0;
			int counter00 = 0; //count diagonals starting on the corner[0,0]
			
			for(i = 0; i < tictactoe.getBoardDimensionXY(); i++)
			{
				for(int j = 0; j < tictactoe.getBoardDimensionZ(); j++)
				{
					//count diagonals starting on the corner [0,0]
					if (tictactoe.getGameBoard()[j][i][j] == tictactoe.getCurrentPlayerPattern())
					{
						counter00++;
					}
					
					//count diagonals starting on the corner [0,1]
					if (tictactoe.getGameBoard()[j][i][tictactoe.getBoardDimensionXY() - j - 1] == tictactoe.getCurrentPlayerPattern())
					{
						counter++;
					}
				}
				
				if((counter == tictactoe.getBoardDimensionXY()) || (counter00 == tictactoe.getBoardDimensionXY()))
				{
					return won;
				}
				else
				{
					counter = 0;
					counter00 = 0;
				}
			}
		}
		
		return false;
	}

	//check for full line in transposition Z (also on 3D board for the perpendicular axis) 
	//on one of the other two being equal to 0 (marking the plane)
	private static boolean computeWinZ(int x, int y, TicTacToe tictactoe)
	{
		boolean won = true;
		int counter = 0;
		int i;

		//count perpendicular (horizontal) lines:
		for(i = 0; i < tictactoe.getBoardDimensionZ(); i++)
		{
			if (tictactoe.getGameBoard()[x][y][i] == tictactoe.getCurrentPlayerPattern())
			{
				counter++;
			}
		}

		// The pillar count runs over Z but is compared with XY, so pillars only win on cubic
		// boards; with Z = 1 this never matches for XY > 1.
		if(counter == tictactoe.getBoardDimensionXY())
		{
			return won;
		}
		else if(y == 0)
		{
			//check for diagonals passing from this plane, on the same axis 
			counter = 0;
			// Diagonals of each z layer; with Z = 1 these are the ordinary 2D diagonals.
			int counter00 = 0; //count diagonals starting on the corner [0,0]
			
			for(i = 0; i < tictactoe.getBoardDimensionZ(); i++)
			{
				for(int j = 0; j < tictactoe.getBoardDimensionXY(); j++)
				{
					//count diagonals starting on the corner [0,0]
					if (tictactoe.getGameBoard()[j][j][i] == tictactoe.getCurrentPlayerPattern())
					{
						counter00++;
					}
					
					//count diagonals starting on the corner [0,1]
					if(tictactoe.getGameBoard()[j][tictactoe.getBoardDimensionXY() - j - 1][i] == tictactoe.getCurrentPlayerPattern())
					{
						counter++;
					}
				}
				
				if((counter == tictactoe.getBoardDimensionXY()) || (counter00 == tictactoe.getBoardDimensionXY()))
				{
					return won;
				}
				else
				{
					counter = 0;
					counter00 = 0;
				}
			}
		}
		
		return false;
	}

	//count 3D diagonals
	private static boolean computeWinDiagonals(TicTacToe tictactoe)
	{
		int counter1 = 0;
		int counter2 = 0;
		int counter3 = 0;
		int counter4 = 0;

		// Example on 3x3x3: counter2 visits (2,0,0), (1,1,1) and (0,2,2).
		for(int i = 0; i < tictactoe.getBoardDimensionZ(); i++)
		{
			//count diagonals starting on the corner [0,0,0]
			if(tictactoe.getGameBoard()[i][i][i] == tictactoe.getCurrentPlayerPattern())
			{
				counter1++;
			}

			//count diagonals starting on the corner [Xn,0,0]
			if(tictactoe.getGameBoard()[tictactoe.getBoardDimensionXY() - i - 1][i][i] == tictactoe.getCurrentPlayerPattern())
			{
				counter2++;
			}

			//count diagonals starting on the corner [0,Yn,0]
			if(tictactoe.getGameBoard()[i][tictactoe.getBoardDimensionXY() - i - 1][i] == tictactoe.getCurrentPlayerPattern())
			{
				counter3++;
			}

			//count diagonals starting on the corner [0,0,Zn]
			if(tictactoe.getGameBoard()[i][i][tictactoe.getBoardDimensionXY() - i - 1] == tictactoe.getCurrentPlayerPattern())
			{
				counter4++;
			}
		}
		
		return (counter1 == tictactoe.getBoardDimensionXY()) || 
		(counter2 == tictactoe.getBoardDimensionXY()) || 
		(counter3 == tictactoe.getBoardDimensionXY()) ||
		(counter4 == tictactoe.getBoardDimensionXY());
	}
	
}
