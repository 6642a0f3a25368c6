/*
 * Pairs the int fenzu_key, 0 until set, with the String fenzu_name, null until set, behind getters
 * and setters.
 */
package cn.pridalio.youjifu.entity;

public class FuLiFenZuEntity {

	private int fenzu_key;
	private String fenzu_name;
	
	
	
	
	public String getFenzu_name() {
		return fenzu_name;
	}
	public void setFenzu_name(String fenzu_name) {
		this.fenzu_name = fenzu_name;
	}
	public int getFenzu_key() {
		return fenzu_key;
	}
	public void setFenzu_key(int fenzu_key) {
		this.fenzu_key = fenzu_key;
	}
	
	
	
}
