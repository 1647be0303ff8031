/*
 * Shows the vcard_actions string array as a tappable list and reports the chosen row's index back
 * to the target fragment. The index goes under "DATA" with RESULT_OK and the target request code.
 */
package app.vcard.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;

import com.a1219428434.egk.R;

import app.dialog.BaseLifecycleDialogFragment;

public class VCardActionsDialog extends BaseLifecycleDialogFragment {
    /**
     * The arguments Bundle is left empty and nothing is read back from it, so every instance
     * behaves the same.
     */
    public static VCardActionsDialog newInstance() {
        Bundle args = new Bundle();
        VCardActionsDialog fragment = new VCardActionsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, getTheme());
        // Sends the tapped row index as "DATA" with RESULT_OK to the target fragment.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            Fragment target = this.getTargetFragment();
            // With no target fragment set, tapping a row reports nothing to anyone.
            if (target == null) {
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("DATA", which);
            target.onActivityResult(this.getTargetRequestCode(), Activity.RESULT_OK, intent);
        };
        // Row order follows the vcard_actions array resource, so reordering that array changes
        // which index the target receives for each action.
        builder.setItems(builder.getContext().getResources().getTextArray(R.array.vcard_actions), listener);
        return builder.create();
    }
}
