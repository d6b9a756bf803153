package com.mitevel.media;

import android.app.Application;
import android.content.Context;

import com.mitevel.media.di.AppComponent;
import com.mitevel.media.di.DaggerAppComponent;

/**
 * The application: keeps the application context for the classes that read it statically and
 * builds the Dagger component once at start.
 */
public class MiteVelGlobal extends Application {

    public static Context context;
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        appComponent = DaggerAppComponent.builder().application(this).build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
