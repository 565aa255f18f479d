/*
 * Builds and controls two ad surfaces for an Activity. One is a rotating AdfurikunLayout banner,
 * centred in the static bannerFrame. The other is a row of four icon cells fed by one IconLoader
 * and pinned near the bottom of mRelativelayout. initAstView builds the row only while iconAd is
 * null and attaches it. startAstView then shows it and starts loading, and stopAstView hides it
 * and drops the loader. startAdfurikunView always tears down any current banner before creating a
 * new one.
 */
package jp.co.cyvabex.tigerrunner.basecode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.co.cyvabex.tigerrunner.R;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

@SuppressLint("SetJavaScriptEnabled")
public class AdsBaseInterface{
	
	/**
	 * Current banner, or null when none is shown; stopAdfurikunView sets it back to null.
	 */
	private AdfurikunLayout adfurikunView = null;
	private LinearLayout iconAdView;
	private Activity mActivity;
	/**
	 * One loader shared by all four icon cells; while it is null, startAstView and stopAstView do
	 * nothing and the next initIconAd builds a new row.
	 */
	private IconLoader<Integer> iconAd = null;
	private static final String _MEDIA_CODE_AST = "YOUR_AST_MEDIA_CODE";
	protected static final String _MEDIA_CODE_AID = "YOUR_AID_MEDIA_CODE";
	protected RelativeLayout mRelativelayout;
	/**
	 * Static, so every instance adds to the same frame; it must hold a frame before
	 * startAdfurikunView runs.
	 */
	protected static FrameLayout bannerFrame; // for adfurikun ads
	
	public AdsBaseInterface(final Activity activity){
		mActivity = activity;
	}
	
	private void adfurikunInit(){
		// adfurikun setting
		adfurikunView = new AdfurikunLayout(mActivity);
		adfurikunView.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		bannerFrame.addView(adfurikunView, params);   
		
		// Rotation is started and the layout resumed at once, so the banner shows without waiting
		// for a lifecycle call.
		adfurikunView.startRotateAd();
		adfurikunView.onResume();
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
			// Heights are given in dp and converted to pixels: at density 2.0 the row is 60 * 2 =
			// 120 px tall, and the 55 dp bottom margin (110 px) lifts it above the screen's bottom
			// edge.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,(int)(60 * mActivity.getResources().getDisplayMetrics().density));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.setMargins(0,0,0, (int)(55 * mActivity.getResources().getDisplayMetrics().density));
            iconAdView.setGravity(Gravity.CENTER_HORIZONTAL);
            iconAdView.setLayoutParams(lp);

			try {
				iconAd = new IconLoader<Integer>(_MEDIA_CODE_AST, mActivity);
				iconAd.setRefreshInterval(15);
				
				
				// Each of the four holders has width 1 and weight 1, so the row's width is split
				// equally among them.
				for(int ii =0; ii < 4; ii++){
					LinearLayout iconAdSubView = new LinearLayout(mActivity);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1,
							(int) (60 * mActivity.getResources().getDisplayMetrics().density), 1);
					iconAdSubView.setLayoutParams(layoutParams);

					
					View icon = mActivity.getLayoutInflater().inflate(R.layout.icon, null);

					
					// Only an IconCell is styled and registered with the loader; any other
					// inflated view is still added but receives no icon.
					if (icon instanceof IconCell) {
						IconCell cell = (IconCell) icon;
						// Title size scales with density, e.g. 6 * 2.0 = 12 at density 2.0.
						cell.setTitleTextSize(6 * mActivity.getResources().getDisplayMetrics().density);
						cell.setTitleColor(Color.WHITE);
						cell.addToIconLoader(iconAd);
					}

					iconAdSubView.addView(icon);
					
					iconAdView.addView(iconAdSubView);
				}

			}catch(Exception e){
				// A failure is only printed; if the loader was never created, iconAd stays null
				// and the next init tries again.
				e.printStackTrace();
			}
		}
	}
	
	// for adfurikun ads
	public void startAdfurikunView(){
		// The old banner stops rotating and leaves bannerFrame before the new banner is added.
		stopAdfurikunView();
		
		adfurikunInit() ;
	}
	
	public void stopAdfurikunView(){
		if(adfurikunView!=null){
			adfurikunView.setVisibility(View.INVISIBLE);
			adfurikunView.stopRotateAd();
			// The banner leaves the frame and the field is cleared, so the next startAdfurikunView
			// adds a fresh banner rather than a second copy.
			bannerFrame.removeView(adfurikunView);
			adfurikunView = null;
		}	
	}
	
	public void initAstView(){
		iconAdinit();
	}

	/**
	 * Does nothing before initAstView, nor after stopAstView, which leaves iconAd null.
	 */
	public void startAstView(){
		if(iconAd != null) {
			iconAdView.setVisibility(View.VISIBLE);
			iconAd.startLoading();
		}
	}
	
	public void stopAstView(){
		if(iconAd != null) {
			// The row is hidden with GONE but is not removed from mRelativelayout.
			iconAdView.setVisibility(View.GONE);
			iconAd.stopLoading();
			iconAd = null;
		}
	}
}
