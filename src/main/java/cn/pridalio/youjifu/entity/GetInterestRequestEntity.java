/*
 * Request holder whose setValue turns a JSONArray of items into JSONObjects in DList, each with
 * prodCode, transAmount and transMoney.
 */
package cn.pridalio.youjifu.entity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInterestRequestEntity {

	public String callType;

	public String traceCode;

	public String membNum;

	public String exchageCode;

	public String payType;
	
	public ArrayList<JSONObject> DList = new ArrayList<JSONObject>();

	/**
	 * Appends rather than replaces, so a second call adds more entries; e.g.
	 * [{prodCode:"A",count:"2"}] adds {prodCode:"A",transAmount:"2",transMoney:"0"}.
	 */
	public void setValue(JSONArray jsonArray) {
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				String prodCode = jsonObject2.getString("prodCode");
				String transAmount = jsonObject2.getString("count");
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("prodCode", prodCode);
				map.put("transAmount", transAmount);
				map.put("transMoney", "0");
				
				JSONObject jsonObject = new JSONObject(map);
				
				DList.add(jsonObject);

			} catch (JSONException e) {
				// An item lacking prodCode or count, or not an object, is skipped and the loop
				// goes on.
				e.printStackTrace();
			}
		}

	}

}
