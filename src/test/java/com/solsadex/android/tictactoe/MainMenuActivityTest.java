/*
 * Tests the main menu under Robolectric, mostly through AppDriver: each test builds a menu, clicks
 * its views, and checks radio buttons, theme icons, dialogs, toasts, started intents and sounds
 * played. Preferences written by one AppDriver are read back by the next, which is how chosen
 * options, unlocked themes and the start counter are followed across launches. Owned store items
 * are set with IabHelper.setOwnedItemsForTest before a menu is built, so a test that needs an
 * owner sets them and then builds a second AppDriver; they are cleared after each test.
 */
package com.solsadex.android.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solsadex.android.utils.billing.googleutils.IabHelper;
import com.solsadex.android.utils.rating.RatingDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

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

    private static final String PACKAGE = "com.solsadex.android.tictactoe";

    @Before
    public void runUiTasksInline() {
        // Runs AsyncTask work on the calling thread, so any task that the code under test starts
        // has finished when a click or idle() returns, and its results can be asserted at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void ownNothing() {
        // Called with no items, this empties the owned-item list, so a purchase set by one test
        // does not carry into the next one.
        IabHelper.setOwnedItemsForTest();
    }

    /**
     * Casts to RadioButton, so the id must name a radio button or the cast throws.
     */
    private static boolean checked(Activity activity, int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from; locked and owned
     * themes are told apart by comparing it with the _not_purchased drawables.
     */
    private static int icon(Activity activity, int imageId) {
        return shadowOf(((ImageView) activity.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    /**
     * May be null when no dialog was made in this test; a dialog already dismissed still counts,
     * so callers check isShowing or compare identity.
     */
    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void launcherOpensMainMenuWithItsViews() {
        // The launcher is resolved from the manifest and must name MainMenuActivity before the
        // menu is built from that same intent and every listed view is looked up.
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

    @Test
    public void choicesAreKeptAcrossPauseAndResume() {
        // Selects 4x4x4, hard, computer first, sound off and the space theme; the difficulty group
        // is visible because a mode against the computer is chosen.
        AppDriver app = new AppDriver().click(R.id.game_size_4x4x4, R.id.difficulty_hard,
                R.id.player_vs_android_android_first, R.id.sound_disabled, R.id.theme_space);
        assertEquals(View.VISIBLE, app.menu.findViewById(R.id.difficulty_group).getVisibility());
        // Destroying the first menu leaves the second AppDriver only what was stored to read the
        // choices from.
        app.menuController.pause().stop().destroy();

        MainMenuActivity menu = new AppDriver().menu;
        assertTrue(checked(menu, R.id.game_size_4x4x4));
        assertTrue(checked(menu, R.id.difficulty_hard));
        assertTrue(checked(menu, R.id.player_vs_android_android_first));
        assertTrue(checked(menu, R.id.sound_disabled));
        // Space is not owned here, so on reload the stored theme falls back to plain while the
        // other four choices come back as clicked.
        assertTrue("a locked theme falls back to plain", checked(menu, R.id.theme_plain));
        assertFalse(checked(menu, R.id.theme_space));

        // Difficulty is hidden for two players and shown again for either mode against the
        // computer.
        menu.findViewById(R.id.player_vs_player).performClick();
        assertEquals(View.GONE, menu.findViewById(R.id.difficulty_group).getVisibility());
        menu.findViewById(R.id.player_vs_android_player_first).performClick();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.difficulty_group).getVisibility());
    }

    @Test
    public void rulesButtonShowsTheRules() {
        AppDriver app = new AppDriver().click(R.id.button_rules);
        AlertDialog rules = latestDialog();
        assertTrue(rules.isShowing());
        // The dialog body must equal the rules_text string and its neutral button must read Close.
        assertEquals(app.menu.getString(R.string.rules_text), String.valueOf(shadowOf(rules).getMessage()));
        assertEquals("Close", rules.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void moreGamesListsTheOtherGamesAndOpensTheirStorePage() {
        // The more-games dialog holds four entries and none of them is this game itself.
        AppDriver app = new AppDriver().click(R.id.button_more);
        ViewGroup list = (ViewGroup) latestDialog().findViewById(R.id.more_games_layout);
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.more_games_text);
            assertFalse(label.getText().toString().equals(app.menu.getString(R.string.more_games_tictactoe_3d)));
        }
        // The first entry's button opens a market: link to its package while the device is online.
        list.getChildAt(0).findViewById(R.id.more_games_button).performClick();
        assertEquals("market://details?id=com.solsadex.android.spacesim",
                shadowOf(app.menu).getNextStartedActivity().getDataString());

        // Offline, a button starts no activity and shows the device_has_to_be_online toast
        // instead; idle() lets the toast be posted first.
        AppDriver.goOffline(app.menu);
        list.getChildAt(1).findViewById(R.id.more_games_button).performClick();
        AppDriver.idle();
        assertNull(shadowOf(app.menu).getNextStartedActivity());
        assertEquals(app.menu.getString(R.string.device_has_to_be_online), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedThemesAreOfferedForSaleAndOwnedOnesAreUsed() {
        AppDriver app = new AppDriver();
        // With nothing owned, tapping space starts the purchase flow instead of selecting it: no
        // toast shows, the icon stays locked, and the game starts with Plain.
        assertEquals(R.drawable.menu_theme_space_not_purchased, icon(app.menu, R.id.theme_space_image));
        app.click(R.id.theme_space);
        assertNull("the purchase flow starts, no toast", ShadowToast.getLatestToast());
        assertEquals(R.drawable.menu_theme_space_not_purchased, icon(app.menu, R.id.theme_space_image));
        assertEquals("Plain", app.start().getThemeName());

        // Owning the space item unlocks only that theme: its icon changes while nature keeps its
        // locked icon.
        IabHelper.setOwnedItemsForTest("com.solsadex.android.tictactoe.theme_space");
        AppDriver owner = new AppDriver();
        assertEquals(R.drawable.menu_theme_space, icon(owner.menu, R.id.theme_space_image));
        assertEquals(R.drawable.menu_theme_nature_not_purchased, icon(owner.menu, R.id.theme_nature_image));
        owner.click(R.id.theme_space);
        assertEquals("Space", owner.start().getThemeName());
    }

    @Test
    public void afterRatingOneLockedThemeCanBeUnlocked() {
        AppDriver app = new AppDriver();
        // Recording the rating action opens a one-time unlock offer; Christmas is left out of it
        // and goes to purchase like any unowned theme.
        RatingDialog.executeRatingAction(app.menu, PACKAGE);
        app.click(R.id.theme_christmas);
        assertNull("Christmas goes to purchase, no unlock is offered", latestDialog());
        assertNull("the purchase flow starts, no toast", ShadowToast.getLatestToast());
        app.click(R.id.theme_nature);
        // Tapping nature shows the unlock offer; accepting it swaps nature's icon to the unlocked
        // one.
        AlertDialog offer = latestDialog();
        assertEquals(app.menu.getString(R.string.dialog_unlock_theme_after_rating_message),
                String.valueOf(shadowOf(offer).getMessage()));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(R.drawable.menu_theme_nature, icon(app.menu, R.id.theme_nature_image));

        // Once one theme has been unlocked, tapping space raises no new offer, so the latest
        // dialog is still the accepted one.
        app.click(R.id.theme_space);
        assertTrue("only one theme opens this way", offer == latestDialog());
        app.click(R.id.theme_nature);
        assertEquals("Nature", app.start().getThemeName());
    }

    @Test
    public void themeUnlockChecksPlainPurchaseChristmasFlagThenRating() {
        AppDriver app = new AppDriver();
        Activity menu = app.menu;
        assertEquals(R.drawable.menu_theme_christmas_not_purchased, icon(menu, R.id.theme_christmas_image));
        // Writes the menu's own preferences and then pauses and resumes so the menu reads them
        // again; storing Christmas as the rating unlock leaves it locked.
        menu.getPreferences(Context.MODE_PRIVATE).edit()
                .putInt("THEME_UNLOCKED_AFTER_RATING", R.id.theme_christmas).commit();
        app.menuController.pause().resume();
        assertEquals("Christmas never opens by rating", R.drawable.menu_theme_christmas_not_purchased,
                icon(menu, R.id.theme_christmas_image));
        // Only the separate THEME_CHRISTMAS_UNLOCKED flag opens Christmas; halloween opens as the
        // rating choice, while underwater, neither owned nor chosen, stays locked.
        menu.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("THEME_CHRISTMAS_UNLOCKED", true)
                .putInt("THEME_UNLOCKED_AFTER_RATING", R.id.theme_halloween).commit();
        app.menuController.pause().resume();
        assertEquals(R.drawable.menu_theme_christmas, icon(menu, R.id.theme_christmas_image));
        assertEquals(R.drawable.menu_theme_halloween, icon(menu, R.id.theme_halloween_image));
        assertEquals(R.drawable.menu_theme_underwater_not_purchased, icon(menu, R.id.theme_underwater_image));
    }

    @Test
    public void hideAdsBuysNoAdsAndDisappearsOnceOwned() {
        // Online, the click starts the purchase flow without a toast, and the button stays visible
        // until the item is owned.
        AppDriver app = new AppDriver().click(R.id.button_hide_ads);
        assertNull("the purchase flow starts, no toast", ShadowToast.getLatestToast());
        assertEquals(View.VISIBLE, app.menu.findViewById(R.id.button_hide_ads).getVisibility());

        AppDriver.goOffline(app.menu);
        app.click(R.id.button_hide_ads);
        assertEquals(app.menu.getString(R.string.device_has_to_be_online), ShadowToast.getTextOfLatestToast());

        // Owning no_ads hides the button on the next menu that is built.
        IabHelper.setOwnedItemsForTest("com.solsadex.android.tictactoe.no_ads");
        AppDriver owner = new AppDriver();
        assertEquals(View.GONE, owner.menu.findViewById(R.id.button_hide_ads).getVisibility());
    }

    @Test
    public void purchaseToastsFollowTheirPaths() {
        String noAds = "com.solsadex.android.tictactoe.no_ads";
        // A menu that is only created, not started or resumed, has no billing set up yet, so the
        // purchase call returns false and shows market_not_connected_to_market.
        ActivityController<MainMenuActivity> early = Robolectric.buildActivity(MainMenuActivity.class).create();
        assertFalse("billing not set up yet", early.get().executeGenericPurchaseAction(noAds));
        AppDriver.idle();
        assertEquals(early.get().getString(R.string.market_not_connected_to_market), ShadowToast.getTextOfLatestToast());

        // Asking to buy an item already owned returns false and shows
        // market_item_already_purchased.
        IabHelper.setOwnedItemsForTest(noAds);
        MainMenuActivity owner = new AppDriver().menu;
        assertFalse(owner.executeGenericPurchaseAction(noAds));
        AppDriver.idle();
        assertEquals(owner.getString(R.string.market_item_already_purchased), ShadowToast.getTextOfLatestToast());

        // With nothing owned, the flow starts and the call returns true, yet the item stays
        // unpurchased because no payment completes.
        IabHelper.setOwnedItemsForTest();
        MainMenuActivity buyer = new AppDriver().menu;
        assertTrue(buyer.executeGenericPurchaseAction(noAds));
        AppDriver.idle();
        assertFalse("unpaid", buyer.isItemPurchased(noAds));
    }

    @Test
    public void menuChoicesSoundOnlyUntilSoundIsOff() throws Exception {
        // Menu clicks play sound_menu while sound is on; the record is cleared after sound is
        // turned off, so only the later clicks are checked.
        AppDriver app = new AppDriver().click(R.id.game_size_3x3, R.id.player_vs_player, R.id.theme_plain);
        assertTrue(shadowOf(AppDriver.soundPool()).wasResourcePlayed(R.raw.sound_menu));
        app.click(R.id.sound_disabled);
        shadowOf(AppDriver.soundPool()).clearPlayed();
        app.click(R.id.game_size_4x4x4, R.id.player_vs_android_player_first, R.id.theme_plain);
        assertFalse(shadowOf(AppDriver.soundPool()).wasResourcePlayed(R.raw.sound_menu));
    }

    /** Starts the app as a new process does and tells whether the rating dialog showed. */
    private static AlertDialog startAppShowsRating(AlertDialog before) {
        ((TicTacToeApplication) RuntimeEnvironment.getApplication()).setJustCreated(true);
        // setJustCreated(true) above makes this menu behave as on a new process start, which the
        // rating check depends on.
        new AppDriver();
        AlertDialog latest = latestDialog();
        // A dialog counts only if it differs from the one passed in and is still showing; null is
        // returned otherwise.
        return latest != before && latest != null && latest.isShowing() ? latest : null;
    }

    @Test
    public void ratingIsAskedFromTheSixthStartUntilTaken() {
        // Starts one to five show nothing; the sixth start shows the rating dialog.
        for (int start = 1; start <= 5; start++) {
            assertNull("start " + start, startAppShowsRating(null));
        }
        AlertDialog rating = startAppShowsRating(null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tictactoe_rating_dialog_message),
                String.valueOf(shadowOf(rating).getMessage()));
        // Cancel starts the count again: the next start shows nothing, starts two to five pass
        // without checks, and the dialog returns on the sixth.
        rating.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertNull("cancel counts again from zero", startAppShowsRating(rating));

        for (int start = 2; start <= 5; start++) {
            startAppShowsRating(rating);
        }
        rating = startAppShowsRating(rating);
        assertNotNull(rating);
        // Accepting opens this package's market page and is remembered, so six more starts show no
        // dialog.
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals("market://details?id=" + PACKAGE,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        for (int start = 1; start <= 6; start++) {
            assertNull("remembered", startAppShowsRating(rating));
        }
    }

    @Test
    public void ratingCounterStopsAtItsMarkerAndWaitsWhileOffline() {
        // A first menu leaves the counter at 1; with the counter forced to 5 while offline,
        // displayDialogIfNeeded returns false and the counter stays at 5.
        MainMenuActivity menu = new AppDriver().menu;
        assertEquals(1, RatingDialog.getRatingsDialogCounter(menu));
        AppDriver.goOffline(menu);
        menu.getPreferences(Context.MODE_PRIVATE).edit().putInt("NUMBER_OF_APPLICATION_STARTS_ID", 5).commit();
        assertFalse(RatingDialog.displayDialogIfNeeded(menu, PACKAGE, null));
        assertEquals(5, RatingDialog.getRatingsDialogCounter(menu));

        // After the rating action the call still returns false and the counter reads -5, the
        // stored 5 negated.
        RatingDialog.executeRatingAction(menu, PACKAGE);
        assertTrue(RatingDialog.isRatingActionAlreadyTriggered(menu));
        assertFalse(RatingDialog.displayDialogIfNeeded(menu, PACKAGE, null));
        assertEquals(-5, RatingDialog.getRatingsDialogCounter(menu));
    }
}
