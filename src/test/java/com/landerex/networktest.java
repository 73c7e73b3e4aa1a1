/*
 * One stubserver is started before all tests and stopped after them; it answers from the records
 * in stubs/data.txt and serves files from target. Every expected reply, fine and message below
 * comes from those records. Tests that need rows in the app's database write them first through
 * put, at the same path database uses. noServer stops the server partway through and restarts it
 * in finally, so tests that run after it still find a server.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// the network jobs against the stand-in of stubs/, reached by the code's own host names
@RunWith(RobolectricTestRunner.class)
public class networktest {
	/**
	 * Static so the class-level start and stop, and noServer's restart, all share one server;
	 * start replaces it.
	 */
	static stubserver stub;
	/**
	 * Code 1625's query, sent through both http.get and update.getContent to compare how each
	 * joins the reply lines.
	 */
	static final String DM="http://m.dm-query.example/android/qwfdm.asp?dm=1625";

	@BeforeClass
	public static void start() throws Exception {
		stub=new stubserver(new File("stubs/data.txt"), new File("target"));
	}

	@AfterClass
	public static void stop(){
		stub.stop();
	}

	// puts a row into the app's database, through SQL with parameters
	private void put(String sql,Object... args){
		// Built only for its constructor, which makes the folder and both tables so the insert has
		// a table to go into.
		new database();
		SQLiteDatabase db=SQLiteDatabase.openDatabase(new fileUtils().getSDPATH()+"违章查询/wz.db", null, SQLiteDatabase.OPEN_READWRITE);
		// Put each key only once: the tables' primary keys reject a repeated insert.
		db.execSQL(sql, args);
		db.close();
	}

	@Test
	public void getdmKeepsFirstLineAndGivesNullForEmptyBody(){
		// The 1625 record spans three lines and only the first is expected back; 9999 has no
		// record, the server answers 404 with no body, and the result is expected to be null.
		assertEquals("1625:驾驶机动车违反道路交通信号灯通行的", new http().getdm("dm=1625"));
		assertNull(new http().getdm("dm=9999"));
	}

	@Test
	public void getJoinsLinesAndPostReturnsReply() throws Exception {
		// get joins the lines with nothing between them, while getContent keeps a "\n" after each
		// line.
		assertEquals("1625:驾驶机动车违反道路交通信号灯通行的罚款200元记6分", new http().get(DM, "UTF-8"));
		assertEquals("1625:驾驶机动车违反道路交通信号灯通行的\n罚款200元\n记6分\n", update.getContent(DM));
		// An empty body still gets the photo tags back, joined without the newline the server
		// writes after each.
		assertEquals("<img src='http://www.jhga.gov.cn/photo/8801_1.jpg'/><img src='http://www.jhga.gov.cn/photo/8801_2.jpg'/>"
				+"<img src='http://www.jhga.gov.cn/photo/8801_3.jpg'/>", new http().post("http://www.jhga.gov.cn/Ajax/jdcwz.aspx?id=8801", ""));
		// the body is sent
		assertTrue(new http().post("http://www.fsjjzd.gov.cn/cxjg.asp?kind=jifen", "da=210400123456").contains(">210400123456</td>"));
	}

	@Test
	public void getdriverinfo(){
		driver d=new driver();
		d.dabh="210400123456";
		http h=new http();
		h.getdriverinfo(d);
		assertEquals(0, d.state);
		assertEquals("6", d.ljjf);
		assertEquals("正常", d.zt);
		// h keeps the driver passed to getdriverinfo, and driverinforead writes into that same
		// object, so d turns to state 8 for a row with only two cells.
		h.driverinforead("<td>状态</td></tr><tr><td>210400123456</td><td>6</td></tr></table>");
		assertEquals(8, d.state);

		driver unknown=new driver();
		unknown.dabh="210400999999";
		new http().getdriverinfo(unknown);
		assertEquals(8, unknown.state);
		// The expected info has three lines, with the unknown number in the middle.
		assertEquals("请核对档案编号\n210400999999\n核对后重新查询.", unknown.info);
	}

	@Test
	public void getwfinfoJoinsFinesFromDatabase(){
		// Fine and points come from the wfdm table, not from the reply; 1039 has no row, so its fk
		// is expected to stay "".
		put("insert into wfdm(dm,fk,jf) values(?,?,?)", "1625", "200", "6");
		vehicle v=new vehicle();
		v.号牌号码="辽D12345";
		v.engine="5678";
		http h=new http();
		h.getwfinfo(v);
		List<wfinfo> wfs=h.getbswfs();
		assertEquals(2, wfs.size());
		// The expected code keeps a trailing space, yet fk and jf are still those of the 1625 row.
		assertEquals(Arrays.asList("辽D12345", "2026-11-02 08:15", "新华街与中央大街路口", "驾驶机动车违反道路交通信号灯通行的", "1625 ", "200", "6"),
				Arrays.asList(wfs.get(0).hphm, wfs.get(0).wfsj, wfs.get(0).wfdd, wfs.get(0).wfyy, wfs.get(0).dm, wfs.get(0).fk, wfs.get(0).jf));
		assertEquals("1039", wfs.get(1).dm);
		assertEquals("", wfs.get(1).fk);

		// A mismatched engine makes the server answer with an alert script, and its text is
		// expected as info.
		v.engine="0000";
		new http().getwfinfo(v);
		assertEquals(8, v.state);
		assertEquals("您输入的车辆识别代码后4位不正确", v.info);
	}

	@Test
	public void getImgUrl(){
		vehicle v=new vehicle();
		v.id="8801";
		assertEquals(Arrays.asList("http://www.jhga.gov.cn/photo/8801_1.jpg", "http://www.jhga.gov.cn/photo/8801_2.jpg",
				"http://www.jhga.gov.cn/photo/8801_3.jpg"), new http().getImgUrl(v));
		vehicle one=new vehicle();
		one.id="8802";
		// 8802 has only one photo record, so a single URL is expected and state stays 0.
		assertEquals(Arrays.asList("http://www.jhga.gov.cn/photo/8802_1.jpg"), new http().getImgUrl(one));
		assertEquals(0, one.state);
	}

	@Test
	public void loginWithStoredUserAndCaptcha(){
		// The server accepts only when the cookie's session matches yzm and mm equals the MD5 of
		// the stored password.
		put("insert into setting(name,value) values(?,?)", "gxuser", "13800000000");
		put("insert into setting(name,value) values(?,?)", "gxpass", "mima123");
		vehicle v=new vehicle();
		v.cookie="PHPSESSID=a1b2c3";
		v.yzm="4k7x";
		// Starting from -1 checks that a successful login sets state to 0 rather than leaving it
		// alone.
		v.state=-1;
		new userlogin().login(v);
		assertEquals(0, v.state);

		v.yzm="0000";
		new userlogin().login(v);
		assertEquals(8, v.state);
		// The server replies with its own wording, so this expected text comes from the app, not
		// from the reply.
		assertEquals("图片验证码不正确,请重新输入", v.info);
	}

	@Test
	public void noServer() throws Exception {
		// An unknown host is expected to give "" from get.
		assertEquals("", new http().get("http://nohost.example/", "UTF-8"));
		stub.stop();
		try{
			// With no server, getdm is expected to give "", unlike the null it gives for an empty
			// reply.
			assertEquals("", new http().getdm("dm=1625"));
			driver d=new driver();
			new http().getdriverinfo(d);
			assertEquals(8, d.state);
			vehicle v=new vehicle();
			v.号牌号码="辽D12345";
			new http().getwfinfo(v);
			assertEquals(8, v.state);
			vehicle login=new vehicle();
			new userlogin().login(login);
			assertEquals(8, login.state);
		}finally{
			// start is static and replaces stub, so the tests that follow have a running server
			// again.
			start();
		}
	}
}
