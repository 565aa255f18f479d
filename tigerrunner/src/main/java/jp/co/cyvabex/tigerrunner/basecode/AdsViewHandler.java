/*
 * Links ad SDKs, CrossRoad and Google Analytics to static calls that can come from outside the UI
 * code. The constructor sets up the GA tracker, the AdController with preloading, the CrossRoad
 * conversion and icon, and a delayed ad dialog. It also creates the static mHandler. Each static
 * method only packs a message code, and for GA an argument object, into a Message and queues it on
 * mHandler. The handler's switch then does the matching SDK work on the thread that built the
 * instance. Every static method therefore needs a constructed instance, and mHandler, count,
 * mRelativelayout and crossRoad_icon are shared across all instances.
 */
package jp.co.cyvabex.tigerrunner.basecode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.cyvabex.GifView;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.co.cyvabex.crossroad.CrossRoad;
import jp.co.cyvabex.tigerrunner.R;
import jp.live_aid.aid.AdController;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;
import jp.maru.mrd.astawall.MrdAstaWallActivity;

import net.adcrops.sdk.AdcController;
import net.adcrops.sdk.activity.AdcViewListActivity;
import net.adcrops.sdk.config.AdcConfig;
import net.adcrops.sdk.exception.AdcSecurityException;

@SuppressLint("SetJavaScriptEnabled")
public class AdsViewHandler {
	
	private AdController _adController;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private CrossRoad csController;
	private LinearLayout iconAdView;
	private Activity mActivity;
	/**
	 * Shared by the four icon cells; null means no row is built, and AST_VIEW_START and
	 * AST_VIEW_STOP are then ignored.
	 */
	private IconLoader<Integer> iconAd = null;
	/**
	 * Rebuilt on every ADCROPS_VIEW_START and shown only when AdcController reports no instance.
	 */
	private AlertDialog alert;
	
	/**
	 * Message codes carried in msg.what; each static sender uses one and the switch in mHandler
	 * dispatches on it, so the values must stay distinct.
	 */
	protected static final int AID_VIEW_START = 21;
	protected static final int AID_VIEW_EXIT = 22;
	protected static final int GF_VIEW_START = 41;
	protected static final int AST_VIEW_INIT = 31;
	protected static final int AST_VIEW_START = 32;
	protected static final int AST_VIEW_STOP = 33;
	protected static final int ADCROPS_VIEW_START = 51;
	protected static final int GA_VIEW_START = 71;
	protected static final int GA_EVENT_START = 72;
	protected static final int AMOAD_VIEW_START = 61;
	protected static final int AST_WALL_VIEW_START = 81;
	protected static final int CROSSROAD_INTERSTITIAL = 91;
	protected static final String _MEDIA_CODE_AST = "YOUR_AST_MEDIA_CODE";
	protected static final String _MEDIA_CODE_AID = "YOUR_AID_MEDIA_CODE";
	/**
	 * Static target for the icon row; it must hold a layout before AST_VIEW_INIT is handled.
	 */
	protected static RelativeLayout mRelativelayout;
	protected static FrameLayout bannerFrame; // for adfurikun ads

	/**
	 * Created in the constructor with no Looper argument, so it runs on the Looper of the
	 * constructing thread; a static call made before any instance exists finds it null.
	 */
	protected static Handler mHandler;
	/**
	 * Written by the dialog blocker on the handler's thread and read by startAidView on the
	 * caller's thread; volatile makes the last write visible there.
	 */
	private static volatile int count;

	// Astarun-Interstitial
	private static final String _MEDIA_CODE_AST_WALL = "YOUR_AST_WALL_MEDIA_CODE";
	
	// Static call ont share data
	public static class SetGAViewMessage {
		public SetGAViewMessage(String viewName) {
			this.viewName = viewName;
		}
		
		public String viewName;
	}
	
	/**
	 * Carries the event fields through msg.obj to the GA_EVENT_START case.
	 */
	public static class SetGAEventMessage {
		public SetGAEventMessage(String category, String action, String label) {
			this.category = category;
			this.action = action;
			this.label = label;
		}
		
		public String category;
		public String action;
		public String label;
	}
	
	private static GifView crossRoad_icon ;
	public AdsViewHandler(final Activity activity){
		
		mActivity = activity;
		
		// Set up GA tracker
		mGaInstance = GoogleAnalytics.getInstance(mActivity);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		
		setUpAidAdController();
		// Preloading begins with plain-text creatives; the delayed task below later switches to
		// popup images.
		_adController.setCreativeStyle(AdController.CreativeStyle.PLAIN_TEXT);
		_adController.startPreloading();
		
		// CrossRoad
		csController = new CrossRoad(activity, activity.getString(R.string.cross_road_id));
		csController.sendConversion(activity);
		
		String versionName = AdsViewHandler.getVersionName(mActivity);
		// Extra query parameters are appended, e.g. version "1.2" gives
		// "...&v=1.2&device=1&tag=1".
		String imageUrl = mActivity.getString(R.string.cross_road_image_url) + "&v=" + versionName + "&device=1&tag=1";
		
		ImageViewSet ivs = new ImageViewSet(imageUrl);
		crossRoad_icon =  (GifView) mActivity.findViewById(R.id.crossroad_icon);
		crossRoad_icon = ivs.GifImageViewGet( crossRoad_icon );
		
		// if the image could not be set, we use a icon from package
		if( crossRoad_icon == null ){
			// The field was overwritten with null, so the view is looked up again before the
			// bundled drawable is set.
			crossRoad_icon = ((GifView) mActivity.findViewById(R.id.crossroad_icon));
			crossRoad_icon.setImageResource(R.drawable.kyuukei_blue);
		}
		crossRoad_icon.setOnClickListener(iconButtonOnClickListener);
		
		// Auto show advertisement
		Handler handlerTimer = new Handler();
		// After 3000 ms an ON_DEMAND dialog is requested and the style switches for later dialogs;
		// the blocker lets an ON_DEMAND dialog through only when its attempt count is 1.
		handlerTimer.postDelayed(new Runnable() {
			public void run() {
				_adController.showDialog(AdController.DialogType.ON_DEMAND);
				_adController
						.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
			}
		}, 3000);

		
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					case AID_VIEW_START:
						_adController.showDialog(AdController.DialogType.ON_DEMAND);
						break;
					case AID_VIEW_EXIT:
						_adController.showDialog(AdController.DialogType.ON_EXIT);
						break;
					case AST_VIEW_INIT:
						iconAdinit();
						break;
					case AST_VIEW_START:
						// Does nothing until AST_VIEW_INIT has built the row, nor after AST_VIEW_STOP.
						if(iconAd != null) {
							iconAdView.setVisibility(View.VISIBLE);
							iconAd.startLoading();
						}
						break;
					// Unlike the plain stop elsewhere, this also removes the row from
					// mRelativelayout, so a later AST_VIEW_INIT attaches a new row instead of
					// stacking rows.
					case AST_VIEW_STOP:
						if(iconAd != null) {
							iconAdView.setVisibility(View.GONE);
							mRelativelayout.removeView(iconAdView);
							iconAd.stopLoading();
							iconAd = null;
						}
						break;
					case GF_VIEW_START:
						GameFeatAppController.show(mActivity);
						break;
					case AMOAD_VIEW_START:
						Intent iAmo = new Intent(mActivity,
								AMoAdSdkWallActivity.class);
						mActivity.startActivity(iAmo);
						break;
					case ADCROPS_VIEW_START:
						// The error dialog is built first so it is ready if the check below fails.
						initAlertDialog();
						// An AdcSecurityException is only printed; the isInstance check then
						// decides between the list screen and the error dialog.
						try {
							AdcController.initialize(mActivity);
						} catch(AdcSecurityException e) {
							e.printStackTrace();
						}
						
						if(AdcController.isInstance()) {
							Intent intent = new Intent(mActivity, AdcViewListActivity.class);
							mActivity.startActivity(intent);
							new AdcConfig();
						} else {
							alert.show();
						}
						break;
					case GA_VIEW_START:
						// msg.obj must be the type the matching sender stored; pairing a code with
						// the wrong object throws ClassCastException here.
						SetGAViewMessage msgViewBody = (SetGAViewMessage) msg.obj;
						mGaTracker.sendView(msgViewBody.viewName);
						break;
					case GA_EVENT_START:
						SetGAEventMessage msgEventBody = (SetGAEventMessage) msg.obj;
						// The event value is passed as null, so only category, action and label
						// are sent.
						mGaTracker.sendEvent(msgEventBody.category, msgEventBody.action, msgEventBody.label, null);
						break;
					case AST_WALL_VIEW_START:
						Intent iAstWall = new Intent(mActivity, 
								MrdAstaWallActivity.class);
						// The wall screen receives its media code under the "id" extra.
						iAstWall.putExtra("id", _MEDIA_CODE_AST_WALL);
						mActivity.startActivity(iAstWall);
						break;
					case CROSSROAD_INTERSTITIAL:
						csController.showInterstitial(mActivity);
						break;
					default:
						break;
				}
				// The base handler runs after every case, including unknown codes.
				super.handleMessage(msg);
			}
			
		};
	}
//	Astarun
	public void iconAdinit(){
		
		initIconAd();

		// A row that is already in the layout is not added again.
		if (iconAdView.getParent() == null) {
			mRelativelayout.addView(iconAdView);
		}
	}
	
	private void initIconAd(){
		if (iconAd == null) {
			iconAdView = new LinearLayout(mActivity);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,(int)(60 * mActivity.getResources().getDisplayMetrics().density));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.setMargins(0,0,0, (int)(55 * mActivity.getResources().getDisplayMetrics().density));
            iconAdView.setGravity(Gravity.CENTER_HORIZONTAL);
            iconAdView.setLayoutParams(lp);

			try {
				iconAd = new IconLoader<Integer>(_MEDIA_CODE_AST, mActivity);
				iconAd.setRefreshInterval(15);
				
				
				for(int ii =0; ii < 4; ii++){
					LinearLayout iconAdSubView = new LinearLayout(mActivity);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1,
							(int) (60 * mActivity.getResources().getDisplayMetrics().density), 1);
					iconAdSubView.setLayoutParams(layoutParams);

					
					View icon = mActivity.getLayoutInflater().inflate(R.layout.icon, null);

					
					if (icon instanceof IconCell) {
						IconCell cell = (IconCell) icon;
						// Titles here are 10 dp, e.g. 20 px at density 2.0.
						cell.setTitleTextSize(10 * mActivity.getResources().getDisplayMetrics().density);
						cell.setTitleColor(Color.WHITE);
						cell.addToIconLoader(iconAd);
					}

					iconAdSubView.addView(icon);
					
					iconAdView.addView(iconAdSubView);
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the controller only once; a failure is printed and leaves _adController null.
	 */
	protected void setUpAidAdController() {
		if (_adController == null) {
			try {
				_adController = new AdController(_MEDIA_CODE_AID, mActivity) {
					protected void dialogDidCreated(Dialog d) {
						// Every dialog the controller creates is made non-cancelable before the
						// library's own setup runs.
						d.setCancelable(false);
						super.dialogDidCreated(d);
					}
				};
				_adController.setDialogBlocker(new AdController.DialogBlocker() {
					public boolean shouldBlock(AdController ctrl,
							AdController.DialogType dialogType) {
						if (dialogType == AdController.DialogType.ON_EXIT) { // if Exit Dialog ads
							// never block 
							return false;
						}
						/* n 回目に表示する */
						count = ctrl.countAttemptsToShowDialogOfType(dialogType);
						
						/* 1回目だけ表示 */
						if (count != 1) {
							return true; // 表示しません
						}
						return false; // 表示します
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void initAlertDialog() {
		// 自作端末不許可 ダイアログ処理初期化 
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				mActivity );
		
		dialog.setTitle(this.mActivity.getResources().getText(R.string.adcrops_list_view_error_dialog_title));
		dialog.setMessage(this.mActivity.getResources().getText(R.string.adcrops_list_view_error_dialog_msg_security));
		// The OK listener is empty; tapping OK only dismisses the dialog.
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});

		alert = dialog.create();
	}
	
	// Static call in Cocos2dx
	public static void startGFView(){
		Message msg = new Message();
		msg.what = GF_VIEW_START;
		mHandler.sendMessage(msg);
	}
	
	public static void startAdcropsView() {
		Message msg = new Message();
		msg.what = ADCROPS_VIEW_START;
		mHandler.sendMessage(msg);
	}
	
	public static void startAmoAdView() {
		Message msg = new Message();
		msg.what = AMOAD_VIEW_START;
		mHandler.sendMessage(msg);
	}
	
	public static void initAstView(){
		Message msg = new Message();
		msg.what = AST_VIEW_INIT;
		mHandler.sendMessage(msg);
	}
	
	public static void startAstView(){
		Message msg = new Message();
		msg.what = AST_VIEW_START;
		mHandler.sendMessage(msg);
	}
	
	public static void stopAstView(){
		Message msg = new Message();
		msg.what = AST_VIEW_STOP;
		mHandler.sendMessage(msg);
	}

	/**
	 * Because the message is only queued, the value returned comes from an earlier blocker call
	 * (for example the 3-second timer's request), not from this request.
	 */
	public static int startAidView(){
		Message msg = new Message();
		msg.what = AID_VIEW_START;
		mHandler.sendMessage(msg);
		
		return count;
	}
	
	public static void exitAidView(){
		Message msg = new Message();
		msg.what = AID_VIEW_EXIT;
		mHandler.sendMessage(msg);
	}
	
	public static void startGAView(String viewName) {
		Message msg = new Message();
		msg.what = GA_VIEW_START;
		msg.obj = new SetGAViewMessage(viewName);
		mHandler.sendMessage(msg);
	}
	
	public static void startGAEvent(String category, String action, String label) {
		Message msg = new Message();
		msg.what = GA_EVENT_START;
		msg.obj = new SetGAEventMessage(category, action, label);
		mHandler.sendMessage(msg);
	}
	
	public static void startAstWallView() {
		Message msg = new Message();
		msg.what = AST_WALL_VIEW_START;
		mHandler.sendMessage(msg);
	}
	
	public static void startCrossRoadInterstitial() {
		Message msg = new Message();
		msg.what = CROSSROAD_INTERSTITIAL;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Tapping the CrossRoad icon opens the CrossRoad wall.
	 */
	private View.OnClickListener iconButtonOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			csController.showWall(mActivity);
		}
	};
	
	// Version name of this app, empty if it cannot be found
	static public String getVersionName(Context context){
	    // Flag 0 asks only for basic package info; a NameNotFoundException is printed and the
	    // initial value is returned.
	    PackageManager pm = context.getPackageManager();
	    String versionName = "";
	    try {
	        PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
	        versionName = packageInfo.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return versionName;
	}
	
	
}
