/*
 * Runs the stub server's business rules through the app's own HttpNet client. It covers login and
 * registration with SMS codes, the car binding limit, parking fees and payment, the pay platform
 * pages, and the direct-URL login and seat locks. Each test gets a fresh server and reads or edits
 * its JSON state directly, for example to expire an SMS code or move parking times back. It then
 * checks the codes and figures the server answers with. Amounts are compared as strings, so their
 * exact formatting is part of each rule.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.pridalio.youjifu.TestServer;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.AddCar;
import cn.pridalio.youjifu.protocol.entity.CreateVerifyCode;
import cn.pridalio.youjifu.protocol.entity.Login;
import cn.pridalio.youjifu.protocol.entity.ParkingCostQuy;
import cn.pridalio.youjifu.protocol.entity.ParkingOrder;
import cn.pridalio.youjifu.protocol.entity.PhoneExist;
import cn.pridalio.youjifu.protocol.entity.Register;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.VerifyCode;
import cn.pridalio.youjifu.util.CryptoKeys;
import cn.pridalio.youjifu.util.CryptoUtil;

import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's rules that the account and parking jobs rest on, through the app's own client. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * The blocking form of the action call: the lambda stores the reply, and idleUntil waits for
	 * it.
	 */
	private ResultEnity send(String action, Object entity) {
		final ResultEnity[] reply = new ResultEnity[1];
		new HttpNet(r -> reply[0] = r).setData(new ProtocolUtil(action, entity).getJsonString()).start();
		TestServer.idleUntil(() -> reply[0] != null);
		return reply[0];
	}

	private ResultEnity login(String phone, String password) {
		Login login = new Login();
		login.loginId = phone;
		login.loginPsw = password;
		return send("loginAction", login);
	}

	@Test
	public void wrongPasswordIsRefusedWithAMessage() throws Exception {
		ResultEnity wrong = login("13800000001", "1234567");
		// A wrong password gives code 100003 with a message, while the right one returns the user
		// with a non-empty token.
		assertEquals("100003", wrong.getCode());
		assertEquals("密码错误", wrong.getMessage());
		JSONObject user = new JSONObject(login("13800000001", "123456").getResult());
		assertEquals("U0001", user.getString("userId"));
		assertFalse(user.getString("tokenId").isEmpty());
	}

	@Test
	public void registeringNeedsAFreePhoneAndAFreshSmsCode() throws Exception {
		PhoneExist exist = new PhoneExist();
		exist.phone = "13800000001";
		// An already registered phone is refused with 100006, the same code that registering a
		// taken phone gives below.
		assertEquals("100006", send("isPhoneExistAction", exist).getCode());
		String phone = "13900000009";
		CreateVerifyCode create = new CreateVerifyCode();
		create.setPhone(phone);
		create.setType(1);
		assertEquals("000000", send("createVeriCodeAction", create).getCode());
		JsonObject sms = server.state.data.getAsJsonArray("smsCodes").get(0).getAsJsonObject();
		VerifyCode verify = new VerifyCode();
		verify.phone = phone;
		// Picks a code certain to differ from the one sent, so the check must fail with 100011
		// whatever code was generated.
		verify.veriCode = sms.get("code").getAsString().equals("000000") ? "111111" : "000000";
		assertEquals("100011", send("veriVeriCodeAction", verify).getCode());
		verify.veriCode = sms.get("code").getAsString();
		// The right code is refused with 100012 once its expiry is in the past.
		sms.addProperty("expireTime", Records.time(System.currentTimeMillis() - 1000));
		assertEquals("100012", send("veriVeriCodeAction", verify).getCode());
		assertEquals("000000", send("createVeriCodeAction", create).getCode());
		// After the second createVeriCodeAction, the fresh code is found at index 0 of smsCodes,
		// so it is read again from there.
		verify.veriCode = server.state.data.getAsJsonArray("smsCodes").get(0).getAsJsonObject().get("code").getAsString();
		assertEquals("000000", send("veriVeriCodeAction", verify).getCode());
		Register register = new Register();
		register.phone = register.loginId = phone;
		register.loginPsw = "secret1";
		// Once the code has been checked, registration succeeds, the new account logs in at once,
		// and a second registration of the phone is refused.
		assertEquals("000000", send("registerAction", register).getCode());
		assertEquals("000000", login(phone, "secret1").getCode());
		assertEquals("100006", send("registerAction", register).getCode());
	}

	@Test
	public void aUserBindsAtMostThreeCars() {
		AddCar car = new AddCar();
		car.userId = "U0001";
		car.carNo = "渝C-11111";
		// For the next add to be refused, U0001 must already hold two cars: this one fills the
		// limit of three, and the next gets 100020.
		assertEquals("000000", send("addUserCarAction", car).getCode());
		car.carNo = "渝C22222";
		ResultEnity fourth = send("addUserCarAction", car);
		assertEquals("100020", fourth.getCode());
		assertEquals("最多绑定3辆车", fourth.getMessage());
	}

	/**
	 * Fee query for a plate. The result holds amount, totalAmount and alreadyPayAmount as strings
	 * in hundredths, so 1000 is 10 yuan.
	 */
	private JSONObject cost(String plate) throws Exception {
		ParkingCostQuy q = new ParkingCostQuy();
		q.mediaNo = plate;
		return new JSONObject(send("QuyParkingCostAction", q).getResult());
	}

	/** Visits a page of the server; the redirect it answers with. */
	private String redirect(String page) throws Exception {
		HttpURLConnection pay = (HttpURLConnection) new URL(server.url() + page).openConnection();
		// Redirects are not followed, so the Location header of the first answer can be read.
		pay.setInstanceFollowRedirects(false);
		return pay.getHeaderField("Location");
	}

	private String payPage(String orderNo) throws Exception {
		return redirect("/webserver/pay/pay.htm?orderId=" + orderNo);
	}

	@Test
	public void payPlatformPagesAnswerNotPaidAndRecordNothing() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mem_id", "U0001");
		params.put("shop_code", "S0001");
		params.put("prod_code", "P0001");
		// The query string carries the same three parameters that mac was computed over, followed
		// by the mac itself.
		String signed = "mem_id=U0001&shop_code=S0001&prod_code=P0001&mac=" + PayPlatform.mac(params);
		assertTrue(redirect("/pay_platform/jsp/recharge_pay.jsp?amount=10&" + signed).contains("is_success=F"));
		assertTrue(redirect("/pay_platform/jsp/activity_pay.jsp?amount=60&" + signed).endsWith("result=fail"));
		// Neither page changes the user's coins or adds a discount bill; these values are the ones
		// the state starts with.
		assertEquals("128.50", Records.user(server.state, "U0001").get("uCoins").getAsString());
		assertEquals(1, server.state.data.getAsJsonArray("discountBills").size());
	}

	@Test
	public void feeRunsByStartedHourAndOvertimeIsChargedAfterPaying() throws Exception {
		// 95 minutes at P001: 15 free, then 5 yuan per started hour -> 2 hours; unpaid unless a test pays
		JSONObject due = cost("渝A12345");
		assertEquals("1000", due.getString("amount"));
		ParkingOrder order = new ParkingOrder();
		order.membNum = "U0001";
		order.carNo = "渝A12345";
		order.shopCode = "P001";
		order.transMoney = "10.0";
		String orderNo = new JSONObject(send("OrderCreatesAction", order).getResult()).getString("orderNo");
		// Until a payment is recorded, the pay page redirects with status=fail and the amount due
		// stays 1000.
		assertTrue(payPage(orderNo).endsWith("status=fail"));
		assertEquals("1000", cost("渝A12345").getString("amount"));
		// The static flag makes the pay platform answer paid, and the finally block resets it so
		// that later tests still see unpaid.
		PayPlatform.paidForTests = true;
		try {
			assertTrue(payPage(orderNo).endsWith("status=success&client_back_native"));
		} finally {
			PayPlatform.paidForTests = false;
		}
		JSONObject paid = cost("渝A12345");
		// After payment, nothing is due and the 1000 paid is reported as already paid.
		assertEquals("0", paid.getString("amount"));
		assertEquals("1000", paid.getString("alreadyPayAmount"));
		// 20 minutes after paying (leave-free time is 15) and 140 minutes in: 3 hours, 1 paid for
		JsonObject stay = server.state.data.getAsJsonArray("parkings").get(0).getAsJsonObject();
		// Entry time moves back to 140 minutes ago and the payment to 20 minutes ago, which is
		// past the leave-free time, so a fee is charged again.
		stay.addProperty("inputTime", Records.time(System.currentTimeMillis() - 140 * 60000L));
		stay.getAsJsonArray("payments").get(0).getAsJsonObject()
				.addProperty("payTime", Records.time(System.currentTimeMillis() - 20 * 60000L));
		JSONObject overtime = cost("渝A12345");
		// Three started hours at 500 each make 1500, and the 1000 paid earlier leaves 500 due.
		assertEquals("1500", overtime.getString("totalAmount"));
		assertEquals("500", overtime.getString("amount"));
	}

	/** A direct-URL (style 2) operation through the app's client: the reply. */
	private JSONObject api(String op, JSONObject body) throws Exception {
		final String[] reply = new String[1];
		// The callback's text is the raw reply body, which is parsed as JSON once it arrives.
		new HttpNet((ok, text) -> reply[0] = text, "http://ws.example:10611/webserver/api/" + op + ".htm")
				.Connect(body.toString());
		TestServer.idleUntil(() -> reply[0] != null);
		return new JSONObject(reply[0]);
	}

	private JSONObject login2(String phone, String password) throws Exception {
		// The password is sent encrypted with PASSWORD_KEY as uppercase hex, so the server must
		// decrypt it before comparing.
		String hex = CryptoUtil.toHex(CryptoUtil.encrypt(password.getBytes(), CryptoKeys.PASSWORD_KEY)).toUpperCase();
		return api("member/login", new JSONObject().put("username", phone).put("password", hex));
	}

	@Test
	public void styleTwoLoginDecryptsAndChecksThePassword() throws Exception {
		JSONObject wrong = login2("13800000001", "654321");
		assertFalse(wrong.getBoolean("status"));
		assertEquals("密码错误", wrong.getJSONObject("errlist").getString("errMsg"));
		String token = login2("13800000001", "123456").getJSONObject("data").getString("token");
		// A token from a successful login is reported as available, with the value 1.
		assertEquals(1, api("member/tokenAvailable", new JSONObject().put("tokenId", token)).getJSONObject("data")
				.getInt("available"));
	}

	@Test
	public void aSeatLockedByAnotherIsRefusedUntilReleased() throws Exception {
		String mine = login2("13800000001", "123456").getJSONObject("data").getString("token");
		// A second account with its own password holds a separate token, so locks can be compared
		// between two users.
		String other = login2("13800000002", "654321").getJSONObject("data").getString("token");
		JSONObject lock = new JSONObject().put("tokenId", mine).put("planId", "PL001").put("seatIds", "H01-1-1")
				.put("seatNames", "1排1座").put("balancePrice", 45f);
		// Locking returns an order number, and the seat then appears in the plan's sold list.
		String orderNo = api("film/lockSeat", lock).getJSONObject("data").getString("orderNo");
		assertEquals("H01-1-1", api("film/soldSeat", new JSONObject().put("planId", "PL001")).getJSONArray("data").get(0));
		// Another user cannot lock a seat that is already held.
		assertFalse(api("film/lockSeat", lock.put("tokenId", other)).getBoolean("status"));
		// my new lock replaces my old one: the seat is free for the other user
		lock.put("tokenId", mine).put("seatIds", "H01-1-2").put("oldOrderNo", orderNo);
		assertTrue(api("film/lockSeat", lock).getBoolean("status"));
		// Passing oldOrderNo released the earlier lock, so the other user now gets H01-1-1.
		assertTrue(api("film/lockSeat", lock.put("tokenId", other).put("seatIds", "H01-1-1")).getBoolean("status"));
	}
}
