/*
 * After a two-player flip, stores the view in the activity field that matches the hand that
 * played, then plays the card for currentPlayer.
 */
package alvodor.googlemail.com.watten;

class TwoPlayerFlipEnd implements Runnable {
    final TwoPlayerFlipCard flip;

    TwoPlayerFlipEnd(TwoPlayerFlipCard flip) {
        this.flip = flip;
    }

    @Override
    public void run() {
        // Hands are compared by reference. A hand that matches none of the three players leaves
        // every view field unchanged, but the card is still played.
        if (flip.hand == flip.activity.secondPlayer) {
            flip.activity.bottomLeftImage = flip.view;
        } else if (flip.hand == flip.activity.firstPlayer) {
            flip.activity.computerCardView1 = flip.view;
        } else if (flip.hand == flip.activity.thirdPlayer) {
            flip.activity.bottomRightImage = flip.view;
        }
        flip.activity.playCard(flip.activity.currentPlayer, flip.card);
    }
}
