/*
 * Defaults are callType "3", an empty area, hasAttr and hasAttach "1", and size 10.
 */
package cn.pridalio.youjifu.protocol.entity;

public class ProductHomeList {
    public String callType="3";
    public  String userId;
    public String area="";
    public String hasAttr="1";
    public String hasAttach="1";
    public int size=10;
}
