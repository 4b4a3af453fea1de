package com.iflytek.ichang.activity;

/** Scrolls the grade page back to the top once the expanded tables are laid out. */
class DelayedShowRunnable implements Runnable {
    private final GradeSpecificationActivity activity;

    DelayedShowRunnable(GradeSpecificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, 0);
    }
}
