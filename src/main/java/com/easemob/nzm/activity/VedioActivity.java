/*
 * The extra is appended after serverIP and "/Farm/", so "v/a.mp4" is fetched from the server's
 * /Farm/v/a.mp4. The MediaController adds on-screen play and seek controls.
 */
package com.easemob.nzm.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import app.base.configure;

import com.easemob.nzm.R;

/**
 * Plays the "video" extra, a path under the server's /Farm/.
 */
public class VedioActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vedio);
		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(configure.serverIP + "/Farm/"
				+ getIntent().getStringExtra("video")));
		// Playback begins once the stream is prepared, even though start is called right away.
		videoView.start();
	}
}
