/*
 * Stand-in, for tests and tries on this machine, for the servers that the app reaches and that
 * can't be had here: www.fsjjzd.gov.cn, www.jhga.gov.cn, cg.gxjtaq.com and m.dm-query.example.
 * stubs/hosts points those names at 127.0.0.1, where this listens on port 80. It answers from the
 * records of a data file (stubs/data.txt) and serves the update package from a given folder.
 * Alone: java stubs/com/landerex/stubserver.java stubs/data.txt <folder>
 */
package com.landerex;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class stubserver {
	private HttpServer server;
	private List<String[]> data=new ArrayList<String[]>();
	private File folder;

	// data: one record a line, its fields split by tabs, the first naming its kind
	public stubserver(File datafile,File folder) throws IOException {
		for(String line:Files.readAllLines(datafile.toPath())){
			if(line.length()>0&&!line.startsWith("#"))
				data.add(line.split("\t"));
		}
		this.folder=folder;
		server=HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::answer);
		// a thread a connection: the raw socket clients leave a line after the body, on which a
		// kept-alive connection waits
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}
	public void stop(){
		server.stop(0);
	}
	public static void main(String[] args) throws IOException {
		new stubserver(new File(args[0]), new File(args[1]));
	}

	// the records of a kind whose second field is key
	private List<String[]> find(String kind,String key){
		List<String[]> list=new ArrayList<String[]>();
		for(String[] r:data){
			if(r[0].equals(kind)&&r[1].equals(key))
				list.add(r);
		}
		return list;
	}
	private Map<String,String> form(String s,String encode) throws IOException {
		Map<String,String> map=new HashMap<String,String>();
		for(String pair:s==null?new String[0]:s.trim().split("&")){
			int i=pair.indexOf('=');
			if(i>0)
				map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i+1), encode));
		}
		return map;
	}
	private void answer(HttpExchange ex) throws IOException {
		String path=ex.getRequestURI().getPath();
		Map<String,String> q=form(ex.getRequestURI().getRawQuery(), "UTF-8");
		String body=new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String text=null;
		String encode="GBK";
		if(path.equals("/cxjg.asp")&&"jifen".equals(q.get("kind"))){
			text=jifen(form(body, "GBK").get("da"));
		}else if(path.equals("/cxjg.asp")&&"weifa".equals(q.get("kind"))){
			Map<String,String> f=form(body, "GBK");
			text=weifa(f.get("sf")+f.get("carno"), f.get("car4num"));
		}else if(path.equals("/Ajax/jdcwz.aspx")){
			text="";
			for(String[] r:find("photo", q.get("id")))
				text+="<img src='"+r[2]+"'/>\n";
		}else if(path.equals("/zxindex.php")){
			encode="UTF-8";
			text=login(form(body, "UTF-8"), ex.getRequestHeaders().getFirst("Cookie"));
		}else if(path.equals("/android/qwfdm.asp")){
			encode="UTF-8";
			for(String[] r:find("dm", q.get("dm")))
				text=String.join("\n", java.util.Arrays.copyOfRange(r, 2, r.length))+"\n";
		}else if(path.startsWith("/android/")&&new File(folder, path.substring(9)).isFile()){
			send(ex, 200, Files.readAllBytes(new File(folder, path.substring(9)).toPath()));
			return;
		}
		if(text==null)
			send(ex, 404, new byte[0]);
		else
			send(ex, 200, text.getBytes(encode));
	}
	private void send(HttpExchange ex,int code,byte[] b) throws IOException {
		ex.sendResponseHeaders(code, b.length==0?-1:b.length);
		OutputStream out=ex.getResponseBody();
		out.write(b);
		out.close();
	}
	// a page over several lines, </body> on a line of its own after the content
	private String page(String content){
		return "<html><head><title>查询结果</title></head><body>\n"+content+"\n</body>\n</html>\n";
	}
	private String jifen(String dabh){
		List<String[]> list=find("driver", dabh);
		if(list.isEmpty())
			return page("<p class=\"err\"> 无此数据！</p>");
		String[] r=list.get(0);
		return page("<table><tr><td>档案编号</td><td>累计记分</td><td>状态</td></tr>\n"
				+"<tr><td align=\"center\">"+r[1]+"</td><td align=\"center\">"+r[2]
				+"</td><td align=\"center\">"+r[3]+"</td></tr>\n</table>");
	}
	private String weifa(String hphm,String car4num){
		List<String[]> list=find("vehicle", hphm);
		if(list.isEmpty()||!list.get(0)[2].equals(car4num))
			return page("<script>alert('您输入的车辆识别代码后4位不正确');</script>");
		StringBuilder sb=new StringBuilder("<table>\n<tr><td>序号</td><td>违法时间</td><td>违法地点</td><td>违法代码</td><td>违法原因</td></tr>\n");
		int n=0;
		for(String[] r:find("wf", hphm)){
			sb.append("<tr><td align=\"center\">"+(++n)+"</td>");
			for(int i=2;i<6;i++)
				sb.append("<td align=\"center\">"+r[i]+"</td>");
			sb.append("</tr>\n");
		}
		return page(sb.append("</table>").toString());
	}
	private String login(Map<String,String> f,String cookie) throws IOException {
		List<String[]> session=find("session", cookie==null?"":cookie);
		if(session.isEmpty()||!session.get(0)[2].equals(f.get("yzm")))
			return "1:验证码不正确\n";
		List<String[]> user=find("user", f.get("sjhm")==null?"":f.get("sjhm"));
		try{
			if(!user.isEmpty()&&HexFormat.of().formatHex(MessageDigest.getInstance("MD5")
					.digest(user.get(0)[2].getBytes(StandardCharsets.UTF_8))).equals(f.get("mm")))
				return "0:登录成功\n";
		}catch(java.security.NoSuchAlgorithmException e){
			throw new IOException(e);
		}
		return "2:手机号码或密码不正确\n";
	}
}
