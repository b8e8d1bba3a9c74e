// Stand-in for the cocos2d-x engine's activity, which is not part of this project: an Activity and no more.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * The engine's Cocos2dxActivity sets up its GL view in onCreate, whereas this stub runs only
 * Activity's own lifecycle.
 */
public class Cocos2dxActivity extends Activity {
}
