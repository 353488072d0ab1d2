// Stand-in for the cocos2d-x game activity, which the engine provides; a plain Activity here.
package org.cocos2dx.javascript;

import android.app.Activity;

public class AppActivity extends Activity {
}
