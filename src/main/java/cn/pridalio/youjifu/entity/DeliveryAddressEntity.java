package cn.pridalio.youjifu.entity;

/**
 * The default delivery address: the same record as ShouHuoAddressEntity.
 */
public class DeliveryAddressEntity extends ShouHuoAddressEntity {
	private static final long serialVersionUID = 1L;

	public String getAddrInfo() {
		return addrInfo;
	}
}
