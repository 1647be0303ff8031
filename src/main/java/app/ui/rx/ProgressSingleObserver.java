package app.ui.rx;

import app.dialog.ProgressDialogFragment;

import b.b.a.m;
import b.k.a.n;

import e.b.b.b_2;

/**
 * The dialog never closes on its own. Subclasses must call dismissDialog() on both success and
 * error.
 */
public class ProgressSingleObserver<T> extends LoggingSingleObserver<T> {
    public final n fragmentManager;
    public ProgressDialogFragment dialog;

    public ProgressSingleObserver(m activity) {
        this.fragmentManager = activity.g();
    }

    @Override
    public void a(b_2 d) {
        // Always shown with a null message.
        this.dialog = ProgressDialogFragment.newInstance(null);
        this.dialog.a(this.fragmentManager, "ProgressDialogFragment");
    }

    /**
     * Safe to call when the dialog was never created, and safe to call again later.
     */
    public void dismissDialog() {
        if (this.dialog != null) {
            if (this.dialog.b_4 >= 4) {
                this.dialog.a(false, false);
            } else {
                this.dialog.a(true, false);
            }
        }
    }
}
