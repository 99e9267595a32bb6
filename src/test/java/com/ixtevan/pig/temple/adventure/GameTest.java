/*
 * Drives the game end to end through Phone: each test launches MainActivity with CubeMain, feeds
 * it taps and timed frames, then checks CubeMain's and Hero's private fields by reflection, the
 * potato.prefs preferences, Robolectric's queue of started activities and the log lines the ad and
 * Play Games classes write. The helpers tap, playRound and shared each end by running at least one
 * frame, so a touch has been handled before the next assertion. Saved values are read only after
 * phone.pause(), which returns once the game's pause has run.
 */
package com.ixtevan.pig.temple.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.ixtevan.pig.temple.adventure.device.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs of the game, each through MainActivity and CubeMain as the app joins them, on the phone
 * stand-in. Points are in the game's 640x960 space. A round whose hero never jumps ends at 7 METER.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Points in the 640x960 space; Phone.tap flips y, so SOUND at y 890 lands 69 pixels below the
     * top of a 960-pixel display. WALL is a spot in the play area.
     */
    private static final float[] PLAY = {330, 400}, HIGHSCORE = {320, 240}, RATE = {320, 120},
            FACEBOOK = {77, 77}, TWITTER = {572, 77}, SOUND = {568, 890}, PAUSE = {327, 467}, WALL = {320, 600};

    @Test
    public void launchCreatesTheGameLoadsAnAdAndEndsTheAutomaticSignIn() throws Exception {
        Phone phone = new Phone();
        // Each frame first idles the main looper, so work posted during launch has run before the
        // checks.
        phone.run(0.1);
        assertTrue(phone.activity.getApplicationListener() instanceof CubeMain);
        assertTrue(phone.activity.cubemain.showGooglePlayServices);
        assertTrue(musicPlaying(phone));
        TextureAtlas atlas = field(phone.activity.cubemain, "textAtlas");
        // The region name is the failure message, so a missing region is named in the report.
        for (String region : Arrays.asList("menu_play", "menu_highscore", "menu_rate", "menu_logo", "hero_left",
                "hero_left_jumping", "hero_left_falling", "sidepart_left", "sky", "ice", "sound_on", "sound_off",
                "pause_btn", "facebook_logo", "twitter_logo")) {
            assertTrue(region, atlas.findRegion(region) != null);
        }
        // Exactly one load at launch; the ad test later checks that no second load comes before
        // the next round.
        assertEquals(1, logged("InterstitialAd", "loadAd"));
    }

    @Test
    public void menuLogoGrowsThenPlayPulsesAndRocksAndTheSkyScrolls() throws Exception {
        Phone phone = new Phone();
        // Three seconds lets the logo's growth settle at scale 1, within 0.02.
        phone.run(3);
        CubeMain game = phone.activity.cubemain;
        assertEquals(1, this.<Sprite>field(game, "MenuSprite").getScaleX(), 0.02);
        Sprite play = field(game, "PlaySprite");
        // Play must be both rotated and off its 0.9 scale, so both of its animations ran.
        assertTrue(play.getRotation() != 0 && play.getScaleX() != 0.9f);
        assertTrue(this.<Float>field(game, "SkyPos1") < 0);
    }

    @Test
    public void soundIconMutesAndUnmutesAndTheSettingIsSaved() throws Exception {
        Phone phone = new Phone();
        tap(phone, SOUND);
        assertFalse(musicPlaying(phone));
        phone.pause();
        // SoundEnable is read with default true, so false proves the pause wrote it.
        assertFalse(prefs().getBoolean("SoundEnable", true));
        // Resuming must not restart music the player muted.
        phone.resume();
        assertFalse(musicPlaying(phone));
        tap(phone, SOUND);
        assertTrue(musicPlaying(phone));
    }

    @Test
    public void soundTurnedOffStaysOffWhenTheAppStartsAgain() throws Exception {
        Phone phone = new Phone();
        tap(phone, SOUND);
        // exit() keeps drawing frames until dispose, so the pause on the way out has saved the
        // setting the next Phone reads.
        phone.exit();
        phone = new Phone();
        phone.run(0.1);
        assertFalse(musicPlaying(phone));
    }

    @Test
    public void playStartsARoundAndATouchJumpsTheHeroToTheOtherWall() throws Exception {
        Phone phone = new Phone();
        tap(phone, PLAY);
        CubeMain game = phone.activity.cubemain;
        assertTrue(game.showGamesscreen);
        assertEquals(2, this.<com.badlogic.gdx.utils.Array<?>>field(game, "ices").size);
        Hero hero = field(game, "hero");
        // The hero starts at x 71 on the left wall; one second is enough for the jump to land it
        // at x 490 on the right.
        assertEquals(71, hero.position.x, 0);
        tap(phone, WALL);
        assertFalse(hero.grounded);
        phone.run(1);
        assertTrue(hero.grounded);
        assertEquals(490, hero.position.x, 0);
        assertTrue(hero.height > 0);
        // Nothing is stored in this test, so the height gained already counts as a new highscore.
        assertTrue(this.<Boolean>field(game, "newHighscore"));
    }

    @Test
    public void aHeroThatNeverJumpsFallsAndTheRoundEndsWithAnAdAndItsScore() throws Exception {
        Phone phone = new Phone();
        playRound(phone);
        assertFalse(phone.activity.cubemain.showGamesscreen);
        assertEquals(1, logged("InterstitialAd", "show"));
        // Signed out, the round's end starts no leaderboard activity.
        assertNull(shadowOf(phone.activity).getNextStartedActivity());
        phone.pause();
        assertEquals(7, prefs().getInt("Highscore1", 0));
    }

    @Test
    public void theTopThreeTakesAStrictlyGreaterScoreAndShiftsTheEntriesBelow() throws Exception {
        Phone phone = new Phone();
        // Traced: 7 beats 5 and replaces it; 7 beats 5 in second place, pushing 5 down and 3 out;
        // 7 beats 5 at the top, giving 7, 5, 3.
        assertTableAfterRound(phone, new int[] {30, 20, 5}, new int[] {30, 20, 7});
        assertTableAfterRound(phone, new int[] {30, 5, 3}, new int[] {30, 7, 5});
        assertTableAfterRound(phone, new int[] {5, 3, 1}, new int[] {7, 5, 3});
        tap(phone, PLAY);
        Hero hero = field(phone.activity.cubemain, "hero");
        // The last round is made to end without a jump by setting sliding, with height set to 70;
        // the table must come out unchanged, which by the test's name checks that a score not
        // strictly greater than an entry leaves it in place.
        hero.height = 70;
        hero.sliding = true;
        phone.run(2);
        phone.pause();
        assertEquals(Arrays.asList(7, 5, 3), highscores());
    }

    @Test
    public void anIceOverlappingTheGroundedHeroKnocksItOff() throws Exception {
        Phone phone = new Phone();
        tap(phone, PLAY);
        Hero hero = field(phone.activity.cubemain, "hero");
        Ice ice = this.<com.badlogic.gdx.utils.Array<Ice>>field(phone.activity.cubemain, "ices").first();
        // Moves the first ice onto the grounded hero, 50 below its y, so the next frame's overlap
        // check knocks it off.
        ice.XPos = 50;
        ice.YPos = hero.position.y - 50;
        // run(0) still draws one frame, since its loop tests the time only after a frame.
        phone.run(0);
        assertTrue(hero.sliding);
    }

    @Test
    public void highscoreShowsTheTableWhenSignedOutAndAnyTouchClosesIt() throws Exception {
        Phone phone = new Phone();
        tap(phone, HIGHSCORE);
        assertTrue(this.<Boolean>field(phone.activity.cubemain, "showHighscore"));
        // With the table shown, the tap on PLAY only closes it: no round starts and no activity
        // opens.
        tap(phone, PLAY);
        assertFalse(this.<Boolean>field(phone.activity.cubemain, "showHighscore"));
        assertFalse(phone.activity.cubemain.showGamesscreen);
        assertNull(shadowOf(phone.activity).getNextStartedActivity());
    }

    @Test
    public void signedInHighscoreAndRoundEndOpenTheLeaderboardWithTheScore() throws Exception {
        Phone phone = new Phone();
        phone.activity.signIn();
        tap(phone, HIGHSCORE);
        // Signed in, the button opens the leaderboard instead of the in-game table.
        assertFalse(this.<Boolean>field(phone.activity.cubemain, "showHighscore"));
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", startedAction(phone));
        playRound(phone);
        // startedAction already took the first leaderboard intent off the queue, so this one is
        // from the round's end, carrying the submitted 7.
        assertEquals(7L, shadowOf(phone.activity).getNextStartedActivity().getSerializableExtra("best"));
    }

    @Test
    public void appPauseSavesAndFreezesARoundUntilThePauseButtonIsTouched() throws Exception {
        storeHighscores(30, 20, 10);
        Phone phone = new Phone();
        tap(phone, PLAY);
        phone.pause();
        // SoundEnable is read with default false here, so true proves the pause wrote it.
        assertEquals(Arrays.asList(30, 20, 10, true), Arrays.asList(prefs().getInt("Highscore1", 0),
                prefs().getInt("Highscore2", 0), prefs().getInt("Highscore3", 0), prefs().getBoolean("SoundEnable", false)));
        phone.resume();
        Hero hero = field(phone.activity.cubemain, "hero");
        float y = hero.position.y;
        phone.run(0.3);
        // The hero keeps its y through 0.3 s of frames while the round is frozen; only the pause
        // icon lets it fall again.
        assertEquals(y, hero.position.y, 0);
        tap(phone, PAUSE);
        phone.run(0.3);
        assertTrue(hero.position.y < y);
    }

    @Test
    public void appPauseDoesNotFreezeTheMenu() throws Exception {
        Phone phone = new Phone();
        phone.pause();
        phone.resume();
        tap(phone, PLAY);
        Hero hero = field(phone.activity.cubemain, "hero");
        phone.run(0.3);
        // The round started after a pause and resume in the menu moves at once, the hero falling
        // below y 400 within 0.3 s.
        assertTrue(hero.position.y < 400);
    }

    @Test
    public void rateOpensThePlayStore() throws Exception {
        Phone phone = new Phone();
        tap(phone, RATE);
        Intent intent = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(phone.activity.PlayStoreLink, intent.getDataString());
    }

    @Test
    public void beforeAnyRoundTheShareButtonsShareTheStoredBest() throws Exception {
        storeHighscores(30, 20, 10);
        Phone phone = new Phone();
        assertTrue(shared(phone, FACEBOOK).startsWith("https://www.facebook.com/"));
        // Before any round, both buttons share Highscore1, 30; Facebook is checked by its URL
        // prefix, Twitter by its text.
        assertTrue(shared(phone, TWITTER).contains("My Highscore is 30, can"));
    }

    @Test
    public void afterARoundTheShareButtonsShareARecordScoreOnly() throws Exception {
        storeHighscores(5, 3, 1);
        Phone phone = new Phone();
        playRound(phone);
        assertTrue(shared(phone, FACEBOOK).contains("My Highscore is 7, can"));
        assertTrue(shared(phone, TWITTER).startsWith("https://twitter.com/"));
        phone.pause();
        // The table is swapped between pause and resume so the next round's 7 is scored against
        // 30, which is no record, and neither button starts anything.
        storeHighscores(30, 20, 10);
        phone.resume();
        playRound(phone);
        assertNull(shared(phone, FACEBOOK));
        assertNull(shared(phone, TWITTER));
    }

    @Test
    public void anAdLoadsOnceIsShownAfterARoundAndLoadsAgainFromTheSecondRound() throws Exception {
        Phone phone = new Phone();
        phone.activity.showAds(false);
        phone.run(0.1);
        // After this second showAds call there are two "Load Ads" lines, yet the count of loadAd
        // lines stays one through the round.
        assertEquals(2, ShadowLog.getLogsForTag("Load Ads").size());
        playRound(phone);
        assertEquals(1, logged("InterstitialAd", "loadAd"));
        // The shown ad carries the activity's unit id; a show without a loaded ad would log "show:
        // no ad loaded" instead.
        assertEquals(1, logged("InterstitialAd", "show " + phone.activity.AD_UNIT_ID));
        tap(phone, PLAY);
        phone.run(0.1);
        // Starting the next round requests a fresh ad.
        assertEquals(2, logged("InterstitialAd", "loadAd"));
    }

    @Test
    public void playGamesCallsNeedASignInAndReachTheHelper() throws Exception {
        Phone phone = new Phone();
        MainActivity activity = phone.activity;
        activity.submitScore(12);
        activity.showScores();
        activity.showAchievements();
        activity.unlockAchievement("early");
        // Before signIn every Play Games call is skipped: nothing is started and no score is
        // submitted, where Games would throw on an unconnected client.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, logged("Games", "submitScore"));
        activity.signIn();
        assertTrue(activity.isSignedIn());
        activity.submitScore(12);
        assertEquals(12L, shadowOf(activity).getNextStartedActivity().getSerializableExtra("best"));
        activity.showScores();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", startedAction(phone));
        activity.unlockAchievement("first");
        activity.showAchievements();
        assertEquals(Arrays.asList("first"), shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("unlocked"));
        // The activity result must reach GameHelper with its request code.
        activity.onActivityResult(9002, Activity.RESULT_OK, null);
        assertEquals(1, logged("GameHelper", "onActivityResult 9002"));
        activity.signOut();
        assertFalse(activity.isSignedIn());
    }

    @Test
    public void exitDisposesTheGame() throws Exception {
        Phone phone = new Phone();
        Texture page = this.<TextureAtlas>field(phone.activity.cubemain, "textAtlas").getTextures().first();
        assertTrue(page.getTextureObjectHandle() != 0);
        phone.exit();
        // Disposing the atlas's texture resets its GL handle to 0, which shows exit reached
        // dispose.
        assertEquals(0, page.getTextureObjectHandle());
    }

    private static void tap(Phone phone, float[] point) {
        phone.tap(point[0], point[1]);
    }

    /** Starts a round and lets the hero slide off the bottom: 7 METER. */
    private static void playRound(Phone phone) {
        tap(phone, PLAY);
        phone.run(2.5);
    }

    private static void assertTableAfterRound(Phone phone, int[] before, int[] after) throws InterruptedException {
        // The table is written between pause and resume: pausing first lets the game's own save
        // finish, and the round sees the new values only if the game reads them back on resume,
        // which this helper relies on.
        phone.pause();
        storeHighscores(before[0], before[1], before[2]);
        phone.resume();
        playRound(phone);
        phone.pause();
        assertEquals(Arrays.asList(after[0], after[1], after[2]), highscores());
        phone.resume();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is private mode; the file name must match the one the game saves to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("potato.prefs", 0);
    }

    private static List<Integer> highscores() {
        // Defaults of -1 make a missing key stand out from any real score.
        return Arrays.asList(prefs().getInt("Highscore1", -1), prefs().getInt("Highscore2", -1), prefs().getInt("Highscore3", -1));
    }

    private static void storeHighscores(int first, int second, int third) {
        // commit() writes synchronously, so the values are in place before the next resume.
        prefs().edit().putInt("Highscore1", first).putInt("Highscore2", second).putInt("Highscore3", third).commit();
    }

    /** What a share button opened, or null. */
    private static String shared(Phone phone, float[] button) {
        tap(phone, button);
        // Taking the next started intent also removes it, so each call sees only what its own tap
        // started.
        Intent intent = shadowOf(phone.activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    private static String startedAction(Phone phone) {
        return shadowOf(phone.activity).getNextStartedActivity().getAction();
    }

    private static long logged(String tag, String text) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Counts by prefix, so "show" also matches the "show: no ad loaded" line.
        return logs.stream().filter(item -> item.msg.startsWith(text)).count();
    }

    private boolean musicPlaying(Phone phone) throws ReflectiveOperationException {
        return this.<Music>field(phone.activity.cubemain, "GameMusic").isPlaying();
    }

    @SuppressWarnings("unchecked")
    private <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class, not its superclasses; a wrong T fails
        // only where the caller uses the value.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
