/*
 * Declares user-plugin calls for login, player and zone details, purchases and version queries.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

/** Stand-in for Cocos2d-x plugin-x's user plugin interface (not served): what UserHW overrides. */
public interface InterfaceUser {
	void OnCreate();
	void configDeveloperInfo(Hashtable<String, String> devInfo);
	void showFloatButton(boolean flag);
	void login();
	void logout();
	boolean isLogined();
	String getSessionID();
	void setDebugMode(boolean debug);
	String getSDKVersion();
	String getAge();
	void setPlayerId(int id);
	void setZoneId(int id);
	void setPlayerName(String name);
	void setZoneName(String zoneName);
	void buyStoreItem(String proName, String productId, String callBackInfo, float pay);
	void setPayUrl(String url);
	void setSdkStringParam(String param, int type);
	String getPluginVersion();
	String getUserId();
	void showUserCenter();
}
