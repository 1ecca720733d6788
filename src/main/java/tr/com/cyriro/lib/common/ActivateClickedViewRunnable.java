package tr.com.cyriro.lib.common;

import android.view.View;

/**
 * Created on each click: disables the clicked view so a quick second tap is ignored, and enables
 * it again after a short delay. A view that was already disabled before the click is left as it
 * is.
 */
public class ActivateClickedViewRunnable implements Runnable {

    private static final long DELAY_MILLIS = 500;

    private final View view;
    private final boolean wasEnabled;

    public ActivateClickedViewRunnable(View view) {
        this.view = view;
        this.wasEnabled = view != null && view.isEnabled();
        if (wasEnabled) {
            view.setEnabled(false);
            view.postDelayed(this, DELAY_MILLIS);
        }
    }

    @Override
    public void run() {
        // Only the state this runnable changed is restored.
        if (wasEnabled) {
            view.setEnabled(true);
        }
    }
}
