/*
 * Second step of the answer sequence: moves the computerantwort panel up by half the screen height
 * over animationScale times 300 ms, then runs TwoPlayerShowResult.
 */
package alvodor.googlemail.com.watten;

class TwoPlayerSlideOut implements Runnable {
    final TwoPlayerRoundStart roundStart;

    TwoPlayerSlideOut(TwoPlayerRoundStart roundStart) {
        this.roundStart = roundStart;
    }

    @Override
    public void run() {
        roundStart.activity.findViewById(R.id.computerantwort)
                .animate()
                .translationY(-roundStart.activity.getResources().getDisplayMetrics().heightPixels / 2)
                .setDuration((long) (roundStart.activity.animationScale * 300.0))
                .withEndAction(new TwoPlayerShowResult(this));
    }
}
