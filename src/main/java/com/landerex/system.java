/*
 * Small helpers for console output, screen width and hashing text to lower-case hex.
 */
package com.landerex;

import android.app.Activity;

import java.security.MessageDigest;

public class system {
	public void p(String text){
		System.out.println(text);
	}
	public int getScreenWidth(Activity act){
		return act.getResources().getDisplayMetrics().widthPixels;
	}
	// 32位小写的MD5
	public String Md5(String text){
		try {
			// The UTF-8 bytes are fixed, so the same text gives the same digest whatever the
			// device's default charset.
			byte[] b=MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb=new StringBuilder();
			for(int i=0;i<b.length;i++){
				// Masking turns a byte such as -1 into 255, printed "ff"; 16 digest bytes give 32
				// characters.
				sb.append(String.format("%02x", b[i]&0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
