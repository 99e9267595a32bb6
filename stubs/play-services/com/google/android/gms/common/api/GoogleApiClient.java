// Stand-in for Google Play services' GoogleApiClient, which no registry here serves: the signed-in
// player's connection, keeping what the games stand-in was given while it was connected.
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class GoogleApiClient {
    /** The best score submitted to each leaderboard. */
    public final Map<String, Long> bestScores = new HashMap<>();
    public final Set<String> unlockedAchievements = new TreeSet<>();
    private boolean connected;

    public void connect() {
        // Connects at once; the real connect is asynchronous.
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
