package com.solsadex.android.tictactoe.core;

import com.solsadex.android.tictactoe.basic.GameBasics;
import com.solsadex.android.tictactoe.ui.TicTacToeConstants;

import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The game engine - holds the state of the game board and the defines the basic rules of the game, such as:
 * 1. How to initialize the state of the game board.
 * 2. What to do when a move is received from the human player(or computer player).
 */
public class TicTacToe extends GameBasics{

	//Name of the human player
	public final static String HUMAN_PLAYER_NAME  = ":-PLAYER-:";

	//Supported board sizes
	public final static byte MODE_3x3 = 1;
	public final static byte MODE_3x3x3 = 2;
	public static final byte MODE_4x4x4 = 3;

	//The pattern used to draw the player moves
	public static final byte PLAYER1_PATTERN = 1;
	public static final byte PLAYER2_PATTERN = 2;
	public static final byte EMPTY_SPACE = 0;

	/**
	 * Board edge lengths, set once by the constructor from the board mode. A flat 3x3 board uses a
	 * depth of 1, so one three-index array serves every mode.
	 */
	private int dimensionXY = 0;
	private int dimensionZ = 0;
	/**
	 * Indexed [x][y][z] and null until start() allocates it. Each cell holds EMPTY_SPACE or one of
	 * the player patterns.
	 */
	private byte [][][] game_moves = null;
	private int difficulty = 0;
	private List<TicTacToeMove> winningPath = null;

	/**
	 * Any board mode other than the three MODE_ constants is rejected. Difficulty is stored
	 * unchecked; only the value 3 changes move selection.
	 */
	public TicTacToe(int mode, byte game_mode, String hplayer, String player2, int difficulty) throws IllegalArgumentException {
		super(game_mode, hplayer, player2);
		this.difficulty = difficulty;

		switch (mode) {
			case MODE_3x3:
				dimensionXY = 3;
				dimensionZ = 1;
				break;
			case MODE_3x3x3:
				dimensionXY = 3;
				dimensionZ = 3;
				break;
			case MODE_4x4x4:
				dimensionXY = 4;
				dimensionZ = 4;
				break;
			default: throw new IllegalArgumentException("Only modes 3x3, 3x3x3 and 4x4x4 supported");
		}
	}

    /**
     * Modifies the state of the current game board based on a new move.
     *
     * No synchronization is done here. Do not call the same methods from different threads.
     *
     * @param move The player move object.
     * @throws IllegalArgumentException If invalid coordinates specified for the move.
     */
    public void newMove(TicTacToeMove move) throws IllegalArgumentException {
        if (!isStarted()) {
            throw new IllegalArgumentException("The game is not started yet");
        }

        String player = move.getPlayer();

        //Calculate out which round this is
        if (gameMode == PLAY_MODE_SOLO) {
            move.setTurn(turn + 1);
        } else {
            move.setTurn(getTurnInMultiMode());
        }

        // Bounds are checked before the occupancy lookup below, so a bad coordinate raises
        // IllegalArgumentException rather than ArrayIndexOutOfBoundsException.
        if (move.getXCoord() < 0 || move.getXCoord() > dimensionXY - 1 ||
                move.getYCoord() < 0 || move.getYCoord() > dimensionXY - 1 ||
                move.getZCoord() < 0 || move.getZCoord() > dimensionZ - 1) {
            throw new IllegalArgumentException("Illegal move: x: " + move.getXCoord() + ", y: " + move.getYCoord()
                    + ", z: " + move.getZCoord());
        }

        if (game_moves[move.getXCoord()][move.getYCoord()][move.getZCoord()] != TicTacToe.EMPTY_SPACE) {
            throw new IllegalArgumentException("Place already taken: x: " + move.getXCoord() + ", y: " + move.getYCoord()
                    + ", z: " + move.getZCoord());
        }

        if (!isOnTurn(player)) {
            throw new IllegalArgumentException("Player not on turn: " + player);
        }

        //Distribute new state of game to the players
        game_moves[move.getXCoord()][move.getYCoord()][move.getZCoord()] = (byte) getCurrentPlayerPattern();
        sendMoveToUI(move);

        //Check if we won or lost
        PartialGridAnalyzerResult winningDirection =
                PartialGridAnalyzer.getWinningDirectionIfAny(
                        move, this);
        // A win takes priority over a full board. Without a win, the game is a draw when turn + 1
        // equals the cell count, e.g. 4 * 4 * 4 = 64.
        if (winningDirection != null) {
            winningPath = winningDirection.getWinningRoute();
            gameOver(player);
        } else if (turn + 1 == dimensionXY * dimensionXY * dimensionZ) {
            //The game board is filled, but no winner or loser. Match is draw
            gameOver(null);
        } else {
            // nextTurn() runs first so the computer finds itself on turn. Its move re-enters
            // newMove(), and the recursion stops once the human is on turn again.
            nextTurn();
            performComputerMove();
        }
    }

    /**
     * Acts only when the game is started, gameMode equals PLAY_MODE_VS_ANDROID, a computer plays
     * and it is on turn. A null move (no empty cell) is skipped.
     */
    public void performComputerMove() {
		if (isStarted() && gameMode == PLAY_MODE_VS_ANDROID
				&& isComputerPlaying() && getComp().equals(getPlayerOnTurn())) {
			TicTacToeMove compMove;
			compMove = generateComputerNextBest();
			if (compMove != null) {
				compMove.setPlayer(getComp());
				newMove(compMove);
			}
		}
	}

	/**
	 * Visits every cell once from a random start and returns the first move graded
	 * WIN_GRADE_PRIO_1. Otherwise it returns the highest grade, with ties going to the first
	 * visited. Returns null when no cell is empty.
	 */
	private TicTacToeMove generateComputerNextBest() {

		int moveStrength = Integer.MIN_VALUE;
        TicTacToeMove highestIQMove = null;
		Set<TicTacToeMove> candidateMoves = new HashSet<TicTacToeMove>();

		int x = (int)(Math.random() * dimensionXY);
		int y = (int)(Math.random() * dimensionXY);
		int z = (int)(Math.random() * dimensionZ);

		for (int i=0; i<dimensionXY; i++) {
			for (int j=0; j<dimensionXY; j++) {
				for (int k=0; k<dimensionZ; k++) {

					//Take this opportunity to randomize the evaluation order
					x = normalize(x, dimensionXY);
					y = normalize(y, dimensionXY);
					z = normalize(z, dimensionZ);

					if (game_moves[x][y][z] == TicTacToe.EMPTY_SPACE) {
                        //Grade the move
                        TicTacToeMove newMove = PartialGridAnalyzer.evaluateMove(x, y, z, this);
						int currValue = newMove.getMoveGrade();

						//If this move is a winner, we play it. No further evaluation performed
						if (currValue == TicTacToeConstants.WIN_GRADE_PRIO_1) {
                            return newMove;
                        } else {
							//Add candidate to consideration depending on the score
							candidateMoves.add(newMove);
							if (currValue > moveStrength) {
								moveStrength = currValue;
                                highestIQMove = newMove;
                            }
						}
					}
					z++;
				}
				y++;
			}
			x++;
		}

		//EXPERT level; a move that blocks the enemy's win is kept
		if (getDifficulty() == DIFFICULTY_HARD && moveStrength < TicTacToeConstants.WIN_GRADE_PRIO_2) {
			//Build a list of all fork candidates. If there are more than one - must picket the play
			//that will create almost winning move with a stronger merit
			boolean exist = false;
			boolean duplicate = false;
			Set<TicTacToeMove> forkCandidates = new HashSet<TicTacToeMove>();
			for (TicTacToeMove tempMove : candidateMoves) {
				if (tempMove.isBlockingEnemyFork()) {
					forkCandidates.add(tempMove);
					if (exist) {
						duplicate = true;
					} else {
						exist = true;
					}
				}
			}
			if (duplicate) {
				//If there is a more meritable move regarding the almost winning path - choose it
				moveStrength = Integer.MIN_VALUE;
				for (TicTacToeMove tempMove : candidateMoves) {
					TicTacToeMove finalMove = tempMove.getFinalMoveForAlmostWin();
					if (tempMove.isAlmostWin() && finalMove != null && !forkCandidates.contains(finalMove)
						&& tempMove.getMoveGrade() > moveStrength) {
						moveStrength = tempMove.getMoveGrade();
						highestIQMove = tempMove;
					}
				}
			}
		}

		return highestIQMove;
	}

	/**
	 * Only out-of-range values change. Indices at or above maxValue become 0 and negatives become
	 * maxValue - 1, e.g. normalize(4, 4) = 0 and normalize(-1, 4) = 3.
	 */
	public int normalize(int index, int maxValue) {
		if (isNormalizationNeeded(index, maxValue)) {
			if (index >= maxValue) index = 0;
			else index = maxValue - 1;
		}
		return index;
	}
	public boolean isNormalizationNeeded(int index, int maxValue) {
		return index >= maxValue || index < 0;
	}

	@Override
	public void start() {
		// The new array is zero-filled, so every cell starts as EMPTY_SPACE. Each start discards
		// the previous board.
		int[] boardDimensions = new int[] {dimensionXY, dimensionXY, dimensionZ};
		game_moves = (byte[][][]) Array.newInstance(byte.class, boardDimensions);

		if (winningPath!=null) {
			winningPath.clear();
		}

		// Must run before performComputerMove(), which does nothing unless the game is started.
		super.start();

		//If the computer is the first player, play instantly
		if (COMPUTER_PLAYER_NAME.equals(player1)) {
			performComputerMove();
		}
	}

	public int getBoardDimensionXY() {
		return dimensionXY;
	}
	public int getBoardDimensionZ() { return dimensionZ; }
	/**
	 * Returns EMPTY_SPACE when the player on turn matches neither name.
	 */
	public int getCurrentPlayerPattern() {
		if (player1.equals(getPlayerOnTurn())) {
			return PLAYER1_PATTERN;
		} else if (player2.equals(getPlayerOnTurn())) {
			return PLAYER2_PATTERN;
		}
		return TicTacToe.EMPTY_SPACE;
	}
	/**
	 * Returns the live array, so callers writing to it change the game state.
	 */
	public byte[][][] getGameBoard() {
		return game_moves;
	}
	public int getDifficulty() {
		return difficulty;
	}
	public List<TicTacToeMove> getWinningPath() {
		return winningPath;
	}

}
