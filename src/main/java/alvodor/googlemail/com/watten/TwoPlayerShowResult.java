/*
 * Decides and shows the answer in the computerantwort panel, as the middle of a chain of
 * Runnables. TwoPlayerRoundStart waits, TwoPlayerSlideOut moves the panel up, this class picks
 * "Ja" or "Nein" and slides the panel in from the left, and TwoPlayerHideYes or TwoPlayerHideNo
 * carries on. Each link holds only the link before it, so all shared state is reached through
 * slideOut.roundStart.activity. The activity's cards, trick counts and players are only read here;
 * the writes go to gehenEnabled, roundPoints, the score text and the panel.
 */
package alvodor.googlemail.com.watten;

import android.view.View;
import android.widget.TextView;

import alvodor.googlemail.com.watten.model.Card;

/**
 * Shows "Ja" when the answer is forced or both secondPlayer and thirdPlayer agree through
 * shouldPlay. Otherwise shows "Nein" and adds one point to roundPoints.
 */
class TwoPlayerShowResult implements Runnable {
    final TwoPlayerSlideOut slideOut;

    TwoPlayerShowResult(TwoPlayerSlideOut slideOut) {
        this.slideOut = slideOut;
    }

    @Override
    public void run() {
        // The panel is hidden first because SlideOut left it shifted up by half the screen. It is
        // moved back and made visible again only after the answer is known.
        slideOut.roundStart.activity.findViewById(R.id.computerantwort).setVisibility(View.GONE);
        // gehenEnabled is cleared before the decision, so it ends up false in both branches.
        slideOut.roundStart.activity.gehenEnabled = false;
        Card secondPlayerCard = null;
        Card thirdPlayerCard = null;
        // With three cards, secondPlayer judges thirdCard and thirdPlayer judges firstCard.
        // Otherwise secondPlayer judges secondCard, or else firstCard, and thirdPlayerCard stays
        // null. If no card is set, both stay null.
        if (slideOut.roundStart.activity.thirdCard != null) {
            secondPlayerCard = slideOut.roundStart.activity.thirdCard;
            thirdPlayerCard = slideOut.roundStart.activity.firstCard;
        } else if (slideOut.roundStart.activity.secondCard != null) {
            secondPlayerCard = slideOut.roundStart.activity.secondCard;
        } else if (slideOut.roundStart.activity.firstCard != null) {
            secondPlayerCard = slideOut.roundStart.activity.firstCard;
        }
        // Some card situations are answered with "Ja" without asking the players
        boolean forceYes = (slideOut.roundStart.activity.playerStiche == 2
                && slideOut.roundStart.activity.firstCard != null
                && slideOut.roundStart.activity.secondCard != null
                && slideOut.roundStart.activity.thirdCard == null
                && slideOut.roundStart.activity.firstCard.id == 1);
        // With two player tricks and three cards, "Ja" is also forced when firstCard does not
        // beat secondCard but secondCard beats thirdCard.
        if (slideOut.roundStart.activity.playerStiche == 2 && slideOut.roundStart.activity.thirdCard != null) {
            // This check can only set forceYes, never clear it. It cannot overlap with the
            // two-card case above, because that case needs thirdCard to be null and this one needs
            // it to be set.
            if (!slideOut.roundStart.activity.beats(slideOut.roundStart.activity.firstCard, slideOut.roundStart.activity.secondCard)
                    && slideOut.roundStart.activity.beats(slideOut.roundStart.activity.secondCard, slideOut.roundStart.activity.thirdCard)) {
                forceYes = true;
            }
        }
        // && short-circuits: when forceYes is true, neither shouldPlay is called, and when
        // secondPlayer declines, thirdPlayer is never asked.
        boolean gehen = forceYes || (slideOut.roundStart.activity.secondPlayer.shouldPlay(slideOut.roundStart.activity.playerStiche, slideOut.roundStart.activity.computerStiche, slideOut.roundStart.activity.trumpRank, slideOut.roundStart.activity.announcedSuit, secondPlayerCard)
                && slideOut.roundStart.activity.thirdPlayer.shouldPlay(slideOut.roundStart.activity.playerStiche, slideOut.roundStart.activity.computerStiche, slideOut.roundStart.activity.trumpRank, slideOut.roundStart.activity.announcedSuit, thirdPlayerCard));
        if (gehen) {
            ((TextView) slideOut.roundStart.activity.findViewById(R.id.computerantworttext)).setText("Ja");
            slideOut.roundStart.activity.findViewById(R.id.computerantwort).bringToFront();
            // The panel starts one full screen width to the left and at its vertical origin, so
            // the animation slides it in sideways. With animationScale 2.0 the slide takes 600 ms.
            slideOut.roundStart.activity.findViewById(R.id.computerantwort).setTranslationX(-slideOut.roundStart.activity.getResources().getDisplayMetrics().widthPixels);
            slideOut.roundStart.activity.findViewById(R.id.computerantwort).setTranslationY(0);
            slideOut.roundStart.activity.findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            slideOut.roundStart.activity.findViewById(R.id.computerantwort)
                    .animate()
                    .translationX(0)
                    .setDuration((long) (slideOut.roundStart.activity.animationScale * 300.0))
                    .withEndAction(new TwoPlayerHideYes(this));
        } else {
            // Only the "Nein" branch changes the score, and punktezahl is updated right away. For
            // example, roundPoints 2 becomes 3 and the text shows 3.
            slideOut.roundStart.activity.roundPoints++;
            ((TextView) slideOut.roundStart.activity.findViewById(R.id.punktezahl)).setText(String.valueOf(slideOut.roundStart.activity.roundPoints));
            ((TextView) slideOut.roundStart.activity.findViewById(R.id.computerantworttext)).setText("Nein");
            slideOut.roundStart.activity.findViewById(R.id.computerantwort).bringToFront();
            slideOut.roundStart.activity.findViewById(R.id.computerantwort).setTranslationX(-slideOut.roundStart.activity.getResources().getDisplayMetrics().widthPixels);
            slideOut.roundStart.activity.findViewById(R.id.computerantwort).setTranslationY(0);
            slideOut.roundStart.activity.findViewById(R.id.computerantwort).setVisibility(View.VISIBLE);
            // This branch ends in TwoPlayerHideNo, which leads to computerPlay rather than to the
            // beer animation.
            slideOut.roundStart.activity.findViewById(R.id.computerantwort)
                    .animate()
                    .translationX(0)
                    .setDuration((long) (slideOut.roundStart.activity.animationScale * 300.0))
                    .withEndAction(new TwoPlayerHideNo(this));
        }
    }
}
