/*
 * Builds a full-screen ad view with a close button on top, all during construction. The view reads
 * a banner description from an XML feed through Common, downloads the image named by its "banner"
 * entry, and shows it as a GIF view or a static ImageView depending on the "gif" entry. Tapping
 * the banner opens the "url" entry with ACTION_VIEW. The close tap, a successful load and failures
 * are reported to the OnBannerDismissListener.
 */
package jp.co.cyvabex.tigerrunner.basecode.common.specialbanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import jp.co.cyvabex.tigerrunner.R;
import jp.co.cyvabex.tigerrunner.basecode.common.Common;

public class SpecialBannerAds extends RelativeLayout {
	private Context mContext;
	private OnBannerDismissListener mListener;
	private HashMap<String, String> data;
	private GifDecoderView banner;
	private ImageView mImage;
	private int mIsGif;
	private ImageView crossImageView;

	/**
	 * Only this constructor loads a banner; the attribute-based constructors leave the view empty
	 * with no listener.
	 */
	public SpecialBannerAds(Context context, OnBannerDismissListener listener) {
		super(context);
		mContext = context;
		// The listener must be stored before init(), because onSuccess and onError fire
		// synchronously inside it.
		this.setListener(listener);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		param.setMargins(0, 0, 0, 0);
		this.setLayoutParams(param);
		init();
	}

	public SpecialBannerAds(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpecialBannerAds(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(OnBannerDismissListener listener) {
		mListener = listener;
	}

	public void init() {
		// The close button is created first but added after the banner, so it is drawn above it.
		// With no layout rules it sits at the top-left.
		createCrossImage();
		
		final int margin = 0;		
		setUpBanner(margin);
		LayoutParams crossLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(crossImageView, crossLayoutParams);
	}

	/**
	 * On failure this returns null after reporting onError(0). In the static and unrecognised
	 * branches, is.close() then throws on the null stream, so onError(1) follows for the same
	 * load.
	 */
	private InputStream getInputStream(String web) {
		URL url = null;
		HttpURLConnection conn = null;
		InputStream input = null;
		try {
			url = new URL(web);
			conn = (HttpURLConnection) url.openConnection();
			input = conn.getInputStream();
		} catch (Exception e) {
			// 0: the banner image could not be fetched
			if (mListener != null)
				mListener.onError(0);
		}

		return input;
	}

	/**
	 * Creates the close button for dismissing the advert from the
	 * banner_close drawable resource.
	 */
	private void createCrossImage() {
		
		crossImageView = new ImageView(this.getContext());
		crossImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onDismiss();
				}
			}
		});
        Drawable crossDrawable = this.getContext().getResources().getDrawable(R.drawable.banner_close);
        crossImageView.setImageDrawable(crossDrawable);
        crossImageView.setVisibility(View.VISIBLE);
	}

	private void setUpBanner(int margin) {
		try {
			// add banner
			data = Common.getXMLContentOfSpecialBanner(
					"http://games.banners.example/newgames/newgames.xml");
			
			InputStream is = getInputStream(data.get("banner"));

			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			param.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			// "gif" selects the display: 1 means animated and 0 means static. A missing key gives
			// -1, which is rejected. A non-numeric value makes parseInt throw, which is reported
			// as onError(1).
			if(data.containsKey("gif")){
				mIsGif = Integer.parseInt(data.get("gif"));
			}else{
				mIsGif = -1;
			}

			if (mIsGif == 1) {
				banner = new GifDecoderView(mContext, is, mListener);
				// Any failure is funnelled through a thrown Exception, so each one ends in the
				// single catch that reports onError(1).
				if (!banner.isGifImage()) {
					throw new Exception("cant loading image");
				}
				banner.setLayoutParams(param);
				addView(banner);
				banner.setOnClickListener(onBannerClick);
			} else if (mIsGif == 0) {

				mImage = new ImageView(mContext);
				mImage.setLayoutParams(param);

				Bitmap img = BitmapFactory.decodeStream(is);
				is.close();
				if (img == null) {
					throw new Exception("cant loading image");
				} 
				
				mImage.setImageBitmap(img);
				addView(mImage);
				mImage.setOnClickListener(onBannerClick);
			} else {
				is.close();
				throw new Exception("cant loading image");
			}
			// onSuccess is reached only after a banner view has been added.
			if (mListener != null)
				mListener.onSuccess();

		} catch (Exception e) {
			// 1: the banner could not be set up
			if (mListener != null)
				mListener.onError(1);
		}
	}

	public void stopLoading() {
		// mIsGif is 1 only when a GifDecoderView was created in setUpBanner, so banner is non-null
		// here.
		if (mIsGif == 1) {
			banner.stopRendering();
		}
		this.removeAllViews();
	}

	/**
	 * This is shared by both banner types. It reads the "url" entry at tap time from the map
	 * loaded in setUpBanner.
	 */
	View.OnClickListener onBannerClick = new View.OnClickListener() {

		public void onClick(View v) {
			final String url = data.get("url");
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			mContext.startActivity(intent);
		}
	};

	public void resumeLoading() {

	}

	public void destroy() {

	}

	public interface OnBannerDismissListener {
		void onDismiss();

		void onSuccess();

		void onError(int error);
	}

	public int getWidthOfBanner() {
		// This is valid only after a successful load. If no image was added (for example mIsGif is
		// -1), mImage is null here.
		return mIsGif == 1 ? banner.getDrawable().getIntrinsicWidth() : mImage.getDrawable().getIntrinsicWidth();
	}
}
