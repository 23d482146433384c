/*
 * Counts launches in the "apprater" preferences and, from the third counted launch on, shows a
 * rate prompt whose positive button gets the pending editor through RateNowClickListener. The
 * first call stores the first-launch time. Because installDays is zero, the time test passes
 * unless the clock has moved back. Every edit is saved by one commit at the end. Once
 * "dontshowagain" is true, the method does nothing.
 */
package com.jaldeno.phrasebook;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

public final class AppRater {

	static String appName;

	public static void showRateDialogIfNeeded(Context context) {

		appName = context.getString(R.string.app_name_phrasebook);

		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		boolean dontshowagain = prefs.getBoolean("dontshowagain", false);

		if (!dontshowagain) {
			SharedPreferences.Editor editor = prefs.edit();

			final int installDays = 0;
			final int launchesUntilPrompt = 3;

			long launch_count = prefs.getLong("launch_count", 0) + 1;
			editor.putLong("launch_count", launch_count);

			Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0L);

			if (date_firstLaunch == 0L) {
				date_firstLaunch = Long.valueOf(System.currentTimeMillis());
				editor.putLong("date_firstlaunch", date_firstLaunch.longValue());
			}

			if ((launch_count >= launchesUntilPrompt) &&
					(System.currentTimeMillis() >= date_firstLaunch.longValue() + (installDays * DateUtils.DAY_IN_MILLIS))) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				builder.setMessage(R.string.RateMsg);
				builder.setPositiveButton(context.getString(R.string.RateNow),
						new RateNowClickListener(editor, context));

				builder.setNegativeButton(context.getString(R.string.RateLater), null);
				builder.show();

				// After the prompt shows, the count restarts from zero, so the next launch stores
				// 1 and the prompt comes back on the third launch after.
				editor.putLong("launch_count", 0L);
			}

			editor.commit();
		}
	}
}
