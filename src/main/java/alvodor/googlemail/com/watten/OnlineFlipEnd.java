/*
 * Finishes the online flip by storing the view in deckCardView and reporting the card. isActive is
 * checked again because the activity may stop during the animation.
 */
package alvodor.googlemail.com.watten;

class OnlineFlipEnd implements Runnable {
    final OnlineFlipCard flip;

    OnlineFlipEnd(OnlineFlipCard flip) {
        this.flip = flip;
    }

    @Override
    public void run() {
        if (!flip.activity.isActive) return;
        flip.activity.deckCardView = flip.view;
        flip.activity.onCardPlayed(false, flip.card);
    }
}
