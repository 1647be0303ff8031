/*
 * Non-cancelable progress dialog that shows a message passed through newInstance, or a default
 * wait text when none is given.
 */
package app.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.a1219428434.egk.R;

/**
 * 对话片段 - 正在加载
 */
public class ProgressDialogFragment extends BaseLifecycleDialogFragment {
    
    /**
     * onCreateDialog reads the MESSAGE argument that this factory sets.
     */
    public static ProgressDialogFragment newInstance(final String message) {
        final Bundle args = new Bundle();
        args.putString("MESSAGE", message);
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }
    
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        String message = getArguments().getString("MESSAGE");
        
        // A null or empty message falls back to the vv_please_wait string resource.
        if (TextUtils.isEmpty(message)) {
            message = getContext().getString(R.string.vv_please_wait);
        }
        
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage(message);
        return dialog;
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot dismiss it, so the code that shows it must also
        // dismiss it.
        setCancelable(false);
    }
    
}
