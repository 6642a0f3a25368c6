/*
 * Plain data holder for one entry: name, code, type, an explanation and four per-platform String
 * maps behind getters and setters, plus a public version string and list of child nodes.
 */
package cn.pridalio.youjifu.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class CLILD_TREE {
	
	private String APP_NAME;
	private String APP_CODE;
	private String TYPE;
	// 平台
	private HashMap<String, String> WEB_DESC;
	private HashMap<String, String> WAP_DESC;
	private HashMap<String, String> IOS_DESC;
	private HashMap<String, String> ANDROID_DESC;
	private String EXPLAIN;
	// 首页模版树: 版本与第一层模版
	public String TREE_VERSION;
	/**
	 * Unlike the private fields, TREE_VERSION and this list are public with no accessors; the list
	 * starts empty rather than null, so callers can add to it directly.
	 */
	public ArrayList<CLILD_TREE1> CLILD_TREE = new ArrayList<CLILD_TREE1>();
	
	
	
	
	public String getAPP_NAME() {
		return APP_NAME;
	}
	public void setAPP_NAME(String aPP_NAME) {
		APP_NAME = aPP_NAME;
	}
	public String getAPP_CODE() {
		return APP_CODE;
	}
	public void setAPP_CODE(String aPP_CODE) {
		APP_CODE = aPP_CODE;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}
	public HashMap<String, String> getWEB_DESC() {
		return WEB_DESC;
	}
	/**
	 * The four platform maps start null, and each setter stores the given map reference itself, so
	 * later changes to that map show through the getter.
	 */
	public void setWEB_DESC(HashMap<String, String> wEB_DESC) {
		WEB_DESC = wEB_DESC;
	}
	public HashMap<String, String> getWAP_DESC() {
		return WAP_DESC;
	}
	public void setWAP_DESC(HashMap<String, String> wAP_DESC) {
		WAP_DESC = wAP_DESC;
	}
	public HashMap<String, String> getIOS_DESC() {
		return IOS_DESC;
	}
	public void setIOS_DESC(HashMap<String, String> iOS_DESC) {
		IOS_DESC = iOS_DESC;
	}
	public HashMap<String, String> getANDROID_DESC() {
		return ANDROID_DESC;
	}
	public void setANDROID_DESC(HashMap<String, String> aNDROID_DESC) {
		ANDROID_DESC = aNDROID_DESC;
	}
	public String getEXPLAIN() {
		return EXPLAIN;
	}
	public void setEXPLAIN(String eXPLAIN) {
		EXPLAIN = eXPLAIN;
	}
	
	
	

}
