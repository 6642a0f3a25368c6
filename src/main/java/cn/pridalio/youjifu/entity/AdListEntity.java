/*
 * Wraps an advertisement list. code, desc and name are text. playTime is an int and reads 0 when
 * it was never set. The ads list stays null until setAds is called, so callers must check for null
 * before they iterate.
 */
package cn.pridalio.youjifu.entity;

import java.util.List;

/**
 * The advertisement list returned by AdListManager.parseAdList()/readAdListData().
 */
public class AdListEntity {
	private String code;
	private String desc;
	private String name;
	private int playTime;
	private List<AdAdsEntity> ads;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public List<AdAdsEntity> getAds() {
		return ads;
	}

	public void setAds(List<AdAdsEntity> ads) {
		this.ads = ads;
	}
}
