package alvodor.googlemail.com.watten;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import alvodor.googlemail.com.watten.model.Card;
import alvodor.googlemail.com.watten.game.Hand;

/**
 * Screen for the two-player mode.
 */
public class TwoPlayerActivity extends AppCompatActivity implements ComponentCallbacks2 {


    //scales all animation times
    double animationScale = 1.0;

    // Hand that chooses the announced suit, and the announced suit
    Hand thirdPlayer;
    Card.Suit announcedSuit = Card.Suit.UNDEFINED;

    int computerTricks;  //count of tricks shown in the player's trick counter

    private int playerPoints; // points of player
    private int computerPoints; // points of computer / playerB
    private int playerBummerl; // bummerl of player
    private int computerBummerl; // bummerl of computer / playerB

    // Cards of the current trick and the card views on the table
    Card firstCard;
    Card secondCard;
    Card thirdCard;
    private Card playedCard;
    private ImageView playerCardView;
    ImageView computerCardView1;


    // Animation helper views
    ImageView bottomLeftImage;
    ImageView bottomRightImage;

    // Turn control
    int currentPlayer;
    private boolean isMyTurn;

    // enabled state of the Gehen button after a trick
    boolean gehenEnabled;
    private boolean actionPending;

    /**
     * Completes the trick: all four cards are turned face down and moved off
     * screen, the trick counter is updated, and after the third trick
     * the end animation is shown.
     */

    private void finishTrick() {
        // isMyTurn is set as soon as finishTrick is called, before the 1200 ms delay and the card
        // animations, not when they finish.
        isMyTurn = true;
            // The delay keeps the completed trick visible before the cards move. At animationScale
            // 1.0 the next turn starts 1200 + 300 + 200 + 250 = 1950 ms after this call.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    float screenWidth = getResources().getDisplayMetrics().widthPixels;
                    // Final resting place two screen widths to the left, e.g. -2160 px on a 1080
                    // px wide screen. The first leg only goes a quarter of that, to -540 px.
                    final float endingX = -2 * screenWidth;

                    // First leg: the card turns edge-on (rotationY -90), drops 400 px and shrinks
                    // to 80 % while sliding left.
                    computerCardView1.animate()
                            .rotation(90)
                            .rotationY(-90)
                            .translationX(endingX / 4)
                            .translationY(computerCardView1.getTranslationY() + 400)
                            .scaleX(0.8f)
                            .scaleY(0.8f)
                            .setDuration((long)(animationScale*300))
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // The image is swapped to the card back while the view is
                                    // edge-on, so the change is never visible.
                                    computerCardView1.setImageResource(R.drawable.deckblatt);
                                    // The view jumps from -90 to +90, which is also edge-on, so
                                    // animating to 0 looks like one continuous flip showing the
                                    // back.
                                    computerCardView1.setRotationY(90f);
                                    computerCardView1.animate()
                                            .rotationY(0)
                                            .translationX(endingX)
                                            .setDuration((long)(animationScale*200))
                                            .withEndAction(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Each view field is cleared at the end of its
                                                    // chain. finishTrick dereferences all four views, so
                                                    // fresh views must be assigned to them before it is
                                                    // called again.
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
                            .setDuration((long)(animationScale*300))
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
                            .setDuration((long)(animationScale*300))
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

                    // Only this card's chain counts the trick and schedules what comes next. The
                    // other three chains are purely visual.
                    playerCardView.animate()
                            .rotation(90)
                            .rotationY(-90)
                            .translationX(endingX / 4)
                            .translationY(playerCardView.getTranslationY() + 400)
                            .scaleX(0.8f)
                            .scaleY(0.8f)
                            .setDuration((long)(animationScale*300))
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // The counter is raised before the trick counter image is
                                    // updated below, so that update sees the new count.
                                    computerTricks++;
                                    playerCardView.setImageResource(R.drawable.deckblatt);
                                    playerCardView.setRotationY(90f);
                                    playerCardView.animate()
                                            .rotationY(0)
                                            .translationX(endingX)
                                            .setDuration((long)(animationScale*200))
                                            .withEndAction(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // After the third trick nothing is scheduled. The
                                                    // trick cards and playerCardView keep their values,
                                                    // and the game does not continue from here.
                                                    if (computerTricks < 3) {
                                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                firstCard = null;
                                                                secondCard = null;
                                                                thirdCard = null;

                                                                playerCardView = null;


                                                                // actionPending is only cleared here, 250 ms after
                                                                // the player card has left the screen.
                                                                actionPending = false;
                                                                // When currentPlayer is 0, the human leads and only
                                                                // the Gehen button state is restored. Any other
                                                                // value lets the computer play.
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
                                    // The counter animation starts at the same time as the second
                                    // flip leg and does not wait for it.
                                    ImageView imageView = (ImageView) findViewById(R.id.playerstiche);
                                    if (computerTricks < 3) {
                                        // On the first trick the counter slides in from a -200 px
                                        // offset. On later tricks it slides out, swaps its image
                                        // and slides back. Counts above 3 change nothing.
                                        if (computerTricks == 1) {
                                            imageView.setImageResource(R.drawable.sticheins);
                                            imageView.setTranslationX(-200f);
                                            imageView.setVisibility(View.VISIBLE);
                                            imageView.animate()
                                                    .translationX(0)
                                                    .setDuration((long) (animationScale * 250));
                                        }
                                        else if (computerTricks == 2) {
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

                                    else if (computerTricks == 3) {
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
                                        // showBeerAnimation is called immediately, in parallel
                                        // with the final counter animation, and does not wait for
                                        // it.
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
        // commit() writes synchronously on the calling thread, so the values are on disk when this
        // returns. Its success result is not checked.
        editor.commit();
    }

    /**
     * Shows the computer's announced suit by displaying the
     * corresponding color image with an animation.
     */

    private void showComputerSuit() {
        // announcedSuit is set here. Any suit other than the four below leaves the announcement
        // image from the previous call unchanged.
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
        // The announcement starts one full screen width to the left and spins 360° while sliding
        // in over 400 ms.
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
                                // rotation() animates to an absolute value. Without this reset the
                                // view would already be at 360, and the exit animation would not
                                // spin.
                                findViewById(R.id.computercolor).setRotation(0);
                                findViewById(R.id.computercolor).animate().rotation(360)
                                        .translationX(getResources().getDisplayMetrics().widthPixels)
                                        .setDuration((long)(animationScale * 400))
                                        .withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The rotation is reset again so the next
                                                // announcement starts from 0.
                                                findViewById(R.id.computercolor).setRotation(0);
                                                findViewById(R.id.computercolor).setVisibility(View.GONE);
                                            }
                                        });
                                // showAnnouncement runs at the start of the slide-out, 800 ms
                                // after the slide-in ends, and does not wait for the exit
                                // animation.
                                showAnnouncement();
                            }
                        }, (long)(animationScale * 800));

                    }
                });
    }

}
