/*
 * Configures the Nature theme for the shared base drawing with its own line and selection colours,
 * player images and click sound, a black fallback fill and ten backgrounds from which one is
 * picked at random on load.
 */
package com.solsadex.android.tictactoe.themes;

import android.graphics.Color;

import com.solsadex.android.tictactoe.R;

public class NatureTheme extends AbstractTheme {

    public static final String NAME = "Nature";

    public NatureTheme(int buttonId) {
        themeButtonId = buttonId;
        themeName = NAME;
        clickSoundId = R.raw.sound_nature;
        player1ImageId = R.drawable.nature_player1;
        player2ImageId = R.drawable.nature_player2;
        lineColorMain = 0xFFC17313;
        lineColorSecondary = 0xFF89510D;
        selectionColorMain = 0xFF3BC000;
        selectionColorSecondary = 0xFF267F00;
        backgroundColor = Color.BLACK;

        // Ten entries, so the base picks an index from 0 to 9; adding an id here adds it to the
        // random choice.
        backgroundsIds = new int[] {
                R.drawable.background_nature_1,
                R.drawable.background_nature_2,
                R.drawable.background_nature_3,
                R.drawable.background_nature_4,
                R.drawable.background_nature_5,
                R.drawable.background_nature_6,
                R.drawable.background_nature_7,
                R.drawable.background_nature_8,
                R.drawable.background_nature_9,
                R.drawable.background_nature_10,
        };
    }


}
