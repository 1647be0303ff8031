package app.vcard.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b.b.a.l_2;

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
        fragment.e(args);
        return fragment;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        // Arguments come from newInstance; without them title and items stay null.
        Bundle args = this.g;
        if (args == null) {
            return;
        }

        this.title = args.getString("TITLE");
        ArrayList<String> list = args.getStringArrayList("LIST");
        // A missing "LIST" entry leaves items null.
        if (list != null) {
            this.items = new String[list.size()];
            list.toArray(this.items);
        }
    }

    @Override
    public Dialog f(Bundle savedInstanceState) {
        Context context = k();
        l_2.a_2 builder = new l_2.a_2(context, aa);
        builder.a.f = this.title;

        // Returns the tapped string, not its index, as "DATA" with result code -1
        // (Activity.RESULT_OK); with no target fragment the choice is dropped.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            Fragment target = this.u();
            if (target == null) {
                return;
            }

            String item = this.items[which];
            Intent intent = new Intent();
            intent.putExtra("DATA", item);
            target.a(this.j, -1, intent);
        };
        builder.a.v = this.items;
        builder.a.x = listener;
        return builder.a();
    }
}
