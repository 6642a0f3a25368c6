/*
 * Public-field request holder: type, membNum and callType, all null until assigned.
 */
package cn.pridalio.youjifu.entity;

public  class CreateMacEntity {
	 	
	    public String type;
		public String membNum;
		public String callType;
	    
	    
}
