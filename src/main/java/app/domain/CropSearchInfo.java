/*
 * A plain holder of an int id, an int beloneId, title, profile and content strings, an int type
 * and a video string. Each field has a getter and a setter that stores its value unchanged, with
 * no check on nulls or on which ids exist.
 */
package app.domain;

public class CropSearchInfo {
	private int id;
	private int beloneId;
	private String title;
	private String profile;
	private String content;
	private int type;
	private String video;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBeloneId() {
		return beloneId;
	}

	public void setBeloneId(int beloneId) {
		this.beloneId = beloneId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
