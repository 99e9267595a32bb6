// Stand-in for GameHelper from Google's BaseGameUtils sample, which no registry here serves: no
// sign-in service is reached, and this device has no signed-in account. The automatic attempt in
// onStart (at most the set number of times) fails; a sign-in the user starts succeeds and connects
// the client, which onStop disconnects and onStart connects again.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private static final String TAG = "GameHelper";

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean debugLog;
    private int maxAutoSignInAttempts = 3;
    private int autoSignInAttempts;
    private boolean signedIn;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void setMaxAutoSignInAttempts(int max) {
        maxAutoSignInAttempts = max;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
        if (signedIn) {
            apiClient.connect();
            return;
        }
        if (autoSignInAttempts >= maxAutoSignInAttempts) {
            return;
        }
        autoSignInAttempts++;
        debugLog("automatic sign-in " + autoSignInAttempts + ": no signed-in account");
        listener.onSignInFailed();
    }

    public void onStop() {
        debugLog("onStop: disconnecting");
        apiClient.disconnect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Only logs; the real helper finishes a pending sign-in resolution here.
        debugLog("onActivityResult " + requestCode + " " + responseCode);
    }

    public void beginUserInitiatedSignIn() {
        // Succeeds at once with no sign-in screen, unlike the real helper.
        signedIn = true;
        apiClient.connect();
        debugLog("signed in");
        listener.onSignInSucceeded();
    }

    public void signOut() {
        signedIn = false;
        apiClient.disconnect();
        debugLog("signed out");
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    private void debugLog(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }
}
