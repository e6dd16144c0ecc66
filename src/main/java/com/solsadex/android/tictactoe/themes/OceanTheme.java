/*
 * Configures the Ocean theme for the shared base drawing with its own line and selection colours,
 * its underwater player images and click sound, a black fallback fill and nine backgrounds for the
 * random pick.
 */
package com.solsadex.android.tictactoe.themes;

import android.graphics.Color;

import com.solsadex.android.tictactoe.R;

public class OceanTheme extends AbstractTheme {

    public static final String NAME = "Ocean";

    public OceanTheme(int buttonId) {
        themeButtonId = buttonId;
        themeName = NAME;
        // Resource ids are only stored here; nothing is decoded or played until loadResources
        // runs.
        clickSoundId = R.raw.sound_ocean;
        player1ImageId = R.drawable.underwater_player1;
        player2ImageId = R.drawable.underwater_player2;
        lineColorMain = 0xFFFF6A00;
        lineColorSecondary = 0xFF7F3300;
        selectionColorMain = 0xFF3BC000;
        selectionColorSecondary = 0xFF267F00;
        backgroundColor = Color.BLACK;

        backgroundsIds = new int[] {
                R.drawable.background_underwater_1,
                R.drawable.background_underwater_2,
                R.drawable.background_underwater_3,
                R.drawable.background_underwater_4,
                R.drawable.background_underwater_5,
                R.drawable.background_underwater_6,
                R.drawable.background_underwater_7,
                R.drawable.background_underwater_8,
                R.drawable.background_underwater_9,
        };
    }


}
