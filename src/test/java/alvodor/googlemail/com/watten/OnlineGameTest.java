/*
 * Plays two OnlineActivity screens against each other through MatchService inside one Robolectric
 * process, both opened from the same menu. openTwo taps Online twice, and once paired both screens
 * switch from OnlineMainFragment to OnlineOneVsOneFragment. Tests press views on one side, idle
 * the shared main looper, and check the mirrored state on the other. The last test instead
 * registers its own MatchService.Player first and sends raw byte messages, so the screen meets
 * cards chosen in advance.
 */
package alvodor.googlemail.com.watten;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.match.MatchService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import alvodor.googlemail.com.watten.fragments.OnlineMainFragment;
import alvodor.googlemail.com.watten.fragments.OnlineOneVsOneFragment;
import alvodor.googlemail.com.watten.fragments.SettingsFragment;
import alvodor.googlemail.com.watten.helper.Message;
import alvodor.googlemail.com.watten.model.Card;

/** Two online screens, each opened from the menu, play each other through the match service. */
public class OnlineGameTest extends MenuTestBase {
    static final int[] CARDS = {R.id.cardone, R.id.cardtwo, R.id.cardthree, R.id.cardfour, R.id.cardfive};
    static final int[] OPPONENT = {R.id.opponentcardone, R.id.opponentcardtwo, R.id.opponentcardthree, R.id.opponentcardfour, R.id.opponentcardfive};
    /** a asked first and deals the first round. */
    OnlineActivity a, b;
    /**
     * Kept for lifecycle calls: pause, resume and destroy.
     */
    ActivityController<OnlineActivity> aController, bController;

    @Before
    public void fastGame() {
        // Written with commit, so the value is stored before either screen reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(SettingsFragment.SPEED_KEY, 200).commit();
    }

    ActivityController<OnlineActivity> openOnline() {
        tap("Online");
        // Each tap is expected to start exactly one activity for a result, with code 2709.
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(2709, request.requestCode);
        ActivityController<OnlineActivity> c = Robolectric.buildActivity(OnlineActivity.class, request.intent).setup();
        // Runs the screen's posted start-up work before the next screen is opened.
        wait(100);
        return c;
    }

    void openTwo() {
        start();
        tap("Spielen");
        aController = openOnline();
        a = aController.get();
        // Checked before the second screen exists: while unpaired, the first shows
        // OnlineMainFragment.
        assertTrue(a.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof OnlineMainFragment);
        bController = openOnline();
        b = bController.get();
    }

    static View find(View view, String text) {
        // Unlike MenuTestBase.find, it also matches any view by content description, so image
        // buttons can be found by name. A missing description compares as the string null, and
        // click on a label that is not found throws.
        if (text.contentEquals(view instanceof TextView ? ((TextView) view).getText() : "" + view.getContentDescription())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    void click(Activity side, String text) {
        find(side.getWindow().getDecorView(), text).performClick();
        // A second lets the message reach the other screen and its animations run.
        wait(1000);
    }

    static int image(Activity side, int id) {
        return shadowOf(((ImageView) side.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity side, int id) {
        return ((TextView) side.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity side, int id) {
        return side.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void twoScreensArePairedAndTheFirstDeals() {
        openTwo();
        for (OnlineActivity side : new OnlineActivity[]{a, b}) {
            assertTrue(side.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof OnlineOneVsOneFragment);
        }
        assertTrue(shown(a, R.id.schlagbuttons));
        assertFalse(shown(b, R.id.schlagbuttons));
    }

    boolean running() {
        // Both of a's scores still 0 means the round has not been scored yet.
        return text(a, R.id.playerpunkte).equals("0") && text(a, R.id.opponentpunkte).equals("0");
    }

    @Test
    public void aDealtRoundIsPlayedToItsWinnerOnBothTables() {
        openTwo();
        HashSet<Integer> dealt = new HashSet<>();
        for (int id : CARDS) {
            dealt.add(image(a, id));
            dealt.add(image(b, id));
        }
        // Ten distinct faces across both hands show the two hands share no card.
        assertEquals(10, dealt.size());

        // a names Unter; b sees the full rank name and then picks the suit.
        click(a, "U");
        assertEquals("UNTER", text(b, R.id.ansageopponentschlag));
        click(b, "Herz");
        for (OnlineActivity side : new OnlineActivity[]{a, b}) {
            assertEquals("U", text(side, R.id.ansageschlag));
            assertEquals(R.drawable.herz, image(side, R.id.ansagefarbe));
        }

        // Each side taps its next card; only the side whose turn it is plays, and its card shows
        // on the other table.
        OnlineActivity[] sides = {a, b};
        int[] played = new int[2];
        while (running()) {
            // Only ten cards exist, so reaching ten without a score fails.
            assertTrue(played[0] + played[1] < 10);
            for (int s = 0; s < 2 && running(); s++) {
                OnlineActivity other = sides[1 - s];
                // A click from the side out of turn does nothing, so a card counts as played only
                // once it shows on the other table.
                sides[s].findViewById(CARDS[played[s]]).performClick();
                wait(1000);
                if (image(other, OPPONENT[played[s]]) != R.drawable.deckblatt) {
                    assertEquals(image(sides[s], CARDS[played[s]]), image(other, OPPONENT[played[s]]));
                    played[s]++;
                }
            }
        }
        wait(3000);
        assertEquals(text(a, R.id.playerpunkte), text(b, R.id.opponentpunkte));
        assertEquals(text(a, R.id.opponentpunkte), text(b, R.id.playerpunkte));
        // The round's 2 points go to one side, and each table shows the same result from its own
        // side.
        assertEquals(2, Integer.parseInt(text(a, R.id.playerpunkte)) + Integer.parseInt(text(a, R.id.opponentpunkte)));
        // the next round is dealt by the other side
        assertFalse(shown(a, R.id.schlagbuttons));
        assertTrue(shown(b, R.id.schlagbuttons));
    }

    @Test
    public void aChatLineShowsOnBothTables() {
        openTwo();
        ((EditText) a.findViewById(R.id.chatinput)).setText("Servus");
        click(a, "Senden");
        ListAdapter mine = ((ListView) a.findViewById(R.id.chatlist)).getAdapter();
        ListView yoursList = b.findViewById(R.id.chatlist);
        assertEquals(1, mine.getCount());
        assertTrue(((Message) mine.getItem(0)).getMine());
        assertEquals(1, yoursList.getAdapter().getCount());
        assertFalse(((Message) yoursList.getAdapter().getItem(0)).getMine());
        View row = yoursList.getAdapter().getView(0, null, yoursList);
        assertEquals("Servus", ((TextView) row.findViewById(R.id.message_body)).getText().toString());
        assertEquals("", ((EditText) a.findViewById(R.id.chatinput)).getText().toString());
    }

    @Test
    public void backReturnsOkAndStopsTheScreen() {
        openTwo();
        // isActive is checked again after destroy, where it must be false.
        assertTrue(a.isActive);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        aController.pause().stop().destroy();
        assertFalse(a.isActive);
    }

    @Test
    public void aCardPlayedWhileTheOtherScreenIsPausedShowsAfterItResumes() {
        openTwo();
        click(a, "U");
        click(b, "Herz");
        // b is paused before a plays, so the card arrives while b is not resumed and must still
        // show after resume.
        bController.pause();
        a.findViewById(R.id.cardone).performClick();
        wait(1000);
        bController.resume();
        assertEquals(image(a, R.id.cardone), image(b, R.id.opponentcardone));
        // b tries its cards in order until a's first opponent card leaves the back image, which
        // means b's card has arrived.
        for (int i = 0; i < 5 && image(a, R.id.opponentcardone) == R.drawable.deckblatt; i++) {
            b.findViewById(CARDS[i]).performClick();
            wait(1000);
        }
        wait(1500);
        // Exactly one of a's piles shows, and b shows the same winner from its own side.
        assertNotEquals(shown(a, R.id.playerstiche), shown(a, R.id.opponentstiche));
        assertEquals(shown(a, R.id.playerstiche), shown(b, R.id.opponentstiche));
        assertEquals(shown(a, R.id.opponentstiche), shown(b, R.id.playerstiche));
    }

    /**
     * The test is the dealing side: it deals, names the Schlag and plays chosen cards, so each
     * trick meets one step of the order of OnePlayerActivity.resolveStich.
     */
    @Test
    public void tricksFollowTheOrderOfTheOnePlayerGame() {
        // Registered before the screen opens, so the screen is paired with it; incoming messages
        // are ignored.
        MatchService.Player dealer = new MatchService.Player() {
            public void onMatched(boolean first) { }
            public void onMessage(byte[] message) { }
        };
        MatchService.findOpponent(dealer);
        start();
        tap("Spielen");
        OnlineActivity game = openOnline().get();
        // sorted by id: Boelle, Gras Koenig, Gras Unter, Eichel Zehner, Eichel Achter on cardone..cardfive
        MatchService.send(dealer, new byte[]{'D', 27, 2, 19, 16, 9});
        // An S message names the Schlag by Rank ordinal; the screen then picks Herz as the suit.
        MatchService.send(dealer, new byte[]{'S', (byte) Card.Rank.UNTER.ordinal()});
        wait(500);
        click(game, "Herz");
        // {card of the dealer, card view of the screen, dealer leads, stiche view, image}
        int[][] tricks = {
                {17, R.id.cardone, 1, R.id.playerstiche, R.drawable.sticheins},     // Boelle beats the Haupt
                {5, R.id.cardtwo, 0, R.id.opponentstiche, R.drawable.sticheins},    // Ass beats Koenig of its suit
                {20, R.id.cardfive, 1, R.id.opponentstiche, R.drawable.stichzwei},  // other suit: the lead wins
                {21, R.id.cardthree, 1, R.id.playerstiche, R.drawable.stichzwei},   // Schlag beats Farbe
                {23, R.id.cardfour, 0, R.id.playerstiche, R.drawable.stichdrei}};   // Zehner beats Neuner
        // When the dealer leads, its K message is sent before the screen's click, otherwise after
        // it. The winner's pile must then show the expected trick count.
        for (int[] trick : tricks) {
            if (trick[2] == 1) MatchService.send(dealer, new byte[]{'K', (byte) trick[0]});
            wait(1000);
            if (trick[0] == 17) {
                // the Haupt led in the first trick: Gras Koenig is refused while the Boelle is held
                game.findViewById(R.id.cardtwo).performClick();
                assertEquals("Trumpf oder Kritischen zugeben", ShadowToast.getTextOfLatestToast());
            }
            // Clicking the chosen card view plays that card, since the hand stays in the id order
            // given above.
            game.findViewById(trick[1]).performClick();
            wait(1000);
            if (trick[2] == 0) MatchService.send(dealer, new byte[]{'K', (byte) trick[0]});
            wait(1500);
            assertEquals(trick[4], image(game, trick[3]));
        }
        // The screen took three tricks and so the round's 2 points.
        assertEquals("2", text(game, R.id.playerpunkte));
        assertEquals("0", text(game, R.id.opponentpunkte));
        // The dealer leaves the service once the round is scored.
        MatchService.leave(dealer);
    }

}
