/*
 * Configures the Plain theme: white grid lines with gray shading, its own player images and click
 * sound, and no background images.
 */
package com.solsadex.android.tictactoe.themes;

import android.graphics.Color;

import com.solsadex.android.tictactoe.R;

public class PlainTheme extends AbstractTheme {

    public static final String NAME = "Plain";

    public PlainTheme(int buttonId) {
        themeButtonId = buttonId;
        themeName = NAME;
        clickSoundId = R.raw.sound_plain;
        player1ImageId = R.drawable.plain_player1;
        player2ImageId = R.drawable.plain_player2;
        lineColorMain = Color.WHITE;
        lineColorSecondary = Color.GRAY;
        selectionColorMain = 0xFF3BC000;
        selectionColorSecondary = 0xFF267F00;
        backgroundColor = Color.BLACK;

        // With no list, getRandomBackground returns null, so the board is always filled with
        // black.
        backgroundsIds = null;
    }


}
