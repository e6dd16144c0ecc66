/*
 * Checks the shopping cart view built by ShoppingCartView.getShoppingCartView. The view is built
 * from parallel arrays indexed by item: an image for items not owned, an image for owned items, a
 * text resource and an item id. Ownership is seeded through IabHelper.setOwnedItemsForTest, and
 * the main menu activity serves as the BillingActivity. The test checks which image each row
 * shows, the header and row texts, and what a tap does. An owned item answers with a toast, while
 * an unowned one starts a purchase without a toast.
 */
package com.solsadex.android.utils.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solsadex.android.tictactoe.MainMenuActivity;
import com.solsadex.android.utils.R;
import com.solsadex.android.utils.billing.googleutils.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartViewTest {

    @After
    public void ownNothing() {
        // Calling it with no items leaves nothing owned, so later tests do not see "space" as
        // bought.
        IabHelper.setOwnedItemsForTest();
    }

    @Test
    public void rowsShowWhatIsOwnedAndATapBuys() {
        // AsyncTask work runs inline on the calling thread, so background billing steps finish
        // before the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        IabHelper.setOwnedItemsForTest("space");
        BillingActivity shop = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Runs whatever the activity posted to the main looper during setup.
        shadowOf(Looper.getMainLooper()).idle();

        View cart = ShoppingCartView.getShoppingCartView(shop, R.string.app_name,
                new Integer[] {R.drawable.more_games_bobbin3d, R.drawable.more_games_code_breaker},
                new Integer[] {R.drawable.more_games_tictactoe_3d, R.drawable.more_games_gravity_simulator},
                new Integer[] {R.string.more_games_bobbin_3d, R.string.more_games_code_breaker},
                new String[] {"space", "nature"});
        ViewGroup rows = (ViewGroup) cart.findViewById(R.id.more_games_layout);
        // One row for each of the two item ids.
        assertEquals(2, rows.getChildCount());
        assertEquals(shop.getString(R.string.app_name), ((TextView) cart.findViewById(R.id.more_games_header)).getText().toString());
        ImageButton owned = (ImageButton) rows.getChildAt(0).findViewById(R.id.more_games_button);
        ImageButton notOwned = (ImageButton) rows.getChildAt(1).findViewById(R.id.more_games_button);
        // "space" is owned, so row 0 shows the image from the second array.
        assertEquals(R.drawable.more_games_tictactoe_3d, shadowOf(owned.getDrawable()).getCreatedFromResId());
        // "nature" is not owned, so row 1 shows the image from the first array.
        assertEquals(R.drawable.more_games_code_breaker, shadowOf(notOwned.getDrawable()).getCreatedFromResId());
        assertEquals(shop.getString(R.string.more_games_code_breaker),
                ((TextView) rows.getChildAt(1).findViewById(R.id.more_games_text)).getText().toString());

        notOwned.performClick();
        // The click's posted work runs before the toast is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the purchase flow starts, no toast", ShadowToast.getLatestToast());
        owned.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shop.getString(R.string.market_item_already_purchased), ShadowToast.getTextOfLatestToast());
    }
}
