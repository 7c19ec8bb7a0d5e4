/*
 * Each screen is built with setup, so it is created, started and resumed. The main looper is then
 * idled in fifty rounds about 40 ms apart, so loader threads can post their results before the
 * view tree is printed. Printing walks visible views depth-first and takes an AdapterView's items
 * from its adapter rather than its children, so rows that are not laid out are printed too.
 */
package com.easemob.nzm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import farm.FarmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as a launcher does: the manifest's MAIN/LAUNCHER
 * activity, against the Farm stand-in, and prints what its screen shows. With -Dclick=id,id... it
 * taps those buttons in turn and prints each screen they open, once it has loaded. The README's
 * start command runs it; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		FarmServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Activity screen = show(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		// With no property, split yields one empty string, which the isEmpty check skips, so no
		// clicks happen.
		for (String id : System.getProperty("click", "").split(",")) {
			if (!id.isEmpty()) {
				// The id is a resource name, resolved in the app's package.
				screen.findViewById(screen.getResources().getIdentifier(id, "id", context.getPackageName())).performClick();
				// Taking the intent consumes it; it is null when the tap opened nothing, and the
				// current screen then takes the next tap.
				Intent next = shadowOf(screen).getNextStartedActivity();
				if (next != null) {
					screen = show(next);
				}
			}
		}
	}

	private static Activity show(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
		for (int i = 0; i < 50; i++) {
			ScreenTesting.waitFor(() -> true);
			Thread.sleep(40);
		}
		System.out.println("== " + cls.getSimpleName());
		print(screen.getWindow().getDecorView());
		return screen;
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Checked before ViewGroup, which every AdapterView also is.
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				print(adapter.getView(i, null, (ViewGroup) view));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0 || text.getHint() != null) {
				// An empty field prints its hint in brackets.
				String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
				System.out.println(view.getClass().getSimpleName() + ": " + shown);
			}
		} else if (view instanceof ImageView) {
			// Falls back to the background; a drawable without a size, such as a plain color,
			// reports -1.
			Drawable picture = ((ImageView) view).getDrawable() != null ? ((ImageView) view).getDrawable() : view.getBackground();
			if (picture != null) {
				System.out.println("ImageView: picture " + picture.getIntrinsicWidth() + "x" + picture.getIntrinsicHeight());
			}
		}
	}
}
