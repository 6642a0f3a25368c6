/*
 * Serializable holder of a qualification flag and a list of nested ZSEntity records with public
 * string fields.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;
import java.util.List;

public class YHMDCardEntity implements Serializable {
	private static final long serialVersionUID = 7821117566454346002L;
	public boolean qualification;
	public List<ZSEntity> productList = null;

	public static class ZSEntity implements Serializable {
		private static final long serialVersionUID = 969348842186415167L;
		public String expireTime = "";
		/**
		 * num and price are strings defaulting to "", so Integer.parseInt on an unset value throws
		 * NumberFormatException.
		 */
		public String num = "";
		public String price = "";
		public String productId = "";
		public String productName = "";
		public String productType = "";
		public String url = "";
	}
}
