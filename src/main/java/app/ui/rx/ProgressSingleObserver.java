/*
 * A Single observer that opens a progress dialog with no message as soon as it is subscribed,
 * using the activity's support fragment manager. Subclasses call dismissDialog when their result
 * or error arrives. The inherited onError only logs and leaves the dialog open.
 */
package app.ui.rx;

import app.dialog.ProgressDialogFragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.disposables.Disposable;

public class ProgressSingleObserver<T> extends LoggingSingleObserver<T> {
    public final FragmentManager fragmentManager;
    /**
     * Null until onSubscribe runs, which dismissDialog checks.
     */
    public ProgressDialogFragment dialog;

    public ProgressSingleObserver(AppCompatActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.dialog = ProgressDialogFragment.newInstance(null);
        this.dialog.show(this.fragmentManager, "ProgressDialogFragment");
    }

    /**
     * Subclasses override this to act on the result.
     */
    @Override
    public void onSuccess(T t) {
    }

    public void dismissDialog() {
        if (this.dialog != null) {
            // dismiss is used while the dialog is resumed. Otherwise dismissAllowingStateLoss
            // avoids the exception raised once the host's state is saved.
            if (this.dialog.isResumed()) {
                this.dialog.dismiss();
            } else {
                this.dialog.dismissAllowingStateLoss();
            }
        }
    }
}
