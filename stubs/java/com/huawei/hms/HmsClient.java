package com.huawei.hms;

import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.Map;
import java.util.UUID;

/** Stand-in for the Huawei HMS client (not served), all on the device. Pay answers unpaid unless a test sets paid. */
public class HmsClient {
	public static boolean paid = false;

	private final String appId;
	private boolean connected;
	public GamePlayerInfo playerInfo;
	public Map<String, Object> payRequest;
	public int payOrientation;
	public String confirmedOrder;
	public boolean floatWindowShown;

	public HmsClient(String appId) {
		this.appId = appId;
	}

	public static String getVersion() {
		return "hms-stand-in-1.0";
	}

	/** Fails without an app id. */
	public void connect() {
		connected = appId != null && appId.length() > 0;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	/** A local account with a generated token, or null while not connected. */
	public AuthHuaweiId signIn() {
		return connected ? new AuthHuaweiId(UUID.randomUUID().toString(), "") : null;
	}

	/** Nothing is kept on this side. */
	public void signOut() {
	}

	public void savePlayerInfo(GamePlayerInfo info) {
		playerInfo = info;
	}

	public boolean pay(Map<String, Object> request, int orientation) {
		payRequest = request;
		payOrientation = orientation;
		return connected && paid;
	}

	public void confirmDelivery(String requestId) {
		confirmedOrder = requestId;
	}

	public void showFloatWindow(boolean show) {
		floatWindowShown = show;
	}
}
