/*
 * Declares the calls game code makes into its host: ads, sign-in, leaderboards, achievements,
 * store page and score sharing, implemented here by MainActivity.
 */
package com.ixtevan.pig.temple.adventure;

public interface MyRequestHandler {

    void showAds (boolean show);
    void submitScore (long highScore);
    void showAchievements ();
    void showScores ();
    void signIn();
    void signOut();
    void unlockAchievement(String AchId);
    boolean isSignedIn();
    void ShowPlaystore ();
    void ShowFacebook (int score);
    void ShowTwitter (int score);

}
