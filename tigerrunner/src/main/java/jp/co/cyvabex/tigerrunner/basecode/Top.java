/*
 * Runs the game's top screen, where the player starts play or opens ranking, manual, ad offers,
 * other games and the sound toggle. onCreate picks a layout by screen size and then calls
 * initResource, which finds views, wires every button to this activity's onClick and creates the
 * SoundManager that onResume, onPause, onKeyDown and onDestroy depend on. The sound on/off state
 * lives in the shared Config.isSoundEnable flag; the toggle saves it under the "sound" preference
 * and passes it to SoundManager. onResume shows the house-ad web view only when online, starts the
 * bottom banner and processes push-notification intents, including ones delivered through
 * onNewIntent.
 */
package jp.co.cyvabex.tigerrunner.basecode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unicon_ltd.konect.sdk.IKonectNotificationsCallback;
import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;

import jp.co.cyvabex.tigerrunner.R;
import jp.co.cyvabex.tigerrunner.basecode.common.Common;
import jp.co.cyvabex.tigerrunner.basecode.common.Config;
import jp.co.cyvabex.tigerrunner.basecode.common.ConnectionDetector;
import jp.co.cyvabex.tigerrunner.basecode.common.SoundManager;
import jp.co.cyvabex.tigerrunner.trampoline;
import jp.co.obmelin.game.selection.activity.GameSelectionWebViewActivity;

/**
 * Acts as both the screen and the click listener for all of its main buttons.
 */
public class Top extends Activity implements OnClickListener {

    private RelativeLayout parent;
    private WebView mWebview;
    private Context mContext;
    private SoundManager soundManager;
    /**
     * Read once in onCreate, only to choose the layout.
     */
    private int screenWidth, screenHeight;
    private Button btnSound;
    /**
     * Guards the onClick body: it is set before the switch and cleared after it.
     */
    private boolean isClicked = false;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Only an exact 540 by 960 pixel display gets the dedicated layout; every other size,
        // including 960 by 540 landscape, uses top.
        if((screenHeight == 960) && (screenWidth == 540)){
            setContentView(R.layout.top_960_540); 
        }
        else {                
            setContentView(R.layout.top); 
        }
        
        // mContext is set before initResource because initVolume passes it to the SoundManager
        // constructor.
        mContext = this;
        initResource();

        new AdsViewHandler(this);
        // parent is assigned in initResource, so this static hand-off must follow that call.
        AdsViewHandler.mRelativelayout = parent;

        // Push notification registration
        IKonectNotificationsCallback callback = new NotificationsCallback();
        // The callback is registered through initialize before setupNotifications is called.
        KonectNotificationsAPI.initialize(this, callback);
        KonectNotificationsAPI.setupNotifications();
    }

    @Override
    protected void onResume() {
        super.onResume();
        soundManager.onResume();
        /* Start and check connection Webview */
        ConnectionDetector cd = new ConnectionDetector(mContext);

        // When offline the web view is set to GONE, so it takes no space in the layout.
        if(cd.isConnectingToInternet()) {
            mWebview.setVisibility(View.VISIBLE);

            mWebview.loadUrl("http://ads.example/own/ad/housead.html?appid=SG0020");
        }
        else {
            mWebview.setVisibility(View.GONE);
        }


        try {
            // The static banner frame is set before AdsBaseInterface is constructed; any exception
            // is printed and ignored, so the resume still goes on to processIntent.
            AdsBaseInterface.bannerFrame = (FrameLayout)findViewById(R.id.bottom_banner_frame);
            AdsBaseInterface adsBaseInterface = new AdsBaseInterface(this);
            adsBaseInterface.startAdfurikunView();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Uses getIntent, which returns the latest intent because onNewIntent stores it.
        KonectNotificationsAPI.processIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // onResume runs after onNewIntent, so storing the intent here lets processIntent see the
        // new notification intent rather than the launch intent.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        soundManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sound resources are released before the process is ended.
        soundManager.cleanup();
        // exit game
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void initResource(){
        // parent must be found first, because setOnclick looks up most buttons inside it.
        parent = (RelativeLayout)findViewById(R.id.top_layout);
        mWebview = (WebView)findViewById(R.id.webview);
        Common.settingWebview(mWebview);
        setOnclick();
        // Must run after setOnclick, because initVolume sets the icon on btnSound.
        initVolume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed by returning true, so the activity is not finished;
                // AdsViewHandler.exitAidView handles the key instead.
                AdsViewHandler.exitAidView();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // After updateVolume the volume keys break out of the switch and still reach
                // super, so the system volume change still happens.
                soundManager.updateVolume();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                soundManager.updateVolume();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setOnclick(){
        // The sound button is looked up on the whole activity, while the other buttons are looked
        // up inside parent.
        btnSound = (Button) findViewById(R.id.btn_icon_sound);
        btnSound.setOnClickListener(this);

        Button btnStart = (Button)parent.findViewById(R.id.btnStart);
        Button btnRanking = (Button)parent.findViewById(R.id.btnRanking);
        Button btnGameFeat = (Button)parent.findViewById(R.id.btnGameFeatSdk);
        Button btnCompany = (Button)parent.findViewById(R.id.btnCompanyGame);
        
        Button btnManual = (Button) parent.findViewById(R.id.btn_manual);
        
        btnStart.setOnClickListener(this);
        btnRanking.setOnClickListener(this);
        btnGameFeat.setOnClickListener(this);
        btnCompany.setOnClickListener(this);
        btnManual.setOnClickListener(this);
    }

     @Override
    public void onClick(View v) {
        if(!isClicked){
            isClicked = true;
            switch (v.getId()) {
            case R.id.btnRanking:
                Common.trackEvent(this, Config.TOP_SCREEN, Config.GA_TOP_RANKIN_BTN);
                changeActivity(RankingActivity.class);
                break;
            case R.id.btnGameFeatSdk:
                Common.trackEvent(this, Config.TOP_SCREEN, Config.GA_ADS_GAME_FEAT);
                showDialogGamefeat();
                break;
            case R.id.btnStart:
                Common.trackEvent(this, Config.TOP_SCREEN, Config.GA_TOP_PLAY_BTN);
                // Sets the shared flag before the game activity starts.
                Config.SHOW_FLASH_MANUAL_VALUE = true;
                changeActivity(trampoline.class);
                break;
            case R.id.btnCompanyGame:
                Common.trackEvent(mContext, Config.TOP_SCREEN, Config.GA_TOP_VFA_BTN);
                // Uses a plain startActivity, so this screen opens without the slide animation
                // that changeActivity adds.
                Intent intent = new Intent(mContext, GameSelectionWebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_icon_sound:
               settingVolume(); 
               break;
            case R.id.btn_manual:
                Common.trackEvent(mContext, Config.TOP_SCREEN, Config.GA_TOP_MANUAL_BTN);
                changeActivity(ManualActivity.class);
                break;
            }//end switch
            isClicked = false;
        }
    }

    /**
     * Each of the three buttons records an event and starts a different ad view, but leaves the
     * dialog open; only the close image dismisses it.
     */
    private void showDialogGamefeat(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_gamefeat);
        // ColorDrawable(0) is fully transparent, so only the dialog layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable(0));
        Button dialogButton1 = (Button) dialog.findViewById(R.id.button1);
        Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
        Button dialogButton3 = (Button) dialog.findViewById(R.id.button3);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.close);
        dialogButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.trackEvent(mContext, Config.TOP_SCREEN, Config.GA_ADS_RECOMMEND1);
                AdsViewHandler.startAstWallView();
            }
        });

        dialogButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.trackEvent(mContext, Config.TOP_SCREEN, Config.GA_ADS_RECOMMEND2);
                AdsViewHandler.startAdcropsView();
            }
        });

        dialogButton3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.trackEvent(mContext, Config.TOP_SCREEN, Config.GA_ADS_RECOMMEND3);
                AdsViewHandler.startAmoAdView();
                
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Common.trackEvent(mContext, Config.TOP_SCREEN, Config.GA_TOP_CLOSE_BTN);
            }
        });
        dialog.show();
    }

    /**
     * Flips the sound flag and the button icon, then saves the new value under "sound" and passes
     * it to soundManager, so the setting and playback stay in step.
     */
    private void settingVolume(){
        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        if(!Config.isSoundEnable){
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            Config.isSoundEnable = true;
            btnSound.setBackgroundResource(R.drawable.top_icon_sound_on);
        }else{
            Config.isSoundEnable = false;
            btnSound.setBackgroundResource(R.drawable.top_icon_sound_off);
        }
        Common.SetPreferByBoolean(mContext, "sound", Config.isSoundEnable);
        soundManager.setSoundEnable(Config.isSoundEnable);
    }

    private void initVolume(){
        // When sound is off, the system music volume is left as it is.
        if(!Config.isSoundEnable){
            btnSound.setBackgroundResource(R.drawable.top_icon_sound_off);
        }else{
            AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Integer division sets the music stream to one third of its maximum; a maximum of 15
            // gives 5, and a maximum of 7 gives 2.
            int volume = maxVolume/3;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            btnSound.setBackgroundResource(R.drawable.top_icon_sound_on);
        }

        // soundManager is created here, so every later call to it depends on initResource having
        // run in onCreate.
        soundManager = new SoundManager(mContext , Config.isSoundEnable);
    }



    /**
     * Builds share text from the app title, a hashtag and a link whose t parameter is the same id;
     * with a title T the result is "T #vg_runner " followed by the link.
     */
    private String getStringToTwitter(){
        String gameTitle = getString(R.string.app_name);
        String stid_param = "vg_runner";
        String store_url = String.format("http://games.example/adlink/?t=%s",stid_param);
        String infoToPost = String.format("%s #%s %s",gameTitle,stid_param, store_url);
        return infoToPost;
    }
    /**
     * Starts the given activity and then sets the slide-in-left and slide-out-right animations;
     * overridePendingTransition must be called right after startActivity for them to apply to this
     * transition.
     */
    public void changeActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);

        // アニメーション設定
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    
    
}
