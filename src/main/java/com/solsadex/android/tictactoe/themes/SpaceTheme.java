/*
 * Configures the Space theme for the shared base drawing with its own line and selection colours,
 * player images and click sound, a black fallback fill and eight backgrounds for the random pick.
 */
package com.solsadex.android.tictactoe.themes;

import android.graphics.Color;

import com.solsadex.android.tictactoe.R;

public class SpaceTheme extends AbstractTheme {

    public static final String NAME = "Space";

    public SpaceTheme(int buttonId) {
        themeButtonId = buttonId;
        themeName = NAME;
        clickSoundId = R.raw.sound_space;
        player1ImageId = R.drawable.space_player1;
        player2ImageId = R.drawable.space_player2;
        lineColorMain = 0xFF009BFF;
        lineColorSecondary = 0xFF005DFF;
        selectionColorMain = 0xFF3BC000;
        selectionColorSecondary = 0xFF267F00;
        backgroundColor = Color.BLACK;

        // Eight entries, so the random index runs from 0 to 7.
        backgroundsIds = new int[] {
                R.drawable.background_space_1,
                R.drawable.background_space_2,
                R.drawable.background_space_3,
                R.drawable.background_space_4,
                R.drawable.background_space_5,
                R.drawable.background_space_6,
                R.drawable.background_space_7,
                R.drawable.background_space_8,
        };
    }


}
