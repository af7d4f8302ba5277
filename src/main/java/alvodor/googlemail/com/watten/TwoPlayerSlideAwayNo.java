/*
 * After the "Nein" panel has been shown, slides it back off to the left over animationScale times
 * 300 ms, then hides it through TwoPlayerHideAnswerNo.
 */
package alvodor.googlemail.com.watten;

class TwoPlayerSlideAwayNo implements Runnable {
    final TwoPlayerHideNo hideNo;

    TwoPlayerSlideAwayNo(TwoPlayerHideNo hideNo) {
        this.hideNo = hideNo;
    }

    @Override
    public void run() {
        hideNo.showResult.slideOut.roundStart.activity.findViewById(R.id.computerantwort)
                .animate()
                .translationX(-hideNo.showResult.slideOut.roundStart.activity.getResources().getDisplayMetrics().widthPixels)
                .setDuration((long) (hideNo.showResult.slideOut.roundStart.activity.animationScale * 300.0))
                .withEndAction(new TwoPlayerHideAnswerNo(this));
        // computerPlay runs as the slide begins, with the flag kept in TwoPlayerRoundStart. It
        // does not wait for the panel to be hidden.
        hideNo.showResult.slideOut.roundStart.activity.computerPlay(hideNo.showResult.slideOut.roundStart.computerPlay);
    }
}
