/*
 * A plain holder for a video entry: int id and videoType, and name, cover, video, source and time
 * as strings. The time stays text and is never parsed into a date here, and every setter stores
 * its argument unchanged, so format checks fall to whoever fills it.
 */
package app.domain;

public class CropVideo {
	private int id;
	private int videoType;
	private String name;
	private String cover;
	private String video;
	private String source;
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
