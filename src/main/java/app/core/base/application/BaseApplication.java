package app.core.base.application;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The application's base class: sets up utilcode, which the code reads everywhere.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
