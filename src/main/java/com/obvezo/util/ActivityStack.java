/*
 * A mutable list of activities for the whole process, open to any code through the static field.
 */
package com.obvezo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

	public static List<Activity> activities = new ArrayList<>();

}
