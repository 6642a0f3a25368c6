/*
 * Starts the splash screen under Robolectric against a stub server and waits for the ad answer. It
 * then lets the countdown run out or taps skip, and checks which screen is started next. The
 * splash also starts a service, which the first test runs by hand so that the home's product slot
 * fills. A gesture password written into shared preferences before a new splash makes both ways
 * out lead to the gesture screen instead of the home.
 */
package cn.pridalio.youjifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.pridalio.youjifu.service.StartUpService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The start of the program: splash ad and countdown, then the home (or the gesture lock). */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	private StubServer server;

	@Before
	public void startServer() {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private StartUpActivity splash() {
		// Each call builds a new splash, so one test can start several against the same server.
		final StartUpActivity a = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		// the ad reply names its play time; the first image of the ads is shown
		TestServer.idleUntil(() -> a.getSharedPreferences("lastLoginId", Context.MODE_PRIVATE)
				.getString("adImgUrl", "").endsWith("ad_splash.png"));
		// The skip label must be visible once the ad answer has been stored.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_jump).getVisibility());
		return a;
	}

	@Test
	public void countdownOpensTheHomeWhichShowsTheServersProducts() {
		StartUpActivity a = splash();
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(StartUpService.class.getName(), service.getComponent().getClassName());
		// Three seconds of looper time let the countdown end, which starts the home and finishes
		// the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());

		final MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// The splash only asked for the service; its work runs here, after which the home's first
		// product slot shows the first entry of pheList.
		Robolectric.buildIntentService(StartUpService.class, service).create().handleIntent();
		final TextView first = (TextView) home.findViewById(R.id.tv_product1);
		TestServer.idleUntil(() -> first.getText().length() > 0);
		assertEquals(MainActivity.pheList.get(0).getName(), first.getText().toString());
	}

	@Test
	public void skipOpensTheHomeAtOnceAndAGesturePasswordLocksIt() {
		StartUpActivity a = splash();
		a.findViewById(R.id.tv_jump).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// commit() writes at once, so the next splash reads the password and the switch; both the
		// countdown and skip then pass SAFESTATE 3.
		RuntimeEnvironment.getApplication().getSharedPreferences("gesturepassword", Context.MODE_PRIVATE)
				.edit().putString("gesturepassword", "0124").putBoolean("switchgesture", true).commit();
		StartUpActivity locked = splash();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(locked).getNextStartedActivity();
		assertEquals(GesturePassWordSettingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("SAFESTATE", 0));

		StartUpActivity skipped = splash(); // skipping locks it too
		skipped.findViewById(R.id.tv_jump).performClick();
		next = shadowOf(skipped).getNextStartedActivity();
		assertEquals(GesturePassWordSettingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("SAFESTATE", 0));
	}
}
