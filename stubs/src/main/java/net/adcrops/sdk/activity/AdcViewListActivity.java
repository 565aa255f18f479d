// Stand-in for the adcrops SDK's offer list screen.
package net.adcrops.sdk.activity;

import android.app.Activity;

public class AdcViewListActivity extends Activity {
}
