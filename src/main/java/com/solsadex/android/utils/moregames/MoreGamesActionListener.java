/*
 * Callback that MoreGamesView calls before it opens a game's market page.
 */
package com.solsadex.android.utils.moregames;

public interface MoreGamesActionListener {
    void gameLinkActivated(int linkId, String applicationId);
}
