/*
 * Keeps the application context in a static field from onCreate onwards, so code without a Context
 * of its own can reach it; before onCreate it reads null.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.app.Application;
import android.content.Context;

public class AndromoApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
