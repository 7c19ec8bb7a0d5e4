/*
 * A plain data holder with three int ids (id, cropTypeId, cropInfoId), three text fields and an
 * int weight. Each setter stores its argument unchanged. Nothing here relates the ids to each
 * other or limits weight, so any int, zero or negative, is kept.
 */
package app.domain;

public class CropInfo {
	private int id;
	private int cropTypeId;
	private int cropInfoId;
	private String title;
	private String profile;
	private String content;
	private int weight;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCropTypeId() {
		return cropTypeId;
	}

	public void setCropTypeId(int cropTypeId) {
		this.cropTypeId = cropTypeId;
	}

	public int getCropInfoId() {
		return cropInfoId;
	}

	public void setCropInfoId(int cropInfoId) {
		this.cropInfoId = cropInfoId;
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

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
}
