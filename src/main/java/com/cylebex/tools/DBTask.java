/*
 * A Runnable that downloads the member list for org 2 and saves it into the local "yan.db"
 * database. It then records the save time under the YanMap key "staff". run blocks on network and
 * database I/O, and create must be used so that context is set.
 */
package com.cylebex.tools;

import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.dalnonix.bean.MemberListResult;
import com.dalnonix.bean.YanMap;

public class DBTask implements Runnable {
	Context context;
	String url = "http://www.app-server.example/CloudAndroidService/android/json_list_user_by_org";

	public static DBTask create(Context c) {
		DBTask dbTask = new DBTask();
		dbTask.context = c;
		return dbTask;
	}

	@Override
	public void run() {
		byte[] data = HttpHelper.loadByteFromURL(url + "?org=2");
		if (data != null) {
			String jsonStr = new String(data);
			Gson gson = new Gson();
			MemberListResult staff = gson.fromJson(jsonStr, MemberListResult.class);
			if ("LIST_USER_OK".equals(staff.retStr) && staff.retData != null
					&& staff.retData.size() != 0) {
				DbUtils db = DbUtils.create(context, "yan.db");
				try {
					db.saveAll(staff.retData);
				} catch (DbException e) {
					e.printStackTrace();
				}
				// The timestamp is written only after a non-empty list with status LIST_USER_OK;
				// DataSupTool.isNew reads it back by the same key.
				YanMap yanMap = new YanMap();
				yanMap.key="staff";
				yanMap.value=System.currentTimeMillis();

				try {
					db.saveOrUpdate(yanMap);
				} catch (DbException e) {
					e.printStackTrace();
				}

			}
		}

	}

}
