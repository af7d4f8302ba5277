/*
 * Runs a four-seat round of the card game against three computer hands. The human sits at seat 0,
 * the hand in secondPlayer at seat 1 (left views), firstPlayer at seat 2 (top views) and
 * thirdPlayer at seat 3 (right views). A round starts in resetRound, which deals and animates the
 * cut. It then passes through animateCardsIn, the rank and suit button handlers and
 * showAnnouncement to startTurnResolution, after which the card touch listener, computerPlay and
 * playCard take turns until evaluateTrickOrder hands each full trick to finishTrick or
 * finishOpponentTrick. Three tricks for one side end the round in showBeerAnimation or
 * showWaterAnimation, which score and save the round and start the next resetRound. Almost all
 * sequencing runs on the main thread through animation end actions and Handler delays scaled by
 * animationScale, and shared flags such as answerStage, actionPending, cardsDealt and cardsRaised
 * decide which taps are accepted at each moment.
 */
package alvodor.googlemail.com.watten;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import alvodor.googlemail.com.watten.model.Card.Rank;
import alvodor.googlemail.com.watten.model.Card.Suit;
import alvodor.googlemail.com.watten.popups.PunktePopup;
import alvodor.googlemail.com.watten.popups.StichPopup;

/**
 * Implementing ComponentCallbacks2 is what routes the system's memory trim levels to onTrimMemory
 * at the bottom of the class. All round and game state lives in instance fields, so every handler
 * and delayed Runnable below reads and writes the same values.
 */
public class TwoPlayerActivity extends AppCompatActivity implements ComponentCallbacks2 {

    private ImageView cardFour;
    private ImageView cardFive;
    /**
     * The human's five cards, sorted by CardComparator in dealHands. The views map to it in
     * reverse order: cardFive shows index 0, cardFour index 1, handCardThree index 2, cardTwo
     * index 3 and cardImage index 4. The touch listener uses the same mapping when a view is
     * played, so the list itself must not be reordered after dealing.
     */
    private ArrayList<Card> handCards;
    /**
     * Seat 2 hand, drawn in the top computercards views and picked by computerPlay when
     * currentPlayer is 2. evaluateTrickOrder sends tricks won by seats 0 and 2 to finishTrick, so
     * this hand's tricks count with the human's.
     */
    Hand firstPlayer;
    /**
     * Seat 1 hand, drawn in the left computerLcards views; computerPlay and computerCardView use
     * it when currentPlayer is 1.
     */
    Hand secondPlayer;
    /**
     * Seat 3 hand, drawn in the right computerRcards views; computerPlay and computerCardView use
     * it when currentPlayer is 3.
     */
    Hand thirdPlayer;
    /**
     * Set in playCard when the fourth card of a trick arrives and cleared only in the delayed
     * cleanup after finishTrick or finishOpponentTrick, so the touch listener ignores hand cards
     * while a trick is being collected.
     */
    private boolean actionPending;
    /**
     * True only while the schadeterlayout panel is on screen: showDamageLayout sets it, and
     * hideSchadeterLayer clears it when the human plays a card.
     */
    private boolean autoPlay;
    /**
     * Blocks the card touch listener while an answer panel is running. startTurnResolution and
     * askGehen set it, and it is cleared after the opponents' "bleiben" answer or a refused
     * askGehen.
     */
    private boolean computerAnswering;
    /**
     * Whether the gehen button may be re-enabled after a turn and whether the seat-2 hand may
     * still make its shouldPlayOut offer. askGehen turns it off for the rest of the round, and
     * resetRound turns it back on.
     */
    boolean gehenEnabled;
    /**
     * Lets an opponent ask "Gehen?" at most once per round: computerPlay clears it on the first
     * ask, and only resetRound sets it again.
     */
    private boolean canAskGehen;
    /**
     * False from resetRound until startTurnResolution runs, so no hand card can be played during
     * dealing and announcing.
     */
    private boolean cardsDealt;
    /**
     * Set when thirdPlayer accepts the human's rank exchange in schlagwechsel. From then on every
     * setSchlag handler does nothing, so a late rank tap cannot compete with the rank thirdPlayer
     * supplies.
     */
    private boolean bidActive;
    /**
     * True once the cut animation ends, either from the computer cut in resetRound or from hebAb.
     * The touch listener requires it, and hebAb uses it so the cut runs only once.
     */
    private boolean cardsRaised;
    /**
     * Game points of the human side. loadPreferences reads them under TVTPLAYERPUNKTE,
     * addRoundPoints raises them, and saveScores writes them back.
     */
    private int playerPoints;
    /**
     * Cards of the last completed trick in play order, copied in playCard when the fourth card
     * lands. The two trick-count touch listeners send their ids to StichPopup.
     */
    private Card playedCardOne;
    private Card playedCardTwo;
    private Card playedCardThree;
    private Card playedCardFour;
    /**
     * Cards of the trick in progress, in play order. The fourth card is never stored here:
     * playCard passes it straight to evaluateTrickOrder, and the delayed cleanup after a trick
     * nulls all three.
     */
    Card firstCard;
    Card secondCard;
    Card thirdCard;
    /**
     * The first card of the freshly made deck, shown during the cut. Its id decides in resetRound
     * and hebAb whether it stays in the deck and flies to a seat.
     */
    private Card currentCard;
    /**
     * Seat whose turn it is: 0 human, 1 left (secondPlayer), 2 top (firstPlayer), 3 right
     * (thirdPlayer). evaluateTrickOrder overwrites it with the trick winner's seat, and that seat
     * then leads.
     */
    int currentPlayer;
    private int computerPoints;
    int maxAnnouncement;
    /**
     * Value of the current round, set to 2 in resetRound and raised by one each time a "Gehen"
     * offer is refused. addRoundPoints gives it to whichever side wins the round.
     */
    int roundPoints;
    /**
     * Tricks won by the human side this round; finishTrick raises it and the round ends at 3.
     */
    int playerStiche;
    /**
     * The human's card view in the current trick, set by the touch listener as the card moves to
     * the middle and cleared after the trick is cleared away.
     */
    private ImageView playerCardView;
    /**
     * These three views, together with bottomLeftImage and bottomRightImage, hold the other cards
     * of the current trick. finishTrick and finishOpponentTrick animate them away and then null
     * them, and they must be non-null when those methods' delayed tasks run.
     */
    ImageView computerCardView1;
    /**
     * Which question the computerfrage panel is asking, so playerYes and playerNo know what a
     * button means: 1 rank exchange, 2 an opponent's "Gehen?", 3 the human's own "gespannt"
     * question, 4 "Schadet er?". Any value other than 0 makes the touch listener ignore hand
     * cards.
     */
    private int answerStage;
    /**
     * Dealer position, cycled 1, 2, 3, 0 by resetRound. It picks the deal order in dealHands, who
     * cuts, who names rank and suit in animateCardsIn, and where the labels appear in
     * showAnnouncement.
     */
    private int announcementIndex;
    private int lastBidHigher;
    /**
     * Bummerl counters, raised in addRoundPoints when a side reaches the point limit and reset for
     * both sides once either passes 27.
     */
    private int computerBummerl;
    private int playerBummerl;
    /**
     * Timestamp of the last toast. showHintToast and both trick-count listeners share it, so any
     * two of their toasts are at least 1500 ms apart.
     */
    private long lastToastTime;
    /**
     * Selects the point limits: with it on, a side is "gespannt" at 13 and wins the game at 15;
     * with it off, the limits are 11 and 13.
     */
    private boolean extendedRules;
    /**
     * Set just before this screen opens a popup activity or closes, so the next onPause skips the
     * music-off broadcast and only resets the flag.
     */
    private boolean isWaiting;
    private boolean gameStarted;
    private MediaPlayer clickSound;
    private MediaPlayer grumbleSound;
    private MediaPlayer candySound;
    private ImageView cardImage;
    private MediaPlayer shuffleSound;
    private ImageView cardTwo;
    private MediaPlayer cardSound;
    private ImageView handCardThree;
    /**
     * The activity itself, stored in onCreate for the toasts built inside the touch listeners.
     */
    private Context context;
    /**
     * Multiplier applied to every animation duration and Handler delay, derived in loadPreferences
     * from the speed setting; 1.0 means the base timings.
     */
    double animationScale = 1.0;
    /**
     * Trump rank of the round, UNDEFINED until chosen. The setSchlag handlers act only while it is
     * still UNDEFINED, and resetRound puts it back.
     */
    Card.Rank trumpRank = Card.Rank.UNDEFINED;
    /**
     * Announced suit of the round, UNDEFINED until chosen. The setFarbe handlers act only while it
     * is still UNDEFINED, and resetRound puts it back.
     */
    Card.Suit announcedSuit = Card.Suit.UNDEFINED;
    /**
     * Shuffled cards for the current round, rebuilt by resetRound; dealHands reads its first 20
     * entries.
     */
    private ArrayList<Card> deck = new ArrayList<>();
    /**
     * These four switches come from the settings in loadPreferences and onResume: askEnabled
     * allows "Gehen" offers, punkteEnabled forces the score popup after each round, deutenEnabled
     * lets the seat-2 hand show its high cards, and soundEnabled gates every sound.
     */
    private boolean askEnabled = true;
    private boolean punkteEnabled = false;
    private boolean deutenEnabled = true;
    private boolean soundEnabled = true;
    /**
     * Filled in onCreate and used only for the toast offset of one quarter of the screen height.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Tricks won by the opposing seats 1 and 3 this round; finishOpponentTrick raises it and the
     * round ends at 3.
     */
    int computerStiche;
    ImageView bottomLeftImage;
    ImageView bottomRightImage;
    /**
     * Hand card views already played this round, so the touch listener ignores a second touch on a
     * card lying in the middle or cleared away.
     */
    private ArrayList<View> playedViews = new ArrayList<>();
    /**
     * One flag per hand view in the order cardImage, cardTwo, handCardThree, cardFour, cardFive.
     * resetCardScales skips flagged views, so a played card keeps its 0.8 scale.
     */
    private boolean[] cardPlayed = new boolean[5];
    /**
     * Seat that led the last complete trick, sent to StichPopup as PLAYEDCARDFIRSTINDEX. playCard
     * derives it from the seat of the fourth card.
     */
    private int currentPlayerIndex;
    private boolean lastCardOfTrick;
    private Card playedCard;
    /**
     * Which side took the last trick. It decides which of the two trick-count views opens
     * StichPopup and which only shows the hint toast.
     */
    private boolean playerTookLastStich;
    private MediaPlayer beerSound;
    private ImageView card2Image;
    private Card activeCard;

    /**
     * Base animation length in milliseconds before scaling; 300 at an animationScale of 1.0.
     */
    private static final double BASE_ANIMATION_DURATION = 300;
    private boolean started;
    private Card selectedCard;

    private Card pendingCard;

    /**
     * Broadcast actions sent by onPause and onResume to switch the background music off and on
     * again.
     */
    private static final String TURN_MUSIC_OFF_ACTION = "TURNMUSICOFF";

    private static final String TURN_MUSIC_ON_ACTION = "TURNMUSICON";

    private Card lastCard;

    private Card card;

    /**
     * Slides the schadeterlayout panel half a screen width to the left and removes it from layout
     * once the slide ends; autoPlay is cleared at once so a second card play does not start the
     * slide again.
     */
    private void hideSchadeterLayer() {
        autoPlay = false;
        findViewById(R.id.schadeterlayout)
                .animate()
                .translationX(-getResources().getDisplayMetrics().widthPixels / 2)
                .setDuration((long)(BASE_ANIMATION_DURATION * animationScale))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.schadeterlayout)
                                .setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Starts a new round: advances the dealer, resets every round field and view, builds and deals
     * a new deck, then plays the cut. The cut is either left to the human through the hebab button
     * or animated for a computer seat, and in both cases it ends in animateCardsIn.
     */
    private void resetRound() {
        // Only requests a collection between rounds; the VM may ignore the hint.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Runtime.getRuntime().gc();
        } else {
            System.gc();
        }

        // advance the dealer; the player after the dealer starts
        currentPlayer = ((announcementIndex = ++announcementIndex % 4) + 1) % 4;

        // Every round starts worth 2 points; refused "Gehen" offers add to it later.
        roundPoints = 2;
        ((TextView) findViewById(R.id.punktezahl)).setText(String.valueOf(roundPoints));

        // Clearing answerStage and the flags below reopens the gates the touch listener checks,
        // but cardsDealt and cardsRaised stay false until the new round is announced.
        answerStage = 0;
        currentPlayerIndex = 0;

        playedCardOne = null;
        playedCardTwo = null;
        playedCardThree = null;
        playedCardFour = null;

        cardsDealt = false;
        autoPlay = false;
        cardsRaised = false;
        firstCard = null;
        secondCard = null;
        thirdCard = null;

        currentCard = null;

        playerCardView = null;
        computerCardView1 = null;

        bottomLeftImage = null;
        bottomRightImage = null;

        // A fresh array, so none of the five hand views is treated as played and resetCardScales
        // scales all of them again.
        cardPlayed = new boolean[5];
        playerStiche = 0;
        computerStiche = 0;
        bidActive = false;
        // The gehen button and the one-time opponent question become available again for the new
        // round.
        gehenEnabled = true;
        computerAnswering = false;
        actionPending = false;
        trumpRank = Card.Rank.UNDEFINED;
        announcedSuit = Card.Suit.UNDEFINED;

        // The three Hand objects must exist before dealHands runs further down, because dealHands
        // assigns their cards lists.
        firstPlayer = new Hand();
        secondPlayer = new Hand();
        thirdPlayer = new Hand();
        playedViews.clear();
        canAskGehen = true;

        // Twenty-one cards are drawn: twenty are dealt in blocks of five, and the extra one lets
        // the top card drop out of the deal when it is not one of the three special ids.
        deck = CardFactory.randomHand(21);

        //hide and reset all cards
        findViewById(R.id.computercards).setVisibility(View.GONE);
        findViewById(R.id.computerLcards).setVisibility(View.GONE);
        findViewById(R.id.computerRcards).setVisibility(View.GONE);
        findViewById(R.id.mycards).setVisibility(View.GONE);
        findViewById(R.id.playerstiche).setVisibility(View.INVISIBLE);
        findViewById(R.id.computerstiche).setVisibility(View.INVISIBLE);
        findViewById(R.id.winnerloser).setVisibility(View.GONE);
        findViewById(R.id.computerantwort).setVisibility(View.GONE);
        findViewById(R.id.computerfrage).setVisibility(View.GONE);
        findViewById(R.id.schlagwechsel).setVisibility(View.VISIBLE);
        findViewById(R.id.gehenundpunktebuttonlayout).setVisibility(View.GONE);
        findViewById(R.id.gehenbuttonlayout).setVisibility(View.VISIBLE);
        findViewById(R.id.gehenbutton).setEnabled(true);
        findViewById(R.id.schadeterlayout).setVisibility(View.GONE);
        findViewById(R.id.computerAnsageLayout).setTranslationX(0);
        findViewById(R.id.computerAnsageLayout).setTranslationY(0);
        findViewById(R.id.computerAnsageLayout).setVisibility(View.GONE);

        findViewById(R.id.computerAnsageSchlag).setVisibility(View.GONE);
        findViewById(R.id.computerAnsageFarbe).setVisibility(View.GONE);

        findViewById(R.id.computerLAnsageLayout).setTranslationX(0);
        findViewById(R.id.computerLAnsageLayout).setTranslationY(0);
        findViewById(R.id.computerLAnsageLayout).setVisibility(View.GONE);

        findViewById(R.id.computerLAnsageSchlag).setVisibility(View.GONE);
        findViewById(R.id.computerLAnsageFarbe).setVisibility(View.GONE);

        findViewById(R.id.computerRAnsageLayout).setTranslationX(0);
        findViewById(R.id.computerRAnsageLayout).setTranslationY(0);
        findViewById(R.id.computerRAnsageLayout).setVisibility(View.GONE);

        findViewById(R.id.computerRAnsageSchlag).setVisibility(View.GONE);
        findViewById(R.id.computerRAnsageFarbe).setVisibility(View.GONE);

        findViewById(R.id.computercolor).setRotation(0);
        findViewById(R.id.computercolor).setVisibility(View.GONE);
        findViewById(R.id.ansagecomputerschlagalllayout).setVisibility(View.GONE);

        // The five hand views get their fan rotations back (-12, -6, 0, 6, 12 degrees) and lose
        // any translation or scale left from being played; each bringToFront keeps the fan in
        // left-to-right drawing order.
        cardImage.setTranslationX(0);
        cardImage.setTranslationY(0);
        cardImage.setScaleX(1);
        cardImage.setScaleY(1);
        cardImage.setRotation(-12);
        cardImage.bringToFront();

        cardTwo.setTranslationX(0);
        cardTwo.setTranslationY(0);
        cardTwo.setScaleX(1);
        cardTwo.setScaleY(1);
        cardTwo.setRotation(-6);
        cardTwo.bringToFront();

        handCardThree.setTranslationX(0);
        handCardThree.setTranslationY(0);
        handCardThree.setScaleX(1);
        handCardThree.setScaleY(1);
        handCardThree.setRotation(0);
        handCardThree.bringToFront();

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

        ((ImageView)  findViewById(R.id.computercardone)).setImageResource(R.drawable.deckblatt);
        ((ImageView)  findViewById(R.id.computercardtwo)).setImageResource(R.drawable.deckblatt);
        ((ImageView)  findViewById(R.id.computercardthree)).setImageResource(R.drawable.deckblatt);
        ((ImageView)  findViewById(R.id.computercardfour)).setImageResource(R.drawable.deckblatt);
        ((ImageView)  findViewById(R.id.computercardfive)).setImageResource(R.drawable.deckblatt);

        ((ImageView)  findViewById(R.id.computerLcardone)).setImageResource(R.drawable.deckblatt);
        ((ImageView)  findViewById(R.id.computerLcardtwo)).setImageResource(R.drawable.deckblatt);
        ((ImageView)  findViewById(R.id.computerLcardthree)).setImageResource(R.drawable.deckblatt);
        ((ImageView)  findViewById(R.id.computerLcardfour)).setImageResource(R.drawable.deckblatt);
        ((ImageView)  findViewById(R.id.computerLcardfive)).setImageResource(R.drawable.deckblatt);

        ((ImageView)  findViewById(R.id.computerRcardone)).setImageResource(R.drawable.deckblatt);
        ((ImageView)  findViewById(R.id.computerRcardtwo)).setImageResource(R.drawable.deckblatt);
        ((ImageView)  findViewById(R.id.computerRcardthree)).setImageResource(R.drawable.deckblatt);
        ((ImageView)  findViewById(R.id.computerRcardfour)).setImageResource(R.drawable.deckblatt);
        ((ImageView)  findViewById(R.id.computerRcardfive)).setImageResource(R.drawable.deckblatt);

        // The top computer fan is reset to rotations -25 to 25 degrees, all with the card back
        // shown.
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

        // The left fan uses rotations 65 to 115 degrees and the right fan further down -65 to
        // -115, so both point toward the centre.
        findViewById(R.id.computerLcardone).setTranslationX(0);
        findViewById(R.id.computerLcardone).setTranslationY(0);
        findViewById(R.id.computerLcardone).setScaleX(1);
        findViewById(R.id.computerLcardone).setScaleY(1);
        findViewById(R.id.computerLcardone).setRotation(65);
        findViewById(R.id.computerLcardone).bringToFront();

        findViewById(R.id.computerLcardtwo).setTranslationX(0);
        findViewById(R.id.computerLcardtwo).setTranslationY(0);
        findViewById(R.id.computerLcardtwo).setScaleX(1);
        findViewById(R.id.computerLcardtwo).setScaleY(1);
        findViewById(R.id.computerLcardtwo).setRotation(80);
        findViewById(R.id.computerLcardtwo).bringToFront();

        findViewById(R.id.computerLcardthree).setTranslationX(0);
        findViewById(R.id.computerLcardthree).setTranslationY(0);
        findViewById(R.id.computerLcardthree).setScaleX(1);
        findViewById(R.id.computerLcardthree).setScaleY(1);
        findViewById(R.id.computerLcardthree).setRotation(90);
        findViewById(R.id.computerLcardthree).bringToFront();

        findViewById(R.id.computerLcardfour).setTranslationX(0);
        findViewById(R.id.computerLcardfour).setTranslationY(0);
        findViewById(R.id.computerLcardfour).setScaleX(1);
        findViewById(R.id.computerLcardfour).setScaleY(1);
        findViewById(R.id.computerLcardfour).setRotation(100);
        findViewById(R.id.computerLcardfour).bringToFront();

        findViewById(R.id.computerLcardfive).setTranslationX(0);
        findViewById(R.id.computerLcardfive).setTranslationY(0);
        findViewById(R.id.computerLcardfive).setScaleX(1);
        findViewById(R.id.computerLcardfive).setScaleY(1);
        findViewById(R.id.computerLcardfive).setRotation(115);
        findViewById(R.id.computerLcardfive).bringToFront();

        findViewById(R.id.computerRcardone).setTranslationX(0);
        findViewById(R.id.computerRcardone).setTranslationY(0);
        findViewById(R.id.computerRcardone).setScaleX(1);
        findViewById(R.id.computerRcardone).setScaleY(1);
        findViewById(R.id.computerRcardone).setRotation(-65);
        findViewById(R.id.computerRcardone).bringToFront();

        findViewById(R.id.computerRcardtwo).setTranslationX(0);
        findViewById(R.id.computerRcardtwo).setTranslationY(0);
        findViewById(R.id.computerRcardtwo).setScaleX(1);
        findViewById(R.id.computerRcardtwo).setScaleY(1);
        findViewById(R.id.computerRcardtwo).setRotation(-80);
        findViewById(R.id.computerRcardtwo).bringToFront();

        findViewById(R.id.computerRcardthree).setTranslationX(0);
        findViewById(R.id.computerRcardthree).setTranslationY(0);
        findViewById(R.id.computerRcardthree).setScaleX(1);
        findViewById(R.id.computerRcardthree).setScaleY(1);
        findViewById(R.id.computerRcardthree).setRotation(-90);
        findViewById(R.id.computerRcardthree).bringToFront();

        findViewById(R.id.computerRcardfour).setTranslationX(0);
        findViewById(R.id.computerRcardfour).setTranslationY(0);
        findViewById(R.id.computerRcardfour).setScaleX(1);
        findViewById(R.id.computerRcardfour).setScaleY(1);
        findViewById(R.id.computerRcardfour).setRotation(-100);
        findViewById(R.id.computerRcardfour).bringToFront();

        findViewById(R.id.computerRcardfive).setTranslationX(0);
        findViewById(R.id.computerRcardfive).setTranslationY(0);
        findViewById(R.id.computerRcardfive).setScaleX(1);
        findViewById(R.id.computerRcardfive).setScaleY(1);
        findViewById(R.id.computerRcardfive).setRotation(-115);
        findViewById(R.id.computerRcardfive).bringToFront();

        //stack starting card
        currentCard = deck.get(0);
        // When the top card has id 1, 2 or 3 it stays at deck[0] and is dealt with block 0;
        // otherwise it is removed and the deal takes deck[1..20]. Block 0 goes to the seat the
        // card later flies toward: for announcementIndex 1 the human, 2 the left hand, 3 the top
        // hand, 0 the right hand.
        if(deck.get(0).id == 1 || deck.get(0).id == 2 || deck.get(0).id == 3) {
            dealHands();
        } else {
            deck.remove(0);
            dealHands();
        }

        // Clears the rank and suit display and the point display from the last round and brings
        // the left info panel back into place.
        findViewById(R.id.ansageschlagfarbe).setVisibility(View.GONE);
        findViewById(R.id.punktelayout).setVisibility(View.GONE);
        findViewById(R.id.leftinfos).setTranslationX(0);

        // Both stack card views go back to an unturned, untranslated state; the open face stays
        // hidden until a cut turns it.
        findViewById(R.id.stapelcardoffen).setRotationY(0);
        findViewById(R.id.stapelcardoffen).setTranslationX(0);
        findViewById(R.id.stapelcardoffen).setTranslationY(0);
        findViewById(R.id.stapelcardoffen).setVisibility(View.GONE);

        findViewById(R.id.stapelcard).setTranslationX(0);
        findViewById(R.id.stapelcard).setTranslationY(0);
        findViewById(R.id.stapelcard).setRotationX(0);
        findViewById(R.id.stapelcard).setRotationY(0);
        findViewById(R.id.stapelcard).setVisibility(View.VISIBLE);

        // The stack starts one screen width to the left and slides in over 500 ms times
        // animationScale while the shuffle sound plays.
        findViewById(R.id.stapelkomplett).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        findViewById(R.id.stapelkomplett).setVisibility(View.VISIBLE);

        if(soundEnabled) shuffleSound.start();

        findViewById(R.id.stapelkomplett).animate().translationX(0).setDuration((long) (500 * animationScale));

        // With announcementIndex 1 the human cuts: the hebab button slides up from half a screen
        // below, and hebAb continues from there.
        if(announcementIndex % 4 == 1) {
            findViewById(R.id.hebab).setTranslationY((getResources().getDisplayMetrics().heightPixels / 2));
            findViewById(R.id.hebab).setVisibility(View.VISIBLE);
            findViewById(R.id.hebab).animate().translationY(0).setDuration(((long) (animationScale * BASE_ANIMATION_DURATION)));
        } else {
            // Otherwise the cutting computer seat lifts the stack card after 800 ms. The lift
            // takes 350 ms, followed by a 600 ms pause and another 350 ms move, so at
            // animationScale 1.0 animateCardsIn starts about 2100 ms after this post.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ImageView cardView = findViewById(R.id.stapelcard);
                    // The default lift raises the card by 21/20 of its own height. Side seats
                    // raise it only 4/5 of its height but also shift it one card width and tilt it
                    // about the Y axis.
                    int liftY = cardView.getHeight() * -21 / 20;
                    int tiltX = -75;
                    int tiltY = 0;
                    int liftX;

                    // announcementIndex 2: the card leans toward the left seat, moving one card
                    // width left with a Y tilt of 80 degrees.
                    if(announcementIndex == 2) {
                        tiltY = 80;
                        liftX = -cardView.getWidth();
                        liftY = cardView.getHeight() * -4 / 5;
                    } else if(announcementIndex == 0) {
                        tiltY = -80;
                        liftX = cardView.getWidth();
                        liftY = cardView.getHeight() * -4 / 5;
                    } else {
                        // Remaining case, announcementIndex 3: the card is lifted straight up and
                        // tilted a little further about X.
                        tiltX = -85;
                        liftX = 0;
                    }

                    if(soundEnabled) candySound.start();

                    cardView.animate().translationX(liftX).translationY(liftY).rotationX(tiltX).rotationY(tiltY).setDuration((long) (350 * animationScale))
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A card with id 1, 2 or 3 flies off toward the seat
                                            // whose hand block includes it (left for 2, up for 3,
                                            // right for 0). Any other card drops back onto the
                                            // stack.
                                            if(currentCard.id == 1 || currentCard.id == 2 || currentCard.id == 3) {
                                                // Each branch sets cardsRaised only when its fly-off
                                                // ends, so touches stay blocked until the hands
                                                // appear.
                                                if(announcementIndex % 4 == 2) {
                                                    cardView.animate().translationX(-getResources().getDisplayMetrics().widthPixels).translationY(-getResources().getDisplayMetrics().heightPixels / 3).setDuration((long) (350 * animationScale)).withEndAction(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            cardsRaised = true;
                                                            animateCardsIn();
                                                        }
                                                    });
                                                } else if(announcementIndex % 4 == 3) {
                                                    cardView.animate().translationY(-getResources().getDisplayMetrics().heightPixels).rotationX(0).setDuration((long) (350 * animationScale)).withEndAction(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            cardsRaised = true;
                                                            animateCardsIn();
                                                        }
                                                    });
                                                } else if(announcementIndex % 4 == 0) {
                                                    cardView.animate().translationX(getResources().getDisplayMetrics().widthPixels).translationY(-getResources().getDisplayMetrics().heightPixels / 3).setDuration((long)  (350 * animationScale)).withEndAction(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            cardsRaised = true;
                                                            animateCardsIn();
                                                        }
                                                    });
                                                }
                                            } else {
                                                // The card goes back to its unturned resting place
                                                // before the hands are animated in.
                                                cardView.animate().translationX(0).translationY(0).rotationX(0).rotationY(0).setDuration((long) (350 * animationScale)).withEndAction(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        cardsRaised = true;
                                                        animateCardsIn();
                                                    }
                                                });
                                            }
                                        }
                                    }, (long) (600 * animationScale));
                                }
                            });

                }
            }, (long) (800 * animationScale));
        }
    }

    /**
     * True only for the one card whose rank equals trumpRank and whose suit equals announcedSuit.
     */
    private boolean isTrumpCard(Card card) {
        return card.rank == trumpRank && card.suit == announcedSuit;
    }

    /**
     * A card counts as high when its id is 1, 2 or 3 or it is of the announced suit. The trump
     * rank alone does not count: with trumpRank OBER and announcedSuit HERZ, an OBER of GRAS is
     * not high.
     */
    private boolean isHighCard(Card card) {
        return card.id == 1 || card.id == 2
                || card.id == 3 || card.suit == announcedSuit;
    }

    /**
     * Records a played card in the trick for seat player. After the first, second or third card it
     * either hands over to the human (player 3 enables the gehen button and waits) or schedules
     * computerPlay 650 ms times animationScale later (players 0, 1, 2). After the fourth card it
     * freezes touches, notes the trick and sends it to evaluateTrickOrder.
     */
    final void playCard(final int player, Card card) {
        // A third card already on the table means this call brings the fourth and last card of the
        // trick.
        if(thirdCard!=null)
            lastCardOfTrick=true;
        // Computer seats advance the turn here; the human's touch listener already set
        // currentPlayer to 1 before calling.
        if (player != 0)
            currentPlayer = (currentPlayer+1)%4;
        // The three branches below are the same except for which slot, firstCard, secondCard or
        // thirdCard, receives the card.
        if (firstCard == null) {
            // Only seat 3 lands here, and the next seat is the human, so the gehen button is
            // offered again instead of scheduling another computer move.
            if (player != 0 && player != 1 && player != 2) {
                firstCard = card;
                findViewById(R.id.gehenbutton).setEnabled(gehenEnabled);
            } else {
                firstCard = card;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        computerPlay(false);
                    }
                }, ((long) (650 * animationScale)));
            }
        } else if (secondCard == null) {
            if (player != 0 && player != 1 && player != 2) {
                secondCard = card;
                findViewById(R.id.gehenbutton).setEnabled(gehenEnabled);
            } else {
                secondCard = card;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        computerPlay(false);
                    }
                }, ((long) (650 * animationScale)));
            }
        } else if (thirdCard == null) {
            if (player != 0 && player != 1 && player != 2) {
                thirdCard = card;
                findViewById(R.id.gehenbutton).setEnabled(gehenEnabled);
            } else {
                thirdCard = card;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        computerPlay(false);
                    }
                }, ((long) (650 * animationScale)));
            }
        } else {
            // The fourth card closes the trick: touches stay blocked until the cleanup after
            // finishTrick or finishOpponentTrick clears actionPending.
            actionPending = true;
            // Broadcasts finish_stich_activity before playedCardOne to playedCardFour are replaced
            // with the new trick.
            sendBroadcast(new Intent("finish_stich_activity"));
            playedCardOne = firstCard;
            playedCardTwo = secondCard;
            playedCardThree = thirdCard;
            playedCardFour = card;
            // The leader of a full trick sits one seat after the player of its fourth card: if
            // seat 2 played last, the trick was led by seat 3. This matches (player + 1) % 4 for
            // every seat.
            if (player == 0) {
                currentPlayerIndex = 1;
            } else if (player == 1) {
                currentPlayerIndex = 2;
            } else if (player == 2) {
                currentPlayerIndex = 3;
            } else {
                currentPlayerIndex = 0;
            }
            evaluateTrickOrder(playedCardOne,playedCardTwo,playedCardThree,playedCardFour);
        }
    }

    /**
     * Loads persistent scores and settings from the default shared preferences; onCreate calls it
     * before any delay, so animationScale is set before the first scaled post.
     */
    private void loadPreferences() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        playerPoints = sp.getInt("TVTPLAYERPUNKTE", 0);
        computerPoints = sp.getInt("TVTCOMPUTERPUNKTE", 0);
        playerBummerl = sp.getInt("TVTPLAYERBUMMERL", 0);
        computerBummerl = sp.getInt("TVTCOMPUTERBUMMERL", 0);
        int speed = sp.getInt(SettingsFragment.SPEED_KEY, 100);
        // Speed 100 gives 1.0. Every 2 points above 100 shorten durations by 1 percent and every 2
        // points below lengthen them: speed 150 gives 0.75, speed 60 gives 1.2.
        if(speed >= 100)
            animationScale = 1 - ((speed - 100.) / 2) / 100;
        else
            animationScale = 1 + ((100 - speed) / 2.) / 100;
        askEnabled = sp.getBoolean(SettingsFragment.GEHEN_SWITCH_KEY, true);
        punkteEnabled = sp.getBoolean(SettingsFragment.PUNKTE_SWITCH_KEY, false);
        deutenEnabled = sp.getBoolean(SettingsFragment.DEUTEN_SWITCH_KEY, true);
        extendedRules = sp.getBoolean(SettingsFragment.PUNKTE_1315_SWITCH_KEY, true);
        // Without the extended rules a score above 12 cannot stand, since 13 already ends the
        // game, so both sides start again from 0.
        if (!extendedRules &&
                (playerPoints > 12 || computerPoints > 12)) {
            playerPoints = 0;
            computerPoints = 0;
        }
    }

    /**
     * Plays the move of the computer seat named by currentPlayer, which must be 1, 2 or 3. An
     * opponent may first stop to ask the human "Gehen?", and the seat-2 hand may first make its
     * own offer; either returns without playing. Otherwise a Hand method chosen from the trick so
     * far picks the card, and the card view is sent a third of the way to the middle before
     * TwoPlayerFlipCard finishes the move.
     */
    final void computerPlay(boolean tausch) {
        Card card;
        Hand playingComputer = null;
        // Seat numbers map to hands as 1 to secondPlayer, 2 to firstPlayer and 3 to thirdPlayer,
        // the same mapping computerCardView uses.
        if (currentPlayer == 1) {
            playingComputer = secondPlayer;
        } else if (currentPlayer == 2) {
            playingComputer = firstPlayer;
        } else if (currentPlayer == 3) {
            playingComputer = thirdPlayer;
        }
        // winning card of the opposing side; stays null while the partner leads the trick
        Card bestCard = null;
        // Play alternates seats, so the card two places back belongs to the playing seat's
        // partner. With three cards down that is secondCard, and if it is winning bestCard stays
        // null; with two cards down it is firstCard. With one card down that card always came from
        // an opponent.
        if(thirdCard!=null) {
            if(beats(firstCard,secondCard))
                if(beats(firstCard,thirdCard))
                    bestCard = firstCard;
                else
                    bestCard = thirdCard;
            else
                if(!beats(secondCard,thirdCard))
                    bestCard = thirdCard;
        }
        else if(secondCard != null) {
            if(!beats(firstCard,secondCard))
                bestCard = secondCard;
        }
        else if(firstCard != null) {
            bestCard = firstCard;
        }
        // An opponent seat asks the human "Gehen?" when the opposing score is still below the
        // limit (13 extended, else 11), offers are enabled, no ask has happened this round and its
        // shouldAccept agrees. It then waits for playerYes or playerNo under answerStage 2 without
        // playing.
        if (playingComputer != firstPlayer && (extendedRules ? computerPoints < 13 : computerPoints < 11) &&
                askEnabled && canAskGehen && playingComputer.shouldAccept(playerStiche,computerStiche, trumpRank, announcedSuit, bestCard)) {
            // answerStage 2 routes the buttons: "yes" ends the round through showWaterAnimation,
            // "no" raises roundPoints and calls computerPlay(false) again; since canAskGehen is
            // now false, that second call goes on to play a card.
            answerStage = 2;
            canAskGehen = false;
            gehenEnabled = true;
            ((TextView) findViewById(R.id.computerfragetext)).setText("Gehen?");
            findViewById(R.id.computerfrage).clearAnimation();
            findViewById(R.id.computerfrage).bringToFront();
            findViewById(R.id.computerfrage).setTranslationY(0);
            findViewById(R.id.computerfrage).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            findViewById(R.id.computerfrage).setVisibility(View.VISIBLE);
            findViewById(R.id.computerfrage).animate().translationX(0).setDuration(((long) (animationScale * BASE_ANIMATION_DURATION)));
            return;
        }
        // The seat-2 hand makes its own offer only while the human side's score is below the limit
        // and gehenEnabled is still true. The playing decision then continues in the
        // TwoPlayerRoundStart end action, and nothing is played here.
        if (playingComputer == firstPlayer && (extendedRules ? playerPoints < 13 : playerPoints < 11) &&
                askEnabled && gehenEnabled && playingComputer.shouldPlayOut(computerStiche, playerStiche, trumpRank, announcedSuit, bestCard, thirdCard!=null)) {
            ((TextView) findViewById(R.id.computerantworttext)).setText("Mitspieler fragt\ngehen..");
            findViewById(R.id.computerantwort).bringToFront();
            findViewById(R.id.computerantwort).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
            findViewById(R.id.computerantwort).setTranslationX(0);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationY(0).setDuration((long) (animationScale * BASE_ANIMATION_DURATION))
                    .withEndAction(new TwoPlayerRoundStart(this,tausch));
            return;
        }
        // own and partner are seen from the seat that plays. For firstPlayer, computerStiche is its
        // own count and playerStiche its partner's.
        int own = playerStiche, partner = computerStiche;
        if (playingComputer == firstPlayer) {
            own = computerStiche;
            partner = playerStiche;
        }
        // The view is chosen before the card, by the current size of the playing hand's card list.
        final ImageView computerCard = computerCardView(currentPlayer);
        // Leading: the first lead of the round, with no tricks on either side, passes the tausch
        // flag through to takeBestCard, and every later lead passes false.
        if (firstCard == null) {               //PC hat aufgemacht
            if (own == 0 && partner == 0) {
                card = playingComputer.takeBestCard(trumpRank, announcedSuit, true, own, tausch);
            } else {
                card = playingComputer.takeBestCard(trumpRank, announcedSuit, false, own, false);
            }
        } else if (thirdCard != null) {
            // For example, if secondCard beats firstCard and thirdCard does not beat secondCard,
            // the partner's card wins and takeLast is used.
            if(beats(firstCard,secondCard)) {
                if(beats(firstCard,thirdCard)) {
                    if (own == 0 && partner == 0) {
                        // The flag is true only in the first trick, and only when the led card
                        // matches both trumpRank and announcedSuit.
                        card = playingComputer.takeCard(trumpRank, announcedSuit, firstCard, firstCard.rank == trumpRank && firstCard.suit == announcedSuit);
                    } else {
                        card = playingComputer.takeCard(trumpRank, announcedSuit, firstCard, false);
                    }
                }
                else
                    card = playingComputer.takeCard(trumpRank,announcedSuit,thirdCard,false);
            }
            else
                if(beats(secondCard,thirdCard))
                    card = playingComputer.takeLast();
                else
                    card = playingComputer.takeCard(trumpRank,announcedSuit,thirdCard,false);
        }
        else if (secondCard != null) {
            // Playing third, after the partner's lead and an opponent's card. If the partner's
            // lead is winning, own trick count picks the play: 2 uses takeFollowCard, 1
            // takeSuitCard, otherwise takeLast. If the opponent's card is winning, takeCard plays
            // against it. Playing second, after an opponent's lead, a first-trick lead of the
            // trumpRank/announcedSuit card gets takeCard with true, and otherwise own tricks of 0
            // or 1 use takeCardAgainst.
            if(beats(firstCard,secondCard)) {  //PC ist ober bzw nicht weit
                if (own == 0 && partner == 0 &&firstCard.rank == trumpRank && firstCard.suit == announcedSuit)  //Trumpf Kritisch
                    card = playingComputer.takeSuitOrLow(announcedSuit);
                else if (firstCard.id >= 4 && !(firstCard.rank == trumpRank) && !(firstCard.suit == announcedSuit)) {  //Bediene GESICHT
                    if (own == 2)
                        card = playingComputer.takeFollowCard(firstCard, trumpRank, announcedSuit);
                    else if (own == 1)
                        card = playingComputer.takeSuitCard(trumpRank, announcedSuit);
                    else card = playingComputer.takeLast(); }
                else card = playingComputer.takeLast();
            }
            else
                card = playingComputer.takeCard(trumpRank,announcedSuit,secondCard,false);
        }
        else if (own == 0 && partner == 0 && firstCard.rank == trumpRank && firstCard.suit == announcedSuit)
            card = playingComputer.takeCard(trumpRank, announcedSuit, firstCard, true);
        else if(own<=1)
            card =playingComputer.takeCardAgainst(trumpRank,announcedSuit,firstCard);
        else
            card = playingComputer.takeCard(trumpRank, announcedSuit, firstCard, false);
        // Announcing happens only when this seat opens the very first trick with the card matching
        // both trumpRank and announcedSuit. The panel enters from the playing seat's side, stays
        // 1500 ms times animationScale, then slides back and is hidden.
        if (playerStiche == 0 && computerStiche == 0 && firstCard == null) {  // anfangen sprechen
            // The same test picks the announcement text shown in the three branches below; the
            // panel's entry side follows the seat: from above for seat 2, from the left for seat
            // 1, from the right for seat 3.
            if (card.rank == trumpRank && card.suit == announcedSuit) {
                ((TextView) findViewById(R.id.computerantworttext)).setText("Trumpf oder Kritisch");
                findViewById(R.id.computerantwort).bringToFront();
                if (playingComputer == firstPlayer) {
                    findViewById(R.id.computerantwort).setTranslationX(0);
                    findViewById(R.id.computerantwort).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
                    findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
                    findViewById(R.id.computerantwort).animate().translationY(0).setDuration((long) (animationScale * BASE_ANIMATION_DURATION))
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            findViewById(R.id.computerantwort).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long) (animationScale * BASE_ANIMATION_DURATION))
                                                    .withEndAction(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                                        }
                                                    });
                                        }
                                    }, ((long) (1500 * animationScale)));
                                }
                            });
                } else if (playingComputer == secondPlayer) {
                    findViewById(R.id.computerantwort).setTranslationY(0);
                    findViewById(R.id.computerantwort).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                    findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
                    findViewById(R.id.computerantwort).animate().translationX(0).setDuration((long) (animationScale * BASE_ANIMATION_DURATION))
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            findViewById(R.id.computerantwort).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long) (animationScale * BASE_ANIMATION_DURATION))
                                                    .withEndAction(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                                        }
                                                    });
                                        }
                                    }, ((long) (1500 * animationScale)));
                                }
                            });
                } else {
                    findViewById(R.id.computerantwort).setTranslationY(0);
                    findViewById(R.id.computerantwort).setTranslationX(getResources().getDisplayMetrics().widthPixels);
                    findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
                    findViewById(R.id.computerantwort).animate().translationX(0).setDuration((long) (animationScale * BASE_ANIMATION_DURATION))
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            findViewById(R.id.computerantwort).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (animationScale * BASE_ANIMATION_DURATION))
                                                    .withEndAction(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                                        }
                                                    });
                                        }
                                    }, ((long) (1500 * animationScale)));
                                }
                            });

                }
            }
        }
        // The playing seat's whole fan is raised first, then the card itself, so the moving card
        // draws above the other fans.
        if (playingComputer == secondPlayer) {
            findViewById(R.id.computerLcards).bringToFront();
        } else if (playingComputer == firstPlayer) {
            findViewById(R.id.computercards).bringToFront();
        } else if (playingComputer == thirdPlayer) {
            findViewById(R.id.computerRcards).bringToFront();
        }
        computerCard.bringToFront();
        if(soundEnabled)
            candySound.start();
        // Each destination is the offset from the card to the middlepoint view, with small
        // fractions of the card size added so the four cards of a trick sit apart around the
        // centre.
        float computerCardDestinationX, computerCardDestinationY;
        final int faceX, faceY;
        int rotation, rotationX, rotationY;
        View middle = findViewById(R.id.middlepoint);
        // The top seat turns its card about Y, and the side seats about X with a 90 degree
        // rotation; faceX and faceY are the angles from which TwoPlayerFlipCard turns the face
        // back into view.
        if (playingComputer == firstPlayer) {
            computerCardDestinationX = (middle.getX() - (computerCard.getX() + (computerCard.getWidth() / 2)));
            computerCardDestinationY = (middle.getY() - (computerCard.getY()) - (22 * computerCard.getHeight()) / 60);
            rotation = 0;
            rotationX = 0;
            rotationY = 90;
            faceX = 0;
            faceY = -90;
        } else if (playingComputer == secondPlayer) {
            computerCardDestinationX = (middle.getX() - computerCard.getX() - computerCard.getWidth() - (computerCard.getWidth() / 3) - (computerCard.getWidth() / 20));
            computerCardDestinationY = (middle.getY() - (computerCard.getY() - computerCard.getHeight() / 8));
            rotation = 90;
            rotationX = -90;
            rotationY = 0;
            faceX = 90;
            faceY = 0;
        } else {
            computerCardDestinationX = (middle.getX() - computerCard.getX() + computerCard.getWidth() / 2 - (computerCard.getWidth() / 9));
            computerCardDestinationY = (middle.getY() - (computerCard.getY() - computerCard.getHeight() / 8));
            rotation = -90;
            rotationX = -90;
            rotationY = 0;
            faceX = 90;
            faceY = 0;
        }
        // Only a third of the path is covered here, in 100 ms times animationScale, while the card
        // grows to 1.55; TwoPlayerFlipCard receives the full destination together with the card
        // and the playing hand.
        computerCard
                .animate()
                .rotation(rotation)
                .rotationX(rotationX)
                .rotationY(rotationY)
                .scaleX(1.55f)
                .scaleY(1.55f)
                .translationX((computerCardDestinationX) / 3)
                .translationY(computerCardDestinationY / 3)
                .setDuration((long) (animationScale * 100))
                .withEndAction(new TwoPlayerFlipCard(this, computerCard, card, faceX, faceY, computerCardDestinationX, computerCardDestinationY,playingComputer));
    }

    /**
     * Completes the trick: all four cards are turned face down and moved off
     * screen, the trick counter is updated, and after the third trick
     * the end animation is shown.
     */

    private void finishTrick() {
        // playerTookLastStich is set as soon as finishTrick is called, before the 1200 ms delay and
        // the card animations, not when they finish.
        playerTookLastStich = true;
            // The 1200 ms delay leaves the completed trick visible before it is cleared away.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    float screenWidth = getResources().getDisplayMetrics().widthPixels;
                    // Each card first turns edge-on while moving a quarter of the way to two
                    // screen widths left and 400 pixels down; the back image is swapped in while
                    // edge-on, and the card then slides the rest of the way.
                    final float endingX = -2 * screenWidth;

                    // Requires computerCardView1, bottomLeftImage, bottomRightImage and
                    // playerCardView all non-null; each is nulled in its own end action once its
                    // card has left.
                    computerCardView1.animate()
                            .rotation(90)
                            .rotationY(-90)
                            .translationX(endingX / 4)
                            .translationY(computerCardView1.getTranslationY() + 400)
                            .scaleX(0.8f)
                            .scaleY(0.8f)
                            .setDuration((long)(animationScale*BASE_ANIMATION_DURATION))
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // Setting the back image at rotationY 90 hides the swap, and
                                    // turning back to 0 shows the back as the card leaves.
                                    computerCardView1.setImageResource(R.drawable.deckblatt);
                                    computerCardView1.setRotationY(90f);
                                    computerCardView1.animate()
                                            .rotationY(0)
                                            .translationX(endingX)
                                            .setDuration((long)(animationScale*200))
                                            .withEndAction(new Runnable() {
                                                @Override
                                                public void run() {
                                                    computerCardView1 = null;
                                                }
                                            });
                                }
                            });




                    bottomLeftImage.animate()
                            .rotation(90)
                            .rotationY(-90)
                            .translationX(endingX / 4)
                            .translationY(bottomLeftImage.getTranslationY() + 400)
                            .scaleX(0.8f)
                            .scaleY(0.8f)
                            .setDuration((long)(animationScale*BASE_ANIMATION_DURATION))
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    bottomLeftImage.setImageResource(R.drawable.deckblatt);
                                    bottomLeftImage.setRotationY(90f);
                                    bottomLeftImage.animate()
                                            .rotationY(0)
                                            .translationX(endingX)
                                            .setDuration((long)(animationScale*200))
                                            .withEndAction(new Runnable() {
                                                @Override
                                                public void run() {
                                                    bottomLeftImage = null;
                                                }
                                            });
                                }
                            });

                    bottomRightImage.animate()
                            .rotation(90)
                            .rotationY(-90)
                            .translationX(endingX / 4)
                            .translationY(bottomRightImage.getTranslationY() + 400)
                            .scaleX(0.8f)
                            .scaleY(0.8f)
                            .setDuration((long)(animationScale*BASE_ANIMATION_DURATION))
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    bottomRightImage.setImageResource(R.drawable.deckblatt);
                                    bottomRightImage.setRotationY(90f);
                                    bottomRightImage.animate()
                                            .rotationY(0)
                                            .translationX(endingX)
                                            .setDuration((long)(animationScale*200))
                                            .withEndAction(new Runnable() {
                                                @Override
                                                public void run() {
                                                    bottomRightImage = null;
                                                }
                                            });
                                }
                            });

                    // Only the chain on playerCardView counts the trick and starts the next step,
                    // so the trick is counted once however many views are animated.
                    playerCardView.animate()
                            .rotation(90)
                            .rotationY(-90)
                            .translationX(endingX / 4)
                            .translationY(playerCardView.getTranslationY() + 400)
                            .scaleX(0.8f)
                            .scaleY(0.8f)
                            .setDuration((long)(animationScale*BASE_ANIMATION_DURATION))
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // The count rises at the halfway point of this card's
                                    // animation, before the counter image below is updated from
                                    // it.
                                    playerStiche++;
                                    playerCardView.setImageResource(R.drawable.deckblatt);
                                    playerCardView.setRotationY(90f);
                                    playerCardView.animate()
                                            .rotationY(0)
                                            .translationX(endingX)
                                            .setDuration((long)(animationScale*200))
                                            .withEndAction(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // At three tricks no next lead is scheduled;
                                                    // showBeerAnimation below ends the round instead.
                                                    if (playerStiche < 3) {
                                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Clearing the trick slots makes the next card a
                                                                // lead in playCard and computerPlay.
                                                                firstCard = null;
                                                                secondCard = null;
                                                                thirdCard = null;

                                                                playerCardView = null;


                                                                // actionPending is cleared here, 250 ms after
                                                                // the player card has left the screen.
                                                                actionPending = false;
                                                                // currentPlayer already holds the trick winner from
                                                                // evaluateTrickOrder: 0 gets the gehen button and
                                                                // waits for a touch, and seat 2 plays at once.
                                                                if (currentPlayer == 0) {
                                                                    findViewById(R.id.gehenbutton).setEnabled(gehenEnabled);
                                                                } else {
                                                                    computerPlay(false);
                                                                }
                                                            }
                                                        }, (long) (animationScale * 250));
                                                    }


                                                }
                                            });
                                    // The counter image slides in for the first trick; for the
                                    // second and third, it slides out, changes picture and slides
                                    // back.
                                    ImageView imageView = findViewById(R.id.playerstiche);
                                    if (playerStiche < 3) {
                                        if (playerStiche == 1) {
                                            imageView.setImageResource(R.drawable.sticheins);
                                            imageView.setTranslationX(-200f);
                                            imageView.setVisibility(View.VISIBLE);
                                            imageView.animate()
                                                    .translationX(0)
                                                    .setDuration((long) (animationScale * 250));
                                        }
                                        else if (playerStiche == 2) {
                                            imageView.animate()
                                                    .translationX(-200f)
                                                    .setDuration((long) (animationScale * 250))
                                                    .withEndAction(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            imageView.setImageResource(R.drawable.stichzwei);
                                                            imageView.animate()
                                                                    .translationX(0)
                                                                    .setDuration((long) (animationScale * 250));
                                                        }
                                                    });
                                        }

                                    }

                                    else if (playerStiche == 3) {
                                        imageView.animate()
                                                .translationX(-200f)
                                                .setDuration((long) (animationScale * 250))
                                                .withEndAction(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        imageView.setImageResource(R.drawable.stichdrei);
                                                        imageView.animate()
                                                                .translationX(0)
                                                                .setDuration((long) (animationScale * 250));
                                                    }
                                                });
                                        // Scoring starts together with the third counter change,
                                        // not after it.
                                        showBeerAnimation();
                                    }
                                }

                            });
                }
            }, (long)(animationScale * 1200));

    }

    /**
     * Saves the points and Bummerl counters to the default shared preferences.
     */

    private void saveScores() {
        Context context = getApplicationContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("TVTPLAYERPUNKTE", playerPoints);
        editor.putInt("TVTCOMPUTERPUNKTE",computerPoints);
        editor.putInt("TVTPLAYERBUMMERL", playerBummerl);
        editor.putInt("TVTCOMPUTERBUMMERL", computerBummerl);
        // commit writes synchronously and returns only after the write, so the scores are stored
        // before the next step starts.
        editor.commit();
    }

    /**
     * Shows the computer's announced suit by displaying the
     * corresponding color image with an animation.
     */

    private void showComputerSuit() {
        // Used after the human picked the rank: thirdPlayer's bestSuit supplies the suit, and only
        // the four named suits have an image branch.
        announcedSuit = thirdPlayer.bestSuit();
        if (announcedSuit == Card.Suit.EICHEL) {
            ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansageeichel);
        } else if (announcedSuit == Card.Suit.GRAS) {
            ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansagegras);
        } else if (announcedSuit == Card.Suit.HERZ) {
            ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansageherz);
        } else if (announcedSuit == Card.Suit.SCHELLEN) {
            ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansageschellen);
        }
        // The suit badge enters spinning from the left over 400 ms, waits 800 ms, spins out to the
        // right and is hidden; showAnnouncement starts as the exit begins.
        findViewById(R.id.computercolor).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        findViewById(R.id.computercolor).setVisibility(View.VISIBLE);
        findViewById(R.id.computercolor).animate().rotation(360)
                .translationX(0)
                .setDuration((long)(animationScale * 400))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        //wait before sliding the announcement out
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Resetting the rotation to 0 lets the second rotation(360) spin a
                                // full turn again.
                                findViewById(R.id.computercolor).setRotation(0);
                                findViewById(R.id.computercolor).animate().rotation(360)
                                        .translationX(getResources().getDisplayMetrics().widthPixels)
                                        .setDuration((long)(animationScale * 400))
                                        .withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                findViewById(R.id.computercolor).setRotation(0);
                                                findViewById(R.id.computercolor).setVisibility(View.GONE);
                                            }
                                        });
                                showAnnouncement();
                            }
                        }, (long)(animationScale * 800));

                    }
                });
    }

    /**
     * Slides the stack away and the four hands in, then starts the rank and suit choice for the
     * current dealer position. Every path ends in showAnnouncement, directly or after the human's
     * button taps.
     */
    private void animateCardsIn() {

        (findViewById(R.id.stapelkomplett)).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (animationScale * BASE_ANIMATION_DURATION)).withEndAction(new Runnable() {
            @Override
            public void run() {
                (findViewById(R.id.stapelkomplett)).setVisibility(View.GONE);
            }
        });

        (findViewById(R.id.mycards)).setTranslationY(500);
        (findViewById(R.id.mycards)).setVisibility(View.VISIBLE);
        (findViewById(R.id.mycards)).animate().translationY(0).setDuration((long) (animationScale * 500));

        (findViewById(R.id.computercards)).setTranslationY(-500);
        (findViewById(R.id.computercards)).setVisibility(View.VISIBLE);
        (findViewById(R.id.computercards)).animate().translationY(0).setDuration((long) (animationScale * 500));

        (findViewById(R.id.computerLcards)).setTranslationX(-500);
        (findViewById(R.id.computerLcards)).setVisibility(View.VISIBLE);
        (findViewById(R.id.computerLcards)).animate().translationX(0).setDuration((long) (animationScale * 500));

        (findViewById(R.id.computerRcards)).setTranslationX(500);
        (findViewById(R.id.computerRcards)).setVisibility(View.VISIBLE);
        (findViewById(R.id.computerRcards)).animate().translationX(0).setDuration((long) (animationScale * 500));

        // announcementIndex 3: the human chooses the rank through the schlagbuttons, and the
        // setSchlag handlers then call showComputerSuit for the suit.
        if (announcementIndex == 3) {
            (findViewById(R.id.schlagbuttons)).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            (findViewById(R.id.schlagbuttons)).setVisibility(View.VISIBLE);
            (findViewById(R.id.schlagbuttons)).animate().translationX(0).setDuration((long) (animationScale * BASE_ANIMATION_DURATION));
        } else if (announcementIndex == 0) {

            // announcementIndex 0: without a strong suit, secondPlayer names the rank and the
            // human chooses the suit; with one, the human is first asked "Schlagwechsel?".
            if (!secondPlayer.hasStrongSuit(false)) {

                // For KOENIG the label gets a display spelling; every other rank shows its enum
                // name.
                trumpRank = secondPlayer.mostCommonRank();
                String trumpText = trumpRank.name();
                if (trumpRank == Card.Rank.KOENIG) {
                    trumpText = "K\u00f6nig";
                }
                ((TextView) findViewById(R.id.ansagecomputerschlag)).setText(trumpText);

                (findViewById(R.id.farbenbuttons)).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                (findViewById(R.id.farbenbuttons)).setVisibility(View.VISIBLE);
                (findViewById(R.id.farbenbuttons)).animate().translationX(0).setDuration((long) (animationScale * BASE_ANIMATION_DURATION));

            }
            else {
                // answerStage 1 routes playerYes to the human's own rank choice and playerNo to
                // secondPlayer naming the rank.
                answerStage = 1;
                ((TextView) findViewById(R.id.computerfragetext)).setText("Schlagwechsel?");
                (findViewById(R.id.computerfrage)).bringToFront();
                (findViewById(R.id.computerfrage)).setTranslationY(0);
                (findViewById(R.id.computerfrage)).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                (findViewById(R.id.computerfrage)).setVisibility(View.VISIBLE);
                (findViewById(R.id.computerfrage)).animate().translationX(0).setDuration((long) (animationScale * BASE_ANIMATION_DURATION));
            }
        } else if (announcementIndex == 1) {

            // announcementIndex 1: firstPlayer names the rank and secondPlayer the suit, so both
            // are fixed without any human input.
            trumpRank = firstPlayer.mostCommonRank();
            announcedSuit = secondPlayer.bestSuit();

            String trumpText = trumpRank.name();
            if (trumpRank == Card.Rank.KOENIG) {
                trumpText = "K\u00f6nig";
            }

            ((TextView) findViewById(R.id.ansagecomputerschlagall)).setText(trumpText);
            // Only the four named suits set the badge image; any other value leaves the previous
            // image in place.
            if (announcedSuit == Card.Suit.EICHEL) {
                ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansageeichel);
            } else if (announcedSuit == Card.Suit.GRAS) {
                ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansagegras);
            } else if (announcedSuit == Card.Suit.HERZ) {
                ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansageherz);
            } else if (announcedSuit == Card.Suit.SCHELLEN) {
                ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansageschellen);
            }

            // After 800 ms the rank banner and suit badge slide in, wait another 800 ms, slide out
            // to the right, and showAnnouncement starts as they leave.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void run() {

                    (findViewById(R.id.ansagecomputerschlagalllayout)).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                    (findViewById(R.id.ansagecomputerschlagalllayout)).setVisibility(View.VISIBLE);
                    (findViewById(R.id.ansagecomputerschlagalllayout)).animate().translationX(0).setDuration((long) (animationScale * 500));

                    (findViewById(R.id.computercolor)).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                    (findViewById(R.id.computercolor)).setVisibility(View.VISIBLE);
                    (findViewById(R.id.computercolor)).animate().rotation(360).translationX(0).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @SuppressLint("ResourceAsColor")
                                @Override
                                public void run() {


                                    (findViewById(R.id.ansagecomputerschlagalllayout)).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            (findViewById(R.id.ansagecomputerschlagalllayout)).setVisibility(View.GONE);

                                        }
                                    });
                                    (findViewById(R.id.computercolor)).setRotation(0);
                                    (findViewById(R.id.computercolor)).animate().rotation(360).translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            (findViewById(R.id.computercolor)).setRotation(0);
                                            (findViewById(R.id.computercolor)).setVisibility(View.GONE);
                                        }
                                    });

                                    showAnnouncement();

                                }
                            }, (long) (animationScale * 800));
                        }
                    });

                }
            }, (long) (animationScale * 800));
        } else if (announcementIndex == 2) {

            // announcementIndex 2: thirdPlayer names the rank and firstPlayer the suit, shown the
            // same way as above but held for 1200 ms instead of 800.
            trumpRank = thirdPlayer.mostCommonRank();
            announcedSuit = firstPlayer.bestSuit();

            String trumpText = trumpRank.name();
            if (trumpRank == Card.Rank.KOENIG) {
                trumpText = "K\u00f6nig";
            }

            ((TextView) findViewById(R.id.ansagecomputerschlagall)).setText(trumpText);
            if (announcedSuit == Card.Suit.EICHEL) {
                ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansageeichel);
            } else if (announcedSuit == Card.Suit.GRAS) {
                ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansagegras);
            } else if (announcedSuit == Card.Suit.HERZ) {
                ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansageherz);
            } else if (announcedSuit == Card.Suit.SCHELLEN) {
                ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansageschellen);
            }

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void run() {

                    (findViewById(R.id.ansagecomputerschlagalllayout)).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                    (findViewById(R.id.ansagecomputerschlagalllayout)).setVisibility(View.VISIBLE);
                    (findViewById(R.id.ansagecomputerschlagalllayout)).animate().translationX(0).setDuration((long) (animationScale * 500));

                    (findViewById(R.id.computercolor)).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                    (findViewById(R.id.computercolor)).setVisibility(View.VISIBLE);
                    (findViewById(R.id.computercolor)).animate().rotation(360).translationX(0).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @SuppressLint("ResourceAsColor")
                                @Override
                                public void run() {

                                    (findViewById(R.id.ansagecomputerschlagalllayout)).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            (findViewById(R.id.ansagecomputerschlagalllayout)).setVisibility(View.GONE);

                                        }
                                    });
                                    (findViewById(R.id.computercolor)).setRotation(0);
                                    (findViewById(R.id.computercolor)).animate().rotation(360).translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            (findViewById(R.id.computercolor)).setRotation(0);
                                            (findViewById(R.id.computercolor)).setVisibility(View.GONE);
                                        }
                                    });
                                    showAnnouncement();

                                }
                            }, (long) (animationScale * 1200));
                        }
                    });

                }
            }, (long) (animationScale * 800));


        }

    }

    /**
     * Ends the round for the opposing side. Points are scored and saved before any animation, then
     * the wasser image shakes in, the table clears, and the next round starts either at once or
     * after the score popup.
     */
    private void showWaterAnimation() {

        // Scoring first means that a Bummerl reset inside addRoundPoints is already visible to the
        // popup test at the end.
        addRoundPoints(false);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);


        final ImageView resultImage = findViewById(R.id.winnerloser);

        resultImage.bringToFront();

        resultImage.setImageResource(R.drawable.wasser);
        resultImage.setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        resultImage.setVisibility(View.VISIBLE);
        resultImage.startAnimation(animation);
        // The grumble sound is delayed 150 ms so it starts after the image begins moving.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void run() {
                if (soundEnabled) {
                    grumbleSound.start();
                }
            }
        }, (long) (animationScale * 150));

        resultImage.animate().translationX(0).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void run() {

                // The image stays centred for 800 ms before the table clears and the image leaves.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void run() {

                        animateCardsAway();

                        resultImage.animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {
                            @SuppressLint("ResourceAsColor")
                            @Override
                            public void run() {

                                resultImage.setVisibility(View.GONE);

                                // The next round starts at once only when the score popup is off
                                // and at least one score is non-zero. If a side has just reached
                                // its Bummerl, both scores are 0, so the popup appears even with
                                // the setting off.
                                if (!punkteEnabled && (playerPoints != 0 || computerPoints != 0)) {
                                    resetRound();
                                } else {
                                    // show the score first, then start the next round
                                    openPunktePopup();

                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The 2000 ms times animationScale matches the
                                            // TVTAUTOCLOSETIME openPunktePopup sends, so the new
                                            // round starts as the popup closes.
                                            resetRound();
                                        }
                                    }, (long) (animationScale * 2000));

                                }

                            }
                        });

                    }
                }, (long) (animationScale * 800));

            }
        });


    }

    /**
     * Shown by offerHandReveal when the human holds the card matching both trumpRank and
     * announcedSuit; autoPlay marks it for removal on the human's next card.
     */
    private void showDamageLayout() {

        autoPlay = true;

        (findViewById(R.id.schadeterlayout)).setTranslationX(-getResources().getDisplayMetrics().widthPixels / 2);
        (findViewById(R.id.schadeterlayout)).setVisibility(View.VISIBLE);
        (findViewById(R.id.schadeterlayout)).animate().translationX(0).setDuration((long) (animationScale * BASE_ANIMATION_DURATION));

    }

    /**
     * At most one hint every 1500 ms, so repeated refused taps do not stack toasts.
     */
    private void showHintToast() {
        if (System.currentTimeMillis() - lastToastTime > 1500) {
            lastToastTime = System.currentTimeMillis();
            Toast toast = Toast.makeText(this, "Trumpf oder Kritischen zugeben", Toast.LENGTH_SHORT);
            // The toast sits a quarter of the screen height above the bottom edge.
            toast.setGravity(Gravity.BOTTOM, 0, displayMetrics.heightPixels / 4);
            toast.show();
        }
    }

    /**
     * Ends the round for the human side; mirrors showWaterAnimation, with the beer image and with
     * the sound starting once the image has arrived.
     */
    final void showBeerAnimation() {
        // The human side receives roundPoints before the animation starts.
        addRoundPoints(true);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);


        final ImageView resultImage = findViewById(R.id.winnerloser);

        resultImage.bringToFront();


        resultImage.setImageResource(R.drawable.beer);

        resultImage.setTranslationX(-getResources().getDisplayMetrics().widthPixels);

        resultImage.setVisibility(View.VISIBLE);
        resultImage.startAnimation(animation);

        resultImage.animate().translationX(0).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void run() {


                if (soundEnabled) {
                    beerSound.start();
                }

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void run() {

                        animateCardsAway();

                        resultImage.animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {
                            @SuppressLint("ResourceAsColor")
                            @Override
                            public void run() {

                                resultImage.setVisibility(View.GONE);

                                // Same rule as in showWaterAnimation: the popup appears when
                                // enabled or when a Bummerl has just reset both scores.
                                if (!punkteEnabled && (playerPoints != 0 || computerPoints != 0)) {
                                    resetRound();
                                } else {
                                    // show the score first, then start the next round
                                    openPunktePopup();

                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            resetRound();
                                        }
                                    }, (long) (animationScale * 2000));

                                }

                            }
                        });

                    }
                }, (long) (animationScale * 800));
            }
        });
    }

    // Moves the five hand card views into order of card strength, strongest in the first slot.
    private void arrangeHandCards() {
        findViewById(R.id.mycards).bringToFront();
        // Strength values are lower for stronger cards (see getStrength). After the ascending
        // sort, index 0 is the strongest and index 4 the weakest. Each variable holds the value of
        // the card on one view: cardfive for cardImage, cardfour for cardTwo, cardthree for
        // handCardThree, cardtwo for cardFour, cardone for cardFive.
        int cardfive = getStrength(handCards.get(4));
        int cardfour = getStrength(handCards.get(3));
        int cardthree = getStrength(handCards.get(2));
        int cardtwo = getStrength(handCards.get(1));
        int cardone = getStrength(handCards.get(0));
        ArrayList<Integer> strengths = new ArrayList<>();
        strengths.add(cardfive);
        strengths.add(cardfour);
        strengths.add(cardthree);
        strengths.add(cardtwo);
        strengths.add(cardone);

        // Targets by sorted index: 4 to cardImage's place, 3 to cardTwo's, 2 to handCardThree's, 1
        // to cardFour's, 0 to cardFive's. Each moving view copies the target's rotation and
        // translates to its X and Y, so the strongest card ends where cardFive stands.
        Collections.sort(strengths);

        // A view already in its target place is only brought to front. Because the slots are
        // handled from cardImage's to cardFive's, the strongest card is drawn on top.
        if (strengths.get(4) == cardfive) {
            cardImage.bringToFront();
        } else if (strengths.get(4) == cardfour) {
            cardTwo.animate().rotation(cardImage.getRotation()).
                    translationX(cardImage.getX() - cardTwo.getX()).
                    translationY(cardImage.getY() - cardTwo.getY()).
                    setDuration((long) (animationScale * 600));
            cardTwo.bringToFront();
        } else if (strengths.get(4) == cardthree) {
            handCardThree.animate().rotation(cardImage.getRotation()).
                    translationX(cardImage.getX() - handCardThree.getX()).
                    translationY(cardImage.getY() - handCardThree.getY()).
                    setDuration((long) (animationScale * 600));
            handCardThree.bringToFront();
        } else if (strengths.get(4) == cardtwo) {
            cardFour.animate().rotation(cardImage.getRotation()).
                    translationX(cardImage.getX() - cardFour.getX()).
                    translationY(cardImage.getY() - cardFour.getY()).
                    setDuration((long) (animationScale * 600));
            cardFour.bringToFront();
        } else if (strengths.get(4) == cardone) {
            cardFive.animate().rotation(cardImage.getRotation()).
                    translationX(cardImage.getX() - cardFive.getX()).
                    translationY(cardImage.getY() - cardFive.getY()).
                    setDuration((long) (animationScale * 600));
            cardFive.bringToFront();
        }
        // Only the views move; handCards and the view-to-index mapping stay as dealt, so a moved
        // view still plays its own card.
        if (strengths.get(3) == cardfive) {
            cardImage.animate().rotation(cardTwo.getRotation()).
                    translationX(cardTwo.getX() - cardImage.getX()).
                    translationY(cardTwo.getY() - cardImage.getY()).
                    setDuration((long) (animationScale * 600));
            cardImage.bringToFront();
        } else if (strengths.get(3) == cardfour) {
            cardTwo.bringToFront();
        } else if (strengths.get(3) == cardthree) {
            handCardThree.animate().rotation(cardTwo.getRotation()).
                    translationX(cardTwo.getX() - handCardThree.getX()).
                    translationY(cardTwo.getY() - handCardThree.getY()).
                    setDuration((long) (animationScale * 600));
            handCardThree.bringToFront();
        } else if (strengths.get(3) == cardtwo) {
            cardFour.animate().rotation(cardTwo.getRotation()).
                    translationX(cardTwo.getX() - cardFour.getX()).
                    translationY(cardTwo.getY() - cardFour.getY()).
                    setDuration((long) (animationScale * 600));
            cardFour.bringToFront();
        } else if (strengths.get(3) == cardone) {
            cardFive.animate().rotation(cardTwo.getRotation()).
                    translationX(cardTwo.getX() - cardFive.getX()).
                    translationY(cardTwo.getY() - cardFive.getY()).
                    setDuration((long) (animationScale * 600));
            cardFive.bringToFront();
        }
        if (strengths.get(2) == cardfive) {
            cardImage.animate().rotation(handCardThree.getRotation()).
                    translationX(handCardThree.getX() - cardImage.getX()).
                    translationY(handCardThree.getY() - cardImage.getY()).
                    setDuration((long) (animationScale * 600));
            cardImage.bringToFront();
        } else if (strengths.get(2) == cardfour) {
            cardTwo.animate().rotation(handCardThree.getRotation()).
                    translationX(handCardThree.getX() - cardTwo.getX()).
                    translationY(handCardThree.getY() - cardTwo.getY()).
                    setDuration((long) (animationScale * 600));
            cardTwo.bringToFront();
        } else if (strengths.get(2) == cardthree) {
            handCardThree.bringToFront();
        } else if (strengths.get(2) == cardtwo) {
            cardFour.animate().rotation(handCardThree.getRotation()).
                    translationX(handCardThree.getX() - cardFour.getX()).
                    translationY(handCardThree.getY() - cardFour.getY()).
                    setDuration((long) (animationScale * 600));
            cardFour.bringToFront();
        } else if (strengths.get(2) == cardone) {
            cardFive.animate().rotation(handCardThree.getRotation()).
                    translationX(handCardThree.getX() - cardFive.getX()).
                    translationY(handCardThree.getY() - cardFive.getY()).
                    setDuration((long) (animationScale * 600));
            cardFive.bringToFront();
        }
        if (strengths.get(1) == cardfive) {
            cardImage.animate().rotation(cardFour.getRotation()).
                    translationX(cardFour.getX() - cardImage.getX()).
                    translationY(cardFour.getY() - cardImage.getY()).
                    setDuration((long) (animationScale * 600));
            cardImage.bringToFront();
        } else if (strengths.get(1) == cardfour) {
            cardTwo.animate().rotation(cardFour.getRotation()).
                    translationX(cardFour.getX() - cardTwo.getX()).
                    translationY(cardFour.getY() - cardTwo.getY()).
                    setDuration((long) (animationScale * 600));
            cardTwo.bringToFront();
        } else if (strengths.get(1) == cardthree) {
            handCardThree.animate().rotation(cardFour.getRotation()).
                    translationX(cardFour.getX() - handCardThree.getX()).
                    translationY(cardFour.getY() - handCardThree.getY()).
                    setDuration((long) (animationScale * 600));
            handCardThree.bringToFront();
        } else if (strengths.get(1) == cardtwo) {
            cardFour.bringToFront();
        } else if (strengths.get(1) == cardone) {
            cardFive.animate().rotation(cardFour.getRotation()).
                    translationX(cardFour.getX() - cardFive.getX()).
                    translationY(cardFour.getY() - cardFive.getY()).
                    setDuration((long) (animationScale * 600));
            cardFive.bringToFront();
        }
        if (strengths.get(0) == cardfive) {
            cardImage.animate().rotation(cardFive.getRotation()).
                    translationX(cardFive.getX() - cardImage.getX()).
                    translationY(cardFive.getY() - cardImage.getY()).
                    setDuration((long) (animationScale * 600));
            cardImage.bringToFront();
        } else if (strengths.get(0) == cardfour) {
            cardTwo.animate().rotation(cardFive.getRotation()).
                    translationX(cardFive.getX() - cardTwo.getX()).
                    translationY(cardFive.getY() - cardTwo.getY()).
                    setDuration((long) (animationScale * 600));
            cardTwo.bringToFront();
        } else if (strengths.get(0) == cardthree) {
            handCardThree.animate().rotation(cardFive.getRotation()).
                    translationX(cardFive.getX() - handCardThree.getX()).
                    translationY(cardFive.getY() - handCardThree.getY()).
                    setDuration((long) (animationScale * 600));
            handCardThree.bringToFront();
        } else if (strengths.get(0) == cardtwo) {
            cardFour.animate().rotation(cardFive.getRotation()).
                    translationX(cardFive.getX() - cardFour.getX()).
                    translationY(cardFive.getY() - cardFour.getY()).
                    setDuration((long) (animationScale * 600));
            cardFour.bringToFront();
        } else if (strengths.get(0) == cardone) {
            cardFive.bringToFront();
        }
    }

    // Shows the announced rank and suit, then briefly reveals the high cards before resolving the turn.
    private void showAnnouncement() {
        // Runs once rank and suit are both fixed: it reorders the human's fan, has every computer
        // hand sort for the announced rank and suit, and shows the choice on the announcer labels
        // and the main display. After 1000 ms it may reveal the seat-2 hand's high cards, then
        // calls startTurnResolution.
        arrangeHandCards();
        firstPlayer.sortCards(trumpRank, announcedSuit);
        secondPlayer.sortCards(trumpRank, announcedSuit);
        thirdPlayer.sortCards(trumpRank, announcedSuit);

        TextView computerSchlagText = null;
        ImageView computerFarbeImage = null;
        // The small labels sit at the seats that made the choice. For 0 the left seat shows the
        // rank; for 1 the top seat shows the rank and the left seat the suit; for 2 the right seat
        // shows the rank and the top seat the suit; for 3 the right seat shows only the suit,
        // because the human named the rank.
        if (announcementIndex == 0) {
            findViewById(R.id.computerLAnsageLayout).setTranslationX(-200);
            findViewById(R.id.computerLAnsageLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.computerLAnsageSchlag).setVisibility(View.VISIBLE);
            computerSchlagText = findViewById(R.id.computerLAnsageSchlag);
        } else if (announcementIndex == 1) {
            findViewById(R.id.computerAnsageLayout).setTranslationY(-200);
            findViewById(R.id.computerAnsageLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.computerAnsageSchlag).setVisibility(View.VISIBLE);
            computerSchlagText = findViewById(R.id.computerAnsageSchlag);
            findViewById(R.id.computerLAnsageLayout).setTranslationX(-200);
            findViewById(R.id.computerLAnsageLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.computerLAnsageFarbe).setVisibility(View.VISIBLE);
            computerFarbeImage = findViewById(R.id.computerLAnsageFarbe);
        } else if (announcementIndex == 2) {
            findViewById(R.id.computerRAnsageLayout).setTranslationX(200);
            findViewById(R.id.computerRAnsageLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.computerRAnsageSchlag).setVisibility(View.VISIBLE);
            computerSchlagText = findViewById(R.id.computerRAnsageSchlag);
            findViewById(R.id.computerAnsageLayout).setTranslationY(-200);
            findViewById(R.id.computerAnsageLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.computerAnsageFarbe).setVisibility(View.VISIBLE);
            computerFarbeImage = findViewById(R.id.computerAnsageFarbe);
        } else if (announcementIndex == 3) {
            findViewById(R.id.computerRAnsageLayout).setTranslationX(200);
            findViewById(R.id.computerRAnsageLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.computerRAnsageFarbe).setVisibility(View.VISIBLE);
            computerFarbeImage = findViewById(R.id.computerRAnsageFarbe);
        }
        // The main rank label uses a short form; the label at the computer seat is set only when
        // one was chosen above. UNDEFINED shows "X".
        switch (trumpRank) {
            case ASS:
                ((TextView) findViewById(R.id.ansageschlag)).setText("A");
                if (computerSchlagText != null) {
                    computerSchlagText.setText("A");
                }
                break;
            case KOENIG:
                ((TextView) findViewById(R.id.ansageschlag)).setText("K");
                if (computerSchlagText != null) {
                    computerSchlagText.setText("K");
                }
                break;
            case OBER:
                ((TextView) findViewById(R.id.ansageschlag)).setText("O");
                if (computerSchlagText != null) {
                    computerSchlagText.setText("O");
                }
                break;
            case UNTER:
                ((TextView) findViewById(R.id.ansageschlag)).setText("U");
                if (computerSchlagText != null) {
                    computerSchlagText.setText("U");
                }
                break;
            case ZEHNER:
                ((TextView) findViewById(R.id.ansageschlag)).setText("10");
                if (computerSchlagText != null) {
                    computerSchlagText.setText("10");
                }
                break;
            case NEUNER:
                ((TextView) findViewById(R.id.ansageschlag)).setText("9");
                if (computerSchlagText != null) {
                    computerSchlagText.setText("9");
                }
                break;
            case ACHTER:
                ((TextView) findViewById(R.id.ansageschlag)).setText("8");
                if (computerSchlagText != null) {
                    computerSchlagText.setText("8");
                }
                break;
            case SIEBENER:
                ((TextView) findViewById(R.id.ansageschlag)).setText("7");
                if (computerSchlagText != null) {
                    computerSchlagText.setText("7");
                }
                break;
            case UNDEFINED:
                ((TextView) findViewById(R.id.ansageschlag)).setText("X");
                if (computerSchlagText != null) {
                    computerSchlagText.setText("X");
                }
                break;
            default:
                break;
        }
        // The suit image is set the same way; an UNDEFINED suit leaves both images as they were.
        switch (announcedSuit) {
            case EICHEL:
                ((ImageView) findViewById(R.id.ansagefarbe)).setImageResource(R.drawable.eichel);
                if (computerFarbeImage != null) {
                    computerFarbeImage.setImageResource(R.drawable.eichel);
                }
                break;
            case GRAS:
                ((ImageView) findViewById(R.id.ansagefarbe)).setImageResource(R.drawable.gras);
                if (computerFarbeImage != null) {
                    computerFarbeImage.setImageResource(R.drawable.gras);
                }
                break;
            case HERZ:
                ((ImageView) findViewById(R.id.ansagefarbe)).setImageResource(R.drawable.herz);
                if (computerFarbeImage != null) {
                    computerFarbeImage.setImageResource(R.drawable.herz);
                }
                break;
            case SCHELLEN:
                ((ImageView) findViewById(R.id.ansagefarbe)).setImageResource(R.drawable.schellen);
                if (computerFarbeImage != null) {
                    computerFarbeImage.setImageResource(R.drawable.schellen);
                }
                break;
            default:
                break;
        }
        findViewById(R.id.ansageschlagfarbe).setTranslationX(-100);
        findViewById(R.id.ansageschlagfarbe).setVisibility(View.VISIBLE);
        findViewById(R.id.ansageschlagfarbe).animate().translationX(0).setDuration((long) (animationScale * BASE_ANIMATION_DURATION));
        // All three announcer layouts are animated back to 0, including ones left hidden, which
        // resetRound has already put at 0.
        findViewById(R.id.computerAnsageLayout).animate().translationY(0).setDuration((long) (animationScale * BASE_ANIMATION_DURATION));
        findViewById(R.id.computerLAnsageLayout).animate().translationX(0).setDuration((long) (animationScale * BASE_ANIMATION_DURATION));
        findViewById(R.id.computerRAnsageLayout).animate().translationX(0).setDuration((long) (animationScale * BASE_ANIMATION_DURATION));
        findViewById(R.id.punktelayout).setTranslationX(-100);
        findViewById(R.id.punktelayout).setVisibility(View.VISIBLE);
        findViewById(R.id.punktelayout).animate().translationX(0).setDuration((long) (animationScale * BASE_ANIMATION_DURATION));
        // The announcement stays on screen for 1000 ms before anything is revealed or played.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // With the setting on and a high card in the seat-2 hand, up to three of its cards
                // are flipped face up on the top fan and back.
                if (deutenEnabled && firstPlayer.hasHighCard()) {
                    // Each of the three may be null; the three flips run at the same time on
                    // different views: computercardthree, computercardfour and computercardtwo.
                    Card firstHigh = firstPlayer.firstHighCard();
                    Card secondHigh = firstPlayer.secondHighCard();
                    Card thirdHigh = firstPlayer.thirdHighCard();
                    if (firstHigh != null) {
                        final ImageView imageView = findViewById(R.id.computercardthree);
                        // The image is swapped only while the card stands edge-on, so the swap
                        // is hidden: the face turns from -90 through 0 to 90 degrees, the back
                        // from 270 to 360. One flip takes 200 + 500 + 200 ms, which is 900 ms at
                        // scale 1.
                        imageView.animate().rotationY(90).setDuration((long) (animationScale * 200)).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageResource(firstHigh.imageRes);
                                imageView.setRotationY(-90);
                                imageView.animate().rotationY(90).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageResource(R.drawable.deckblatt);
                                        imageView.setRotationY(270);
                                        imageView.animate().rotationY(360).setDuration((long) (animationScale * 200)).withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                imageView.setRotationY(0);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                    if (secondHigh != null) {
                        final ImageView imageView = findViewById(R.id.computercardfour);
                        imageView.animate().rotationY(90).setDuration((long) (animationScale * 200)).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageResource(secondHigh.imageRes);
                                imageView.setRotationY(-90);
                                imageView.animate().rotationY(90).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageResource(R.drawable.deckblatt);
                                        imageView.setRotationY(270);
                                        imageView.animate().rotationY(360).setDuration((long) (animationScale * 200)).withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                imageView.setRotationY(0);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                    if (thirdHigh != null) {
                        final ImageView imageView = findViewById(R.id.computercardtwo);
                        imageView.animate().rotationY(90).setDuration((long) (animationScale * 200)).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageResource(thirdHigh.imageRes);
                                imageView.setRotationY(-90);
                                imageView.animate().rotationY(90).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageResource(R.drawable.deckblatt);
                                        imageView.setRotationY(270);
                                        imageView.animate().rotationY(360).setDuration((long) (animationScale * 200)).withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                imageView.setRotationY(0);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                    // The 1000 ms wait outlasts the 900 ms flip, so play starts only once the
                    // cards show their backs again.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTurnResolution();
                        }
                    }, (long) (animationScale * 1000));
                    return;
                }
                // Without a reveal, play starts directly after the first 1000 ms wait.
                startTurnResolution();
            }
        }, (long) (animationScale * 1000));
    }

    /**
     * Opens play once the announcement is shown. The point limits decide whether the round starts
     * with the human's own "Gehen?" question, with the opponents deciding whether to go, or with
     * the lead seat playing. Both sides at or above the limit, and both below it, take the plain
     * lead path.
     */
    private void startTurnResolution() {
        // Clears started for the new turn.
        started = false;

        // hide the "gehen" button once the player has reached the threshold (13, or 11 with standard rules)
        if (extendedRules ? playerPoints >= 13 : playerPoints >= 11) {
            findViewById(R.id.gehenbuttonlayout).setVisibility(View.GONE);
        }

        // With offers switched off the gehen button never appears for this round.
        if (!askEnabled) {
            findViewById(R.id.gehenbuttonlayout).setVisibility(View.GONE);
        }


        // show gehen and punkte buttons
        findViewById(R.id.gehenundpunktebuttonlayout).setTranslationX(getResources().getDisplayMetrics().widthPixels / 2);
        findViewById(R.id.gehenundpunktebuttonlayout).setVisibility(View.VISIBLE);
        findViewById(R.id.gehenundpunktebuttonlayout).animate().translationX(0).setDuration((long) (BASE_ANIMATION_DURATION * animationScale));

        // From here on the touch listener may accept a card, provided the other gates are open.
        cardsDealt = true;

        // if point value for player higher than 13 or 11 and for opponent smaller. ask for to go
        if ((extendedRules ? playerPoints >= 13 : playerPoints >= 11) && (extendedRules ? computerPoints < 13 : computerPoints < 11)) {
            // Only the human side is at the limit: the human is asked first, with answerStage 3
            // routing playerYes to showWaterAnimation and playerNo to a raised round value and the
            // normal lead.
            answerStage = 3;
            ((TextView) findViewById(R.id.computerfragetext)).setText("Du bist gespannt:\nGehen?");

            // Show popup asking the human player
            findViewById(R.id.computerfrage).bringToFront();
            findViewById(R.id.computerfrage).setTranslationX(0);
            findViewById(R.id.computerfrage).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
            findViewById(R.id.computerfrage).setVisibility(View.VISIBLE);
            findViewById(R.id.computerfrage).animate().translationY(0).setDuration((long) (BASE_ANIMATION_DURATION * animationScale));

            // opponent has high points and self low
        } else if ((extendedRules ? playerPoints < 13 : playerPoints < 11) && (extendedRules ? computerPoints >= 13 : computerPoints >= 11)) {
            // opponents decide whether to go; show their answer
            computerAnswering = true;
            // Only the opponents are at the limit. They go only when both secondPlayer and
            // thirdPlayer report a safe card; going hands the round, still at its current value (2
            // unless already raised), to the human side through showBeerAnimation.
            if (secondPlayer.hasSafeCard(trumpRank, announcedSuit, extendedRules, playerPoints) && thirdPlayer.hasSafeCard(trumpRank, announcedSuit, extendedRules, playerPoints)) {
                ((TextView) findViewById(R.id.computerantworttext)).setText("Gegenspieler sind\ngespannt und gehen");
                findViewById(R.id.computerantwort).bringToFront();
                findViewById(R.id.computerantwort).setTranslationY(0);
                findViewById(R.id.computerantwort).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
                findViewById(R.id.computerantwort).animate().translationX(0).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(() -> {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        findViewById(R.id.computerantwort).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(() -> {
                            findViewById(R.id.computerantwort).setVisibility(View.GONE);
                            // The round ends here without a card being played.
                            showBeerAnimation();
                        });
                    }, (long) (1500 * animationScale));
                });
            } else {
                ((TextView) findViewById(R.id.computerantworttext)).setText("Gegenspieler sind\ngespannt und bleiben");
                findViewById(R.id.computerantwort).bringToFront();
                findViewById(R.id.computerantwort).setTranslationY(0);
                findViewById(R.id.computerantwort).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
                findViewById(R.id.computerantwort).animate().translationX(0).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(() -> {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        findViewById(R.id.computerantwort).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(() -> {
                            findViewById(R.id.computerantwort).setVisibility(View.GONE);

                            // computer answer finished
                            computerAnswering = false;

                            // set point value +1
                            roundPoints++;
                            ((TextView) findViewById(R.id.punktezahl)).setText(String.valueOf(roundPoints));

                            // let lead
                            if (currentPlayer != 0) {
                                // The "bleiben" answer raises roundPoints by one and then follows
                                // the same lead rules as the plain path below.
                                findViewById(R.id.gehenbutton).setEnabled(false);

                                if (currentPlayer == 1) {
                                    // For seat 1 leading, computerPlay(true) is used only when
                                    // secondPlayer's containsCard check passes and thirdPlayer can
                                    // lead the announced suit.
                                    if (secondPlayer.containsCard(trumpRank, announcedSuit)) {
                                        if (thirdPlayer.canLead(announcedSuit)) {
                                            computerPlay(true);
                                        } else {
                                            computerPlay(false);
                                        }
                                    } else {
                                        computerPlay(false);
                                    }
                                } else if (currentPlayer == 2) {
                                    // For seat 2 leading with a passing containsCard check, the
                                    // human is asked "Schadet er?" under answerStage 4 and
                                    // playerYes or playerNo then calls computerPlay.
                                    if (firstPlayer.containsCard(trumpRank, announcedSuit)) {
                                        answerStage = 4;
                                        ((TextView) findViewById(R.id.computerfragetext)).setText("Schadet er?");

                                        // Show popup asking the human player
                                        findViewById(R.id.computerfrage).bringToFront();
                                        findViewById(R.id.computerfrage).setTranslationX(0);
                                        findViewById(R.id.computerfrage).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
                                        findViewById(R.id.computerfrage).setVisibility(View.VISIBLE);
                                        findViewById(R.id.computerfrage).animate().translationY(0).setDuration((long) (BASE_ANIMATION_DURATION * animationScale));

                                    } else {
                                        computerPlay(false);
                                    }
                                } else if (currentPlayer == 3) {
                                    if (thirdPlayer.containsCard(trumpRank, announcedSuit)) {
                                        if (secondPlayer.canLead(announcedSuit)) {
                                            computerPlay(true);
                                        } else {
                                            computerPlay(false);
                                        }
                                    } else {
                                        computerPlay(false);
                                    }
                                }
                            } else {
                                // The human leads: the damage panel may be shown, and the gehen
                                // button is re-enabled only while gehenEnabled holds.
                                offerHandReveal();
                                findViewById(R.id.gehenbutton).setEnabled(gehenEnabled);
                            }
                        });
                    }, (long) (1500 * animationScale));
                });
            }
        } else {
            // lead
            if (currentPlayer != 0) {
                findViewById(R.id.gehenbutton).setEnabled(false);
                // A computer leader calls computerPlay(true) only when its containsCard check
                // passes for trumpRank and announcedSuit and the other opponent's canLead passes.
                // Every other case calls computerPlay(false).
                if (currentPlayer == 1) {
                    if (secondPlayer.containsCard(trumpRank, announcedSuit)) {
                        if (thirdPlayer.canLead(announcedSuit)) {
                            computerPlay(true);
                        } else {
                            computerPlay(false);
                        }
                    } else {
                        computerPlay(false);
                    }
                } else if (currentPlayer == 2) {
                    if (firstPlayer.containsCard(trumpRank, announcedSuit)) {
                        answerStage = 4;
                        ((TextView) findViewById(R.id.computerfragetext)).setText("Schadet er?");

                        // Show popup asking the human player
                        findViewById(R.id.computerfrage).bringToFront();
                        findViewById(R.id.computerfrage).setTranslationX(0);
                        findViewById(R.id.computerfrage).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
                        findViewById(R.id.computerfrage).setVisibility(View.VISIBLE);
                        findViewById(R.id.computerfrage).animate().translationY(0).setDuration((long) (BASE_ANIMATION_DURATION * animationScale));

                    } else {
                        computerPlay(false);
                    }
                } else if (currentPlayer == 3) {
                    if (thirdPlayer.containsCard(trumpRank, announcedSuit)) {
                        if (secondPlayer.canLead(announcedSuit)) {
                            computerPlay(true);
                        } else {
                            computerPlay(false);
                        }
                    } else {
                        computerPlay(false);
                    }
                }
            } else {
                offerHandReveal();
                findViewById(R.id.gehenbutton).setEnabled(gehenEnabled);
            }
        }
    }

    /**
     * Gives roundPoints to the human side when winner is true, otherwise to the opponents, and
     * converts a score at the win limit into Bummerl. Both sides' points are cleared afterwards,
     * and the result is saved at once.
     */
    private void addRoundPoints(boolean winner) {
        if (winner) {
            // With extended rules and playerPoints 12, a round worth 3 gives 15, which reaches the
            // limit: playerBummerl rises by one, by two if computerPoints was 0, and both scores
            // go back to 0.
            playerPoints += roundPoints;
            if (extendedRules ? playerPoints >= 15 : playerPoints >= 13) {
                // Set bummerl
                playerBummerl++;
                if (computerPoints == 0) {
                    playerBummerl++;
                }
                // Remove Points
                computerPoints = 0;
                playerPoints = 0;
            }
        } else {
            computerPoints += roundPoints;
            if (extendedRules ? computerPoints >= 15 : computerPoints >= 13) {
                computerBummerl++;
                // The opponents get the same double count when the human side ended the game with
                // 0 points.
                if (playerPoints == 0) {
                    computerBummerl++;
                }
                // Remove Points
                playerPoints = 0;
                computerPoints = 0;

            }
        }

        // Set bummerl to 0 if one is at 28 or higher
        if (playerBummerl > 27 || computerBummerl > 27) {
            // Past 27, both counters restart at 0 together, so neither side keeps a lead into the
            // new count.
            playerBummerl = 0;
            computerBummerl = 0;
        }

        // Saved before the round-end animation runs, so leaving the screen mid-animation keeps the
        // new scores.
        saveScores();
    }

    /**
     * Deals the first 20 cards of deck in blocks of five, one block per hand, so deck must hold at
     * least 20 cards. announcementIndex picks the block order, and any value other than 1, 2 or 3 takes
     * the last branch. With announcementIndex 2, for instance, the human gets deck[10..14] and hand2
     * gets deck[5..9].
     */
    private void dealHands() {
        // New lists each round; the previous hands are left for the garbage collector.
        handCards = new ArrayList<>();
        ArrayList<Card> hand2 = new ArrayList<Card>();
        ArrayList<Card> hand3 = new ArrayList<Card>();
        ArrayList<Card> hand4 = new ArrayList<Card>();

        if (announcementIndex == 1) {
            for (int i = 0; i < 5; i++) {
                handCards.add(deck.get(i));
            }
            for (int i = 5; i < 10; i++) {
                hand2.add(deck.get(i));
            }
            for (int i = 10; i < 15; i++) {
                hand3.add(deck.get(i));
            }
            for (int i = 15; i < 20; i++) {
                hand4.add(deck.get(i));
            }
        } else if (announcementIndex == 2) {
            for (int i = 0; i < 5; i++) {
                hand3.add(deck.get(i));
            }
            for (int i = 5; i < 10; i++) {
                hand2.add(deck.get(i));
            }
            for (int i = 10; i < 15; i++) {
                handCards.add(deck.get(i));
            }
            for (int i = 15; i < 20; i++) {
                hand4.add(deck.get(i));
            }
        } else if (announcementIndex == 3) {
            for (int i = 0; i < 5; i++) {
                hand2.add(deck.get(i));
            }
            for (int i = 5; i < 10; i++) {
                hand3.add(deck.get(i));
            }
            for (int i = 10; i < 15; i++) {
                handCards.add(deck.get(i));
            }
            for (int i = 15; i < 20; i++) {
                hand4.add(deck.get(i));
            }
        } else {
            for (int i = 0; i < 5; i++) {
                hand4.add(deck.get(i));
            }
            for (int i = 5; i < 10; i++) {
                hand3.add(deck.get(i));
            }
            for (int i = 10; i < 15; i++) {
                handCards.add(deck.get(i));
            }
            for (int i = 15; i < 20; i++) {
                hand2.add(deck.get(i));
            }
        }
        // Sorted before the views are filled, so cardFive shows handCards index 0 and cardImage
        // index 4, the mapping the touch listener relies on.
        Collections.sort(handCards, new CardComparator());

        cardFive.setImageResource(handCards.get(0).imageRes);
        cardFour.setImageResource(handCards.get(1).imageRes);
        handCardThree.setImageResource(handCards.get(2).imageRes);
        cardTwo.setImageResource(handCards.get(3).imageRes);
        cardImage.setImageResource(handCards.get(4).imageRes);

        Collections.sort(hand2, new CardComparator());
        // The Hand objects receive their own list objects, sorted with the same comparator as the
        // human hand.
        firstPlayer.cards = hand2;

        Collections.sort(hand3, new CardComparator());
        secondPlayer.cards = hand3;

        Collections.sort(hand4, new CardComparator());
        thirdPlayer.cards = hand4;
    }

    /**
     * Shows the damage panel when any of the human's five cards matches both trumpRank and
     * announcedSuit; otherwise nothing changes.
     */
    private void offerHandReveal() {
        if (isTrumpCard(handCards.get(4)) || isTrumpCard(handCards.get(3)) || isTrumpCard(handCards.get(2)) || isTrumpCard(handCards.get(1)) || isTrumpCard(handCards.get(0))) {
            showDamageLayout();
        }
    }

    // Determines the trick winner relative to the leading player and hands the trick to the winning side
    private void evaluateTrickOrder(Card first, Card second, Card third, Card fourth) {
        // Cards are in play order starting with the leader at currentPlayer, so the winner's seat
        // is the leader's seat plus the winning card's position, modulo 4: second adds 1, third
        // adds 2, fourth adds 3. For example, if leader 1's first card loses to third, the trick goes
        // to seat 3 as an opponents' trick. Seats 0 and 2 end in finishTrick, seats 1 and 3 in
        // finishOpponentTrick.
        if (beats(first, second)) {
            // The leader's card beats all three others, so the trick stays with the leader's seat
            // and currentPlayer is written back unchanged.
            if (beats(first, third)) {
                if (beats(first, fourth)) {
                    if (currentPlayer == 0) {
                        currentPlayer = 0;
                        finishTrick();

                    } else if (currentPlayer == 2) {
                        currentPlayer = 2;
                        finishTrick();

                    } else if (currentPlayer == 1) {
                        currentPlayer = 1;
                        finishOpponentTrick();

                    } else if (currentPlayer == 3) {
                        currentPlayer = 3;
                        finishOpponentTrick();

                    }
                } else {
                    // Only the fourth card beats the leader's card, so the winner is three seats
                    // after the leader: leader 0 gives seat 3, leader 1 gives seat 0.
                    if (currentPlayer == 0) {
                        currentPlayer = 3;
                        finishOpponentTrick();

                    } else if (currentPlayer == 2) {
                        currentPlayer = 1;
                        finishOpponentTrick();

                    } else if (currentPlayer == 1) {
                        currentPlayer = 0;
                        finishTrick();

                    } else if (currentPlayer == 3) {
                        currentPlayer = 2;
                        finishTrick();

                    }
                }
            } else {
                // third has already beaten first, which had beaten second, so only third and fourth
                // are left to compare.
                if (beats(third, fourth)) {
                    // The third card wins, two seats after the leader, which always lands on the
                    // leader's own side: 0 and 2 swap, as do 1 and 3.
                    if (currentPlayer == 0) {
                        currentPlayer = 2;
                        finishTrick();

                    } else if (currentPlayer == 2) {
                        currentPlayer = 0;
                        finishTrick();

                    } else if (currentPlayer == 1) {
                        currentPlayer = 3;
                        finishOpponentTrick();

                    } else if (currentPlayer == 3) {
                        currentPlayer = 1;
                        finishOpponentTrick();

                    }
                } else {
                    // The fourth card beats the third, which already beat the others, so the
                    // winner is again three seats after the leader.
                    if (currentPlayer == 0) {
                        currentPlayer = 3;
                        finishOpponentTrick();

                    } else if (currentPlayer == 2) {
                        currentPlayer = 1;
                        finishOpponentTrick();

                    } else if (currentPlayer == 1) {
                        currentPlayer = 0;
                        finishTrick();

                    } else if (currentPlayer == 3) {
                        currentPlayer = 2;
                        finishTrick();

                    }
                }
            }
        } else {
            // second has beaten first, so second is now the card to beat.
            if (beats(second, third)) {
                // The second card wins outright, one seat after the leader, so the trick always
                // goes to the side that did not lead.
                if (beats(second, fourth)) {
                    if (currentPlayer == 0) {
                        currentPlayer = 1;
                        finishOpponentTrick();

                    } else if (currentPlayer == 2) {
                        currentPlayer = 3;
                        finishOpponentTrick();

                    } else if (currentPlayer == 1) {
                        currentPlayer = 2;
                        finishTrick();

                    } else if (currentPlayer == 3) {
                        currentPlayer = 0;
                        finishTrick();

                    }
                } else {
                    // The fourth card beats the winning second card, so the winner is three seats
                    // after the leader.
                    if (currentPlayer == 0) {
                        currentPlayer = 3;
                        finishOpponentTrick();

                    } else if (currentPlayer == 2) {
                        currentPlayer = 1;
                        finishOpponentTrick();

                    } else if (currentPlayer == 1) {
                        currentPlayer = 0;
                        finishTrick();

                    } else if (currentPlayer == 3) {
                        currentPlayer = 2;
                        finishTrick();

                    }
                }
            } else {
                // The third card beat the second, which beat the first; unless the fourth beats
                // it, the winner is two seats after the leader.
                if (beats(third, fourth)) {
                    if (currentPlayer == 0) {
                        currentPlayer = 2;
                        finishTrick();

                    } else if (currentPlayer == 2) {
                        currentPlayer = 0;
                        finishTrick();

                    } else if (currentPlayer == 1) {
                        currentPlayer = 3;
                        finishOpponentTrick();

                    } else if (currentPlayer == 3) {
                        currentPlayer = 1;
                        finishOpponentTrick();

                    }
                } else {
                    // The fourth card beats everything before it, so the winner is three seats
                    // after the leader.
                    if (currentPlayer == 0) {
                        currentPlayer = 3;
                        finishOpponentTrick();

                    } else if (currentPlayer == 2) {
                        currentPlayer = 1;
                        finishOpponentTrick();

                    } else if (currentPlayer == 1) {
                        currentPlayer = 0;
                        finishTrick();

                    } else if (currentPlayer == 3) {
                        currentPlayer = 2;
                        finishTrick();

                    }
                }
            }
        }
    }

    /**
     * Decides whether card a, already on the table, stays ahead of card b played after it. A
     * missing b never wins, and a missing a loses to any present b.
     */
    final boolean beats(Card a, Card b) {
        // Two nulls count as true, which lets callers test a lead card against empty trick slots:
        // with only firstCard down, beats(firstCard, secondCard) is true.
        if (a == null && b == null) return true;
        if (a != null && b == null) return true;
        if (a == null && b != null) return false;

        int aType, bType;
        // Classes from strongest to weakest: ids 1, 2 and 3 (6, 5, 4), the card matching both
        // trumpRank and announcedSuit (3), other cards of the trump rank (2), other cards of the
        // announced suit (1), and the rest (0).
        if (a.id == 1) aType = 6;
        else if (a.id == 2) aType = 5;
        else if (a.id == 3) aType = 4;
        else if (a.rank == trumpRank && a.suit == announcedSuit) aType = 3;
        else if (a.rank == trumpRank) aType = 2;
        else if (a.suit == announcedSuit) aType = 1;
        else aType = 0;

        if (b.id == 1) bType = 6;
        else if (b.id == 2) bType = 5;
        else if (b.id == 3) bType = 4;
        else if (b.rank == trumpRank && b.suit == announcedSuit) bType = 3;
        else if (b.rank == trumpRank) bType = 2;
        else if (b.suit == announcedSuit) bType = 1;
        else bType = 0;

        // Rank order from ASS (7) down to SIEBENER (0); UNDEFINED also counts as 0.
        int aRank, bRank;
        if (a.rank == Card.Rank.ASS) aRank = 7;
        else if(a.rank == Card.Rank.KOENIG) aRank = 6;
        else if(a.rank == Card.Rank.OBER) aRank = 5;
        else if(a.rank == Card.Rank.UNTER) aRank = 4;
        else if(a.rank == Card.Rank.ZEHNER) aRank = 3;
        else if(a.rank == Card.Rank.NEUNER) aRank = 2;
        else if(a.rank == Card.Rank.ACHTER) aRank = 1;
        else if(a.rank == Card.Rank.SIEBENER) aRank = 0;
        else aRank = 0;

        if (b.rank == Card.Rank.ASS) bRank = 7;
        else if(b.rank == Card.Rank.KOENIG) bRank = 6;
        else if(b.rank == Card.Rank.OBER) bRank = 5;
        else if(b.rank == Card.Rank.UNTER) bRank = 4;
        else if(b.rank == Card.Rank.ZEHNER) bRank = 3;
        else if(b.rank == Card.Rank.NEUNER) bRank = 2;
        else if(b.rank == Card.Rank.ACHTER) bRank = 1;
        else if(b.rank == Card.Rank.SIEBENER) bRank = 0;
        else bRank = 0;

        // A higher class always wins. With trumpRank OBER and announcedSuit HERZ, an OBER of GRAS
        // (class 2) beats an ASS of HERZ (class 1).
        if (aType > bType) {
            return true;
        } else if (aType < bType) {
            return false;
        } else if (a.suit == b.suit) {
            return aRank > bRank;
        } else {
            // Same class but different suits: the earlier card keeps the trick. An ASS of GRAS led
            // against a KOENIG of SCHELLEN, both class 0, returns true.
            return true;
        }
    }

    // ===== Logik =====

    private void finishOpponentTrick() {

        // Set at once, before the 1200 ms delay, so the trick-count listeners switch sides as soon
        // as the trick is decided.
        playerTookLastStich = false;

        // Same sequence as finishTrick, but the cards keep their vertical position while they
        // leave and the opposing counter is raised.
        Handler animationStartDelayHandler = new Handler(Looper.getMainLooper());

        animationStartDelayHandler.postDelayed(() -> {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            float endX = -(screenWidth * 2);

            // Each start Y is captured when the delayed task runs and reused as the target, so the
            // cards move only sideways.
            final float startY1 = computerCardView1.getTranslationY();
            computerCardView1.animate()
                    .rotation(90f)
                    .rotationY(-90f)
                    .translationX(endX / 4f)
                    .translationY(startY1)
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration((long) (BASE_ANIMATION_DURATION * animationScale))
                    .withEndAction(() -> {
                        computerCardView1.setImageResource(R.drawable.deckblatt);
                        computerCardView1.setRotationY(90f);
                        computerCardView1.animate()
                                .rotationY(0f)
                                .translationX(endX)
                                .setDuration((long) (200 * animationScale))
                                .withEndAction(() -> {
                                    computerCardView1 = null;
                                });
                    });

            final float startY2 = bottomLeftImage.getTranslationY();
            bottomLeftImage.animate()
                    .rotation(90f)
                    .rotationY(-90f)
                    .translationX(endX / 4f)
                    .translationY(startY2)
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration((long) (BASE_ANIMATION_DURATION * animationScale))
                    .withEndAction(() -> {
                        bottomLeftImage.setImageResource(R.drawable.deckblatt);
                        bottomLeftImage.setRotationY(90f);
                        bottomLeftImage.animate()
                                .rotationY(0f)
                                .translationX(endX)
                                .setDuration((long) (200 * animationScale))
                                .withEndAction(() -> {
                                    bottomLeftImage = null;
                                });
                    });

            final float startY3 = bottomRightImage.getTranslationY();
            bottomRightImage.animate()
                    .rotation(90f)
                    .rotationY(-90f)
                    .translationX(endX / 4f)
                    .translationY(startY3)
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration((long) (BASE_ANIMATION_DURATION * animationScale))
                    .withEndAction(() -> {
                        bottomRightImage.setImageResource(R.drawable.deckblatt);
                        bottomRightImage.setRotationY(90f);
                        bottomRightImage.animate()
                                .rotationY(0f)
                                .translationX(endX)
                                .setDuration((long) (200 * animationScale))
                                .withEndAction(() -> {
                                    bottomRightImage = null;
                                });
                    });

            final float startY4 = playerCardView.getTranslationY();
            playerCardView.animate()
                    .rotation(90f)
                    .rotationY(-90f)
                    .translationX(endX / 4f)
                    .translationY(startY4)
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration((long) (BASE_ANIMATION_DURATION * animationScale))
                    .withEndAction(() -> {
                        // As in finishTrick, only the playerCardView chain counts the trick and
                        // decides what comes next.
                        computerStiche++;
                        playerCardView.setImageResource(R.drawable.deckblatt);
                        playerCardView.setRotationY(90f);
                        playerCardView.animate()
                                .rotationY(0f)
                                .translationX(endX)
                                .setDuration((long) (200 * animationScale))
                                .withEndAction(() -> {
                                    // After an opponents' trick currentPlayer is 1 or 3, so the
                                    // next lead is always a computer move and never waits for a
                                    // touch.
                                    if (computerStiche < 3) {
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.postDelayed(() -> {
                                            firstCard = null;
                                            secondCard = null;
                                            thirdCard = null;
                                            playerCardView = null;
                                            // actionPending is cleared in the same step that
                                            // empties the trick slots, just before the next
                                            // computer lead.
                                            actionPending = false;

                                            // Gegner spielt
                                            computerPlay(false);
                                        }, (long) (250 * animationScale));
                                    }
                                });

                        ImageView computerstiche = findViewById(R.id.computerstiche);
                        // The counter image changes the same way as in finishTrick; at three
                        // tricks showWaterAnimation starts at once and no next lead is scheduled.
                        if (computerStiche < 3) {
                            if (computerStiche == 1) {
                                computerstiche.setImageResource(R.drawable.sticheins);
                                computerstiche.setTranslationX(-200);
                                computerstiche.setVisibility(View.VISIBLE);
                                computerstiche.animate()
                                        .translationX(0)
                                        .setDuration((long) (250 * animationScale));
                            } else if (computerStiche == 2) {
                                computerstiche.animate()
                                        .translationX(-200)
                                        .setDuration((long) (250 * animationScale))
                                        .withEndAction(() -> {
                                            computerstiche.setImageResource(R.drawable.stichzwei);
                                            computerstiche.animate()
                                                    .translationX(0)
                                                    .setDuration((long) (250 * animationScale));
                                        });
                            }
                        } else {
                            if (computerStiche == 3) {
                                computerstiche.animate()
                                        .translationX(-200)
                                        .setDuration((long) (250 * animationScale))
                                        .withEndAction(() -> {
                                            computerstiche.setImageResource(R.drawable.stichdrei);
                                            computerstiche.animate()
                                                    .translationX(0)
                                                    .setDuration((long) (250 * animationScale));
                                        });
                                showWaterAnimation();
                            }
                        }
                    });
        }, (long) (1200 * animationScale));
    }

    // Sort key for a card: the stronger the card, the lower the value
    private int getStrength(Card c) {
        // The three special ids take the three lowest values in fixed order, and the card matching
        // both trumpRank and announcedSuit comes next at -900.
        if (c.id == 1) return -1000;
        if (c.id == 2) return -999;
        if (c.id == 3) return -998;
        if (c.rank == trumpRank && c.suit == announcedSuit) return -900;
        // Trump-rank cards are shifted by 200 and announced-suit cards by 100, so with ids below
        // 100 each group stays apart: with trumpRank OBER and announcedSuit HERZ, an id of 20 maps
        // to -180 for an OBER, -80 for a HERZ card and 20 otherwise.
        if (c.rank == trumpRank) return c.id - 200;
        if (c.suit == announcedSuit) return c.id - 100;
        return c.id;
    }

    /**
     * Builds the listener placed on each of the five hand views. A press enlarges the card. A
     * release over the card plays it, unless the first-trick rule refuses it, by moving it to the
     * middle and then calling playCard for seat 0. Each view gets its own listener instance, but
     * all of them share the activity fields.
     */
    private View.OnTouchListener createCardTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {

                // Every gate returns true, which consumes the event while ignoring it: open
                // questions, a trick being collected, a computer answer on screen, dealing not
                // finished, another seat's turn, the cut not done, or a card already played.
                if (answerStage != 0) return true;
                if (actionPending) return true;
                if (computerAnswering) return true;
                if (!cardsDealt) return true;
                if (currentPlayer != 0) return true;
                if (!cardsRaised) return true;
                if (playedViews.contains(view)) return true;

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // The press enlarges the card to 1.2 over 100 ms times animationScale;
                        // nothing is committed until the release.
                        view.animate()
                                .scaleY(1.2f)
                                .scaleX(1.2f)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setDuration((long) (100 * animationScale));

                        break;

                    case MotionEvent.ACTION_UP:

                        // Released outside the card: shrink it back and do not play it. The
                        // release point is in the card's own coordinates.
                        if (motionEvent.getY() < 0 || motionEvent.getX() < 0 || motionEvent.getX() > view.getWidth()) {

                            view.animate()
                                    .scaleY(1.0f)
                                    .scaleX(1.0f)
                                    .setInterpolator(new AccelerateDecelerateInterpolator())
                                    .setDuration((long) (100 * animationScale));

                            break;
                        }

                        // Before any trick is won, restrict which card may be played against the announced card
                        if (playerStiche == 0 && computerStiche == 0 && firstCard != null) {

                            // First-trick rule: when the led card matches both trumpRank and
                            // announcedSuit and is still winning, a human holding any high card
                            // must play one. Because beats treats empty slots as losing, this
                            // already applies when the human answers the lead directly.
                            if (firstCard.rank == trumpRank && firstCard.suit == announcedSuit) {

                                if (beats(firstCard, secondCard) && beats(firstCard, thirdCard)) {

                                    // If the human has no high card at all, any card is allowed.
                                    if (isHighCard(handCards.get(0)) || isHighCard(handCards.get(1)) || isHighCard(handCards.get(2)) || isHighCard(handCards.get(3)) || isHighCard(handCards.get(4))) {

                                        // Each branch checks the touched view against the card it
                                        // shows, using the same index mapping as dealHands; a
                                        // refused card is shrunk back and the tap is consumed.
                                        if (view == cardImage && !isHighCard(handCards.get(4))) {

                                            showHintToast();

                                            view.animate()
                                                    .scaleY(1.0f)
                                                    .scaleX(1.0f)
                                                    .setInterpolator(new AccelerateDecelerateInterpolator())
                                                    .setDuration((long) (100 * animationScale));

                                            return true;

                                        } else if (view == cardTwo && !isHighCard(handCards.get(3))) {

                                            showHintToast();

                                            view.animate()
                                                    .scaleY(1.0f)
                                                    .scaleX(1.0f)
                                                    .setInterpolator(new AccelerateDecelerateInterpolator())
                                                    .setDuration((long) (100 * animationScale));

                                            return true;

                                        } else if (view == handCardThree && !isHighCard(handCards.get(2))) {

                                            showHintToast();

                                            view.animate()
                                                    .scaleY(1.0f)
                                                    .scaleX(1.0f)
                                                    .setInterpolator(new AccelerateDecelerateInterpolator())
                                                    .setDuration((long) (100 * animationScale));

                                            return true;

                                        } else if (view == cardFour && !isHighCard(handCards.get(1))) {

                                            showHintToast();

                                            view.animate()
                                                    .scaleY(1.0f)
                                                    .scaleX(1.0f)
                                                    .setInterpolator(new AccelerateDecelerateInterpolator())
                                                    .setDuration((long) (100 * animationScale));

                                            return true;

                                        } else if (view == cardFive && !isHighCard(handCards.get(0))) {

                                            showHintToast();

                                            view.animate()
                                                    .scaleY(1.0f)
                                                    .scaleX(1.0f)
                                                    .setInterpolator(new AccelerateDecelerateInterpolator())
                                                    .setDuration((long) (100 * animationScale));

                                            return true;
                                        }
                                    }
                                }
                            }
                        }

                        // From here the card is committed: sound, gehen button off, and the damage
                        // panel removed if it is showing.
                        if (soundEnabled) candySound.start();

                        findViewById(R.id.gehenbutton).setEnabled(false);

                        if (autoPlay) hideSchadeterLayer();

                        // The view is recorded at once, so a second release during the 280 ms move
                        // cannot play it again.
                        playedViews.add(view);

                        // The turn passes to seat 1 before playCard runs, which is why playCard
                        // does not advance currentPlayer for seat 0.
                        currentPlayer = 1;

                        final ImageView imageView = (ImageView) view;
                        playerCardView = imageView;

                        // The card moves by the difference between its position and the
                        // middlepoint view, minus half its width and a tenth of its height, while
                        // shrinking to 0.8.
                        final View view2 = findViewById(R.id.middlepoint);
                        findViewById(R.id.mycards).bringToFront();
                        view.bringToFront();

                        view.animate()
                                .rotation(0f)
                                .translationX(view.getTranslationX() + (view2.getX() - view.getX()) - view.getWidth() / 2)
                                .translationY(view.getTranslationY() - (view.getY() - view2.getY()) - view.getHeight() / 10)
                                .scaleX(0.8f)
                                .scaleY(0.8f)
                                .setDuration((long) (280 * animationScale))
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {

                                        // cardPlayed is set before resetCardScales so this card
                                        // keeps its 0.8 scale while the others return to 1.0.
                                        // Player 0 is the human.
                                        if (imageView == cardImage) {
                                            cardPlayed[0] = true;
                                            resetCardScales();
                                            playCard(0, handCards.get(4));
                                        } else if (imageView == cardTwo) {
                                            cardPlayed[1] = true;
                                            resetCardScales();
                                            playCard(0, handCards.get(3));
                                        } else if (imageView == handCardThree) {
                                            cardPlayed[2] = true;
                                            resetCardScales();
                                            playCard(0, handCards.get(2));
                                        } else if (imageView == cardFour) {
                                            cardPlayed[3] = true;
                                            resetCardScales();
                                            playCard(0, handCards.get(1));
                                        } else if (imageView == cardFive) {
                                            cardPlayed[4] = true;
                                            resetCardScales();
                                            playCard(0, handCards.get(0));
                                        }
                                    }
                                });
                        break;
                }
                return true;
            }
        };
    }

    // Card view of the given computer player that matches the size of its hand
    private ImageView computerCardView(int player) {

        // The view chosen depends only on how many cards the hand list holds: 5 picks the five
        // view, 4 the one view, 3 the four view, 2 the two view, and any other size the three
        // view. The three seats follow the same pattern.
        if (player == 1) {

            if (secondPlayer.cards.size() == 5) return findViewById(R.id.computerLcardfive);
            else if (secondPlayer.cards.size() == 4) return findViewById(R.id.computerLcardone);
            else if (secondPlayer.cards.size() == 3) return findViewById(R.id.computerLcardfour);
            else if (secondPlayer.cards.size() == 2) return findViewById(R.id.computerLcardtwo);
            else return findViewById(R.id.computerLcardthree);

        } else if (player == 2) {

            if (firstPlayer.cards.size() == 5) return findViewById(R.id.computercardfive);
            else if (firstPlayer.cards.size() == 4) return findViewById(R.id.computercardone);
            else if (firstPlayer.cards.size() == 3) return findViewById(R.id.computercardfour);
            else if (firstPlayer.cards.size() == 2) return findViewById(R.id.computercardtwo);
            else return findViewById(R.id.computercardthree);

        } else if (player == 3) {

            if (thirdPlayer.cards.size() == 5) return findViewById(R.id.computerRcardfive);
            else if (thirdPlayer.cards.size() == 4) return findViewById(R.id.computerRcardone);
            else if (thirdPlayer.cards.size() == 3) return findViewById(R.id.computerRcardfour);
            else if (thirdPlayer.cards.size() == 2) return findViewById(R.id.computerRcardtwo);
            else return findViewById(R.id.computerRcardthree);
        }

        // Any seat other than 1, 2 or 3 gets null.
        return null;
    }

    /**
     * Mirror of createStichTouchListener with the playerTookLastStich test inverted. When the
     * opponents took the last trick, this opens the trick popup. Otherwise it shows the throttled
     * hint instead.
     */
    private View.OnTouchListener createLastTrickTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    if (!playerTookLastStich) {

                        // All four cards of a trick must be recorded, so the popup is not offered
                        // before the first trick completes.
                        if (playedCardOne != null && playedCardTwo != null && playedCardThree != null && playedCardFour != null) {

                            // Once either side has three tricks the popup is no longer offered.
                            if (playerStiche < 3 && computerStiche < 3) {

                                // isWaiting keeps the coming onPause from switching the music off
                                // while the popup covers this screen.
                                isWaiting = true;

                                Intent npopup = new Intent(TwoPlayerActivity.this, StichPopup.class);

                                Bundle npopupbundle = new Bundle();
                                npopupbundle.putBoolean("OVOORTVTPOPUP", false);
                                // PLAYEDCARDFIRSTINDEX is the leading seat of that trick, so
                                // StichPopup receives the four ids in play order together with who
                                // started.
                                npopupbundle.putInt("PLAYEDCARDFIRSTINDEX", currentPlayerIndex);
                                npopupbundle.putInt("PLAYEDCARDONE", playedCardOne.id);
                                npopupbundle.putInt("PLAYEDCARDTWO", playedCardTwo.id);
                                npopupbundle.putInt("PLAYEDCARDTHREE", playedCardThree.id);
                                npopupbundle.putInt("PLAYEDCARDFOUR", playedCardFour.id);
                                npopup.putExtras(npopupbundle);
                                startActivity(npopup);

                            }
                        }

                    } else {

                        if (System.currentTimeMillis() - lastToastTime > 1500) {

                            lastToastTime = System.currentTimeMillis();

                            Toast toast = Toast.makeText(context, "Nur letzter Stich sichtbar", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.BOTTOM, 0, displayMetrics.heightPixels / 4);
                            toast.show();
                        }
                    }
                }

                return true;
            }
        };
    }

    /**
     * Opens the trick popup only when the player's side took the last trick. The conditions and
     * extras are the same as in createLastTrickTouchListener.
     */
    private View.OnTouchListener createStichTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    // Runs on the human side's counter, so the popup opens only when that side
                    // took the last trick.
                    if (playerTookLastStich) {

                        if (playedCardOne != null && playedCardTwo != null && playedCardThree != null && playedCardFour != null) {

                            if (playerStiche < 3 && computerStiche < 3) {

                                isWaiting = true;

                                Intent npopup = new Intent(TwoPlayerActivity.this, StichPopup.class);

                                Bundle npopupbundle = new Bundle();
                                npopupbundle.putBoolean("OVOORTVTPOPUP", false);
                                npopupbundle.putInt("PLAYEDCARDFIRSTINDEX", currentPlayerIndex);
                                npopupbundle.putInt("PLAYEDCARDONE", playedCardOne.id);
                                npopupbundle.putInt("PLAYEDCARDTWO", playedCardTwo.id);
                                npopupbundle.putInt("PLAYEDCARDTHREE", playedCardThree.id);
                                npopupbundle.putInt("PLAYEDCARDFOUR", playedCardFour.id);
                                npopup.putExtras(npopupbundle);
                                startActivity(npopup);

                            }
                        }

                    } else {

                        if (System.currentTimeMillis() - lastToastTime > 1500) {

                            lastToastTime = System.currentTimeMillis();

                            Toast toast = Toast.makeText(context, "Nur letzter Stich sichtbar", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.BOTTOM, 0, displayMetrics.heightPixels / 4);
                            toast.show();
                        }
                    }
                }

                return true;
            }
        };
    }

    /**
     * Clears the table at the end of a round: the button bar, all four hands, the info panel and
     * the announcer labels slide off screen. resetRound puts them back.
     */
    private void animateCardsAway() {

        findViewById(R.id.gehenundpunktebuttonlayout).animate()
                .translationX(getResources().getDisplayMetrics().widthPixels / 2)
                .setDuration((long) (BASE_ANIMATION_DURATION * animationScale))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {

                        findViewById(R.id.gehenundpunktebuttonlayout).setVisibility(View.GONE);
                    }
                });

        // The hands travel 1.5 times the screen size, so even a fan with translated cards ends
        // fully off screen.
        findViewById(R.id.mycards).animate()
                .translationY(getResources().getDisplayMetrics().heightPixels * 1.5f)
                .setDuration((long) (1000 * animationScale));

        findViewById(R.id.computercards).animate()
                .translationY(getResources().getDisplayMetrics().heightPixels * -1.5f)
                .setDuration((long) (1000 * animationScale));

        findViewById(R.id.computerLcards).animate()
                .translationX(getResources().getDisplayMetrics().widthPixels * -1.5f)
                .setDuration((long) (1000 * animationScale));

        findViewById(R.id.computerRcards).animate()
                .translationX(getResources().getDisplayMetrics().widthPixels * 1.5f)
                .setDuration((long) (1000 * animationScale));

        findViewById(R.id.leftinfos).animate()
                .translationX(-300f)
                .setDuration((long) (500 * animationScale));

        findViewById(R.id.computerAnsageLayout).animate()
                .translationY(-200f)
                .setDuration((long) (BASE_ANIMATION_DURATION * animationScale));

        findViewById(R.id.computerLAnsageLayout).animate()
                .translationX(-200f)
                .setDuration((long) (BASE_ANIMATION_DURATION * animationScale));

        findViewById(R.id.computerRAnsageLayout).animate()
                .translationX(200f)
                .setDuration((long) (BASE_ANIMATION_DURATION * animationScale));

    }

    /**
     * Returns every unplayed card to full scale. Played cards, marked in cardPlayed, keep the
     * scale set when they were played.
     */
    public void resetCardScales() {

        // Called after each human card play, so an enlarged card left from an unfinished press
        // also shrinks back.
        if (!cardPlayed[0]) {
            cardImage.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration((long) (100 * animationScale));
        }

        if (!cardPlayed[1]) {
            cardTwo.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration((long) (100 * animationScale));
        }

        if (!cardPlayed[2]) {
            handCardThree.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration((long) (100 * animationScale));
        }

        if (!cardPlayed[3]) {
            cardFour.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration((long) (100 * animationScale));
        }

        if (!cardPlayed[4]) {
            cardFive.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration((long) (100 * animationScale));
        }
    }

    /**
     * Shows the score popup with the current points and Bummerl. TVTAUTOCLOSETIME of 2000 ms times
     * animationScale matches the delay after which the round-end methods call resetRound.
     */
    public void openPunktePopup() {
        isWaiting = true;

        Intent punkteScreen = new Intent(TwoPlayerActivity.this, PunktePopup.class);
        Bundle punkteExtras = new Bundle();
        punkteExtras.putBoolean("OVOORTVTPOPUP", false);

        punkteExtras.putInt("TVTPLAYERPUNKTE", playerPoints);
        punkteExtras.putInt("TVTPLAYERBUMMERL", playerBummerl);
        punkteExtras.putInt("TVTCOMPUTERPUNKTE", computerPoints);
        punkteExtras.putInt("TVTCOMPUTERBUMMERL", computerBummerl);
        // The value is scaled, so the popup closes in step with the game speed.
        punkteExtras.putLong("TVTAUTOCLOSETIME", (long)(animationScale * 2000));

        punkteScreen.putExtras(punkteExtras);
        startActivity(punkteScreen);
    }

    /**
     * Handles the human's "Gehen" button. Unless forceYes decides it, both opponent hands must
     * agree; agreement ends the round for the human side through showBeerAnimation, and refusal
     * raises the round value by one and lets play go on.
     */
    public void askGehen(View view) {
        if(soundEnabled) clickSound.start();
        // Blocks card touches while the answer panel is up; only the refusal path clears it again,
        // since agreement ends the round.
        computerAnswering = true;

        // Disable the button to prevent further clicks
        findViewById(R.id.gehenbutton).setEnabled(false);
        // The button is off for the rest of the round: startTurnResolution and the trick cleanup
        // re-enable it only while gehenEnabled holds.
        gehenEnabled = false;

        // With three cards down, secondPlayer is shown firstCard and thirdPlayer thirdCard. With
        // two cards, thirdPlayer is shown secondCard; with one, thirdPlayer is shown firstCard. In
        // those cases, and when the human leads, secondPlayer receives null.
        Card first = null;
        Card second = null;

        if (thirdCard != null) {
            first = firstCard;
            second = thirdCard;
        } else if (secondCard != null) {
            second = secondCard;
            first = null;
        } else if (firstCard != null) {
            second = firstCard;
            first = null;
        }

        // Two cases answer "Ja" without asking the computer hands. The first is playerStiche 2 with
        // exactly two cards on the table and the first card's id 1. The second is playerStiche 2
        // with all three cards down, where beats() gives false for (first, second) and true for
        // (second, third).
        boolean forceYes = (playerStiche == 2 && firstCard != null && secondCard != null && thirdCard == null && firstCard.id == 1) || (playerStiche == 2 && thirdCard != null && !beats(firstCard, secondCard) && beats(secondCard, thirdCard));

        // Both computer hands must agree to play on. Because of short-circuiting,
        // thirdPlayer.shouldPlay is only asked when secondPlayer's answer is true, and neither is
        // asked when forceYes holds.
        if(forceYes || (secondPlayer.shouldPlay(playerStiche, computerStiche, trumpRank, announcedSuit, first) && thirdPlayer.shouldPlay(playerStiche, computerStiche, trumpRank, announcedSuit, second))){
            ((TextView)findViewById(R.id.computerantworttext)).setText("Ja");
            findViewById(R.id.computerantwort).bringToFront();
            findViewById(R.id.computerantwort).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            findViewById(R.id.computerantwort).setTranslationY(0);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationX(0f).setDuration((long)(BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.computerantwort).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long)(BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                }
                            });
                            showBeerAnimation();
                        }
                    }, (long) (1000 * animationScale));
                }
            });
        } else {
            // A refused "Gehen" raises the round value by one, and the counter on screen
            // follows at once.
            roundPoints += 1;
            ((TextView) findViewById(R.id.punktezahl)).setText(String.valueOf(roundPoints));
            ((TextView)findViewById(R.id.computerantworttext)).setText("Nein");
            findViewById(R.id.computerantwort).bringToFront();
            findViewById(R.id.computerantwort).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            findViewById(R.id.computerantwort).setTranslationY(0);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationX(0f).setDuration((long)(BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            findViewById(R.id.computerantwort).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long)(BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                }
                            });
                            computerAnswering = false;
                        }
                    }, (long) (1000 * animationScale));
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default closing transition with a slide-out to the right.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * Bound to the hebab button, shown only when the human cuts. It hides the button, turns the
     * stack card edge-on while sliding it one card width plus 10 pixels left, swaps in the open
     * face, turns that face into view, waits 1000 ms, and then starts animateCardsIn.
     */
    public void hebAb(View view) {
        // cardsRaised is set at once, so a second tap during the animation starts nothing.
        if(!cardsRaised) {
            if(soundEnabled) {
                clickSound.start();
                candySound.start();
            }

            cardsRaised = true;
            findViewById(R.id.hebab).animate().translationY(getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.hebab).setVisibility(View.GONE);
                }
            });

            final ImageView stackCard = findViewById(R.id.stapelcard);

            final float slideX = -stackCard.getWidth() - 10;

            stackCard.animate().translationX(slideX).rotationY(90).setDuration((long)(350 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    final ImageView openCard = findViewById(R.id.stapelcardoffen);
                    openCard.setImageResource(currentCard.imageRes);

                    openCard.setTranslationX(slideX);
                    openCard.setTranslationY(0);
                    // The open face starts at -90 degrees, edge-on like the back it replaces, so
                    // the swap is not visible.
                    openCard.setRotationY(-90);
                    openCard.setVisibility(View.VISIBLE);

                    stackCard.setVisibility(View.GONE);

                    openCard.animate().translationX(0).rotationY(0).setDuration((long)(350 * animationScale)).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A card with id 1, 2 or 3 drops down toward the human,
                                    // matching dealHands, which gives block 0 to the human when
                                    // announcementIndex is 1.
                                    if (currentCard.id == 1 || currentCard.id == 2 || currentCard.id == 3) {
                                        openCard.animate().translationY(getResources().getDisplayMetrics().heightPixels).setDuration((long)(350 * animationScale)).withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                animateCardsIn();
                                            }
                                        });
                                    } else {
                                        animateCardsIn();
                                    }
                                }
                            }, (long) (1000 * animationScale));
                        }
                    });
                }
            });
        }
    }

    /**
     * Back always closes the screen with RESULT_OK, and the running round is abandoned; scores
     * saved by addRoundPoints stay.
     */
    @Override
    public void onBackPressed() {
        if (soundEnabled) clickSound.start();

        // The caller's own screen takes over the music, so the pause that follows must not send
        // the music-off broadcast.
        isWaiting = true;

        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * Builds the screen, creates the sounds, loads preferences before any delay is scaled,
     * attaches the hand and trick-count listeners, and starts the first round shortly afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twovstwo_main);

        context = this;

        // Filled before any toast can be shown, because the toasts read its height.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        soundEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(SettingsFragment.SOUND_SWITCH_KEY, true);

        clickSound = MediaPlayer.create(this, R.raw.click);
        candySound = MediaPlayer.create(this, R.raw.schlecken);
        shuffleSound = MediaPlayer.create(this, R.raw.mischen);
        grumbleSound = MediaPlayer.create(this, R.raw.grunzen);
        beerSound = MediaPlayer.create(this, R.raw.gewinner);

        // Must run before the postDelayed below, which scales its delay by animationScale.
        loadPreferences();

        cardImage = findViewById(R.id.cardone);
        // Each hand view gets its own listener, and each view is stored in the field the rest of
        // the class uses to map views to handCards.
        cardImage.setOnTouchListener(createCardTouchListener());

        cardTwo = findViewById(R.id.cardtwo);
        cardTwo.setOnTouchListener(createCardTouchListener());

        handCardThree = findViewById(R.id.cardthree);
        handCardThree.setOnTouchListener(createCardTouchListener());

        cardFour = findViewById(R.id.cardfour);
        cardFour.setOnTouchListener(createCardTouchListener());

        cardFive = findViewById(R.id.cardfive);
        cardFive.setOnTouchListener(createCardTouchListener());

        // The human side's counter opens its own last trick and the opponents' counter theirs; the
        // other side's counter only shows the hint toast.
        findViewById(R.id.playerstiche).setOnTouchListener(createStichTouchListener());
        findViewById(R.id.computerstiche).setOnTouchListener(createLastTrickTouchListener());

        // resetRound is posted rather than called, so it runs 300 ms times animationScale after
        // onCreate returns.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                resetRound();
            }
        }, (long) (300 * animationScale));
    }

    @Override
    public void onPause(){
        super.onPause();

        // Request a garbage collection while paused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            Runtime.getRuntime().gc();
        else
            System.gc();

        // Sounds stay silent while the screen is paused; onResume reads the setting again.
        soundEnabled = false;

        // A pause caused by this screen's own popup keeps the music playing and uses up the
        // isWaiting flag; any other pause switches the music off.
        if(!isWaiting) sendBroadcast(new Intent(TURN_MUSIC_OFF_ACTION));
        else isWaiting = false;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Music is asked to resume on every resume, including the return from a popup that never
        // switched it off.
        sendBroadcast(new Intent(TURN_MUSIC_ON_ACTION));
        soundEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(SettingsFragment.SOUND_SWITCH_KEY, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The players made in onCreate go with the screen.
        clickSound.release();
        candySound.release();
        shuffleSound.release();
        grumbleSound.release();
        beerSound.release();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Request a garbage collection when memory is trimmed.
        System.gc();
    }

    /*
     * Answers the question of the computer with "no".
     */
    public void playerNo(View view) {
        if(soundEnabled) clickSound.start();

        // Stage 1, "Schlagwechsel?" declined: the panel slides out, and then secondPlayer names
        // the rank and the human picks the suit, the same path animateCardsIn takes without a
        // strong suit.
        if (answerStage == 1) {
            findViewById(R.id.computerfrage).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long)(BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.computerfrage).setVisibility(View.GONE);

                    // In stage 1, "no" sets trumpRank from secondPlayer's most common rank, shows
                    // it, and brings in the suit buttons.
                    trumpRank = secondPlayer.mostCommonRank();

                    ((TextView)findViewById(R.id.ansagecomputerschlag)).setText(trumpRank == Card.Rank.KOENIG ? "K\u00f6nig" : trumpRank.name());

                    findViewById(R.id.farbenbuttons).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                    findViewById(R.id.farbenbuttons).setVisibility(View.VISIBLE);

                    findViewById(R.id.farbenbuttons).animate().translationX(0).setDuration((long)(BASE_ANIMATION_DURATION * animationScale));
                }
            });

            // answerStage is cleared at once in every stage, so a second tap during the slide
            // finds no stage to act on.
            answerStage = 0;
        } else if (answerStage == 2) {
            // Stage 2, an opponent's "Gehen?" refused: the round is worth one more point, and
            // computerPlay runs again once the panel is gone; since canAskGehen is now false, it
            // plays a card.
            roundPoints += 1;
            ((TextView) findViewById(R.id.punktezahl)).setText(String.valueOf(roundPoints));

            findViewById(R.id.computerfrage).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long)(BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    computerPlay(false);
                }
            });

            answerStage = 0;
        } else if (answerStage == 3) {
            roundPoints += 1;
            ((TextView) findViewById(R.id.punktezahl)).setText(String.valueOf(roundPoints));

            // answerStage is 0 during this slide-out, so a second tap matches no stage. Every
            // currentPlayer case below sets the next stage itself.
            findViewById(R.id.computerfrage).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The lead rules here match startTurnResolution's: seat 0 may get the damage
                    // panel, seats 1 and 3 call computerPlay with canLead's answer only when
                    // containsCard passes, and seat 2 may lead to the "Schadet er?" question.
                    if (currentPlayer == 0) {
                        offerHandReveal();

                        answerStage = 0;
                    } else if (currentPlayer == 1) {
                        if (secondPlayer.containsCard(trumpRank, announcedSuit)) {
                            computerPlay(thirdPlayer.canLead(announcedSuit));
                        } else {
                            computerPlay(false);
                        }

                        answerStage = 0;
                    } else if (currentPlayer == 2) {
                        if (firstPlayer.containsCard(trumpRank, announcedSuit)) {
                            answerStage = 4;

                            ((TextView) findViewById(R.id.computerfragetext)).setText("Schadet er?");

                            findViewById(R.id.computerfrage).bringToFront();
                            findViewById(R.id.computerfrage).setTranslationX(0);
                            findViewById(R.id.computerfrage).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
                            findViewById(R.id.computerfrage).setVisibility(View.VISIBLE);
                            findViewById(R.id.computerfrage).animate().translationY(0).setDuration((long)(BASE_ANIMATION_DURATION * animationScale));
                        } else {
                            computerPlay(false);

                            answerStage = 0;
                        }
                    } else if (currentPlayer == 3) {
                        if (thirdPlayer.containsCard(trumpRank, announcedSuit)) {
                            computerPlay(secondPlayer.canLead(announcedSuit));
                        } else {
                            computerPlay(false);
                        }

                        answerStage = 0;
                    }
                }
            });

            answerStage = 0;
        } else if (answerStage == 4) {
            // Stage 4, "Schadet er?" answered no: the seat-2 hand leads with computerPlay(false).
            findViewById(R.id.computerfrage).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    computerPlay(false);
                }
            });

            answerStage = 0;
        }
    }

    /*
     * Answers the question of the computer asking us.
     */
    public void playerYes(View view) {
        if(soundEnabled) clickSound.start();
        // Stage 1, "Schlagwechsel?" accepted: the rank buttons appear for the human and the
        // schlagwechsel button is hidden; the rank choice then continues through showComputerSuit.
        if (answerStage == 1) {
            findViewById(R.id.computerfrage).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long)(BASE_ANIMATION_DURATION * animationScale));
            findViewById(R.id.schlagwechsel).setVisibility(View.INVISIBLE);

            findViewById(R.id.schlagbuttons).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            findViewById(R.id.schlagbuttons).setVisibility(View.VISIBLE);

            findViewById(R.id.schlagbuttons).animate().translationX(0).setDuration((long)(BASE_ANIMATION_DURATION * animationScale));
        } else if (answerStage == 2) {
            findViewById(R.id.computerfrage).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long)(BASE_ANIMATION_DURATION * animationScale));
            // Unlike "no" at this stage, "yes" does not raise the round value.
            showWaterAnimation();
        } else if (answerStage == 3) {
            // Stage 3: the human side, at its limit, gives up, and showWaterAnimation hands the
            // round to the opponents.
            findViewById(R.id.computerfrage).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(BASE_ANIMATION_DURATION * animationScale));
            showWaterAnimation();
        } else if (answerStage == 4) {
            // Stage 4 answered yes: the seat-2 hand leads with computerPlay(true).
            findViewById(R.id.computerfrage).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    computerPlay(true);
                }
            });
        }

        // Cleared for every stage after the branch runs, so the next question must set its own
        // stage.
        answerStage = 0;
    }


    /**
     * Bound to a button: shows "Ja" or "Nein" from above for 1000 ms, depending only on whether
     * firstPlayer can lead the announced suit. No round state changes.
     */
    public void schadetEr(View v) {
        if (soundEnabled) {
            clickSound.start();
        }

        if (firstPlayer.canLead(announcedSuit)) {
            ((TextView) findViewById(R.id.computerantworttext)).setText("Ja");
            findViewById(R.id.computerantwort).bringToFront();
            findViewById(R.id.computerantwort).setTranslationX(0);
            findViewById(R.id.computerantwort).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationY(0).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.computerantwort).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                }
                            });
                        }
                    }, (long) (1000 * animationScale));
                }
            });
        } else {
            ((TextView) findViewById(R.id.computerantworttext)).setText("Nein");
            findViewById(R.id.computerantwort).bringToFront();
            findViewById(R.id.computerantwort).setTranslationX(0);
            findViewById(R.id.computerantwort).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationY(0).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.computerantwort).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                }
                            });
                        }
                    }, (long) (1000 * animationScale));
                }
            });
        }
    }

    /**
     * The human offers to exchange the rank with thirdPlayer. On "Ja", the rank buttons slide away
     * and thirdPlayer's most common rank is set, after which the human picks the suit. On "Nein",
     * only the answer is shown, and the rank buttons stay for the human's own choice.
     */
    public void schlagwechsel(View v) {

        if (soundEnabled) {
            clickSound.start();
        }

        // Hidden at once, so the exchange can be offered only once per round.
        findViewById(R.id.schlagwechsel).setVisibility(View.INVISIBLE);

        if (thirdPlayer.hasStrongSuit(true)) {
            // bidActive is set before the answer animation starts, so a rank tapped during it is
            // ignored by the setSchlag guard.
            bidActive = true;
            ((TextView) findViewById(R.id.computerantworttext)).setText("Ja");
            findViewById(R.id.computerantwort).bringToFront();
            findViewById(R.id.computerantwort).setTranslationY(0);
            findViewById(R.id.computerantwort).setTranslationX(getResources().getDisplayMetrics().widthPixels);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationX(0).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                                    // The rank is taken from thirdPlayer's hand,
                                    // and it is set only after the rank buttons
                                    // have slid away. Because bidActive is already true, no
                                    // setSchlag handler can overwrite it in the meantime.
                                    trumpRank = thirdPlayer.mostCommonRank();
                                    ((TextView) findViewById(R.id.ansagecomputerschlag)).setText(trumpRank == Card.Rank.KOENIG ? "K\u00f6nig" : trumpRank.name());
                                    findViewById(R.id.farbenbuttons).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                                    findViewById(R.id.farbenbuttons).setVisibility(View.VISIBLE);
                                    findViewById(R.id.farbenbuttons).animate().translationX(0).setDuration((long) (BASE_ANIMATION_DURATION * animationScale));
                                }
                            });
                            findViewById(R.id.computerantwort).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                }
                            });
                        }
                    }, (long) (800 * animationScale));
                }
            });
        } else {
            ((TextView) findViewById(R.id.computerantworttext)).setText("Nein");
            findViewById(R.id.computerantwort).bringToFront();
            findViewById(R.id.computerantwort).setTranslationY(0);
            findViewById(R.id.computerantwort).setTranslationX(getResources().getDisplayMetrics().widthPixels);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationX(0).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.computerantwort).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                }
                            });
                        }
                    }, (long) (800 * animationScale));
                }
            });
        }
    }

    /**
     * Each setFarbe handler fixes announcedSuit only while it is UNDEFINED, so a second tap during
     * the slide does nothing. The buttons then slide out and showAnnouncement starts.
     */
    public void setFarbeEichel(View v) {
        if (announcedSuit == Card.Suit.UNDEFINED) {
            if (soundEnabled) {
                clickSound.start();
            }
            announcedSuit = Card.Suit.EICHEL;
            findViewById(R.id.farbenbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.farbenbuttons).setVisibility(View.GONE);
                    showAnnouncement();
                }
            });
        }
    }

    /**
     * Same as setFarbeEichel, for GRAS.
     */
    public void setFarbeGras(View v) {
        if (announcedSuit == Card.Suit.UNDEFINED) {
            if (soundEnabled) {
                clickSound.start();
            }
            announcedSuit = Card.Suit.GRAS;
            findViewById(R.id.farbenbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.farbenbuttons).setVisibility(View.GONE);
                    showAnnouncement();
                }
            });
        }
    }

    /**
     * Same as setFarbeEichel, for HERZ.
     */
    public void setFarbeHerz(View v) {
        if (announcedSuit == Card.Suit.UNDEFINED) {
            if (soundEnabled) {
                clickSound.start();
            }
            announcedSuit = Card.Suit.HERZ;
            findViewById(R.id.farbenbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.farbenbuttons).setVisibility(View.GONE);
                    showAnnouncement();
                }
            });
        }
    }

    /**
     * Same as setFarbeEichel, for SCHELLEN.
     */
    public void setFarbeSchellen(View v) {
        if (announcedSuit == Card.Suit.UNDEFINED) {
            if (soundEnabled) {
                clickSound.start();
            }
            announcedSuit = Card.Suit.SCHELLEN;
            findViewById(R.id.farbenbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.farbenbuttons).setVisibility(View.GONE);
                    showAnnouncement();
                }
            });
        }
    }

    /**
     * Each setSchlag handler fixes trumpRank only while it is UNDEFINED and no exchange has been
     * accepted. The buttons then slide out and showComputerSuit lets thirdPlayer name the suit.
     */
    public void setSchlagAchter(View v) {
        if (trumpRank == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpRank = Card.Rank.ACHTER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    /**
     * Same as setSchlagAchter, for ASS.
     */
    public void setSchlagAss(View v) {
        if (trumpRank == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpRank = Card.Rank.ASS;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    /**
     * Same as setSchlagAchter, for KOENIG.
     */
    public void setSchlagKoenig(View v) {
        if (trumpRank == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpRank = Card.Rank.KOENIG;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    /**
     * Same as setSchlagAchter, for NEUNER.
     */
    public void setSchlagNeuner(View v) {
        if (trumpRank == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpRank = Card.Rank.NEUNER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    /**
     * Same as setSchlagAchter, for OBER.
     */
    public void setSchlagOber(View v) {
        if (trumpRank == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpRank = Card.Rank.OBER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    /**
     * Same as setSchlagAchter, for SIEBENER.
     */
    public void setSchlagSiebener(View v) {
        if (trumpRank == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpRank = Card.Rank.SIEBENER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    /**
     * Same as setSchlagAchter, for UNTER.
     */
    public void setSchlagUnter(View v) {
        if (trumpRank == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpRank = Card.Rank.UNTER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    /**
     * Same as setSchlagAchter, for ZEHNER.
     */
    public void setSchlagZehner(View v) {
        if (trumpRank == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpRank = Card.Rank.ZEHNER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    /**
     * Opens the score popup on demand, with the same extras as openPunktePopup, and marks the
     * pause as this screen's own so the music keeps playing.
     */
    public void showPunkte(View v) {
        if (soundEnabled) {
            clickSound.start();
        }
        isWaiting = true;
        Intent punkteScreen = new Intent(this, PunktePopup.class);
        Bundle punkteExtras = new Bundle();
        punkteExtras.putBoolean("OVOORTVTPOPUP", false);
        punkteExtras.putInt("TVTPLAYERPUNKTE", playerPoints);
        punkteExtras.putInt("TVTPLAYERBUMMERL", playerBummerl);
        punkteExtras.putInt("TVTCOMPUTERPUNKTE", computerPoints);
        punkteExtras.putInt("TVTCOMPUTERBUMMERL", computerBummerl);
        // Sends an auto-close time of 0, where openPunktePopup sends 2000 ms times animationScale.
        punkteExtras.putLong("TVTAUTOCLOSETIME", 0);
        punkteScreen.putExtras(punkteExtras);
        startActivity(punkteScreen);
    }
}
