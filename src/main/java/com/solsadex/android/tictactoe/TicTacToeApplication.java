/*
 * Holds one flag that is set true when the application object is created and that other components
 * can read or reset afterwards.
 */
package com.solsadex.android.tictactoe;

import android.app.Application;

public class TicTacToeApplication extends Application
{
    private boolean justCreated;

    @Override
    public void onCreate()
    {
        justCreated = true;
        super.onCreate();
    }
    
    public boolean isJustCreated()
    {
        return justCreated;
    }
    
    public void setJustCreated(boolean justCreated)
    {
        this.justCreated = justCreated;
    }
}
