/*
 * Shows a titled list of strings in an AlertDialog and hands the tapped string back to the
 * fragment set as target. The title and items travel in the argument Bundle under "TITLE" and
 * "LIST". onCreate copies them into fields, and onCreateDialog reads those fields, so instances
 * should come from newInstance for the dialog to have content.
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

import app.dialog.BaseLifecycleDialogFragment;

import java.util.ArrayList;

public class ListDialog extends BaseLifecycleDialogFragment {
    public String title;
    public String[] items;

    public static ListDialog newInstance(String title, ArrayList<String> items) {
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putStringArrayList("LIST", items);
        ListDialog fragment = new ListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = this.getArguments();
        // Without arguments, title and items both stay null when the dialog is built.
        if (args == null) {
            return;
        }

        this.title = args.getString("TITLE");
        ArrayList<String> list = args.getStringArrayList("LIST");
        // A missing list leaves items null. Otherwise the list is copied into an array of the same
        // size, so three strings become a three-element array in the same order.
        if (list != null) {
            this.items = new String[list.size()];
            list.toArray(this.items);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, getTheme());
        builder.setTitle(this.title);

        // Returns the tapped string, not its index, as "DATA" with RESULT_OK; with no target
        // fragment the choice is dropped.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            Fragment target = this.getTargetFragment();
            if (target == null) {
                return;
            }

            // which is the tapped row position, so it indexes straight into items, which are in
            // the order passed to newInstance.
            String item = this.items[which];
            Intent intent = new Intent();
            intent.putExtra("DATA", item);
            target.onActivityResult(this.getTargetRequestCode(), Activity.RESULT_OK, intent);
        };
        builder.setItems(this.items, listener);
        return builder.create();
    }
}
