package com.easemob.nzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.image.Bimp;
import app.image.FileUtils;

import farm.FarmServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/**
 * What the screen tests share: the Farm stand-in running, an empty picture cache, and the means to
 * follow the app from one screen to the next.
 */
public abstract class ScreenTesting {

	@BeforeClass
	public static void startFarm() throws Exception {
		FarmServer.start();
	}

	@Before
	public void emptyPictureCache() {
		File[] cached = new File(FileUtils.SDPATH).listFiles();
		if (cached != null) {
			for (File f : cached) {
				f.delete();
			}
		}
		DemoHXSDKHelper.getInstance().setHXId(null);
	}

	/** Runs the main thread's messages until the screen's background load has made cond true. */
	public static void waitFor(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("the screen did not finish loading");
			}
			Thread.sleep(20);
		}
	}

	/** The screen that the activity started last, which must be of class cls, started and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Creates the screen and lays its list out, without measuring it again, once the loader thread
	 * has read both rows but before its message is handled, as a frame may; ListView throws if the
	 * list that it shows has changed. Then the loaded rows are shown.
	 */
	public static void layOutWhileLoading(Class<? extends Activity> cls, int listId) throws InterruptedException {
		Bimp.bmp.clear();
		ListView list = (ListView) Robolectric.buildActivity(cls).create().get().findViewById(listId);
		long end = System.currentTimeMillis() + 20000;
		while (Bimp.bmp.size() < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		Thread.sleep(200);
		list.layout(0, 0, 480, 800);
		waitFor(() -> rows(list) == 2);
	}

	/** Pulls the list down past its refresh header, which takes no room before, lets go, and runs the delayed reload. */
	public static void pullToRefresh(ListView list) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getFirstVisiblePosition());
		assertEquals(0, list.getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 400, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Taps the "load more" footer and runs the delayed load. */
	public static void tapFooter(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The text of the view id in the list's item at position. */
	public static String text(ListView list, int position, int id) {
		View item = list.getAdapter().getView(position, null, list);
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	/** The rows of the list, leaving out its header and footer. */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The time that the refresh header of an XListView shows. */
	public static String refreshTime(ListView list) {
		View header = ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		return ((TextView) ((android.view.ViewGroup) header).getChildAt(1)).getText().toString();
	}
}
