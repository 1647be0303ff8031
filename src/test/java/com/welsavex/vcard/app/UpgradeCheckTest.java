/*
 * Robolectric tests of MainActivity's upgrade prompt against a local version-status server whose
 * latest and lowest versions each test chooses. The server starts once per class on a free port
 * and the base URL property points at it; serve closes it and starts a new one on the same port,
 * or leaves the port closed. A @Before hook swaps RxJava's io scheduler for trampoline so the
 * version request runs on the calling thread while MainActivity is set up, and @After resets the
 * plugins. The prompt is found by tag in the fragment manager, and its forcedUpdate flag and
 * cancelability tell an optional update from a forced one.
 */
package com.welsavex.vcard.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.welsavex.stub.VersionStatusServer;
import com.welsavex.vcard.main.activity.MainActivity;

import app.upgrade.ui.AppUpdateDialog;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * MainActivity's upgrade check against the version-status stand-in on this machine. ApiClient
 * reads vcard.api.baseUrl once per class loader, so this class takes a sandbox of its own (other
 * test classes may have built ApiClient already) and restarts the server on the same port to
 * change its answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.net")
public class UpgradeCheckTest {
	/**
	 * Tag under which MainActivity adds the AppUpdateDialog; no fragment under it means no prompt
	 * was shown.
	 */
	static final String TAG = "UpgradeTipsDialogFragment";
	/**
	 * Value the property had before this class set it, put back in stopServer; null means it was
	 * unset.
	 */
	static String previousBaseUrl;
	static VersionStatusServer server;
	final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port; every restart in serve reuses whichever port
		// this got.
		server = VersionStatusServer.start(0, "9.9.9", "0.0.1", "", "");
		// setProperty returns the old value, kept so stopServer can restore it.
		previousBaseUrl = System.setProperty("vcard.api.baseUrl", server.getBaseUrl());
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.close();
		if (previousBaseUrl == null) {
			System.clearProperty("vcard.api.baseUrl");
		} else {
			System.setProperty("vcard.api.baseUrl", previousBaseUrl);
		}
	}

	/** Restarts the server on its port with other versions; null leaves the port closed. */
	static void serve(String latest, String lowest) throws Exception {
		// Read before close because the base URL, already read once, names this port, so the new
		// server must listen on it again.
		int port = server.getPort();
		server.close();
		// The old listener closes once its accept thread wakes: wait until the port is free.
		for (int i = 0; ; i++) {
			try (ServerSocket probe = new ServerSocket()) {
				// SO_REUSEADDR lets the probe bind while old connections sit in TIME_WAIT, so the
				// loop waits only for the old listener itself.
				probe.setReuseAddress(true);
				probe.bind(new InetSocketAddress("127.0.0.1", port));
				// Bound: the probe closes on leaving the try, freeing the port for the new server.
				break;
			} catch (BindException e) {
				// Gives up after 500 waits of 10 ms, about five seconds, and rethrows the last
				// BindException.
				if (i == 500) {
					throw e;
				}
				Thread.sleep(10);
			}
		}
		// With latest null nothing listens, so MainActivity's request fails.
		if (latest != null) {
			server = VersionStatusServer.start(port, latest, lowest, "", "");
		}
	}

	@Before
	public void runRequestsInline() {
		// trampoline runs io-scheduled work on the calling thread, so the request and its answer
		// finish during setup and the idle that follows.
		RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
	}

	@After
	public void resetRx() {
		// Puts back the default schedulers so later tests and classes get real threads again.
		RxJavaPlugins.reset();
	}

	MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs anything posted back to the main thread, such as adding the dialog, before the
		// caller looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	String versionName() throws Exception {
		return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
	}

	@Test
	public void olderVersionGetsTheDialogOnceAndBelowTheLowestMustUpgrade() throws Exception {
		// Latest 9.9.9 above the installed version and lowest 0.0.1 below it: an optional update.
		serve("9.9.9", "0.0.1");
		AppUpdateDialog dialog = (AppUpdateDialog) startMain().getSupportFragmentManager().findFragmentByTag(TAG);
		assertTrue(dialog.getDialog().isShowing());
		assertFalse(dialog.forcedUpdate);
		// Cancel remembers the prompt time: the next check within 14 days stays silent.
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A fresh MainActivity right after the cancel must find no dialog.
		assertNull(startMain().getSupportFragmentManager().findFragmentByTag(TAG));

		// Lowest 9.0.0 above the installed version makes the update forced, and the 14-day quiet
		// period must not hold it back.
		serve("9.9.9", "9.0.0");
		MainActivity main = startMain();
		dialog = (AppUpdateDialog) main.getSupportFragmentManager().findFragmentByTag(TAG);
		assertTrue(dialog.forcedUpdate);
		// A forced dialog can't be dismissed by back or an outside tap.
		assertFalse(dialog.isCancelable());
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Declining a forced update finishes MainActivity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void latestVersionOrNoServerGetsNoDialog() throws Exception {
		// Latest equal to the installed version name: nothing to offer.
		serve(versionName(), "0.0.1");
		assertNull(startMain().getSupportFragmentManager().findFragmentByTag(TAG));

		// No server at all: the failed request must leave no dialog.
		serve(null, null);
		assertNull(startMain().getSupportFragmentManager().findFragmentByTag(TAG));
	}
}
