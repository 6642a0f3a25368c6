/*
 * Checks the JSON envelope that ProtocolUtil builds: the action under header, the paging values
 * under body, and the entity nested as an object under paraORrest.
 */
package cn.pridalio.youjifu.protocol;

import static org.junit.Assert.assertEquals;

import cn.pridalio.youjifu.protocol.entity.CarJiLu;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolUtilTest {
	@Test
	public void envelopeCarriesActionPagingAndNestedOrgJson() throws Exception {
		CarJiLu car = new CarJiLu();
		// The second argument of setDList becomes the mediaNo of the first dList entry.
		car.setDList("P01", "沪A12345", "20160101120000");
		JSONObject json = new JSONObject(new ProtocolUtil("Transparent", car).getJsonString(2, 10));
		assertEquals("Transparent", json.getJSONObject("header").getString("action"));
		JSONObject body = json.getJSONObject("body");
		assertEquals(2, body.getInt("currentPage"));
		assertEquals(10, body.getInt("pageSize"));
		assertEquals("沪A12345", body.getJSONObject("paraORrest").getJSONArray("dList").getJSONObject(0).getString("mediaNo"));
	}
}
