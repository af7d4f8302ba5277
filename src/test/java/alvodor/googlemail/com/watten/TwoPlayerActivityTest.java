/*
 * Plays scripted two-against-two rounds. It reaches TwoPlayerActivity through the main menu, then
 * drives it with clicks, touches and looper time. start() builds the menu, opens the game with the
 * intent the menu fired, and fixes the first dealer through announcementIndex. rig() then replaces
 * the random deal by writing deck and calling dealHands by reflection, so it has to run right
 * after a round is dealt and before anyone announces. The main looper is advanced in fixed steps
 * by idle() or polled by until(), so the game's animation delays decide how long each test waits.
 * Private game state is read and written through get, set and field.
 */
package alvodor.googlemail.com.watten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import alvodor.googlemail.com.watten.fragments.SettingsFragment;
import alvodor.googlemail.com.watten.helper.CardFactory;
import alvodor.googlemail.com.watten.model.Card;
import alvodor.googlemail.com.watten.popups.PunktePopup;
import alvodor.googlemail.com.watten.popups.StichPopup;

/**
 * Two against two, started as a user does: main menu, "Spielen", "2 gegen 2". Seats: 0 the
 * player (bottom), 1 the left opponent (secondPlayer), 2 the partner (firstPlayer, top), 3 the
 * right opponent (thirdPlayer). The deal is random; rig() deals fixed hands the way dealHands
 * does, right after the round is dealt. Card ids: 1 Maxl, 2 Belle, 3 Spitz, then Eichel, Gras,
 * Herz, Schellen from Ass (4-7) down to Siebener (31, 32).
 */
@RunWith(RobolectricTestRunner.class)
public class TwoPlayerActivityTest {
    /**
     * Slots in hand order: hand index 0 is shown in cardfive and index 4 in cardone. play() relies
     * on this to find a card's view from its position in handCards.
     */
    private static final int[] SLOTS = {R.id.cardfive, R.id.cardfour, R.id.cardthree, R.id.cardtwo, R.id.cardone};
    private SharedPreferences prefs;
    /**
     * Rebuilt by each start(). Tests that call start() more than once in a loop work on the newest
     * menu and game only.
     */
    private WattenActivity menu;
    private TwoPlayerActivity act;
    /**
     * Kept so that a test can drive the game's lifecycle on to pause, stop and destroy.
     */
    private ActivityController<TwoPlayerActivity> game;

    @Before
    public void setUp() {
        // Every MediaPlayer source is reported as 100 ms long with no preparation delay, so the
        // game's sounds prepare and play without real media.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Menu -> Spielen -> 2 gegen 2; the first round is dealt by the seat after lastDealer. */
    private void start(int lastDealer) throws Exception {
        menu = Robolectric.buildActivity(WattenActivity.class).setup().get();
        // idle(0) runs what the menu posted during setup before its buttons are searched.
        idle(0);
        find(menu, "Spielen").performClick();
        idle(1000);
        Thread.sleep(310); // the menu ignores a click within 300 ms (wall clock) of the last one
        find(menu, "2 gegen 2").performClick();
        IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        // The game is started for a result with request code 2709.
        assertEquals(2709, started.requestCode);
        // Takes the next entry off the plain started-activity queue, so later reads of that queue
        // in the tests see what the game itself starts.
        shadowOf(menu).getNextStartedActivity();
        // The game is built with the menu's own intent, so it gets whatever extras the menu put in
        // it.
        game = Robolectric.buildActivity(TwoPlayerActivity.class, started.intent).setup();
        act = game.get();
        set("announcementIndex", lastDealer);
        idle(300);
        assertEquals((lastDealer + 1) % 4, (int) get("announcementIndex"));
    }

    /** Deals the given hands instead of the random ones: the cutter's block comes first. */
    private void rig(int[] player, int[] partner, int[] left, int[] right) throws Exception {
        int dealer = get("announcementIndex");
        // The cutter is the seat before the dealer, (dealer + 3) % 4, and its block must come
        // first. For dealer 2 the cutter is seat 1, so the left opponent's cards lead; for dealer
        // 1 it is seat 0, the player.
        int[][] blocks = dealer == 1 ? new int[][]{player, partner, left, right}
                : dealer == 2 ? new int[][]{left, partner, player, right}
                : dealer == 3 ? new int[][]{partner, left, player, right}
                : new int[][]{right, left, player, partner};
        ArrayList<Card> deck = new ArrayList<>();
        for (int[] b : blocks) deck.addAll(cards(b));
        set("deck", deck);
        Method deal = TwoPlayerActivity.class.getDeclaredMethod("dealHands");
        deal.setAccessible(true);
        deal.invoke(act);
    }

    private static ArrayList<Card> cards(int... ids) {
        ArrayList<Card> list = new ArrayList<>();
        // Ids are narrowed to byte because cardOf takes a byte. Values beyond byte range would
        // wrap.
        for (int id : ids) list.add(CardFactory.cardOf((byte) id));
        return list;
    }

    /**
     * Sorted so that hands can be compared as sets, whatever order the cards were dealt or shown
     * in.
     */
    private static List<Integer> ids(List<Card> cards) {
        Integer[] ids = new Integer[cards.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = cards.get(i).id;
        Arrays.sort(ids);
        return Arrays.asList(ids);
    }

    private void idle(long ms) {
        // Moves the paused main looper's clock ms forward and runs every task that falls due,
        // delayed posts included. idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void until(String what, BooleanSupplier done) {
        // Polls in 100 ms steps for at most 200 steps, 20 s of looper time. The message then names
        // the state that never arrived.
        for (int t = 0; t < 200 && !done.getAsBoolean(); t++) idle(100);
        assertTrue(what, done.getAsBoolean());
    }

    private static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        // Depth-first search for the first Button whose text matches exactly. It returns null when
        // none does, so a caller's performClick then throws NullPointerException.
        if (v instanceof Button && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void click(String text) {
        find(act, text).performClick();
        // Runs what the click posted before the test reads the screen.
        idle(0);
    }

    /** Taps the Farbe button: 0 Eichel, 1 Gras, 2 Herz, 3 Schellen. */
    private void farbe(int i) {
        ((ViewGroup) ((ViewGroup) act.findViewById(R.id.farbenbuttons)).getChildAt(2)).getChildAt(i).performClick();
        // Runs the handlers the suit button posted. The suit buttons are the children of the third
        // child of farbenbuttons.
        idle(0);
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return act.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private int image(int id) {
        // Gives the resource id the ImageView's current drawable was created from, so tests can
        // compare it with R.drawable constants.
        return shadowOf(((ImageView) act.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Touches the view at this height of its own, in the middle across. */
    private void touch(View v, int action, float y) {
        // Down and event time are both 0. x is the view's middle, and y is in the view's own
        // coordinates, so a negative y lands above the view.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getWidth() / 2f, y, 0));
    }

    private void touch(View v, int action) {
        touch(v, action, 1);
    }

    /** The player drags the card with this id onto the table. */
    private void play(int id) throws Exception {
        play(id, 1);
    }

    /** The player presses the card with this id and lets go at this height of it. */
    private void play(int id, float releaseY) throws Exception {
        // Finds the card's position in the hand by id. An id that is not in the hand runs past the
        // end and throws IndexOutOfBoundsException.
        ArrayList<Card> hand = get("handCards");
        int i = 0;
        while (hand.get(i).id != id) i++;
        View view = act.findViewById(SLOTS[i]);
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP, releaseY);
        // 400 ms of looper time lets the card's move onto the table run.
        idle(400);
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String name) throws Exception {
        // Unchecked: the caller's target type decides T, so a wrong type fails with
        // ClassCastException where the result is assigned.
        return (T) field(name).get(act);
    }

    private void set(String name, Object value) throws Exception {
        field(name).set(act, value);
    }

    private static Field field(String name) throws Exception {
        // getDeclaredField finds only fields declared in TwoPlayerActivity itself, not inherited
        // ones.
        Field f = TwoPlayerActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private void resetRound() throws Exception {
        // Calls the game's private resetRound. The tests use it to move to the next round, which
        // is dealt at once.
        Method m = TwoPlayerActivity.class.getDeclaredMethod("resetRound");
        m.setAccessible(true);
        m.invoke(act);
    }

    @Test
    public void roundIsDealtAndCutByTheSeatBeforeTheDealer() throws Exception {
        start(0);
        // start(0) makes seat 1 deal first, and each resetRound moves the deal one seat on, so the
        // loop sees dealers 1, 2, 3, 0.
        for (int dealer : new int[]{1, 2, 3, 0}) {
            ArrayList<Card> deck = get("deck");
            ArrayList<Card> player = get("handCards");
            List<ArrayList<Card>> bySeat = Arrays.asList(player, act.secondPlayer.cards, act.firstPlayer.cards, act.thirdPlayer.cards);
            ArrayList<Integer> all = new ArrayList<>();
            for (ArrayList<Card> hand : bySeat) {
                assertEquals(5, hand.size());
                all.addAll(ids(hand));
            }
            // 20 distinct ids across four hands of five mean no card was dealt twice.
            assertEquals(20, all.stream().distinct().count());
            // the cutter sits before the dealer and gets the first five cards
            assertEquals(ids(deck.subList(0, 5)), ids(bySeat.get((dealer + 3) % 4)));
            // Only with seat 1 dealing is the player the cutter, so only then is the hebab button
            // shown.
            assertEquals(dealer == 1, shown(R.id.hebab));
            // The seat after the dealer is on turn, and every round starts at 2 points.
            assertEquals((dealer + 1) % 4, act.currentPlayer);
            assertEquals("2", text(R.id.punktezahl));
            if (dealer == 1) {
                Card cut = get("currentCard");
                act.findViewById(R.id.hebab).performClick();
                idle(1500);
                assertTrue(shown(R.id.stapelcardoffen));
                // After the cut, the card that was currentCard lies face up on the stack.
                assertEquals(cut.imageRes, image(R.id.stapelcardoffen));
                idle(1500);
                // Another 1500 ms later all four hands are shown.
                assertTrue(shown(R.id.mycards) && shown(R.id.computercards) && shown(R.id.computerLcards) && shown(R.id.computerRcards));
            }
            resetRound();
        }
    }

    @Test
    public void computersAnnounceSchlagAndFarbeThenThePlayerNextRound() throws Exception {
        start(0);
        // seat 2 leads and names the Schlag from its hand (three Ober), the dealer the Farbe (Herz)
        rig(new int[]{8, 9, 15, 19, 23}, new int[]{11, 12, 14, 4, 27}, new int[]{6, 17, 21, 25, 29}, new int[]{5, 7, 10, 16, 20});
        // start(0) makes seat 1 the dealer, so the player must cut before the computers can
        // announce.
        act.findViewById(R.id.hebab).performClick();
        until("computer Schlag", () -> shown(R.id.ansagecomputerschlagalllayout));
        assertEquals("OBER", text(R.id.ansagecomputerschlagall));
        assertEquals(R.drawable.ansageherz, image(R.id.computercolorimage));
        // 8 s of looper time lets the computers' announcements finish showing before the results
        // are read.
        idle(8000);
        assertEquals(Card.Rank.OBER, act.trumpRank);
        assertEquals(Card.Suit.HERZ, act.announcedSuit);
        assertEquals("O", text(R.id.ansageschlag));
        assertEquals("O", text(R.id.computerAnsageSchlag));
        assertEquals(R.drawable.herz, image(R.id.ansagefarbe));
        assertEquals(R.drawable.herz, image(R.id.computerLAnsageFarbe));
        // Once both announcements are made, the turn is seat 0's.
        assertEquals(0, act.currentPlayer);

        // next round dealt by seat 3: the player names the Schlag, the dealer the Farbe
        set("announcementIndex", 2);
        resetRound();
        assertEquals(Card.Rank.UNDEFINED, act.trumpRank);
        // The player is not the cutter this time, so no cut is needed before the Schlag buttons
        // appear.
        rig(new int[]{5, 9, 20, 24, 28}, new int[]{6, 13, 21, 25, 29}, new int[]{7, 10, 14, 22, 26}, new int[]{4, 8, 11, 15, 19});
        until("Schlag buttons", () -> shown(R.id.schlagbuttons));
        // The player names Unter, and then only the dealer's Farbe is waited for.
        click("U");
        until("computer Farbe", () -> shown(R.id.computercolor));
        assertEquals(R.drawable.ansageeichel, image(R.id.computercolorimage));
        idle(5000);
        assertEquals(Card.Rank.UNTER, act.trumpRank);
        assertEquals(Card.Suit.EICHEL, act.announcedSuit);
        assertEquals("U", text(R.id.ansageschlag));
        assertEquals(R.drawable.eichel, image(R.id.computerRAnsageFarbe));
        assertFalse(shown(R.id.schlagbuttons));
    }

    @Test
    public void schlagwechselAskedByThePlayerAndByTheForehand() throws Exception {
        // the player leads and asks; the dealer (seat 3, three Zehner) agrees and names the Schlag
        start(2);
        rig(new int[]{5, 9, 12, 24, 28}, new int[]{6, 13, 17, 25, 29}, new int[]{7, 10, 14, 22, 26}, new int[]{19, 20, 21, 4, 31});
        until("Schlag buttons", () -> shown(R.id.schlagbuttons));
        // The dealer answers without looper time, so "Ja" can be read right after the click.
        act.findViewById(R.id.schlagwechsel).performClick();
        assertEquals("Ja", text(R.id.computerantworttext));
        until("Farbe buttons", () -> shown(R.id.farbenbuttons));
        // The Farbe buttons come with the Schlag the dealer chose, shown by its rank name.
        assertEquals(act.trumpRank.name(), text(R.id.ansagecomputerschlag));
        farbe(1);
        idle(2000);
        assertEquals(Card.Suit.GRAS, act.announcedSuit);
        assertEquals(R.drawable.gras, image(R.id.ansagefarbe));

        // seat 1 leads with a strong suit and asks the dealer (the player) for a Schlagwechsel
        for (boolean yes : new boolean[]{true, false}) {
            // start(3) makes the player the dealer, so seat 1 leads and asks the player.
            start(3);
            rig(new int[]{5, 9, 20, 24, 28}, new int[]{6, 13, 21, 25, 29}, new int[]{4, 8, 11, 15, 23}, new int[]{7, 10, 14, 22, 26});
            until("question", () -> shown(R.id.computerfrage));
            assertEquals("Schlagwechsel?", text(R.id.computerfragetext));
            click(yes ? "Ja" : "Nein");
            idle(1000);
            if (yes) {
                assertTrue(shown(R.id.schlagbuttons));
                // Once the swap is granted the button is hidden, but kept in the layout as
                // INVISIBLE rather than GONE.
                assertEquals(View.INVISIBLE, act.findViewById(R.id.schlagwechsel).getVisibility());
                click("A");
                idle(3000);
                assertEquals(Card.Rank.ASS, act.trumpRank);
                assertEquals(Card.Suit.SCHELLEN, act.announcedSuit);
            } else {
                assertTrue(shown(R.id.farbenbuttons));
                assertEquals(act.trumpRank.name(), text(R.id.ansagecomputerschlag));
                farbe(2);
                idle(2000);
                assertEquals(Card.Suit.HERZ, act.announcedSuit);
            }
            assertTrue(shown(R.id.ansageschlagfarbe));
        }
    }

    @Test
    public void fourCardsATrickAndThreeTricksWinTheRound() throws Exception {
        // 13 points with 13/15 rules: the player is "gespannt" and asked to go; no raises the round
        prefs.edit().putInt("TVTPLAYERPUNKTE", 13).putBoolean(SettingsFragment.PUNKTE_SWITCH_KEY, true).commit();
        start(2);
        rig(new int[]{1, 2, 3, 4, 8}, new int[]{9, 12, 20, 24, 28}, new int[]{6, 13, 21, 25, 29}, new int[]{7, 10, 14, 22, 26});
        until("Schlag buttons", () -> shown(R.id.schlagbuttons));
        click("U");
        until("question", () -> shown(R.id.computerfrage));
        assertEquals("Du bist gespannt:\nGehen?", text(R.id.computerfragetext));
        // a second tap while the question slides away counts nothing
        find(act, "Nein").performClick();
        click("Nein");
        // The two taps raised the stake only once, from 2 to 3.
        assertEquals("3", text(R.id.punktezahl));
        idle(1000);
        // The player leads the Maxl, the Belle and the Spitz in turn and takes each trick.
        int[] lead = {1, 2, 3};
        for (int trick = 1; trick <= 3; trick++) {
            play(lead[trick - 1]);
            idle(3000);
            // each of the others has followed with one card
            assertEquals(5 - trick, act.firstPlayer.cards.size());
            assertEquals(5 - trick, act.secondPlayer.cards.size());
            assertEquals(5 - trick, act.thirdPlayer.cards.size());
            assertEquals(0, act.currentPlayer);
            idle(3000);
            // The third trick ends the round, so the trick pile is checked only after tricks 1 and
            // 2.
            if (trick < 3) {
                assertEquals(trick, act.playerStiche);
                assertEquals(0, act.computerStiche);
                assertEquals(trick == 1 ? R.drawable.sticheins : R.drawable.stichzwei, image(R.id.playerstiche));
                touch(act.findViewById(R.id.playerstiche), MotionEvent.ACTION_UP);
                // Tapping the pile opens the last trick, whose first card is the one the player
                // led.
                assertEquals(lead[trick - 1], shadowOf(act).getNextStartedActivity().getIntExtra("PLAYEDCARDONE", -1));
            }
        }
        assertEquals(R.drawable.beer, image(R.id.winnerloser));
        // 13 + 3 reaches 15: a Bummerl, doubled as the other side has no points, and both restart
        assertEquals(0, prefs.getInt("TVTPLAYERPUNKTE", -1));
        // The Bummerl count comes from the doubled 13 + 3 = 16 finish, while both point counters
        // go back to 0.
        assertEquals(2, prefs.getInt("TVTPLAYERBUMMERL", -1));
        assertEquals(0, prefs.getInt("TVTCOMPUTERPUNKTE", -1));
        idle(3000);
        // After a delay the game opens the score popup with the new Bummerl count.
        Intent popup = shadowOf(act).getNextStartedActivity();
        assertEquals(PunktePopup.class.getName(), popup.getComponent().getClassName());
        assertEquals(2, popup.getIntExtra("TVTPLAYERBUMMERL", -1));
    }

    @Test
    public void cardTappedBeforeAWonTrickIsClearedIsNotPlayed() throws Exception {
        start(2);
        rig(new int[]{1, 2, 3, 4, 8}, new int[]{9, 12, 20, 24, 28}, new int[]{6, 13, 21, 25, 29}, new int[]{7, 10, 14, 22, 26});
        until("Schlag buttons", () -> shown(R.id.schlagbuttons));
        click("U");
        idle(4000);
        // let go well above the card: it stays in the hand
        play(1, -act.findViewById(R.id.cardone).getHeight());
        // Letting go above the card plays nothing, so playedViews stays empty.
        assertEquals(0, ((List<View>) get("playedViews")).size());
        play(1);
        // Waits until the turn is back at seat 0 while thirdCard is still set. This is the window
        // in which the won trick still lies on the table.
        until("trick won", () -> act.currentPlayer == 0 && act.thirdCard != null);
        // Tapping the Belle in that window must leave it in the hand.
        play(2);
        idle(3000);
        // only the Maxl lies played; the Belle stays in the hand
        List<View> played = get("playedViews");
        assertEquals(1, played.size());
        assertEquals(1, act.playerStiche);
        assertEquals(0, act.computerStiche);
    }

    /** Seat 3 deals, the player names Unter, Schellen comes from seat 3; seat 1 takes trick 1. */
    private void opponentsTakeTheFirstTrick() throws Exception {
        // start(2) makes seat 3 the dealer, so the player leads the first trick.
        start(2);
        rig(new int[]{28, 31, 4, 8, 19}, new int[]{6, 21, 25, 29, 32}, new int[]{1, 15, 16, 17, 12}, new int[]{7, 10, 14, 22, 27});
        until("Schlag buttons", () -> shown(R.id.schlagbuttons));
        click("U");
        idle(4000);
        play(28);
        idle(5000);
        // Seat 1 took the trick, so it has the lead of trick 2.
        assertEquals(1, act.currentPlayer);
    }

    @Test
    public void scoreAndLastTrickPopups() throws Exception {
        // Each seeded counter has a different value, so every extra of the score popup can be
        // matched to its key.
        prefs.edit().putInt("TVTPLAYERPUNKTE", 5).putInt("TVTCOMPUTERPUNKTE", 7).putInt("TVTCOMPUTERBUMMERL", 3).commit();
        opponentsTakeTheFirstTrick();
        assertEquals(1, act.computerStiche);
        assertEquals(0, act.playerStiche);
        assertTrue(shown(R.id.computerstiche));
        assertEquals(R.drawable.sticheins, image(R.id.computerstiche));

        touch(act.findViewById(R.id.computerstiche), MotionEvent.ACTION_UP);
        Intent stich = shadowOf(act).getNextStartedActivity();
        assertEquals(StichPopup.class.getName(), stich.getComponent().getClassName());
        assertEquals(28, stich.getIntExtra("PLAYEDCARDONE", -1));
        assertEquals(12, stich.getIntExtra("PLAYEDCARDTWO", -1));
        // The popup gets the trick's cards in play order: 28 led by the player, 12 from seat 1.
        // The first index 0 says seat 0 led.
        assertEquals(0, stich.getIntExtra("PLAYEDCARDFIRSTINDEX", -1));
        // the own pile shows no trick while the opponents took the last one
        touch(act.findViewById(R.id.playerstiche), MotionEvent.ACTION_UP);
        // Nothing is started; a toast explains instead.
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals("Nur letzter Stich sichtbar", ShadowToast.getTextOfLatestToast());

        click("Punkte");
        Intent punkte = shadowOf(act).getNextStartedActivity();
        assertEquals(PunktePopup.class.getName(), punkte.getComponent().getClassName());
        assertEquals(5, punkte.getIntExtra("TVTPLAYERPUNKTE", -1));
        assertEquals(7, punkte.getIntExtra("TVTCOMPUTERPUNKTE", -1));
        assertEquals(3, punkte.getIntExtra("TVTCOMPUTERBUMMERL", -1));
        // Opened from the button, the score popup carries an auto-close time of 0.
        assertEquals(0L, punkte.getLongExtra("TVTAUTOCLOSETIME", -1));
    }

    @Test
    public void opponentsAskGehenBothWays() throws Exception {
        // Each run starts a new game through opponentsTakeTheFirstTrick, so the refusal does not
        // carry over into the second run.
        for (boolean yes : new boolean[]{false, true}) {
            // seat 1 leads trick 2 with Maxl and an Unter: it asks the player to go
            opponentsTakeTheFirstTrick();
            until("question", () -> shown(R.id.computerfrage));
            assertEquals("Gehen?", text(R.id.computerfragetext));
            click(yes ? "Ja" : "Nein");
            idle(6000);
            if (yes) {
                assertEquals(R.drawable.wasser, image(R.id.winnerloser));
                // Giving up hands the opponents the stake of 2, and the player gets none.
                assertEquals(2, prefs.getInt("TVTCOMPUTERPUNKTE", -1));
                assertEquals(0, prefs.getInt("TVTPLAYERPUNKTE", -1));
            } else {
                assertEquals("3", text(R.id.punktezahl));
                // Refusing raises the stake to 3, and play goes on: seat 1 has led trick 2 and
                // holds three cards.
                assertEquals(3, act.secondPlayer.cards.size());
            }
        }
    }

    @Test
    public void playerAsksGehenBothWays() throws Exception {
        for (boolean weakOpponents : new boolean[]{false, true}) {
            start(2);
            rig(new int[]{1, 2, 3, 15, 16}, new int[]{6, 13, 21, 25, 29}, new int[]{17, 30, 5, 9, 20}, new int[]{7, 10, 14, 22, 26});
            until("Schlag buttons", () -> shown(R.id.schlagbuttons));
            click("U");
            idle(4000);
            if (weakOpponents) {
                // neither holds a Schlag, a Kritischer or a Schellen: both give up
                act.secondPlayer.cards = cards(4, 8, 11, 23, 27);
                act.thirdPlayer.cards = cards(12, 19, 31, 32, 28);
            }
            assertTrue(act.findViewById(R.id.gehenbutton).isEnabled());
            click("Gehen?");
            // Once asked, the Gehen button is disabled, so the question cannot be put twice in a
            // round.
            assertFalse(act.findViewById(R.id.gehenbutton).isEnabled());
            // The answer is there at once, before any looper time.
            assertEquals(weakOpponents ? "Ja" : "Nein", text(R.id.computerantworttext));
            idle(4000);
            if (weakOpponents) {
                assertEquals(R.drawable.beer, image(R.id.winnerloser));
                assertEquals(2, prefs.getInt("TVTPLAYERPUNKTE", -1));
            } else {
                assertEquals("3", text(R.id.punktezahl));
                // After a refusal, computerAnswering is cleared, so the game does not stay stuck
                // in an answer.
                assertFalse((boolean) get("computerAnswering"));
            }
        }
    }

    @Test
    public void partnerAsksGehenAndTheOpponentsAnswerBothWays() throws Exception {
        for (boolean weakOpponents : new boolean[]{false, true}) {
            start(2);
            rig(new int[]{1, 4, 8, 19, 23}, new int[]{2, 15, 9, 20, 24}, new int[]{3, 16, 17, 5, 12}, new int[]{7, 10, 14, 22, 26});
            until("Schlag buttons", () -> shown(R.id.schlagbuttons));
            click("U");
            idle(4000);
            play(1);
            idle(6000);
            assertEquals(1, act.playerStiche);
            if (weakOpponents) {
                // The opponents' four-card hands are swapped only after the first trick, so it is
                // played with the dealt cards.
                act.secondPlayer.cards = cards(5, 12, 28, 31);
                act.thirdPlayer.cards = cards(6, 13, 21, 25);
            }
            // the partner, holding Belle and a Schlag after one own trick, asks the opponents
            play(4);
            // First waits for the partner's question, then for the opponents' answer to replace
            // it.
            until("partner asks", () -> "Mitspieler fragt\ngehen..".equals(text(R.id.computerantworttext)));
            until("answer", () -> !text(R.id.computerantworttext).startsWith("Mitspieler"));
            assertEquals(weakOpponents ? "Ja" : "Nein", text(R.id.computerantworttext));
            idle(3000);
            if (weakOpponents) {
                assertEquals(R.drawable.beer, image(R.id.winnerloser));
                assertEquals(2, prefs.getInt("TVTPLAYERPUNKTE", -1));
            } else {
                assertEquals("3", text(R.id.punktezahl));
                assertEquals(3, act.firstPlayer.cards.size());
                // After the refusal gehenEnabled stays false, so the player cannot ask again in
                // that round.
                assertFalse(act.gehenEnabled);
            }
        }
    }

    @Test
    public void gespannteOpponentsGoOrStay() throws Exception {
        for (boolean go : new boolean[]{false, true}) {
            // Re-seeded in every run, because the going run moves 2 points to the player.
            prefs.edit().putInt("TVTCOMPUTERPUNKTE", 13).putInt("TVTPLAYERPUNKTE", 0).commit();
            start(2);
            // Only the right opponent's hand differs between the two runs, and it alone decides
            // whether the "gespannt" opponents go.
            rig(new int[]{5, 9, 20, 24, 28}, new int[]{11, 23, 27, 31, 32}, new int[]{6, 13, 21, 25, 29},
                    go ? new int[]{7, 10, 4, 12, 19} : new int[]{7, 10, 14, 22, 26});
            until("Schlag buttons", () -> shown(R.id.schlagbuttons));
            click("U");
            until("answer", () -> shown(R.id.computerantwort));
            assertEquals(go ? "Gegenspieler sind\ngespannt und gehen" : "Gegenspieler sind\ngespannt und bleiben", text(R.id.computerantworttext));
            idle(3000);
            if (go) {
                assertEquals(R.drawable.beer, image(R.id.winnerloser));
                assertEquals(2, prefs.getInt("TVTPLAYERPUNKTE", -1));
            } else {
                assertEquals("3", text(R.id.punktezahl));
            }
        }
    }

    @Test
    public void schadetErAnswersBothWays() throws Exception {
        for (boolean partnerLeadsSchellen : new boolean[]{true, false}) {
            // the player leads holding the Schlag in Farbe (Schellen Unter) and may ask the partner
            start(2);
            // Only the partner's hand differs between runs. That is what turns the partner's
            // answer to "Schadet er?" from "Ja" to "Nein".
            rig(new int[]{18, 4, 8, 19, 23}, partnerLeadsSchellen ? new int[]{30, 5, 9, 20, 24} : new int[]{5, 9, 20, 24, 28},
                    new int[]{6, 13, 21, 25, 29}, new int[]{7, 10, 14, 22, 26});
            until("Schlag buttons", () -> shown(R.id.schlagbuttons));
            click("U");
            until("schadet er", () -> shown(R.id.schadeterlayout));
            click("Schadet er?");
            // The partner answers at once, before any looper time.
            assertEquals(partnerLeadsSchellen ? "Ja" : "Nein", text(R.id.computerantworttext));
            idle(2000);
            play(4);
            // Playing a card hides the "Schadet er?" button.
            assertFalse(shown(R.id.schadeterlayout));
        }
    }

    @Test
    public void partnerAsksSchadetErBothWaysAndTheFirstTrickWantsTrumpfOrKritisch() throws Exception {
        for (boolean yes : new boolean[]{true, false}) {
            // seat 1 deals: the partner leads, holding the Schlag in Farbe (Herz Ober)
            start(0);
            rig(new int[]{1, 5, 9, 20, 24}, new int[]{11, 12, 13, 4, 27}, new int[]{6, 17, 21, 25, 29}, new int[]{7, 10, 14, 22, 26});
            // start(0) makes seat 1 the dealer, so the player cuts, and the partner's question
            // follows the announcements.
            act.findViewById(R.id.hebab).performClick();
            until("question", () -> shown(R.id.computerfrage));
            assertEquals("Schadet er?", text(R.id.computerfragetext));
            click(yes ? "Ja" : "Nein");
            idle(1000);
            // By now the partner has led one of its five cards.
            assertEquals(4, act.firstPlayer.cards.size());
            // "it harms": the partner keeps the Herz Ober back
            assertEquals(!yes, act.firstCard.id == 13);
            if (!yes) {
                idle(2000);
                assertEquals(0, act.currentPlayer);
                play(5);
                assertNull(act.thirdCard);
                // Card 5 is refused as the answer to the first trick: thirdCard stays null and the
                // toast asks for trump or a Kritischer.
                assertEquals("Trumpf oder Kritischen zugeben", ShadowToast.getTextOfLatestToast());
                play(1);
                // Card 1 is then accepted and becomes thirdCard.
                assertEquals(1, (int) act.thirdCard.id);
            }
        }
    }

    @Test
    public void deutenShowsThePartnersKritischeOnlyWhenSet() throws Exception {
        ShadowChoreographer.setPaused(true); // animation frames become looper tasks
        for (boolean deuten : new boolean[]{true, false}) {
            prefs.edit().putBoolean(SettingsFragment.DEUTEN_SWITCH_KEY, deuten).commit();
            start(1);
            rig(new int[]{6, 13, 21, 25, 29}, new int[]{1, 2, 4, 8, 11}, new int[]{7, 10, 14, 22, 26}, new int[]{15, 16, 17, 5, 9});
            boolean maxl = false, belle = false;
            // frame by frame, so the short look at the partner's cards cannot be skipped
            for (long end = SystemClock.uptimeMillis() + 12000; SystemClock.uptimeMillis() < end; ) {
                // When nothing is queued, the clock moves on 50 ms. Otherwise one task runs at a
                // time, so the images are checked after every frame.
                if (shadowOf(Looper.getMainLooper()).isIdle()) idle(50);
                else shadowOf(Looper.getMainLooper()).runOneTask();
                // OR-accumulates whether the partner's card views ever showed the Maxl or the
                // Belle face up during the 12 s.
                maxl |= image(R.id.computercardthree) == R.drawable.maxl;
                belle |= image(R.id.computercardfour) == R.drawable.boelle;
            }
            assertEquals(Card.Suit.EICHEL, act.announcedSuit);
            assertEquals(deuten, maxl);
            assertEquals(deuten, belle);
            // Whatever was shown, the partner's card is face down again at the end.
            assertEquals(R.drawable.deckblatt, image(R.id.computercardthree));
        }
    }

    @Test
    public void backReturnsResultOk() throws Exception {
        start(0);
        act.onBackPressed();
        assertTrue(act.isFinishing());
        // Back ends the game with RESULT_OK for the menu.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // The lifecycle is driven to destroy so that the game's five sound players can be checked
        // as released.
        game.pause().stop().destroy();
        MenuTestBase.assertReleased(act, "clickSound", "candySound", "shuffleSound", "grumbleSound", "beerSound");
    }
}
