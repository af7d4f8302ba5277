/*
 * Runs a two-player Watten match over MatchService. onOnlineMainSelected asks for an opponent,
 * onMatched swaps in the table, and onOnlineSelected binds its views. Every game step travels as a
 * byte message through onMessage, which feeds the same methods that local taps reach, so each side
 * keeps its own copy of trump, trick counts and points, and the copies stay in step. A round runs
 * READY, DEAL, SCHLAG, FARBE, then up to five CARD messages, and the dealer role flips after each
 * round. Animations chain through end actions and delayed handler posts, so several state changes
 * land later on the main thread.
 */
package alvodor.googlemail.com.watten;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.match.MatchService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import alvodor.googlemail.com.watten.fragments.OnlineMainFragment;
import alvodor.googlemail.com.watten.fragments.OnlineOneVsOneFragment;
import alvodor.googlemail.com.watten.fragments.SettingsFragment;
import alvodor.googlemail.com.watten.helper.CardComparator;
import alvodor.googlemail.com.watten.helper.CardFactory;
import alvodor.googlemail.com.watten.helper.Message;
import alvodor.googlemail.com.watten.helper.MessageAdapter;
import alvodor.googlemail.com.watten.model.Card;

/**
 * One player against another through the match service. OnlineMainFragment shows while an
 * opponent is sought, then OnlineOneVsOneFragment holds the table. The first byte of every message
 * tells its kind; the bytes after it are its content.
 */
public class OnlineActivity extends AppCompatActivity implements OnlineMainFragment.OnlineMainListener, OnlineOneVsOneFragment.OnlineListener, MatchService.Player
{
    /**
     * The other side has no round running and waits for the dealer.
     */
    private static final byte READY = 'R';
    /**
     * Followed by the numbers of the receiver's five cards.
     */
    private static final byte DEAL = 'D';
    /**
     * Followed by the Card.Rank ordinal.
     */
    private static final byte SCHLAG = 'S';
    /**
     * Followed by the Card.Suit ordinal.
     */
    private static final byte FARBE = 'F';
    /**
     * Followed by the number of the card played.
     */
    private static final byte CARD = 'K';
    /**
     * Followed by the chat line in UTF-8.
     */
    private static final byte CHAT = 'C';
    /**
     * Every round starts at 2 points as in OnePlayerActivity; online nothing raises it.
     */
    private static final int ROUND_POINTS = 2;

    /**
     * False once the screen is gone, so late animations do nothing.
     */
    boolean isActive;
    /**
     * Animation-duration multiplier from settings, where 1.0 is normal.
     */
    double animationScale = 1.0;
    /**
     * The opponent's card on the table.
     */
    ImageView deckCardView;

    /**
     * Sorted in startNewRound before the views are drawn, so hand.get(i) is the card shown on
     * cardViews[i]. Played cards stay in the list for the whole round.
     */
    private ArrayList<Card> hand;
    /**
     * First card of the current trick, or null between tricks; onCardPlayed uses this to tell a
     * lead from an answer.
     */
    private Card leadCard;
    /**
     * Both are UNDEFINED from the start of a round until named. setSchlag and setFarbe act only
     * while theirs is UNDEFINED, so a second tap sends nothing.
     */
    private Card.Rank trumpRank = Card.Rank.UNDEFINED;
    private Card.Suit trumpSuit = Card.Suit.UNDEFINED;
    /**
     * Flipped by winRound on both sides after every round, so the dealer alternates.
     */
    private boolean playerIsDealer;
    /**
     * Set by announceTrump; no card can be played before both Schlag and Farbe are known.
     */
    private boolean handReady;
    /**
     * True only while it is this side's turn. It is cleared the moment a card is tapped, so a
     * quick second tap plays nothing.
     */
    private boolean canPlayCard;
    /**
     * True while this side has no round running.
     */
    private boolean roundOver;
    /**
     * Set by a READY message and cleared when a round starts; only the dealer acts on it.
     */
    private boolean opponentReady;
    /**
     * Tricks won this round; the third for either side ends the round.
     */
    private int playerStiche;
    private int opponentStiche;
    /**
     * Running totals over all rounds, shown by winRound and never reset here.
     */
    private int playerPoints;
    private int opponentPoints;
    /**
     * Counts down from 5; opponentTurn derives from it which face-down view to turn.
     */
    private int opponentCardsLeft;
    /**
     * This side's card lying in the middle, kept until takeStich moves it off the table.
     */
    private ImageView activeCardView;
    private ImageView[] cardViews = new ImageView[5];
    private ImageView[] opponentCardViews = new ImageView[5];
    /**
     * Card views already played this round, so a tapped view is never played twice.
     */
    private ArrayList<View> playedViews = new ArrayList<>();
    private MessageAdapter messageAdapter;
    private MediaPlayer clickSound;
    private MediaPlayer lickSound;
    private boolean soundEnabled = true;
    /**
     * Set by onBackPressed and consumed by the next onPause.
     */
    private boolean leavingActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        isActive = true;

        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        soundEnabled = myPrefs.getBoolean(SettingsFragment.SOUND_SWITCH_KEY, true);
        int speed = myPrefs.getInt(SettingsFragment.SPEED_KEY, 100);
        // Same scale as OnePlayerActivity: 100 is normal speed, higher values shorten animations.
        if (speed >= 100)
        {
            // Example: speed 150 gives 1 - 50 / 2 / 100 = 0.75, so a 280 ms move takes 210 ms.
            animationScale = 1 - ((double)(speed - 100) / 2 / 100);
        }
        else
        {
            // Example: speed 50 gives 1 + 50 / 2 / 100 = 1.25, which makes every duration a
            // quarter longer.
            animationScale = 1 + ((double)(100 - speed) / 2 / 100);
        }

        // Both players are released in onDestroy and must not be started after that.
        clickSound = MediaPlayer.create(this, R.raw.click);
        lickSound = MediaPlayer.create(this, R.raw.schlecken);
        messageAdapter = new MessageAdapter(this);

        // The search screen comes first; onOnlineMainSelected is its callback.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new OnlineMainFragment()).commit();
    }

    @Override
    public void onOnlineMainSelected()
    {
        // The reply arrives later through onMatched.
        MatchService.findOpponent(this);
    }

    /**
     * The player who asked first deals the first round. The table is shown at once, so it is
     * there before any message of the opponent.
     */
    @Override
    public void onMatched(boolean first)
    {
        playerIsDealer = first;
        // commitNowAllowingStateLoss runs the transaction synchronously and does not throw if the
        // state was already saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new OnlineOneVsOneFragment()).commitNowAllowingStateLoss();
    }

    @Override
    public void onOnlineSelected()
    {
        // Index order matters: cardViews[i] shows hand.get(i), and playCard maps a tapped view
        // back to its card through that index.
        cardViews[0] = findViewById(R.id.cardone);
        cardViews[1] = findViewById(R.id.cardtwo);
        cardViews[2] = findViewById(R.id.cardthree);
        cardViews[3] = findViewById(R.id.cardfour);
        cardViews[4] = findViewById(R.id.cardfive);
        // opponentTurn turns these views in index order, starting with view 0.
        opponentCardViews[0] = findViewById(R.id.opponentcardone);
        opponentCardViews[1] = findViewById(R.id.opponentcardtwo);
        opponentCardViews[2] = findViewById(R.id.opponentcardthree);
        opponentCardViews[3] = findViewById(R.id.opponentcardfour);
        opponentCardViews[4] = findViewById(R.id.opponentcardfive);
        ((ListView)findViewById(R.id.chatlist)).setAdapter(messageAdapter);

        // Starts the READY handshake for the first round.
        readyForRound();
    }

    @Override
    public void onMessage(byte[] pMessage)
    {
        // Messages are dispatched on their first byte; an unknown kind is ignored.
        switch (pMessage[0])
        {
            case READY:
            {
                // Remembered even mid-round. In that case the dealer starts the next round later,
                // from its own readyForRound, once its table is clear.
                opponentReady = true;
                if (roundOver)
                {
                    readyForRound();
                }
                break;
            }
            case DEAL:
            {
                // Bytes 1 to 5 are the five card numbers the dealer drew for this side.
                startNewRound(CardFactory.cardsFromBytes(Arrays.copyOfRange(pMessage, 1, 6)));
                break;
            }
            case SCHLAG:
            {
                // Only the non-dealer receives this message. The byte is the ordinal sent by
                // setSchlag, and the Farbe buttons now appear so this side can answer.
                trumpRank = Card.Rank.values()[pMessage[1]];
                String rankString = trumpRank.name();
                if (trumpRank == Card.Rank.KOENIG)
                {
                    // Shown with its umlaut instead of the plain enum name.
                    rankString = "K\u00f6nig";
                }
                ((TextView)findViewById(R.id.ansageopponentschlag)).setText(rankString);
                findViewById(R.id.farbenbuttons).setVisibility(View.VISIBLE);
                break;
            }
            case FARBE:
            {
                // Only the dealer receives this message. With both halves known, the table shows
                // trump and the dealer may lead.
                trumpSuit = Card.Suit.values()[pMessage[1]];
                announceTrump();
                break;
            }
            case CARD:
            {
                // The byte is the number that playCard sent for the opponent's card.
                opponentTurn(CardFactory.cardOf(pMessage[1]));
                break;
            }
            case CHAT:
            {
                // false marks the line as received; sendMessage adds this side's own lines with
                // true.
                messageAdapter.addMessage(new Message(new String(pMessage, 1, pMessage.length - 1, StandardCharsets.UTF_8), false));
                break;
            }
            default:
                break;
        }
    }

    /**
     * This side has no round running. The dealer deals once the other side is ready too, and the
     * other side says when it is, so no deal arrives while its last round is still on the table.
     */
    private void readyForRound()
    {
        // Set before the checks, so a READY that arrives later finds it and completes the start.
        roundOver = true;
        if (!playerIsDealer)
        {
            // The non-dealer only announces that it is ready; its hand arrives in the DEAL
            // message.
            MatchService.send(this, new byte[]{READY});
        }
        else if (opponentReady)
        {
            // A dealer with a ready opponent deals now. If READY has not come yet, onMessage calls
            // this method again when it arrives.
            startNewRound(null);
        }
    }

    /**
     * Clears the table. The dealer draws ten cards, keeps five and sends the other five as bytes;
     * the other side plays the hand that message brings. As in OnePlayerActivity the dealer names
     * the Schlag, the other side the Farbe, and the dealer leads.
     */
    private void startNewRound(ArrayList<Card> pHand)
    {
        // Cleared first, so a READY message received during the round only sets opponentReady.
        roundOver = false;
        opponentReady = false;
        if (playerIsDealer)
        {
            // Indices 0 to 4 stay here and indices 5 to 9 go into the DEAL message, whose six
            // bytes are the kind followed by five card numbers.
            ArrayList<Card> deck = CardFactory.randomHand(10);
            hand = new ArrayList<>(deck.subList(0, 5));
            byte[] deal = new byte[6];
            deal[0] = DEAL;
            for (int i = 0; i < 5; i++)
            {
                deal[i + 1] = deck.get(i + 5).number;
            }
            MatchService.send(this, deal);
        }
        else
        {
            // pHand comes from the DEAL message; the dealer's path passes null and never reaches
            // this line.
            hand = pHand;
        }
        Collections.sort(hand, new CardComparator());

        leadCard = null;
        trumpRank = Card.Rank.UNDEFINED;
        trumpSuit = Card.Suit.UNDEFINED;
        handReady = false;
        canPlayCard = false;
        playerStiche = 0;
        opponentStiche = 0;
        // Every per-trick and per-round value resets here, but the running points do not.
        opponentCardsLeft = 5;
        activeCardView = null;
        deckCardView = null;
        playedViews.clear();

        // Fan angles for the hand; the opponent's face-down cards fan twice as wide, from -24 to
        // 24 degrees.
        float[] rotations = {-12, -6, 0, 6, 12};
        for (int i = 0; i < 5; i++)
        {
            resetCardView(cardViews[i], hand.get(i).imageRes, rotations[i]);
            resetCardView(opponentCardViews[i], R.drawable.deckblatt, rotations[i] * 2);
        }
        findViewById(R.id.playerstiche).setVisibility(View.INVISIBLE);
        findViewById(R.id.opponentstiche).setVisibility(View.INVISIBLE);
        findViewById(R.id.ansageschlagfarbe).setVisibility(View.GONE);
        findViewById(R.id.farbenbuttons).setVisibility(View.GONE);
        // Only the dealer names the Schlag; the non-dealer's Farbe buttons wait for the SCHLAG
        // message.
        findViewById(R.id.schlagbuttons).setVisibility(playerIsDealer ? View.VISIBLE : View.GONE);
    }

    private void resetCardView(ImageView pView, int pImageRes, float pRotation)
    {
        // Undoes every property that the play and slide-off animations change, because the same
        // views are reused each round.
        pView.setImageResource(pImageRes);
        pView.setTranslationX(0);
        pView.setTranslationY(0);
        pView.setScaleX(1);
        pView.setScaleY(1);
        pView.setRotationY(0);
        pView.setRotation(pRotation);
    }

    private void setSchlag(Card.Rank pRank)
    {
        if (trumpRank == Card.Rank.UNDEFINED)
        {
            if (soundEnabled)
            {
                clickSound.start();
            }
            trumpRank = pRank;
            // The rank goes out as its ordinal in one byte, which onMessage uses as an index into
            // Card.Rank.values().
            MatchService.send(this, new byte[]{SCHLAG, (byte)pRank.ordinal()});
            findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
        }
    }

    private void setFarbe(Card.Suit pSuit)
    {
        if (trumpSuit == Card.Suit.UNDEFINED)
        {
            if (soundEnabled)
            {
                clickSound.start();
            }
            trumpSuit = pSuit;
            // Sent before announceTrump, so the dealer receives FARBE and shows trump as well.
            MatchService.send(this, new byte[]{FARBE, (byte)pSuit.ordinal()});
            findViewById(R.id.farbenbuttons).setVisibility(View.GONE);
            // The non-dealer announces here; the dealer announces when it receives FARBE.
            announceTrump();
        }
    }

    /**
     * Runs on both sides once Schlag and Farbe are named. The dealer leads.
     */
    private void announceTrump()
    {
        ((TextView)findViewById(R.id.ansageschlag)).setText(new String[]{"A", "K", "O", "U", "10", "9", "8", "7", "X"}[trumpRank.ordinal()]);
        ((ImageView)findViewById(R.id.ansagefarbe)).setImageResource(new int[]{R.drawable.eichel, R.drawable.gras, R.drawable.herz, R.drawable.schellen}[trumpSuit.ordinal()]);
        // The rank text and suit image above are picked by ordinal, so their arrays must keep the
        // enum order.
        findViewById(R.id.ansageschlagfarbe).setVisibility(View.VISIBLE);
        handReady = true;
        // Only the dealer may lead the first trick; the other side gets its turn through
        // onCardPlayed.
        canPlayCard = playerIsDealer;
    }

    /**
     * Plays the tapped card when it is this side's turn. The card is sent once it lies in the
     * middle, so the opponent's answer cannot come before it.
     */
    public void playCard(View view)
    {
        // Three guards: trump is named, it is this side's turn, and the card has not been played
        // yet.
        if (handReady && canPlayCard && !playedViews.contains(view))
        {
            // A view's position in cardViews is its card's index in hand.
            final Card card = hand.get(Arrays.asList(cardViews).indexOf(view));
            // Beim ersten Stich mit angesagtem Trumpf muss Trumpf oder ein Kritischer zugegeben werden
            if (playerStiche == 0 && opponentStiche == 0 && leadCard != null && leadCard.rank == trumpRank && leadCard.suit == trumpSuit && !isTrumpCard(card) && (isTrumpCard(hand.get(0)) || isTrumpCard(hand.get(1)) || isTrumpCard(hand.get(2)) || isTrumpCard(hand.get(3)) || isTrumpCard(hand.get(4))))
            {
                // Example: Herz is Farbe, Ober is Schlag, the Herz Ober is led in the first trick,
                // and this side holds a Herz 7. Tapping a card of another suit with an id above 3
                // shows this toast, and the card stays in the hand.
                Toast.makeText(this, "Trumpf oder Kritischen zugeben", Toast.LENGTH_SHORT).show();
                return;
            }
            if (soundEnabled)
            {
                lickSound.start();
            }
            // The play is recorded and the turn cleared before the animation, so a tap during the
            // 280 ms move is ignored.
            playedViews.add(view);
            canPlayCard = false;
            activeCardView = (ImageView)view;
            final View middle = findViewById(R.id.middlepoint);
            // The offsets add the current translation, so the card reaches the middle point from
            // any fan position. The fifth-width and half-height shifts set this side's card apart
            // from the opponent's.
            final float xOff = view.getTranslationX() + middle.getX() - view.getX() - view.getWidth() / 5;
            final float yOff = view.getTranslationY() - view.getY() + middle.getY() + view.getHeight() / 2;
            view.bringToFront();
            view.animate().rotation(0).translationX(xOff).translationY(yOff).setDuration((long)(280 * animationScale)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    // Sent only once the move ends, and then scored locally, so both sides score
                    // the same pair of cards.
                    MatchService.send(OnlineActivity.this, new byte[]{CARD, card.number});
                    onCardPlayed(true, card);
                }
            });
        }
    }

    private boolean isTrumpCard(Card pCard)
    {
        // Ids 1 to 3 count as trump whatever their suit, matching the top tiers in stichTier.
        return pCard.id == 1 || pCard.id == 2 || pCard.id == 3 || pCard.suit == trumpSuit;
    }

    /**
     * The opponent's card comes from the next face-down view, as in OnePlayerActivity.computerTurn.
     */
    private void opponentTurn(Card pCard)
    {
        opponentCardsLeft--;
        // After the decrement, the first card turns view 0 (left 4, so 4 - 4 = 0) and the fifth
        // card turns view 4.
        final ImageView cardView = opponentCardViews[4 - opponentCardsLeft];
        if (soundEnabled)
        {
            lickSound.start();
        }
        final View middle = findViewById(R.id.middlepoint);
        // The offsets aim the view's centre at the middle point, shifted by a fifth of the
        // middle's size.
        final float xOff = middle.getX() - (cardView.getX() + cardView.getWidth() / 2 - middle.getWidth() / 2) + middle.getWidth() / 5;
        final float yOff = middle.getY() - (cardView.getY() + cardView.getHeight() / 2 - middle.getHeight() / 2) + middle.getHeight() / 5;
        cardView.bringToFront();
        // This step covers a third of the way while the card turns edge-on and grows to 1.26.
        // OnlineFlipCard receives the card and the full offsets.
        cardView.animate().rotation(0).rotationY(90).scaleX(1.26f).scaleY(1.26f).translationX(xOff / 3).translationY(yOff / 3).setDuration((long)(100 * animationScale)).withEndAction(new OnlineFlipCard(this, cardView, pCard, xOff, yOff));
    }

    /**
     * pPlayer is true for this side's card. The first card of a trick becomes leadCard, and the
     * second decides the trick.
     */
    final void onCardPlayed(boolean pPlayer, Card pCard)
    {
        if (leadCard == null)
        {
            leadCard = pCard;
            // After the opponent's lead this side answers.
            canPlayCard = !pPlayer;
        }
        else if (pPlayer)
        {
            // This side answered, so the opponent led and pFirst is false.
            resolveStich(false, pCard, leadCard);
        }
        else
        {
            // The opponent answered a card this side led.
            resolveStich(true, leadCard, pCard);
        }
    }

    /**
     * The order of OnePlayerActivity.resolveStich (private there): the higher tier wins; in equal
     * tiers the higher rank of one suit, else the card led. pFirst is true when this side led.
     */
    private void resolveStich(boolean pFirst, Card pCardPlayer, Card pCardOpponent)
    {
        // Example: Herz is Farbe and Ober is Schlag. A Herz 7 is tier 1 and an Eichel Ober is tier
        // 2, so the Ober wins. Two plain cards of different suits are both tier 0, and the trick
        // goes to the one led.
        int tierPlayer = stichTier(pCardPlayer);
        int tierOpponent = stichTier(pCardOpponent);
        if (tierPlayer != tierOpponent)
        {
            takeStich(tierPlayer > tierOpponent);
        }
        else if (pCardPlayer.suit == pCardOpponent.suit)
        {
            // Card.Rank runs from ASS down to SIEBENER.
            takeStich(pCardPlayer.rank.ordinal() < pCardOpponent.rank.ordinal());
        }
        else
        {
            takeStich(pFirst);
        }
    }

    // Rangstufe: Kritische (id 1 bis 3), dann Schlag und Farbe, Schlag, Farbe
    private int stichTier(Card pCard)
    {
        if (pCard.id == 1 || pCard.id == 2 || pCard.id == 3)
        {
            // id 1 gives tier 6, id 2 gives 5 and id 3 gives 4, all above the Schlag-and-Farbe
            // card at 3.
            return 7 - pCard.id;
        }
        if (pCard.rank == trumpRank && pCard.suit == trumpSuit)
        {
            return 3;
        }
        if (pCard.rank == trumpRank)
        {
            return 2;
        }
        if (pCard.suit == trumpSuit)
        {
            return 1;
        }
        return 0;
    }

    /**
     * The trick counts at once and leadCard clears, since the opponent may lead again before these
     * cards have left the table. After 1200 ms * animationScale both cards slide off towards the
     * winner, who then leads. The third trick wins the round.
     */
    private void takeStich(final boolean pPlayer)
    {
        // The views are captured before the fields clear, so the delayed slide moves this trick's
        // cards even if the next trick has begun.
        final ImageView playerCard = activeCardView;
        final ImageView opponentCard = deckCardView;
        leadCard = null;
        activeCardView = null;
        deckCardView = null;
        // stiche keeps this trick's count for the delayed code, since the fields may change before
        // that code runs.
        final int stiche = pPlayer ? ++playerStiche : ++opponentStiche;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The x offset is twice the screen width to the left, which takes the cards off
                // screen. The 350 px shift goes down for this side's trick and up for the
                // opponent's.
                float xOff = -(getResources().getDisplayMetrics().widthPixels * 2);
                float yOff = pPlayer ? 350 : -350;
                playerCard.animate().translationX(xOff).translationY(playerCard.getTranslationY() + yOff).setDuration((long)(300 * animationScale));
                opponentCard.animate().translationX(xOff).translationY(opponentCard.getTranslationY() + yOff).setDuration((long)(300 * animationScale));
                ImageView stichView = findViewById(pPlayer ? R.id.playerstiche : R.id.opponentstiche);
                stichView.setImageResource(stiche == 1 ? R.drawable.sticheins : stiche == 2 ? R.drawable.stichzwei : R.drawable.stichdrei);
                stichView.setVisibility(View.VISIBLE);
                if (stiche == 3)
                {
                    // No turn is granted after the third trick; the next round's READY handshake
                    // follows from winRound.
                    winRound(pPlayer);
                }
                else if (pPlayer)
                {
                    // The winner leads. When the opponent won, its own copy of this code grants
                    // its turn.
                    canPlayCard = true;
                }
            }
        }, (long)(1200 * animationScale));
    }

    /**
     * The round's points show on both tables at once. After the winner image the dealer changes
     * and this side gets ready for the next round.
     */
    private void winRound(boolean pPlayer)
    {
        if (pPlayer)
        {
            // Both sides run this for the same trick, so their totals agree.
            playerPoints = playerPoints + ROUND_POINTS;
        }
        else
        {
            opponentPoints = opponentPoints + ROUND_POINTS;
        }
        ((TextView)findViewById(R.id.playerpunkte)).setText(String.valueOf(playerPoints));
        ((TextView)findViewById(R.id.opponentpunkte)).setText(String.valueOf(opponentPoints));

        final ImageView winnerView = findViewById(R.id.winnerloser);
        winnerView.setImageResource(pPlayer ? R.drawable.beer : R.drawable.wasser);
        winnerView.bringToFront();
        winnerView.setVisibility(View.VISIBLE);
        winnerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                winnerView.setVisibility(View.GONE);
                // Both sides flip here, so the previous non-dealer deals the next round.
                playerIsDealer = !playerIsDealer;
                // With the new role, this side either sends READY or waits for it.
                readyForRound();
            }
        }, (long)(1500 * animationScale));
    }

    /**
     * The typed line goes to the opponent, and both lists show it.
     */
    public void sendMessage(View view)
    {
        EditText input = findViewById(R.id.chatinput);
        // Trimmed first, so a blank line sends nothing.
        String text = input.getText().toString().trim();
        if (text.length() > 0)
        {
            byte[] textBytes = text.getBytes(StandardCharsets.UTF_8);
            // One kind byte plus the UTF-8 bytes; onMessage decodes the text from offset 1.
            byte[] message = new byte[textBytes.length + 1];
            message[0] = CHAT;
            System.arraycopy(textBytes, 0, message, 1, textBytes.length);
            MatchService.send(this, message);
            // true marks this as this side's own line.
            messageAdapter.addMessage(new Message(text, true));
            input.setText("");
        }
    }

    /**
     * Each Schlag button passes one Card.Rank; setSchlag ignores the buttons once a Schlag is set.
     */
    public void setSchlagAss(View view)
    {
        setSchlag(Card.Rank.ASS);
    }

    public void setSchlagKoenig(View view)
    {
        setSchlag(Card.Rank.KOENIG);
    }

    public void setSchlagOber(View view)
    {
        setSchlag(Card.Rank.OBER);
    }

    public void setSchlagUnter(View view)
    {
        setSchlag(Card.Rank.UNTER);
    }

    public void setSchlagZehner(View view)
    {
        setSchlag(Card.Rank.ZEHNER);
    }

    public void setSchlagNeuner(View view)
    {
        setSchlag(Card.Rank.NEUNER);
    }

    public void setSchlagAchter(View view)
    {
        setSchlag(Card.Rank.ACHTER);
    }

    public void setSchlagSiebener(View view)
    {
        setSchlag(Card.Rank.SIEBENER);
    }

    /**
     * Each Farbe button passes one Card.Suit; setFarbe ignores the buttons once a Farbe is set.
     */
    public void setFarbeEichel(View view)
    {
        setFarbe(Card.Suit.EICHEL);
    }

    public void setFarbeGras(View view)
    {
        setFarbe(Card.Suit.GRAS);
    }

    public void setFarbeHerz(View view)
    {
        setFarbe(Card.Suit.HERZ);
    }

    public void setFarbeSchellen(View view)
    {
        setFarbe(Card.Suit.SCHELLEN);
    }

    @Override
    public void onBackPressed()
    {
        if (soundEnabled)
        {
            clickSound.start();
        }
        // Going back counts as in-app, so onPause leaves the music on.
        leavingActivity = true;
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void finish()
    {
        super.finish();
        // overridePendingTransition must follow finish to replace the default closing transition.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Music is switched by broadcast; onPause sends the matching off broadcast.
        sendBroadcast(new Intent("TURNMUSICON"));

        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Re-read because onPause forced sound off.
        soundEnabled = myPrefs.getBoolean(SettingsFragment.SOUND_SWITCH_KEY, true);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // No click or card sounds play while the screen is paused.
        soundEnabled = false;
        if (!leavingActivity)
        {
            sendBroadcast(new Intent("TURNMUSICOFF"));
        }
        else
        {
            // The flag applies to this one pause only.
            leavingActivity = false;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // isActive turns false first, so late animation callbacks do nothing. After that, the
        // match is left and both MediaPlayers are released.
        isActive = false;
        MatchService.leave(this);
        clickSound.release();
        lickSound.release();
    }
}
