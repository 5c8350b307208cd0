package com.galsavik.jioza.base;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps itself for the code that needs a context outside a screen.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }


    public static Context getContext() {
        return instance;
    }
}
