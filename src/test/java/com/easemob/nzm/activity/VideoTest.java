/*
 * Tests the video list and the two video players. VedioListActivity lists videos with their covers
 * in the static Bimp.bmp, and a row starts VedioActivity with the video's path on the server. Each
 * player hands its VideoView a URL, which the test fetches for real to prove the server serves it.
 */
package com.easemob.nzm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.VideoView;

import app.base.configure;
import app.image.Bimp;

import com.easemob.nzm.R;
import com.easemob.nzm.ScreenTesting;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends ScreenTesting {

	@Test
	public void listShowsVideosAndARowOpensItsVideo() throws Exception {
		VedioListActivity screen = Robolectric.setupActivity(VedioListActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.listview_vedio);
		// The list is filled after setup returns, so the test waits for its two rows before
		// reading them.
		waitFor(() -> rows(list) == 2);
		assertEquals("生猪科学养殖", text(list, 2, R.id.tv_vedio_title));
		assertTrue(text(list, 2, R.id.tv_vedio_time).contains("2016"));
		assertEquals(80, Bimp.bmp.get(1).getWidth());
		assertNull(Bimp.bmp.get(0)); // the server has no transplant.png
		pullToRefresh(list);
		assertEquals("刚刚...", refreshTime(list));
		assertEquals(2, rows(list));

		list.performItemClick(null, 2, 0);
		assertEquals(0, VedioListActivity.flag);
		VedioActivity video = next(screen, VedioActivity.class);
		assertEquals("videos/video/pig_farming.mp4", video.getIntent().getStringExtra("video"));
	}

	@Test
	public void listLaidOutWhileLoadingKeepsItsRows() throws Exception {
		layOutWhileLoading(VedioListActivity.class, R.id.listview_vedio);
	}

	/**
	 * Takes VedioActivity or a subclass. Opening the URI the VideoView got proves it is reachable,
	 * since FarmServer serves any path that is no call as a file, typed video/mp4 unless it ends
	 * in .png.
	 */
	private String played(Class<? extends VedioActivity> screen) throws Exception {
		VedioActivity activity = Robolectric.buildActivity(screen,
				new Intent().putExtra("video", "videos/video/transplant.mp4")).setup().get();
		String uri = shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoURIString();
		HttpURLConnection served = (HttpURLConnection) new URL(uri).openConnection();
		assertEquals(200, served.getResponseCode());
		assertEquals("video/mp4", served.getContentType());
		return uri;
	}

	@Test
	public void videoPlaysFromTheServer() throws Exception {
		// The expected URI is the relative "video" extra behind configure.serverIP + "/Farm/", the
		// same for both players.
		String uri = configure.serverIP + "/Farm/videos/video/transplant.mp4";
		assertEquals(uri, played(VedioActivity.class));
		assertEquals(uri, played(SearchVedioActivity.class));
	}
}
