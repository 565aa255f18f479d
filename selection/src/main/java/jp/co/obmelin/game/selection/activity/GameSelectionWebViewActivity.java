/*
 * Shows a full-screen WebView for game selection and links it to native code both ways. Page
 * script calls the methods of the object registered as GameSelection, and native code answers by
 * loading javascript: URLs that call setUiidFromAndroidSdk or setApplicationIdFromAndroidSdk. The
 * loading and error pages come from a content provider as HTML strings rather than from the
 * network. They are loaded with a fixed base URL, so relative links in them resolve against that
 * host. When neither a UIID nor an application ID is stored, a background task polls the provider
 * instead of showing the loading page.
 */
package jp.co.obmelin.game.selection.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.obmelin.game.selection.conserved.provider.ContentProviderWrapper;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;

public class GameSelectionWebViewActivity extends GameSelectionBaseActivity {
	/**
	 * Set by the GameSelectionScheme constructor during onCreate, and every ID lookup below passes
	 * it on, so it is null until that object is built.
	 */
	private Context mContext;
	private WebView webView;
	/**
	 * Written by NotIdInformationAsync on its worker thread and read by the Runnable it posts to
	 * the UI thread.
	 */
	private String mErrorHtml;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// Building the bridge object here also assigns mContext, which the ID checks further down
		// in onCreate read, so this line must stay above them.
		webView.addJavascriptInterface(new GameSelectionScheme(this), "GameSelection");
		webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setVerticalScrollbarOverlay(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Intent intent = null;
                // A mailto link goes to an email app via ACTION_SENDTO, and a URL containing
                // twitter or facebook anywhere opens in an external viewer. Any other URL gets no
                // intent.
                if(url.substring(0 , 7 ).equals("mailto:"))
                  intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                else{
                  if(url.contains("twitter") || url.contains("facebook"))
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }

		        if(intent != null){
		          startActivity(intent);
		          webView.reload();
		        }
                // Returning true stops the WebView from loading a URL that was handed to another
                // app, and false lets it load every other URL itself.
                return intent != null;
            }
        	@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String url) {
        		// A load error replaces the page with the error HTML held by the content provider.
        		String errorHtml = getErrorHtmlfromContentProvider();
        		webView.loadDataWithBaseURL("https://games-service.example/html/error/wall_error01_and.html", errorHtml, null, "utf-8", null);
			}

          });
        // The activity polls for error HTML only when both IDs are missing. If either ID is
        // present, the loading page is shown at once.
        if(getUIID(mContext) == null && getApplicationId(mContext) == null){
        	new NotIdInformationAsync().execute();
        }else{
            String loadLoadingHTML = getLoadingHtmlFromContentProvider();
        	webView.loadDataWithBaseURL("http://games-service.example/html/wall/loading_and.html", loadLoadingHTML, null, "utf-8", null);
        }
        setContentView(webView);
	}
	
	public class NotIdInformationAsync extends AsyncTask<Uri, Void, String> {
	    @Override
	    protected String doInBackground(Uri... params) {
	    	 // Tries up to 11 times (i from 0 to 10) and sleeps one second after each miss, so it
	    	 // gives up after about 11 seconds. An interrupted sleep just moves on to the next
	    	 // try.
	    	 for (int i=0; i<=10; i++) { 
	    		 mErrorHtml = getErrorHtmlfromContentProvider();
	    		 if(mErrorHtml != null){
	    			 // A WebView may only be touched on the UI thread, so the load is posted
	    			 // there, and the loop breaks without waiting for it to run.
	    			 runOnUiThread(new Runnable() {
	    				 @Override
	    				 public void run() {
	    					 webView.loadDataWithBaseURL("http://games-service.example/html/wall/loading_and.html", mErrorHtml, null, "utf-8", null);
	    				 }
	    			 });
	    			 break;
	    		 }
	    		 try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					//処理なし
				}
	    	 }
		     return mErrorHtml;
	     }
	}
	public class uiidAsyncTask extends AsyncTask<Uri, Void, String> {
		@Override
		protected String doInBackground(Uri... params) {
			final StringBuilder sbl = new StringBuilder();
			// Builds a URL such as javascript:setUiidFromAndroidSdk("abc"); that calls the page
			// function with the UIID. A null UIID is appended as the text null.
			sbl.append("javascript:setUiidFromAndroidSdk").append("(\"").append(getUIID(mContext)).append("\");");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(sbl.toString());
				}
			});
			return null;
		}
	}
	
	/**
	 * Page script reaches these methods as GameSelection.name(...). They run on a WebView
	 * background thread, which is why each method that touches webView posts a Runnable to the UI
	 * thread.
	 */
	public class GameSelectionScheme {
		public GameSelectionScheme(Context context){
			mContext = context;
		}

		@JavascriptInterface
		public void redirectCallFromJS(final String url) {
			
			Uri uri = Uri.parse(url);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
		
		@JavascriptInterface
		public void installCallFromJS(final String url) {
			String pkg = getPkg(url);
			goToMarket(mContext, pkg);
		}
		
		@JavascriptInterface
		public void getApplicaitonIdCallFromJS() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final StringBuilder sbl = new StringBuilder();
					sbl.append("javascript:setApplicationIdFromAndroidSdk").append("(\"").append(getApplicationId(mContext)).append("\");");
					webView.loadUrl(sbl.toString());
				}
			});
		}
		
		@JavascriptInterface
		public void getUIIDCallFromJS() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final StringBuilder sbl = new StringBuilder();
					sbl.append("javascript:setUiidFromAndroidSdk").append("(\"").append(getUIID(mContext)).append("\");");
					webView.loadUrl(sbl.toString());
				}
			});
		}
		
		@JavascriptInterface
		public void updateCallFromJS() {
			 runOnUiThread(new Runnable() {
            	 @Override
        		 public void run() {
					String loadingHtml = getLoadingHtmlFromContentProvider();
					webView.loadDataWithBaseURL("http://games-service.example/html/wall/loading_and.html", loadingHtml, null, "utf-8", null);
            	 }
			 });
		}
		
		@JavascriptInterface
		public void closeCallFromJS() {
			finish();
		}
		
		@JavascriptInterface
		public void errorViewCallFromJS() {
			runOnUiThread(new Runnable() {
				  @Override
                  public void run() {
					  final String errorHtml = getErrorHtmlfromContentProvider();
					  webView.loadDataWithBaseURL("https://games-service.example/html/error/wall_error01_and.html", errorHtml, null, "utf-8", null);
                  }
			});
			
		}
	}
	
	private String getApplicationId(Context context){
		GameSelectionUtility gameSelectionUtility = new GameSelectionUtility(context);
		String applicationId = gameSelectionUtility.getApplicationIdForPreference();
		return applicationId;
	}
	
	/**
	 * Any exception from the provider is printed and becomes null, so callers treat a failure like
	 * a missing UIID.
	 */
	private String getUIID(Context context){
		ContentProviderWrapper contentProviderWrapper = new ContentProviderWrapper();
		String loadUiid = null;
		try{
			loadUiid = contentProviderWrapper.loadUiid(context);
		}catch(Exception e){
			e.printStackTrace();
		}
		return loadUiid;
	}

	/**
	 * Returns null when the provider throws, which NotIdInformationAsync treats as not ready yet
	 * and retries.
	 */
	private String getErrorHtmlfromContentProvider(){
		ContentProviderWrapper contentProviderWrapper = new ContentProviderWrapper();
		String errorHtml = null;
	    try{
	  	   errorHtml = contentProviderWrapper.loadErrorHTML(this);
	    }catch(Exception e){
		   //Content Provider利用時Exception処理なし
	    }
		return errorHtml;
	}
	
	private String getLoadingHtmlFromContentProvider() {
		ContentProviderWrapper contentProviderWrapper = new ContentProviderWrapper();
		String loadLoadingHTML = null;
		try{
			loadLoadingHTML = contentProviderWrapper.loadLoadingHTML(this);
		}catch(Exception e){
			//Content Provider利用時Exception処理なし
		}
		return loadLoadingHTML;
	}
	
	public void goToMarket(Context context, String packageName){
		String url = "market://details?id=" + packageName;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try{
			context.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private String getPkg(final String url){
		String pkg = null;
		int startIndex = url.indexOf("id=");
		int endIndex = url.length();
		pkg = url.substring(startIndex, endIndex);
		pkg = pkg.replaceAll("id=", "");
		int param = pkg.indexOf("&");
		if(param != -1){
			String dropParam = pkg.substring(param);
			pkg = pkg.replace(dropParam, "");
		}
		return pkg;
	}

}
