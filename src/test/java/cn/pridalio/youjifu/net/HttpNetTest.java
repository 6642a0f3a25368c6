/*
 * Checks the app's HttpNet client against the stub server in three calling styles: an action
 * envelope built by ProtocolUtil with a ListenerBack, a direct URL with INetConnectListenner or
 * CallBack, and a streamed download. Replies arrive asynchronously, so each test parks the reply
 * in a one-element array and waits with TestServer.idleUntil until it is set. Stopping the server
 * partway through shows how each style reports a failed connection.
 */
package cn.pridalio.youjifu.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.pridalio.youjifu.TestServer;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.AdList;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpNetTest {
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Turns the asynchronous call into a blocking one: the callback stores the reply, and the wait
	 * spins until that reply is non-null.
	 */
	private ResultEnity send(String action, Object entity) {
		final ResultEnity[] reply = new ResultEnity[1];
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				reply[0] = respone;
			}
		}).setData(new ProtocolUtil(action, entity).getJsonString()).start();
		TestServer.idleUntil(() -> reply[0] != null);
		return reply[0];
	}

	@Test
	public void splashAdListComesFromTheServerState() throws Exception {
		// The reply's playTime is read from the server state, so editing the first slot here must
		// show up as 7 in the answer.
		server.state.data.getAsJsonArray("adSlots").get(0).getAsJsonObject().addProperty("playTime", 7);
		AdList ad = new AdList();
		ad.code = "201601051349584810000";
		ResultEnity r = send("adListAction", ad);
		assertEquals("000000", r.getCode());
		JSONObject result = new JSONObject(r.getResult());
		assertEquals(7, result.getInt("playTime"));
		JSONArray ads = result.getJSONArray("ads"); // the expired ad of the slot is left out
		assertEquals(1, ads.length());
		assertEquals(server.url() + "/files/ad_splash.png",
				ads.getJSONObject(0).getJSONArray("imgs").getJSONObject(0).getString("url"));
	}

	@Test
	public void failuresStillAnswerWithAReadableMessage() {
		// An action the server lacks still gets an answer, with code 900001 and the action name in
		// its message.
		ResultEnity unknown = send("noSuchAction", null);
		assertEquals("900001", unknown.getCode());
		assertTrue(unknown.getMessage().contains("noSuchAction"));
		server.stop();
		ResultEnity down = send("adListAction", new AdList());
		// With the server stopped, the client builds its own reply: FAIL_CODE, a connection-failed
		// message and an empty result rather than null.
		assertEquals(HttpNet.FAIL_CODE, down.getCode());
		assertTrue(down.getMessage().startsWith("网络连接失败"));
		assertEquals("", down.getResult());
	}

	static class Answer {
		/**
		 * The default is true, so a false after parsing proves the field was set from the reply.
		 */
		boolean status = true;
		String resultCode;
	}

	@Test
	public void directUrlAnswersAndFailuresReachTheCallbacks() {
		final HttpNet[] parsed = new HttpNet[1];
		HttpNet net = new HttpNet(new INetConnectListenner() {
			@Override
			public void onReceiveFinished(HttpNet netBase) {
				parsed[0] = netBase;
			}
		}, "http://ws.example:10611/webserver/api/no/such.htm");
		// getJsonString serializes the Answer as the request body, and the reply is parsed back
		// into that same type, read below through getNetEntityBase.
		net.Connect(net.getJsonString(new Answer()));
		TestServer.idleUntil(() -> parsed[0] != null);
		Answer answer = (Answer) parsed[0].getNetEntityBase();
		assertFalse(answer.status);
		assertEquals("9001", answer.resultCode);

		server.stop();
		final String[] body = new String[1];
		final boolean[] ok = { true };
		new HttpNet(new CallBack() {
			@Override
			public void call(boolean serviceSuccessful, String entString) {
				ok[0] = serviceSuccessful;
				body[0] = entString;
			}
		}, "http://ws.example:10611/webserver/api/adv/advList.htm").Connect("");
		TestServer.idleUntil(() -> body[0] != null);
		// CallBack reports a dropped connection as serviceSuccessful false, with the failure text
		// passed as the body.
		assertFalse(ok[0]);
		assertTrue(body[0].contains("网络连接失败"));
	}

	@Test
	public void startDownGetsTheFileFromTheServer() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		final int[] progress = new int[2];
		// startDown returns its result only after writing the file into the stream, so the bytes
		// can be checked right away.
		ResultEnity r = new HttpNet().startDown(out, "http://img.example:10611/files/ad_splash.png",
				new HttpNet.ListenerDownloadSpeed() {
					@Override
					public void downloadSpeed(int totalLen, int curLen) {
						progress[0] = totalLen;
						progress[1] = curLen;
					}
				});
		assertEquals("000000", r.getCode());
		assertArrayEquals(server.state.file("ad_splash.png"), out.toByteArray());
		// At the last progress report, the total length and the current length both equal the
		// number of bytes written.
		assertEquals(out.size(), progress[0]);
		assertEquals(out.size(), progress[1]);
	}
}
