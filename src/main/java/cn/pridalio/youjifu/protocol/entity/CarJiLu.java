/*
 * Collects parking entries as JSON objects in dList, one per setDList call, next to a traceCode
 * and a string callType of "3".
 */
package cn.pridalio.youjifu.protocol.entity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CarJiLu {
	public String callType="3";
	public String traceCode;
	public ArrayList<JSONObject> dList=new ArrayList<JSONObject>();
	/**
	 * Each call appends a new entry built from the three values, so repeated calls keep duplicates
	 * and nothing is merged or removed.
	 */
	public void setDList(String parkNo,String mediaNo,String inputTime){
		HashMap<String, String> hashMap=new HashMap<>();
		hashMap.put("parkNo", parkNo);
		hashMap.put("mediaNo", mediaNo);
		hashMap.put("inputTime", inputTime);
		JSONObject object=new JSONObject(hashMap);
		dList.add(object);
	}
}
