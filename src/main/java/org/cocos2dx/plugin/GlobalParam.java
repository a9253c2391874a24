/*
 * Constants shared by the plugin: orientation codes for the payment screen and the key names for
 * payment parameters.
 */
package org.cocos2dx.plugin;

/**
 * 游戏中使用到的全局参数
 * 
 * 
 */
public class GlobalParam {

	/**
	 * 支付界面的屏幕方向
	 * PAY_ORI:竖屏
	 * PAY_ORI_LAND:横屏
	 * 
	 */
	public static final int PAY_ORI = 1;
	public static final int PAY_ORI_LAND = 2;
	
	
	/**
	 * Key strings used to look up payment parameters.
	 */
	public interface PayParams {
		String APPLICATION_ID = "applicationID";
		String MERCHANT_ID = "merchantId";
		String PRODUCT_NAME = "productName";
		String PRODUCT_DESC = "productDesc";
		String REQUEST_ID = "requestId";
		String AMOUNT = "amount";
		String URL_VER = "urlver";
		String URL = "url";
		String COUNTRY = "country";
		String CURRENCY = "currency";
		String SDK_CHANNEL = "sdkChannel";
	}
}
