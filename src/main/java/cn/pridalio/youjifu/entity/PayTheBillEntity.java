/*
 * Collects a payment request in public string fields plus DList, which gains one JSON object on
 * each setValue call.
 */
package cn.pridalio.youjifu.entity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PayTheBillEntity
{
	public String callType;

	public String transTermId;
	public String transShopId;
	public String membNum;
	public String traceCode;
	public String type;

	public ArrayList<JSONObject> DList = new ArrayList<>();

	/**
	 * Appends and never replaces: two calls with the same product give two entries. Each entry is
	 * keyed prodCode, transAmount and transMoney.
	 */
	public void setValue(String prodCode, String transAmount, String transMoney)
	{
		HashMap<String, String> map = new HashMap<>();
		map.put("prodCode", prodCode);
		map.put("transAmount", transAmount);
		map.put("transMoney", transMoney);
		JSONObject obj = new JSONObject(map);
		DList.add(obj);

	}
}
