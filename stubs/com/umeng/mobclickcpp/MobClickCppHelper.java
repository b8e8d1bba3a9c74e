// Stand-in for the analytics service's cocos2d-x helper, which is not part of this project: it only logs.
package com.umeng.mobclickcpp;

import android.content.Context;
import android.util.Log;

public class MobClickCppHelper {
    public static void init(Context context) {
        Log.i("MobClickCppHelper", "analytics stand-in: init " + context.getPackageName());
    }
}
