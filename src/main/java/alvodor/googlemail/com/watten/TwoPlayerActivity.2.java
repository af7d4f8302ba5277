package alvodor.googlemail.com.watten;

import android.content.ComponentCallbacks2;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import alvodor.googlemail.com.watten.model.Card;
import alvodor.googlemail.com.watten.game.Hand;
import alvodor.googlemail.com.watten.helper.CardFactory;

/**
 * Activity that keeps the state of one round in fields. resetRound puts each of them back to its
 * starting value and resets every card view, so no round carries anything over into the next.
 */
public class TwoPlayerActivity extends AppCompatActivity implements ComponentCallbacks2 {
    Hand firstPlayer;
    Hand secondPlayer;
    Hand thirdPlayer;

    boolean gehenEnabled;
    int currentPlayer;
    int computerTricks;
    int partnerRank;
    int playerScore;

    Card firstCard;
    Card secondCard;
    Card thirdCard;

    /**
     * Multiplies every animation duration and delay in resetRound. At 1 the deck slides in over
     * 500 ms and the lift starts after 800 ms. At 0.5 these become 250 ms and 400 ms.
     */
    double animationScale = 1;
    Card.Rank announcedRank = Card.Rank.UNDEFINED;
    Card.Suit announcedSuit = Card.Suit.UNDEFINED;
    private ImageView cardImage;
    private ImageView cardTwo;
    private ImageView handCardThree;
    private ImageView cardFour;
    private ImageView cardFive;
    ImageView computerCardView1;
    ImageView bottomLeftImage;
    ImageView bottomRightImage;
    private Card currentCard;
    private ArrayList<View> playedViews = new ArrayList<>();
    private boolean soundEnabled = true;
    private MediaPlayer shuffleSound;
    private MediaPlayer candySound;

    private boolean cardsDealt;
    private boolean autoPlay;
    /**
     * One flag per hand card view, covering the five views cardImage through cardFive.
     */
    private boolean[] cardRaised = new boolean[5];
    private boolean cardsRaised;
    private boolean bidActive;
    private boolean canAskGehen;
    private boolean computerAnswering;
    private boolean actionPending;
    private int answerStage;
    private ArrayList<Card> deck = new ArrayList<>();
    private ImageView playerCardView;
    private int currentPlayerIndex;
    private int announcementIndex;
    private Card playedCardOne;
    private Card playedCardTwo;
    private Card playedCardThree;
    private Card playedCardFour;

    /**
     * Starts a new round: advances the dealer, clears round state, resets all views and deals. It
     * touches views and posts to the main looper, so it must run on the main thread. The five hand
     * card views must already be set, and so must shuffleSound and candySound whenever
     * soundEnabled is true.
     */
    private void resetRound() {
        // Both calls only request a collection, and the VM may defer or ignore it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Runtime.getRuntime().gc();
        } else {
            System.gc();
        }

        // advance the dealer; the player after the dealer starts
        currentPlayer = ((announcementIndex = ++announcementIndex % 4) + 1) % 4;

        // Every round starts from 2 points, and the label is updated right away so it never shows
        // the previous round's score.
        playerScore = 2;
        TextView t = ((TextView) findViewById(R.id.punktezahl));
        t.setText(String.valueOf(playerScore));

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

        // A new array is used instead of clearing the old one, so no card starts the round raised.
        cardRaised = new boolean[5];
        computerTricks = 0;
        partnerRank = 0;
        bidActive = false;
        gehenEnabled = true;
        computerAnswering = false;
        actionPending = true;
        announcedRank = Card.Rank.UNDEFINED;
        announcedSuit = Card.Suit.UNDEFINED;

        // New hands, so no card from the previous deal remains.
        firstPlayer = new Hand();
        secondPlayer = new Hand();
        thirdPlayer = new Hand();
        playedViews.clear();
        canAskGehen = true;

        // The deck.get(0) calls below need at least one element. An empty list would throw
        // IndexOutOfBoundsException there.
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
        // Later animations move these layouts, so translation is reset before they are hidden.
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

        // Hand cards are fanned at -12, -6, 0, 6 and 12 degrees. bringToFront is called left to
        // right, so the last card drawn sits on top.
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

        // The opposite hand fans from -25 to 25 degrees and is restacked left to right, like the
        // player's hand.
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

        // The left hand fans from 65 to 115 degrees, so its cards point sideways.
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

        // The right hand mirrors the left one, from -65 to -115 degrees.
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
        // Both branches deal. The only difference is that a top card with id 1, 2 or 3 stays in
        // the deck, while any other top card is removed first. currentCard keeps pointing at that
        // top card in either case.
        if(deck.get(0).id == 1 || deck.get(0).id == 2 || deck.get(0).id == 3) {
            dealHands();
        } else {
            deck.remove(0);
            dealHands();
        }

        findViewById(R.id.ansageschlagfarbe).setVisibility(View.GONE);
        findViewById(R.id.punktelayout).setVisibility(View.GONE);
        findViewById(R.id.leftinfos).setTranslationX(0);

        // The face-up stack card is reset and hidden, and the face-down card is reset and shown.
        // The animation below always starts from the face-down card.
        findViewById(R.id.stapelcardoffen).setRotationY(0);
        findViewById(R.id.stapelcardoffen).setTranslationX(0);
        findViewById(R.id.stapelcardoffen).setTranslationY(0);
        findViewById(R.id.stapelcardoffen).setVisibility(View.GONE);

        findViewById(R.id.stapelcard).setTranslationX(0);
        findViewById(R.id.stapelcard).setTranslationY(0);
        findViewById(R.id.stapelcard).setRotationX(0);
        findViewById(R.id.stapelcard).setRotationY(0);
        findViewById(R.id.stapelcard).setVisibility(View.VISIBLE);

        // The stack is placed one full screen width to the left, off screen, so that the animation
        // can slide it into place.
        findViewById(R.id.stapelkomplett).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        findViewById(R.id.stapelkomplett).setVisibility(View.VISIBLE);

        if(soundEnabled) shuffleSound.start();

        findViewById(R.id.stapelkomplett).animate().translationX(0).setDuration((long) (500 * animationScale));

        // announcementIndex is already in 0..3 here, so the modulo changes nothing. Only index 1
        // shows hebab. The other three indices run the delayed lift animation instead.
        if(announcementIndex % 4 == 1) {
            // hebab starts half a screen height below its place and slides up over 300 ms times
            // animationScale.
            findViewById(R.id.hebab).setTranslationY((getResources().getDisplayMetrics().heightPixels / 2));
            findViewById(R.id.hebab).setVisibility(View.VISIBLE);
            findViewById(R.id.hebab).animate().translationY(0).setDuration(((long) (animationScale * 300)));
        } else {
            // The runnable reads announcementIndex and currentCard when it fires, not when it is
            // posted.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ImageView cardView = findViewById(R.id.stapelcard);
                    // Integer arithmetic, evaluated left to right. For a 200 px card, 200 * -21 =
                    // -4200, and -4200 / 20 = -210. The card lifts 210 px, a little more than its
                    // own height.
                    int liftY = cardView.getHeight() * -21 / 20;
                    int tiltX = -75;
                    int tiltY = 0;
                    int liftX;

                    // Index 2 tilts the card to the left by one card width. Index 0 tilts it to
                    // the right. Both use a lower lift: for a 200 px card, 200 * -4 / 5 = -160.
                    if(announcementIndex == 2) {
                        tiltY = 80;
                        liftX = -cardView.getWidth();
                        liftY = cardView.getHeight() * -4 / 5;
                    } else if(announcementIndex == 0) {
                        tiltY = -80;
                        liftX = cardView.getWidth();
                        liftY = cardView.getHeight() * -4 / 5;
                    } else {
                        // Only index 3 reaches this branch. The card lifts straight up with a
                        // steeper tilt of -85.
                        tiltX = -85;
                        liftX = 0;
                    }

                    if(soundEnabled) candySound.start();

                    // The card holds its lifted pose for 600 ms times animationScale before the
                    // follow-up move starts.
                    cardView.animate().translationX(liftX).translationY(liftY).rotationX(tiltX).rotationY(tiltY).setDuration((long) (350 * animationScale))
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // currentCard is still the card that was on top before
                                            // dealing, even if it was removed from the deck. A
                                            // card with id 1, 2 or 3 flies off. Any other card
                                            // returns to the stack.
                                            if(currentCard.id == 1 || currentCard.id == 2 || currentCard.id == 3) {
                                                // The direction matches the tilt set above: index 2
                                                // flies off to the left. Index 1 never gets here, so
                                                // these three branches cover every value that can.
                                                if(announcementIndex % 4 == 2) {
                                                    cardView.animate().translationX(-getResources().getDisplayMetrics().widthPixels).translationY(-getResources().getDisplayMetrics().heightPixels / 3).setDuration((long) (350 * animationScale)).withEndAction(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Every path through this animation sets cardsRaised
                                                            // before calling animateCardsIn.
                                                            cardsRaised = true;
                                                            animateCardsIn();
                                                        }
                                                    });
                                                } else if(announcementIndex % 4 == 3) {
                                                    // Index 3 moves straight up by a full screen height
                                                    // and untilts on the way.
                                                    cardView.animate().translationY(-getResources().getDisplayMetrics().heightPixels).rotationX(0).setDuration((long) (350 * animationScale)).withEndAction(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            cardsRaised = true;
                                                            animateCardsIn();
                                                        }
                                                    });
                                                } else if(announcementIndex % 4 == 0) {
                                                    // Index 0 flies off to the right, mirroring index 2.
                                                    cardView.animate().translationX(getResources().getDisplayMetrics().widthPixels).translationY(-getResources().getDisplayMetrics().heightPixels / 3).setDuration((long)  (350 * animationScale)).withEndAction(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            cardsRaised = true;
                                                            animateCardsIn();
                                                        }
                                                    });
                                                }
                                            } else {
                                                // Translation and both rotations go back to 0, so
                                                // the card ends exactly where it began.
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

}
