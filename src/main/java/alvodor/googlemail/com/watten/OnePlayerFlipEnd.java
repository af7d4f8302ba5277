/*
 * Runs when the one-player flip ends: it stores the flipped view in the activity's drawnCardView
 * and then reports the card through onCardPlayed.
 */
package alvodor.googlemail.com.watten;

class OnePlayerFlipEnd implements Runnable {
    final OnePlayerFlipCard flip;

    OnePlayerFlipEnd(OnePlayerFlipCard flip) {
        this.flip = flip;
    }

    @Override
    public void run() {
        flip.activity.drawnCardView = flip.view;
        flip.activity.onCardPlayed(false, flip.card);
    }
}
