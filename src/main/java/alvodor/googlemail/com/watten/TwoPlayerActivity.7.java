package alvodor.googlemail.com.watten;

import android.content.ComponentCallbacks2;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

import alvodor.googlemail.com.watten.game.Hand;
import alvodor.googlemail.com.watten.helper.CardComparator;
import alvodor.googlemail.com.watten.model.Card;

/**
 * Activity that runs a game between the human's five cards and three computer Hands. It tracks the
 * round value, both sides' game points and their bummerl tallies.
 */
public class TwoPlayerActivity extends AppCompatActivity implements ComponentCallbacks2 {
    /**
     * Length of one slide in milliseconds, before animationScale is applied.
     */
    private static final double BASE_ANIMATION_DURATION = 300;
    Hand firstPlayer;
    Hand secondPlayer;
    Hand thirdPlayer;
    private ArrayList<Card> handCards;
    private ImageView cardFour;
    private ImageView cardFive;
    private boolean started;
    private boolean cardsDealt;
    boolean gehenEnabled;
    private boolean computerAnswering;
    private Card selectedCard;
    /**
     * Seat index 0 to 3, set to the trick winner by evaluateTrickOrder. Seat 0 is the human and
     * partners seat 2 (firstPlayer). Seats 1 and 3 (secondPlayer, thirdPlayer) are the opponents.
     */
    int currentPlayer;
    private int partnerIndex;
    /**
     * Value of the current round. addRoundPoints adds it to the winning side, and it rises by one
     * when the opponents decide to stay.
     */
    int playerScore;
    private int playerPoints;
    private int opponentPoints;
    private int playerBummerl;
    private int opponentBummerl;
    /**
     * Records which question the computerfrage popup is showing: 3 goes with "Gehen?" and 4 with
     * "Schadet er?".
     */
    private int pendingAnswer;
    private boolean extendedRules;
    private ImageView cardImage;
    private ImageView cardTwo;
    private ImageView handCardThree;

    /**
     * Scales every slide and pause. At 0.5 a slide takes 150 ms and the answer banner holds for
     * 750 ms.
     */
    double animationScale = 1.0;

    Card.Rank trumpSuit = Card.Rank.UNDEFINED;
    Card.Suit announcedSuit = Card.Suit.UNDEFINED;

    private ArrayList<Card> deck = new ArrayList<Card>();
    private boolean askEnabled = true;

    /**
     * Runs once the hands are out. It shows the gehen and punkte buttons, settles the "gespannt"
     * questions, then lets the seat in currentPlayer lead. The threshold is 11 points, or 13 with
     * extendedRules.
     */
    private void startTurnResolution() {
        started = false;

        // hide the "gehen" button once the player has reached the threshold (13, or 11 with standard rules)
        if (extendedRules ? playerPoints >= 13 : playerPoints >= 11) {
            findViewById(R.id.gehenbuttonlayout).setVisibility(View.GONE);
        }

        // When asking is off, the gehen button is hidden whatever the score.
        if (!askEnabled) {
            findViewById(R.id.gehenbuttonlayout).setVisibility(View.GONE);
        }


        // show gehen and punkte buttons
        findViewById(R.id.gehenundpunktebuttonlayout).setTranslationX(getResources().getDisplayMetrics().widthPixels / 2);
        findViewById(R.id.gehenundpunktebuttonlayout).setVisibility(View.VISIBLE);
        findViewById(R.id.gehenundpunktebuttonlayout).animate().translationX(0).setDuration((long) (BASE_ANIMATION_DURATION * animationScale));

        // This is set before branching, so it is true on every path, including while a popup waits
        // for an answer.
        cardsDealt = true;

        // if point value for player higher than 13 or 11 and for opponent smaller. ask for to go
        if ((extendedRules ? playerPoints >= 13 : playerPoints >= 11) && (extendedRules ? opponentPoints < 13 : opponentPoints < 11)) {
            pendingAnswer = 3;
            ((TextView) findViewById(R.id.computerfragetext)).setText("Du bist gespannt:\nGehen?");

            // Show popup asking the human player
            findViewById(R.id.computerfrage).bringToFront();
            findViewById(R.id.computerfrage).setTranslationX(0);
            findViewById(R.id.computerfrage).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
            findViewById(R.id.computerfrage).setVisibility(View.VISIBLE);
            findViewById(R.id.computerfrage).animate().translationY(0).setDuration((long) (BASE_ANIMATION_DURATION * animationScale));

            // opponent has high points and self low
        } else if ((extendedRules ? playerPoints < 13 : playerPoints < 11) && (extendedRules ? opponentPoints >= 13 : opponentPoints >= 11)) {
            // opponents decide whether to go; show their answer
            computerAnswering = true;
            // The opponents go only if both report a safe card. If either lacks one, they stay and
            // the round value rises by one.
            if (secondPlayer.hasSafeCard(trumpSuit, announcedSuit, extendedRules, playerPoints) && thirdPlayer.hasSafeCard(trumpSuit, announcedSuit, extendedRules, playerPoints)) {
                ((TextView) findViewById(R.id.computerantworttext)).setText("Gegenspieler sind\ngespannt und gehen");
                findViewById(R.id.computerantwort).bringToFront();
                findViewById(R.id.computerantwort).setTranslationY(0);
                findViewById(R.id.computerantwort).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
                findViewById(R.id.computerantwort).animate().translationX(0).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(() -> {
                    // The banner holds for 1500 ms, scaled, between sliding in and sliding out.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        findViewById(R.id.computerantwort).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long) (BASE_ANIMATION_DURATION * animationScale)).withEndAction(() -> {
                            findViewById(R.id.computerantwort).setVisibility(View.GONE);
                            // The go path ends here, and the round value is not raised.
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
                            playerScore++;
                            ((TextView) findViewById(R.id.punktezahl)).setText(String.valueOf(playerScore));

                            // let lead
                            if (currentPlayer != 0) {
                                findViewById(R.id.gehenbutton).setEnabled(false);

                                if (currentPlayer == 1) {
                                    if (secondPlayer.containsCard(trumpSuit, announcedSuit)) {
                                        if (thirdPlayer.canLead(announcedSuit)) {
                                            computerPlay(true);
                                        } else {
                                            computerPlay(false);
                                        }
                                    } else {
                                        computerPlay(false);
                                    }
                                } else if (currentPlayer == 2) {
                                    if (firstPlayer.containsCard(trumpSuit, announcedSuit)) {
                                        pendingAnswer = 4;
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
                                    if (thirdPlayer.containsCard(trumpSuit, announcedSuit)) {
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
                        });
                    }, (long) (1500 * animationScale));
                });
            }
        } else {
            // lead
            if (currentPlayer != 0) {
                findViewById(R.id.gehenbutton).setEnabled(false);
                // A computer leader calls computerPlay(true) only when its containsCard check
                // passes for trumpSuit and announcedSuit and the other opponent's canLead passes.
                // Every other case calls computerPlay(false).
                if (currentPlayer == 1) {
                    if (secondPlayer.containsCard(trumpSuit, announcedSuit)) {
                        if (thirdPlayer.canLead(announcedSuit)) {
                            computerPlay(true);
                        } else {
                            computerPlay(false);
                        }
                    } else {
                        computerPlay(false);
                    }
                } else if (currentPlayer == 2) {
                    // When the partner's check passes, the human is asked "Schadet er?" instead,
                    // and play waits for that answer.
                    if (firstPlayer.containsCard(trumpSuit, announcedSuit)) {
                        pendingAnswer = 4;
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
                    if (thirdPlayer.containsCard(trumpSuit, announcedSuit)) {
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
                // Seat 0 is the human, so the reveal offer runs and the gehen button follows
                // gehenEnabled. Computer leaders have the button disabled above.
                offerHandReveal();
                findViewById(R.id.gehenbutton).setEnabled(gehenEnabled);
            }
        }
    }

    /**
     * Adds the round value to the winner's side. Reaching 13 points, or 15 with extendedRules,
     * scores one bummerl, or two if the loser still has 0, and clears both sides' points. For
     * example, under standard rules a player at 10 winning a round worth 3 reaches 13 and gets one
     * bummerl, or two if the opponents are at 0, and both sides go back to 0.
     */
    private void addRoundPoints(boolean winner) {
        if (winner) {
            playerPoints += playerScore;
            if (extendedRules ? playerPoints >= 15 : playerPoints >= 13) {
                // Set bummerl
                playerBummerl++;
                if (opponentPoints == 0) {
                    playerBummerl++;
                }
                // Remove Points
                opponentPoints = 0;
                playerPoints = 0;
            }
        } else {
            opponentPoints += playerScore;
            if (extendedRules ? opponentPoints >= 15 : opponentPoints >= 13) {
                opponentBummerl++;
                if (playerPoints == 0) {
                    opponentBummerl++;
                }
                // Remove Points
                playerPoints = 0;
                opponentPoints = 0;

            }
        }

        // Set bummerl to 0 if one is at 28 or higher
        if (playerBummerl > 27 || opponentBummerl > 27) {
            playerBummerl = 0;
            opponentBummerl = 0;
        }

        // Scores are saved after every round, including after the resets above.
        saveScores();
    }

    /**
     * Deals the first 20 cards of deck in blocks of five, one block per hand, so deck must hold at
     * least 20 cards. partnerIndex picks the block order, and any value other than 1, 2 or 3 takes
     * the last branch. With partnerIndex 2, for instance, the human gets deck[10..14] and hand2
     * gets deck[5..9].
     */
    private void dealHands() {
        handCards = new ArrayList<>();
        ArrayList<Card> hand2 = new ArrayList<Card>();
        ArrayList<Card> hand3 = new ArrayList<Card>();
        ArrayList<Card> hand4 = new ArrayList<Card>();

        if (partnerIndex == 1) {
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
        } else if (partnerIndex == 2) {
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
        } else if (partnerIndex == 3) {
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
        // Only after sorting are the images set, and they run in reverse: cardFive shows the first
        // sorted card and cardImage the last.
        Collections.sort(handCards, new CardComparator());

        cardFive.setImageResource(handCards.get(0).imageRes);
        cardFour.setImageResource(handCards.get(1).imageRes);
        handCardThree.setImageResource(handCards.get(2).imageRes);
        cardTwo.setImageResource(handCards.get(3).imageRes);
        cardImage.setImageResource(handCards.get(4).imageRes);

        Collections.sort(hand2, new CardComparator());
        // hand2 goes to firstPlayer, hand3 to secondPlayer and hand4 to thirdPlayer, matching
        // seats 2, 1 and 3.
        firstPlayer.cards = hand2;

        Collections.sort(hand3, new CardComparator());
        secondPlayer.cards = hand3;

        Collections.sort(hand4, new CardComparator());
        thirdPlayer.cards = hand4;
    }

    /**
     * Shows the damage layout only if at least one of the five cards passes isTrumpCard. handCards
     * must still hold five cards, or get(4) throws IndexOutOfBoundsException.
     */
    private void offerHandReveal() {
        if (isTrumpCard(handCards.get(4)) || isTrumpCard(handCards.get(3)) || isTrumpCard(handCards.get(2)) || isTrumpCard(handCards.get(1)) || isTrumpCard(handCards.get(0))) {
            showDamageLayout();
        }
    }

    // Determines the trick winner relative to the leading player and hands the trick to the winning side
    private void evaluateTrickOrder(Card c2, Card c3, Card c4, Card c5) {
        // Cards are in play order starting with the leader at currentPlayer, so the winner's seat
        // is the leader's seat plus the winning card's position, modulo 4: c3 adds 1, c4 adds 2,
        // c5 adds 3. For example, if leader 1's c2 loses to c4, the trick goes to seat 3 as an
        // opponents' trick. Seats 0 and 2 end in finishTrick, seats 1 and 3 in
        // finishOpponentTrick.
        if (beats(c2, c3)) {
            if (beats(c2, c4)) {
                if (beats(c2, c5)) {
                    // A currentPlayer outside 0 to 3 matches no branch here, so neither finish
                    // method runs and the trick stays open.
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
                // c4 has already beaten c2, which had beaten c3, so only c4 and c5 are left to
                // compare.
                if (beats(c4, c5)) {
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
            // c3 has beaten c2, so c3 is now the card to beat.
            if (beats(c3, c4)) {
                if (beats(c3, c5)) {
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
                if (beats(c4, c5)) {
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
}
