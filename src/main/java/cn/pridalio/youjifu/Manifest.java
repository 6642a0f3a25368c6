/*
 * Holds a permission name as a compile-time string constant.
 */
package cn.pridalio.youjifu;

public final class Manifest {
  public static final class permission {
    public static final String youjifu="getui.permission.GetuiService.cn.pridalio.youjifu";
  }
}
