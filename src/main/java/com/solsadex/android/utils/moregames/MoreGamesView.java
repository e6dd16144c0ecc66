/*
 * Shows a list of other apps, each with an image and a label, and opens the tapped app's market
 * page. The static factory pairs three parallel arrays by index and hands the images and labels to
 * the inherited list builder. This subclass decides which indexes are shown and what a tap does.
 * The id passed as ignoredId is hidden from the list. An optional listener hears about each link
 * before the market intent starts.
 */
package com.solsadex.android.utils.moregames;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.solsadex.android.utils.R;
import com.solsadex.android.utils.internal.DynamicImageListView;
import com.solsadex.android.utils.misc.InetUtils;
import com.solsadex.android.utils.misc.Utils;

import java.util.Arrays;
import java.util.List;

public class MoreGamesView extends DynamicImageListView {

    /**
     * Position i in this array, in CONTENT_LABELS and in CONTENT_IMAGES describes the same app, so
     * all three must keep the same length and order.
     */
    public static final String[] CONTENT_IDS = new String[]{"com.solsadex.android.spacesim", "com.solsadex.android.tictactoe", "com.solsadex.android.language", "maplabs.bobbin", "com.solsadex.android.codebreaker"};
    private static final Integer[] CONTENT_LABELS = new Integer[]{R.string.more_games_gravity_simulator, R.string.more_games_tictactoe_3d, R.string.more_games_language_assistant, R.string.more_games_bobbin_3d, R.string.more_games_code_breaker};
    private static final Integer[] CONTENT_IMAGES = new Integer[]{R.drawable.more_games_gravity_simulator, R.drawable.more_games_tictactoe_3d, R.drawable.more_games_language_assistant, R.drawable.more_games_bobbin3d, R.drawable.more_games_code_breaker};

    private Context context;
    private String ignoredId;
    private List<String> applicationIds;
    private MoreGamesActionListener listener;

    /**
     * Arrays.asList wraps the id array rather than copying it. Its positions must line up with the
     * image and label lists given to the list builder, because indexes from the list are looked up
     * here.
     */
    public MoreGamesView(Context context, String ignoredAppId, String[] allReferencedAppIds, MoreGamesActionListener listener) {
        this.context = context;
        this.ignoredId = ignoredAppId;
        this.listener = listener;
        this.applicationIds = Arrays.asList(allReferencedAppIds);
    }

    /**
     * Builds the list without a listener; a tap still opens the market page.
     */
    public static View getMoreGamesView(Context context, String ignoredId) {
        return getMoreGamesView(context, ignoredId, null);
    }

    /**
     * Creates a view over CONTENT_IDS and returns whatever the inherited getDynamicImageListView
     * builds from the header string and the image and label resources.
     */
    public static View getMoreGamesView(Context context, String ignoredId, MoreGamesActionListener listener) {
        MoreGamesView moreGamesView = new MoreGamesView(context, ignoredId, CONTENT_IDS, listener);
        List<Integer> imagesIds = Arrays.asList(CONTENT_IMAGES);
        List<Integer> labelIds = Arrays.asList(CONTENT_LABELS);
        return moreGamesView.getDynamicImageListView(context, R.string.more_games_header_message, imagesIds, labelIds);
    }

    @Override
    public boolean shouldDisplayIndex(int index) {
        // Hides null ids and the ignored id. When ignoredId is null, every non-null id is shown,
        // since equals(null) is false. The index must fall inside the id list, or List.get throws.
        String applicationId = applicationIds.get(index);
        return (applicationId != null && !applicationId.equals(ignoredId));
    }

    @Override
    public void executeAction(int index) {
        // A tap while offline only shows a short toast; neither the listener nor the market page
        // is reached.
        if (InetUtils.isDeviceOnline(context)) {
            String applicationId = applicationIds.get(index);
            if (applicationId != null) {
                // The listener runs first, with the same index the list passed in, before the
                // activity starts.
                if (listener != null) {
                    listener.gameLinkActivated(index, applicationId);
                }
                // open the application page in the market
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + applicationId));
                context.startActivity(intent);
            }
        } else {
            Utils.runAsyncTaskInUi(new Runnable() {
                public void run() {
                    Toast.makeText(MoreGamesView.this.context,
                        R.string.device_has_to_be_online, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
