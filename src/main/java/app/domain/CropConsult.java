/*
 * A plain data holder: an int id and an int type, plus title, profile, content and date as
 * strings. Every field is private and read or written only through its getter and setter, which
 * store values as given with no check, so nulls pass through.
 */
package app.domain;

public class CropConsult {
	private int id;
	private int type;
	private String title;
	private String profile;
	private String content;
	private String date;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
