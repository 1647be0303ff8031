package app.vcard.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b.b.a.l_2;

import com.a1219428434.egk.R;

import app.dialog.BaseLifecycleDialogFragment;

public class VCardActionsDialog extends BaseLifecycleDialogFragment {
    public static VCardActionsDialog newInstance() {
        Bundle args = new Bundle();
        VCardActionsDialog fragment = new VCardActionsDialog();
        fragment.e(args);
        return fragment;
    }

    @Override
    public Dialog f(Bundle savedInstanceState) {
        Context context = k();
        l_2.a_2 builder = new l_2.a_2(context, aa);
        // Sends the tapped row index as "DATA" with result code -1, the value of
        // Activity.RESULT_OK, to the target fragment.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            Fragment target = this.u();
            // Without a target fragment the choice is dropped.
            if (target == null) {
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("DATA", which);
            target.a(this.j, -1, intent);
        };
        // Indexes follow the order of R.array.vcard_actions, so reordering it changes each index's
        // meaning.
        builder.a.v = builder.a.a.getResources().getTextArray(R.array.vcard_actions);
        builder.a.x = listener;
        return builder.a();
    }
}
