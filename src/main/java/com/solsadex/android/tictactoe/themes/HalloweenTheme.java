/*
 * Configures the Halloween theme for the shared base drawing: red grid lines, its own shading and
 * selection colours, a black fallback fill, its own player images and click sound, and nine
 * backgrounds from which the base picks one at random.
 */
package com.solsadex.android.tictactoe.themes;

import android.graphics.Color;

import com.solsadex.android.tictactoe.R;

public class HalloweenTheme extends AbstractTheme {

    public static final String NAME = "Halloween";

    /**
     * All fields must be set here, before loadResources reads the image ids, colours and sound id.
     */
    public HalloweenTheme(int buttonId) {
        themeButtonId = buttonId;
        themeName = NAME;
        clickSoundId = R.raw.sound_halloween;
        player1ImageId = R.drawable.halloween_player1;
        player2ImageId = R.drawable.halloween_player2;
        lineColorMain = Color.RED;
        lineColorSecondary = 0xFF7F0000;
        selectionColorMain = 0xFF3BC000;
        selectionColorSecondary = 0xFF267F00;
        backgroundColor = Color.BLACK;

        backgroundsIds = new int[] {
                R.drawable.background_halloween_1,
                R.drawable.background_halloween_2,
                R.drawable.background_halloween_3,
                R.drawable.background_halloween_4,
                R.drawable.background_halloween_5,
                R.drawable.background_halloween_6,
                R.drawable.background_halloween_7,
                R.drawable.background_halloween_8,
                R.drawable.background_halloween_9,
        };
    }


}
