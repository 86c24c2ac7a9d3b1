/*
 * Static state shared across the game's activities: the best score and a session mode.
 */
package com.norvino.mdev;

public class Game {

	// The best score, kept in step with the stored "highScore" by Simon.
	public static int _Highscore;

	private static int mGamePlaySessionMode;

	public static void setGamePlaySessionMode(int mode) {
		mGamePlaySessionMode = mode;
	}
}
