package com.welsavex.vcard.main.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.blankj.utilcode.util.FileIOUtils;
import com.welsavex.vcard.main.exception.ParseException;

import app.main.callback.ImportIntentObserver;
import app.ui.base.BaseFragmentActivity;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Receives a list file opened from another app, copies it into the cache folder under its own
 * name and hands it to the main screen. No data completes empty: the main screen opens with no
 * file.
 */
public class ImportIntentActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		Maybe.fromCallable(() -> uri == null ? null : copyToLocal(uri))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ImportIntentObserver(this));
	}

	public File copyToLocal(Uri uri) throws Exception {
		String name = uri.getLastPathSegment();
		try (Cursor cursor = getContentResolver().query(uri,
				new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
				name = cursor.getString(0);
			}
		}
		File file = new File(getCacheDir(), new File(String.valueOf(name)).getName());
		InputStream is;
		try {
			is = getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e) {
			throw new ParseException(6);
		}
		if (is == null || !FileIOUtils.writeFileFromIS(file, is)) {
			throw new ParseException(6);
		}
		return file;
	}

	public static void startMainWithFile(ImportIntentActivity activity, File file) {
		Intent intent = new Intent(activity, MainActivity.class);
		if (file != null) {
			intent.putExtra(MainActivity.FILE_PATH, file.getAbsolutePath());
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
