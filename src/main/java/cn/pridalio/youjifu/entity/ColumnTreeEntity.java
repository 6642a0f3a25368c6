/*
 * Holds one column node: a name in two forms, id and parent id, type, code, logo, display order
 * and a list of child entries, each field behind a getter and setter.
 */
package cn.pridalio.youjifu.entity;

import java.util.ArrayList;

public class ColumnTreeEntity {
	
	private String COLUMN_NAME;
	private String PID;
	private String ID;
	private String TYPE;
	private String COLUMN_CODE;
	/**
	 * ORDERNUM is the only int and defaults to 0 when unset; no sorting happens in this class.
	 */
	private int ORDERNUM;
	/**
	 * Starts null, unlike the public list inside CLILD_TREE; setCLILD_TREE_LIST stores the
	 * caller's list itself, so later changes to it show through the getter.
	 */
	private ArrayList<CLILD_TREE> CLILD_TREE_LIST;
	private String LOGO;
	private String COLUMN_NAME_EN;
	
	
	public String getCOLUMN_NAME_EN() {
		return COLUMN_NAME_EN;
	}


	public void setCOLUMN_NAME_EN(String cOLUMN_NAME_EN) {
		COLUMN_NAME_EN = cOLUMN_NAME_EN;
	}


	public String getLOGO() {
		return LOGO;
	}


	public void setLOGO(String lOGO) {
		LOGO = lOGO;
	}


	public String getCOLUMN_NAME() {
		return COLUMN_NAME;
	}


	public void setCOLUMN_NAME(String cOLUMN_NAME) {
		COLUMN_NAME = cOLUMN_NAME;
	}


	public String getPID() {
		return PID;
	}


	public void setPID(String pID) {
		PID = pID;
	}


	public String getID() {
		return ID;
	}


	public void setID(String iD) {
		ID = iD;
	}


	public String getTYPE() {
		return TYPE;
	}


	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}


	public String getCOLUMN_CODE() {
		return COLUMN_CODE;
	}


	public void setCOLUMN_CODE(String cOLUMN_CODE) {
		COLUMN_CODE = cOLUMN_CODE;
	}


	public ArrayList<CLILD_TREE> getCLILD_TREE_LIST() {
		return CLILD_TREE_LIST;
	}


	public void setCLILD_TREE_LIST(ArrayList<CLILD_TREE> cLILD_TREE_LIST) {
		CLILD_TREE_LIST = cLILD_TREE_LIST;
	}


	public int getORDERNUM() {
		return ORDERNUM;
	}


	public void setORDERNUM(int oRDERNUM) {
		ORDERNUM = oRDERNUM;
	}
	

}
