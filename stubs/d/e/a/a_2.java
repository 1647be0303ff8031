// Stand-in for the file picker library's builder (d.e.a.a_2): collects the settings and starts d.e.a.ui.PickerActivity.
package d.e.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import d.e.a.ui.PickerActivity;

public class a_2 {
    /** Activity that receives the result when no fragment is set. */
    public Activity a;
    /** Fragment that receives the result; wins over the activity. */
    public Fragment c;
    /** Title. */
    public String d_4;
    /** Theme and toolbar text style (looks only). */
    public int f;
    public int g;
    /** Looks only. */
    public int i;
    /** Request code. */
    public int j;
    /** true: several entries may be picked (not offered by PickerActivity, which answers one). */
    public boolean k;
    /** true: pick a file; false: pick a folder. */
    public boolean l;
    /** Looks only. */
    public int n;
    /** Name endings of the files shown, for example ".xls"; null shows every file. */
    public String[] o;
    /** Looks only. */
    public boolean s;
    public long t;

    /** Starts the picker for a result. */
    public void a() {
        Context context = c != null ? c.getActivity() : a;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_TITLE, d_4);
        intent.putExtra(PickerActivity.EXTRA_PICK_FILE, l);
        intent.putExtra(PickerActivity.EXTRA_MULTI, k);
        intent.putExtra(PickerActivity.EXTRA_FILTER, o);
        if (c != null) {
            c.startActivityForResult(intent, j);
        } else {
            a.startActivityForResult(intent, j);
        }
    }
}
