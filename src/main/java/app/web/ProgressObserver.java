/*
 * Hides a progress bar when the timer started by WebFragment.updateProgress fires.
 */
package app.web;

import android.view.View;
import android.widget.ProgressBar;

import app.ui.rx.LoggingObserver;

/**
 * Progress-observer-class.
 */
public final class ProgressObserver extends LoggingObserver<Long> {
    
    public final ProgressBar progressBar;
    
    public ProgressObserver(final ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
    
    @Override
    public void onNext(final Long ignoredLongTask) {
        // Progress is checked again when the timer fires, so a bar that a newer load has moved
        // below 100 stays visible.
        if (progressBar.getProgress() == 100) {
            progressBar.setVisibility(View.GONE);
        }
        
    }
    
}
