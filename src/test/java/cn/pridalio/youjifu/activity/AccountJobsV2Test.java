package cn.pridalio.youjifu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.TestServer;
import cn.pridalio.youjifu.session.SessionManager;
import server.StubServer;

/** The other version's account and security jobs (A24-A34), from its own screens against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsV2Test {
	private final StubServer server = TestServer.start();

	@After
	public void stop() {
		server.stop();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Logs in through the other version's login screen. */
	private static void login(String phone, String password) {
		LogInActivity a = open(LogInActivity.class, null);
		type(a, R.id.et_phone, phone);
		type(a, R.id.et_pwd, password);
		a.findViewById(R.id.btn_register).performClick();
		TestServer.idleUntil(a::isFinishing);
	}

	@Test
	public void screensOpen() {
		login("13800000001", "123456");
		assertTrue(SessionManager.getInstance().isLogin());
		Class<?>[] all = { MyBasicInformationActivity.class, MyAccountDetailActivity.class, SheZhiTouXiangActivity.class,
				SheZhiNiChengActivity.class, PersonalizedSignatureActivity.class, ShouHuoDiZhiManageActivity.class,
				MyQRCodeActivity.class, SetUpAppActivity.class, SetPasswordActivity.class, SetPasswordActivity_1.class,
				SetPasswordActivity_2.class, SetPayPasswordActivity_1.class, SetPayPasswordActivity_2.class,
				SetPayPasswordActivity_3.class, SetPayPasswordActivity_4.class, SetPayPasswordActivity_JiDe_1.class,
				SetPayPasswordActivity_JiDe_2.class, SetPayPasswordActivity_JiDe_3.class,
				SetPayPasswordActivity_WangJi_1.class, SetPayPasswordActivity_WangJi_2.class,
				SetPayPasswordActivity_WangJi_3.class, SetPayType.class, SetPayType_MianMi.class,
				SetPayType_MianMi_CarPay.class, SetPayType_MianMi_Little.class, SetPayType_MianMi_Little_1.class,
				SetPayType_MianMi_Little_2.class, SetPayType_ShunXu.class, SetPhoneActivity.class,
				SetPhoneActivity_1.class, SetPhoneActivity_2.class, SetSafeActivity.class, SafeSettingActivity.class,
				RegisterActivity.class, RegisterVerificationCodeActivity.class, ForgetPasswordActivity.class,
				RetrievePasswordActivity.class, ChangePhoneActivity.class, ChangePwdActivity.class,
				FeedBackActivity.class, MyCustomerServiceActivity.class, OrderDetailActivity.class,
				ShouDanDetailActivity.class };
		StringBuilder failed = new StringBuilder();
		for (Class<?> c : all) {
			try {
				open(c.asSubclass(Activity.class), new Intent().putExtra("phone", "13800000001"));
			} catch (Throwable t) {
				failed.append(c.getSimpleName()).append(": ").append(t).append('\n');
				t.printStackTrace();
			}
		}
		assertEquals("", failed.toString());
	}
}
