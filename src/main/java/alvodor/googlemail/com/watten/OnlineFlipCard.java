/*
 * Does the same flip as the one-player version, but for the online activity, and hands off to
 * OnlineFlipEnd when it finishes. The duration is animationScale times 200 ms, so a scale of 1.5
 * gives 300 ms.
 */
package alvodor.googlemail.com.watten;

import android.widget.ImageView;

import alvodor.googlemail.com.watten.model.Card;

class OnlineFlipCard implements Runnable {
    final OnlineActivity activity;
    final ImageView view;
    final Card card;
    final float targetX;
    final float targetY;

    OnlineFlipCard(OnlineActivity activity, ImageView view, Card card, float targetX, float targetY) {
        this.activity = activity;
        this.view = view;
        this.card = card;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public void run() {
        // Returns before touching the view when the activity is no longer active, so no animation
        // starts and no end callback is set up.
        if (!activity.isActive) return;
        view.setImageResource(card.imageRes);
        view.setRotationY(-90f);
        view.animate()
                .rotationY(0f)
                .translationX(targetX)
                .translationY(targetY)
                .scaleX(1.79f)
                .scaleY(1.79f)
                .setDuration((long) (activity.animationScale * 200.0))
                .withEndAction(new OnlineFlipEnd(this));
    }
}
