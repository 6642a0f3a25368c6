/*
 * Paged request keyed by merchandId, defaulting to page 1 and 10 rows per page.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetFindRightCodeEntity extends NetBaseEntity {

	private static final long serialVersionUID = -6662802275133966471L;

	public String merchandId = "";

	public int page = 1;

	public int rows = 10;

	 

}
