package alvodor.googlemail.com.watten;

import android.content.ComponentCallbacks2;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import alvodor.googlemail.com.watten.model.Card;

public class TwoPlayerActivity extends AppCompatActivity implements ComponentCallbacks2 {

    // ===== Kartenansichten des Stichs =====
    private ImageView playerCardView;
    ImageView computerCardView1, bottomLeftImage, bottomRightImage;

    double animationScale = 1.0;

    // ===== Trump / Ansage =====
    Card.Rank trumpSuit = Card.Rank.UNDEFINED;
    Card.Suit announcedSuit = Card.Suit.UNDEFINED;

    private Card pendingCard;
    private boolean actionPending;

    int computerRank;

    private boolean isMyTurn;

    Card firstCard;
    Card secondCard;
    Card thirdCard;

    /**
     * Returns whether a beats b. A non-null card beats a missing one, and two missing cards count
     * as a win for a. Cards are compared first by tier, then by rank within the same suit.
     */
    final boolean beats(Card a, Card b) {
        if (a == null && b == null) return true;
        if (a != null && b == null) return true;
        if (a == null && b != null) return false;

        int aType, bType;
        // Ids 1, 2 and 3 are fixed top tiers above every trump, in that order.
        if (a.id == 1) aType = 6;
        else if (a.id == 2) aType = 5;
        else if (a.id == 3) aType = 4;
        else if (a.rank == trumpSuit && a.suit == announcedSuit) aType = 3;
        else if (a.rank == trumpSuit) aType = 2;
        else if (a.suit == announcedSuit) aType = 1;
        else aType = 0;

        if (b.id == 1) bType = 6;
        else if (b.id == 2) bType = 5;
        else if (b.id == 3) bType = 4;
        else if (b.rank == trumpSuit && b.suit == announcedSuit) bType = 3;
        else if (b.rank == trumpSuit) bType = 2;
        else if (b.suit == announcedSuit) bType = 1;
        else bType = 0;

        int aRank, bRank;
        // Ranks missing from this table count as 0, the same as SIEBENER.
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

        if (aType > bType) {
            return true;
        } else if (aType < bType) {
            return false;
        } else if (a.suit == b.suit) {
            // Same suit and same rank gives false, so a card never beats its twin.
            return aRank > bRank;
        } else {
            // Same tier but different suits: a wins whatever the ranks, so the order of the
            // arguments decides the result.
            return true;
        }
    }

    // ===== Logik =====

    private void finishTrick2() {

        // Cleared before the delayed animation, so the turn is already given up while the trick is
        // still on screen.
        isMyTurn = false;

        Handler animationStartDelayHandler = new Handler(Looper.getMainLooper());

        // With animationScale 1.0 the sequence is a 1200 ms wait, then 300 ms and 200 ms per card.
        animationStartDelayHandler.postDelayed(() -> {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Two screen widths to the left ensures each card leaves the screen completely.
            float endX = -(screenWidth * 2);

            // The current Y is passed back in so the card moves only sideways.
            final float startY1 = computerCardView1.getTranslationY();
            // The first phase moves a card a quarter of the way and turns it edge-on (rotationY
            // -90). The image swap to deckblatt therefore happens while the face cannot be seen.
            computerCardView1.animate()
                    .rotation(90f)
                    .rotationY(-90f)
                    .translationX(endX / 4f)
                    .translationY(startY1)
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration((long) (300 * animationScale))
                    .withEndAction(() -> {
                        computerCardView1.setImageResource(R.drawable.deckblatt);
                        // The card starts edge-on from the other side and turns to 0 to show its
                        // back.
                        computerCardView1.setRotationY(90f);
                        computerCardView1.animate()
                                .rotationY(0f)
                                .translationX(endX)
                                .setDuration((long) (200 * animationScale))
                                .withEndAction(() -> {
                                    // The reference is dropped once the card is gone, so a new
                                    // view must be assigned before the next call.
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
                    .setDuration((long) (300 * animationScale))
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
                    .setDuration((long) (300 * animationScale))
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
                    .setDuration((long) (300 * animationScale))
                    .withEndAction(() -> {
                        // Counted once per call, in the first end action of the player card. The
                        // checks below and the nested end action all see the new value.
                        computerRank++;
                        playerCardView.setImageResource(R.drawable.deckblatt);
                        playerCardView.setRotationY(90f);
                        playerCardView.animate()
                                .rotationY(0f)
                                .translationX(endX)
                                .setDuration((long) (200 * animationScale))
                                .withEndAction(() -> {
                                    // Only below three is the next trick prepared. At three the
                                    // game goes to the water animation instead.
                                    if (computerRank < 3) {
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.postDelayed(() -> {
                                            firstCard = null;
                                            secondCard = null;
                                            thirdCard = null;
                                            playerCardView = null;
                                            // The trick cards and the player view are reset only
                                            // after a further scaled 250 ms, right before the
                                            // opponent plays.
                                            actionPending = false;

                                            // Gegner spielt
                                            computerPlay(false);
                                        }, (long) (250 * animationScale));
                                    }
                                });

                        ImageView computerstiche = findViewById(R.id.computerstiche);
                        if (computerRank < 3) {
                            // The first trick slides the marker in from -200. Later tricks slide
                            // it out, swap the image and slide it back in.
                            if (computerRank == 1) {
                                computerstiche.setImageResource(R.drawable.sticheins);
                                computerstiche.setTranslationX(-200);
                                computerstiche.setVisibility(View.VISIBLE);
                                computerstiche.animate()
                                        .translationX(0)
                                        .setDuration((long) (250 * animationScale));
                            } else if (computerRank == 2) {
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
                            if (computerRank == 3) {
                                computerstiche.animate()
                                        .translationX(-200)
                                        .setDuration((long) (250 * animationScale))
                                        .withEndAction(() -> {
                                            computerstiche.setImageResource(R.drawable.stichdrei);
                                            computerstiche.animate()
                                                    .translationX(0)
                                                    .setDuration((long) (250 * animationScale));
                                        });
                                // Starts at once, without waiting for the marker slide above.
                                showWaterAnimation();
                            }
                        }
                    });
        }, (long) (1200 * animationScale));
    }

    // Sort key for a card: the stronger the card, the lower the value
    private int getStrength(Card c) {
        if (c.id == 1) return -1000;
        if (c.id == 2) return -999;
        if (c.id == 3) return -998;
        if (c.rank == trumpSuit && c.suit == announcedSuit) return -900;
        // Within a tier the order follows id, not rank. For example, id 20 gives -180 as trump
        // rank, -80 as announced suit and 20 otherwise. Tiers stay apart only while ids span less
        // than 100.
        if (c.rank == trumpSuit) return c.id - 200;
        if (c.suit == announcedSuit) return c.id - 100;
        return c.id;
    }

}
