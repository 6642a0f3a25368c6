package cn.pridalio.youjifu.entity;

/**
 * Body part of ResultEnity: the record count and the payload text.
 */
public class body {
	private int totalCount;
	private String paraORrest;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getParaORrest() {
		return paraORrest;
	}

	public void setParaORrest(String paraORrest) {
		this.paraORrest = paraORrest;
	}
}
