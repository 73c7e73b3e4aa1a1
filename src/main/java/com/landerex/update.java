/*
 * Downloads an update package from a URL built from a string resource and the app's package name,
 * saves it to external storage, and then asks the system to install it. onCreate adds the
 * title-bar buttons, computes urlPath and package_str, and starts downloadApkThread at once. That
 * thread reports back only through mHandler as integer codes, and the handler updates the progress
 * bar, writes log lines and calls installApk. The worker thread and the handler share the
 * progress, mSavePath and package_str fields. The three buttons close the screen, restart the
 * download when none is running, or open the same URL in a browser.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fushunwz.R;
import com.wz.newb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class update extends Activity {
	private Activity act = this;
	private showlog log;
	private LinearLayout ln = null;
	private ScrollView scrollview = null;

	/* 下载中 */
	private static final int DOWNLOAD = 1;

	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;
	/**
	 * DOWNLOAD_FAIL is sent when the stream ends with fewer than 10000 bytes read; codes 8 and 9
	 * are sent as bare numbers, 8 on any exception and 9 to report the save path.
	 */
	private static final int DOWNLOAD_FAIL = 0;

	private ProgressBar pb = null;

	/**
	 * Percentage written by the download thread just before each DOWNLOAD message and read later
	 * by the handler.
	 */
	private int progress = 0;

	/**
	 * Stays empty until the download thread sets it, so installApk finds the file only after that
	 * thread has run.
	 */
	private String mSavePath = "";
	private String urlPath = "";
	private String package_str = "";
	/* 是否取消更新 */
	private boolean cancelUpdate = false;
	/* 下载线程 */
	private Thread downloadthread = null;

	/**
	 * Built as a field initialiser, so it binds to the looper of the thread that creates the
	 * activity and runs handleMessage there; this lets it touch views while the worker thread only
	 * sends codes.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 下载中
			case DOWNLOAD:
				// Reads the shared field rather than a value carried in the message, so the bar
				// shows the latest percentage at handling time, not the one current when the
				// message was sent.
				pb.setProgress(progress);
				break;
			// 下载完成
			case DOWNLOAD_FINISH:
				log.Log("下载完成");
				log.Log("开始安装");
				// Installation starts only on DOWNLOAD_FINISH, which the thread sends only when at
				// least 10000 bytes were read.
				installApk();
				break;
			case 9:
				log.LogR("保存目录:" + mSavePath + "/"
						+ package_str);
				log.LogR("安装失败时可以先卸载已安装版本,再进入目录运行安装包!");
				break;
			// 下载失败
			case DOWNLOAD_FAIL:
				log.LogR("安装包下载失败");
				break;
			case 7:
				log.LogR("下载安装包出现错误.");
				break;

			case 8:
				log.LogR("安装包下载失败,"
						+ "\n1.确认手机网络连接正常."
						+ "\n2.可以试试[通过浏览器下载安装]进行升级."
				);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update);

		RelativeLayout rltitle = findViewById(R.id.rlupdatemaintitle);
		// 返回按钮
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				new system().getScreenWidth(act) / 4, RelativeLayout.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb newbback = new newb(act, "返回", 1);
		rltitle.addView(newbback, rlp);
		// 绑定方法
		newbback.setOnClickListener(new onclickback());

		// 重新下载按钮
		RelativeLayout.LayoutParams rlpright = new RelativeLayout.LayoutParams(
				new system().getScreenWidth(act) / 4, RelativeLayout.LayoutParams.FILL_PARENT);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newb newbhelp = new newb(act, "重新下载", 2);
		rltitle.addView(newbhelp, rlpright);
		// 绑定方法
		newbhelp.setOnClickListener(new onclickAgain());

		// 浏览器下载按钮
		RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(
				new system().getScreenWidth(act) / 2, RelativeLayout.LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);

		newb buttoncenter = new newb(act, "浏览器下载", 3);
		rltitle.addView(buttoncenter, rlpcenter);
		buttoncenter.setOnClickListener(new onclickweb());
		urlPath = getResources().getString(R.string.updateurl);
		// Drops the first four characters of the package name, so "com.abc" would give "abc.apk";
		// the same name is used for both the URL and the saved file.
		package_str = act.getPackageName().substring(4) + ".apk";

		// Adds no check for a trailing slash, so a resource base that already ends in "/" would
		// give a double slash in the URL.
		urlPath = urlPath + "/" + package_str;

		ln = findViewById(R.id.ln);

		log = new showlog(this);
		pb = findViewById(R.id.progressBar);

		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lps.setMargins(4, 2, 4, 2);

		ln.addView(log, lps);
		// onclickAgain checks this same field with isAlive, which keeps a second download from
		// starting while this one runs.
		downloadthread = new downloadApkThread();
		downloadthread.start();
	}

	/**
	 * 获取网页源码
	 */
	public static String getContent(String path) throws Exception {
		// Reads the whole body as UTF-8, line by line, adding "\n" after every line including the
		// last; with no entity it returns an empty string. The connect timeout is 3000 ms and the
		// read timeout 5000 ms.
		StringBuilder build = new StringBuilder();
		// 1.//获取httpclient对象
		HttpClient client = new DefaultHttpClient();
		// 2.//由httpclient方法获取HttpParams
		HttpParams params = client.getParams();
		// 3.利用HttpConnectionParams.setConnectionTimeout
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		// 4.//new HttpGet传入连接网址
		HttpGet get = new HttpGet(path);
		// 5.//通过client的执行获取response
		HttpResponse response = client.execute(get);
		// 6.//通过response的getEntity获取到HttpEntity
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			// 7.//获取输入流,并且设置编码
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent(), "UTF-8"), 8192);
			String info = null;
			while ((info = reader.readLine()) != null) {
				build.append(info + "\n");
			}
			reader.close();
		}
		return build.toString();
	}

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(mSavePath, package_str);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		act.startActivity(i);
	}

	/**
	 * 下载文件线程
	 */
	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdpath = new fileUtils().getSDPATH();
					// No separator is inserted, so the folder name follows directly after whatever
					// getSDPATH returns.
					mSavePath = sdpath + "违章查询";
					// Sent before connecting, so the save path is logged even if the download then
					// fails.
					mHandler.sendEmptyMessage(9);
					URL url = new URL(urlPath);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// The Content-Length header value is the divisor for the percentage below.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File file = new File(mSavePath);
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(mSavePath, package_str);
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					// Each pass reads up to 1024 bytes, updates progress and sends DOWNLOAD; a
					// read of zero or less ends the loop, and the total count decides failure or
					// finish. cancelUpdate is checked only after each write.
					do {

						int numread = is.read(buf);
						count += numread;
						// Example: 51200 of 102400 bytes gives 0.5 * 100 = 50.
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						if (numread <= 0) {
							// 下载完成通知安装
							if (count < 10000) {
								mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
							} else {
								mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							}
							break;
						}

						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					// end of while
					fos.close();
					is.close();
				} else {
					log.LogR("SD卡没有准备好,可以点击[通过浏览器下载安装]进行升级安装");
				}
			}

			catch (Exception e) {
				log.LogR("SD卡没有准备好,可以点击[通过浏览器下载安装]进行升级安装");
				// Any exception, including one from connecting or writing, is logged here and then
				// reported to the handler as code 8.
				mHandler.sendEmptyMessage(8);
			}

		}
	}

	class onclickback implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Closing the screen does not stop a running download thread.
			act.finish();

		}
	}

	class onclickweb implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			log.Log("通过浏览器打开网络链接下载安装包");
			Uri uri = Uri.parse(urlPath);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	class onclickAgain implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 下载中不再开始第二个下载
			if (downloadthread.isAlive()) {
				// Ignores the click while the earlier thread is still running.
				return;
			}
			log.LogR("重新下载安装包");
			downloadthread = new downloadApkThread();
			downloadthread.start();
		}
	}
}
