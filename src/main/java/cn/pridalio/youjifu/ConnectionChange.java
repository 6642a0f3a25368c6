/*
 * Callback contract whose single method receives a boolean connection state.
 */
package cn.pridalio.youjifu;

public interface ConnectionChange {
	void Change(boolean connection);
}
