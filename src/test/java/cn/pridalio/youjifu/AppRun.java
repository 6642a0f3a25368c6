/*
 * Drives the app under Robolectric screen by screen against the stub server, so a person can read
 * what each screen shows. run chooses the first intent and hands each screen to show, which takes
 * the returned intent as the next screen; a null intent ends the run. show advances the main
 * looper in small steps, with short real sleeps in between, and calls events after each step.
 * events drains toasts, dialogs, services and started activities. print and texts turn a view tree
 * into screen-ordered lines and a PNG. The counters shots, toasts and dialogs carry over between
 * screens.
 */
package cn.pridalio.youjifu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * The README's start command, not a test (surefire's default includes skip it):
 * {@code mvn -B -q test -Dtest=AppRun [-Dapp.activity=<activity class>]}.
 * Starts the stub server and the app from its launcher activity (or app.activity by explicit intent), lets time run
 * and follows each activity the current one starts, for at most SCREENS screens of SECONDS each. It prints what each
 * screen shows (visible texts, EditText hints, in screen order), toasts and dialogs, and saves screenshots in
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {
	/**
	 * Each screen runs at most SECONDS of looper time in STEP_MS steps, so at most 100 steps here.
	 * It is printed once when the clock reaches SHOWN_AT_MS, and again on leaving if its text has
	 * changed.
	 */
	private static final int SCREENS = 8, SECONDS = 10, STEP_MS = 100, SHOWN_AT_MS = 1000;
	private final File dir = new File("target/screens");
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric's toast and dialog lists keep growing over the whole run, so toasts and dialogs
	 * hold how many entries have already been printed; shots numbers the screenshot files.
	 */
	private int shots, toasts, dialogs;

	@Test
	public void run() throws Exception {
		StubServer server = TestServer.start();
		// Old screenshots are deleted so the numbering of this run, which starts at 01, does not
		// mix with earlier files.
		dir.mkdirs();
		for (File f : dir.listFiles()) {
			f.delete();
		}
		String name = System.getProperty("app.activity", "");
		// Without app.activity the package's launch intent is used, and if the manifest has none,
		// StartUpActivity is used by name; with the property set, intent is null here and the
		// class is named explicitly.
		Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) : null;
		if (intent == null) {
			intent = new Intent().setClassName(app, name.isEmpty() ? "cn.pridalio.youjifu.StartUpActivity" : name);
		}
		System.out.println("stub server " + server.url() + "; screenshots in " + dir);
		try {
			for (int screen = 1; intent != null; screen++) {
				if (screen > SCREENS) {
					System.out.println("(stopping after " + SCREENS + " screens)");
					break;
				}
				String cls = intent.getComponent().getClassName();
				try {
					intent = show(screen, cls, intent);
				} catch (RuntimeException e) {
					System.out.println("!! " + cls + " crashed: " + e + " (stack trace below)");
					// The crash is rethrown after the class is printed, so the test fails and its
					// stack trace follows.
					throw e;
				}
			}
		} finally {
			// The server is stopped even when a screen crashes or a class is missing.
			server.stop();
		}
	}

	/** Shows one activity until it starts another (returned), finishes or its time is up. */
	private Intent show(int screen, String cls, Intent intent) throws IOException {
		Class<? extends Activity> type;
		try {
			// A class that is not an Activity makes asSubclass throw ClassCastException, which run
			// reports as a crash.
			type = Class.forName(cls).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			String msg = cls + ": no such class";
			System.out.println(msg);
			AssertionError error = new AssertionError(msg);
			// An empty stack trace leaves only the message in the failure output.
			error.setStackTrace(new StackTraceElement[0]);
			throw error;
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		Activity activity = controller.get();
		View decor = activity.getWindow().getDecorView();
		String shown = null;
		Intent next = null;
		for (int ms = STEP_MS; ; ms += STEP_MS) {
			try {
				// Only half a step passes in real time, while the looper moves a full step, so 10
				// looper seconds take about 5 real seconds plus the work done.
				Thread.sleep(STEP_MS / 2); // real time for the server's answers
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
			next = events();
			boolean leaving = next != null || activity.isFinishing() || ms >= SECONDS * 1000;
			// Because && binds tighter than ||, a screen is printed at 1 s, or on leaving if it
			// was never printed or its text differs. A screen left at 400 ms still gets printed
			// once, because shown is null then.
			if (ms == SHOWN_AT_MS || leaving && (shown == null || !shown.equals(texts(decor)))) {
				shown = print(screen + " " + cls + " at " + ms / 1000.0 + " s", type.getSimpleName(), decor);
			}
			if (leaving) {
				break;
			}
		}
		// An intent without a component, such as an implicit action, cannot be built as an app
		// activity, so it ends the run.
		if (next != null && next.getComponent() == null) {
			System.out.println("-> starts " + next + " (outside the app: not followed)");
			next = null;
		} else if (next != null) {
			System.out.println("-> starts " + next.getComponent().getClassName());
		} else {
			System.out.println(activity.isFinishing() ? "-> finished" : "-> still showing after " + SECONDS + " s");
		}
		// A finishing activity is destroyed; one that is still showing is only paused and stopped,
		// as it would be when covered by the next screen.
		if (activity.isFinishing()) {
			controller.pause().stop().destroy();
		} else {
			controller.pause().stop();
		}
		return next;
	}

	/** Prints new toasts, dialogs and started services; answers the last activity started, if any. */
	private Intent events() throws IOException {
		List<Toast> shownToasts = shadowOf(app).getShownToasts();
		for (; toasts < shownToasts.size(); toasts++) {
			// The toast's text is read from the shadow's field named "text" by reflection.
			Object text = ReflectionHelpers.getField(Shadow.extract(shownToasts.get(toasts)), "text");
			System.out.println("  toast: " + text);
		}
		List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
		for (; dialogs < shownDialogs.size(); dialogs++) {
			Dialog d = shownDialogs.get(dialogs);
			print("  dialog " + d.getClass().getName(), "dialog", d.getWindow().getDecorView());
		}
		Intent service;
		// Each started service is popped from the queue so it is handled once, and runService runs
		// it synchronously within this step.
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			System.out.println("  service started: " + service.getComponent().getClassName());
			runService(service);
		}
		Intent next, last = null;
		// Every started activity is popped and only the last one is kept; earlier ones in the same
		// step are not followed.
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			last = next;
		}
		return last;
	}

	/** Runs an app's IntentService the way the host would, on its intent. */
	@SuppressWarnings("unchecked")
	private static void runService(Intent service) {
		try {
			Class<?> type = Class.forName(service.getComponent().getClassName());
			// Services that are not IntentServices are only printed, not run.
			if (IntentService.class.isAssignableFrom(type)) {
				Robolectric.buildIntentService((Class<? extends IntentService>) type, service).create().handleIntent();
			}
		} catch (ClassNotFoundException e) {
			System.out.println("  (service not built: " + e.getMessage() + ")");
		}
	}

	/** Prints the view tree's visible texts under a title and saves its screenshot; answers the texts. */
	private String print(String title, String name, View root) throws IOException {
		String texts = texts(root);
		String png = "";
		// A root that has not been laid out (zero width or height) gets its texts printed but no
		// screenshot.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			// For example, the third shot of a screen named LoginActivity becomes
			// 03-LoginActivity.png.
			File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			png = "  [" + file + "]";
		}
		// trim drops the leading spaces that dialog titles carry.
		System.out.print("== " + title.trim() + png + "\n" + texts);
		return texts;
	}

	private static String texts(View root) {
		List<Object[]> items = new ArrayList<>();
		collect(root, items);
		// Sorting by top and then by left gives reading order: rows from top to bottom, and left
		// to right within a row.
		items.sort(Comparator.comparingInt((Object[] a) -> (Integer) a[0]).thenComparingInt(a -> (Integer) a[1]));
		StringBuilder sb = new StringBuilder();
		for (Object[] item : items) {
			sb.append("    ").append(item[2]).append('\n');
		}
		return sb.toString();
	}

	/** Visible TextViews (Buttons, EditTexts) as {top, left, line}. */
	private static void collect(View v, List<Object[]> items) {
		Rect r = new Rect();
		// A view that is not shown or is clipped off screen is skipped together with its whole
		// subtree.
		if (!v.isShown() || !v.getGlobalVisibleRect(r)) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence text = t.getText();
			// Empty text becomes null, so text views and buttons without text are left out, while
			// an EditText falls back to its hint.
			String line = text.length() > 0 ? text.toString() : null;
			if (t instanceof EditText) {
				// An empty EditText with the hint Phone prints as "EditText: (hint) Phone".
				line = "EditText: " + (line != null ? line : "(hint) " + t.getHint());
			} else if (t instanceof Button && line != null) {
				// A checked CheckBox labelled Agree prints as "CheckBox: Agree [x]".
				line = t.getClass().getSimpleName() + ": " + line
						+ (t instanceof CompoundButton ? ((CompoundButton) t).isChecked() ? " [x]" : " [ ]" : "");
			}
			if (line != null) {
				// Newlines become spaces, so each view stays on one output line.
				items.add(new Object[] {r.top, r.left, line.replace('\n', ' ')});
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), items);
			}
		}
	}
}
