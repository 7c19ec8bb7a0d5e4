package com.easemob.nzm.activity;

/**
 * Plays a video found by the search, as VedioActivity does.
 */
public class SearchVedioActivity extends VedioActivity {
}
