/*
 * Flips a card view face up in the one-player game. run shows the card's image and starts it
 * turned edge-on, then animates it into place at the target offset. When the animation ends,
 * OnePlayerFlipEnd takes over with this object to record the view and report the card.
 */
package alvodor.googlemail.com.watten;

import android.widget.ImageView;

import alvodor.googlemail.com.watten.model.Card;

class OnePlayerFlipCard implements Runnable {
    final OnePlayerActivity activity;
    final ImageView view;
    final Card card;
    final float targetX;
    final float targetY;

    OnePlayerFlipCard(OnePlayerActivity activity, ImageView view, Card card, float targetX, float targetY) {
        this.activity = activity;
        this.view = view;
        this.card = card;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public void run() {
        view.setImageResource(card.imageRes);
        // Starting at -90 degrees shows the card edge-on, so rotating back to 0 reads as a flip
        // while the view moves and grows.
        view.setRotationY(-90f);
        // Takes 200 ms times speedFactor, for example 0.5 gives 100 ms.
        view.animate()
                .rotationY(0f)
                .translationX(targetX)
                .translationY(targetY)
                .scaleX(1.79f)
                .scaleY(1.79f)
                .setDuration((long) (activity.speedFactor * 200.0))
                .withEndAction(new OnePlayerFlipEnd(this));
    }
}
