// Stand-in for the icon ad SDK's wall screen.
package jp.maru.mrd.astawall;

import android.app.Activity;

public class MrdAstaWallActivity extends Activity {
}
