package cn.pridalio.youjifu.entity;

import java.util.ArrayList;

/**
 * First level of the home template tree: a template and its columns.
 */
public class CLILD_TREE1 extends CLILD_TREE2 {
	public ArrayList<CLILD_TREE2> CLILD_TREE = new ArrayList<CLILD_TREE2>();
}
