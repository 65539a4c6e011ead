/*
 * Holds a member's profile and score fields, either left empty by the no-argument constructor or
 * filled from a JSON string. It is Serializable so it can travel as an intent extra, which is how
 * UserInfoEditActivity receives it.
 */
package com.pelvabex.mine.entity;

import chef.com.lib.framework.utils.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo implements Serializable {
	public boolean headImg;
	public int status;
	
	public int memberType; //角色标识

	public String score;//个人总积分
	public String realName;
	public String memberId;
	public String onlineLearn;//在线学习积分
	public String active;//活动积分
	public String countyId;//县id
	public String company;//单位

	public String avatarImg;//头像
	//个性签名
	public String signature;

	public String nickName;
    public String activeScore;
	public String provId;//省id
	public String countyName;//县区名称
	public String cityId;//市id
    
    public UserInfo() {
	}

	/**
	 * Every field is read with opt*, so a missing key yields false, 0 or an empty string rather
	 * than throwing. Several keys differ from the field names: company comes from "judiciaryName",
	 * avatarImg from "selfHeadImg" and signature from "autograph".
	 */
	public UserInfo(String response) {
		try {
            JSONObject jsonObject = new JSONObject(response);
			headImg = jsonObject.optBoolean("headImg");
			status = jsonObject.optInt("status");
			memberType = jsonObject.optInt("memberType");
			score = jsonObject.optString("score");
			realName = jsonObject.optString("realName");
			memberId = jsonObject.optString("memberId");
			onlineLearn = jsonObject.optString("onlineLearn");
			active = jsonObject.optString("active");
			countyId = jsonObject.optString("countyId");
			company = jsonObject.optString("judiciaryName");
			avatarImg = jsonObject.optString("selfHeadImg");
			signature = jsonObject.optString("autograph");
			nickName = jsonObject.optString("nickName");
			activeScore = jsonObject.optString("activeScore");
			provId = jsonObject.optString("provId");
			countyName = jsonObject.optString("countyName");
			cityId = jsonObject.optString("cityId");
		} catch (Exception e) {
			// If the response is not valid JSON, the error is only logged; the string fields then
			// stay null, not empty.
			LogUtil.getInstance().e(e);
		}
	}
}
