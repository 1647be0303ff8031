// Stand-in for the JPush push service (cn.jpush.android.api.JPushInterface): init does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void init(Context context) {
    }
}
