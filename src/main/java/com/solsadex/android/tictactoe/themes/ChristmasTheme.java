/*
 * Configures the Christmas theme for the shared base drawing: white grid lines with gray shading,
 * a black fallback fill, its own player images and click sound, and ten background images of which
 * the base picks one at random.
 */
package com.solsadex.android.tictactoe.themes;

import android.graphics.Color;

import com.solsadex.android.tictactoe.R;

public class ChristmasTheme extends AbstractTheme {

    public static final String NAME = "Christmas";

    /**
     * buttonId is kept only to be returned by getThemeButtonId, and NAME is what getName reports.
     */
    public ChristmasTheme(int buttonId) {
        themeButtonId = buttonId;
        themeName = NAME;
        clickSoundId = R.raw.sound_christmas;
        player1ImageId = R.drawable.christmas_player1;
        player2ImageId = R.drawable.christmas_player2;
        lineColorMain = Color.WHITE;
        lineColorSecondary = Color.GRAY;
        selectionColorMain = 0xFF3BC000;
        selectionColorSecondary = 0xFF267F00;
        backgroundColor = Color.BLACK;

        backgroundsIds = new int[] {
                R.drawable.background_christmas_1,
                R.drawable.background_christmas_2,
                R.drawable.background_christmas_3,
                R.drawable.background_christmas_4,
                R.drawable.background_christmas_5,
                R.drawable.background_christmas_6,
                R.drawable.background_christmas_7,
                R.drawable.background_christmas_8,
                R.drawable.background_christmas_9,
                R.drawable.background_christmas_10,
        };
    }


}
