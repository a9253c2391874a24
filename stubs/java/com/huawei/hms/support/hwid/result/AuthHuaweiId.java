package com.huawei.hms.support.hwid.result;

/** Stand-in for Huawei HMS's signed-in account (not served). */
public class AuthHuaweiId {
	public final String accessToken;
	public final String ageRange;

	public AuthHuaweiId(String accessToken, String ageRange) {
		this.accessToken = accessToken;
		this.ageRange = ageRange;
	}
}
