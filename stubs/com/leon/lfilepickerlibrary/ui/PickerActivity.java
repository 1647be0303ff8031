// Stand-in for the LFilePicker library's picker screen: lists the folders and files under the storage root and answers the one tapped.
package com.leon.lfilepickerlibrary.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.leon.lfilepickerlibrary.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PickerActivity extends ListActivity {
    public static final String EXTRA_TITLE = "com.leon.lfilepickerlibrary.title";
    public static final String EXTRA_PICK_FILE = "com.leon.lfilepickerlibrary.pick_file";
    public static final String EXTRA_MULTI = "com.leon.lfilepickerlibrary.multi";
    public static final String EXTRA_FILTER = "com.leon.lfilepickerlibrary.filter";
    /** Extra of the folder answered in folder mode. */
    public static final String EXTRA_PATH = "path";

    static final String PICK_FOLDER = "[ pick this folder ]";
    static final String UP = "..";

    File root;
    File current;
    boolean pickFile;
    String[] filter;
    /** Shown entries: null stands for the "pick this folder" or ".." rows. */
    final List<File> entries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        // EXTRA_MULTI is never read, so an answer always holds one path, while the library's multi
        // mode lets several files be checked and returned together.
        pickFile = intent.getBooleanExtra(EXTRA_PICK_FILE, true);
        filter = intent.getStringArrayExtra(EXTRA_FILTER);
        root = Environment.getExternalStorageDirectory();
        current = root;
        if (savedInstanceState != null && savedInstanceState.getString(EXTRA_PATH) != null) {
            current = new File(savedInstanceState.getString(EXTRA_PATH));
        }
        show(current);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_PATH, current.getAbsolutePath());
    }

    void show(File dir) {
        current = dir;
        entries.clear();
        List<String> labels = new ArrayList<>();
        if (!pickFile) {
            entries.add(null);
            labels.add(PICK_FOLDER);
        }
        if (!dir.equals(root)) {
            entries.add(dir.getParentFile());
            labels.add(UP);
        }
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children, (x, y) -> x.getName().compareToIgnoreCase(y.getName()));
            for (File child : children) {
                if (child.isDirectory() && !child.isHidden()) {
                    entries.add(child);
                    labels.add(child.getName() + "/");
                }
            }
            if (pickFile) {
                for (File child : children) {
                    if (child.isFile() && !child.isHidden() && accepts(child.getName())) {
                        entries.add(child);
                        labels.add(child.getName());
                    }
                }
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    boolean accepts(String name) {
        if (filter == null || filter.length == 0) {
            return true;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ending : filter) {
            if (ending != null && lower.endsWith(ending.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File entry = entries.get(position);
        if (entry == null) {
            answer(current);
        } else if (entry.isDirectory()) {
            show(entry);
        } else {
            answer(entry);
        }
    }

    void answer(File picked) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getAbsolutePath());
        Intent data = new Intent();
        data.putStringArrayListExtra(Constant.RESULT_INFO, paths);
        if (!pickFile) {
            data.putExtra(EXTRA_PATH, picked.getAbsolutePath());
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes up one folder; at the storage root it cancels.
        if (!current.equals(root) && current.getParentFile() != null) {
            show(current.getParentFile());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
