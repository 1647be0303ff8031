package com.welsavex.vcard.main.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.a1219428434.egk.R;
import com.welsavex.base.net.ApiException;

import app.main.callback.ExportPermissionObserver;
import app.main.callback.MainSearchAction;
import app.main.callback.UpgradeInfoObserver;
import app.main.pager.MainPagerAdapter;
import app.rx.lifecycle.LifecycleEvent;
import app.ui.base.ToolbarActivity;
import app.vcard.handler.VCardFragmentBase;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Page 0 is MainFragment, page 1 SettingsFragment. A file path in the FILE_PATH extra is parsed by
 * page 0 once the pager has created it.
 */
public class MainActivity extends ToolbarActivity {

	public static final String FILE_PATH = "FILE_PATH";

	public ViewPager viewPager;

	@Override
	public int getLayoutResId() {
		return R.layout.main_activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewPager = findViewById(R.id.view_pager);
		viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));

		AboutActivity.requestUpgradeInfo()
				.map(result -> {
					if (!result.isSuccess()) {
						throw new ApiException(result.message, result.code);
					}
					return result.data;
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(LifecycleEvent.DESTROY))
				.subscribe(new UpgradeInfoObserver(this));

		// The pager adds its pages on its first layout, so the path is handed on a little later.
		Completable.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(LifecycleEvent.DESTROY))
				.subscribe(new MainSearchAction(this, getIntent().getStringExtra(FILE_PATH)));
	}

	/**
	 * Page 0 as the pager created it (FragmentPagerAdapter's tag), or null before that.
	 */
	public static VCardFragmentBase getMainFragment(MainActivity activity) {
		return (VCardFragmentBase) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.export_contacts) {
			new RxPermissions(this).request(Manifest.permission.READ_CONTACTS)
					.subscribe(new ExportPermissionObserver(this));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
