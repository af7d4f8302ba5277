package alvodor.googlemail.com.watten;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import alvodor.googlemail.com.watten.game.Hand;
import alvodor.googlemail.com.watten.model.Card;
import alvodor.googlemail.com.watten.popups.StichPopup;

/**
 * Game screen with the human's five card views and three computer hands (firstPlayer,
 * secondPlayer, thirdPlayer). It handles touches that play a card, the trick popups and the exit
 * animation.
 */
public class TwoPlayerActivity extends AppCompatActivity implements ComponentCallbacks2 {

    Hand firstPlayer;
    Hand secondPlayer;
    Hand thirdPlayer;

    Card firstCard;
    Card secondCard;
    Card thirdCard;

    Card.Rank announcedRank = Card.Rank.UNDEFINED;
    Card.Suit announcedSuit = Card.Suit.UNDEFINED;

    private ImageView playerCardView;
    int computerTricks;
    int playerTricks;
    int currentPlayer;
    private int answerStage;
    /**
     * Index i matches the i-th card view (cardImage, cardTwo, handCardThree, cardFour, cardFive).
     * True marks a played card, which resetCardScales leaves at its shrunk scale.
     */
    private boolean[] cardRaised = new boolean[5];
    private boolean isMyTurn;
    private int currentPlayerIndex;
    private boolean isWaiting;
    private boolean cardsRaised;
    /**
     * Views already played. A view in this list ignores further touches.
     */
    private ArrayList<View> playedViews = new ArrayList<>();

    private boolean soundEnabled = true;
    private boolean autoPlay;
    private boolean actionPending;
    private boolean computerAnswering;
    private boolean cardsDealt;

    /**
     * The views map to this list in reverse order: cardImage shows index 4 and cardFive shows
     * index 0.
     */
    private ArrayList<Card> handCards;
    private ImageView cardImage;
    private ImageView cardTwo;
    private ImageView handCardThree;
    private ImageView cardFour;
    private ImageView cardFive;
    private Context context;
    private long lastToastTime;
    private MediaPlayer candySound;

    /**
     * Multiplier for every animation duration, so a 100 ms step takes 50 ms at 0.5.
     */
    double animationScale = 1.0;
    DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Touch handler for the human's cards. A press enlarges the card, and a release over it plays
     * the card to the middle of the table.
     */
    private View.OnTouchListener createCardTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {

                // Each guard consumes the touch without reacting, so no card can be lifted or
                // played in these states.
                if (answerStage != 0) return true;
                if (actionPending) return true;
                if (computerAnswering) return true;
                if (!cardsDealt) return true;
                if (currentPlayer != 0) return true;
                if (!cardsRaised) return true;
                if (playedViews.contains(view)) return true;

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // The card stays at 1.2 until the release either shrinks it back or plays
                        // it.
                        view.animate()
                                .scaleY(1.2f)
                                .scaleX(1.2f)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setDuration((long) (100 * animationScale));

                        break;

                    case MotionEvent.ACTION_UP:

                        // Released outside the card: shrink it back and do not play it
                        if (motionEvent.getRawY() < view.getY() || motionEvent.getRawX() < view.getX() || motionEvent.getRawX() > view.getX() + view.getWidth()) {

                            // Only the top, left and right edges are tested, so a release below
                            // the card still plays it.
                            view.animate()
                                    .scaleY(1.0f)
                                    .scaleX(1.0f)
                                    .setInterpolator(new AccelerateDecelerateInterpolator())
                                    .setDuration((long) (100 * animationScale));

                            break;
                        }

                        // Before any trick is won, restrict which card may be played against the announced card
                        if (computerTricks == 0 && playerTricks == 0 && firstCard != null) {

                            // Applies only when the led card is exactly the announced card and
                            // beats both secondCard and thirdCard.
                            if (firstCard.rank == announcedRank && firstCard.suit == announcedSuit) {

                                if (beats(firstCard, secondCard) && beats(firstCard, thirdCard)) {

                                    // Reads all five hand slots, so handCards must still hold five
                                    // cards here. If any card is high, a non-high card is refused
                                    // with a hint. With no high card, any card may be played.
                                    if (isHighCard(handCards.get(0)) || isHighCard(handCards.get(1)) || isHighCard(handCards.get(2)) || isHighCard(handCards.get(3)) || isHighCard(handCards.get(4))) {

                                        // Each view is checked against its reversed hand index,
                                        // the same pairing used in the end action below.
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

                        // candySound must already be created whenever sound is enabled.
                        if (soundEnabled) candySound.start();

                        findViewById(R.id.gehenbutton).setEnabled(false);

                        if (autoPlay) hideSchadeterLayer();

                        // The view is recorded and the turn passed before the 280 ms flight
                        // starts. A second tap during the flight is then rejected by the guards
                        // above.
                        playedViews.add(view);

                        currentPlayer = 1;

                        final ImageView imageView = (ImageView) view;
                        playerCardView = imageView;

                        final View view2 = findViewById(R.id.middlepoint);
                        // The hand container, then the card, go to the front so the flying card is
                        // drawn over the other views.
                        findViewById(R.id.mycards).bringToFront();
                        view.bringToFront();

                        // Centres the card on middlepoint's x. For example, x=100, width=200 and
                        // middle x=540 add 440-100 = 340, so the card spans 440..640. The y shift
                        // puts the top edge a tenth of the card height above middlepoint.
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

                                        // cardRaised is set before resetCardScales so this card
                                        // keeps its 0.8 scale while the others return to 1.0.
                                        // Player 0 is the human.
                                        if (imageView == cardImage) {
                                            cardRaised[0] = true;
                                            resetCardScales();
                                            playCard(0, handCards.get(4));
                                        } else if (imageView == cardTwo) {
                                            cardRaised[1] = true;
                                            resetCardScales();
                                            playCard(0, handCards.get(3));
                                        } else if (imageView == handCardThree) {
                                            cardRaised[2] = true;
                                            resetCardScales();
                                            playCard(0, handCards.get(2));
                                        } else if (imageView == cardFour) {
                                            cardRaised[3] = true;
                                            resetCardScales();
                                            playCard(0, handCards.get(1));
                                        } else if (imageView == cardFive) {
                                            cardRaised[4] = true;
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

        if (player == 1) {

            // Size maps to view as 5→five, 4→one, 3→four, 2→two. One card, an empty hand or more
            // than five cards all fall to three.
            if (secondPlayer.cards.size() == 5) return (ImageView) findViewById(R.id.computerLcardfive);
            else if (secondPlayer.cards.size() == 4) return (ImageView) findViewById(R.id.computerLcardone);
            else if (secondPlayer.cards.size() == 3) return (ImageView) findViewById(R.id.computerLcardfour);
            else if (secondPlayer.cards.size() == 2) return (ImageView) findViewById(R.id.computerLcardtwo);
            else return (ImageView) findViewById(R.id.computerLcardthree);

        } else if (player == 2) {

            if (firstPlayer.cards.size() == 5) return (ImageView) findViewById(R.id.computercardfive);
            else if (firstPlayer.cards.size() == 4) return (ImageView) findViewById(R.id.computercardone);
            else if (firstPlayer.cards.size() == 3) return (ImageView) findViewById(R.id.computercardfour);
            else if (firstPlayer.cards.size() == 2) return (ImageView) findViewById(R.id.computercardtwo);
            else return (ImageView) findViewById(R.id.computercardthree);

        } else if (player == 3) {

            if (thirdPlayer.cards.size() == 5) return (ImageView) findViewById(R.id.computerRcardfive);
            else if (thirdPlayer.cards.size() == 4) return (ImageView) findViewById(R.id.computerRcardone);
            else if (thirdPlayer.cards.size() == 3) return (ImageView) findViewById(R.id.computerRcardfour);
            else if (thirdPlayer.cards.size() == 2) return (ImageView) findViewById(R.id.computerRcardtwo);
            else return (ImageView) findViewById(R.id.computerRcardthree);
        }

        return null;
    }

    private Card playedCardOne;
    private Card playedCardTwo;
    private Card playedCardThree;
    private Card playedCardFour;

    /**
     * Mirror of createStichTouchListener with the isMyTurn test inverted. When it is not the
     * human's turn, this opens the trick popup. On the human's turn it shows the throttled hint
     * instead.
     */
    private View.OnTouchListener createLastTrickTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    if (!isMyTurn) {

                        // All four played cards must be set, and neither side may have reached
                        // three tricks.
                        if (playedCardOne != null && playedCardTwo != null && playedCardThree != null && playedCardFour != null) {

                            if (computerTricks < 3 && playerTricks < 3) {

                                // Set before the popup starts so the screen knows a popup is
                                // pending.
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

                        // Shows the toast at most once per 1500 ms. Taps inside that window show
                        // nothing.
                        if (System.currentTimeMillis() - lastToastTime > 1500) {

                            lastToastTime = System.currentTimeMillis();

                            Toast toast = Toast.makeText(context, "Nur letzter Stich sichtbar", Toast.LENGTH_SHORT);
                            // Lifted from the bottom by a quarter of the screen height, for
                            // example 480 px on a 1920 px screen.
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
     * Opens the trick popup only on the human's turn. The conditions and extras are the same as in
     * createLastTrickTouchListener.
     */
    private View.OnTouchListener createStichTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    if (isMyTurn) {

                        if (playedCardOne != null && playedCardTwo != null && playedCardThree != null && playedCardFour != null) {

                            if (computerTricks < 3 && playerTricks < 3) {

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
     * Slides every hand and info layout off screen in its own direction, for example when a round
     * ends.
     */
    private void animateCardsAway() {

        // Slides the layout half a screen width to the right, then sets it GONE at the end so it
        // no longer takes space or touches.
        findViewById(R.id.gehenundpunktebuttonlayout).animate()
                .translationX(getResources().getDisplayMetrics().widthPixels / 2)
                .setDuration((long) (300 * animationScale))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {

                        findViewById(R.id.gehenundpunktebuttonlayout).setVisibility(View.GONE);
                    }
                });

        // 1.5 screen sizes move each hand fully off screen whatever its current offset.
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

        // These layouts move by fixed pixel amounts that are not scaled by display density.
        findViewById(R.id.leftinfos).animate()
                .translationX(-300f)
                .setDuration((long) (500 * animationScale));

        findViewById(R.id.computerAnsageLayout).animate()
                .translationY(-200f)
                .setDuration((long) (300 * animationScale));

        findViewById(R.id.computerLAnsageLayout).animate()
                .translationX(-200f)
                .setDuration((long) (300 * animationScale));

        findViewById(R.id.computerRAnsageLayout).animate()
                .translationX(200f)
                .setDuration((long) (300 * animationScale));

    }

    /**
     * Returns every unplayed card to full scale. Played cards, marked in cardRaised, keep the
     * scale set when they were played.
     */
    public void resetCardScales() {

        if (!cardRaised[0]) {
            cardImage.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration((long) (100 * animationScale));
        }

        if (!cardRaised[1]) {
            cardTwo.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration((long) (100 * animationScale));
        }

        if (!cardRaised[2]) {
            handCardThree.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration((long) (100 * animationScale));
        }

        if (!cardRaised[3]) {
            cardFour.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration((long) (100 * animationScale));
        }

        if (!cardRaised[4]) {
            cardFive.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration((long) (100 * animationScale));
        }
    }
}
