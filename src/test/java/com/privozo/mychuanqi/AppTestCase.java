package com.privozo.mychuanqi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvazo.server.StandInServer;
import com.privozo.nativegame.NativeGame;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in at the config's port and AppActivity, as the game starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	StandInServer server;
	AppActivity activity;

	@Before
	public void start() throws Exception {
		NativeGame.calls.clear();
		AppSDKHelper.sdk_state = 0;
		server = new StandInServer("YOUR_SQ_APP_KEY", 18089);
		activity = Robolectric.setupActivity(AppActivity.class);
		await("nativeSDKInitResult\\[success\\]");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	// One round of the main looper and the GL thread, after a moment for the network.
	void settle() throws Exception {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch done = new CountDownLatch(1);
		// The latch shows that the GL thread ran everything queued before it; after five seconds
		// the wait gives up without failing.
		activity.runOnGLThread(done::countDown);
		done.await(5, TimeUnit.SECONDS);
	}

	void waitFor(BooleanSupplier condition) throws Exception {
		// Each round takes at least 20 ms, so a missing result fails after roughly five seconds or
		// more, and the final assert message lists the recorded calls.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			settle();
		}
		assertTrue(NativeGame.calls.toString(), condition.getAsBoolean());
	}

	// Waits for a native call that matches, made on the GL thread.
	void await(String call) throws Exception {
		// matches needs the whole call text to match, so the pattern must cover every argument,
		// followed by the thread suffix.
		waitFor(() -> NativeGame.calls.stream().anyMatch(c -> c.matches(call + " on GLThread")));
	}

	Map<String, String> awaitReport(String event) throws Exception {
		waitFor(() -> server.reports.stream().anyMatch(r -> event.equals(r.get("event"))));
		// Returns the latest matching report, because reduce keeps the last element.
		return server.reports.stream().filter(r -> event.equals(r.get("event"))).reduce((a, b) -> b).get();
	}

	// Fills in the SDK's login dialog and presses its button.
	AlertDialog signIn(String name, String password) {
		// Relies on the login form's child order: account, password, then button.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
		((EditText) form.getChildAt(0)).setText(name);
		((EditText) form.getChildAt(1)).setText(password);
		form.getChildAt(2).performClick();
		return dialog;
	}
}
