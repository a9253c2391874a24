/*
 * Drives the HMS client on behalf of the UserHW plugin and reports each outcome through
 * UserWrapper.onActionResult, using the codes below. initSDK must run first: it keeps devInfo,
 * builds a client for the application id and connects. Before that, the static client has a null
 * id and devInfo is null. The sign-in account lives in SignInCenter, and a paid order's request id
 * waits in pendingOrder until deliverProduct confirms it.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.huawei.hms.HmsClient;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.plugin.GlobalParam.PayParams;

/** Huawei HMS for UserHW. Result codes beside UserHW's 1 "Already logined!" and 2 "SDK init failed": */
public class HWWrapper {

	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_FAILED = 3;
	public static final int LOGOUT_SUCCESS = 4;
	public static final int PAY_SUCCESS = 5;
	public static final int PAY_FAILED = 6;

	static InterfaceUser mAdapter = null;
	static String payUrl;
	static HmsClient client = new HmsClient(null);
	private static Hashtable<String, String> devInfo;
	/**
	 * Holds only the latest successful payment. A second payment before deliverProduct replaces
	 * the first.
	 */
	private static String pendingOrder;

	public void initSDK(Context context, Hashtable<String, String> devInfo, boolean debug) {
		HWWrapper.devInfo = devInfo;
		// The client is replaced on each call, and every static method uses whichever client is
		// current.
		client = new HmsClient(devInfo.get(PayParams.APPLICATION_ID));
		client.connect();
	}

	public static boolean SDKInited() {
		return client.isConnected();
	}

	public static void CreateFloatButton(Context context) {
		showFloatButton(true);
	}

	public static void showFloatButton(boolean show) {
		client.showFloatWindow(show);
	}

	public static void userLogin(Context context) {
		// A null account means sign-in failed, and the account kept in SignInCenter is left
		// unchanged.
		AuthHuaweiId account = client.signIn();
		if (account == null) {
			UserWrapper.onActionResult(mAdapter, LOGIN_FAILED, "Login failed");
			return;
		}
		SignInCenter.get().updateAuthHuaweiId(account);
		UserWrapper.onActionResult(mAdapter, LOGIN_SUCCESS, "Login success");
	}

	public static void userLogout() {
		client.signOut();
		SignInCenter.get().updateAuthHuaweiId(null);
		UserWrapper.onActionResult(mAdapter, LOGOUT_SUCCESS, "Logout success");
	}

	public static boolean isLogined() {
		return SignInCenter.get().getAuthHuaweiId() != null;
	}

	public static String getSessionId() {
		// Returns an empty string rather than null while signed out, as getAge does too.
		return isLogined() ? SignInCenter.get().getAuthHuaweiId().accessToken : "";
	}

	public static String getAge() {
		return isLogined() ? SignInCenter.get().getAuthHuaweiId().ageRange : "";
	}

	public static String getSDKVersion() {
		return HmsClient.getVersion();
	}

	public static void buyStoreItem(Context context, int playerId, int zoneId, String playerName, String zoneName,
			String proName, float pay, String callBackInfo, String productId) {
		// Example: zone 12 and player 10 at currentTimeMillis T give "12_10_T", which is unique
		// per player per millisecond.
		String requestId = zoneId + "_" + playerId + "_" + System.currentTimeMillis();
		// Starts from a copy of every devInfo entry, so developer settings such as the application
		// id travel with each request, and the puts below override any keys with the same name.
		// devInfo is null until initSDK runs, and the copy would then throw.
		Map<String, Object> request = new HashMap<String, Object>(devInfo);
		request.put(PayParams.PRODUCT_NAME, proName);
		request.put(PayParams.PRODUCT_DESC, productId + "|" + callBackInfo);
		request.put(PayParams.REQUEST_ID, requestId);
		// Locale.US keeps a dot as the separator, so 6f gives "6.00" even under a comma locale.
		request.put(PayParams.AMOUNT, String.format(Locale.US, "%.2f", pay));
		request.put(PayParams.URL, payUrl);
		// Any orientation other than landscape, including undefined, picks PAY_ORI.
		boolean land = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// PAY_SUCCESS carries the request id as its message, so the game can match it against its
		// order.
		if (client.pay(request, land ? GlobalParam.PAY_ORI_LAND : GlobalParam.PAY_ORI)) {
			pendingOrder = requestId;
			UserWrapper.onActionResult(mAdapter, PAY_SUCCESS, requestId);
		} else {
			UserWrapper.onActionResult(mAdapter, PAY_FAILED, "Pay failed");
		}
	}

	public static void savePlayerInfo(GamePlayerInfo playerInfo) {
		client.savePlayerInfo(playerInfo);
	}

	public static void deliverProduct() {
		if (pendingOrder == null) {
			Log.d("HWWrapper", "deliverProduct: no paid order pending");
			return;
		}
		// Clearing after confirming means a repeat call finds nothing and only logs.
		client.confirmDelivery(pendingOrder);
		pendingOrder = null;
	}

	public static void pause() {
		// pause and resume hide and show the float window whether or not CreateFloatButton was
		// called.
		showFloatButton(false);
	}

	public static void resume() {
		showFloatButton(true);
	}

	public static void start() {
		client.connect();
	}

	public static void stop() {
		client.disconnect();
	}

	public static void destroy() {
		client.disconnect();
		// The new client has no application id. UserHWTest expects start to leave the SDK not
		// inited after this until initSDK runs again.
		client = new HmsClient(null);
	}
}
