/*
 * Keeps a process-wide static stack of live activities, with the newest on top; the base activity
 * classes push in onCreate and remove in onDestroy. Lookups scan it, and the finish methods take
 * activities off it and finish them, removing each one before calling finish.
 */
package com.syrovan.yunding;

import android.app.Activity;

import com.syrovan.yunding.activity.MainActivity;

import java.util.Stack;

public class ActivityStack {
	/**
	 * Created lazily by the first push and null until then, which is why getTopActivity and
	 * finishAllExcept check for null.
	 */
	public static Stack<Activity> activitys;

	public static void remove(Activity activity) {
		if (activity != null) {
			activitys.remove(activity);
		}
	}

	public static MainActivity getMainActivity() {
		MainActivity mainActivity = null;
		for(Activity ac : activitys){
			if(ac instanceof MainActivity){
				mainActivity = (MainActivity)ac;
				break;
			}
		}
		return mainActivity;
	}

	public static Activity getTopActivity() {
		Activity activity = null;
		if (activitys != null && !activitys.empty()) {
			activity = activitys.lastElement();
		}
		return activity;
	}

	public static void push(Activity activity) {
		if (activitys == null) {
			activitys = new Stack<Activity>();
		}
		activitys.add(activity);
	}

	public static void finishAll() {
		Activity activity;
		do{
			// Always takes the current top, so the loop ends once the stack is empty.
			activity = getTopActivity();

			if (activity != null) {
				ActivityStack.remove(activity);
				activity.finish();
			} else {
				break;
			}
		}while(true);

	}

	/**
	 * Matches the exact class only. Works from the top down and keeps every activity of exactly
	 * aClass, wherever it stands.
	 */
	public static void finishAllExcept(Class<?> aClass) {
		Activity activity;
		// A null stack starts i at -1, so the loop body never runs.
		for (int i = activitys == null ? -1 : activitys.size() - 1; i >= 0; i--) {
			activity = activitys.get(i);
			if(activity.getClass() != aClass) {
				ActivityStack.remove(activity);
				activity.finish();
			}
		}
	}
}
