/*
 * Hosts the libGDX game inside an Android activity and serves the game's requests for interstitial
 * ads, Play Games leaderboards and achievements, the store page and score sharing. onCreate takes
 * one of two paths: with showKey set it only logs the signing-certificate hashes, otherwise it
 * starts the game and sets up GameHelper. Ad requests are turned into handler messages so loading
 * and showing run on the thread that created the activity. Leaderboard and achievement calls first
 * check isSignedIn, and lifecycle events and activity results are passed on to GameHelper.
 */
package com.ixtevan.pig.temple.adventure;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends AndroidApplication implements MyRequestHandler {

    /**
     * Message codes for handler: showAds(true) sends 1 (show), showAds(false) sends 0 (load).
     */
    private final int SHOW_ADS = 1;
    private final int LOAD_ADS = 0;
    /**
     * Read once in onCreate when the interstitial is configured, so later changes do not affect
     * it.
     */
    public String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    /**
     * When true, ad requests list the emulator and AD_TEST_DEVICE_ID as test devices.
     */
    public boolean UseDebugMode = true;
    /**
     * When true, onCreate logs the key hashes and does not start the game.
     */
    private boolean showKey = false;
    public String AD_TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    public String PlayStoreLink = "https://play.google.com/store/apps/details?id=com.ixtevan.pig.temple.adventure";

    /**
     * Rebuilt on every share call from the score passed in.
     */
    private String message = "";
    private String FacebookImage = "a Link to an Image!";


    CubeMain cubemain;
    AdRequest adRequest;

    WebView webCache;

    public final static String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
    public final static String EXTRA_IMAGELINK =
            "com.example.myfirstapp.IMAGE";
    public final static String EXTRA_PLAYSTORELINK = "com.example.myfirstapp.LINK";

    private GameHelper gamehelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the branch, so the ad handler has an interstitial on both paths.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AD_UNIT_ID);

        if (showKey) {
            try {
                PackageInfo info = getPackageManager().getPackageInfo(
                        "com.ixtevan.pig.temple.adventure",
                        PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    // "SHA" is the SHA-1 digest; one Base64 hash is logged per signing
                    // certificate, and a lookup or digest failure is caught and nothing is logged.
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    Log.e("KeyHash:",
                            Base64.encodeToString(md.digest(), Base64.DEFAULT));
                }
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e
                    ) {

            }
        } else {
            AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
            // Wakelock keeps the screen on during play and immersive mode hides the navigation
            // bar, while the status bar stays visible.
            cfg.useWakelock = true;
            cfg.useImmersiveMode = true;
            cfg.hideStatusBar = false;


            cubemain = new CubeMain(this);
            // Starts libGDX with cubemain as the application listener and this activity as its
            // host.
            initialize(cubemain, cfg);

            // gamehelper is only created on this branch. onStart, onStop, isSignedIn, the score and
            // achievement calls and onActivityResult all dereference it.
            if (gamehelper == null) {
                gamehelper = new GameHelper(this,
                        GameHelper.CLIENT_GAMES);
                GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() {

                    @Override
                    public void onSignInSucceeded() {
                        // Both callbacks set the same flag, so the game enables its Play Games
                        // options whether sign-in succeeded or failed.
                        cubemain.showGooglePlayServices = true;
                    }

                    @Override
                    public void onSignInFailed() {
                        cubemain.showGooglePlayServices = true;
                    }
                };
                gamehelper.enableDebugLog(true);
                // Only one automatic sign-in attempt is made; after that the user has to go
                // through signIn.
                gamehelper.setMaxAutoSignInAttempts(1);
                gamehelper.setup(gameHelperListener);
            }


        }// end else

    }

    private InterstitialAd mInterstitialAd;

    @Override
    public void showAds(boolean show) {
        // The game may call this off the UI thread; sending a message moves the ad work onto the
        // handler's thread.
        handler.sendEmptyMessage(show ? SHOW_ADS : LOAD_ADS);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread
     * constructing the activity.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_ADS:

                    mInterstitialAd.show();

                    Gdx.app.log("Show Ads", "");

                    break;
                case LOAD_ADS:

                    // Skips a new request while an ad is already loaded, so repeated load calls do
                    // not re-request.
                    if (!mInterstitialAd.isLoaded()) {
                        // UseDebugMode does not change between these two checks, so exactly one
                        // request is built.
                        if (!UseDebugMode) {
                            adRequest = new AdRequest.Builder().build();
                        }
                        if (UseDebugMode) {
                            adRequest = new AdRequest.Builder()
                                    .addTestDevice(
                                            AdRequest.DEVICE_ID_EMULATOR)
                                    .addTestDevice(AD_TEST_DEVICE_ID)
                                    .build();
                        }

                        mInterstitialAd.loadAd(adRequest);

                    }

                    Gdx.app.log("Load Ads", "");
                    break;
                default:
                    break;
            }
        }
    };

    //CONNECTION SECTION

    @Override
    public void ShowPlaystore() {
        // Opens PlayStoreLink with ACTION_VIEW, handled by whichever app claims that link.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(PlayStoreLink));
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void ShowFacebook(int score) {

        // With score 120 the text is "My Highscore is 120, can you beat it ?", appended to the
        // share URL as given.
        message = "My Highscore is " + score + ", can you beat it ?";
        String url =
                "https://www.facebook.com/sharer/sharer.php?u="
                        + PlayStoreLink + "&t=" + message;

        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(uri);
        startActivity(i);

    }

    @Override
    public void ShowTwitter(int score) {
        message = "My Highscore is " + score + ", can you beat it ?";
        // Same message as the sharing call above, placed in the text parameter with PlayStoreLink
        // as the url parameter.
        String url = "https://twitter.com/intent/tweet?&text=" + message + "&url=" + PlayStoreLink;
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(uri);
        startActivity(i);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passes start and stop on so GameHelper follows the activity's visible lifetime.
        gamehelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gamehelper.onStop();
    }

    @Override
    public void signIn() {
        try {
            // The catch only covers posting the Runnable; anything thrown inside run happens later
            // on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gamehelper.beginUserInitiatedSignIn();
                }
            });
        } catch (final Exception ex) {
            Gdx.app.log("MainActivity", "Log in failed: " + ex.getMessage() + ".");
        }
    }

    @Override
    public void signOut() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gamehelper.signOut();
                }
            });
        } catch (final Exception ex) {
            Gdx.app.log("MainActivity", "Log out failed: " + ex.getMessage() + ".");
        }
    }

    @Override
    public void submitScore(long highScore) {
        if (isSignedIn()) {
            // After submitting, it always opens the leaderboard screen, so each submission shows
            // the board.
            Games.Leaderboards.submitScore(gamehelper.getApiClient(),
                    getString(R.string.leaderboard_adventure_potato__online_leaderboard),
                    highScore);
            startActivityForResult(
                    Games.Leaderboards.getLeaderboardIntent(gamehelper.getApiClient(),
                            getString(R.string.leaderboard_adventure_potato__online_leaderboard)),
                    REQUEST_CODE_UNUSED);
        }
    }

    @Override
    public void showScores() {
        // When not signed in, this call and the achievements call do nothing.
        if (isSignedIn()) {
            startActivityForResult(
                    Games.Leaderboards.getLeaderboardIntent(gamehelper.getApiClient(),
                            getString(R.string.leaderboard_adventure_potato__online_leaderboard)),
                    REQUEST_CODE_UNUSED);
        }
    }

    @Override
    public void showAchievements() {
        if (isSignedIn()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(gamehelper.getApiClient()),
                    REQUEST_CODE_UNUSED);
        }
    }

    @Override
    public boolean isSignedIn() {
        return gamehelper.isSignedIn();
    }

    /**
     * Shared by all three screens; the result is passed to GameHelper whatever the code.
     */
    private static final int REQUEST_CODE_UNUSED = 9002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to GameHelper, so sign-in flows it starts can complete here.
        gamehelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void unlockAchievement(String AchId) {
        if (isSignedIn()) {
            // An unlock requested while signed out is dropped, not queued.
            Games.Achievements.unlock(gamehelper.getApiClient(),
                    AchId);
        }
    }


}
