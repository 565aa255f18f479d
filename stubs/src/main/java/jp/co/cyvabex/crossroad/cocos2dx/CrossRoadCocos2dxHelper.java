// Stand-in for the CrossRoad SDK's cocos2d-x bridge; the native side that would use it is not here.
package jp.co.cyvabex.crossroad.cocos2dx;

import android.app.Activity;

public class CrossRoadCocos2dxHelper {

	public static void setActivity(Activity activity) {
	}
}
