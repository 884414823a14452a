/*
 * Static helpers shared across screens. They read the staff sync timestamp and save the logged-in
 * user in "yan.db", turn a date string into a Chinese weekday label, read text from assets or
 * files, and build contact rows tagged for letter grouping. Both filledData overloads produce
 * fresh GroupMemberBean copies, each tagged with the upper-case first letter of the name's pinyin,
 * or "#" when that letter is not A–Z. isNew, getWeekDays and getStatistTime catch their failures,
 * print them and return null.
 */
package com.cylebex.tools;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.dalnonix.bean.LoginResult;
import com.dalnonix.bean.YanMap;
import com.cylebex.R;
import com.cylebex.sortlistview.CharacterParser;
import com.cylebex.sortlistview.GroupMemberBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class DataSupTool {
    /**
     * Layout, view and drawable ids for calendar day cells, held in public mutable statics so
     * callers read them from one place.
     */
    public static int resid = R.layout.item_calendar;
    public static int tvid = R.id.tv_day;
    public static int drawableSelected = R.drawable.calendar_day_selected;
    public static int drawableOrange = R.drawable.calendar_day_exception;
    public static int drawableRed = R.drawable.calendar_day_holiday;
    public static int drawableGreen = R.drawable.calendar_day_leave;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday (7) to
     * index 6.
     */
    static String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Returns the YanMap row stored under "staff" by DBTask, whose value is the save time in
     * milliseconds. The result is null when no sync has been saved yet or the query fails.
     */
    public static YanMap isNew(Context c) {
        DbUtils db = DbUtils.create(c, "yan.db");
        YanMap map = null;
        try {
            map = db.findById(YanMap.class, "staff");

        } catch (DbException e) {
            e.printStackTrace();
        }
        return map;
    }
    /**
     * Parses yyyy-MM-dd in the default time zone; for example, a date whose DAY_OF_WEEK is 2 gives
     * index 1 and "周一". SimpleDateFormat is lenient by default, so an out-of-range day rolls into
     * the next month instead of failing.
     */
    public static String getWeekDays(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String rs = null;
        Date d = null;
        try {
            d = sdf.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
            rs = weekDays[index];
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rs;
    }
    /**
     * Inserts publicUserInfo when no LoginResult.Inner row with id 10 exists, and updates it
     * otherwise.
     */
    public static void saveUser(Context context, LoginResult.Inner publicUserInfo) {
        DbUtils db = DbUtils.create(context, "yan.db");
        try {
            LoginResult.Inner user = db.findById(LoginResult.Inner.class, 10);
            if (user == null) {
                db.save(publicUserInfo);
            } else {
                db.update(publicUserInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public static class Alert {
    }

    /**
     * Reads the whole asset and returns the text between the first "<tag>" and the next "</tag>".
     * The result is null if either marker is missing or the asset cannot be read. Line breaks are
     * already removed by readFileByLines, so the result has none.
     */
    public static String getStatistTime(String tag, Context context, String file) {
        String rs = null;
        try {
            InputStream is = context.getAssets().open(file);
            String s = readFileByLines(is);
            is.close();
            rs = StringUtils.substringBetween(s, "<" + tag + ">", "</" + tag + ">");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * Joins lines with no separators, using the default charset; the stream is left open for the
     * caller to close.
     */
    public static String readFileByLines(InputStream is) throws IOException {
// 使用一个字符串缓冲区存储数据
        StringBuffer sb = new StringBuffer();
        String line = "";
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        while((line=reader.readLine())!=null){
            sb.append(line);
        }
        return sb.toString();
    }
    /**
     * Unlike the stream overload, this ends every line with "\n". On an I/O error it returns
     * whatever was read so far, which is an empty string if the file could not be opened.
     */
    public static String readFileByLines(String fileName) {
        File file = new File(fileName);
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {

            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString + "\n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return sb.toString();
    }
    /**
     * Copies name, phone number, position and remark into new beans and adds sortLetters, leaving
     * the input untouched. For example, a name whose pinyin starts with "z" gets "Z", while a name
     * with null or empty pinyin, or pinyin starting with a digit, gets "#".
     */
    public static List<GroupMemberBean> filledData(GroupMemberBean[] date) {
        CharacterParser characterParser = CharacterParser.getInstance();
        List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();
        for (int i = 0; i < date.length; i++) {
            GroupMemberBean sortModel = new GroupMemberBean();
            sortModel.setName(date[i].getName());
            Log.i("pinyin","date.length===" + date[i].toString());
            Log.i("pinyin","date.getname===" +  date[i].getName());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i].getName());
            // An empty string fails the [A-Z] match below, so names with no pinyin land in "#".
            String sortString = "";
            if (pinyin != null && pinyin.length() != 0) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            sortModel.setPhonenumber(date[i].getPhonenumber());
            sortModel.setPosition(date[i].getPosition());
            sortModel.setRemark(date[i].getRemark());
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * List version of the array overload, with the same per-element logic; output keeps input
     * order and any sorting is left to the caller.
     */
    public static List<GroupMemberBean> filledData(
            List<GroupMemberBean> mSortList) {
        CharacterParser characterParser = CharacterParser.getInstance();
        List<GroupMemberBean> sortList = new ArrayList<GroupMemberBean>();
        for (int i = 0; i < mSortList.size(); i++) {
            GroupMemberBean sortModel = new GroupMemberBean();
            sortModel.setName(mSortList.get(i).getName());
            Log.i("pinyin","date.length===" + mSortList.get(i).toString());
            Log.i("pinyin","date.getname===" + mSortList.get(i).getName());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(mSortList.get(i)
                    .getName());
            String sortString = "";
            if (pinyin != null && pinyin.length() != 0) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            sortModel.setPhonenumber(mSortList.get(i).getPhonenumber());
            sortModel.setPosition(mSortList.get(i).getPosition());
            sortModel.setRemark(mSortList.get(i).getRemark());
            sortList.add(sortModel);
        }
        return sortList;
    }
}
