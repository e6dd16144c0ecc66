package com.solsadex.android.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    @Test
    public void launcherOpensMainMenuWithItsViews() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage("com.solsadex.android.tictactoe");
        assertNotNull(launch);
        assertEquals(MainMenuActivity.class.getName(), launch.getComponent().getClassName());

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
        int[] ids = {R.id.main_layout, R.id.players_group, R.id.game_size_group, R.id.difficulty_group,
                R.id.sound_group, R.id.theme_group_1, R.id.theme_group_2, R.id.theme_plain_image,
                R.id.theme_underwater_image, R.id.button_start, R.id.button_rules, R.id.button_more,
                R.id.button_hide_ads};
        for (int id : ids) {
            assertNotNull(menu.findViewById(id));
        }
    }
}
