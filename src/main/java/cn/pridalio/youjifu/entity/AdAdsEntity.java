/*
 * Holds one advertisement record as fields with getters and setters. Every field is a String,
 * including seq and the start and end times, so any ordering by seq or any time comparison has to
 * parse them first.
 */
package cn.pridalio.youjifu.entity;

/**
 * One start-up advertisement, cached in the xUtils database by AdListManager.
 * The id column is the key (queries and updates match on "id").
 */
public class AdAdsEntity {
	/**
	 * Must be set before the record is stored, because the cached row is looked up and updated by
	 * this value.
	 */
	private String id;
	private String pid;
	private String seq;
	private String areaCode;
	private String text;
	private String startTime;
	private String endTime;
	private String jumpWeb;
	private String jumpWap;
	/**
	 * The field and its getter and setter share the spelling jumpAndriod, so a rename must change
	 * all three together.
	 */
	private String jumpAndriod;
	private String jumpIos;
	private String imgPix;
	private String imgUrl;
	/**
	 * Stays null until set; nothing in this class fills it from the other fields.
	 */
	private String imgsLocalPath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getJumpWeb() {
		return jumpWeb;
	}

	public void setJumpWeb(String jumpWeb) {
		this.jumpWeb = jumpWeb;
	}

	public String getJumpWap() {
		return jumpWap;
	}

	public void setJumpWap(String jumpWap) {
		this.jumpWap = jumpWap;
	}

	public String getJumpAndriod() {
		return jumpAndriod;
	}

	public void setJumpAndriod(String jumpAndriod) {
		this.jumpAndriod = jumpAndriod;
	}

	public String getJumpIos() {
		return jumpIos;
	}

	public void setJumpIos(String jumpIos) {
		this.jumpIos = jumpIos;
	}

	public String getImgPix() {
		return imgPix;
	}

	public void setImgPix(String imgPix) {
		this.imgPix = imgPix;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgsLocalPath() {
		return imgsLocalPath;
	}

	public void setImgsLocalPath(String imgsLocalPath) {
		this.imgsLocalPath = imgsLocalPath;
	}
}
