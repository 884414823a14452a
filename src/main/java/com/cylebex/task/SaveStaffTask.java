/*
 * Stores a fetched member list in the local database with pinyin sort keys, then rebuilds the
 * letter index. run first waits on the given latch. For each member with a non-empty name, it
 * stores the full pinyin as alphaBeta and its first character as indexAlphaBeta, then saves the
 * row. The sorted distinct first characters are joined and saved as the "alphaIndex" record. A
 * QueryAllStaffTask is then started to post the refreshed address book.
 */
package com.cylebex.task;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.dalnonix.bean.MemberListResult;
import com.dalnonix.bean.YanMap;
import com.cylebex.sortlistview.CharacterParser;

import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

public class SaveStaffTask implements Runnable {

    public static SaveStaffTask create(final List<MemberListResult.Inner> data, final Context contx, final CountDownLatch countDownLatch) {
        SaveStaffTask task = new SaveStaffTask();
        task.data = data;
        task.mContext = contx;
        task.countDownLatch = countDownLatch;
        return task;
    }

    List<MemberListResult.Inner> data;
    //用来辅助全拼
    CharacterParser characterParser = CharacterParser.getInstance();
    Context mContext;
    CountDownLatch countDownLatch;
    /**
     * Shared by every instance. With a count of 1, it opens at the first completed save and stays
     * open for the life of the process.
     */
    public static CountDownLatch iswrite = new CountDownLatch(1);

    @Override
    public void run() {
        DbUtils dbUtils = DbUtils.create(mContext);//获取DBUtils实例
        TreeSet<String> alphaIndex = new TreeSet<String>();
        try {
            if (data != null) {
                // Blocks until the caller's latch reaches zero. This passes a non-null latch only
                // when data is non-null.
                if (countDownLatch.getCount() > 0) {
                    countDownLatch.await();//计数未归零则等待
                }
                for (MemberListResult.Inner list : data) {

                    if (!TextUtils.isEmpty(list.name)) {//如果名字是空的就不存
                        String pinyin = characterParser.getSelling(list.name);
                        list.alphaBeta = pinyin;
                        list.indexAlphaBeta = "" + pinyin.charAt(0);
                        // The TreeSet drops duplicates and sorts. For example, first letters z, a,
                        // a give the index "az".
                        alphaIndex.add(list.indexAlphaBeta);
                        dbUtils.saveOrUpdate(list);//保存到数据库
                    }
                }
                if (iswrite.getCount() > 0) {
                    iswrite.countDown();
                }
                YanMap map = new YanMap();
                map.key = "alphaIndex";
                StringBuilder sb = new StringBuilder();
                for (String index : alphaIndex) {
                    sb.append(index);
                }
                map.indexAlpha = sb.toString();
                dbUtils.saveOrUpdate(map);//保存索引
                // Passes no latch, so the new query signals no one, and mContext must be an
                // Activity for it to load anything.
                new Thread(QueryAllStaffTask.create(mContext, null)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
