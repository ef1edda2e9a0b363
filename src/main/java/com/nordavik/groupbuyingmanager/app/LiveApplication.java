package com.nordavik.groupbuyingmanager.app;

import android.app.Application;

/**
 * The application object named in the manifest; pictures screens are typed with it.
 */
public class LiveApplication extends Application {
}
