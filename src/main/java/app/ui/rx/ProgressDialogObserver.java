package app.ui.rx;

import androidx.fragment.app.Fragment;

import app.dialog.ProgressDialogFragment;

import b.k.a.n;

import e.b.c_2;

import l.a.b_2;

/**
 * Shows a progress dialog when a(d) runs and dismisses it after logging an error.
 */
public class ProgressDialogObserver implements c_2 {
    public final n fragmentManager;
    public ProgressDialogFragment dialog;

    public ProgressDialogObserver(Fragment fragment) {
        this.fragmentManager = fragment.s;
    }

    @Override
    public void a(e.b.b.b_2 d) {
        // The message comes from getMessage(), which is null unless a subclass overrides it.
        this.dialog = ProgressDialogFragment.newInstance(this.getMessage());
        this.dialog.a(this.fragmentManager, "ProgressDialogFragment");
    }

    /**
     * Does nothing if no dialog was ever created, so it is safe to call before a(d).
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

    @Override
    public void a(Throwable e) {
        b_2.c.a(e);
        this.dismissDialog();
    }

    /**
     * Subclasses override this to give the dialog text.
     */
    public String getMessage() {
        return null;
    }
}
