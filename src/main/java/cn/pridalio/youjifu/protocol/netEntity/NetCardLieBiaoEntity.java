/*
 * Paged card-list request defaulting to sortType "00", page 1 and 10 rows.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetCardLieBiaoEntity extends NetBaseEntity {
	public String rightType = "";
	public String sortType = "00";
	public int page = 1;
	public int rows = 10;

}
