package alvodor.googlemail.com.watten;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import alvodor.googlemail.com.watten.fragments.SettingsFragment;
import alvodor.googlemail.com.watten.game.Hand;
import alvodor.googlemail.com.watten.model.Card;

public class TwoPlayerActivity extends AppCompatActivity implements ComponentCallbacks2 {
    private int computerPoints, playerPoints, computerBummerl, playerBummerl, currentPlayerIndex;
    private Card playedCardOne, playedCardTwo, playedCardThree, playedCardFour;
    Hand firstPlayer, secondPlayer, thirdPlayer;
    private boolean extendedRules, cardsRaised;
    private MediaPlayer candySound;
    double animationScale = 1;
    boolean gehenEnabled;
    private boolean canAskGehen, lastCardOfTrick;
    private boolean askEnabled = true, hintEnabled = false, animationsEnabled = true, soundEnabled = true;
    Card.Rank trumpSuit = Card.Rank.UNDEFINED;
    Card.Suit announcedSuit = Card.Suit.UNDEFINED;
    Card firstCard, secondCard, thirdCard;
    int computerTricks, partnerRank, currentPlayer;
    private int answerStage;

    /**
     * True only for the one card whose rank equals trumpSuit and whose suit equals announcedSuit.
     */
    private boolean isTrumpCard(Card card) {
        return card.rank == trumpSuit && card.suit == announcedSuit;
    }

    /**
     * Ids 1 to 3 count as high in any suit; every card of the announced suit counts too.
     */
    private boolean isHighCard(Card card) {
        return card.id == 1 || card.id == 2
                || card.id == 3 || card.suit == announcedSuit;
    }

    final void playCard(final int player, Card card) {
        // A third card already down means this call plays the fourth card.
        if(thirdCard!=null)
            lastCardOfTrick=true;
        // Only non-zero players advance the turn, wrapping from 3 back to 0.
        if (player != 0)
            currentPlayer = (currentPlayer+1)%4;
        if (firstCard == null) {
            // Seats 0 to 2 hand over to computerPlay after 650 ms times animationScale. Any other
            // seat only updates the gehen button.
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
            // The fourth card closes the trick. Its player's next seat becomes currentPlayerIndex
            // before the trick is evaluated.
            sendBroadcast(new Intent("finish_stich_activity"));
            playedCardOne = firstCard;
            playedCardTwo = secondCard;
            playedCardThree = thirdCard;
            playedCardFour = card;
            // Example: seat 2 plays last, so the index becomes 3; seat 3 plays last, so it wraps
            // to 0.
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

    private void loadPreferences() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        playerPoints = sp.getInt("TVTPLAYERPUNKTE", 0);
        computerPoints = sp.getInt("TVTCOMPUTERPUNKTE", 0);
        playerBummerl = sp.getInt("TVTPLAYERBUMMERL", 0);
        computerBummerl = sp.getInt("TVTCOMPUTERBUMMERL", 0);
        int speed = sp.getInt(SettingsFragment.SPEED_KEY, 100);
        // Maps the speed setting to a multiplier for every delay and duration: speed 100 gives
        // 1.0, 150 gives 0.75 and 50 gives 1.25.
        if(speed >= 100)
            animationScale = 1 - ((speed - 100.) / 2) / 100;
        else
            animationScale = 1 + ((100 - speed) / 2.) / 100;
        askEnabled = sp.getBoolean(SettingsFragment.GEHEN_SWITCH_KEY, true);
        hintEnabled = sp.getBoolean(SettingsFragment.PUNKTE_SWITCH_KEY, false);
        hintEnabled = sp.getBoolean(SettingsFragment.PUNKTE_SWITCH_KEY, false);
        animationsEnabled = sp.getBoolean(SettingsFragment.DEUTEN_SWITCH_KEY, true);
        extendedRules = sp.getBoolean(SettingsFragment.PUNKTE_1315_SWITCH_KEY, true);
        // Without extended rules, a saved score above 12 resets both sides to 0.
        if (!extendedRules &&
                (playerPoints > 12 || computerPoints > 12)) {
            playerPoints = 0;
            computerPoints = 0;
        }
    }

    /**
     * currentPlayer must be 1, 2 or 3. These map to secondPlayer, firstPlayer and thirdPlayer in
     * that order.
     */
    final void computerPlay(boolean tausch) {
        Card card;
        Hand playingComputer = null;
        if (currentPlayer == 1) {
            playingComputer = secondPlayer;
        } else if (currentPlayer == 2) {
            playingComputer = firstPlayer;
        } else if (currentPlayer == 3) {
            playingComputer = thirdPlayer;
        }
        // winning card of the opposing side; stays null while the partner leads the trick
        Card bestCard = null;
        // With three cards down, this seat plays last and the second card belongs to its partner,
        // so bestCard is only set when the first or third card holds the trick.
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
            // With two cards down, the first card is the partner's, so only a second card that
            // takes the trick counts as the opposing best card.
            if(!beats(firstCard,secondCard))
                bestCard = secondCard;
        }
        else if(firstCard != null) {
            bestCard = firstCard;
        }
        // Only secondPlayer or thirdPlayer can ask "Gehen?", and only once per round because
        // canAskGehen is cleared. The limit is below 13 points with extended rules, otherwise
        // below 11. No card is played here; the method returns and waits for the answer.
        if (playingComputer != firstPlayer && (extendedRules ? computerPoints < 13 : computerPoints < 11) &&
                askEnabled && canAskGehen && playingComputer.shouldAccept(computerTricks,partnerRank, trumpSuit, announcedSuit, bestCard)) {
            answerStage = 2;
            canAskGehen = false;
            gehenEnabled = true;
            ((TextView) findViewById(R.id.computerfragetext)).setText("Gehen?");
            findViewById(R.id.computerfrage).clearAnimation();
            findViewById(R.id.computerfrage).bringToFront();
            findViewById(R.id.computerfrage).setTranslationY(0);
            findViewById(R.id.computerfrage).setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            findViewById(R.id.computerfrage).setVisibility(View.VISIBLE);
            findViewById(R.id.computerfrage).animate().translationX(0).setDuration(((long) (animationScale * 300)));
            return;
        }
        // firstPlayer checks playerPoints and can only answer once gehenEnabled was set by an
        // earlier ask. The round restart runs as the end action of the slide-in.
        if (playingComputer == firstPlayer && (extendedRules ? playerPoints < 13 : playerPoints < 11) &&
                askEnabled && gehenEnabled && playingComputer.shouldPlayOut(partnerRank, computerTricks, trumpSuit, announcedSuit, bestCard, thirdCard!=null)) {
            ((TextView) findViewById(R.id.computerantworttext)).setText("Mitspieler fragt\ngehen..");
            findViewById(R.id.computerantwort).bringToFront();
            findViewById(R.id.computerantwort).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
            findViewById(R.id.computerantwort).setTranslationX(0);
            findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            findViewById(R.id.computerantwort).animate().translationY(0).setDuration((long) (animationScale * 300))
                    .withEndAction(new TwoPlayerRoundStart(this,tausch));
            return;
        }
        // own and partner are seen from the seat that plays. For firstPlayer, partnerRank is its
        // own count and computerTricks its partner's.
        int own = computerTricks, partner = partnerRank;
        if (playingComputer == firstPlayer) {
            own = partnerRank;
            partner = computerTricks;
        }
        final ImageView computerCard = computerCardView(currentPlayer);
        // Leading: only the first trick, with both counts still 0, passes the first-trick flag and
        // tausch on to takeBestCard.
        if (firstCard == null) {               //PC hat aufgemacht
            if (own == 0 && partner == 0) {
                card = playingComputer.takeBestCard(trumpSuit, announcedSuit, true, own, tausch);
            } else {
                card = playingComputer.takeBestCard(trumpSuit, announcedSuit, false, own, false);
            }
        } else if (thirdCard != null) {
            // In fourth position: if the partner's second card holds the trick, takeLast is used.
            // Otherwise the seat plays against whichever of the first or third card is winning.
            if(beats(firstCard,secondCard)) {
                if(beats(firstCard,thirdCard)) {
                    if (own == 0 && partner == 0) {
                        // The flag is true only in the first trick, and only when the led card
                        // matches both trumpSuit and announcedSuit.
                        card = playingComputer.takeCard(trumpSuit, announcedSuit, firstCard, firstCard.rank == trumpSuit && firstCard.suit == announcedSuit);
                    } else {
                        card = playingComputer.takeCard(trumpSuit, announcedSuit, firstCard, false);
                    }
                }
                else
                    card = playingComputer.takeCard(trumpSuit,announcedSuit,thirdCard,false);
            }
            else
                if(beats(secondCard,thirdCard))
                    card = playingComputer.takeLast();
                else
                    card = playingComputer.takeCard(trumpSuit,announcedSuit,thirdCard,false);
        }
        else if (secondCard != null) {
            // In third position, the first card is the partner's. Its strength picks between
            // keeping it safe with a low or suit card and the follow choices.
            if(beats(firstCard,secondCard)) {  //PC ist ober bzw nicht weit
                if (own == 0 && partner == 0 &&firstCard.rank == trumpSuit && firstCard.suit == announcedSuit)  //Trumpf Kritisch
                    card = playingComputer.takeSuitOrLow(announcedSuit);
                else if (firstCard.id >= 4 && !(firstCard.rank == trumpSuit) && !(firstCard.suit == announcedSuit)) {  //Bediene GESICHT
                    // With a plain card of id 4 or more leading, the choice depends on this side's
                    // own count: 2, 1, or anything else.
                    if (own == 2)
                        card = playingComputer.takeFollowCard(firstCard, trumpSuit, announcedSuit);
                    else if (own == 1)
                        card = playingComputer.takeSuitCard(trumpSuit, announcedSuit);
                    else card = playingComputer.takeLast(); }
                else card = playingComputer.takeLast();
            }
            else
                card = playingComputer.takeCard(trumpSuit,announcedSuit,secondCard,false);
        }
        else if (own == 0 && partner == 0 && firstCard.rank == trumpSuit && firstCard.suit == announcedSuit)
            card = playingComputer.takeCard(trumpSuit, announcedSuit, firstCard, true);
        else if(own<=1)
            card =playingComputer.takeCardAgainst(trumpSuit,announcedSuit,firstCard);
        else
            card = playingComputer.takeCard(trumpSuit, announcedSuit, firstCard, false);
        // Announcing happens only when this seat opens the very first trick with the card matching
        // both trumpSuit and announcedSuit. The panel enters from the playing seat's side, stays
        // 1500 ms times animationScale, then slides back and is hidden.
        if (computerTricks == 0 && partnerRank == 0 && firstCard == null) {  // anfangen sprechen
            if (card.rank == trumpSuit && card.suit == announcedSuit) {
                ((TextView) findViewById(R.id.computerantworttext)).setText("Trumpf oder Kritisch");
                findViewById(R.id.computerantwort).bringToFront();
                if (playingComputer == firstPlayer) {
                    findViewById(R.id.computerantwort).setTranslationX(0);
                    findViewById(R.id.computerantwort).setTranslationY(-getResources().getDisplayMetrics().heightPixels / 2);
                    findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
                    findViewById(R.id.computerantwort).animate().translationY(0).setDuration((long) (animationScale * 300))
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            findViewById(R.id.computerantwort).animate().translationY(-getResources().getDisplayMetrics().heightPixels / 2).setDuration((long) (animationScale * 300))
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
                    findViewById(R.id.computerantwort).animate().translationX(0).setDuration((long) (animationScale * 300))
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            findViewById(R.id.computerantwort).animate().translationX(-getResources().getDisplayMetrics().widthPixels).setDuration((long) (animationScale * 300))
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
                    findViewById(R.id.computerantwort).animate().translationX(0).setDuration((long) (animationScale * 300))
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            findViewById(R.id.computerantwort).animate().translationX(getResources().getDisplayMetrics().widthPixels).setDuration((long) (animationScale * 300))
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
        // The seat's hand container is raised first, then the card within it, so the moving card
        // draws above the other cards.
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
        float computerCardDestinationX, computerCardDestinationY;
        final int faceX, faceY;
        int rotation, rotationX, rotationY;
        View middle = findViewById(R.id.middlepoint);
        if (playingComputer == firstPlayer) {
            // Integer arithmetic: a card 120 px high stops (22*120)/60 = 44 px above the middle
            // point, centred horizontally on it.
            computerCardDestinationX = (middle.getX() - (computerCard.getX() + (computerCard.getWidth() / 2)));
            computerCardDestinationY = (middle.getY() - (computerCard.getY()) - (22 * computerCard.getHeight()) / 60);
            rotation = 0;
            rotationX = 0;
            rotationY = 90;
            faceX = 0;
            faceY = -90;
        } else if (playingComputer == secondPlayer) {
            // Example: a width of 90 puts the card 90 + 30 + 4 = 124 px left of the middle point.
            computerCardDestinationX = (middle.getX() - computerCard.getX() - computerCard.getWidth() - (computerCard.getWidth() / 3) - (computerCard.getWidth() / 20));
            computerCardDestinationY = (middle.getY() - (computerCard.getY() - computerCard.getHeight() / 8));
            rotation = 90;
            rotationX = -90;
            rotationY = 0;
            faceX = 90;
            faceY = 0;
        } else {
            // Example: a width of 90 shifts the card by 45 - 10 = 35 px relative to the middle
            // point.
            computerCardDestinationX = (middle.getX() - computerCard.getX() + computerCard.getWidth() / 2 - (computerCard.getWidth() / 9));
            computerCardDestinationY = (middle.getY() - (computerCard.getY() - computerCard.getHeight() / 8));
            rotation = -90;
            rotationX = -90;
            rotationY = 0;
            faceX = 90;
            faceY = 0;
        }
        // Covers a third of the path in 100 ms times animationScale and ends edge-on at 90
        // degrees. TwoPlayerFlipCard receives the full destination and the face angles.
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
}
