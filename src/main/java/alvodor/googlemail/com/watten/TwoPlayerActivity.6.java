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

import alvodor.googlemail.com.watten.model.Card;
import alvodor.googlemail.com.watten.game.Hand;

public class TwoPlayerActivity extends AppCompatActivity implements ComponentCallbacks2 {
    private ImageView cardFour;
    private ImageView cardFive;
    private ArrayList<Card> handCards;
    Hand firstPlayer;
    Hand secondPlayer;
    Hand thirdPlayer;
    private Card activeCard;
    private int announcementIndex;
    private ImageView cardImage;
    private ImageView cardTwo;
    private ImageView handCardThree;
    /**
     * This multiplies every animation and delay duration here. At 1 the base speed applies, and at
     * 0.5 a 600 ms move takes 300 ms.
     */
    double animationScale = 1;
    /**
     * Both stay UNDEFINED until an announcement is set. showAnnouncement shows an undefined rank
     * as "X" and leaves the suit image unchanged for an undefined suit.
     */
    Card.Rank announcedRank = Card.Rank.UNDEFINED;
    Card.Suit announcedSuit = Card.Suit.UNDEFINED;
    /**
     * When false, the delayed step in showAnnouncement skips flipping the computer's high cards
     * and goes straight to turn resolution.
     */
    private boolean animationsEnabled = true;

    // Moves the five hand card views into order of card strength, strongest in the first slot.
    private void arrangeHandCards() {
        // The whole hand container is raised above its siblings before the card views are
        // reordered inside it.
        findViewById(R.id.mycards).bringToFront();
        // Each hand index belongs to a fixed view: index 4 to cardImage, 3 to cardTwo, 2 to
        // handCardThree, 1 to cardFour and 0 to cardFive, as the branches that leave a view in
        // place show.
        int cardfive = getStrength(handCards.get(4));
        int cardfour = getStrength(handCards.get(3));
        int cardthree = getStrength(handCards.get(2));
        int cardtwo = getStrength(handCards.get(1));
        int cardone = getStrength(handCards.get(0));
        ArrayList<Integer> lol = new ArrayList<>();
        lol.add(cardfive);
        lol.add(cardfour);
        lol.add(cardthree);
        lol.add(cardtwo);
        lol.add(cardone);

        // Ascending, so index 4 is the strongest and goes to cardImage's slot, index 0 the weakest
        // and goes to cardFive's. Example: strengths 3, 9, 1, 7, 5 for hand indices 0 to 4 sort to
        // 1, 3, 5, 7, 9; cardFour moves to cardImage's slot, cardTwo stays, cardImage goes to
        // handCardThree's, cardFive to cardFour's and handCardThree to cardFive's.
        Collections.sort(lol);

        // Strength values are matched back to views, so when two cards share a strength the first
        // matching branch wins in every slot: one view is sent to two slots and another is not
        // moved at all.
        if (lol.get(4) == cardfive) {
            // bringToFront runs once per slot from strongest to weakest, so the weakest card ends
            // up on top.
            cardImage.bringToFront();
        } else if (lol.get(4) == cardfour) {
            // Every getX and getRotation is read before any animation starts, because animate()
            // begins on a later frame, so each target is a slot's original position. The
            // translation is set to the whole position difference, which lands the view exactly on
            // the slot only while the view has no translation yet.
            cardTwo.animate().rotation(cardImage.getRotation()).
                    translationX(cardImage.getX() - cardTwo.getX()).
                    translationY(cardImage.getY() - cardTwo.getY()).
                    setDuration((long) (animationScale * 600));
            cardTwo.bringToFront();
        } else if (lol.get(4) == cardthree) {
            handCardThree.animate().rotation(cardImage.getRotation()).
                    translationX(cardImage.getX() - handCardThree.getX()).
                    translationY(cardImage.getY() - handCardThree.getY()).
                    setDuration((long) (animationScale * 600));
            handCardThree.bringToFront();
        } else if (lol.get(4) == cardtwo) {
            cardFour.animate().rotation(cardImage.getRotation()).
                    translationX(cardImage.getX() - cardFour.getX()).
                    translationY(cardImage.getY() - cardFour.getY()).
                    setDuration((long) (animationScale * 600));
            cardFour.bringToFront();
        } else if (lol.get(4) == cardone) {
            cardFive.animate().rotation(cardImage.getRotation()).
                    translationX(cardImage.getX() - cardFive.getX()).
                    translationY(cardImage.getY() - cardFive.getY()).
                    setDuration((long) (animationScale * 600));
            cardFive.bringToFront();
        }
        if (lol.get(3) == cardfive) {
            cardImage.animate().rotation(cardTwo.getRotation()).
                    translationX(cardTwo.getX() - cardImage.getX()).
                    translationY(cardTwo.getY() - cardImage.getY()).
                    setDuration((long) (animationScale * 600));
            cardImage.bringToFront();
        } else if (lol.get(3) == cardfour) {
            cardTwo.bringToFront();
        } else if (lol.get(3) == cardthree) {
            handCardThree.animate().rotation(cardTwo.getRotation()).
                    translationX(cardTwo.getX() - handCardThree.getX()).
                    translationY(cardTwo.getY() - handCardThree.getY()).
                    setDuration((long) (animationScale * 600));
            handCardThree.bringToFront();
        } else if (lol.get(3) == cardtwo) {
            cardFour.animate().rotation(cardTwo.getRotation()).
                    translationX(cardTwo.getX() - cardFour.getX()).
                    translationY(cardTwo.getY() - cardFour.getY()).
                    setDuration((long) (animationScale * 600));
            cardFour.bringToFront();
        } else if (lol.get(3) == cardone) {
            cardFive.animate().rotation(cardTwo.getRotation()).
                    translationX(cardTwo.getX() - cardFive.getX()).
                    translationY(cardTwo.getY() - cardFive.getY()).
                    setDuration((long) (animationScale * 600));
            cardFive.bringToFront();
        }
        if (lol.get(2) == cardfive) {
            cardImage.animate().rotation(handCardThree.getRotation()).
                    translationX(handCardThree.getX() - cardImage.getX()).
                    translationY(handCardThree.getY() - cardImage.getY()).
                    setDuration((long) (animationScale * 600));
            cardImage.bringToFront();
        } else if (lol.get(2) == cardfour) {
            cardTwo.animate().rotation(handCardThree.getRotation()).
                    translationX(handCardThree.getX() - cardTwo.getX()).
                    translationY(handCardThree.getY() - cardTwo.getY()).
                    setDuration((long) (animationScale * 600));
            cardTwo.bringToFront();
        } else if (lol.get(2) == cardthree) {
            handCardThree.bringToFront();
        } else if (lol.get(2) == cardtwo) {
            cardFour.animate().rotation(handCardThree.getRotation()).
                    translationX(handCardThree.getX() - cardFour.getX()).
                    translationY(handCardThree.getY() - cardFour.getY()).
                    setDuration((long) (animationScale * 600));
            cardFour.bringToFront();
        } else if (lol.get(2) == cardone) {
            cardFive.animate().rotation(handCardThree.getRotation()).
                    translationX(handCardThree.getX() - cardFive.getX()).
                    translationY(handCardThree.getY() - cardFive.getY()).
                    setDuration((long) (animationScale * 600));
            cardFive.bringToFront();
        }
        if (lol.get(1) == cardfive) {
            cardImage.animate().rotation(cardFour.getRotation()).
                    translationX(cardFour.getX() - cardImage.getX()).
                    translationY(cardFour.getY() - cardImage.getY()).
                    setDuration((long) (animationScale * 600));
            cardImage.bringToFront();
        } else if (lol.get(1) == cardfour) {
            cardTwo.animate().rotation(cardFour.getRotation()).
                    translationX(cardFour.getX() - cardTwo.getX()).
                    translationY(cardFour.getY() - cardTwo.getY()).
                    setDuration((long) (animationScale * 600));
            cardTwo.bringToFront();
        } else if (lol.get(1) == cardthree) {
            handCardThree.animate().rotation(cardFour.getRotation()).
                    translationX(cardFour.getX() - handCardThree.getX()).
                    translationY(cardFour.getY() - handCardThree.getY()).
                    setDuration((long) (animationScale * 600));
            handCardThree.bringToFront();
        } else if (lol.get(1) == cardtwo) {
            cardFour.bringToFront();
        } else if (lol.get(1) == cardone) {
            cardFive.animate().rotation(cardFour.getRotation()).
                    translationX(cardFour.getX() - cardFive.getX()).
                    translationY(cardFour.getY() - cardFive.getY()).
                    setDuration((long) (animationScale * 600));
            cardFive.bringToFront();
        }
        if (lol.get(0) == cardfive) {
            cardImage.animate().rotation(cardFive.getRotation()).
                    translationX(cardFive.getX() - cardImage.getX()).
                    translationY(cardFive.getY() - cardImage.getY()).
                    setDuration((long) (animationScale * 600));
            cardImage.bringToFront();
        } else if (lol.get(0) == cardfour) {
            cardTwo.animate().rotation(cardFive.getRotation()).
                    translationX(cardFive.getX() - cardTwo.getX()).
                    translationY(cardFive.getY() - cardTwo.getY()).
                    setDuration((long) (animationScale * 600));
            cardTwo.bringToFront();
        } else if (lol.get(0) == cardthree) {
            handCardThree.animate().rotation(cardFive.getRotation()).
                    translationX(cardFive.getX() - handCardThree.getX()).
                    translationY(cardFive.getY() - handCardThree.getY()).
                    setDuration((long) (animationScale * 600));
            handCardThree.bringToFront();
        } else if (lol.get(0) == cardtwo) {
            cardFour.animate().rotation(cardFive.getRotation()).
                    translationX(cardFive.getX() - cardFour.getX()).
                    translationY(cardFive.getY() - cardFour.getY()).
                    setDuration((long) (animationScale * 600));
            cardFour.bringToFront();
        } else if (lol.get(0) == cardone) {
            cardFive.bringToFront();
        }
    }

    // Shows the announced rank and suit, then briefly reveals the high cards before resolving the turn.
    private void showAnnouncement() {
        // The player's hand is arranged first, then all three hands are sorted for the announced
        // rank and suit. The delayed step below reads firstPlayer's high cards only after this
        // sort.
        arrangeHandCards();
        firstPlayer.sortCards(announcedRank, announcedSuit);
        secondPlayer.sortCards(announcedRank, announcedSuit);
        thirdPlayer.sortCards(announcedRank, announcedSuit);

        // These hold the rank text and suit image for the computer announcement views. Both stay
        // null when announcementIndex is outside 0 to 3, and then only the player's own
        // announcement views are updated.
        TextView mystict = null;
        ImageView mysticImg = null;
        // Index 0 shows only a rank on the left view. Indexes 1 and 2 show a rank on one view and
        // a suit on the next. Index 3 shows only a suit on the right view.
        if (announcementIndex == 0) {
            // Layouts start 200 px away from their place so the animations after the switches can
            // slide them back to 0.
            findViewById(R.id.computerLAnsageLayout).setTranslationX(-200);
            findViewById(R.id.computerLAnsageLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.computerLAnsageSchlag).setVisibility(View.VISIBLE);
            mystict = findViewById(R.id.computerLAnsageSchlag);
        } else if (announcementIndex == 1) {
            findViewById(R.id.computerAnsageLayout).setTranslationY(-200);
            findViewById(R.id.computerAnsageLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.computerAnsageSchlag).setVisibility(View.VISIBLE);
            mystict = findViewById(R.id.computerAnsageSchlag);
            findViewById(R.id.computerLAnsageLayout).setTranslationX(-200);
            findViewById(R.id.computerLAnsageLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.computerLAnsageFarbe).setVisibility(View.VISIBLE);
            mysticImg = findViewById(R.id.computerLAnsageFarbe);
        } else if (announcementIndex == 2) {
            findViewById(R.id.computerRAnsageLayout).setTranslationX(200);
            findViewById(R.id.computerRAnsageLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.computerRAnsageSchlag).setVisibility(View.VISIBLE);
            mystict = findViewById(R.id.computerRAnsageSchlag);
            findViewById(R.id.computerAnsageLayout).setTranslationY(-200);
            findViewById(R.id.computerAnsageLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.computerAnsageFarbe).setVisibility(View.VISIBLE);
            mysticImg = findViewById(R.id.computerAnsageFarbe);
        } else if (announcementIndex == 3) {
            findViewById(R.id.computerRAnsageLayout).setTranslationX(200);
            findViewById(R.id.computerRAnsageLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.computerRAnsageFarbe).setVisibility(View.VISIBLE);
            mysticImg = findViewById(R.id.computerRAnsageFarbe);
        }
        switch (announcedRank) {
            case ASS:
                ((TextView) findViewById(R.id.ansageschlag)).setText("A");
                if (mystict != null) {
                    mystict.setText("A");
                }
                break;
            case KOENIG:
                ((TextView) findViewById(R.id.ansageschlag)).setText("K");
                if (mystict != null) {
                    mystict.setText("K");
                }
                break;
            case OBER:
                ((TextView) findViewById(R.id.ansageschlag)).setText("O");
                if (mystict != null) {
                    mystict.setText("O");
                }
                break;
            case UNTER:
                ((TextView) findViewById(R.id.ansageschlag)).setText("U");
                if (mystict != null) {
                    mystict.setText("U");
                }
                break;
            case ZEHNER:
                ((TextView) findViewById(R.id.ansageschlag)).setText("10");
                if (mystict != null) {
                    mystict.setText("10");
                }
                break;
            case NEUNER:
                ((TextView) findViewById(R.id.ansageschlag)).setText("9");
                if (mystict != null) {
                    mystict.setText("9");
                }
                break;
            case ACHTER:
                ((TextView) findViewById(R.id.ansageschlag)).setText("8");
                if (mystict != null) {
                    mystict.setText("8");
                }
                break;
            case SIEBENER:
                ((TextView) findViewById(R.id.ansageschlag)).setText("7");
                if (mystict != null) {
                    mystict.setText("7");
                }
                break;
            case UNDEFINED:
                ((TextView) findViewById(R.id.ansageschlag)).setText("X");
                if (mystict != null) {
                    mystict.setText("X");
                }
                break;
            default:
                break;
        }
        switch (announcedSuit) {
            case EICHEL:
                ((ImageView) findViewById(R.id.ansagefarbe)).setImageResource(R.drawable.eichel);
                if (mysticImg != null) {
                    mysticImg.setImageResource(R.drawable.eichel);
                }
                break;
            case GRAS:
                ((ImageView) findViewById(R.id.ansagefarbe)).setImageResource(R.drawable.gras);
                if (mysticImg != null) {
                    mysticImg.setImageResource(R.drawable.gras);
                }
                break;
            case HERZ:
                ((ImageView) findViewById(R.id.ansagefarbe)).setImageResource(R.drawable.herz);
                if (mysticImg != null) {
                    mysticImg.setImageResource(R.drawable.herz);
                }
                break;
            case SCHELLEN:
                ((ImageView) findViewById(R.id.ansagefarbe)).setImageResource(R.drawable.schellen);
                if (mysticImg != null) {
                    mysticImg.setImageResource(R.drawable.schellen);
                }
                break;
            // An UNDEFINED suit lands here, which leaves both suit images as they were.
            default:
                break;
        }
        findViewById(R.id.ansageschlagfarbe).setTranslationX(-100);
        findViewById(R.id.ansageschlagfarbe).setVisibility(View.VISIBLE);
        findViewById(R.id.ansageschlagfarbe).animate().translationX(0).setDuration((long) (animationScale * 300));
        // All three computer layouts are animated back, including those this call left hidden.
        findViewById(R.id.computerAnsageLayout).animate().translationY(0).setDuration((long) (animationScale * 300));
        findViewById(R.id.computerLAnsageLayout).animate().translationX(0).setDuration((long) (animationScale * 300));
        findViewById(R.id.computerRAnsageLayout).animate().translationX(0).setDuration((long) (animationScale * 300));
        findViewById(R.id.punktelayout).setTranslationX(-100);
        findViewById(R.id.punktelayout).setVisibility(View.VISIBLE);
        findViewById(R.id.punktelayout).animate().translationX(0).setDuration((long) (animationScale * 300));
        // The wait is 1000 ms times animationScale, so at any scale the 300 ms slide-ins have
        // finished first.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flips run only when animations are enabled and firstPlayer has a high card;
                // otherwise the turn resolves right away.
                if (animationsEnabled && firstPlayer.hasHighCard()) {
                    Card firstHigh = firstPlayer.firstHighCard();
                    Card secondHigh = firstPlayer.secondHighCard();
                    Card thirdHigh = firstPlayer.thirdHighCard();
                    // Each high card flips its own computer card view: computercardthree for the
                    // first, computercardfour for the second and computercardtwo for the third.
                    if (firstHigh != null) {
                        final ImageView imageView = findViewById(R.id.computercardthree);
                        // The image is swapped only while the card stands edge-on at 90 and 270
                        // degrees, so the swap is hidden. One flip takes 200 + 500 + 200 ms, which
                        // is 900 ms at scale 1.
                        imageView.animate().rotationY(90).setDuration((long) (animationScale * 200)).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageResource(firstHigh.imageRes);
                                imageView.setRotationY(90);
                                imageView.animate().rotationY(180).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageResource(R.drawable.deckblatt);
                                        imageView.setRotationY(270);
                                        imageView.animate().rotationY(360).setDuration((long) (animationScale * 200)).withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 360 degrees looks the same as 0, and resetting it
                                                // lets the next flip start from 0 again.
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
                                imageView.setRotationY(90);
                                imageView.animate().rotationY(180).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {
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
                                imageView.setRotationY(90);
                                imageView.animate().rotationY(180).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {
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
                    // At the same scale, 1000 ms outlasts the 900 ms flip, so turn resolution
                    // starts only after the cards are face down again.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTurnResolution();
                        }
                    }, (long) (animationScale * 1000));
                    // Keeps the startTurnResolution call below from running a second time.
                    return;
                }
                startTurnResolution();
            }
        }, (long) (animationScale * 1000));
    }
}
