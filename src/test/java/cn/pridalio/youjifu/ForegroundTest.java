/*
 * Checks that the listener added to Foreground hears background only when the last started
 * activity stops, and hears foreground again when one comes back. Setting up the first activity
 * records F. Stopping it while the second is still started adds nothing, stopping the second adds
 * B, and restarting it adds F, giving FBF.
 */
package cn.pridalio.youjifu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(org.robolectric.RobolectricTestRunner.class)
public class ForegroundTest {
	private final StringBuilder events = new StringBuilder();

	@Test
	public void backgroundOnlyWhenNoActivityIsStartedAndForegroundOnReturn() {
		Foreground.init(RuntimeEnvironment.getApplication()).addListener(new Foreground.Listener() {
			public void onBecameForeground() {
				events.append("F");
			}

			public void onBecameBackground() {
				events.append("B");
			}
		});
		ActivityController<Activity> a = Robolectric.buildActivity(Activity.class).setup();
		ActivityController<Activity> b = Robolectric.buildActivity(Activity.class).setup();
		a.pause().stop();
		assertEquals("F", events.toString());
		b.pause().stop();
		assertEquals("FB", events.toString());
		b.restart().start().resume();
		assertEquals("FBF", events.toString());
	}
}
