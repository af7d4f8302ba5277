package alvodor.googlemail.com.watten;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import alvodor.googlemail.com.watten.game.Hand;
import alvodor.googlemail.com.watten.model.Card;
import alvodor.googlemail.com.watten.popups.PunktePopup;

// Click handlers for the bidding, suit and trump buttons, the answer animations and the points screen.
// showComputerSuit() and showAnnouncement() are declared in other parts of this class.
public class TwoPlayerActivity extends AppCompatActivity implements ComponentCallbacks2 {

    Hand firstPlayer;
    Hand thirdPlayer;

    private int playerPoints, computerPoints, playerBummerl, computerBummerl;

    private boolean isWaiting;
    private boolean soundEnabled = true;
    private boolean bidActive;

    private MediaPlayer clickSound;

    private ImageView cardImage;
    private ImageView handCardThree;

    private Card card;

    /**
     * Every duration here is multiplied by this factor and then truncated to long, e.g. 0.75 turns
     * 300 ms into 225 ms and the 1000 ms hold into 750 ms.
     */
    double animationScale = 1.0; // 1.0 = 100%

    /**
     * Despite its name this holds a Card.Rank. UNDEFINED means no rank has been chosen yet, which
     * is the only state in which the setSchlag handlers accept a tap.
     */
    Card.Rank trumpSuit = Card.Rank.UNDEFINED;

    /**
     * This stays UNDEFINED until the first setFarbe tap. Nothing in these handlers resets it, so
     * only that first choice counts.
     */
    Card.Suit announcedSuit = Card.Suit.UNDEFINED;


    /**
     * The computer answers "Ja" or "Nein" depending on whether firstPlayer.canLead accepts the
     * announced suit. This only shows the answer and changes no game state.
     */
    public void schadetEr(View v) {
        if (soundEnabled) {
            // The click sound plays only when the tap is handled, and clickSound must already be
            // created before any handler runs.
            clickSound.start();
        }

        // When no suit has been chosen yet, UNDEFINED is passed through as it is.
        if (firstPlayer.canLead(announcedSuit)) {
            ((TextView) findViewById(R.id.computerantworttext)).setText("Ja");
            // This keeps the answer drawn above its sibling views during the animation.
            findViewById(R.id.computerantwort).bringToFront();
            // X is reset because schlagwechsel leaves this view one screen width to the right
            // after its exit slide. Without the reset, the answer would drop in off-screen.
            findViewById(R.id.computerantwort).setTranslationX(0);
            // The answer drops in from half a screen above, holds, then goes back up. Integer
            // division is used, e.g. heightPixels 1921 gives -960. With animationScale 1.0 the
            // cycle takes 300 ms in, 1000 ms held and 300 ms out, 1.6 s in all.
            findViewById(R.id.computerantwort).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationY(0).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.computerantwort).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // GONE rather than INVISIBLE, so the hidden answer takes no
                                    // layout space and gets no touches.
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
            findViewById(R.id.computerantwort).animate().translationY(0).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.computerantwort).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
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
     * The computer answers a request with "Ja" if thirdPlayer.hasStrongSuit(true) holds. On "Ja"
     * the rank is fixed by the computer and the suit buttons are shown. On "Nein" only the answer
     * is shown and the rank buttons stay in use.
     */
    public void schlagwechsel(View v) {

        if (soundEnabled) {
            clickSound.start();
        }

        // INVISIBLE keeps the button's layout space while stopping further taps on it.
        findViewById(R.id.schlagwechsel).setVisibility(View.INVISIBLE);

        if (thirdPlayer.hasStrongSuit(true)) {
            // This is set before any animation starts, so rank taps during the slide-out are
            // ignored. Nothing here sets it back to false.
            bidActive = true;
            ((TextView) findViewById(R.id.computerantworttext)).setText("Ja");
            findViewById(R.id.computerantwort).bringToFront();
            // Y is reset because schadetEr leaves this view half a screen height above its place
            // after its exit slide.
            findViewById(R.id.computerantwort).setTranslationY(0);
            // The answer slides in from one full screen width to the right. It is held for 800 ms
            // times animationScale instead of 1000.
            findViewById(R.id.computerantwort).setTranslationX(getResources().getDisplayMetrics().widthPixels);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationX(0).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This starts together with the answer's slide-out below, so both
                            // views leave to the right at the same moment.
                            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                                    // The rank is taken from firstPlayer's hand, not
                                    // thirdPlayer's, and it is set only after the rank buttons
                                    // have slid away. Because bidActive is already true, no
                                    // setSchlag handler can overwrite it in the meantime.
                                    trumpSuit = firstPlayer.mostCommonRank();
                                    ((TextView) findViewById(R.id.ansagecomputerschlag)).setText(trumpSuit.name());
                                    // The suit buttons enter from the left while the rank buttons
                                    // leave to the right.
                                    findViewById(R.id.farbenbuttons).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                                    findViewById(R.id.farbenbuttons).setVisibility(View.VISIBLE);
                                    findViewById(R.id.farbenbuttons).animate().translationX(0).setDuration((long) (300 * animationScale));
                                }
                            });
                            findViewById(R.id.computerantwort).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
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
            findViewById(R.id.computerantwort).animate().translationX(0).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.computerantwort).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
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
     * The first suit tap wins. The suit is stored before the 300 ms slide-out, so a second tap
     * during the slide fails the guard. showAnnouncement runs only once the buttons are GONE. The
     * other setFarbe handlers follow the same rule.
     */
    public void setFarbeEichel(View v) {
        if (announcedSuit == Card.Suit.UNDEFINED) {
            if (soundEnabled) {
                clickSound.start();
            }
            announcedSuit = Card.Suit.EICHEL;
            findViewById(R.id.farbenbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.farbenbuttons).setVisibility(View.GONE);
                    showAnnouncement();
                }
            });
        }
    }

    public void setFarbeGras(View v) {
        if (announcedSuit == Card.Suit.UNDEFINED) {
            if (soundEnabled) {
                clickSound.start();
            }
            announcedSuit = Card.Suit.GRAS;
            findViewById(R.id.farbenbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.farbenbuttons).setVisibility(View.GONE);
                    showAnnouncement();
                }
            });
        }
    }

    public void setFarbeHerz(View v) {
        if (announcedSuit == Card.Suit.UNDEFINED) {
            if (soundEnabled) {
                clickSound.start();
            }
            announcedSuit = Card.Suit.HERZ;
            findViewById(R.id.farbenbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.farbenbuttons).setVisibility(View.GONE);
                    showAnnouncement();
                }
            });
        }
    }

    public void setFarbeSchellen(View v) {
        if (announcedSuit == Card.Suit.UNDEFINED) {
            if (soundEnabled) {
                clickSound.start();
            }
            announcedSuit = Card.Suit.SCHELLEN;
            findViewById(R.id.farbenbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.farbenbuttons).setVisibility(View.GONE);
                    showAnnouncement();
                }
            });
        }
    }

    /**
     * This is accepted only while no rank is set and no computer "Ja" is pending. The rank is
     * stored before the slide-out, so repeated taps are ignored. showComputerSuit runs only after
     * the buttons are GONE. The other setSchlag handlers follow the same rule.
     */
    public void setSchlagAchter(View v) {
        if (trumpSuit == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpSuit = Card.Rank.ACHTER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    public void setSchlagAss(View v) {
        if (trumpSuit == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpSuit = Card.Rank.ASS;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    public void setSchlagKoenig(View v) {
        if (trumpSuit == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpSuit = Card.Rank.KOENIG;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    public void setSchlagNeuner(View v) {
        if (trumpSuit == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpSuit = Card.Rank.NEUNER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    public void setSchlagOber(View v) {
        if (trumpSuit == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpSuit = Card.Rank.OBER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    public void setSchlagSiebener(View v) {
        if (trumpSuit == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpSuit = Card.Rank.SIEBENER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    public void setSchlagUnter(View v) {
        if (trumpSuit == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpSuit = Card.Rank.UNTER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    public void setSchlagZehner(View v) {
        if (trumpSuit == Card.Rank.UNDEFINED && !bidActive) {
            if (soundEnabled) {
                clickSound.start();
            }
            trumpSuit = Card.Rank.ZEHNER;
            findViewById(R.id.schlagbuttons).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (300 * animationScale)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.schlagbuttons).setVisibility(View.GONE);
                    showComputerSuit();
                }
            });
        }
    }

    /**
     * This opens PunktePopup with the current points and Bummerl counts for both sides.
     */
    public void showPunkte(View v) {
        if (soundEnabled) {
            clickSound.start();
        }
        // isWaiting is set before the popup starts, so it is already true when this activity is
        // paused.
        isWaiting = true;
        Intent i = new Intent(this, PunktePopup.class);
        Bundle b = new Bundle();
        // The extras are read by key, so renaming a key here means renaming it where PunktePopup
        // reads the extras.
        b.putBoolean("OVOORTVTPOPUP", false);
        b.putInt("TVTPLAYERPUNKTE", playerPoints);
        b.putInt("TVTPLAYERBUMMERL", playerBummerl);
        b.putInt("TVTCOMPUTERPUNKTE", computerPoints);
        b.putInt("TVTCOMPUTERBUMMERL", computerBummerl);
        b.putLong("TVTAUTOCLOSETIME", 0);
        i.putExtras(b);
        startActivity(i);
    }


}
