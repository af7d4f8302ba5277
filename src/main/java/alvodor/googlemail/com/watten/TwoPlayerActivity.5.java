package alvodor.googlemail.com.watten;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import alvodor.googlemail.com.watten.model.Card;
import alvodor.googlemail.com.watten.game.Hand;

public class TwoPlayerActivity extends AppCompatActivity implements
        ComponentCallbacks2 {

    /**
     * Every duration and delay below is multiplied by this. For example, 0.5 turns a 300 ms slide
     * into 150 ms, and 0 makes all steps immediate.
     */
    double animationScale = 1;
    private MediaPlayer grumbleSound;
    private MediaPlayer beerSound;
    Card.Rank trumpSuit = Card.Rank.UNDEFINED;
    Card.Suit announcedSuit = Card.Suit.UNDEFINED;

    private boolean hintEnabled = false, soundEnabled = true, autoPlay;
    private ImageView cardImage, card2Image;
    private Card currentCard;
    Hand firstPlayer, secondPlayer, thirdPlayer;

    private int playerPoints, computerPoints, announcementIndex;
    private long lastToastTime;

    DisplayMetrics displayMetrics = new DisplayMetrics();

    private int answerStage;

    /**
     * Moves the deck off to the right and hides it once it is gone. All four hands slide in 500 px
     * from their own side over 500 ms. Then the announcement step for announcementIndex is shown.
     */
    private void animateCardsIn() {

        (findViewById(R.id.stapelkomplett)).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (animationScale * 300)).withEndAction(new Runnable() {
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

        // With 3, the schlag buttons appear. With 0, secondPlayer's hand decides between the suit
        // buttons and the "Schlagwechsel?" question. With 1 and 2, a computer announcement is
        // played. Any other value only slides the cards in.
        if (announcementIndex == 3) {
            (findViewById(R.id.schlagbuttons)).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            (findViewById(R.id.schlagbuttons)).setVisibility(View.VISIBLE);
            (findViewById(R.id.schlagbuttons)).animate().translationX(0).setDuration((long) (animationScale * 300));
        } else if (announcementIndex == 0) {

            Hand myHand = secondPlayer;

            // Without a strong suit, the rank comes from this hand's most common rank and the suit
            // buttons are offered. Otherwise the question panel is shown instead.
            if (!myHand.hasStrongSuit(false)) {

                trumpSuit = myHand.mostCommonRank();
                String trumpText = trumpSuit.name();
                // Only KOENIG is shown differently from its enum name, to get the umlaut; every
                // other rank shows name() as is.
                if (trumpSuit == Card.Rank.KOENIG) {
                    trumpText = "K\u00f6nig";
                }
                ((TextView) findViewById(R.id.ansagecomputerschlag)).setText(trumpText);

                (findViewById(R.id.farbenbuttons)).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                (findViewById(R.id.farbenbuttons)).setVisibility(View.VISIBLE);
                (findViewById(R.id.farbenbuttons)).animate().translationX(0).setDuration((long) (animationScale * 300));

            }
            else {
                // Set before the question slides in, so the stage is already 1 once the panel is
                // visible.
                answerStage = 1;
                ((TextView) findViewById(R.id.computerfragetext)).setText("Schlagwechsel?");
                (findViewById(R.id.computerfrage)).bringToFront();
                (findViewById(R.id.computerfrage)).setTranslationY(0);
                (findViewById(R.id.computerfrage)).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                (findViewById(R.id.computerfrage)).setVisibility(View.VISIBLE);
                (findViewById(R.id.computerfrage)).animate().translationX(0).setDuration((long) (animationScale * 300));
            }
        } else if (announcementIndex == 1) {

            // With index 1 the rank comes from firstPlayer and the suit from secondPlayer; with
            // index 2 these are thirdPlayer and firstPlayer.
            trumpSuit = firstPlayer.mostCommonRank();
            announcedSuit = secondPlayer.bestSuit();

            String trumpText = trumpSuit.name();
            if (trumpSuit == Card.Rank.KOENIG) {
                trumpText = "K\u00f6nig";
            }

            ((TextView) findViewById(R.id.ansagecomputerschlagall)).setText(trumpText);
            // If announcedSuit is none of the four suits, for example UNDEFINED, the image keeps
            // whatever resource it had before.
            if (announcedSuit == Card.Suit.EICHEL) {
                ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansageeichel);
            } else if (announcedSuit == Card.Suit.GRAS) {
                ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansagegras);
            } else if (announcedSuit == Card.Suit.HERZ) {
                ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansageherz);
            } else if (announcedSuit == Card.Suit.SCHELLEN) {
                ((ImageView) findViewById(R.id.computercolorimage)).setImageResource(R.drawable.ansageschellen);
            }

            // Sequence: wait 800 ms, then slide both panels in over 500 ms while the color spins
            // once. Hold for 800 ms, then slide both out to the right.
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

                                    // Called while both panels are only starting to slide out, not
                                    // after they are gone. With animationScale 1 this is 800 + 500
                                    // + 800 = 2100 ms after the branch runs.
                                    showAnnouncement();

                                }
                            }, (long) (animationScale * 800));
                        }
                    });

                }
            }, (long) (animationScale * 800));
        } else if (announcementIndex == 2) {

            trumpSuit = thirdPlayer.mostCommonRank();
            announcedSuit = firstPlayer.bestSuit();

            String trumpText = trumpSuit.name();
            if (trumpSuit == Card.Rank.KOENIG) {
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
                                    // Same as index 1, but the hold is 1200 ms, so this fires at
                                    // 800 + 500 + 1200 = 2500 ms with scale 1.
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
     * Counterpart of showBeerAnimation with addRoundPoints(false). Here the grumble sound starts
     * 150 ms after the slide-in begins, not when it ends.
     */
    private void showWaterAnimation() {

        addRoundPoints(false);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);


        final ImageView resultImage = findViewById(R.id.winnerloser);

        resultImage.bringToFront();

        resultImage.setImageResource(R.drawable.wasser);
        // Starts one full screen width off the left edge, so the slide begins out of view.
        resultImage.setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        resultImage.setVisibility(View.VISIBLE);
        // This shake is a view animation and runs alongside the translationX property animation
        // started below, so the image shakes while it slides.
        resultImage.startAnimation(animation);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void run() {
                if (soundEnabled) {
                    // grumbleSound must already be created whenever soundEnabled is true.
                    grumbleSound.start();
                }
            }
        }, (long) (animationScale * 150));

        resultImage.animate().translationX(0).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void run() {

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void run() {

                        // The cards leave while the result image slides out to the right, not
                        // after it.
                        animateCardsAway();

                        resultImage.animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (animationScale * 500)).withEndAction(new Runnable() {
                            @SuppressLint("ResourceAsColor")
                            @Override
                            public void run() {

                                resultImage.setVisibility(View.GONE);

                                // The scores are read after addRoundPoints ran at the start of
                                // this method. The popup is skipped and the next round starts at
                                // once only when hints are off and at least one score is non-zero.
                                // With hints on, or with both scores still 0, the score shows for
                                // 2000 ms first.
                                if (!hintEnabled && (playerPoints != 0 || computerPoints != 0)) {
                                    resetRound();
                                } else {
                                    // show the score first, then start the next round
                                    openPunktePopup();

                                    // Gives the score popup 2000 ms, scaled, before the next round
                                    // is set up.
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

    /**
     * Starts half a screen width to the left. Integer division, so 1081 px gives -540.
     */
    private void showDamageLayout() {

        // Set before the panel slides in.
        autoPlay = true;

        (findViewById(R.id.schadeterlayout)).setTranslationX(-getResources().getDisplayMetrics().widthPixels / 2);
        (findViewById(R.id.schadeterlayout)).setVisibility(View.VISIBLE);
        (findViewById(R.id.schadeterlayout)).animate().translationX(0).setDuration((long) (animationScale * 300));

    }

    private void showHintToast() {
        // Drops calls within 1500 ms of the last shown toast, so repeated taps show the hint only
        // once per window.
        if (System.currentTimeMillis() - lastToastTime > 1500) {
            lastToastTime = System.currentTimeMillis();
            Toast toast = Toast.makeText(this, "Trumpf oder Kritischen zugeben", Toast.LENGTH_SHORT);
            // Sits a quarter of displayMetrics.heightPixels above the bottom. For example, 1920
            // gives 480 px.
            toast.setGravity(Gravity.BOTTOM, 0, displayMetrics.heightPixels / 4);
            toast.show();
        }
    }

    /**
     * Same flow as showWaterAnimation with addRoundPoints(true). The beer sound starts only when
     * the slide-in has finished.
     */
    final void showBeerAnimation() {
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
                    // beerSound must already be created whenever soundEnabled is true.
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

                                // Same rule as in showWaterAnimation: with hints off and any
                                // non-zero score, go straight to resetRound; otherwise show the
                                // score popup first.
                                if (!hintEnabled && (playerPoints != 0 || computerPoints != 0)) {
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

}
