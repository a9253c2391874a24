package com.huawei.hms.support.api.entity.game;

/** Stand-in for Huawei HMS's player info (not served). */
public class GamePlayerInfo {
	public String area;
	public String rank;
	public String role;
	public String sociaty;
}
