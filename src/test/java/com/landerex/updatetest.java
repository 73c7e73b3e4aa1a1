/*
 * Drives the update Activity under Robolectric while the server sends fushunwz.apk from
 * target/stubfiles. open writes a random package of the chosen size there and sets the external
 * storage state before the screen is built, so each test picks both. The download runs on another
 * thread and posts its log lines, so waitlog pumps the main looper until a text appears. Tests
 * then check the saved copy, the progress bar, the install Intent and the title buttons.
 */
package com.landerex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fushunwz.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

// the update screen, downloading from the stand-in of stubs/
@RunWith(RobolectricTestRunner.class)
public class updatetest {
	static stubserver stub;
	/**
	 * The server's file folder, so whatever open writes here is the package the screen downloads.
	 */
	static File folder=new File("target/stubfiles");

	@BeforeClass
	public static void start() throws Exception {
		folder.mkdirs();
		stub=new stubserver(new File("stubs/data.txt"), folder);
	}

	@AfterClass
	public static void stop(){
		stub.stop();
	}

	// starts the screen with a package of that size on the server
	private update open(int size,String state) throws Exception {
		byte[] apk=new byte[size];
		// Seeding with the size gives the same bytes for the same size, and random content makes
		// the byte-for-byte compare meaningful.
		new Random(size).nextBytes(apk);
		Files.write(new File(folder, "fushunwz.apk").toPath(), apk);
		// Set before setup() so the screen sees this state from its first lifecycle calls.
		ShadowEnvironment.setExternalStorageState(state);
		return Robolectric.buildActivity(update.class).setup().get();
	}

	// runs the screen's messages until the log holds text
	private String waitlog(update act,String text) throws Exception {
		// The log is the first child of layout ln.
		TextView log=(TextView)((LinearLayout)act.findViewById(R.id.ln)).getChildAt(0);
		// Up to 100 rounds of 100 ms, about ten seconds; the text is returned even if it never
		// appears, so callers assert on it.
		for(int i=0;i<100&&!log.getText().toString().contains(text);i++){
			Thread.sleep(100);
			// Lines posted from the download thread run only when the main looper is idled here.
			ShadowLooper.idleMainLooper();
		}
		return log.getText().toString();
	}

	/**
	 * Where the package is expected to be saved: external storage root, then 违章查询/fushunwz.apk.
	 */
	private File saved(){
		return new File(Environment.getExternalStorageDirectory(), "违章查询/fushunwz.apk");
	}

	@Test
	public void downloadsAndInstalls() throws Exception {
		update act=open(30000, Environment.MEDIA_MOUNTED);
		String log=waitlog(act, "开始安装");
		assertTrue(log.contains("保存目录:"+saved().getParent()+"/fushunwz.apk"));
		assertTrue(log.contains("下载完成"));
		// The saved copy must equal the served bytes exactly.
		assertArrayEquals(Files.readAllBytes(new File(folder, "fushunwz.apk").toPath()), Files.readAllBytes(saved().toPath()));
		// Only above 90 is required, not an exact 100.
		assertTrue(((ProgressBar)act.findViewById(R.id.progressBar)).getProgress()>90);
		// Installing is expected as a VIEW Intent with the package MIME type, on the saved file's
		// path.
		Intent i=shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertEquals(saved().getPath(), i.getData().getPath());
	}

	@Test
	public void smallPackageOrNoSdCardIsNotInstalled() throws Exception {
		// A 5000-byte package is expected to be reported as failed and never offered for install.
		update act=open(5000, Environment.MEDIA_MOUNTED);
		assertTrue(waitlog(act, "安装包下载失败").contains("安装包下载失败"));
		assertNull(shadowOf(act).getNextStartedActivity());

		// With the card removed, only the log message is expected and no Intent is started.
		act=open(30000, Environment.MEDIA_REMOVED);
		assertTrue(waitlog(act, "SD卡没有准备好").contains("SD卡没有准备好"));
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void titleButtons() throws Exception {
		update act=open(30000, Environment.MEDIA_MOUNTED);
		waitlog(act, "开始安装");
		// Takes the install Intent out first, so the next read returns the browser button's
		// Intent.
		shadowOf(act).getNextStartedActivity();
		RelativeLayout title=(RelativeLayout)act.findViewById(R.id.rlupdatemaintitle);
		// Expected order: back, download again, open in the browser.
		assertEquals(3, title.getChildCount());
		Button back=(Button)title.getChildAt(0), again=(Button)title.getChildAt(1), web=(Button)title.getChildAt(2);
		assertEquals("返回", back.getText().toString());
		assertEquals("重新下载", again.getText().toString());
		assertEquals("浏览器下载", web.getText().toString());

		web.performClick();
		Intent i=shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The browser is sent to the package's own address on the server.
		assertEquals("http://m.dm-query.example/android/fushunwz.apk", i.getDataString());

		// Removing the saved file first means isFile below proves the second download wrote it
		// again.
		saved().delete();
		Thread.sleep(200);// the first download's thread ends just after its last message
		again.performClick();
		waitlog(act, "重新下载安装包");
		// Polls for the install Intent the same way waitlog polls for text.
		for(int n=0;n<100&&(i=shadowOf(act).getNextStartedActivity())==null;n++){
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertTrue(saved().isFile());

		back.performClick();
		// The back button only finishes the screen.
		assertTrue(act.isFinishing());
	}
}
