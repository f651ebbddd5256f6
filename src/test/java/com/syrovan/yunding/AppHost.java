/*
 * Models the back stack in three parallel lists, kept the same length and order: controllers,
 * start intents and request codes. settle advances the main looper and calls follow. follow opens
 * each activity recorded as started by the last opened one, and tears down finished ones with the
 * lifecycle calls the system would make. Tests call launch first, then type, click and until,
 * which all act on top(). The lists are static, so they carry over between tests until launch
 * finishes what is left.
 */
package com.syrovan.yunding;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.syrovan.yunding.activity.GuidActivity;
import com.syrovan.yunding.activity.LoadingActivity;
import com.syrovan.yunding.activity.LoginActivity;
import com.syrovan.yunding.image.PreferenceUtil;
import com.syrovan.yunding.server.VendorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's host here: runs the program under Robolectric from its launcher, the way the system would,
 * and follows each activity it starts (the host's part only: the app's own code does the rest).
 * The start command runs {@link #start()} (README); tests drive the program through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	/** Activities the program has opened and not finished (their controllers), the top one last. */
	static final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Index i belongs to the same screen as stack index i; follow removes all three entries
	 * together.
	 */
	static final List<Intent> startIntents = new ArrayList<Intent>();
	/**
	 * -1 marks a plain start with no result expected, as launch uses for the launcher.
	 */
	static final List<Integer> requestCodes = new ArrayList<Integer>();
	/** The activity opened last; the started-activity list it reads is the whole program's. */
	static Activity last;
	/**
	 * Only start() turns printing on, so other tests run without output.
	 */
	public static boolean print = false;

	/** Start command: the server stand-in, then the app from its launcher, printing each screen. */
	@Test
	public void start() throws Exception {
		print = true;
		// The server is started before the launcher opens, because the splash screen fetches its
		// settings at start.
		VendorServer.start();
		launch();
		throughGuide();
		settle(1500);
	}

	/**
	 * Opens the launcher activity as the system does, then follows the program for the splash time. The screens a
	 * run before left open are closed first, top down, as a user leaving the app would.
	 */
	public static Activity launch() {
		// finish() only marks the screens; the follow() call right after removes, stops and
		// destroys them.
		for (ActivityController<? extends Activity> screen : stack) screen.get().finish();
		follow();
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), LoadingActivity.class.getName());
		// -1: no caller waits for a result from the launcher.
		open(Robolectric.buildActivity(LoadingActivity.class, intent), intent, -1);
		settle(2500);
		return top();
	}

	/** Swipes the first-run guide page by page, as a person would, until the program leaves it. */
	public static void throughGuide() {
		// At most four swipes (pages 1 to 4), so the loop ends even if the guide never closes; it
		// stops as soon as another screen is on top.
		for (int page = 1; page < 5 && top() instanceof GuidActivity; page++) {
			((ViewPager) top().findViewById(R.id.vp_banner)).setCurrentItem(page);
			settle(300);
		}
	}

	/**
	 * Starts the app past the guide and logs in through the login screen, as a user who logged out before
	 * (no saved password, so no auto-login); returns the screen the login ends on.
	 */
	public static Activity login(String company, String user, String password) {
		// Stored before launch, so the launch goes past the guide as this method's contract says.
		PreferenceUtil.putBoolean("SHOW_GUID", true);
		// An empty saved password keeps the login screen from logging in on its own.
		PreferenceUtil.putString(LoginActivity.KEY_PASS, "");
		launch();
		until(() -> top() instanceof LoginActivity, 10000);
		type(R.id.et_com, company);
		type(R.id.et_user, user);
		type(R.id.et_pwd, password);
		// The count is taken before the click, so only a toast shown by this attempt, such as a
		// failure message, ends the wait.
		int toasts = ShadowToast.shownToastCount();
		click(R.id.btn_login);
		until(() -> !(top() instanceof LoginActivity) || ShadowToast.shownToastCount() > toasts, 30000);
		settle(500);
		return top();
	}

	/** Lets the program run until the condition holds, for at most this many milliseconds of real time. */
	public static boolean until(BooleanSupplier condition, long millis) {
		// The deadline is in real time, and each check lets the program run at least 100 ms of
		// looper time through settle.
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			settle(100);
		}
		return true;
	}

	/** The system destroys the top screen and makes it anew from its saved state, as it may while another app is in front. */
	public static void recreate() {
		// recreate replaces the instance inside the same controller, so the stack entry stays.
		// last is set again, because follow reads started activities from the new instance.
		stack.get(stack.size() - 1).recreate();
		last = top();
	}

	public static Activity top() {
		// null when nothing is open; type and click then fail on it.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public static void type(int id, String text) {
		((EditText) top().findViewById(id)).setText(text);
	}

	public static void click(int id) {
		top().findViewById(id).performClick();
		settle(300);
	}

	/**
	 * Lets the program run for about this long on its own clock: the main looper's tasks (delayed ones too),
	 * its worker threads and the server stand-in; opens each activity it starts, and closes the ones it finishes.
	 */
	public static void settle(long millis) {
		// There is a real-time floor of a quarter of the request, at least 200 ms, so worker
		// threads and the server get wall time too. settle(100) takes two 50 ms looper steps, then
		// keeps running ready tasks until 200 ms have passed.
		long end = System.currentTimeMillis() + Math.max(millis / 4, 200);
		for (long clock = 0; clock < millis || System.currentTimeMillis() < end; ) {
			// Once the looper clock reaches millis, later passes use a zero step: they run tasks
			// that are due but do not move time forward.
			long step = clock < millis ? 50 : 0;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			clock += step;
			follow();
			try {
				// The short sleep gives worker threads time to run between passes.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * The system's part: opens each activity the program starts over the top one (paused, then stopped once the new
	 * one shows); when the top one finishes, it is paused, the one beneath is restarted, receives its result and is
	 * resumed, and the finished one is stopped and destroyed, as any other finished one is. A finishing caller gets
	 * no result.
	 */
	private static void follow() {
		ShadowActivity.IntentForResult started;
		// The list is drained, so each start is opened only once. Each opened activity becomes
		// last, so chains of starts are followed in this same loop.
		while (last != null && (started = shadowOf(last).getNextStartedActivityForResult()) != null) {
			Intent intent = started.intent;
			Class<? extends Activity> type = activityClass(intent);
			if (type == null) {
				// Intents with no component, or with a class that cannot be loaded (such as the
				// system sound picker), are only printed and are never opened.
				if (print) System.out.println("== started outside the app: " + intent);
				continue;
			}
			open(Robolectric.buildActivity(type, intent), intent, started.requestCode);
		}
		// When nothing has finished, the stack is left untouched.
		if (stack.stream().noneMatch(screen -> gone(screen.get()))) return;
		ActivityController<? extends Activity> oldTop = stack.get(stack.size() - 1);
		// Only the top screen can still be resumed, so it is paused first, as the system pauses a
		// finishing screen before the one beneath comes back.
		if (oldTop.get().isFinishing() && !oldTop.get().isDestroyed() && oldTop.get().isResumed()) oldTop.pause();
		List<ActivityController<? extends Activity>> finished = new ArrayList<ActivityController<? extends Activity>>();
		List<Runnable> results = new ArrayList<Runnable>();
		// The walk goes top-down, so removing index i does not shift the indexes still to be
		// visited.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity activity = stack.get(i).get();
			if (!gone(activity)) continue;
			finished.add(stack.remove(i));
			Intent intent = startIntents.remove(i);
			int requestCode = requestCodes.remove(i);
			// A result is delivered only for a start with a request code, and only to a caller
			// directly beneath it that is still alive.
			if (requestCode >= 0 && i > 0 && !gone(stack.get(i - 1).get())) {
				Activity caller = stack.get(i - 1).get();
				// Results are kept in a list so they run after restart and before resume, the
				// order in which the system delivers onActivityResult.
				results.add(() -> shadowOf(caller).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent()));
			}
		}
		// back is the new top only if the old top was removed; when only lower screens finished,
		// nothing is brought back.
		ActivityController<? extends Activity> back = stack.isEmpty() || stack.get(stack.size() - 1) == oldTop ? null : stack.get(stack.size() - 1);
		if (back != null) back.restart();
		results.forEach(Runnable::run);
		if (back != null) back.resume();
		for (ActivityController<? extends Activity> controller : finished) {
			if (controller.get().isDestroyed()) continue;
			// Covered screens were already stopped by open, so only the old top still needs stop
			// before destroy.
			if (controller == oldTop) controller.stop();
			controller.destroy();
		}
		if (print && back != null) System.out.println(screen(back.get()));
	}

	private static boolean gone(Activity activity) {
		return activity.isFinishing() || activity.isDestroyed();
	}

	/**
	 * The cast is unchecked; a class that is not an Activity would only fail when buildActivity
	 * uses it.
	 */
	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		if (intent.getComponent() == null) return null;
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static void open(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// The screen beneath is paused only if it is resumed; one already paused or finishing is
		// left as it is.
		if (below != null && below.get().isResumed()) below.pause();
		// The new screen becomes the one whose started activities follow reads next.
		last = controller.get();
		stack.add(controller);
		startIntents.add(intent);
		requestCodes.add(requestCode);
		// setup takes the activity through create, start, resume and being made visible.
		controller.setup();
		// The screen beneath is stopped once the new one shows, unless it has already destroyed
		// itself.
		if (below != null && !below.get().isDestroyed()) below.stop();
		if (print) System.out.println(screen(last));
	}

	/** What a person sees: the activity's name, its visible texts, the dialog on top and the last toast. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + ":");
		texts(activity.getWindow().getDecorView(), out);
		// This is the latest dialog of the whole run, which may belong to another activity; it is
		// printed only while it is showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
			out.append(" | dialog:");
			texts(dialog.getWindow().getDecorView(), out);
		}
		// The most recent toast is printed even if it was shown before this screen opened.
		if (ShadowToast.getTextOfLatestToast() != null) out.append(" | toast: ").append(ShadowToast.getTextOfLatestToast());
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		// A hidden view skips its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field shows its hint, so an empty EditText prints its hint in brackets.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) out.append(" [").append(shown).append(']');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
		}
	}
}
