/*
 * Paged request keyed by merchandId; page and rows are zero unless set.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetCardUseLiuShuiEntity extends NetBaseEntity {
	 
	public String merchandId ;

	public int page;

	public int rows;

}
