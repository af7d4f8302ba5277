/*
 * After the "Ja" panel has been shown, slides it back off to the left over animationScale times
 * 300 ms, then hides it through TwoPlayerHideAnswer.
 */
package alvodor.googlemail.com.watten;

class TwoPlayerSlideAway implements Runnable {
    final TwoPlayerHideYes hideYes;

    TwoPlayerSlideAway(TwoPlayerHideYes hideYes) {
        this.hideYes = hideYes;
    }

    @Override
    public void run() {
        hideYes.showResult.slideOut.roundStart.activity.findViewById(R.id.computerantwort)
                .animate()
                .translationX(-hideYes.showResult.slideOut.roundStart.activity.getResources().getDisplayMetrics().widthPixels)
                .setDuration((long) (hideYes.showResult.slideOut.roundStart.activity.animationScale * 300.0))
                .withEndAction(new TwoPlayerHideAnswer(this));
        // showBeerAnimation is called as soon as the slide is started, not when it ends, so both
        // run at the same time.
        hideYes.showResult.slideOut.roundStart.activity.showBeerAnimation();
    }
}
