/*
 * Plays a one-player game through its own views and checks the outcome. openGame goes from the
 * menu to OnePlayerActivity, and step() does whatever the board is waiting for. playRound and most
 * tests loop on step until the scores in the default SharedPreferences change. The readers (v, up,
 * res, hand, trumpSuit) turn on-screen drawables back into card ids through CardFactory, and
 * leadWins with tier rebuilds the trick order so a test can check which pile took a trick. The
 * deal is random, so the loops are bounded and many tests accept either branch of an outcome.
 */
package alvodor.googlemail.com.watten;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import alvodor.googlemail.com.watten.fragments.SettingsFragment;
import alvodor.googlemail.com.watten.helper.CardFactory;
import alvodor.googlemail.com.watten.popups.PunktePopup;
import alvodor.googlemail.com.watten.popups.StichPopup;

/** One player against the computer, started from the menu and played through its own views. */
public class OnePlayerGameTest extends MenuTestBase {
    static final int[] CARDS = {R.id.cardone, R.id.cardtwo, R.id.cardthree, R.id.cardfour, R.id.cardfive};
    /**
     * SUITS and MARKS share one index order, so indexOf(MARKS, mark) picks the matching entry in
     * SUITS.
     */
    static final int[] SUITS = {R.drawable.eichel, R.drawable.gras, R.drawable.herz, R.drawable.schellen};
    static final int[] MARKS = {R.drawable.ansageeichel, R.drawable.ansagegras, R.drawable.ansageherz, R.drawable.ansageschellen};
    SharedPreferences prefs;
    /**
     * Kept so backReturnsOkToTheMenu can hand the result back against the same intent.
     */
    ShadowActivity.IntentForResult request;
    Activity game;

    @Before
    public void fastGame() {
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Written with commit rather than apply, so the value is stored before openGame creates
        // the game.
        prefs.edit().putInt(SettingsFragment.SPEED_KEY, 200).commit();
        // A shorter frame step lets animations finish inside the fixed waits used below.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(50));
    }

    /** Menu: Spielen, then 1 gegen 1; the game starts for a result as the menu asks. */
    void openGame() {
        // Later calls in the same test, after game.onBackPressed, reuse the open page and only tap
        // 1 gegen 1.
        if (menu == null) {
            start();
            tap("Spielen");
        }
        tap("1 gegen 1");
        // Skips other for-result starts until request code 2709; if none has it, the null request
        // throws.
        do request = shadowOf(menu).getNextStartedActivityForResult(); while (request.requestCode != 2709);
        // Robolectric never launches started activities itself, so the game is built from the
        // captured intent.
        game = Robolectric.buildActivity(OnePlayerActivity.class, request.intent).setup().get();
        while (shadowOf(game).getNextStartedActivity() != null) ;
        // Lets the opening animations settle, so up() is true for the first panel.
        wait(1000);
    }

    View v(int id) { return game.findViewById(id); }

    /**
     * Follows child indices from the view with this id; child(R.id.computerfrage, 1, 0) is the
     * first child of its second child. Every step but the last must land on a ViewGroup.
     */
    View child(int id, int... path) {
        View view = v(id);
        for (int i : path) view = ((ViewGroup) view).getChildAt(i);
        return view;
    }

    boolean shown(int id) { return v(id).getVisibility() == View.VISIBLE; }

    /** Shown and settled in its place. */
    boolean up(int id) { return shown(id) && v(id).getTranslationX() == 0 && v(id).getTranslationY() == 0; }

    String text(int id) { return ((TextView) v(id)).getText().toString(); }

    static int res(Activity activity, int id) {
        // Compares resource ids, not pixels: the shadow drawable remembers which resource it was
        // created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    int res(int id) { return res(game, id); }

    /**
     * Inverts CardFactory.drawableOf by scanning ids 1 to 32; 0 means the drawable is no card
     * face, such as the card back.
     */
    static int cardOf(int drawable) {
        for (int i = 1; i <= 32; i++) if (CardFactory.drawableOf(i) == drawable) return i;
        return 0;
    }

    /** The player's cards as shown, cardone first. */
    List<Integer> hand() {
        List<Integer> ids = new ArrayList<>();
        for (int c : CARDS) ids.add(cardOf(res(c)));
        return ids;
    }

    static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) if (values[i] == value) return i;
        return -1;
    }

    /**
     * Index of the announced suit in SUITS, or -1 while no suit is shown. trump() compares it with
     * Suit ordinals, so SUITS must keep the enum's order.
     */
    int trumpSuit() { return indexOf(SUITS, res(R.id.ansagefarbe)); }

    /**
     * Ids 1 to 3 count as trump in every game; otherwise only the suit decides, so a Schlag card
     * of another suit is not trump here.
     */
    boolean trump(int id) { return id <= 3 || CardFactory.suitOf(id).ordinal() == trumpSuit(); }

    void touch(View card) {
        float x = card.getWidth() / 2f, y = card.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Does what the game waits for: answers, cuts, names Ober and Gras, or plays the first card allowed. */
    void step(boolean yes) {
        // Panels are tried in this order and only the first settled one is used, so a pending
        // question is always answered before anything else. The Schlag choice is child 2 of the
        // Schlag panel's row 1, and the suit choice is child 1 of the suit panel's row 2.
        if (up(R.id.computerfrage)) child(R.id.computerfrage, 1, yes ? 0 : 1).performClick();
        else if (up(R.id.hebab)) v(R.id.hebab).performClick();
        else if (up(R.id.schlagbuttons)) child(R.id.schlagbuttons, 1, 2).performClick();
        else if (up(R.id.farbenbuttons)) child(R.id.farbenbuttons, 2, 1).performClick();
        else if (up(R.id.mycards)) for (int c : CARDS) touch(v(c));
        // Gives the answer, cut or played card time to start before the next step reads the
        // panels.
        wait(500);
    }

    int points(String key) { return prefs.getInt(key, 0); }

    String score() {
        // All four counters are joined, so any change shows as a different string, even a reset to
        // 0 when a game ends.
        return points("OVOPLAYERPUNKTE") + "/" + points("OVOCOMPUTERPUNKTE") + "/" + points("OVOPLAYERBUMMERL") + "/" + points("OVOCOMPUTERBUMMERL");
    }

    /** Plays until the round is scored; returns what it was worth. */
    int playRound() {
        String before = score();
        int value = 0;
        // Stops after 200 steps. value is read before each step, so it holds the worth shown just
        // before the step that scored the round.
        for (int i = 0; i < 200 && score().equals(before); i++) {
            value = Integer.parseInt(text(R.id.punktezahl));
            step(false);
        }
        // Fails when 200 steps never changed the score.
        assertNotEquals(before, score());
        return value;
    }

    /** A side's points after winning a round; reaching 15 ends the game and clears both. */
    void assertScored(String key, int before, int value) {
        // For example, 13 before plus a round worth 2 reaches 15, so 0 is expected; 10 plus 2
        // expects 12.
        assertEquals(before + value >= 15 ? 0 : before + value, points(key));
    }

    Intent started(Class<?> type) {
        Intent intent;
        // Discards started activities of other classes; if none of this type was started, the null
        // intent throws.
        do intent = shadowOf(game).getNextStartedActivity(); while (!type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Opens a new game, lets the deal and cut run, and presses Punkte; returns the popup's intent. */
    Intent openGameAndPressPunkte() {
        openGame();
        // The first step presses hebab to cut, and the second names the Schlag once its panel has
        // settled.
        step(false);
        wait(3000);
        step(false);
        wait(3000);
        child(R.id.gehenundpunktebuttonlayout, 1).performClick();
        return started(PunktePopup.class);
    }

    /** The rank's sign in the announcement, from the name the computer shows. */
    static String sign(String rank) {
        // Name and sign alternate, so OBER gives O and ZEHNER gives 10. KOENIG and König both give
        // K, and an unknown name comes back unchanged.
        String[] t = "ASS A KOENIG K König K OBER O UNTER U ZEHNER 10 NEUNER 9 ACHTER 8 SIEBENER 7".split(" ");
        for (int i = 0; i < t.length; i += 2) if (t[i].equals(rank)) return t[i + 1];
        return rank;
    }

    @Test
    public void playerDealsCutsAndNamesTheSchlag() {
        openGame();
        assertTrue(up(R.id.hebab));
        assertTrue(shown(R.id.stapelkomplett));
        assertFalse(shown(R.id.mycards));
        step(false);
        wait(3000);
        // The open card left on the stack after the cut.
        int top = cardOf(res(R.id.stapelcardoffen));
        List<Integer> mine = hand();
        // Five distinct ids with no 0, so every card view shows a real card face.
        assertEquals(5, new HashSet<>(mine).size());
        assertFalse(mine.contains(0));
        // CardComparator sorts by id and the hand is shown reversed, cardfive the lowest.
        List<Integer> sorted = new ArrayList<>(mine);
        sorted.sort((a, b) -> b - a);
        assertEquals(sorted, mine);
        // A critical top card stays with the dealer, any other leaves the game.
        assertTrue(top > 0);
        assertEquals(top <= 3, mine.contains(top));
        // The computer's first card shows its back.
        assertEquals(R.drawable.deckblatt, res(R.id.computercardone));
        assertTrue(up(R.id.schlagbuttons));
    }

    @Test
    public void schlagAndFarbeAreAnnouncedBothWaysWithSchlagwechsel() {
        openGame();
        step(false);
        wait(3000);
        // The dealer names the Schlag, the computer the suit.
        child(R.id.schlagbuttons, 2, 3).performClick();
        wait(600);
        // The computer's suit mark is read while it is still shown; through MARKS and SUITS it
        // must equal the announced suit 2000 ms later.
        int mark = res(R.id.computercolorimage);
        wait(2000);
        assertEquals("7", text(R.id.ansageschlag));
        assertEquals(SUITS[indexOf(MARKS, mark)], res(R.id.ansagefarbe));
        playRound();
        // Leaves time for scoring and for the computer's deal.
        wait(4000);
        // The computer deals and cuts by itself; it names the Schlag, after offering to swap.
        assertFalse(shown(R.id.hebab));
        assertTrue(shown(R.id.mycards));
        // The computer may offer Schlagwechsel first; step(false) declines, so the computer goes
        // on to name the Schlag.
        if (up(R.id.computerfrage)) {
            assertEquals("Schlagwechsel?", text(R.id.computerfragetext));
            step(false);
            wait(500);
        }
        assertTrue(up(R.id.farbenbuttons));
        String rank = text(R.id.ansagecomputerschlag);
        // Row 2, child 2 of the suit panel is Herz, as asserted below.
        child(R.id.farbenbuttons, 2, 2).performClick();
        wait(2000);
        assertEquals(sign(rank), text(R.id.ansageschlag));
        assertEquals(R.drawable.herz, res(R.id.ansagefarbe));
        playRound();
        wait(4000);
        // The dealer asks for Schlagwechsel: on yes the computer names the Schlag, on no the dealer.
        step(false);
        wait(3000);
        // In the third round the player cuts, then asks for Schlagwechsel instead of naming a
        // Schlag.
        v(R.id.schlagwechsel).performClick();
        wait(1000);
        assertEquals(View.INVISIBLE, v(R.id.schlagwechsel).getVisibility());
        // Either answer is accepted; it decides which panel must come up next.
        boolean swapped = text(R.id.computerantworttext).equals("Ja");
        if (!swapped) assertEquals("Nein", text(R.id.computerantworttext));
        wait(1000);
        assertEquals(swapped, up(R.id.farbenbuttons));
        assertEquals(!swapped, up(R.id.schlagbuttons));
        step(false);
        wait(2000);
        // Without a swap, step names Ober, shown as O; with a swap, the computer's rank is shown
        // as its sign.
        assertEquals(swapped ? sign(text(R.id.ansagecomputerschlag)) : "O", text(R.id.ansageschlag));
    }

    @Test
    public void roundIsPlayedToThreeTricksAndItsPointsAreKept() {
        openGame();
        int value = playRound();
        // Only the winner's counter moves, so a positive player count means the player won. This
        // holds only while the round does not clear both counters at 15.
        boolean won = points("OVOPLAYERPUNKTE") > 0;
        assertEquals(value, points(won ? "OVOPLAYERPUNKTE" : "OVOCOMPUTERPUNKTE"));
        assertEquals(0, points(won ? "OVOCOMPUTERPUNKTE" : "OVOPLAYERPUNKTE"));
        assertEquals(won ? R.drawable.beer : R.drawable.wasser, res(R.id.winnerloser));
        assertEquals(R.drawable.stichdrei, res(won ? R.id.playerstiche : R.id.computerstiche));
        // Finishes the game; the menu and its page stay, so openGameAndPressPunkte reuses them.
        game.onBackPressed();
        // The next game reads the points back and shows them on the Punkte button.
        Intent punkte = openGameAndPressPunkte();
        assertEquals(won ? value : 0, punkte.getIntExtra("OVOPLAYERPUNKTE", -1));
        assertEquals(won ? 0 : value, punkte.getIntExtra("OVOCOMPUTERPUNKTE", -1));
    }

    @Test
    public void gehenIsAskedByBothSidesAndAnsweredBothWays() {
        openGame();
        Set<String> seen = new HashSet<>();
        // Runs until all four pairs of asker and answer have been seen. Each pass answers a
        // computer question, uses a player Gehen chance, or takes one ordinary step.
        for (int i = 0; i < 4000 && seen.size() < 4; i++) {
            int value = Integer.parseInt(text(R.id.punktezahl));
            int player = points("OVOPLAYERPUNKTE"), computer = points("OVOCOMPUTERPUNKTE");
            if (up(R.id.computerfrage) && text(R.id.computerfragetext).equals("Gehen?")) {
                // The first computer question is accepted and later ones are refused, so both
                // answers occur.
                boolean yes = !seen.contains("computer Ja");
                seen.add(yes ? "computer Ja" : "computer Nein");
                step(yes);
                if (yes) assertScored("OVOCOMPUTERPUNKTE", computer, value);
                else assertEquals(value + 1, Integer.parseInt(text(R.id.punktezahl)));
            } else if (up(R.id.gehenundpunktebuttonlayout) && shown(R.id.gehenbuttonlayout) && v(R.id.gehenbutton).isEnabled() && !shown(R.id.computerantwort)) {
                v(R.id.gehenbutton).performClick();
                String answer = text(R.id.computerantworttext);
                seen.add("player " + answer);
                if (answer.equals("Ja")) {
                    // An accepted Gehen needs a second to be scored before the counter is checked.
                    wait(1000);
                    assertScored("OVOPLAYERPUNKTE", player, value);
                } else {
                    assertEquals("Nein", answer);
                    // A refused Gehen raises the round's worth by one.
                    assertEquals(value + 1, Integer.parseInt(text(R.id.punktezahl)));
                }
            } else {
                step(false);
            }
        }
        assertEquals(4, seen.size());
    }

    @Test
    public void gespannterComputerDecidesBeforeGehenCanBeAsked() {
        // Starting the computer at 13 leads the game into the state whose answer text contains
        // gespannt.
        prefs.edit().putInt("OVOCOMPUTERPUNKTE", 13).commit();
        openGame();
        for (int i = 0; i < 40 && !text(R.id.computerantworttext).contains("gespannt"); i++) step(false);
        // While that answer stands, the player cannot ask Gehen.
        assertFalse(v(R.id.gehenbutton).isEnabled());
        boolean goes = text(R.id.computerantworttext).endsWith("geht");
        wait(2000);
        if (goes) {
            // When the computer leaves, the player is credited 2 points.
            assertEquals(2, points("OVOPLAYERPUNKTE"));
        } else {
            // Otherwise the round goes on at 3 and Gehen becomes available again.
            assertEquals("3", text(R.id.punktezahl));
            assertTrue(v(R.id.gehenbutton).isEnabled());
        }
    }

    @Test
    public void cardTappedWhileGespanntNeinLeavesIsAnsweredByOneComputerCard() {
        // With the player at 13, the computer asks the question checked below.
        prefs.edit().putInt("OVOPLAYERPUNKTE", 13).commit();
        openGame();
        for (int i = 0; i < 40 && !up(R.id.computerfrage); i++) step(false);
        assertEquals("Du bist gespannt:\nGehen?", text(R.id.computerfragetext));
        // Nein, and the player leads while the question slides away.
        child(R.id.computerfrage, 1, 1).performClick();
        touch(v(R.id.cardone));
        wait(300);
        int held = 0;
        for (int c : new int[] {R.id.computercardone, R.id.computercardtwo, R.id.computercardthree, R.id.computercardfour, R.id.computercardfive}) if (up(c)) held++;
        assertEquals(4, held);
    }

    @Test
    public void hauptLedInTheFirstTrickMustBeAnsweredWithTrump() {
        openGame();
        for (int i = 0; i < 4000; i++) {
            step(false);
            // Waits for the computer answer with this text, the state in which only trump or
            // critical cards may follow the Haupt.
            if (!up(R.id.computerantwort) || !text(R.id.computerantworttext).equals("Trumpf oder Kritisch")) continue;
            View refused = null, allowed = null;
            for (int c : CARDS) {
                if (trump(cardOf(res(c)))) allowed = v(c);
                else refused = v(c);
            }
            // Both sorts of card are needed in hand, or the hand cannot test refusing and
            // allowing.
            if (allowed == null || refused == null) continue;
            float place = refused.getTranslationY();
            touch(refused);
            wait(300);
            assertEquals("Trumpf oder Kritischen zugeben", ShadowToast.getTextOfLatestToast());
            // The refused card must not move at all.
            assertEquals(place, refused.getTranslationY(), 0);
            place = allowed.getTranslationY();
            touch(allowed);
            wait(300);
            // The allowed card must move by more than one pixel.
            assertNotEquals(place, allowed.getTranslationY(), 1);
            return;
        }
        fail("the computer never led the Haupt");
    }

    @Test
    public void lastTrickPopupShowsEachTrickWonByTheStrongerCard() throws Exception {
        openGame();
        Set<String> tricks = new HashSet<>();
        int hints = 0;
        // Runs until six distinct tricks have been checked and the other-pile hint has appeared at
        // least once.
        for (int i = 0; i < 4000 && (tricks.size() < 6 || hints == 0); i++) {
            step(false);
            for (int pile : new int[] {R.id.playerstiche, R.id.computerstiche}) {
                if (!shown(pile)) continue;
                while (shadowOf(game).getNextStartedActivity() != null) ;
                // Clears earlier toasts, so a toast counted below comes from this touch.
                ShadowToast.reset();
                touch(v(pile));
                Intent stich = shadowOf(game).getNextStartedActivity();
                if (stich == null) {
                    // The other pile only tells that the last trick is shown on the winner's.
                    if (ShadowToast.shownToastCount() > 0) {
                        assertEquals("Nur letzter Stich sichtbar", ShadowToast.getTextOfLatestToast());
                        hints++;
                    }
                    continue;
                }
                int one = stich.getIntExtra("PLAYEDCARDONE", 0), two = stich.getIntExtra("PLAYEDCARDTWO", 0);
                // First index 0 means the player led.
                boolean playerLed = stich.getIntExtra("PLAYEDCARDFIRSTINDEX", -1) == 0;
                // The touched pile must belong to the winner: the player wins when they led and
                // the lead won, or followed and the lead lost.
                assertEquals(playerLed == leadWins(one, two), pile == R.id.playerstiche);
                // Only the first distinct trick opens the popup, to check which card shows on each
                // side and that the popup releases its click sound once destroyed.
                if (tricks.add(one + "/" + two) && tricks.size() == 1) {
                    ActivityController<StichPopup> popup = Robolectric.buildActivity(StichPopup.class, stich).setup();
                    assertEquals(CardFactory.drawableOf(playerLed ? one : two), res(popup.get(), R.id.ovostichcardplayer));
                    assertEquals(CardFactory.drawableOf(playerLed ? two : one), res(popup.get(), R.id.ovostichcardcomputer));
                    popup.get().onBackPressed();
                    popup.pause().stop().destroy();
                    assertReleased(popup.get(), "clickSound");
                }
            }
        }
        assertTrue(tricks.size() >= 6);
        assertTrue(hints > 0);
    }

    /** Watten order: Maxl, Belle, Spitz, the Haupt, other Schlag cards, trump suit, then the suit led. */
    boolean leadWins(int lead, int follow) {
        // The higher tier wins. In the same tier, a card of a suit other than the lead's never
        // wins, and within one suit the lower id wins, such as Gras Ass 5 over Gras Ober 12.
        int a = tier(lead), b = tier(follow);
        if (a != b) return a > b;
        return CardFactory.suitOf(lead) != CardFactory.suitOf(follow) || lead < follow;
    }

    int tier(int id) {
        // Critical ids 1, 2 and 3 rank 6, 5 and 4. Rank names go through sign so they compare with
        // the announced letter: Haupt 3, other Schlag 2, trump suit 1, the rest 0.
        if (id <= 3) return 7 - id;
        boolean schlag = sign(CardFactory.rankOf(id).name()).equals(text(R.id.ansageschlag));
        boolean suit = CardFactory.suitOf(id).ordinal() == trumpSuit();
        return schlag && suit ? 3 : schlag ? 2 : suit ? 1 : 0;
    }

    @Test
    public void scorePopupOpensByButtonAndAfterEachRoundWhenSet() throws Exception {
        // The switch makes the popup open after every round; the player starts at 7 points.
        prefs.edit().putBoolean(SettingsFragment.PUNKTE_SWITCH_KEY, true).putInt("OVOPLAYERPUNKTE", 7).commit();
        Intent punkte = openGameAndPressPunkte();
        // Opened by the button, it gets 0 and does not close by itself.
        assertEquals(0, punkte.getLongExtra("OVOAUTOCLOSETIME", -1));
        Activity popup = Robolectric.buildActivity(PunktePopup.class, punkte).setup().get();
        // The 7 points are drawn as a p5 and a p2 image, and the computer's first mark stays
        // hidden.
        assertEquals(R.drawable.p5, res(popup, R.id.punkte1));
        assertEquals(R.drawable.p2, res(popup, R.id.punkte2));
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.punktec1).getVisibility());
        playRound();
        wait(2000);
        punkte = started(PunktePopup.class);
        // Opened after a round, it gets 1000 ms and closes itself once that time has passed.
        assertEquals(1000, punkte.getLongExtra("OVOAUTOCLOSETIME", -1));
        assertEquals(score(), punkte.getIntExtra("OVOPLAYERPUNKTE", 0) + "/" + punkte.getIntExtra("OVOCOMPUTERPUNKTE", 0) + "/"
                + punkte.getIntExtra("OVOPLAYERBUMMERL", 0) + "/" + punkte.getIntExtra("OVOCOMPUTERBUMMERL", 0));
        ActivityController<PunktePopup> closing = Robolectric.buildActivity(PunktePopup.class, punkte).setup();
        wait(1000);
        assertTrue(closing.get().isFinishing());
        closing.pause().stop().destroy();
        assertReleased(closing.get(), "clickSound");
    }

    @Test
    public void backReturnsOkToTheMenu() {
        openGame();
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        // Robolectric does not deliver results, so the game's result is handed to the menu, which
        // must not finish.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(game).getResultIntent());
        wait(0);
        assertFalse(menu.isFinishing());
    }
}
