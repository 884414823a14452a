/*
 * A Runnable that registers a device for push messages by calling the server with userId and the
 * alias as deviceNo, then parses the JSON reply as a string map. Build it with create; run
 * performs blocking network I/O.
 */
package com.cylebex.tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class RegisterTask implements Runnable {
	String alias;
	String userId;
	static final public String ok="PUSHMESSAGE_OK";
	static final public String url="http://www.app-server.example/CloudAndroidService/android/json_setPushMessageData?userId=%s&deviceNo=%s&deviceType=0";
	public static RegisterTask create(String a,String u){
		RegisterTask rt=new RegisterTask();
		rt.alias=a;
		rt.userId=u;
		return rt;
	}

	@Override
	public void run() {
		
		byte[] data = HttpHelper.loadByteFromURL(String.format(url,userId,alias));
		if(data!=null){
		String result=new String(data);
		Gson gson=new Gson();
		HashMap map=gson.fromJson(result, new TypeToken<HashMap<String,String>>(){}.getType());		
		}

	}

}
