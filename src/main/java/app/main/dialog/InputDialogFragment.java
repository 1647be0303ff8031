package app.main.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.a1219428434.egk.R;
import com.blankj.utilcode.util.Utils;

import app.dialog.BaseLifecycleDialogFragment;

import d.b.a.a.d_2;
import d.b.a.a.f_2;

public class InputDialogFragment extends BaseLifecycleDialogFragment {
    public String prefix;

    /**
     * The value is stored under "DATA". The result intent reuses the same key.
     */
    public static InputDialogFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("DATA", data);
        InputDialogFragment fragment = new InputDialogFragment();
        fragment.e(args);
        return fragment;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        this.h(false);
        Bundle argumentsBundle = g;
        // Missing arguments leave prefix null. setText(null) then shows an empty field.
        if (null == argumentsBundle) {
            return;
        }
        this.prefix = argumentsBundle.getString("DATA");
    }

    @Override
    public Dialog f(Bundle savedInstanceState) {
        View view = this.I().getLayoutInflater().inflate(R.layout.edit_name_prefix, null);
        EditText editText = view.findViewById(R.id.edit_text);
        editText.setText(this.prefix);
        editText.setSelectAllOnFocus(true);

        // show soft keyboard
        editText.postDelayed(() -> {
            if (null == editText) {
                throw new NullPointerException("Argument 'view' of type View (#0 out of 1, zero-based) " +
                        "is marked by @android.support.annotation.NonNull but got null for it");
            } else {
                InputMethodManager imm = (InputMethodManager) Utils.b()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput(editText, 0, new d_2(new Handler()));
                    imm.toggleSoftInput(
                            InputMethodManager.SHOW_FORCED,
                            InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        }, 180);

        // The result goes only to the target fragment, using request code this.j. With no target,
        // both buttons send nothing.
        return (new AlertDialog.Builder(this.k()))
                .setTitle(R.string.add_name_prefix)
                .setView(view)
                .setPositiveButton(R.string.vv_ok, ((dialogInterface, i) -> {
                    Fragment targetFragment = this.u();
                    if (null != targetFragment) {
                        // Trimmed before sending, e.g. "  Dr " becomes "Dr". An all-blank entry
                        // becomes "".
                        String prefix = editText.getText().toString().trim();
                        Intent intent = new Intent();
                        intent.putExtra("DATA", prefix);
                        targetFragment.a(this.j, Activity.RESULT_OK, intent);
                        f_2.a(editText);
                    }
                }))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                    f_2.a(editText);
                    Fragment targetFragment = this.u();
                    if (null != targetFragment) {
                        // Cancel sends RESULT_CANCELED with a null intent, so the target must not
                        // read "DATA" from it.
                        targetFragment.a(this.j, Activity.RESULT_CANCELED, null);
                    }
                })
                .create();
    }
}
