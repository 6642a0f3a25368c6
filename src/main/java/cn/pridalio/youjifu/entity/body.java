package cn.pridalio.youjifu.entity;

import java.io.Serializable;

/**
 * 报文体: totalCount (records of a paged list) and paraORrest (the parameters of a request, or the
 * result of an answer, as JSON text).
 */
public class body implements Serializable {
	private static final long serialVersionUID = 1L;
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
