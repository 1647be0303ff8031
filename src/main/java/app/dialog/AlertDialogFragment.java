/*
 * Shows an alert dialog whose title, message and two button labels come from the fragment
 * arguments, and reports button clicks to the target fragment through onActivityResult. onCreate
 * fills the four public fields, and onCreateDialog, which the dialog framework calls after it,
 * builds the dialog from them.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;

/**
 * 对话片段 - 警告
 */
public class AlertDialogFragment extends BaseLifecycleDialogFragment {
    
    /**
     * Null or empty leaves the dialog without a title, and the other three fields follow the same
     * rule for the message and the buttons.
     */
    public String title;
    
    public String message;
    
    public String positiveTitle;
    
    public String negativeTitle;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final Bundle args = getArguments();
        
        if (args == null) {
            return;
        }
        
        // A resource id wins over plain text. When TITLE_RES_ID is absent it reads as 0 and TITLE
        // is used; otherwise the string resource is loaded and TITLE is ignored. The three fields
        // below are filled the same way.
        final int titleResId = args.getInt("TITLE_RES_ID", 0);
        title = titleResId == 0 ? args.getString("TITLE") : getString(titleResId);
        
        final int messageResId = args.getInt("MESSAGE_RES_ID", 0);
        message = messageResId == 0 ? args.getString("MESSAGE") : getString(messageResId);
        
        final int positiveTitleResId = args.getInt("POSITIVE_TITLE_RES_ID", 0);
        positiveTitle =
            positiveTitleResId == 0 ? args.getString("POSITIVE_TITLE") : getString(positiveTitleResId);
        
        final int negativeTitleResId = args.getInt("NEGATIVE_TITLE_RES_ID");
        negativeTitle =
            negativeTitleResId == 0 ? args.getString("NEGATIVE_TITLE") : getString(negativeTitleResId);
        
        // A missing CANCELABLE key reads as true, so the dialog is cancelable by default.
        setCancelable(args.getBoolean("CANCELABLE", true));
        
    }
    
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        
        // A button is added only when its label is non-empty, so leaving out a label drops that
        // button and its result.
        if (!TextUtils.isEmpty(positiveTitle)) {
            final DialogInterface.OnClickListener listener = (dialog, which) -> {
                final Fragment parent = getTargetFragment();
                
                // The positive click is reported as RESULT_OK to the target fragment. If that is
                // null, the click reports nothing.
                if (parent != null) {
                    parent.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                }
                
            };
            builder.setPositiveButton(positiveTitle, listener);
        }
        
        if (!TextUtils.isEmpty(negativeTitle)) {
            // The negative click reports RESULT_CANCELED with the same request code, and it also
            // reports nothing without a target.
            final DialogInterface.OnClickListener listener = (dialog, which) -> {
                final Fragment parent = getTargetFragment();
                
                if (parent != null) {
                    parent.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
                }
                
            };
            builder.setNegativeButton(negativeTitle, listener);
        }
        
        return builder.create();
    }
    
}
