/*
 * A non-cancelable dialog lets the user edit a name prefix and sends the result to the fragment
 * set as its target. newInstance stores the starting text under the "DATA" argument, onCreate
 * copies it into prefix, and onCreateDialog puts it in the text field and raises the soft keyboard
 * after a short delay. Both buttons report through the target's onActivityResult with
 * getTargetRequestCode(). OK sends the trimmed text under the same "DATA" key.
 */
package app.main.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.a1219428434.egk.R;
import com.blankj.utilcode.util.Utils;

import app.dialog.BaseLifecycleDialogFragment;

import com.blankj.utilcode.util.KeyboardUtils;

public class InputDialogFragment extends BaseLifecycleDialogFragment {
    public String prefix;

    /**
     * The "DATA" key must match the one read in onCreate.
     */
    public static InputDialogFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("DATA", data);
        InputDialogFragment fragment = new InputDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches can't close the dialog, so only its buttons end it.
        this.setCancelable(false);
        Bundle argumentsBundle = getArguments();
        if (null == argumentsBundle) {
            // Without arguments, prefix stays null.
            return;
        }
        this.prefix = argumentsBundle.getString("DATA");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null parent is passed because the AlertDialog, not a container, hosts the inflated
        // view.
        View view = this.requireActivity().getLayoutInflater().inflate(R.layout.edit_name_prefix, null);
        EditText editText = view.findViewById(R.id.edit_text);
        editText.setText(this.prefix);
        // Selecting all on focus lets the first keystroke replace the existing prefix.
        editText.setSelectAllOnFocus(true);

        // show soft keyboard
        editText.postDelayed(() -> {
            if (null == editText) {
                throw new NullPointerException("Argument 'view' of type View (#0 out of 1, zero-based) " +
                        "is marked by @android.support.annotation.NonNull but got null for it");
            } else {
                // This runs 180 ms after the dialog is built, posted to the field's message queue.
                InputMethodManager imm = (InputMethodManager) Utils.getApp()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // If the input method service is unavailable, no keyboard is requested.
                if (null != imm) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    // A direct show request for this field is followed by a forced toggle.
                    imm.showSoftInput(editText, 0, new ResultReceiver(new Handler()));
                    imm.toggleSoftInput(
                            InputMethodManager.SHOW_FORCED,
                            InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        }, 180);

        // The result goes only to the target fragment, using getTargetRequestCode(). With no target,
        // both buttons send nothing.
        return (new AlertDialog.Builder(this.getContext()))
                .setTitle(R.string.add_name_prefix)
                .setView(view)
                .setPositiveButton(R.string.vv_ok, ((dialogInterface, i) -> {
                    Fragment targetFragment = this.getTargetFragment();
                    if (null != targetFragment) {
                        // Trimming means an input of only spaces comes back as an empty string.
                        String prefix = editText.getText().toString().trim();
                        Intent intent = new Intent();
                        intent.putExtra("DATA", prefix);
                        // The target receives RESULT_OK with the trimmed text under "DATA".
                        targetFragment.onActivityResult(this.getTargetRequestCode(), Activity.RESULT_OK, intent);
                        // The keyboard is hidden here only when a target exists.
                        KeyboardUtils.hideSoftInput(editText);
                    }
                }))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                    // Cancel hides the keyboard before checking the target, so it is hidden even
                    // when there is no target.
                    KeyboardUtils.hideSoftInput(editText);
                    Fragment targetFragment = this.getTargetFragment();
                    if (null != targetFragment) {
                        // Cancel passes a null Intent, so the target must not read "DATA" on
                        // RESULT_CANCELED.
                        targetFragment.onActivityResult(this.getTargetRequestCode(), Activity.RESULT_CANCELED, null);
                    }
                })
                .create();
    }
}
