package app.ui.rx;

import androidx.fragment.app.Fragment;

import app.dialog.ProgressDialogFragment;

import androidx.fragment.app.FragmentManager;

import io.reactivex.CompletableObserver;

import timber.log.Timber;

/**
 * Shows a progress dialog when onSubscribe runs and dismisses it after logging an error.
 */
public class ProgressDialogObserver implements CompletableObserver {
    public final FragmentManager fragmentManager;
    public ProgressDialogFragment dialog;

    public ProgressDialogObserver(Fragment fragment) {
        this.fragmentManager = fragment.getFragmentManager();
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        // The message comes from getMessage(), which is null unless a subclass overrides it.
        this.dialog = ProgressDialogFragment.newInstance(this.getMessage());
        this.dialog.show(this.fragmentManager, "ProgressDialogFragment");
    }

    /**
     * Does nothing if no dialog was ever created, so it is safe to call before onSubscribe.
     */
    public void dismissDialog() {
        if (this.dialog != null) {
            if (this.dialog.isResumed()) {
                this.dialog.dismiss();
            } else {
                this.dialog.dismissAllowingStateLoss();
            }

        }
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
        this.dismissDialog();
    }

    /**
     * Subclasses override this to act on completion.
     */
    @Override
    public void onComplete() {
    }

    /**
     * Subclasses override this to give the dialog text.
     */
    public String getMessage() {
        return null;
    }
}
