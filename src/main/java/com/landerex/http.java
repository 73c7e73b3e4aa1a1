/*
 * Sends HTTP queries to remote query pages and scrapes the returned HTML into the vehicle and
 * driver objects. Some calls use the Apache HttpClient helpers (get, post, getdm, getImgUrl);
 * getdriverinfo and getwfinfo instead write a raw HTTP/1.1 POST onto a socket. Those socket calls
 * read the response line by line until the closing body tag, then hand the text to driverinforead
 * or wfdo, which cut it into table cells with the str helper. The vehicle or driver passed in
 * becomes this instance's current target. Network errors are caught: they set state 8 and a
 * message on that target, or return an empty string or list.
 */
package com.landerex;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class http {
	private int sequence=0;
	private int retest=0;
	/**
	 * Current vehicle target. getwfinfo replaces it with the caller's object; getinfo, getvehinfo
	 * and wfdo write into it, and getvehicle hands it back.
	 */
	private vehicle vehicle=new vehicle();
	public String updateDataTime="";
	/**
	 * Replaced by getdriverinfo, so that driverinforead's results and error states land on the
	 * caller's driver object.
	 */
	private driver currentDriver=new driver();
		List<wfinfo>  wdwfs=new ArrayList<wfinfo>();
		List<driverwfinfo> driverwfobjs=new ArrayList<driverwfinfo>();
		/**
		 * wfdo appends one entry per parsed row, and nothing in this class clears it.
		 */
		List<wfinfo> bswfs=new ArrayList<wfinfo>();
		
		List<NameValuePair> nvpsref=new ArrayList<NameValuePair>();
		/**
		 * Appends ref as the query string and returns only the first line of the UTF-8 response,
		 * with 10-second connect and read timeouts. Any exception gives "". An empty body makes
		 * readLine return null, and that null is returned.
		 */
		public String getdm(String ref){
		    String line ="";
			 String strUrl="http://m.dm-query.example/android/qwfdm.asp?"+ref;
			 try{
				 HttpGet httpget = new HttpGet(strUrl); 
				 HttpClient httpclient = new DefaultHttpClient();
			      org.apache.http.params.HttpParams httpParams = httpclient.getParams();
			      org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			      org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParams, 10000);
		         HttpResponse response = httpclient.execute(httpget);
		         HttpEntity httpentity=response.getEntity(); 
		         InputStream inputstream=httpentity.getContent();  
			     BufferedReader reader = new BufferedReader(new
						InputStreamReader(inputstream,"UTF-8"));
			     line=reader.readLine();
			     new system().p("查询返回信息:"+line);
			     reader.close();
			     inputstream.close();
				}catch(Exception e){
					e.printStackTrace();	
					line="";
				}
			return line;
		}
	    /**
	     * 获取URL返回信息主程序
	     * @param strUrl
	     * @param encode
	     * @return
	     */
	    public String get(String strUrl,String encode){
			// Lines are concatenated without separators, because readLine strips the terminators.
			// Connect and read timeouts are each 20 seconds.
			String line = "";
			 StringBuilder sb=new StringBuilder();
			 try{
				 HttpGet httpget = new HttpGet(strUrl); 
				 HttpClient httpclient = new DefaultHttpClient();
			      org.apache.http.params.HttpParams httpParams = httpclient.getParams();
			      org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			      org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParams, 20000);
		         HttpResponse response = httpclient.execute(httpget);
		         HttpEntity httpentity=response.getEntity(); 
		         InputStream inputstream=httpentity.getContent();  
			     BufferedReader reader = new BufferedReader(new
						InputStreamReader(inputstream,encode));
			     while ((line = reader.readLine()) != null) {
			    	 sb.append(line);
			     }
			     reader.close();
				}catch(Exception e){
					e.printStackTrace();
					return "";
				}
			return sb.toString();
		}
	    /**
	     * Sends str as a UTF-8 form-encoded body, so it must already be URL-encoded. The response
	     * is decoded with the platform default charset, its lines are joined without separators,
	     * and any exception gives "".
	     */
	    public String post(String strUrl,String str){
			String line = "";
			 StringBuilder sb=new StringBuilder();
			 try{
				 HttpPost httppost = new HttpPost(strUrl);
				 httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
				 httppost.setEntity(new StringEntity(str, "UTF-8"));
				 HttpClient httpclient = new DefaultHttpClient();
				  org.apache.http.params.HttpParams httpParams = httpclient.getParams();
			      org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			      org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParams, 20000);
		         HttpResponse response = httpclient.execute(httppost);
		         HttpEntity httpentity=response.getEntity(); 
		         InputStream inputstream=httpentity.getContent();  
			     BufferedReader reader = new BufferedReader(new
						InputStreamReader(inputstream));
			     while ((line = reader.readLine()) != null) {
			    	 sb.append(line);
			     }
			     reader.close();
				}catch(Exception e){
					e.printStackTrace();
					return "";
				}
			return sb.toString();
		}
	 /**
	  * The reference is stored before any I/O, so driverinforead and the early-exit branch update
	  * the caller's object. The two catch blocks update the same object through the parameter.
	  */
	 public void getdriverinfo(driver driver){
		 this.currentDriver=driver;
		 StringBuilder sb=new StringBuilder();
		 StringBuilder sb2=new StringBuilder();
		 String ref="da="+driver.dabh;
		 try{
		        Socket s = new Socket("www.fsjjzd.gov.cn", 80);
		        OutputStream out = s.getOutputStream();

		        PrintWriter output = new PrintWriter(out, true);
		        sb.append("POST" + " " + "/cxjg.asp"+"?kind=jifen" + " " + "HTTP/1.1"+"\r\n");
		        sb.append("Host: www.fsjjzd.gov.cn\r\n");
		        sb.append("Connection: keep-alive\r\n");
		        // ref.length() counts characters, so it equals the byte count only while dabh is
		        // ASCII.
		        sb.append("Content-Length: " + ref.length() + "\r\n");
		        sb.append("Accept: " + "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8" + "\r\n");
		        sb.append("Origin: " + "http://www.fsjjzd.gov.cn" + "\r\n");
		        sb.append("User-Agent: " + "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.27 (KHTML, like Gecko) Chrome/26.0.1386.0 Safari/537.27" + "\r\n");
		        sb.append("Content-Type: " + "application/x-www-form-urlencoded" + "\r\n");
		        sb.append("Referer: " + "http://www.fsjjzd.gov.cn/wfchaxun.htm" + "\r\n");
		        sb.append("Accept-Encoding: " + "gzip,deflate,sdch" + "\r\n");
		        sb.append("Accept-Language: " + "zh-CN,zh;q=0.8" + "\r\n");
		        // The blank line after the cookie ends the headers; the form body follows
		        // directly.
		        sb.append("Cookie: " + driver.cookie + "\r\n\r\n");
		        sb.append(ref);
		        output.println(sb.toString());
		        BufferedReader reader = new BufferedReader(new InputStreamReader( s.getInputStream(),"GBK"));
		        String line="";
			    while ((line = reader.readLine()) != null) {
			    	new system().p(line);
			    	// This marker means the server has no record for the number. The method sets
			    	// state 8 and returns without parsing.
			    	if(line.indexOf("> 无此数据！</p")>-1){
			    		currentDriver.state=8;
		        		currentDriver.info="请核对档案编号\n"+currentDriver.dabh+"\n核对后重新查询.";
		        		s.close();
		        		return;
			    	}
			    	// The line holding the closing body tag is not appended, and everything after
			    	// it is ignored.
			    	if(line.indexOf("</body>")>-1){
			    		reader.close();
			        	s.close();
			        	break;
			    	}
			    	sb2.append(line);
			    }
			    s.close();
			    driverinforead(sb2.toString());
		 }catch (UnknownHostException e) {
         	e.printStackTrace();
        	driver.state=8;
         	driver.info="连接服务器出现错误，请确认手机联网是否正常。";
         } catch (Exception e) { // 任何其它异常
	         e.printStackTrace();
	         driver.state=8;
	         driver.info="连接服务器出现错误，请稍候再试。。。";
		}
	 }
	 /**
	  * 获取chunck code 中的内容
	  * @param is
	  * @return
	  */
	 public String getchunck(InputStream is){
  		// Up to 20 KB of the raw response, headers included, is copied into buff. Once it is full,
  		// reading stops and the rest is dropped.
  		byte[] buff = new byte[20*1024];
  		byte[] use = new byte[20*1024];
		byte[] buffer = new byte[512];
	    StringBuilder sb3=new StringBuilder();
		int len = -1;
		int bytecount=0;
		int buffpos=0;
		try { 
		  // Reading ends at end of stream, when buff fills, or when a 512-byte read ends exactly
		  // with the terminating zero-size chunk "0\r\n\r\n". A terminator split across two reads
		  // is not recognised.
		  while ((len = is.read(buffer)) != -1) { 
			  for(int i=0;i<len&&buffpos<buff.length;i++){
				  buff[buffpos]=buffer[i];
				  buffpos++;
			  }
			  bytecount+=len;
			 if(buffpos>=buff.length)
				 break;
			 //读到结尾的 "0\r\n\r\n" 时停止
			 if(len>=5&&buffer[len - 5]=='0'&&buffer[len-4]==13&&buffer[len-3]==10
					 &&buffer[len - 2]==13&&buffer[len-1]==10)
				 break;
			 else
				 new system().p("读取:"+bytecount);
		  }
		}catch (Exception e) {
			e.printStackTrace();
		}
		int row=0;//第几行
		int start=0;
		boolean chunked=false;//是否已经在chunk状态
		boolean encodechunked=false;//是否有编码的chunked
		int usepos=0;//写入pos的位置
		Log.d("test1","获取到的数量:"+bytecount);
		// Because i is incremented before the bounds check, scanning starts at index 1. It stops
		// once i+1 reaches buffpos, so every CRLF checked lies fully inside the data.
		for(int i=0;;){
			i++;
			if(i<0||i+1>=buffpos){
				break;
			}
			if(buff[i]==13&&buff[i+1]==10){
				//回车符进行循环
				row++;
				// Bytes from start up to the CR form one line, decoded as GBK. That line is a
				// header, or a chunk-size line once in chunked mode.
				byte[] tmp=new byte[i-start];
				for(int j=start;j<i;j++){
					tmp[j-start]=buff[j];
				}
				String ssize="";
				try {
					ssize = new String(tmp,"GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// A line reading exactly "0" is the final zero-size chunk and ends decoding.
				if(ssize.equals("0")){
		    		  Log.d("test1","第"+row+"行退出");
					break;
				}
		    	  Log.d("test1","第"+row+"行"+ssize);
				if(ssize.indexOf("Transfer-Encoding: chunked")>-1){
					encodechunked=true;
				}
				// In chunked mode the line just ended is a hex size, and a size that is not plain
				// hex makes parseInt throw out of this method. Example: for "1a" with its CR at
				// 100, i becomes 102 and bytes 102 to 127 are copied. i then becomes 130, past the
				// data and its CRLF, and start is set there.
				if(chunked){
				//chunk状态，表明上一个chunk结束
		    	  int num=Integer.parseInt(ssize, 16);
		    	  Log.d("test1","分段数量"+num);
		    	  if(num<0){
		    		  break;
		    	  }
		    	  i=i+2;
		    	  //存入buff数据
		    	  Log.d("test1","第分段读取开始:"+usepos);
		    	  long end=(long)i+num;
		    	  for(int j=i;j<end&&j<buffpos&&usepos<use.length;j++){
		    		  use[usepos]=buff[j];
		    		  usepos++;
			      }
		    	  // Stops when the chunk data plus its trailing CRLF reach or pass the end of what
		    	  // was read.
		    	  if(end+2>=buffpos){
		    		  break;
		    	  }
		    	  i=i+num+2;
				}
				// This check runs after the chunked block, so the CRLF ending the last header is
				// never parsed as a size. A following CRLF (the blank line) switches to chunked
				// mode, and i+4 lands on the first size line.
				if(encodechunked){
					//头部结束后进入chunk状态
					if(chunked==false&&i+3<buffpos&&buff[i]==13&&buff[i+1]==10&&buff[i+2]==13&&buff[i+3]==10){
						i=i+4;
						chunked=true;
					}
				}
				//上次换行到本次换行之间的数据
				start=i;
			}
		}
		try {
			// Only the usepos bytes actually gathered are decoded, as GBK, and their lines are
			// joined without separators.
			BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(use,0,usepos),"GBK"));
			String line="";
			while ((line = reader.readLine()) != null) {
				new system().p(line);
	    	    sb3.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb3.toString();
    }
	 /**
	  * Each byte becomes two uppercase hex digits plus a space: {0x0A, (byte)0xFF} gives "0A FF ".
	  * A null or empty array returns null.
	  */
	 public static String bytesToHexString(byte[] src){
	    StringBuilder stringBuilder = new StringBuilder("");
	    if (src == null || src.length <= 0) {
	        return null;
	    }
	    for (int i = 0; i < src.length; i++) {
	        int v = src[i] & 0xFF;
	        String hv = Integer.toHexString(v);
	        if (hv.length() < 2) {
	            stringBuilder.append(0);
	        }
	        stringBuilder.append(hv.toUpperCase());
	        stringBuilder.append(" ");
	    }
	    return stringBuilder.toString();
	}
	 /**
	  * Takes the table that follows the status header cell and expects exactly three td cells.
	  * Cells 1 and 2 go to ljjf and zt; any other count marks the driver with state 8.
	  */
	 public void driverinforead(String userStr){
		 String table=new str().getStr(userStr, ">状态</td>", "</table>");
		 table=new str().getSimpleStr(table);
		 List<String> states=new str().getArrayStr(table, "<td>", "</td>");
		 for(int i=0;i<states.size();i++){
			 new system().p(i+":"+states.get(i));
		 }
		 if(states.size()==3){
			 currentDriver.ljjf=states.get(1);
			 currentDriver.zt=states.get(2);
		 }else{
			 currentDriver.state=8;
			 currentDriver.info="服务器返回数据有误,请重新查询..";
		 }
	 }
	 /**
	  * After the percent signs are removed, the first four hex digits are skipped. Each later
	  * four-digit group is written as %u with its two bytes swapped, e.g. "4E2D" becomes "%u2D4E".
	  * Groups align only if every character of s was percent-encoded, since URLEncoder leaves
	  * letters and digits as they are.
	  */
	 public String getunicode(String s){
		String temp="";
		try {
			temp = URLEncoder.encode(s,"unicode");
			temp=temp.replace("%", "");
		    StringBuilder sb3=new StringBuilder();
		    for(int i=4;i<temp.length()-3;i=i+4){
		      sb3.append("%u");
		      sb3.append(temp.substring(i+2, i+4));
		      sb3.append(temp.substring(i, i+2));		
		    }
		    temp=sb3.toString();
		    
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return temp;
	 }
	 public void getwfinfo(vehicle veh){
		 this.vehicle=veh;
		 StringBuilder sb=new StringBuilder();
		 StringBuilder sb2=new StringBuilder();
		 // type1 is sent already percent-encoded; only the bracketed placeholders are substituted.
		 String ref="type1=%D0%A1%D0%CD%C6%FB%B3%B5&sf=[SF]&carno=[HPHM]&car4num=[ENG]";
		 String temp="";
		 try {
				// The plate's first character goes out GBK-encoded as sf, and the rest of the
				// plate as carno. The plate must therefore be non-empty.
				temp = URLEncoder.encode(veh.号牌号码.substring(0,1),"GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		 ref=ref.replace("[SF]", temp);
		 ref=ref.replace("[HPZL]", veh.hpzl);
		 ref=ref.replace("[HPHM]", veh.号牌号码.substring(1));
		 ref=ref.replace("[ENG]", veh.engine);
		 ref=ref.replace("[YZM]", veh.yzm);
		 
		 try{
		        Socket s = new Socket("www.fsjjzd.gov.cn", 80);
		        OutputStream out = s.getOutputStream();

		        PrintWriter output = new PrintWriter(out, true);
		        sb.append("POST" + " " + "/cxjg.asp"+"?kind=weifa" + " " + "HTTP/1.1"+"\r\n");
		        sb.append("Host: www.fsjjzd.gov.cn\r\n");
		        sb.append("Connection: keep-alive\r\n");
		        sb.append("Content-Length: " + ref.length() + "\r\n");
		        sb.append("Cache-control: max-age=0\r\n");
		        sb.append("Accept: " + "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8" + "\r\n");
		        sb.append("User-Agent: " + "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.27 (KHTML, like Gecko) Chrome/26.0.1386.0 Safari/537.27" + "\r\n");
		        sb.append("Content-Type: " + "application/x-www-form-urlencoded" + "\r\n");
		        sb.append("Origin: " + "http://www.fsjjzd.gov.cn" + "\r\n");
		        sb.append("Referer: " + "http://www.fsjjzd.gov.cn/weizhang.htm" + "\r\n");
		        sb.append("Accept-Encoding: " + "deflate,sdch" + "\r\n");
		        sb.append("Accept-Language: " + "zh-CN,zh;q=0.8" + "\r\n");
		        sb.append("Accept-Charset: " + "GBK,utf-8;q=0.7,*;q=0.3" + "\r\n");
		        sb.append("Cookie: " + veh.cookie + "\r\n\r\n");
		        sb.append(ref);
		        output.println(sb.toString());
		        BufferedReader reader = new BufferedReader(new InputStreamReader( s.getInputStream(),"GBK"));
		        String line="";
			    while ((line = reader.readLine()) != null) {
			    	// The server rejected the identification digits. The method sets state 8 and
			    	// returns before wfdo runs.
			    	if(line.indexOf("您输入的车辆识别代码后4位不正确")>-1){
			    		vehicle.state=8;
			        	vehicle.info="您输入的车辆识别代码后4位不正确";
			        	s.close();
			        	return;
			    	}
			    	if(line.indexOf("</body>")>-1){
			    		reader.close();
			        	s.close();
			        	break;
			    	}
			    	sb2.append(line);
			    	new system().p(line);
			    }
			    s.close();
			    // Parsing happens only after the socket is closed, on the text collected up to the
			    // closing body tag.
			    wfdo(sb2.toString());
		 }catch (Exception e) { // 任何其它异常
	         e.printStackTrace();
	         vehicle.state=8;
	         vehicle.info="连接服务器出现错误，请稍候再试。。。";
		}
			 

	 }
	 public void getinfo(String userStr){

		new system().p("接收到的信息:"+userStr);
			// A response under 100 characters is treated as the server returning nothing usable.
			if(userStr.length()<100){
				vehicle.state=8;
				vehicle.info="交警查询服务器出现故障，服务器未返回任何数据。请稍候再试。";
				return;
			}
			
			// The section from the basic-information heading to the end of its table goes to
			// getvehinfo.
			String tmp=new str().getStr(userStr, "机动车基本信息", "</table>");
			
			getvehinfo(tmp);
		
	}
	 public void getvehinfo(String userStr){

		 // Line breaks, tabs and &nbsp; are removed, and every <td ...> with attributes becomes a
		 // bare <td>, so getArrayStr can split the cells on one fixed tag.
		 String s=userStr.replace("\n", "").replace("\t", "").replace("\r", "").replace("&nbsp;", "");
		 // The pattern needs at least two characters between "<td" and ">", so a bare <td> is left
		 // unchanged.
		 Pattern p = Pattern.compile("<td[^>]+.>");
		 String strMsg = p.matcher(s).replaceAll("<td>");
		 strMsg=strMsg.trim();
		 List<String> tds=new str().getArrayStr(strMsg, "<td>", "</td>");
		 // Fields come from fixed cell positions 3 to 19. With 19 or fewer cells the vehicle is
		 // left untouched, and no error state is set.
		 if(tds.size()>19){
			 vehicle.机动车所有人=tds.get(19);
			 vehicle.号牌种类=tds.get(9);
			 vehicle.号牌号码=tds.get(3);
			 vehicle.中文品牌=tds.get(5);
			 vehicle.车辆型号=tds.get(7);
			 vehicle.车辆类型=tds.get(9);
			 vehicle.车身颜色=tds.get(11);
			 vehicle.检验有效期止=tds.get(13);
			 vehicle.强制报废期止=tds.get(15);
			 vehicle.机动车状态=tds.get(17);
		 }
	}
	 public List<wfinfo> getwdwfs(){
		return wdwfs;
	 }
	 public List<wfinfo> getbswfs(){
		 return bswfs;
	 }
	 public vehicle getvehicle(){
		return vehicle; 
	 }
	 public void wfdo(String userStr){
		 // Only the table after the reason header is parsed.
		 String tempstr=new str().getStr(userStr, "违法原因", "</table>");
		 tempstr=new str().getSimpleStr(tempstr);
		 new system().p("获取到的违法数据:"+tempstr);
		 List<String> trs=new str().getArrayStr(tempstr, "<tr>", "</tr>");
		 for(int i=0;i<trs.size();i++){
			tempstr=trs.get(i);
	     	List<String> td=new str().getArrayStr(tempstr, "<td>", "</td>");
	     	for(int a=0;a<td.size();a++){
				 new system().p(a+":"+td.get(a));
			}
	     	 // Rows with exactly five cells become records; header rows and rows of any other
	     	 // shape are skipped.
	     	 if(td.size()==5){
				 wfinfo info=new wfinfo();
				 // Record layout, joined by "<#>": plate, cell 1, cell 2, cell 4, cell 3, then fk
				 // and jf from the lookup on the trimmed cell 3. info is added only if setvalue
				 // accepts this string.
				 String msg=(vehicle.号牌号码+"<#>");
				 msg+=(td.get(1)+"<#>");
				 msg+=(td.get(2)+"<#>");
				 msg+=(td.get(4)+"<#>");
				 wfdm wfcode = new database().getdm(td.get(3).trim());
				 msg+=(td.get(3)+"<#>");
				 msg+=(wfcode.fk+"<#>");
				 msg+=(wfcode.jf+"<#>");
				 if(info.setvalue(msg))
					 bswfs.add(info);
			 }
		 }
	 }
	 public List<String> getImgUrl(vehicle veh){
		String Referer = "http://www.jhga.gov.cn/Service/Interface/JDCList.aspx";
		// The random ran value gives each request a distinct URL. No timeouts are set here, unlike
		// in get and post.
		String strUrl = "http://www.jhga.gov.cn/Ajax/jdcwz.aspx?ran="+Math.random()+"&id="+veh.id ;
		List<String> imgUrl = new ArrayList<String>();
		Log.d("test1",strUrl);
		 String line = "";
		 StringBuilder sb=new StringBuilder();
		 try{
		 HttpGet httpget = new HttpGet( strUrl.trim()); 	
	      httpget.setHeader( "Referer", Referer );
	      httpget.setHeader( "Cookie", veh.cookie );
	         HttpClient httpclient = new DefaultHttpClient();
	         HttpResponse response = httpclient.execute(httpget);
	         HttpEntity httpentity=response.getEntity(); 
	         InputStream inputstream=httpentity.getContent();  
		     BufferedReader reader = new BufferedReader(new
					InputStreamReader(inputstream,"GBK"));
		
		     while ((line = reader.readLine()) != null) {
		    	 sb.append(line);
		    	 new system().p(line);
		     }
		     reader.close();
		     // The GBK body, with its lines joined, goes to detaildo, and its list is returned
		     // directly.
		     imgUrl=detaildo(sb.toString());
		     return imgUrl;
			}catch(Exception e){
				// On failure the vehicle gets state 8, and the empty list created above is
				// returned.
				veh.state=8;
				veh.info="连接服务器出现错误，请稍候再试。。。";
				e.printStackTrace();
			}
		return imgUrl;
	}
	 public List<String> detaildo(String userStr){
		 // Collects every value between src=' and '/>, in document order; the logging below shows
		 // at most the first three.
		 List<String> imgUrl=new str().getArrayStr(userStr, "src='", "'/>");
		 if(imgUrl.size()>0)
			 Log.d("test1","获取到的图片数据"+imgUrl.size()+imgUrl.get(0));
		 if(imgUrl.size()>1)
			 Log.d("test1","获取到的图片数据"+imgUrl.size()+imgUrl.get(1));
		 if(imgUrl.size()>2)
			 Log.d("test1","获取到的图片数据"+imgUrl.size()+imgUrl.get(2));
		 return imgUrl;
	 }
}
