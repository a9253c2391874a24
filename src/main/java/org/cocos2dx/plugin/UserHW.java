/*
 * Implements InterfaceUser by forwarding each user action to static HWWrapper methods; calls that
 * reach the SDK are mostly posted through PluginWrapper.runOnMainThread. The Context constructor
 * stores the context and registers this object as the adapter here and in HWWrapper. It must run
 * before OnCreate, login or buyStoreItem, which read those statics. configDeveloperInfo should
 * come before OnCreate, which passes devInfo to initSDK. Player and zone values from the setters
 * sit in static fields and go out with each purchase.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.support.api.entity.game.GamePlayerInfo;

import java.util.Hashtable;

public class UserHW implements InterfaceUser{

	protected static String TAG = "UserHW";
	private static Context mContext = null;
	/**
	 * Set by the Context constructor and passed back through UserWrapper.onActionResult; being
	 * static, the last instance built with a context wins.
	 */
	static InterfaceUser mAdapter = null;
	private static Hashtable<String, String> devInfo = null;

	/**
	 * Gates LogD output and is also handed to initSDK.
	 */
	private static boolean isDebug = false;
	private static int playerId = 0;
	private static int zoneId = 0;
	private static String playerName;
	private static String zoneName;

	protected static void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * Sets no statics, so mContext and the adapters keep whatever an earlier instance left.
	 */
	public UserHW() {
	}

	public UserHW(Context context) {
		mContext = context;
		mAdapter = this;
		HWWrapper.mAdapter = this;
	}

	@Override
	public void OnCreate() {
		PluginWrapper.runOnMainThread(new Runnable(){
			@Override
			public void run(){
				Log.d("dssdsssddddd","ddddddd");
				// devInfo and isDebug are read when the runnable runs on the main thread, not when
				// OnCreate is called.
				new HWWrapper().initSDK(mContext, devInfo, isDebug);
			}
		});
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {
		UserHW.devInfo = devInfo;
	}

	public static void CreateFloatButton(){
		PluginWrapper.runOnMainThread(new Runnable(){
			@Override
			public void run(){
				HWWrapper.CreateFloatButton(mContext);
			}
		});
	}

	@Override
	public void showFloatButton(final boolean flag) {
		PluginWrapper.runOnMainThread(new Runnable(){
			@Override
			public void run() {
				HWWrapper.showFloatButton(flag);
			}
		});
	}

	@Override
	public void login() {
		// These checks run on the calling thread: code 2 means the SDK is not initialised and code
		// 1 means already logged in; only the login itself is posted.
		if (!HWWrapper.SDKInited()) {
			UserWrapper.onActionResult(mAdapter, 2,
					"SDK init failed");
			return;
		}

		if (isLogined()) {
			UserWrapper.onActionResult(mAdapter, 1,
					"Already logined!");
		} else {
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					HWWrapper.userLogin(mContext);

				}
					});
		}
	}

	@Override
	public void logout() {
		// When not logged in, nothing is posted and only a debug line is written.
		if (!isLogined()) {
			LogD("User not logined!");
			return;
		}
		PluginWrapper.runOnMainThread(new Runnable(){
			@Override
			public void run() {
				HWWrapper.userLogout();
			}
		});
	}

	@Override
	public boolean isLogined() {
		return HWWrapper.isLogined();
	}

	@Override
	public String getSessionID() {
		return HWWrapper.getSessionId();
	}

	@Override
	public void setDebugMode(boolean debug) {
		UserHW.isDebug = debug;
	}

	@Override
	public String getSDKVersion() {
		return HWWrapper.getSDKVersion();
	}

	@Override
	public String getAge() {
		return HWWrapper.getAge();
	}

	@Override
	public void setPlayerId(int id) {
		UserHW.playerId = id;
		System.out.println("SDK HW playerId=" + UserHW.playerId);
	}

	@Override
	public void setZoneId(int id) {
		UserHW.zoneId = id;
		System.out.println("SDK HW zoneId=" + UserHW.zoneId);
	}

	@Override
	public void setPlayerName(String name) {
		UserHW.playerName = name;
		System.out.println("SDK HW playerName=" + UserHW.playerName);
	}

	@Override
	public void setZoneName(String zoneName) {
		UserHW.zoneName = zoneName;
		System.out.println("SDK HW zoneName=" + UserHW.zoneName);
	}

	@Override
	public void buyStoreItem(final String proName, final String productId, final String callBackInfo,final float pay) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {

				// Player and zone fields are read when the runnable runs, so setter calls made
				// before then are included.
				HWWrapper.buyStoreItem(mContext, playerId, zoneId, playerName, zoneName, proName,pay, callBackInfo,productId);
			}

		});
	}

	@Override
	public void setPayUrl(String url) {
		// Appends the suffix as is: a base of "pay" becomes "pay/hwpay", and a trailing slash
		// gives a double slash.
		HWWrapper.payUrl = url + "/hwpay";
	}

	@Override
	public void setSdkStringParam(String param, int type) {
		// param must not be null. For type 10 it needs at least five fields in the order rank,
		// map, guild, roleName, area, or indexing throws. For example,
		// "12_forest_G_hero_S1" gives rank "12级" and role "hero".
		String[] msgs = param.split("_");
		Log.d("最高警戒",type+"");
		// type 10: 以"_"分隔的玩家信息
		if (10 == type) {
			System.out.println("sdk hw:" + param);
			String rank = msgs[0];
			String map = msgs[1];
			String guild = msgs[2];
			String roleName = msgs[3];
			String area = msgs[4];
			GamePlayerInfo playerInfo = new GamePlayerInfo();
			playerInfo.area = area;
			playerInfo.rank = rank + '级';
			playerInfo.role = roleName;
			playerInfo.sociaty = guild;
			HWWrapper.savePlayerInfo(playerInfo);
		}
		// Only type 1000 with exactly "hwpay" triggers delivery; other type-1000 values do
		// nothing.
		if(type == 1000&& param.equals("hwpay")){
			Log.d("最高警戒","客户端发货成功");
			HWWrapper.deliverProduct();
		}
	}

	@Override
	public String getPluginVersion() {
		return "0.1.0";
	}

	@Override
	public String getUserId() {
		return "";
	}

	@Override
	public void showUserCenter() {

	}

	/**
	 * Static lifecycle hooks that forward to HWWrapper; eee calls the same HWWrapper.stop as stop.
	 */
	public static void pause(){
		HWWrapper.pause();
	}
	public static void resume(){
		HWWrapper.resume();
	}
	public static void destory(){
		HWWrapper.destroy();
	}
	public static void start(){
		HWWrapper.start();
	}
	public static void stop(){
		HWWrapper.stop();
	}
	public static void eee(){
		HWWrapper.stop();
	}

}
