/*
 * Plays a two-hand trick game, one round after another, between the player and a computer opponent
 * whose choices come from a Hand object. Each step is driven by chained view animations and
 * main-thread Handler delays, all scaled by speedFactor. startNewRound resets the round, deals and
 * runs the cut (hebAb or an automatic lift); startPlayingPhase then lets one side pick the Schlag
 * rank and the other the suit, with an optional Schlagwechsel, and announceTrump opens play. Every
 * card goes through onCardPlayed, which passes the turn or calls resolveStich; the trick
 * animations count Stiche and, at three, call playerWinsRound or computerWinsRound, which save
 * points and start the next round. Shared flags such as pendingQuestion, busy, handReady,
 * canPlayCard and stapelOpened gate the touch listeners and button handlers, so each must be reset
 * in startNewRound and set in the right callback.
 */
package alvodor.googlemail.com.watten;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

import alvodor.googlemail.com.watten.fragments.SettingsFragment;
import alvodor.googlemail.com.watten.game.Hand;
import alvodor.googlemail.com.watten.helper.CardComparator;
import alvodor.googlemail.com.watten.helper.CardFactory;
import alvodor.googlemail.com.watten.model.Card;
import alvodor.googlemail.com.watten.popups.PunktePopup;
import alvodor.googlemail.com.watten.popups.StichPopup;

/**
 * Implements ComponentCallbacks2 only for onTrimMemory, which requests a garbage collection after
 * the superclass call.
 */
public class OnePlayerActivity extends AppCompatActivity implements ComponentCallbacks2
{
    /**
     * The player's five cards, sorted in distributeHands and never shrunk during a round; played
     * cards are tracked through playedViews and cardPicked, so every index keeps pointing at the
     * same view all round.
     */
    private ArrayList<Card> hand;
    /**
     * Holds the computer's cards and its decisions; startNewRound replaces it with a new Hand and
     * distributeHands fills its cards.
     */
    private Hand computerPlayer;
    /**
     * Cleared in startNewRound and set in the delayed step of announceTrump; the card touch
     * listener ignores touches until then, so no card moves during the trump choice.
     */
    private boolean handReady;
    /**
     * True once the computer agreed to a Schlagwechsel; every setSchlag handler then refuses
     * input, because the computer names the rank itself.
     */
    private boolean schlagwechselAccepted;
    /**
     * Whether the Gehen button may be enabled when the turn comes back to the player; askGehen
     * clears it, computerTurn's own question sets it again, and startNewRound restores it.
     */
    private boolean gehenAllowed;
    /**
     * Lets computerTurn ask its Gehen question at most once per round; cleared when it asks and
     * reset in startNewRound.
     */
    private boolean gehenAskAvailable;
    /**
     * Blocks card touches while an answer banner runs: set by askGehen and by the gespannt check
     * in announceTrump, cleared when the answer ends or by startNewRound.
     */
    private boolean busy;
    /**
     * First card of the trick in progress, null between tricks; onCardPlayed uses null to tell a
     * lead from a reply, and the trick animations clear it only after both cards have left the
     * table.
     */
    private Card leadCard;
    /**
     * Decides which Stich stack may open the last-trick popup; the trick methods set it before
     * their delay.
     */
    private boolean playerTookLastStich;
    /**
     * Position of the player's card in the last trick: 0 when it is playedCardOne because the
     * player led, 1 when it is playedCardTwo.
     */
    private int playedCardIndex;
    /**
     * Lead and reply of the last complete trick, set when the second card is played and kept until
     * startNewRound so a stack touch can show them.
     */
    private Card playedCardOne;
    private Card playedCardTwo;
    private Card trumpCard;
    /**
     * True while it is the player's turn; set false on each player play and by computerTakesStich,
     * set true when the computer leads or the player takes a trick.
     */
    private boolean canPlayCard;
    /**
     * Flipped at the start of every startNewRound; it starts false, so the player deals the first
     * round after the screen opens.
     */
    private boolean playerIsDealer;
    /**
     * Tricks taken this round; three wins it. They rise in the trick animations, not in
     * resolveStich, so they lag the decision by the 1200 ms * speedFactor pause plus the first
     * slide.
     */
    private int playerStiche;
    private int computerStiche;
    /**
     * Value of the round: 2 at the start, plus 1 for each refused Gehen question, including the
     * gespannt cases in announceTrump.
     */
    private int roundPoints;
    /**
     * The player's card view in the trick in progress, set when it is played and cleared after the
     * trick slides off.
     */
    private ImageView activeCardView;
    ImageView drawnCardView;
    /**
     * Running scores and Bummerl counts, read in loadPreferences and written by savePoints under
     * the same OVO keys.
     */
    private int playerPoints;
    private int computerPoints;
    private int playerBummerl;
    private int computerBummerl;
    /**
     * Which question computerfrage shows: 0 none, 1 Schlagwechsel from startPlayingPhase, 2 the
     * computer's Gehen from computerTurn, 3 the gespannt player's Gehen from announceTrump.
     * playerYes and playerNo branch on it and reset it, and card touches need 0.
     */
    private int pendingQuestion;
    /**
     * Shared throttle for every toast here: a new toast shows only when more than 1500 ms have
     * passed since the last one.
     */
    private long lastToastTime;
    /**
     * Set just before this screen opens a popup or finishes, so the following onPause skips
     * TURNMUSICOFF; onPause clears it again.
     */
    private boolean leavingActivity;
    /**
     * Multiplier on every animation duration and Handler delay, taken from the speed setting; 1.0
     * is normal and smaller values run faster.
     */
    double speedFactor = 1.0;
    /**
     * Sound players made in onCreate, started only while soundEnabled is true and released in
     * onDestroy.
     */
    private MediaPlayer clickSound;
    private MediaPlayer lickSound;
    private MediaPlayer shuffleSound;
    private MediaPlayer gruntSound;
    private MediaPlayer winnerSound;

    private Context context;

    /**
     * Selects the score limits: with true a side is gespannt at 13 and wins the Bummerl at 15,
     * with false at 11 and 13.
     */
    private boolean thirteenPointGame;
    /**
     * Set when the cut is done, by hebAb or by the automatic lift; guards hebAb against a second
     * tap and card touches before the deal ends.
     */
    private boolean stapelOpened;

    /**
     * UNDEFINED until chosen this round; the setSchlag and setFarbe handlers act only while their
     * value is UNDEFINED, and startNewRound puts both back.
     */
    private Card.Rank trumpRank = Card.Rank.UNDEFINED;
    private Card.Suit trumpSuit = Card.Suit.UNDEFINED;
    /**
     * The player's fan, from cardOne at -12 degrees to cardFive at 12; each has its own touch
     * listener from onCreate.
     */
    private ImageView cardOne;
    private ImageView cardTwo;
    private ImageView cardThree;
    private ImageView cardFour;
    private ImageView cardFive;
    /**
     * Marks played slots, indexed from cardOne to cardFive, so resetCardScales leaves those views
     * at their played scale.
     */
    private boolean[] cardPicked = new boolean[5];
    /**
     * Cards of the round from CardFactory.randomHand(11); index 0 is the card shown at the cut.
     */
    private ArrayList<Card> deck = new ArrayList<>();
    /**
     * Views already played this round; the touch listener ignores them, which stops a card from
     * being played twice.
     */
    private ArrayList<View> playedViews = new ArrayList<>();
    /**
     * From the Gehen setting: allows the computer's Gehen question and, when false, announceTrump
     * also hides the player's Gehen button.
     */
    private boolean computerMayAsk = true;
    /**
     * From the Punkte setting: shows the score popup after every round, not only after a Bummerl
     * ends.
     */
    private boolean autoContinue = false;
    private String computerName = "Sepp";
    private boolean soundEnabled = true;

    /**
     * Filled in onCreate and used only to place toasts a quarter of the screen height above the
     * bottom.
     */
    DisplayMetrics metrics = new DisplayMetrics();


    /**
     * The dealer takes deck[0..4] and the other side deck[5..9], so the two hands never share a
     * card. Example: with a plain top card, startNewRound removes it first and the dealer gets
     * what were deck[1..5]; a Kritischer on top stays at index 0 and lands in the dealer's hand.
     * Needs at least ten cards in deck and the five card views bound.
     */
    private void distributeHands()
    {
        hand = new ArrayList<>();
        if (playerIsDealer)
        {
            for(int i = 0; i < 5; i++)
            {
                hand.add(deck.get(i));
            }
        }
        else
        {
            for(int i = 5; i < 10; i++)
            {
                hand.add(deck.get(i));
            }
        }
        // Sorted before display so the fan shows the CardComparator order.
        Collections.sort(hand, new CardComparator());

        // Filled in reverse: hand[0] on cardFive up to hand[4] on cardOne, the mapping the touch
        // listener and rearrangeCards rely on.
        cardFive.setImageResource(hand.get(0).imageRes);
        cardFour.setImageResource(hand.get(1).imageRes);
        cardThree.setImageResource(hand.get(2).imageRes);
        cardTwo.setImageResource(hand.get(3).imageRes);
        cardOne.setImageResource(hand.get(4).imageRes);

        ArrayList<Card> cards = new ArrayList<>();
        if (playerIsDealer)
        {
            for(int i = 5; i < 10; i++)
            {
                cards.add(deck.get(i));
            }
        }
        else
        {
            for(int i = 0; i < 5; i++)
            {
                cards.add(deck.get(i));
            }
        }
        Collections.sort(cards, new CardComparator());

        // Given sorted; announceTrump re-sorts it through sortCards once trump is known.
        computerPlayer.cards = cards;
    }

    /**
     * pFirst is true when the player led; pCardPlayer and pCardComputer are always the player's
     * and the computer's card, whatever the order. Each card gets a class from the Rangstufe order
     * and a rank strength from Ass 7 down to Siebener 0. The higher class wins; equal class and
     * suit compare strength; otherwise the leader wins. Exactly one of playerTakesStich or
     * computerTakesStich is called.
     */
    private void resolveStich(boolean pFirst, Card pCardPlayer, Card pCardComputer)
    {
        // Rangstufe: Kritische (id 1 bis 3), dann Schlag und Farbe, Schlag, Farbe
        int winnerScore1 = 0;
        // Example with Schlag Ober and trump suit Herz: Herz Ober scores 3, Gras Ober 2, Herz
        // Siebener 1 and Eichel Ass 0, while the three Kritische score 6, 5 and 4 above all of
        // them.
        if (pCardPlayer.id == 1)
        {
            winnerScore1 = 6;
        }
        else if (pCardPlayer.id == 2)
        {
            winnerScore1 = 5;
        }
        else if (pCardPlayer.id == 3)
        {
            winnerScore1 = 4;
        }
        else if (pCardPlayer.rank == trumpRank && pCardPlayer.suit == trumpSuit)
        {
            winnerScore1 = 3;
        }
        else if (pCardPlayer.rank == trumpRank)
        {
            winnerScore1 = 2;
        }
        else if (pCardPlayer.suit == trumpSuit)
        {
            winnerScore1 = 1;
        }

        int winnerScore2 = 0;
        if (pCardComputer.id == 1)
        {
            winnerScore2 = 6;
        }
        else if (pCardComputer.id == 2)
        {
            winnerScore2 = 5;
        }
        else if (pCardComputer.id == 3)
        {
            winnerScore2 = 4;
        }
        else if (pCardComputer.rank == trumpRank && pCardComputer.suit == trumpSuit)
        {
            winnerScore2 = 3;
        }
        else if (pCardComputer.rank == trumpRank)
        {
            winnerScore2 = 2;
        }
        else if (pCardComputer.suit == trumpSuit)
        {
            winnerScore2 = 1;
        }

        // Strength decides only between cards of equal class and the same suit; a rank outside
        // this list keeps 0.
        int strength1 = 0;
        if (pCardPlayer.rank == Card.Rank.ASS)
        {
            strength1 = 7;
        }
        else if (pCardPlayer.rank == Card.Rank.KOENIG)
        {
            strength1 = 6;
        }
        else if (pCardPlayer.rank == Card.Rank.OBER)
        {
            strength1 = 5;
        }
        else if (pCardPlayer.rank == Card.Rank.UNTER)
        {
            strength1 = 4;
        }
        else if (pCardPlayer.rank == Card.Rank.ZEHNER)
        {
            strength1 = 3;
        }
        else if (pCardPlayer.rank == Card.Rank.NEUNER)
        {
            strength1 = 2;
        }
        else if (pCardPlayer.rank == Card.Rank.ACHTER)
        {
            strength1 = 1;
        }
        else if (pCardPlayer.rank == Card.Rank.SIEBENER)
        {
            strength1 = 0;
        }

        int strength2 = 0;
        if (pCardComputer.rank == Card.Rank.ASS)
        {
            strength2 = 7;
        }
        else if (pCardComputer.rank == Card.Rank.KOENIG)
        {
            strength2 = 6;
        }
        else if (pCardComputer.rank == Card.Rank.OBER)
        {
            strength2 = 5;
        }
        else if (pCardComputer.rank == Card.Rank.UNTER)
        {
            strength2 = 4;
        }
        else if (pCardComputer.rank == Card.Rank.ZEHNER)
        {
            strength2 = 3;
        }
        else if (pCardComputer.rank == Card.Rank.NEUNER)
        {
            strength2 = 2;
        }
        else if (pCardComputer.rank == Card.Rank.ACHTER)
        {
            strength2 = 1;
        }
        else if (pCardComputer.rank == Card.Rank.SIEBENER)
        {
            strength2 = 0;
        }

        // Example with Schlag Ober and trump Herz: the player leads Eichel Koenig (class 0) and
        // the computer plays Herz Siebener (class 1), so the computer takes the trick on class
        // alone.
        if (winnerScore1 > winnerScore2)
        {
            playerTakesStich();
        }
        else if (winnerScore1 < winnerScore2)
        {
            computerTakesStich();
        }
        else if (pCardPlayer.suit == pCardComputer.suit)
        {
            if (strength1 > strength2)
            {
                playerTakesStich();
            }
            else
            {
                computerTakesStich();
            }
        }
        else if (pFirst)
        {
            playerTakesStich();
        }
        else
        {
            computerTakesStich();
        }

    }


    /**
     * playerTookLastStich changes at once, so the stich popup switches sides before the animation.
     * After 1200 ms * speedFactor both played cards turn face down and slide off. computerStiche
     * counts at the end of the first half and leadCard clears at the end of the second. The
     * computer then leads again unless it has three tricks.
     */
    private void computerTakesStich()
    {
        playerTookLastStich = false;
        // Posted on the main looper, so both cards stay in the middle for 1200 ms * speedFactor
        // before they are collected.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Two screen widths to the left, so both cards end well off screen.
                final float xOff = -(getResources().getDisplayMetrics().widthPixels * 2);
                // First leg: a quarter of the way left, 200 px up toward the computer's side,
                // turned edge-on around Y, and scaled to 0.8 over 300 ms * speedFactor.
                drawnCardView.animate().rotation(90).rotationY(-90).translationX(xOff / 4).translationY(drawnCardView.getTranslationY() - 200).scaleX(0.8f).scaleY(0.8f).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The back image is swapped in while the card is edge-on at -90, and the
                        // angle jumps to 90, so the second leg to 0 shows the back.
                        drawnCardView.setImageResource(R.drawable.deckblatt);
                        drawnCardView.setRotationY(90);
                        drawnCardView.animate().rotationY(0).translationX(xOff).setDuration((long)(200 * speedFactor)).withEndAction(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                drawnCardView = null;
                            }
                        });
                    }
                });
                activeCardView.animate().rotation(90).rotationY(-90).translationX(xOff / 4).translationY(activeCardView.getTranslationY() - 200).scaleX(0.8f).scaleY(0.8f).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Counted at the end of the first leg, so the counter graphic and, at
                        // three, computerWinsRound start while the cards are still moving.
                        computerStiche++;
                        activeCardView.setImageResource(R.drawable.deckblatt);
                        activeCardView.setRotationY(90);
                        activeCardView.animate().rotationY(0).translationX(xOff).setDuration((long)(200 * speedFactor)).withEndAction(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                leadCard = null;
                                activeCardView = null;
                                // The computer leads next, so the player stays locked; at three
                                // tricks no computerTurn follows, since the round is already
                                // ending.
                                canPlayCard = false;
                                if (computerStiche < 3)
                                {
                                    computerTurn();
                                }
                            }
                        });
                        // The counter view shows the count: the first trick slides it in from -200
                        // px; later tricks slide it out, swap the image and slide it back.
                        final ImageView stichView = findViewById(R.id.computerstiche);
                        if (computerStiche < 3)
                        {
                            if (computerStiche == 1)
                            {
                                stichView.setImageResource(R.drawable.sticheins);
                                stichView.setTranslationX(-200);
                                stichView.setVisibility(View.VISIBLE);
                                stichView.animate().translationX(0).setDuration((long)(250 * speedFactor));
                            }
                            else if (computerStiche == 2)
                            {
                                stichView.animate().translationX(-200).setDuration((long)(250 * speedFactor)).withEndAction(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        stichView.setImageResource(R.drawable.stichzwei);
                                        stichView.animate().translationX(0).setDuration((long)(250 * speedFactor));
                                    }
                                });
                            }
                        }
                        else if (computerStiche == 3)
                        {
                            stichView.animate().translationX(-200).setDuration((long)(250 * speedFactor)).withEndAction(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    stichView.setImageResource(R.drawable.stichdrei);
                                    stichView.animate().translationX(0).setDuration((long)(250 * speedFactor));
                                }
                            });

                            // Called before the cards are gone, so the round end runs alongside
                            // the last trick animation.
                            computerWinsRound();

                        }
                    }
                });
            }
        }, (long)(1200 * speedFactor));

    }

    /**
     * Sort key for rearrangeCards, where lower means stronger: -1000, -999 and -998 for the three
     * Kritische, -900 for the card with both Schlag rank and trump suit, id - 200 for other Schlag
     * cards, id - 100 for other trump-suit cards, and the plain id otherwise. Example: id 20 gives
     * -180 as a Schlag card, -80 in the trump suit and 20 as a plain card. The bands stay apart
     * only while ids do not cross these offsets.
     */
    private int stichStrength(Card pCard)
    {
        if (pCard.id == 1)
        {
            return -1000;
        }
        if (pCard.id == 2)
        {
            return -999;
        }
        if (pCard.id == 3)
        {
            return -998;
        }
        if (pCard.rank == trumpRank && pCard.suit == trumpSuit)
        {
            return -900;
        }
        if (pCard.rank == trumpRank)
        {
            return pCard.id - 200;
        }
        if (pCard.suit == trumpSuit)
        {
            return pCard.id - 100;
        }
        return pCard.id;
    }

    /**
     * Builds one listener per card view. A touch down lifts the card to scale 1.2; a release
     * inside it checks the first-trick rule, locks further plays, slides the card to the middle
     * and, when the slide ends, calls onCardPlayed with the matching hand entry. Touches count
     * only when no question is open, nothing is busy, trump is announced, it is the player's turn,
     * the cut is done and the view is unplayed. Returning true consumes every event.
     */
    private View.OnTouchListener createCardTouchListener()
    {
        return new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(final View view, MotionEvent event)
            {
                if (pendingQuestion == 0 && !busy && handReady && canPlayCard && stapelOpened && !playedViews.contains(view))
                {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                        {
                            view.animate().scaleY(1.2f).scaleX(1.2f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long)(100 * speedFactor));
                            break;
                        }

                        case MotionEvent.ACTION_UP:
                        {
                            // The card is played only when the release point is at or below the
                            // card's top and between its left and right edges, in the card's own
                            // coordinates. Otherwise the card scales back.
                            if (event.getY() >= 0 && event.getX() >= 0 && event.getX() <= view.getWidth())
                            {

                                // Beim ersten Stich mit angesagtem Trumpf muss Trumpf oder ein Kritischer zugegeben werden
                                if (playerStiche == 0 && computerStiche == 0 && leadCard != null && leadCard.rank == trumpRank && leadCard.suit == trumpSuit)
                                {
                                    // The rule applies only when the player holds at least one
                                    // Kritischer or trump-suit card; with none, any card may
                                    // follow. All five hand entries are still unplayed here,
                                    // because this is the player's reply in the first trick.
                                    if (isTrumpCard(hand.get(0)) || isTrumpCard(hand.get(1)) || isTrumpCard(hand.get(2)) || isTrumpCard(hand.get(3)) || isTrumpCard(hand.get(4)))
                                    {
                                        // Each view is checked against its own entry, cardOne to
                                        // hand[4] through cardFive to hand[0]; break leaves the
                                        // switch, so the card only scales back and stays playable.
                                        if (view == cardOne && !isTrumpCard(hand.get(4)))
                                        {
                                            showTrumpWarning();
                                            view.animate().scaleY(1.0f).scaleX(1.0f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long)(100 * speedFactor));
                                            break;
                                        }
                                        else if (view == cardTwo && !isTrumpCard(hand.get(3)))
                                        {
                                            showTrumpWarning();
                                            view.animate().scaleY(1.0f).scaleX(1.0f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long)(100 * speedFactor));
                                            break;
                                        }
                                        else if (view == cardThree && !isTrumpCard(hand.get(2)))
                                        {
                                            showTrumpWarning();
                                            view.animate().scaleY(1.0f).scaleX(1.0f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long)(100 * speedFactor));
                                            break;
                                        }
                                        else if (view == cardFour && !isTrumpCard(hand.get(1)))
                                        {
                                            showTrumpWarning();
                                            view.animate().scaleY(1.0f).scaleX(1.0f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long)(100 * speedFactor));
                                            break;
                                        }
                                        else if (view == cardFive && !isTrumpCard(hand.get(0)))
                                        {
                                            showTrumpWarning();
                                            view.animate().scaleY(1.0f).scaleX(1.0f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long)(100 * speedFactor));
                                            break;
                                        }
                                    }
                                }

                                if (soundEnabled)
                                {
                                    lickSound.start();
                                }

                                // Stays disabled until the turn returns, through onCardPlayed
                                // after a computer lead or through playerTakesStich.
                                findViewById(R.id.gehenbutton).setEnabled(false);
                                // Recorded before the slide starts, so a second tap during the
                                // animation already fails the guard.
                                playedViews.add(view);
                                // Locks the other cards until the computer has answered or led.
                                canPlayCard = false;
                                activeCardView = (ImageView)view;
                                final ImageView cardView = (ImageView) view;
                                final View middle = findViewById(R.id.middlepoint);
                                // getX already includes the translation, so adding getTranslationX
                                // gives an absolute target: the card's left edge lands a fifth of
                                // its width left of middlepoint, and its top half its height below
                                // middlepoint's top, wherever rearrangeCards had moved it.
                                final float xOff = view.getTranslationX() + middle.getX() - view.getX() - view.getWidth() / 5;
                                final float yOff = view.getTranslationY() - view.getY() + middle.getY() + view.getHeight() / 2;
                                // The container is raised above the other layouts and the card
                                // above its siblings, so the moving card is drawn on top.
                                findViewById(R.id.mycards).bringToFront();
                                view.bringToFront();
                                view.animate().rotation(0).translationX(xOff).translationY(yOff).scaleX(1.0f).scaleY(1.0f).setDuration((long)(280 * speedFactor)).withEndAction(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Maps the view back to its hand entry and marks its slot
                                        // before onCardPlayed runs.
                                        if (cardView == cardOne)
                                        {
                                            cardPicked[0] = true;
                                            // Scales back any other card still lifted by an
                                            // earlier touch down.
                                            resetCardScales();
                                            onCardPlayed(true, hand.get(4));
                                        }
                                        else if (cardView == cardTwo)
                                        {
                                            cardPicked[1] = true;
                                            resetCardScales();
                                            onCardPlayed(true, hand.get(3));
                                        }
                                        else if (cardView == cardThree)
                                        {
                                            cardPicked[2] = true;
                                            resetCardScales();
                                            onCardPlayed(true, hand.get(2));
                                        }
                                        else if (cardView == cardFour)
                                        {
                                            cardPicked[3] = true;
                                            resetCardScales();
                                            onCardPlayed(true, hand.get(1));
                                        }
                                        else if (cardView == cardFive)
                                        {
                                            cardPicked[4] = true;
                                            resetCardScales();
                                            onCardPlayed(true, hand.get(0));
                                        }
                                    }
                                });
                            }
                            else
                            {
                                view.animate().scaleY(1.0f).scaleX(1.0f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long)(100 * speedFactor));
                            }
                            break;
                        }

                        default:
                        {
                            break;
                        }
                    }
                }
                return true;
            }
        };
    }

    /**
     * Picks the face-down view for the computer's next card from the number of cards it holds,
     * read before takeBestCard or takeCard runs: 5 uses computercardfive, 4 computercardone, 3
     * computercardfour, 2 computercardtwo, and 1 or fewer computercardthree. With the rotations
     * set in startNewRound (25, -25, 10, -10 and 0 degrees), a count that drops by one per play
     * takes the outer cards first and the centre card last.
     */
    private ImageView getComputerCardView()
    {
        ImageView cardView;
        if (computerPlayer.cards.size() == 5)
        {
            cardView = findViewById(R.id.computercardfive);
        }
        else if (computerPlayer.cards.size() == 4)
        {
            cardView = findViewById(R.id.computercardone);
        }
        else if (computerPlayer.cards.size() == 3)
        {
            cardView = findViewById(R.id.computercardfour);
        }
        else if (computerPlayer.cards.size() == 2)
        {
            cardView = findViewById(R.id.computercardtwo);
        }
        else
        {
            cardView = findViewById(R.id.computercardthree);
        }
        return cardView;
    }

    /**
     * Only the last trick can be shown, so only the stack of the side that took it opens it.
     * playerTookLastStich is false after a computer trick. No popup opens before a trick is complete
     * or once a side has three.
     */
    private View.OnTouchListener createComputerStichTouchListener()
    {
        return new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(final View pView, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (!playerTookLastStich)
                    {
                        // playedCardOne and playedCardTwo are set only when a trick is complete,
                        // and the Stiche limit keeps the popup closed once the round is decided.
                        if (playedCardOne != null && playedCardTwo != null && playerStiche < 3 && computerStiche < 3)
                        {
                            // Keeps onPause from sending TURNMUSICOFF while the popup covers this
                            // screen.
                            leavingActivity = true;

                            Intent stichIntent = new Intent(OnePlayerActivity.this, StichPopup.class);
                            Bundle newExtras = new Bundle();

                            // The popup receives both card ids and, through PLAYEDCARDFIRSTINDEX,
                            // which of them is the player's.
                            newExtras.putBoolean("OVOORTVTPOPUP", true);
                            newExtras.putInt("PLAYEDCARDFIRSTINDEX", playedCardIndex);
                            newExtras.putInt("PLAYEDCARDONE", playedCardOne.id);
                            newExtras.putInt("PLAYEDCARDTWO", playedCardTwo.id);

                            stichIntent.putExtras(newExtras);

                            startActivity(stichIntent);
                        }
                    }
                    else
                    {
                        // Throttled through the lastToastTime it shares with showTrumpWarning.
                        if (System.currentTimeMillis() - lastToastTime > 1500)
                        {
                            lastToastTime = System.currentTimeMillis();
                            Toast toast = Toast.makeText(context, "Nur letzter Stich sichtbar", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.BOTTOM, 0, metrics.heightPixels / 4);
                            toast.show();
                        }
                    }
                }
                return true;
            }

        };
    }

    /**
     * Mirror of the computer stack listener: only when the player took the last trick does a
     * release open StichPopup with the same extras; otherwise a throttled toast says only the last
     * trick is visible. No popup opens before a trick is complete or after either side has three.
     */
    private View.OnTouchListener createPlayerStichTouchListener()
    {
        return new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(final View pView, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (playerTookLastStich)
                    {
                        if (playedCardOne != null && playedCardTwo != null && playerStiche < 3 && computerStiche < 3)
                        {
                            leavingActivity = true;

                            Intent stichIntent = new Intent(OnePlayerActivity.this, StichPopup.class);
                            Bundle newExtras = new Bundle();

                            newExtras.putBoolean("OVOORTVTPOPUP", true);
                            newExtras.putInt("PLAYEDCARDFIRSTINDEX", playedCardIndex);
                            newExtras.putInt("PLAYEDCARDONE", playedCardOne.id);
                            newExtras.putInt("PLAYEDCARDTWO", playedCardTwo.id);

                            stichIntent.putExtras(newExtras);

                            startActivity(stichIntent);
                        }
                    }
                    else
                    {
                        if (System.currentTimeMillis() - lastToastTime > 1500)
                        {
                            lastToastTime = System.currentTimeMillis();
                            Toast toast = Toast.makeText(context, "Nur letzter Stich sichtbar", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.BOTTOM, 0, metrics.heightPixels / 4);
                            toast.show();
                        }
                    }
                }
                return true;
            }

        };
    }

    /**
     * Clears the table at the round's end: the button layout slides right and is hidden, both
     * hands slide 1.5 screen heights off vertically, and the info column slides 300 px left.
     * startNewRound and startPlayingPhase put these views back, so changes here need matching
     * resets there.
     */
    private void endRound()
    {
        findViewById(R.id.gehenundpunktebuttonlayout).animate().translationX(getResources().getDisplayMetrics().widthPixels / 2).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                findViewById(R.id.gehenundpunktebuttonlayout).setVisibility(View.GONE);
            }
        });
        findViewById(R.id.mycards).animate().translationY(getResources().getDisplayMetrics().heightPixels * 1.5f).setDuration((long)(1000 * speedFactor));
        findViewById(R.id.computercards).animate().translationY(getResources().getDisplayMetrics().heightPixels * -1.5f).setDuration((long)(1000 * speedFactor));
        findViewById(R.id.leftinfos).animate().translationX(-300).setDuration((long)(500 * speedFactor));

        Intent finishStichActivityIntent = new Intent("finish_stich_activity");
        sendBroadcast(finishStichActivityIntent);
    }

    private void startNewRound()
    {
        Intent finishStichActivityIntent = new Intent("finish_stich_activity");

        sendBroadcast(finishStichActivityIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Runtime.getRuntime().gc();
        }
        else
        {
            System.gc();
        }

        // The dealer changes every round, and since canPlayCard copies the new value, the dealer
        // leads the first trick.
        playerIsDealer = !playerIsDealer;
        canPlayCard = playerIsDealer;
        roundPoints = 2;
        ((TextView)findViewById(R.id.punktezahl)).setText(String.valueOf(roundPoints));
        pendingQuestion = 0;
        playedCardIndex = 0;
        playedCardOne = null;
        playedCardTwo = null;
        handReady = false;
        // Cleared so no card can be played and hebAb accepts a tap until the next cut.
        stapelOpened = false;
        leadCard = null;
        trumpCard = null;
        activeCardView = null;
        drawnCardView = null;
        // A fresh array for the played slots; playedViews is emptied because the same five views
        // are reused.
        cardPicked = new boolean[5];
        playerStiche = 0;
        computerStiche = 0;
        schlagwechselAccepted = false;
        gehenAskAvailable = true;
        gehenAllowed = true;
        busy = false;
        trumpRank = Card.Rank.UNDEFINED;
        trumpSuit = Card.Suit.UNDEFINED;
        // New decision object each round; distributeHands gives it its cards further down.
        computerPlayer = new Hand();
        playedViews.clear();

        deck = CardFactory.randomHand(11);

        // Hands, Stich counters and banners are hidden until their phase shows them again.
        findViewById(R.id.computercards).setVisibility(View.GONE);
        findViewById(R.id.mycards).setVisibility(View.GONE);
        findViewById(R.id.playerstiche).setVisibility(View.INVISIBLE);
        findViewById(R.id.computerstiche).setVisibility(View.INVISIBLE);
        findViewById(R.id.winnerloser).setVisibility(View.GONE);
        findViewById(R.id.computerantwort).setVisibility(View.GONE);
        findViewById(R.id.computerfrage).setVisibility(View.GONE);
        // The Schlagwechsel control is offered again; schlagwechsel and playerYes hide it once
        // used.
        findViewById(R.id.schlagwechsel).setVisibility(View.VISIBLE);
        findViewById(R.id.gehenundpunktebuttonlayout).setVisibility(View.GONE);
        findViewById(R.id.gehenbuttonlayout).setVisibility(View.VISIBLE);
        findViewById(R.id.gehenbutton).setEnabled(true);

        findViewById(R.id.computercolor).setRotation(0);
        findViewById(R.id.computercolor).setVisibility(View.GONE);

        // Restores the fan: zero translation, scale 1, rotations -12, -6, 0, 6 and 12, raised in
        // order so cardFive is on top. Played cards and rearrangeCards moved these views only by
        // translation, so zero puts each back in its layout slot.
        cardOne.setTranslationX(0);
        cardOne.setTranslationY(0);
        cardOne.setScaleX(1);
        cardOne.setScaleY(1);
        cardOne.setRotation(-12);
        cardOne.bringToFront();
        cardTwo.setTranslationX(0);
        cardTwo.setTranslationY(0);
        cardTwo.setScaleX(1);
        cardTwo.setScaleY(1);
        cardTwo.setRotation(-6);
        cardTwo.bringToFront();
        cardThree.setTranslationX(0);
        cardThree.setTranslationY(0);
        cardThree.setScaleX(1);
        cardThree.setScaleY(1);
        cardThree.setRotation(0);
        cardThree.bringToFront();
        cardFour.setTranslationX(0);
        cardFour.setTranslationY(0);
        cardFour.setScaleX(1);
        cardFour.setScaleY(1);
        cardFour.setRotation(6);
        cardFour.bringToFront();
        cardFive.setTranslationX(0);
        cardFive.setTranslationY(0);
        cardFive.setScaleX(1);
        cardFive.setScaleY(1);
        cardFive.setRotation(12);
        cardFive.bringToFront();

        ((ImageView)findViewById(R.id.computercardone)).setImageResource(R.drawable.deckblatt);
        ((ImageView)findViewById(R.id.computercardtwo)).setImageResource(R.drawable.deckblatt);
        ((ImageView)findViewById(R.id.computercardthree)).setImageResource(R.drawable.deckblatt);
        ((ImageView)findViewById(R.id.computercardfour)).setImageResource(R.drawable.deckblatt);
        ((ImageView)findViewById(R.id.computercardfive)).setImageResource(R.drawable.deckblatt);
        // Each computer view, already given the back image above, gets zero translation, scale 1
        // and rotations -25, -10, 0, 10 and 25 from one to five, raised in that order.
        findViewById(R.id.computercardone).setTranslationX(0);
        findViewById(R.id.computercardone).setTranslationY(0);
        findViewById(R.id.computercardone).setScaleX(1);
        findViewById(R.id.computercardone).setScaleY(1);
        findViewById(R.id.computercardone).setRotation(-25);
        findViewById(R.id.computercardone).bringToFront();
        findViewById(R.id.computercardtwo).setTranslationX(0);
        findViewById(R.id.computercardtwo).setTranslationY(0);
        findViewById(R.id.computercardtwo).setScaleX(1);
        findViewById(R.id.computercardtwo).setScaleY(1);
        findViewById(R.id.computercardtwo).setRotation(-10);
        findViewById(R.id.computercardtwo).bringToFront();
        findViewById(R.id.computercardthree).setTranslationX(0);
        findViewById(R.id.computercardthree).setTranslationY(0);
        findViewById(R.id.computercardthree).setScaleX(1);
        findViewById(R.id.computercardthree).setScaleY(1);
        findViewById(R.id.computercardthree).setRotation(0);
        findViewById(R.id.computercardthree).bringToFront();
        findViewById(R.id.computercardfour).setTranslationX(0);
        findViewById(R.id.computercardfour).setTranslationY(0);
        findViewById(R.id.computercardfour).setScaleX(1);
        findViewById(R.id.computercardfour).setScaleY(1);
        findViewById(R.id.computercardfour).setRotation(10);
        findViewById(R.id.computercardfour).bringToFront();
        findViewById(R.id.computercardfive).setTranslationX(0);
        findViewById(R.id.computercardfive).setTranslationY(0);
        findViewById(R.id.computercardfive).setScaleX(1);
        findViewById(R.id.computercardfive).setScaleY(1);
        findViewById(R.id.computercardfive).setRotation(25);
        findViewById(R.id.computercardfive).bringToFront();

        // Die oberste Karte wird beim Abheben gezeigt; ein Kritischer bleibt im Spiel
        trumpCard = deck.get(0);
        // Example: a top card with id 2 stays and is dealt to the dealer; any other top card is
        // removed, so dealing starts from the next card.
        if (deck.get(0).id == 1 || deck.get(0).id == 2 || deck.get(0).id == 3)
        {
            distributeHands();
        }
        else
        {
            deck.remove(0);

            distributeHands();
        }

        findViewById(R.id.ansageschlagfarbe).setVisibility(View.GONE);
        findViewById(R.id.punktelayout).setVisibility(View.GONE);

        findViewById(R.id.leftinfos).setTranslationX(0);

        findViewById(R.id.stapelcardoffen).setRotationY(0);
        findViewById(R.id.stapelcardoffen).setTranslationX(0);
        findViewById(R.id.stapelcardoffen).setTranslationY(0);
        findViewById(R.id.stapelcardoffen).setVisibility(View.GONE);
        findViewById(R.id.stapelcard).setTranslationX(0);
        findViewById(R.id.stapelcard).setTranslationY(0);
        findViewById(R.id.stapelcard).setRotationX(0);
        findViewById(R.id.stapelcard).setRotationY(0);
        findViewById(R.id.stapelcard).setVisibility(View.VISIBLE);
        // The full stack starts one screen width left and slides in while the shuffle sound plays.
        findViewById(R.id.stapelkomplett).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        findViewById(R.id.stapelkomplett).setVisibility(View.VISIBLE);
        if (soundEnabled)
        {
            shuffleSound.start();
        }
        findViewById(R.id.stapelkomplett).animate().translationX(0).setDuration((long)(500 * speedFactor));

        // When the player deals, hebab rises from half a screen below and the round waits for
        // hebAb.
        if (playerIsDealer)
        {
            findViewById(R.id.hebab).setTranslationY(getResources().getDisplayMetrics().heightPixels / 2);
            findViewById(R.id.hebab).setVisibility(View.VISIBLE);
            findViewById(R.id.hebab).animate().translationY(0).setDuration((long)(300 * speedFactor));
        }
        else
        {
            // Otherwise the lift runs by itself: after 800 ms * speedFactor the top card rises and
            // tilts, pauses 600 ms * speedFactor, then a Kritischer flies off the top while any
            // other card drops back. Only then are stapelOpened set and startPlayingPhase called.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (soundEnabled)
                    {
                        lickSound.start();
                    }
                    final ImageView stapelCard = findViewById(R.id.stapelcard);
                    stapelCard.animate().translationY(-stapelCard.getHeight() - 10).rotationX(-85).setDuration((long)(350 * speedFactor)).withEndAction(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Handler handler2 = new Handler(Looper.getMainLooper());
                            handler2.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (trumpCard.id == 1 || trumpCard.id == 2 || trumpCard.id == 3)
                                    {
                                        stapelCard.animate().translationY(-getResources().getDisplayMetrics().heightPixels).rotationX(0).setDuration((long)(350 * speedFactor)).withEndAction(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                stapelOpened = true;
                                                startPlayingPhase();
                                            }
                                        });
                                    }
                                    else
                                    {
                                        stapelCard.animate().translationY(0).rotationX(0).setDuration((long)(350 * speedFactor)).withEndAction(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                stapelOpened = true;
                                                startPlayingPhase();
                                            }
                                        });
                                    }
                                }
                            }, (long)(600 * speedFactor));
                        }
                    });
                }
            }, (long)(800 * speedFactor));
        }

    }

    /**
     * Reads scores, Bummerl counts, speed and the settings switches from the default
     * SharedPreferences. Only onCreate calls it, so settings changed later take effect when the
     * screen is created again; the sound switch alone is read again in onResume.
     */
    private void loadPreferences()
    {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        playerPoints = myPrefs.getInt("OVOPLAYERPUNKTE", 0);
        computerPoints = myPrefs.getInt("OVOCOMPUTERPUNKTE", 0);
        playerBummerl = myPrefs.getInt("OVOPLAYERBUMMERL", 0);
        computerBummerl = myPrefs.getInt("OVOCOMPUTERBUMMERL", 0);

        int speed = myPrefs.getInt(SettingsFragment.SPEED_KEY, 100);

        // Einstellwert 100 entspricht normaler Animationsdauer, höhere Werte verkürzen sie
        if (speed >= 100)
        {
            // Examples: speed 150 gives 1 - 50/2/100 = 0.75, speed 60 gives 1 + 40/2/100 = 1.2,
            // and speed 100 gives exactly 1.0.
            speedFactor = 1 - ((double)(speed - 100) / 2 / 100);
        }
        else
        {
            speedFactor = 1 + ((double)(100 - speed) / 2 / 100);
        }

        computerName = myPrefs.getString(SettingsFragment.COMPUTER1_NAME_KEY, "Sepp");
        computerMayAsk = myPrefs.getBoolean(SettingsFragment.GEHEN_SWITCH_KEY, true);
        autoContinue = myPrefs.getBoolean(SettingsFragment.PUNKTE_SWITCH_KEY, false);
        thirteenPointGame = myPrefs.getBoolean(SettingsFragment.PUNKTE_1315_SWITCH_KEY, true);

        // In this mode the Bummerl ends at 13, so a stored score above 12, such as 14 saved in the
        // 15-point mode, would already be past the target; both scores restart at 0.
        if (!thirteenPointGame)
        {
            if (playerPoints > 12 || computerPoints > 12)
            {
                playerPoints = 0;
                computerPoints = 0;
            }
        }
    }

    // Kritische Karten (id 1 bis 3) oder Karte der Trumpffarbe
    private boolean isTrumpCard(Card pCard)
    {
        // Used by the card touch listener for the first-trick rule; a card of the Schlag rank in
        // another suit does not count.
        if (pCard.id == 1 || pCard.id == 2 || pCard.id == 3 || pCard.suit == trumpSuit)
        {
            return true;
        }

        return false;
    }

    /**
     * pPlayer is true for a card from the player. The first card of a trick becomes leadCard and
     * hands over the turn, and the second card resolves the trick.
     */
    final void onCardPlayed(boolean pPlayer, Card pCard)
    {
        if (leadCard == null)
        {
            // A player lead asks the computer to answer at once; a computer lead returns the turn
            // and re-enables Gehen if gehenAllowed is still true.
            if (pPlayer)
            {
                leadCard = pCard;
                computerTurn();
            }
            else
            {
                leadCard = pCard;
                canPlayCard = true;
                findViewById(R.id.gehenbutton).setEnabled(gehenAllowed);
            }
        }
        else
        {
            // Sent on every completed trick, with the same action endRound and startNewRound send.
            Intent finishStichActivityIntent = new Intent("finish_stich_activity");

            sendBroadcast(finishStichActivityIntent);

            if (pPlayer)
            {
                // The player replied, so its card is playedCardTwo and resolveStich gets pFirst
                // false.
                playedCardIndex = 1;
                playedCardOne = leadCard;
                playedCardTwo = pCard;
                resolveStich(!pPlayer, pCard, leadCard);
            }
            else
            {
                // The computer replied, so the player's lead is playedCardOne, the index is 0 and
                // pFirst is true.
                playedCardIndex = 0;
                playedCardOne = leadCard;
                playedCardTwo = pCard;
                resolveStich(!pPlayer, leadCard, pCard);
            }
        }
    }

    /**
     * Plays the computer's card for the current trick or, at most once per round, asks Gehen
     * instead and stops until playerYes or playerNo answers. The card comes from takeBestCard when
     * leading and takeCard when following. Its view moves a third of the way to the middle while
     * turning edge-on, and OnePlayerFlipCard, run as the end action, receives the card and the
     * full offsets.
     */
    private void computerTurn()
    {
        // The question is skipped when the computer is gespannt (13 or more, or 11 in the other
        // mode), when the setting forbids it, after one question, or when shouldAccept declines.
        if (((thirteenPointGame && computerPoints < 13) || (!thirteenPointGame && computerPoints < 11)) && computerMayAsk && gehenAskAvailable && computerPlayer.shouldAccept(playerStiche, computerStiche, trumpRank, trumpSuit, leadCard))
        {
            pendingQuestion = 2;
            gehenAskAvailable = false;
            // The player's Gehen button becomes usable again on later turns, even after an earlier
            // askGehen.
            gehenAllowed = true;
            ((TextView)findViewById(R.id.computerfragetext)).setText("Gehen?");
            findViewById(R.id.computerfrage).bringToFront();
            findViewById(R.id.computerfrage).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
            findViewById(R.id.computerfrage).setVisibility(View.VISIBLE);
            findViewById(R.id.computerfrage).animate().translationY(0).setDuration((long)(300 * speedFactor));

            // playerNo with code 2 calls computerTurn again, which then plays because
            // gehenAskAvailable is already false.
            return;
        }

        // Chosen before the card is taken, so the view follows the count the computer holds at
        // this moment.
        final ImageView cardView = getComputerCardView();

        Card card;
        if (leadCard == null)
        {
            // The third argument tells takeBestCard whether this is the opening lead of the round.
            card = computerPlayer.takeBestCard(trumpRank, trumpSuit, playerStiche == 0 && computerStiche == 0, playerStiche, false);
        }
        else
        {
            if (playerStiche == 0 && computerStiche == 0)
            {
                // In the first trick, the last argument is true when the player led the card with
                // both Schlag rank and trump suit, the same case in which the player must follow
                // with trump or a Kritischer.
                card = computerPlayer.takeCard(trumpRank, trumpSuit, leadCard, leadCard.rank == trumpRank && leadCard.suit == trumpSuit);
            }
            else
            {
                card = computerPlayer.takeCard(trumpRank, trumpSuit, leadCard, false);
            }
        }

        // A computer lead of that card in the first trick shows the announcement for 1500 ms *
        // speedFactor; the card animation below starts at once and does not wait for it.
        if (playerStiche == 0 && computerStiche == 0 && leadCard == null && card.rank == trumpRank && card.suit == trumpSuit)
        {
            ((TextView)findViewById(R.id.computerantworttext)).setText("Trumpf oder Kritisch");
            findViewById(R.id.computerantwort).bringToFront();
            findViewById(R.id.computerantwort).setTranslationY(-getResources().getDisplayMetrics().widthPixels / 2);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationY(0).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            findViewById(R.id.computerantwort).animate().translationY(-getResources().getDisplayMetrics().widthPixels / 2).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                }
                            });
                        }
                    }, (long)(1500 * speedFactor));
                }
            });
        }

        // Raised so the moving card is drawn above the player's cards and the middle.
        findViewById(R.id.computercards).bringToFront();
        cardView.bringToFront();

        if (soundEnabled)
        {
            lickSound.start();
        }
        final View middle = findViewById(R.id.middlepoint);
        // xOff moves the card's centre onto middlepoint's centre and then a fifth of middlepoint's
        // width further right; yOff does the same vertically. Both are absolute translations,
        // which work because unplayed computer views keep the zero translation from startNewRound.
        final float xOff = middle.getX() - (cardView.getX() + cardView.getWidth() / 2 - middle.getWidth() / 2) + middle.getWidth() / 5;
        final float yOff = middle.getY() - (cardView.getY() + cardView.getHeight() / 2 - middle.getHeight() / 2) + middle.getHeight() / 5;
        // Only a third of the offset is covered, in 100 ms * speedFactor, while the card turns to
        // 90 degrees around Y and grows to 1.26.
        cardView.animate().rotation(0).rotationY(90).scaleX(1.26f).scaleY(1.26f).translationX(xOff / 3).translationY(yOff / 3).setDuration((long)(100 * speedFactor)).withEndAction(new OnePlayerFlipCard(this, cardView, card, xOff, yOff));
    }

    /**
     * Same structure as computerTakesStich, but the cards slide 350 px down toward the player's
     * side. playerStiche counts at the end of the first leg; after the second leg the player leads
     * the next trick, unless three tricks are reached, when playerWinsRound is already running and
     * canPlayCard stays false from the player's own play.
     */
    private void playerTakesStich()
    {
        // Set before the delay, so the stack listeners switch sides at once.
        playerTookLastStich = true;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                final float xOff = -(getResources().getDisplayMetrics().widthPixels * 2);
                drawnCardView.animate().rotation(90).rotationY(-90).translationX(xOff / 4).translationY(drawnCardView.getTranslationY() + 350).scaleX(0.8f).scaleY(0.8f).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        drawnCardView.setImageResource(R.drawable.deckblatt);
                        drawnCardView.setRotationY(90);
                        drawnCardView.animate().rotationY(0).translationX(xOff).setDuration((long)(200 * speedFactor)).withEndAction(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                drawnCardView = null;
                            }
                        });
                    }
                });
                activeCardView.animate().rotation(90).rotationY(-90).translationX(xOff / 4).translationY(activeCardView.getTranslationY() + 350).scaleX(0.8f).scaleY(0.8f).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        playerStiche++;
                        activeCardView.setImageResource(R.drawable.deckblatt);
                        activeCardView.setRotationY(90);
                        activeCardView.animate().rotationY(0).translationX(xOff).setDuration((long)(200 * speedFactor)).withEndAction(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                leadCard = null;
                                activeCardView = null;

                                // The player leads next, so play and Gehen are unlocked here
                                // instead of going through computerTurn.
                                if (playerStiche < 3)
                                {
                                    canPlayCard = true;
                                    findViewById(R.id.gehenbutton).setEnabled(gehenAllowed);
                                }
                            }
                        });
                        final ImageView stichView = findViewById(R.id.playerstiche);
                        if (playerStiche < 3)
                        {
                            if (playerStiche == 1)
                            {
                                stichView.setImageResource(R.drawable.sticheins);
                                stichView.setTranslationX(-200);
                                stichView.setVisibility(View.VISIBLE);
                                stichView.animate().translationX(0).setDuration((long)(250 * speedFactor));
                            }
                            else if (playerStiche == 2)
                            {
                                stichView.animate().translationX(-200).setDuration((long)(250 * speedFactor)).withEndAction(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        stichView.setImageResource(R.drawable.stichzwei);
                                        stichView.animate().translationX(0).setDuration((long)(250 * speedFactor));
                                    }
                                });
                            }
                        }
                        else if (playerStiche == 3)
                        {
                            stichView.animate().translationX(-200).setDuration((long)(250 * speedFactor)).withEndAction(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    stichView.setImageResource(R.drawable.stichdrei);
                                    stichView.animate().translationX(0).setDuration((long)(250 * speedFactor));
                                }
                            });

                            // As on the computer side, the round end starts while the last trick
                            // is still sliding off.
                            playerWinsRound();

                        }
                    }
                });
            }
        }, (long)(1200 * speedFactor));
    }

    /**
     * commit writes synchronously, so the scores are stored before the round-end animation begins.
     */
    private void savePoints()
    {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putInt("OVOPLAYERPUNKTE", playerPoints);
        editor.putInt("OVOCOMPUTERPUNKTE", computerPoints);
        editor.putInt("OVOPLAYERBUMMERL", playerBummerl);
        editor.putInt("OVOCOMPUTERBUMMERL", computerBummerl);
        editor.commit();
    }

    /**
     * Used when the player picked the rank: bestSuit becomes trumpSuit at once, its image spins in
     * from the left, waits 800 ms * speedFactor, and spins out to the right, with announceTrump
     * starting as the exit begins.
     */
    private void showComputerSuit()
    {
        trumpSuit = computerPlayer.bestSuit();
        if (trumpSuit == Card.Suit.EICHEL)
        {
            ((ImageView)findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansageeichel);
        }
        else if (trumpSuit == Card.Suit.GRAS)
        {
            ((ImageView)findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansagegras);
        }
        else if (trumpSuit == Card.Suit.HERZ)
        {
            ((ImageView)findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansageherz);
        }
        else if (trumpSuit == Card.Suit.SCHELLEN)
        {
            ((ImageView)findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansageschellen);
        }
        // rotation 360 together with the slide gives one spin in; rotation is set back to 0 before
        // the second spin so it turns a full circle again.
        findViewById(R.id.computercolor).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        findViewById(R.id.computercolor).setVisibility(View.VISIBLE);
        findViewById(R.id.computercolor).animate().rotation(360).translationX(0).setDuration((long)(400 * speedFactor)).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        findViewById(R.id.computercolor).setRotation(0);
                        findViewById(R.id.computercolor).animate().rotation(360).translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(400 * speedFactor)).withEndAction(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                findViewById(R.id.computercolor).setRotation(0);
                                findViewById(R.id.computercolor).setVisibility(View.GONE);
                            }
                        });
                        announceTrump();
                    }
                }, (long)(800 * speedFactor));
            }
        });
    }

    /**
     * Moves from the cut to the trump choice: the stack slides away, both hands rise in from 500
     * px, and the chooser controls appear. A dealing player picks the rank first; otherwise the
     * computer either names its most common rank and the player picks the suit, or, when
     * hasStrongSuit(false) holds, asks Schlagwechsel first.
     */
    private void startPlayingPhase()
    {
        findViewById(R.id.stapelkomplett).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                findViewById(R.id.stapelkomplett).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.mycards).setTranslationY(500);
        findViewById(R.id.mycards).setVisibility(View.VISIBLE);
        findViewById(R.id.mycards).animate().translationY(0).setDuration((long)(500 * speedFactor));
        findViewById(R.id.computercards).setTranslationY(-500);
        findViewById(R.id.computercards).setVisibility(View.VISIBLE);
        findViewById(R.id.computercards).animate().translationY(0).setDuration((long)(500 * speedFactor));

        if (playerIsDealer)
        {
            findViewById(R.id.schlagbuttons).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            findViewById(R.id.schlagbuttons).setVisibility(View.VISIBLE);
            findViewById(R.id.schlagbuttons).animate().translationX(0).setDuration((long)(300 * speedFactor));
        }
        else
        {
            // Without a strong suit the computer fixes trumpRank now; KOENIG is shown with its
            // umlaut and other ranks by their enum name.
            if (!computerPlayer.hasStrongSuit(false))
            {
                trumpRank = computerPlayer.mostCommonRank();
                String rankString = trumpRank.name();
                if (trumpRank == Card.Rank.KOENIG)
                {
                    rankString = "K\u00f6nig";
                }

                ((TextView)findViewById(R.id.ansagecomputerschlag)).setText(rankString);
                findViewById(R.id.farbenbuttons).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                findViewById(R.id.farbenbuttons).setVisibility(View.VISIBLE);
                findViewById(R.id.farbenbuttons).animate().translationX(0).setDuration((long)(300 * speedFactor));
            }
            else
            {
                // Answered through playerYes or playerNo; card touches stay blocked until then.
                pendingQuestion = 1;
                ((TextView)findViewById(R.id.computerfragetext)).setText("Schlagwechsel?");
                findViewById(R.id.computerfrage).bringToFront();
                findViewById(R.id.computerfrage).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
                findViewById(R.id.computerfrage).setVisibility(View.VISIBLE);
                findViewById(R.id.computerfrage).animate().translationY(0).setDuration((long)(300 * speedFactor));
            }
        }
    }

    /**
     * Ends the round for the computer. Points are added and saved first, before any animation. The
     * wasser image shakes in from the left, a grunt plays after 150 ms * speedFactor, the image
     * stays 800 ms * speedFactor, and endRound clears the table while it slides out.
     */
    private void computerWinsRound()
    {
        addRoundPoints(false);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        final ImageView winnerView = findViewById(R.id.winnerloser);
        winnerView.bringToFront();
        winnerView.setImageResource(R.drawable.wasser);
        winnerView.setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        winnerView.setVisibility(View.VISIBLE);
        winnerView.startAnimation(animation);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (soundEnabled)
                {
                    gruntSound.start();
                }
            }
        }, (long)(150 * speedFactor));

        winnerView.animate().translationX(0).setDuration((long)(500 * speedFactor)).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        endRound();
                        winnerView.animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(500 * speedFactor)).withEndAction(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                winnerView.setVisibility(View.GONE);
                                // Both scores are 0 only right after addRoundPoints closed a
                                // Bummerl, since every round adds at least 2 to one side; then, or
                                // with autoContinue, the popup shows for 2000 ms * speedFactor,
                                // its own close time, before the next round.
                                if (autoContinue || (playerPoints == 0 && computerPoints == 0))
                                {
                                    showPunkteInternal();
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            startNewRound();
                                        }
                                    }, (long)(2000 * speedFactor));
                                }
                                else
                                {
                                    // Without the popup the next round starts as soon as the image
                                    // is gone.
                                    startNewRound();
                                }
                            }
                        });
                    }
                }, (long)(800 * speedFactor));
            }
        });
    }

    /**
     * Shown for a forbidden reply in the first trick; the shared lastToastTime throttle also
     * covers the stack toasts.
     */
    private void showTrumpWarning()
    {
        if (System.currentTimeMillis() - lastToastTime > 1500)
        {
            lastToastTime = System.currentTimeMillis();
            Toast toast = Toast.makeText(this, "Trumpf oder Kritischen zugeben", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, metrics.heightPixels / 4);
            toast.show();
        }
    }

    /**
     * Same sequence as computerWinsRound with the beer image, except the winner sound starts when
     * the image arrives. Also reached when the computer answers Ja to askGehen or goes while
     * gespannt.
     */
    private void playerWinsRound()
    {
        addRoundPoints(true);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        final ImageView winnerView = findViewById(R.id.winnerloser);
        winnerView.bringToFront();
        winnerView.setImageResource(R.drawable.beer);
        winnerView.setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        winnerView.setVisibility(View.VISIBLE);
        winnerView.startAnimation(animation);

        winnerView.animate().translationX(0).setDuration((long)(500 * speedFactor)).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                if (soundEnabled)
                {
                    winnerSound.start();
                }
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        endRound();
                        winnerView.animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(500 * speedFactor)).withEndAction(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                winnerView.setVisibility(View.GONE);
                                if (autoContinue || (playerPoints == 0 && computerPoints == 0))
                                {
                                    showPunkteInternal();
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            startNewRound();
                                        }
                                    }, (long)(2000 * speedFactor));
                                }
                                else
                                {
                                    startNewRound();
                                }
                            }
                        });
                    }
                }, (long)(800 * speedFactor));
            }
        });
    }

    /**
     * Reorders the player's fan by stichStrength once trump is known, without touching hand: each
     * view slides to the slot of its rank. The weakest card (highest key) goes to cardOne's slot,
     * the strongest to cardFive's, and raising the views in slot order keeps cardFive's slot on
     * top. Targets are getX and getY differences, which equal slot differences because every
     * translation is still 0 here.
     */
    private void rearrangeCards()
    {
        findViewById(R.id.mycards).bringToFront();

        // strength5 is the key of cardOne's card (hand[4]) down to strength1 for cardFive's card
        // (hand[0]).
        int strength5 = stichStrength(hand.get(4));
        int strength4 = stichStrength(hand.get(3));
        int strength3 = stichStrength(hand.get(2));
        int strength2 = stichStrength(hand.get(1));
        int strength1 = stichStrength(hand.get(0));

        ArrayList<Integer> rearrList = new ArrayList<>();
        rearrList.add(strength5);
        rearrList.add(strength4);
        rearrList.add(strength3);
        rearrList.add(strength2);
        rearrList.add(strength1);

        // Ascending order: index 0 holds the strongest key, index 4 the weakest.
        Collections.sort(rearrList);

        // cardOne's slot takes the weakest card; a view already there is only raised, and any
        // other view takes cardOne's position and its -12 degree rotation in 600 ms * speedFactor.
        if (rearrList.get(4) == strength5)
        {
            cardOne.bringToFront();
        }
        else if (rearrList.get(4) == strength4)
        {
            cardTwo.animate().rotation(cardOne.getRotation()).translationX(cardOne.getX() - cardTwo.getX()).translationY(cardOne.getY() - cardTwo.getY()).setDuration((long)(600 * speedFactor));
            cardTwo.bringToFront();
        }
        else if (rearrList.get(4) == strength3)
        {
            cardThree.animate().rotation(cardOne.getRotation()).translationX(cardOne.getX() - cardThree.getX()).translationY(cardOne.getY() - cardThree.getY()).setDuration((long)(600 * speedFactor));
            cardThree.bringToFront();
        }
        else if (rearrList.get(4) == strength2)
        {
            cardFour.animate().rotation(cardOne.getRotation()).translationX(cardOne.getX() - cardFour.getX()).translationY(cardOne.getY() - cardFour.getY()).setDuration((long)(600 * speedFactor));
            cardFour.bringToFront();
        }
        else if (rearrList.get(4) == strength1)
        {
            cardFive.animate().rotation(cardOne.getRotation()).translationX(cardOne.getX() - cardFive.getX()).translationY(cardOne.getY() - cardFive.getY()).setDuration((long)(600 * speedFactor));
            cardFive.bringToFront();
        }

        // cardTwo's slot takes the second-weakest key; the same pattern repeats down to cardFive's
        // slot for index 0.
        if (rearrList.get(3) == strength5)
        {
            cardOne.animate().rotation(cardTwo.getRotation()).translationX(cardTwo.getX() - cardOne.getX()).translationY(cardTwo.getY() - cardOne.getY()).setDuration((long)(600 * speedFactor));
            cardOne.bringToFront();
        }
        else if (rearrList.get(3) == strength4)
        {
            cardTwo.bringToFront();
        }
        else if (rearrList.get(3) == strength3)
        {
            cardThree.animate().rotation(cardTwo.getRotation()).translationX(cardTwo.getX() - cardThree.getX()).translationY(cardTwo.getY() - cardThree.getY()).setDuration((long)(600 * speedFactor));
            cardThree.bringToFront();
        }
        else if (rearrList.get(3) == strength2)
        {
            cardFour.animate().rotation(cardTwo.getRotation()).translationX(cardTwo.getX() - cardFour.getX()).translationY(cardTwo.getY() - cardFour.getY()).setDuration((long)(600 * speedFactor));
            cardFour.bringToFront();
        }
        else if (rearrList.get(3) == strength1)
        {
            cardFive.animate().rotation(cardTwo.getRotation()).translationX(cardTwo.getX() - cardFive.getX()).translationY(cardTwo.getY() - cardFive.getY()).setDuration((long)(600 * speedFactor));
            cardFive.bringToFront();
        }

        if (rearrList.get(2) == strength5)
        {
            cardOne.animate().rotation(cardThree.getRotation()).translationX(cardThree.getX() - cardOne.getX()).translationY(cardThree.getY() - cardOne.getY()).setDuration((long)(600 * speedFactor));
            cardOne.bringToFront();
        }
        else if (rearrList.get(2) == strength4)
        {
            cardTwo.animate().rotation(cardThree.getRotation()).translationX(cardThree.getX() - cardTwo.getX()).translationY(cardThree.getY() - cardTwo.getY()).setDuration((long)(600 * speedFactor));
            cardTwo.bringToFront();
        }
        else if (rearrList.get(2) == strength3)
        {
            cardThree.bringToFront();
        }
        else if (rearrList.get(2) == strength2)
        {
            cardFour.animate().rotation(cardThree.getRotation()).translationX(cardThree.getX() - cardFour.getX()).translationY(cardThree.getY() - cardFour.getY()).setDuration((long)(600 * speedFactor));
            cardFour.bringToFront();
        }
        else if (rearrList.get(2) == strength1)
        {
            cardFive.animate().rotation(cardThree.getRotation()).translationX(cardThree.getX() - cardFive.getX()).translationY(cardThree.getY() - cardFive.getY()).setDuration((long)(600 * speedFactor));
            cardFive.bringToFront();
        }

        if (rearrList.get(1) == strength5)
        {
            cardOne.animate().rotation(cardFour.getRotation()).translationX(cardFour.getX() - cardOne.getX()).translationY(cardFour.getY() - cardOne.getY()).setDuration((long)(600 * speedFactor));
            cardOne.bringToFront();
        }
        else if (rearrList.get(1) == strength4)
        {
            cardTwo.animate().rotation(cardFour.getRotation()).translationX(cardFour.getX() - cardTwo.getX()).translationY(cardFour.getY() - cardTwo.getY()).setDuration((long)(600 * speedFactor));
            cardTwo.bringToFront();
        }
        else if (rearrList.get(1) == strength3)
        {
            cardThree.animate().rotation(cardFour.getRotation()).translationX(cardFour.getX() - cardThree.getX()).translationY(cardFour.getY() - cardThree.getY()).setDuration((long)(600 * speedFactor));
            cardThree.bringToFront();
        }
        else if (rearrList.get(1) == strength2)
        {
            cardFour.bringToFront();
        }
        else if (rearrList.get(1) == strength1)
        {
            cardFive.animate().rotation(cardFour.getRotation()).translationX(cardFour.getX() - cardFive.getX()).translationY(cardFour.getY() - cardFive.getY()).setDuration((long)(600 * speedFactor));
            cardFive.bringToFront();
        }

        if (rearrList.get(0) == strength5)
        {
            cardOne.animate().rotation(cardFive.getRotation()).translationX(cardFive.getX() - cardOne.getX()).translationY(cardFive.getY() - cardOne.getY()).setDuration((long)(600 * speedFactor));
            cardOne.bringToFront();
        }
        else if (rearrList.get(0) == strength4)
        {
            cardTwo.animate().rotation(cardFive.getRotation()).translationX(cardFive.getX() - cardTwo.getX()).translationY(cardFive.getY() - cardTwo.getY()).setDuration((long)(600 * speedFactor));
            cardTwo.bringToFront();
        }
        else if (rearrList.get(0) == strength3)
        {
            cardThree.animate().rotation(cardFive.getRotation()).translationX(cardFive.getX() - cardThree.getX()).translationY(cardFive.getY() - cardThree.getY()).setDuration((long)(600 * speedFactor));
            cardThree.bringToFront();
        }
        else if (rearrList.get(0) == strength2)
        {
            cardFour.animate().rotation(cardFive.getRotation()).translationX(cardFive.getX() - cardFour.getX()).translationY(cardFive.getY() - cardFour.getY()).setDuration((long)(600 * speedFactor));
            cardFour.bringToFront();
        }
        else if (rearrList.get(0) == strength1)
        {
            cardFive.bringToFront();
        }
    }

    /**
     * Runs once rank and suit are set, from showComputerSuit or a setFarbe handler. It reorders
     * both hands and shows the choice; after 1000 ms * speedFactor it shows the buttons, sets
     * handReady and applies the gespannt rules before the first card. A gespannt player is asked
     * Gehen, a gespannt computer decides by itself, and otherwise the leader starts.
     */
    private void announceTrump()
    {
        rearrangeCards();
        computerPlayer.sortCards(trumpRank, trumpSuit);

        switch (trumpRank)
        {
            case ASS:
            {
                ((TextView)findViewById(R.id.ansageschlag)).setText("A");
                break;
            }
            case KOENIG:
            {
                ((TextView)findViewById(R.id.ansageschlag)).setText("K");
                break;
            }
            case OBER:
            {
                ((TextView)findViewById(R.id.ansageschlag)).setText("O");
                break;
            }
            case UNTER:
            {
                ((TextView)findViewById(R.id.ansageschlag)).setText("U");
                break;
            }
            case ZEHNER:
            {
                ((TextView)findViewById(R.id.ansageschlag)).setText("10");
                break;
            }
            case NEUNER:
            {
                ((TextView)findViewById(R.id.ansageschlag)).setText("9");
                break;
            }
            case ACHTER:
            {
                ((TextView)findViewById(R.id.ansageschlag)).setText("8");
                break;
            }
            case SIEBENER:
            {
                ((TextView)findViewById(R.id.ansageschlag)).setText("7");
                break;
            }
            case UNDEFINED:
            {
                ((TextView)findViewById(R.id.ansageschlag)).setText("X");
                break;
            }
        }

        switch (trumpSuit)
        {
            case EICHEL:
            {
                ((ImageView)findViewById(R.id.ansagefarbe)).setImageResource(R.drawable.eichel);
                break;
            }
            case GRAS:
            {
                ((ImageView)findViewById(R.id.ansagefarbe)).setImageResource(R.drawable.gras);
                break;
            }
            case HERZ:
            {
                ((ImageView)findViewById(R.id.ansagefarbe)).setImageResource(R.drawable.herz);
                break;
            }
            case SCHELLEN:
            {
                ((ImageView)findViewById(R.id.ansagefarbe)).setImageResource(R.drawable.schellen);
                break;
            }
            default:
                break;
        }

        findViewById(R.id.ansageschlagfarbe).setTranslationX(-100);
        findViewById(R.id.ansageschlagfarbe).setVisibility(View.VISIBLE);
        findViewById(R.id.ansageschlagfarbe).animate().translationX(0).setDuration((long)(300 * speedFactor));
        findViewById(R.id.punktelayout).setTranslationX(-100);
        findViewById(R.id.punktelayout).setVisibility(View.VISIBLE);
        findViewById(R.id.punktelayout).animate().translationX(0).setDuration((long)(300 * speedFactor));

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The Gehen button is hidden when the player is gespannt, at 13 or 11 depending on
                // the mode, or when computerMayAsk is off.
                if ((thirteenPointGame && playerPoints >= 13) || (!thirteenPointGame && playerPoints >= 11) || !computerMayAsk)
                {
                    findViewById(R.id.gehenbuttonlayout).setVisibility(View.GONE);
                }
                findViewById(R.id.gehenundpunktebuttonlayout).setTranslationX(getResources().getDisplayMetrics().widthPixels / 2);
                findViewById(R.id.gehenundpunktebuttonlayout).setVisibility(View.VISIBLE);
                findViewById(R.id.gehenundpunktebuttonlayout).animate().translationX(0).setDuration((long)(300 * speedFactor));

                // Card touches count from here on, still subject to busy, pendingQuestion and
                // canPlayCard.
                handReady = true;
                // Asked only when the player alone is gespannt; when both are, play starts as if
                // neither were.
                if (((thirteenPointGame && playerPoints >= 13) || (!thirteenPointGame && playerPoints >= 11)) &&
                        ((thirteenPointGame && computerPoints < 13) || (!thirteenPointGame && computerPoints < 11)))
                {
                    // playerYes then gives the round to the computer; playerNo raises roundPoints
                    // and lets the leader start.
                    pendingQuestion = 3;
                    ((TextView)findViewById(R.id.computerfragetext)).setText("Du bist gespannt:\nGehen?");
                    findViewById(R.id.computerfrage).bringToFront();
                    findViewById(R.id.computerfrage).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
                    findViewById(R.id.computerfrage).setVisibility(View.VISIBLE);
                    findViewById(R.id.computerfrage).animate().translationY(0).setDuration((long)(300 * speedFactor));
                }
                else if (((thirteenPointGame && playerPoints < 13) || (!thirteenPointGame && playerPoints < 11)) && ((thirteenPointGame && computerPoints >= 13) || (!thirteenPointGame && computerPoints >= 11)))
                {
                    // When only the computer is gespannt, busy blocks card play and the button Gehen
                    // while it decides. Going gives the round to the player, and staying adds a point.
                    busy = true;
                    // Disabled too, so the player cannot ask Gehen while the computer decides.
                    findViewById(R.id.gehenbutton).setEnabled(false);
                    // The answer banner stays up 1500 ms * speedFactor before it slides off and
                    // the chosen path continues.
                    if (computerPlayer.hasSafeCard(trumpRank, trumpSuit, thirteenPointGame, playerPoints))
                    {
                        ((TextView)findViewById(R.id.computerantworttext)).setText(computerName + " ist\ngespannt und geht");
                        findViewById(R.id.computerantwort).bringToFront();
                        findViewById(R.id.computerantwort).setTranslationY(-getResources().getDisplayMetrics().widthPixels / 2);
                        findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
                        findViewById(R.id.computerantwort).animate().translationY(0).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        findViewById(R.id.computerantwort).animate().translationY(-getResources().getDisplayMetrics().widthPixels / 2).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                findViewById(R.id.computerantwort).setVisibility(View.GONE);

                                                // The round ends for the player without a card being
                                                // played.
                                                playerWinsRound();
                                            }
                                        });
                                    }
                                }, (long)(1500 * speedFactor));
                            }
                        });
                    }
                    else
                    {
                        ((TextView)findViewById(R.id.computerantworttext)).setText(computerName + " ist\ngespannt und bleibt");
                        findViewById(R.id.computerantwort).bringToFront();
                        findViewById(R.id.computerantwort).setTranslationY(-getResources().getDisplayMetrics().widthPixels / 2);
                        findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
                        findViewById(R.id.computerantwort).animate().translationY(0).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {

                                        findViewById(R.id.computerantwort).animate().translationY(-getResources().getDisplayMetrics().widthPixels / 2).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                                // busy drops only after the banner has left, so no
                                                // card moves during the message.
                                                busy = false;
                                                roundPoints++;
                                                ((TextView)findViewById(R.id.punktezahl)).setText(String.valueOf(roundPoints));
                                                // After staying, the leader starts: the computer
                                                // through computerTurn, or the player with Gehen
                                                // following gehenAllowed.
                                                if (!canPlayCard)
                                                {
                                                    findViewById(R.id.gehenbutton).setEnabled(false);
                                                    computerTurn();
                                                }
                                                else
                                                {
                                                    findViewById(R.id.gehenbutton).setEnabled(gehenAllowed);
                                                }
                                            }
                                        });
                                    }
                                }, (long)(1500 * speedFactor));
                            }
                        });
                    }
                }
                else if (!canPlayCard)
                {
                    // No one has to decide, so the leader starts: computerTurn when the player may
                    // not play, otherwise the Gehen button follows gehenAllowed.
                    findViewById(R.id.gehenbutton).setEnabled(false);
                    computerTurn();
                }
                else
                {
                    findViewById(R.id.gehenbutton).setEnabled(gehenAllowed);
                }
            }
        }, (long)(1000 * speedFactor));
    }

    /**
     * The target is 15 in the thirteenPointGame mode and 13 otherwise. Example: thirteenPointGame,
     * player at 12 wins a 3-point round, reaching 15 with the computer at 0. playerBummerl then
     * rises by 2 and both scores return to 0. Scores and counters are saved on every call.
     */
    private void addRoundPoints(boolean player)
    {
        if (player)
        {
            playerPoints = playerPoints + roundPoints;
            // Example without thirteenPointGame: the player at 11 wins a 2-point round with the
            // computer at 5, reaching 13, so playerBummerl rises by 1 and both scores restart.
            if ((thirteenPointGame && playerPoints >= 15) || (!thirteenPointGame && playerPoints >= 13))
            {
                playerBummerl++;
                if (computerPoints == 0)
                {
                    playerBummerl++;
                }
                playerPoints = 0;
                computerPoints = 0;
            }
        }
        else
        {
            computerPoints = computerPoints + roundPoints;
            if ((thirteenPointGame && computerPoints >= 15) || (!thirteenPointGame && computerPoints >= 13))
            {
                computerBummerl++;
                if (playerPoints == 0)
                {
                    computerBummerl++;
                }
                playerPoints = 0;
                computerPoints = 0;
            }
        }

        // Once either count passes 27, both restart at 0.
        if (playerBummerl > 27 || computerBummerl > 27)
        {
            playerBummerl = 0;
            computerBummerl = 0;
        }

        savePoints();
    }

    /**
     * Handler for the player's Gehen button. It sets busy, disables the button and clears
     * gehenAllowed, so later turns leave the button off unless computerTurn's question sets it
     * again. When shouldPlay is true the computer answers Ja and the player wins the round after
     * 1000 ms * speedFactor; otherwise roundPoints rises by one, Nein shows and busy is released
     * after the same delay.
     */
    public void askGehen(View view)
    {
        if (soundEnabled)
        {
            clickSound.start();
        }

        busy = true;
        findViewById(R.id.gehenbutton).setEnabled(false);
        gehenAllowed = false;

        if (computerPlayer.shouldPlay(playerStiche, computerStiche, trumpRank, trumpSuit, leadCard))
        {
            ((TextView)findViewById(R.id.computerantworttext)).setText("Ja");
            findViewById(R.id.computerantwort).bringToFront();
            findViewById(R.id.computerantwort).setTranslationY(-getResources().getDisplayMetrics().widthPixels / 2);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationY(0).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            findViewById(R.id.computerantwort).animate().translationY(-getResources().getDisplayMetrics().widthPixels / 2).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                }
                            });

                            // busy stays set on this path until startNewRound clears it, so no
                            // card moves while the round ends.
                            playerWinsRound();
                        }
                    }, (long)(1000 * speedFactor));
                }
            });
        }
        else
        {
            // Counted and shown before the answer banner appears.
            roundPoints++;
            ((TextView)findViewById(R.id.punktezahl)).setText(String.valueOf(roundPoints));
            ((TextView)findViewById(R.id.computerantworttext)).setText("Nein");
            findViewById(R.id.computerantwort).bringToFront();
            findViewById(R.id.computerantwort).setTranslationY(-getResources().getDisplayMetrics().widthPixels / 2);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationY(0).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            findViewById(R.id.computerantwort).animate().translationY(-getResources().getDisplayMetrics().widthPixels / 2).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                }
                            });
                            busy = false;
                        }
                    }, (long)(1000 * speedFactor));
                }
            });
        }
    }

    /**
     * Applies the slide transition after every finish, including the one from onBackPressed.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * The player's cut, accepted once per round. The stack card slides left while turning edge-on,
     * stapelcardoffen takes over showing trumpCard and turns face up, and after 1000 ms *
     * speedFactor startPlayingPhase follows.
     */
    public void hebAb(View view)
    {
        if (!stapelOpened)
        {
            if (soundEnabled)
            {
                clickSound.start();
                lickSound.start();
            }
            // Set before any animation, so a second tap during the flip does nothing.
            stapelOpened = true;
            findViewById(R.id.hebab).animate().translationY(getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    findViewById(R.id.hebab).setVisibility(View.GONE);
                }
            });
            final ImageView stapelCard = findViewById(R.id.stapelcard);
            // The card moves one card width plus 10 px to the left.
            final float xOff = -stapelCard.getWidth() - 10;

            stapelCard.animate().translationX(xOff).rotationY(90).setDuration((long)(350 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    final ImageView openedCard = findViewById(R.id.stapelcardoffen);
                    openedCard.setImageResource(trumpCard.imageRes);
                    // The open card starts where the stack card ends and at -90 degrees, so the
                    // two halves read as one flip.
                    openedCard.setTranslationX(xOff);
                    openedCard.setTranslationY(0);
                    openedCard.setRotationY(-90);
                    openedCard.setVisibility(View.VISIBLE);
                    stapelCard.setVisibility(View.GONE);
                    openedCard.animate().translationX(0).rotationY(0).setDuration((long)(350 * speedFactor)).withEndAction(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // A Kritischer stays in the deck and goes to the dealer, so
                                    // its shown copy first drops off screen; for any other card
                                    // startPlayingPhase runs at once.
                                    if (trumpCard.id == 1 || trumpCard.id == 2 || trumpCard.id == 3)
                                    {
                                        openedCard.animate().translationY(getResources().getDisplayMetrics().heightPixels).setDuration((long)(350 * speedFactor)).withEndAction(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                startPlayingPhase();
                                            }
                                        });
                                    }
                                    else
                                    {
                                        startPlayingPhase();
                                    }
                                }
                            }, (long)(1000 * speedFactor));
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns every unplayed card to scale 1; slots marked in cardPicked keep their scale.
     */
    public void resetCardScales()
    {
        if (!cardPicked[0])
        {
            cardOne.animate().scaleY(1).scaleX(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long)(100 * speedFactor));
        }
        if (!cardPicked[1])
        {
            cardTwo.animate().scaleY(1).scaleX(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long)(100 * speedFactor));
        }
        if (!cardPicked[2])
        {
            cardThree.animate().scaleY(1).scaleX(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long)(100 * speedFactor));
        }
        if (!cardPicked[3])
        {
            cardFour.animate().scaleY(1).scaleX(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long)(100 * speedFactor));
        }
        if (!cardPicked[4])
        {
            cardFive.animate().scaleY(1).scaleX(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long)(100 * speedFactor));
        }
    }

    /**
     * Returns RESULT_OK with an empty intent; leavingActivity keeps onPause from sending
     * TURNMUSICOFF as the screen closes.
     */
    @Override
    public void onBackPressed()
    {
        if (soundEnabled)
        {
            clickSound.start();
        }

        Intent returnIntent = new Intent();
        leavingActivity = true;
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    /**
     * Binds the layout, sound players and settings, attaches the touch listeners and starts the
     * first round after 300 ms * speedFactor. loadPreferences must run before that post, since the
     * delay itself reads speedFactor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onevsone_main);

        context = this;

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        soundEnabled = myPrefs.getBoolean(SettingsFragment.SOUND_SWITCH_KEY, true);

        clickSound = MediaPlayer.create(this, R.raw.click);
        lickSound = MediaPlayer.create(this, R.raw.schlecken);
        shuffleSound = MediaPlayer.create(this, R.raw.mischen);
        gruntSound = MediaPlayer.create(this, R.raw.grunzen);
        winnerSound = MediaPlayer.create(this, R.raw.gewinner);

        loadPreferences();

        cardOne = findViewById(R.id.cardone);
        // Each card view gets its own listener instance, all reading the same activity fields.
        cardOne.setOnTouchListener(createCardTouchListener());
        cardTwo = findViewById(R.id.cardtwo);
        cardTwo.setOnTouchListener(createCardTouchListener());
        cardThree = findViewById(R.id.cardthree);
        cardThree.setOnTouchListener(createCardTouchListener());
        cardFour = findViewById(R.id.cardfour);
        cardFour.setOnTouchListener(createCardTouchListener());
        cardFive = findViewById(R.id.cardfive);
        cardFive.setOnTouchListener(createCardTouchListener());
        findViewById(R.id.playerstiche).setOnTouchListener(createPlayerStichTouchListener());
        findViewById(R.id.computerstiche).setOnTouchListener(createComputerStichTouchListener());

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                startNewRound();
            }
        }, (long)(300 * speedFactor));
    }

    /**
     * Mutes the effects while hidden. Unless the screen is moving to a popup or closing, as
     * leavingActivity shows, it sends TURNMUSICOFF; the flag is used up here so the next pause
     * behaves normally.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Runtime.getRuntime().gc();
        }
        else
        {
            System.gc();
        }

        soundEnabled = false;
        if (!leavingActivity)
        {
            sendBroadcast(new Intent("TURNMUSICOFF"));
        }
        else
        {
            leavingActivity = false;
        }
    }

    /**
     * Sends TURNMUSICON on every resume and reads the sound switch again, which also undoes the
     * mute from onPause.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        sendBroadcast(new Intent("TURNMUSICON"));

        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        soundEnabled = myPrefs.getBoolean(SettingsFragment.SOUND_SWITCH_KEY, true);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The players made in onCreate go with the screen.
        clickSound.release();
        lickSound.release();
        shuffleSound.release();
        gruntSound.release();
        winnerSound.release();
    }

    /**
     * Requests a collection at every trim level, after the superclass call.
     */
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        System.gc();
    }

    /**
     * No to the question in computerfrage, chosen by pendingQuestion. For 1 the computer keeps the
     * choice: it names its most common rank and the player picks the suit. For 2 and 3 the round
     * gains a point and play goes on, with the computer playing if it was its turn.
     * pendingQuestion returns to 0 at once, before the slide-out ends.
     */
    public void playerNo(View view)
    {
        if (soundEnabled)
        {
            clickSound.start();
        }

        if (pendingQuestion == 1)
        {
            findViewById(R.id.computerfrage).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    findViewById(R.id.computerfrage).setVisibility(View.GONE);

                    // The computer names its most common rank itself, as in startPlayingPhase
                    // without a strong suit.
                    trumpRank = computerPlayer.mostCommonRank();
                    ((TextView)findViewById(R.id.ansagecomputerschlag)).setText(trumpRank == Card.Rank.KOENIG ? "K\u00f6nig" : trumpRank.name());
                    findViewById(R.id.farbenbuttons).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                    findViewById(R.id.farbenbuttons).setVisibility(View.VISIBLE);
                    findViewById(R.id.farbenbuttons).animate().translationX(0).setDuration((long)(300 * speedFactor));
                }
            });
        }
        else if (pendingQuestion == 2)
        {
            // Refusing the computer's Gehen raises the stake before the computer plays its card.
            roundPoints++;
            ((TextView)findViewById(R.id.punktezahl)).setText(String.valueOf(roundPoints));
            findViewById(R.id.computerfrage).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    computerTurn();
                }
            });
        }
        else if (pendingQuestion == 3)
        {
            roundPoints++;
            ((TextView)findViewById(R.id.punktezahl)).setText(String.valueOf(roundPoints));
            // Captured when the player answers, so the end action uses the turn as it was at that
            // moment.
            final boolean computerToPlay = !canPlayCard;
            findViewById(R.id.computerfrage).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    if (computerToPlay)
                    {
                        computerTurn();
                    }
                }
            });
        }
        pendingQuestion = 0;
    }

    /**
     * Yes to the question: for 1 the player takes the rank choice, so the Schlagwechsel control
     * goes and the rank buttons appear; for 2 and 3 the player gives in and the computer wins the
     * round at the current roundPoints.
     */
    public void playerYes(View view)
    {
        if (soundEnabled)
        {
            clickSound.start();
        }

        if (pendingQuestion == 1)
        {
            findViewById(R.id.computerfrage).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(300 * speedFactor));
            // After agreeing to the computer's swap, the player cannot also ask for one.
            findViewById(R.id.schlagwechsel).setVisibility(View.INVISIBLE);
            findViewById(R.id.schlagbuttons).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            findViewById(R.id.schlagbuttons).setVisibility(View.VISIBLE);
            findViewById(R.id.schlagbuttons).animate().translationX(0).setDuration((long)(300 * speedFactor));
        }
        else if (pendingQuestion == 2)
        {
            findViewById(R.id.computerfrage).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(300 * speedFactor));

            computerWinsRound();
        }
        else if (pendingQuestion == 3)
        {
            findViewById(R.id.computerfrage).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(300 * speedFactor));

            computerWinsRound();
        }
        pendingQuestion = 0;
    }

    /**
     * Score popup for the round's end, closing itself after 2000 ms * speedFactor, the same time
     * the round-end code waits before startNewRound.
     */
    public void showPunkteInternal()
    {
        leavingActivity = true;

        Intent punkteIntent  = new Intent(this, PunktePopup.class);
        Bundle newExtras = new Bundle();

        newExtras.putBoolean("OVOORTVTPOPUP", true);
        newExtras.putInt("OVOPLAYERPUNKTE", playerPoints);
        newExtras.putInt("OVOPLAYERBUMMERL", playerBummerl);
        newExtras.putInt("OVOCOMPUTERPUNKTE", computerPoints);
        newExtras.putInt("OVOCOMPUTERBUMMERL", computerBummerl);
        newExtras.putLong("OVOAUTOCLOSETIME", (long)(2000 * speedFactor));

        punkteIntent.putExtras(newExtras);

        startActivity(punkteIntent );
    }

    /**
     * The player asks the computer to swap the rank choice; refused once a rank is set, and hidden
     * after one use. With hasStrongSuit(true) the computer agrees, the rank buttons slide away
     * after 800 ms * speedFactor, and the computer names its most common rank for the player to
     * add a suit; otherwise Nein shows and the rank buttons stay.
     */
    public void schlagwechsel(View view)
    {
        if (trumpRank != Card.Rank.UNDEFINED)
        {
            return;
        }
        if (soundEnabled)
        {
            clickSound.start();
        }
        findViewById(R.id.schlagwechsel).setVisibility(View.INVISIBLE);
        if (computerPlayer.hasStrongSuit(true))
        {
            // Set before the wait, so rank buttons tapped during the 800 ms * speedFactor pause
            // are ignored.
            schlagwechselAccepted = true;
            ((TextView)findViewById(R.id.computerantworttext)).setText("Ja");
            findViewById(R.id.computerantwort).bringToFront();
            findViewById(R.id.computerantwort).setTranslationY(-getResources().getDisplayMetrics().widthPixels / 2);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationY(0).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);

                                    trumpRank = computerPlayer.mostCommonRank();
                                    ((TextView)findViewById(R.id.ansagecomputerschlag)).setText(trumpRank == Card.Rank.KOENIG ? "K\u00f6nig" : trumpRank.name());
                                    findViewById(R.id.farbenbuttons).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                                    findViewById(R.id.farbenbuttons).setVisibility(View.VISIBLE);
                                    findViewById(R.id.farbenbuttons).animate().translationX(0).setDuration((long)(300 * speedFactor));

                                }
                            });

                            findViewById(R.id.computerantwort).animate().translationY(-getResources().getDisplayMetrics().widthPixels / 2).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                }
                            });
                        }
                    }, (long)(800 * speedFactor));
                }
            });
        }
        else
        {
            ((TextView)findViewById(R.id.computerantworttext)).setText("Nein");
            findViewById(R.id.computerantwort).bringToFront();
            findViewById(R.id.computerantwort).setTranslationY(-getResources().getDisplayMetrics().widthPixels / 2);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationY(0).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            findViewById(R.id.computerantwort).animate().translationY(-getResources().getDisplayMetrics().widthPixels / 2).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                }
                            });
                        }
                    }, (long)(800 * speedFactor));
                }
            });
        }
    }

    /**
     * Player's suit choice; the UNDEFINED check ignores taps once a suit is set, and announceTrump
     * runs after the buttons slide off.
     */
    public void setFarbeEichel(View view)
    {
        if (trumpSuit == Card.Suit.UNDEFINED)
        {
            if (soundEnabled)
            {
                clickSound.start();
            }
            trumpSuit = Card.Suit.EICHEL;
            findViewById(R.id.farbenbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    findViewById(R.id.farbenbuttons).setVisibility(View.GONE);

                    announceTrump();
                }
            });
        }
    }

    /**
     * Same as setFarbeEichel for GRAS.
     */
    public void setFarbeGras(View view)
    {
        if (trumpSuit == Card.Suit.UNDEFINED)
        {
            if (soundEnabled)
            {
                clickSound.start();
            }
            trumpSuit = Card.Suit.GRAS;
            findViewById(R.id.farbenbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    findViewById(R.id.farbenbuttons).setVisibility(View.GONE);

                    announceTrump();
                }
            });
        }
    }

    /**
     * Same as setFarbeEichel for HERZ.
     */
    public void setFarbeHerz(View view)
    {
        if (trumpSuit == Card.Suit.UNDEFINED)
        {
            if (soundEnabled)
            {
                clickSound.start();
            }
            trumpSuit = Card.Suit.HERZ;
            findViewById(R.id.farbenbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    findViewById(R.id.farbenbuttons).setVisibility(View.GONE);

                    announceTrump();
                }
            });
        }
    }

    /**
     * Same as setFarbeEichel for SCHELLEN.
     */
    public void setFarbeSchellen(View view)
    {
        if (trumpSuit == Card.Suit.UNDEFINED)
        {
            if (soundEnabled)
            {
                clickSound.start();
            }
            trumpSuit = Card.Suit.SCHELLEN;
            findViewById(R.id.farbenbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    findViewById(R.id.farbenbuttons).setVisibility(View.GONE);

                    announceTrump();
                }
            });
        }
    }

    /**
     * Player's rank choice, refused once a rank is set or after the computer accepted a
     * Schlagwechsel. The buttons slide off and showComputerSuit lets the computer add the suit.
     */
    public void setSchlagAchter(View view)
    {
        if (trumpRank == Card.Rank.UNDEFINED && !schlagwechselAccepted)
        {
            if (soundEnabled)
            {
                clickSound.start();
            }
            trumpRank = Card.Rank.ACHTER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);

                    showComputerSuit();
                }
            });
        }
    }

    /**
     * Same as setSchlagAchter for ASS.
     */
    public void setSchlagAss(View view)
    {
        if (trumpRank == Card.Rank.UNDEFINED && !schlagwechselAccepted)
        {
            if (soundEnabled)
            {
                clickSound.start();
            }
            trumpRank = Card.Rank.ASS;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);

                    showComputerSuit();
                }
            });
        }

    }

    /**
     * Same as setSchlagAchter for KOENIG.
     */
    public void setSchlagKoenig(View view)
    {
        if (trumpRank == Card.Rank.UNDEFINED && !schlagwechselAccepted)
        {
            if (soundEnabled)
            {
                clickSound.start();
            }
            trumpRank = Card.Rank.KOENIG;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);

                    showComputerSuit();
                }
            });
        }
    }

    /**
     * Same as setSchlagAchter for NEUNER.
     */
    public void setSchlagNeuner(View view)
    {
        if (trumpRank == Card.Rank.UNDEFINED && !schlagwechselAccepted)
        {
            if (soundEnabled)
            {
                clickSound.start();
            }
            trumpRank = Card.Rank.NEUNER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);

                    showComputerSuit();
                }
            });
        }

    }

    /**
     * Same as setSchlagAchter for OBER.
     */
    public void setSchlagOber(View view)
    {
        if (trumpRank == Card.Rank.UNDEFINED && !schlagwechselAccepted)
        {
            if (soundEnabled)
            {
                clickSound.start();
            }
            trumpRank = Card.Rank.OBER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);

                    showComputerSuit();
                }
            });
        }

    }

    /**
     * Same as setSchlagAchter for SIEBENER.
     */
    public void setSchlagSiebener(View view)
    {
        if (trumpRank == Card.Rank.UNDEFINED && !schlagwechselAccepted)
        {
            if (soundEnabled)
            {
                clickSound.start();
            }
            trumpRank = Card.Rank.SIEBENER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);

                    showComputerSuit();
                }
            });
        }

    }

    /**
     * Same as setSchlagAchter for UNTER.
     */
    public void setSchlagUnter(View view)
    {
        if (trumpRank == Card.Rank.UNDEFINED && !schlagwechselAccepted)
        {
            if (soundEnabled)
            {
                clickSound.start();
            }
            trumpRank = Card.Rank.UNTER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);

                    showComputerSuit();
                }
            });
        }

    }

    /**
     * Same as setSchlagAchter for ZEHNER.
     */
    public void setSchlagZehner(View view)
    {
        if (trumpRank == Card.Rank.UNDEFINED && !schlagwechselAccepted)
        {
            if (soundEnabled)
            {
                clickSound.start();
            }
            trumpRank = Card.Rank.ZEHNER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long)(300 * speedFactor)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);

                    showComputerSuit();
                }
            });
        }
    }

    /**
     * Score button handler: it sends the same popup and extras as showPunkteInternal, but
     * OVOAUTOCLOSETIME is 0 instead of the timed close, and it plays the click sound.
     */
    public void showPunkte(View view)
    {
        if (soundEnabled)
        {
            clickSound.start();
        }
        leavingActivity = true;

        Intent punkteIntent  = new Intent(this, PunktePopup.class);
        Bundle newExtras = new Bundle();

        newExtras.putBoolean("OVOORTVTPOPUP", true);
        newExtras.putInt("OVOPLAYERPUNKTE", playerPoints);
        newExtras.putInt("OVOPLAYERBUMMERL", playerBummerl);
        newExtras.putInt("OVOCOMPUTERPUNKTE", computerPoints);
        newExtras.putInt("OVOCOMPUTERBUMMERL", computerBummerl);
        newExtras.putLong("OVOAUTOCLOSETIME", 0);

        punkteIntent.putExtras(newExtras);

        startActivity(punkteIntent );
    }
}
