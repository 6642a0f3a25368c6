/*
 * Image upload request with Base64 text (empty by default) and suffix png.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetUpDataImgEntity extends NetBaseEntity{
    /**
     * 照片的base64字符串
     */
    public String file="";
    /**
     * 照片后缀
     */
    public String suffix="png";
}
