/*
 * Robolectric tests that drive the app's main paths: launcher to splash to MainActivity with its
 * two pages, a CSV shared by another app going through ImportIntentActivity and MainActivity to
 * ParseResultActivity, each settings row, and WebViewActivity's back handling, link loading,
 * scroll-on-tap and state saving. Each step reads the activity an action started from the shadow
 * activity's queue of started intents and checks the target class and extras. Where a hand-off may
 * follow background work, awaitStarted polls that queue; elsewhere one idle of the main looper is
 * enough. The CSV test clears the static AppUtils.parseResult first, so its last assertion can
 * only see this run's parse.
 */
package com.welsavex.vcard.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.a1219428434.egk.R;
import com.welsavex.base.activity.WebViewActivity;
import com.welsavex.vcard.main.activity.AboutActivity;
import com.welsavex.vcard.main.activity.ImportIntentActivity;
import com.welsavex.vcard.main.activity.MainActivity;
import com.welsavex.vcard.main.activity.ParseResultActivity;
import com.welsavex.vcard.main.activity.SplashActivity;
import com.welsavex.vcard.main.fragment.MainFragment;
import com.welsavex.vcard.main.fragment.SettingsFragment;

import app.dialog.AlertDialogFragment;
import app.web.WebFragment;

import app.core.util.AppUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
	/**
	 * Application of the Robolectric sandbox, used for the package manager, the files dir and
	 * strings.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/** Idles the main looper until the activity starts another one (io work runs on real threads). */
	static Intent awaitStarted(Activity activity) throws InterruptedException {
		// 1000 rounds, each an idle plus a 10 ms sleep, allow about ten seconds before the
		// AssertionError.
		for (int i = 0; i < 1000; i++) {
			// Idling runs whatever background work has posted back to the main thread, which may
			// be what starts the next activity.
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity removes the intent it returns, so each call sees only
			// activities started after the last one read.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no activity started");
	}

	static String target(Intent intent) {
		// Class name of the explicit component; an intent with no component would throw a
		// NullPointerException here.
		return intent.getComponent().getClassName();
	}

	MainActivity startMain(Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so the pager and its
		// fragments exist when this returns.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void launcherOpensSplashThenMainWithBothPages() {
		// Taken from the manifest's launcher entry, so this checks the manifest rather than a
		// hand-built intent.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), target(launch));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Runs main-looper tasks due within one second of simulated time; the splash must start
		// MainActivity within that time for the next assertion to hold.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), target(next));
		assertTrue(splash.isFinishing());

		MainActivity main = startMain(next);
		// Two pages: the main page at position 0 and settings at position 1.
		assertEquals(2, main.viewPager.getAdapter().getCount());
		assertTrue(MainActivity.getMainFragment(main) instanceof MainFragment);
		// This is the tag FragmentPagerAdapter gives the fragment at position 1 of the pager with
		// this id.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.view_pager + ":1") instanceof SettingsFragment);
	}

	@Test
	public void csvOpenedFromAnotherAppIsParsedOnTheMainPage() throws Exception {
		File source = new File(app.getFilesDir(), "in/list.csv");
		// mkdirs creates the "in" folder, which Files.write would not create and would fail
		// without.
		source.getParentFile().mkdirs();
		// A header row and one contact row; the test later expects "Alice" as the first name of
		// the first parsed entry.
		Files.write(source.toPath(), "Name,Phone\nAlice,13800000000\n".getBytes(StandardCharsets.UTF_8));
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(source), "text/csv");
		// resolveActivity goes through the manifest's intent filters: a VIEW of text/csv must land
		// on ImportIntentActivity.
		assertEquals(ImportIntentActivity.class.getName(),
				app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

		ImportIntentActivity importer = Robolectric.buildActivity(ImportIntentActivity.class, view).setup().get();
		// The importer's hand-off may come only after background work, so this polls instead of
		// idling once.
		Intent next = awaitStarted(importer);
		assertEquals(MainActivity.class.getName(), target(next));
		assertTrue(importer.isFinishing());
		// The file MainActivity gets by path must keep the name list.csv and hold the same bytes
		// as the source.
		File copy = new File(next.getStringExtra(MainActivity.FILE_PATH));
		assertEquals("list.csv", copy.getName());
		assertEquals(new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8),
				new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

		// parseResult is static and outlives a single test; clearing it makes the check below read
		// this parse only.
		AppUtils.parseResult = null;
		MainActivity main = startMain(next);
		// Lets tasks MainActivity posts within 500 ms of simulated time run before polling for the
		// result screen.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(ParseResultActivity.class.getName(), target(awaitStarted(main)));
		// Index 0 of second must be the data line, so the header row must not come out as a
		// contact.
		assertEquals("Alice", AppUtils.parseResult.second.get(0).getFirstName());
	}

	@Test
	public void eachSettingsRowOpensItsScreen() throws Exception {
		MainActivity main = startMain(new Intent(app, MainActivity.class));
		Fragment settings = main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
		// Parallel arrays: clicking rows[i] must open WebViewActivity with titles[i] as its
		// "TITLE" extra.
		int[] rows = {R.id.feedback_tv, R.id.tutorial_tv};
		int[] titles = {R.string.feedback, R.string.tutorial};
		for (int i = 0; i < rows.length; i++) {
			settings.getView().findViewById(rows[i]).performClick();
			// Idle so any work the click posts has run before the started intent is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent web = shadowOf(main).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), target(web));
			assertEquals(app.getString(titles[i]), web.getStringExtra("TITLE"));
		}

		settings.getView().findViewById(R.id.about_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), target(about));
		// AboutActivity is started for real to read the version text it shows.
		AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		String shown = ((TextView) aboutActivity.findViewById(R.id.version_tv)).getText().toString();
		// contains rather than equals, so the shown text may hold more than the version name; on
		// failure the message is the text shown.
		assertTrue(shown, shown.contains(versionName));

		settings.getView().findViewById(R.id.privacy_policy_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The privacy row shows a dialog fragment under this tag instead of starting an activity.
		Fragment tips = main.getSupportFragmentManager().findFragmentByTag("TipsDialogFragment");
		assertTrue(tips instanceof AlertDialogFragment);
		assertTrue(((DialogFragment) tips).getDialog().isShowing());
	}

	@Test
	public void backInWebViewGoesBackInHistoryFirst() {
		// Nothing is fetched: ShadowWebView only records the URLs it is asked to load.
		Intent intent = new Intent(app, WebViewActivity.class).putExtra("URL", "https://support.example/a")
				.putExtra("TITLE", "Help");
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebFragment fragment = (WebFragment) activity.getSupportFragmentManager().findFragmentByTag("WebViewFragment");
		ShadowWebView web = shadowOf(fragment.webView);
		// ShadowWebView answers canGoBack from this flag, so the test decides whether history
		// exists.
		web.setCanGoBack(true);

		// With history, back calls goBack once and the activity stays.
		activity.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());

		web.setCanGoBack(false);
		activity.onBackPressed();
		// Still 1: without history, back finishes the activity instead of calling goBack again.
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	/**
	 * A main-frame GET request with a user gesture and no headers, for the
	 * shouldOverrideUrlLoading overload that takes a WebResourceRequest.
	 */
	static WebResourceRequest request(String url) {
		return new WebResourceRequest() {
			@Override public Uri getUrl() { return Uri.parse(url); }
			@Override public boolean isForMainFrame() { return true; }
			@Override public boolean isRedirect() { return false; }
			@Override public boolean hasGesture() { return true; }
			@Override public String getMethod() { return "GET"; }
			@Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
		};
	}

	/** A tapped link is loaded once, one tap on the toolbar scrolls up, and the page can sit behind another. */
	@Test
	public void webPageLoadsLinksOnceScrollsOnTapAndSavesStateBehindAnother() {
		Intent intent = new Intent(app, WebViewActivity.class).putExtra("URL", "https://support.example/a");
		ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
		WebFragment fragment = (WebFragment) controller.get().getSupportFragmentManager().findFragmentByTag("WebViewFragment");
		WebView webView = fragment.webView;
		// The client the fragment installed, taken from the shadow so its callbacks can be called
		// directly.
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// true: the client loaded the link itself, so the WebView must not load it a second time.
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://support.example/b"));
		assertEquals("https://support.example/b", shadowOf(webView).getLastLoadedUrl());
		// The request overload must act as the String one does: load the URL itself and return
		// true.
		assertTrue(client.shouldOverrideUrlLoading(webView, request("https://support.example/c")));
		assertEquals("https://support.example/c", shadowOf(webView).getLastLoadedUrl());

		// Scrolled to y=500 so that a return to 0 shows the tap took effect.
		webView.scrollTo(0, 500);
		// The page is marked finished before the tap, as a loaded page would be.
		fragment.setPageFinished(true);
		fragment.toolbar.performClick();
		assertEquals(0, webView.getScrollY());

		// Replacing the web fragment with an empty one on the back stack destroys its view but
		// keeps the fragment, as when another page covers it.
		controller.get().getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, new Fragment()).addToBackStack(null).commit();
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment must let go of its WebView once its view is destroyed.
		assertEquals(null, fragment.webView);
		// Saving state while the fragment has no view must not throw; the test passes by getting
		// through this call.
		controller.pause().stop().saveInstanceState(new Bundle());
	}
}
