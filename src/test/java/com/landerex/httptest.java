/*
 * Each test builds its input in memory (a raw chunked reply, a byte array, a string or an HTML
 * page) and compares what http gives back, so no server is needed.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// jobs that need no server: getchunck, bytesToHexString, getunicode, getinfo
@RunWith(RobolectricTestRunner.class)
public class httptest {
	@Test
	public void getchunckJoinsChunksAndStopsAtZeroChunk() throws Exception {
		// Chunk sizes are hex: 5 and 6 bytes give "hello" and " world", and the 0 chunk ends the
		// body, so "after" must not appear.
		String reply="HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
				+"5\r\nhello\r\n6\r\n world\r\n0\r\n\r\n5\r\nafter\r\n";
		assertEquals("hello world", new http().getchunck(new ByteArrayInputStream(reply.getBytes("GBK"))));
	}

	@Test
	public void bytesToHexString(){
		// Each byte gives two upper-case hex digits and a space; an empty array is expected to
		// give null, not "".
		assertEquals("0A FF ", http.bytesToHexString(new byte[]{0x0A, (byte)0xFF}));
		assertNull(http.bytesToHexString(new byte[0]));
	}

	@Test
	public void getunicodeSwapsEachGroupsBytePairs(){
		// 中 is U+4E2D and 国 U+56FD; the two bytes of each are expected swapped, so 4E2D becomes
		// %u2D4E.
		assertEquals("%u2D4E%uFD56", new http().getunicode("中国"));
	}

	@Test
	public void getinfoFillsVehicleFromOddCells(){
		// Values are expected by position, not by the label before them: 号牌种类 gets the tenth cell,
		// which follows the 车辆类型 label, and 机动车所有人 gets the last cell.
		String[] cells={"号牌种类", "小型汽车", "号牌号码", "辽D12345", "中文品牌", "大众", "车辆型号", "FV7160",
				"车辆类型", "小型轿车", "车身颜色", "白", "检验有效期止", "2027-05-31", "强制报废期止", "2099-12-31",
				"机动车状态", "正常", "机动车所有人", "张三"};
		StringBuilder page=new StringBuilder("<html><body><table><tr><td colspan=\"4\">机动车基本信息</td></tr>\n<tr>");
		for(String c:cells)
			page.append("<td class=\"v\">&nbsp;"+c+"</td>\n");
		http h=new http();
		h.getinfo(page.append("</tr></table></body></html>").toString());
		vehicle v=h.getvehicle();
		assertEquals("辽D12345", v.号牌号码);
		assertEquals("小型轿车", v.号牌种类);
		assertEquals("2027-05-31", v.检验有效期止);
		assertEquals("张三", v.机动车所有人);

		// A page with no table is expected to set state 8.
		h.getinfo("<html></html>");
		assertEquals(8, h.getvehicle().state);
	}
}
