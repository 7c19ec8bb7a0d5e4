/*
 * Public-field record of a video's ID, file path, title, duration and size.
 */
package com.easemob.nzm.domain;

public class VideoEntity {
	public int ID;
	public String filePath;
	public String title;
	public int duration;
	public int size;
}
