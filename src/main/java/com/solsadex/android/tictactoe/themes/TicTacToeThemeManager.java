/*
 * Keeps one shared instance that builds the six themes once, holds them in a fixed order and
 * tracks which one is active. The static lookups map a theme's R.id to its display name or to its
 * purchase product id. setActiveTheme swaps themes by releasing the old theme's resources and
 * rescaling the new one to the current board scale. loadResources and releaseResources pass
 * through to the active theme and do nothing while no theme is active.
 */
package com.solsadex.android.tictactoe.themes;

import android.app.Activity;
import android.view.View;

import com.solsadex.android.tictactoe.R;
import com.solsadex.android.tictactoe.ui.TicTacToeConstants;

import java.util.ArrayList;
import java.util.List;

public class TicTacToeThemeManager {
    /**
     * Created by the first getInstance call and never reset afterwards.
     */
    private static TicTacToeThemeManager instance = null;

    /**
     * Each theme is built with its own R.id. activeTheme stays null until setActiveTheme first
     * runs.
     */
    private TicTacToeTheme PLAIN, SPACE, NATURE, CHRISTMAS, HALLOWEEN, OCEAN, activeTheme;
    private List<TicTacToeTheme> themes;

    private TicTacToeThemeManager() {
        try {
            PLAIN = new PlainTheme(R.id.theme_plain);
            SPACE = new SpaceTheme(R.id.theme_space);
            NATURE = new NatureTheme(R.id.theme_nature);
            CHRISTMAS = new ChristmasTheme(R.id.theme_christmas);
            HALLOWEEN = new HalloweenTheme(R.id.theme_halloween);
            OCEAN = new OceanTheme(R.id.theme_underwater);
        } catch (Exception e) {
        }

        // List order is the order callers see. getAvailableThemes and getAllThemes both return
        // this same list object.
        themes = new ArrayList<TicTacToeTheme>();
        themes.add(PLAIN);
        themes.add(SPACE);
        themes.add(NATURE);
        themes.add(CHRISTMAS);
        themes.add(HALLOWEEN);
        themes.add(OCEAN);
    }

    /**
     * Returns theme string id according to theme v resource id
     *
     * @param id R.id theme identifier
     * @return theme string identifier
     */
    public static String getThemePurchaseIdByThemeId(int id) {
        String res;
        switch (id) {
            case R.id.theme_space:
                res = TicTacToeConstants.PURCHASES_THEME_SPACE;
                break;
            case R.id.theme_nature:
                res = TicTacToeConstants.PURCHASES_THEME_NATURE;
                break;
            case R.id.theme_christmas:
                res = TicTacToeConstants.PURCHASES_THEME_CHRISTMAS;
                break;
            case R.id.theme_halloween:
                res = TicTacToeConstants.PURCHASES_THEME_HALLOWEEN;
                break;
            case R.id.theme_underwater:
                res = TicTacToeConstants.PURCHASES_THEME_OCEAN;
                break;
            // R.id.theme_plain has no case, so the plain theme gets null here, the same as any
            // unknown id.
            default:
                res = null;
        }
        return res;
    }

    /**
     * Returns theme name according to R.id object
     *
     * @param id R.id theme identifier
     * @return theme name
     */
    public static String getThemeNameByThemeId(int id) {
        String name;
        switch (id) {
            case R.id.theme_plain:
                name = PlainTheme.NAME;
                break;
            case R.id.theme_space:
                name = SpaceTheme.NAME;
                break;
            case R.id.theme_nature:
                name = NatureTheme.NAME;
                break;
            case R.id.theme_christmas:
                name = ChristmasTheme.NAME;
                break;
            case R.id.theme_halloween:
                name = HalloweenTheme.NAME;
                break;
            case R.id.theme_underwater:
                name = OceanTheme.NAME;
                break;
            // Unknown ids yield null.
            default:
                name = null;
        }
        return name;
    }

    public static TicTacToeThemeManager getInstance() {
        if (instance == null) {
            instance = new TicTacToeThemeManager();
        }
        return instance;
    }

    public List<TicTacToeTheme> getAvailableThemes() {
        return themes;
    }

    public TicTacToeTheme getActiveTheme() {
        return activeTheme;
    }

    /**
     * A null input keeps the current theme, or falls back to PLAIN when no theme is active yet.
     * Themes are compared by name, so selecting the active theme again returns early without
     * releasing or rescaling it.
     */
    public void setActiveTheme(TicTacToeTheme inputTheme, float currentScale, View drawingSurface, Activity context) {
        TicTacToeTheme theme = inputTheme;
        if (theme == null) {
            if (activeTheme != null) { // already another theme set, nothing to do since null is not valid theme
                return;
            } else {// valid theme has to be set, default one is set
                theme = PLAIN;
            }
        }

        if (activeTheme != null) {
            // theme already set to requested one, nothing to do
            if (activeTheme.getName().equals(theme.getName())) {
                return;
            }
            // Release must come before the swap, because after it no reference to the previous
            // theme is kept.
            activeTheme.releaseResources();// first we release resources related to current theme
        }

        activeTheme = theme;
        // The new theme is scaled at once to the caller's scale and drawing surface. Loading its
        // resources is a separate call to loadResources.
        activeTheme.updateCurrentScaleFactor(currentScale, drawingSurface);
    }

    public void loadResources(Activity context) {
        if (activeTheme != null) {
            activeTheme.loadResources(context);
        }
    }

    public void releaseResources() {
        if (activeTheme != null) {
            activeTheme.releaseResources();
        }
    }

    public List<TicTacToeTheme> getAllThemes() {
        return themes;
    }
}
