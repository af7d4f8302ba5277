package alvodor.googlemail.com.watten;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import alvodor.googlemail.com.watten.fragments.SettingsFragment;
import alvodor.googlemail.com.watten.game.Hand;
import alvodor.googlemail.com.watten.model.Card;
import alvodor.googlemail.com.watten.model.Card.Rank;
import alvodor.googlemail.com.watten.model.Card.Suit;
import alvodor.googlemail.com.watten.popups.PunktePopup;

/**
 * Game screen for one player against computer Hands. It drives the answer banners, the card
 * animations, the sound effects and the music broadcasts, and all timing is scaled by
 * animationScale.
 */
public class TwoPlayerActivity extends AppCompatActivity implements ComponentCallbacks2 {
    private static final int ANIMATION_DURATION_MS = 300;

    /**
     * Broadcast action sent from onPause when the pause was not caused by this screen's own popup
     * or back navigation.
     */
    private static final String PRISE_PEPE_TRIGGER = "TURNMUSICOFF";

    /**
     * Broadcast action sent on every onResume.
     */
    private static final String PRISE_PEPE_OFF_TRIGGER = "TURNMUSICON";

    private boolean isWaiting;

    /**
     * All durations and delays are multiplied by this factor, and 1 keeps the base values. For
     * example, ANIMATION_DURATION_MS at 0.5 gives 150 ms.
     */
    double animationScale = 1;

    Card firstCard;

    Card secondCard;

    Card thirdCard;

    private Card currentCard;

    private int computerPoints;

    private int playerBummerl;

    private int computerBummerl;

    boolean gehenEnabled;

    private boolean computerAnswering;

    /**
     * 0 means no open question. Values 1 to 4 choose what playerYes and playerNo do.
     */
    private int answerStage;

    private Card lastCard;

    int currentPlayer;

    int computerTricks;

    private int playerPoints;

    Rank trumpSuit = Rank.UNDEFINED;

    Suit announcedSuit = Suit.UNDEFINED;

    Hand firstPlayer;

    Hand secondPlayer;

    Hand thirdPlayer;

    int partnerRank;

    int playerScore;

    private boolean cardsRaised;

    private ImageView cardImage;

    private ImageView cardTwo;

    private ImageView handCardThree;

    private ImageView cardFour;

    private ImageView cardFive;

    private MediaPlayer clickSound;

    private MediaPlayer candySound;

    private MediaPlayer shuffleSound;

    private MediaPlayer grumbleSound;

    private MediaPlayer beerSound;

    private boolean soundEnabled = true;

    private Context context;

    DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Marks this pause as caused by our own popup, so onPause skips the broadcast and only clears
     * the flag.
     */
    public void openPunktePopup() {
        isWaiting = true;

        Intent punkteScreen = new Intent(TwoPlayerActivity.this, PunktePopup.class);
        Bundle orientationdata = new Bundle();
        orientationdata.putBoolean("OVOORTVTPOPUP", false);

        orientationdata.putInt("TVTPLAYERPUNKTE", playerPoints);
        orientationdata.putInt("TVTPLAYERBUMMERL", playerBummerl);
        orientationdata.putInt("TVTCOMPUTERPUNKTE", computerPoints);
        orientationdata.putInt("TVTCOMPUTERBUMMERL", computerBummerl);
        // The popup closes itself after 2000 ms times animationScale. A scale of 0.5 gives 1000
        // ms.
        orientationdata.putLong("TVTAUTOCLOSETIME", (long)(animationScale * 2000));

        punkteScreen.putExtras(orientationdata);
        startActivity(punkteScreen);
    }

    public void askGehen(View view) {
        if(soundEnabled) clickSound.start();
        computerAnswering = true;

        // Disable the button to prevent further clicks
        findViewById(R.id.gehenbutton).setEnabled(false);
        gehenEnabled = false;

        Card first = null;
        Card second = null;

        // With three cards down, the hands judge the first and third card. With fewer, only the
        // latest card played is passed, as second, and first stays null.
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

        // Two cases answer "Ja" without asking the computer hands. The first is partnerRank 2 with
        // exactly two cards on the table and the first card's id 1. The second is partnerRank 2
        // with all three cards down, where beats() gives false for (first, second) and true for
        // (second, third).
        boolean inactiveGehen = (partnerRank == 2 && firstCard != null && secondCard != null && thirdCard == null && firstCard.id == 1) || (partnerRank == 2 && thirdCard != null && !beats(firstCard, secondCard) && beats(secondCard, thirdCard));

        // Both computer hands must agree to play on. Because of short-circuiting,
        // thirdPlayer.shouldPlay is only asked when secondPlayer's answer is true, and neither is
        // asked when inactiveGehen holds.
        if(inactiveGehen || (secondPlayer.shouldPlay(partnerRank, playerScore, trumpSuit, announcedSuit, first) && thirdPlayer.shouldPlay(partnerRank, playerScore, trumpSuit, announcedSuit, second))){
            ((TextView)findViewById(R.id.computerantworttext)).setText("Ja");
            findViewById(R.id.computerantwort).bringToFront();
            // The banner starts one screen width to the left, slides in, and stays for 1000 ms
            // times animationScale. It then slides back out and is set GONE.
            findViewById(R.id.computerantwort).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            findViewById(R.id.computerantwort).setTranslationY(0);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationX(0f).setDuration((long)(ANIMATION_DURATION_MS * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.computerantwort).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long)(ANIMATION_DURATION_MS * animationScale)).withEndAction(new Runnable() {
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
            // A refused "Gehen" gives the computer one more trick, and the counter on screen
            // follows at once.
            computerTricks += 1;
            ((TextView) findViewById(R.id.punktezahl)).setText(String.valueOf(computerTricks));
            ((TextView)findViewById(R.id.computerantworttext)).setText("Nein");
            findViewById(R.id.computerantwort).bringToFront();
            findViewById(R.id.computerantwort).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            findViewById(R.id.computerantwort).setTranslationY(0);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationX(0f).setDuration((long)(ANIMATION_DURATION_MS * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            findViewById(R.id.computerantwort).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long)(ANIMATION_DURATION_MS * animationScale)).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.computerantwort).setVisibility(View.GONE);
                                }
                            });
                            // computerAnswering is cleared only here, once the "Nein" banner
                            // starts sliding back out.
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
        // Set after super.finish() so it applies to this screen's closing transition.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    public void hebAb(View view) {
        // cardsRaised makes this run only once. Later taps do nothing.
        if(!cardsRaised) {
            if(soundEnabled) {
                clickSound.start();
                candySound.start();
            }

            cardsRaised = true;
            // Slides the button down by half the screen height, then removes it from the layout.
            findViewById(R.id.hebab).animate().translationY(getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(ANIMATION_DURATION_MS * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.hebab).setVisibility(View.GONE);
                }
            });

            final ImageView stackCard = findViewById(R.id.stapelcard);

            // The stack card slides left by its own width plus 10 px. For example, a width of 200
            // gives -210.
            final float slideX = -stackCard.getWidth() - 10;

            // This is a card flip in two halves. The closed card turns edge-on (90°), and the open
            // card replaces it at -90° in the same spot. The open card then turns back to 0°.
            stackCard.animate().translationX(slideX).rotationY(90).setDuration((long)(350 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    final ImageView openCard = findViewById(R.id.stapelcardoffen);
                    // currentCard must already be set when this end action runs.
                    openCard.setImageResource(currentCard.imageRes);

                    openCard.setTranslationX(slideX);
                    openCard.setTranslationY(0);
                    openCard.setRotationY(-90);
                    openCard.setVisibility(View.VISIBLE);

                    stackCard.setVisibility(View.GONE);

                    openCard.animate().translationX(0).rotationY(0).setDuration((long)(350 * animationScale)).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // For card ids 1, 2 and 3, the open card first drops off the
                                    // bottom of the screen before the hand is dealt. Any other
                                    // card stays visible.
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

    @Override
    public void onBackPressed() {
        if (soundEnabled) clickSound.start();

        // Same as for the popup: finishing from here does not send the broadcast in onPause.
        isWaiting = true;

        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twovstwo_main);

        context = this;

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        soundEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(SettingsFragment.SOUND_SWITCH_KEY, true);

        clickSound = MediaPlayer.create(this, R.raw.click);
        candySound = MediaPlayer.create(this, R.raw.schlecken);
        shuffleSound = MediaPlayer.create(this, R.raw.mischen);
        grumbleSound = MediaPlayer.create(this, R.raw.grunzen);
        beerSound = MediaPlayer.create(this, R.raw.gewinner);

        loadPreferences();

        cardImage = findViewById(R.id.cardone);
        cardImage.setOnTouchListener(createCardTouchListener());

        cardTwo = findViewById(R.id.cardtwo);
        cardTwo.setOnTouchListener(createCardTouchListener());

        handCardThree = findViewById(R.id.cardthree);
        handCardThree.setOnTouchListener(createCardTouchListener());

        cardFour = findViewById(R.id.cardfour);
        cardFour.setOnTouchListener(createCardTouchListener());

        cardFive = findViewById(R.id.cardfive);
        cardFive.setOnTouchListener(createCardTouchListener());

        findViewById(R.id.playerstiche).setOnTouchListener(createStichTouchListener());
        findViewById(R.id.computerstiche).setOnTouchListener(createLastTrickTouchListener());

        // The first round starts 300 ms times animationScale after creation, not inside onCreate
        // itself.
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

        // Sound stays off while paused. onResume reads the setting again from preferences,
        // defaulting to on.
        soundEnabled = false;

        // isWaiting is used up by one pause. Only a pause not started by this screen sends the
        // trigger.
        if(!isWaiting) sendBroadcast(new Intent(PRISE_PEPE_TRIGGER));
        else isWaiting = false;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Sent on every resume, whatever the cause of the pause.
        sendBroadcast(new Intent(PRISE_PEPE_OFF_TRIGGER));
        soundEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(SettingsFragment.SOUND_SWITCH_KEY, true);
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

        // answerStage is set to 0 right away, not when the animation ends. A second tap during the
        // slide then matches no stage and only plays the click.
        if (answerStage == 1) {
            findViewById(R.id.computerfrage).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long)(ANIMATION_DURATION_MS * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.computerfrage).setVisibility(View.GONE);

                    // In stage 1, "no" sets trumpSuit from firstPlayer's most common rank, shows
                    // it, and brings in the suit buttons.
                    trumpSuit = firstPlayer.mostCommonRank();

                    ((TextView)findViewById(R.id.ansagecomputerschlag)).setText(trumpSuit.name());

                    findViewById(R.id.farbenbuttons).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                    findViewById(R.id.farbenbuttons).setVisibility(View.VISIBLE);

                    findViewById(R.id.farbenbuttons).animate().translationX(0).setDuration((long)(ANIMATION_DURATION_MS * animationScale));
                }
            });

            answerStage = 0;
        } else if (answerStage == 2) {
            computerTricks += 1;
            ((TextView) findViewById(R.id.punktezahl)).setText(String.valueOf(computerTricks));

            findViewById(R.id.computerfrage).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long)(ANIMATION_DURATION_MS * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    computerPlay(false);
                }
            });

            answerStage = 0;
        } else if (answerStage == 3) {
            computerTricks += 1;
            ((TextView) findViewById(R.id.punktezahl)).setText(String.valueOf(computerTricks));

            // answerStage stays 3 until this slide-out ends. Every currentPlayer case below sets
            // the next stage itself.
            findViewById(R.id.computerfrage).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(ANIMATION_DURATION_MS * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (currentPlayer == 0) {
                        offerHandReveal();

                        answerStage = 0;
                    } else if (currentPlayer == 1) {
                        // The card check is on secondPlayer, but the lead check is on thirdPlayer.
                        // Case 3 below mirrors this with the two hands swapped.
                        if (secondPlayer.containsCard(trumpSuit, announcedSuit)) {
                            computerPlay(thirdPlayer.canLead(announcedSuit));
                        } else {
                            computerPlay(false);
                        }

                        answerStage = 0;
                    } else if (currentPlayer == 2) {
                        // This case chains a second question. answerStage becomes 4, and the
                        // banner re-enters from half a screen height above, where stage 4 expects
                        // to slide it back.
                        if (firstPlayer.containsCard(trumpSuit, announcedSuit)) {
                            answerStage = 4;

                            ((TextView) findViewById(R.id.computerfragetext)).setText("Schadet er?");

                            findViewById(R.id.computerfrage).bringToFront();
                            findViewById(R.id.computerfrage).setTranslationX(0);
                            findViewById(R.id.computerfrage).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
                            findViewById(R.id.computerfrage).setVisibility(View.VISIBLE);
                            findViewById(R.id.computerfrage).animate().translationY(0).setDuration((long)(ANIMATION_DURATION_MS * animationScale));
                        } else {
                            computerPlay(false);

                            answerStage = 0;
                        }
                    } else if (currentPlayer == 3) {
                        if (thirdPlayer.containsCard(trumpSuit, announcedSuit)) {
                            computerPlay(secondPlayer.canLead(announcedSuit));
                        } else {
                            computerPlay(false);
                        }

                        answerStage = 0;
                    }
                }
            });
        } else if (answerStage == 4) {
            // In stage 4, "no" leads to computerPlay(false), and "yes" in playerYes leads to
            // computerPlay(true).
            findViewById(R.id.computerfrage).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(ANIMATION_DURATION_MS * animationScale)).withEndAction(new Runnable() {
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
        if (answerStage == 1) {
            findViewById(R.id.computerfrage).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long)(ANIMATION_DURATION_MS * animationScale));
            // INVISIBLE rather than GONE, so the hidden view still keeps its place in the layout.
            findViewById(R.id.schlagwechsel).setVisibility(View.INVISIBLE);

            findViewById(R.id.schlagbuttons).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            findViewById(R.id.schlagbuttons).setVisibility(View.VISIBLE);

            findViewById(R.id.schlagbuttons).animate().translationX(0).setDuration((long)(ANIMATION_DURATION_MS * animationScale));
        } else if (answerStage == 2) {
            findViewById(R.id.computerfrage).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long)(ANIMATION_DURATION_MS * animationScale));
            // Unlike "no" at this stage, "yes" adds no trick to the computer.
            showWaterAnimation();
        } else if (answerStage == 3) {
            findViewById(R.id.computerfrage).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(ANIMATION_DURATION_MS * animationScale));
            showWaterAnimation();
        } else if (answerStage == 4) {
            findViewById(R.id.computerfrage).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long)(ANIMATION_DURATION_MS * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    computerPlay(true);
                }
            });
        }

        // Every stage ends at 0 here, before any started animation finishes.
        answerStage = 0;
    }
}
