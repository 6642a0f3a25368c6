package cn.pridalio.youjifu.entity;

import java.util.ArrayList;

/**
 * Second level of the home template tree: one column (slot) of a template.
 */
public class CLILD_TREE2 {
	public String COLUMN_CODE;
	public String COLUMN_NAME;
	public String COLUMN_NAME_EN;
	public String ID;
	public String LOGO;
	public String ORDERNUM;
	public String PID;
	public String TYPE;
	public ArrayList<CLILD_TREE3> CLILD_TREE = new ArrayList<CLILD_TREE3>();
}
