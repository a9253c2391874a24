/*
 * Checks UserHW's result codes and its effects on the static HMS client. Each result is read as
 * the last "code: message" line that UserWrapper logged. init clears the signed-in account, runs
 * configDeveloperInfo and OnCreate, then idles the main looper so the posted work has run.
 */
package org.cocos2dx.plugin;

import static org.cocos2dx.plugin.HWWrapper.client;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import com.huawei.hms.HmsClient;

import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UserHWTest {

	private final UserHW user = new UserHW(RuntimeEnvironment.getApplication());

	private void init(String appId) {
		SignInCenter.get().updateAuthHuaweiId(null);
		Hashtable<String, String> devInfo = new Hashtable<String, String>();
		devInfo.put(GlobalParam.PayParams.APPLICATION_ID, appId);
		user.configDeveloperInfo(devInfo);
		user.OnCreate();
		idleMainLooper();
	}

	private String lastResult() {
		idleMainLooper();
		List<ShadowLog.LogItem> results = ShadowLog.getLogsForTag("UserWrapper");
		// Idles first so that results posted to the main looper get logged. It throws if nothing
		// has been logged yet.
		return results.get(results.size() - 1).msg;
	}

	@Test
	public void loginAndLogout() {
		init("");
		user.login();
		// An empty application id leaves HmsClient unconnected, so login reports code 2.
		assertEquals("2: SDK init failed", lastResult());
		init("app1");
		user.login();
		assertEquals("0: Login success", lastResult());
		assertEquals(SignInCenter.get().getAuthHuaweiId().accessToken, user.getSessionID());
		user.login();
		// A second login while already signed in is refused with code 1.
		assertEquals("1: Already logined!", lastResult());
		user.logout();
		assertEquals("4: Logout success", lastResult());
		assertFalse(user.isLogined());
	}

	@Test
	public void playerInfoThenPayThenDelivery() {
		init("app1");
		user.setSdkStringParam("12_forest_G_hero_S1", 10);
		assertEquals("hero", client.playerInfo.role);
		user.setPayUrl("http://pay.example");
		user.buyStoreItem("Gems", "gem60", "cb", 6f);
		// HmsClient.paid is false, so pay fails and no order is left pending.
		assertEquals("6: Pay failed", lastResult());
		// The test uses "hwpay" with 1000 to ask for delivery. With no pending order, nothing is
		// confirmed.
		user.setSdkStringParam("hwpay", 1000);
		assertNull(client.confirmedOrder);
		// paid is static, so it is reset right after the call and other tests see unpaid again.
		HmsClient.paid = true;
		user.buyStoreItem("Gems", "gem60", "cb", 6f);
		String result = lastResult();
		HmsClient.paid = false;
		String requestId = (String) client.payRequest.get(GlobalParam.PayParams.REQUEST_ID);
		assertEquals("5: " + requestId, result);
		// The pay request's URL is the set pay url with "/hwpay" appended.
		assertEquals("http://pay.example/hwpay", client.payRequest.get(GlobalParam.PayParams.URL));
		// Robolectric's default configuration is portrait, so the portrait constant is expected.
		assertEquals(GlobalParam.PAY_ORI, client.payOrientation);
		user.setSdkStringParam("hwpay", 1000);
		assertEquals(requestId, client.confirmedOrder);
	}

	@Test
	public void floatWindowAndLifecycle() {
		init("app1");
		UserHW.CreateFloatButton();
		idleMainLooper();
		assertTrue(client.floatWindowShown);
		user.showFloatButton(false);
		idleMainLooper();
		assertFalse(client.floatWindowShown);
		UserHW.stop();
		// stop disconnects the client, and start reconnects that same client.
		assertFalse(HWWrapper.SDKInited());
		UserHW.start();
		assertTrue(HWWrapper.SDKInited());
		// destory, spelled as the method is, leaves a client with no application id, so the
		// following start cannot connect.
		UserHW.destory();
		UserHW.start();
		assertFalse(HWWrapper.SDKInited());
	}
}
