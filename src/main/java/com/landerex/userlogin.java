/*
 * Submits a login form to a fixed server and records the result on the vehicle object passed in.
 * The phone number and password come from database values stored under "gxuser" and "gxpass", and
 * the password is hashed with system().Md5 before sending. The captcha text and the cookie come
 * from vehicle, so both must already be set on it. The method returns nothing: callers read the
 * outcome from vehicle.state and vehicle.info.
 */
package com.landerex;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

// 此类定义用户的登陆方法
public class userlogin {
	public void login(vehicle vehicle) {
		StringBuilder build = new StringBuilder();
		try {
			// "gpp" is fixed to "loga", while "wxh" and "wxsid" are always sent empty.
			BasicNameValuePair gpp_bnvp = new BasicNameValuePair("gpp", "loga");
			BasicNameValuePair sjhm_bnvp = new BasicNameValuePair("sjhm",
					new database().getValue("gxuser"));
			BasicNameValuePair yzm_bnvp = new BasicNameValuePair("yzm",
					vehicle.yzm);
			BasicNameValuePair mm_bnvp = new BasicNameValuePair("mm",
					new system().Md5(new database().getValue("gxpass")));
			BasicNameValuePair wxh_bnvp = new BasicNameValuePair("wxh", "");
			BasicNameValuePair wxsid_bnvp = new BasicNameValuePair("wxsid", "");

			List<NameValuePair> parm = new ArrayList<NameValuePair>();
			parm.add(gpp_bnvp);
			parm.add(sjhm_bnvp);
			parm.add(yzm_bnvp);
			parm.add(mm_bnvp);
			parm.add(wxh_bnvp);
			parm.add(wxsid_bnvp);

			HttpEntity requesthttpentity = new UrlEncodedFormEntity(parm,
					HTTP.UTF_8);
			HttpPost httppost = new HttpPost(
					"http://cg.gxjtaq.com/zxindex.php");
			httppost.setHeader("Referer",
					"http://cg.gxjtaq.com/zxindex.php?gpp=log");
			// Reuses the cookie held on vehicle, so the request carries the same session as
			// whatever set that cookie.
			httppost.setHeader("Cookie", vehicle.cookie);
			httppost.setEntity(requesthttpentity);

			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(httppost);

			InputStream inputstream = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputstream, "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				new system().p(line);
				// Only the start of each line is matched. A line beginning with the captcha-error
				// text sets state 8, and a line beginning "0:" sets state 0; either one stops
				// reading. If no line matches, state and info keep their earlier values.
				if (line.indexOf("1:验证码不正确") == 0) {
					vehicle.state = 8;
					vehicle.info = "图片验证码不正确,请重新输入";
					break;
				} else if (line.indexOf("0:") == 0) {
					vehicle.state = 0;
					break;

				} else {
					build.append(line);
				}

			}
			reader.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Network and parsing errors give the same state 8 as a wrong captcha, so only info
			// tells the two cases apart.
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请稍候再试。。。";
		}
	}
}
