/*
 * Keeps login state, the push setting, the logged-in user and a list of followed user IDs in one
 * private SharedPreferences file named "userInfo". The user and the ID list are stored as Gson
 * JSON strings and decoded again on every read, so each getter returns a fresh object. Writes use
 * commit, which saves synchronously before returning.
 */
package com.evdarex.mutualAid.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdarex.mutualAid.entity.response.LoginResponse;

import java.lang.reflect.Type;
import java.util.List;

public class UserLoginInfo {

	/**
	 * 查詢是否登錄
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		SharedPreferences sh = context.getSharedPreferences("userInfo",
				context.MODE_PRIVATE);
		// Defaults to false when nothing has been saved, so a fresh install counts as logged out.
		boolean islogin = sh.getBoolean("is_login", false);
		return islogin;
	}
	
	public static boolean isPush(Context context){
		SharedPreferences sh = context.getSharedPreferences("userInfo",
				context.MODE_PRIVATE);
		// Defaults to true, so push is on until setPush stores false.
		boolean ispush = sh.getBoolean("is_push", true);
		return ispush;
	}
	
	/**
	 * 设置是否推送
	 */
	public static void setPush(Context context,boolean b){
		SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", context.MODE_PRIVATE).edit();
		editor.putBoolean("is_push", b);
		editor.commit();
	}

	/**
	 * 登录成功保存用户信息
	 * 
	 * @param context
	 */
	public static void saveUserInfo(Context context, LoginResponse userinfo) {
		SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", context.MODE_PRIVATE).edit();
		Gson gson = new Gson();
		editor.putString("userinfo", gson.toJson(userinfo));
		// Both keys go in one editor, so the user JSON and the login flag are committed together.
		editor.putBoolean("is_login", true);
		editor.commit();
	}
	
	/**
	 * 保存关注的人的ID
	 */
	public static void saveFocusInfo(Context context,List<String> userID){
		SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", context.MODE_PRIVATE).edit();
		Gson gson = new Gson();
		// The whole list is written as a single JSON array string and overwrites any earlier one.
		String focus = gson.toJson(userID);
		editor.putString("focus", focus);
		editor.commit();
	}
	
	/**
	 * 获取关注的人的信息
	 * @return
	 */
	public static List<String> getFocusInfo(Context context){
		SharedPreferences sh = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String focus = sh.getString("focus", "");
		List<String> list=null;
		if (focus!=null) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<String>>(){}.getType();
			// The TypeToken keeps the generic List<String> type that Gson needs to rebuild the
			// list; callers should be ready for a null list.
			list = gson.fromJson(focus, type);
		}
		return list;
	}

	/**
	 * 退出登录 还要清楚用户的详细信息 将登录的标记改为false userinfo的值为空
	 * 
	 * @param context
	 */
	public static void exitLogin(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("userInfo",
				context.MODE_PRIVATE).edit();
		editor.putString("userinfo", "");
		editor.putBoolean("is_login", false);
		// On commit Android applies clear before any puts, whatever the call order, so the file
		// ends up holding only the empty userinfo and the false flag; focus and is_push are
		// removed, and isPush falls back to true.
		editor.clear();
		editor.commit();
	}

	/**
	 * 获取用户信息
	 * 
	 * @param context
	 * @return
	 */
	public static LoginResponse getUserInfo(Context context) {
		SharedPreferences sh = context.getSharedPreferences("userInfo",
				context.MODE_PRIVATE);
		String gson = sh.getString("userinfo", "");
		LoginResponse userInfo = null;
		// An empty string means no user was saved or the user logged out, and the method then
		// returns null.
		if (EmptyUtils.isNotEmpty(gson)) {
			Gson g = new Gson();
			userInfo = g.fromJson(gson, LoginResponse.class);
		}
		return userInfo;
	}

	/**
	 * 获取用户Id
	 * 
	 * @param context
	 * @return
	 */

	public static String getUserId(Context context) {
		SharedPreferences sh = context.getSharedPreferences("userInfo",
				context.MODE_PRIVATE);
		String gson = sh.getString("userinfo", "");
		String userId = null;
		if (EmptyUtils.isNotEmpty(gson)) {
			Gson g = new Gson();
			// The full stored user is decoded just to read one field; with no stored user the
			// result is null.
			LoginResponse userInfo = g.fromJson(gson, LoginResponse.class);
			userId = userInfo.userId;
		}
		return userId;
	}
	
	/**
	 * 获得用户名
	 * @param context
	 * @return
	 */
	public static String getUserName(Context context) {
		SharedPreferences sh = context.getSharedPreferences("userInfo",
				context.MODE_PRIVATE);
		String gson = sh.getString("userinfo", "");
		String userName = null;
		if (EmptyUtils.isNotEmpty(gson)) {
			Gson g = new Gson();
			LoginResponse userInfo = g.fromJson(gson, LoginResponse.class);
			// The name returned is the stored nickName field.
			userName = userInfo.nickName;
		}
		return userName;
	}

}
