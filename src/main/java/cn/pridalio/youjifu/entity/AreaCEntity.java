package cn.pridalio.youjifu.entity;

/**
 * A city district used to filter cinemas (reply of film/areaCinema).
 */
public class AreaCEntity {
	private String areaId;
	private String areaName;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
