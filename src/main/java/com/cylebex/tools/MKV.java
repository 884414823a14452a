/*
 * Static lookup tables built once when the class loads, linking the view ids of menu items to
 * drawables and child view ids. array maps each menu container id to a four-element array in a
 * fixed order: the drawable named with _on, the drawable named with _off, an icon view id, then a
 * text view id. arrayBottom lists four of those container ids in a fixed order. mapNoticeTitle
 * maps two radio-button ids to the indexes 0 and 1.
 */
package com.cylebex.tools;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.cylebex.R;

import java.util.ArrayList;
import java.util.List;

// 记录重要的键值对
@SuppressLint("UseSparseArrays")
public class MKV {

    /**
     * Keyed by container id with eight entries, so get returns null for any other id. Every entry
     * must keep the same element order, because the four values have no names and can only be read
     * by position.
     */
    public static SparseArray<Integer[]> array = new SparseArray<Integer[]>();
    public static SparseArray<Integer> mapNoticeTitle = new SparseArray<Integer>();
    /**
     * Holds four of the eight container ids registered in array, so each of them also has an entry
     * there.
     */
    public static List<Integer> arrayBottom = new ArrayList<Integer>();

    static {
        mapNoticeTitle.put(R.id.rb_read, 0);
        mapNoticeTitle.put(R.id.rb_unread, 1);
        arrayBottom.add(R.id.ll_menu_my_attendance);
        arrayBottom.add(R.id.ll_menu_statist);
        arrayBottom.add(R.id.ll_address_book);
        arrayBottom.add(R.id.ll_menu_apply);

        array.put(R.id.ll_menu_my_attendance,
                new Integer[]{R.drawable.iv_menu_my_attendance_on,
                        R.drawable.iv_menu_my_attendance_off,
                        R.id.iv_menu_my_attendance,
                        R.id.tv_menu_my_attendance});
        array.put(R.id.ll_menu_statist,
                new Integer[]{R.drawable.iv_menu_statist_on,
                        R.drawable.iv_menu_statist_off,
                        R.id.iv_menu_statist, R.id.tv_menu_statist});
        array.put(R.id.ll_address_book,
                new Integer[]{R.drawable.iv_address_book_on,
                        R.drawable.iv_address_book_off,
                        R.id.iv_address_book, R.id.tv_address_book});
        array.put(R.id.ll_menu_apply,
                new Integer[]{R.drawable.iv_menu_apply_on,
                        R.drawable.iv_menu_apply_off, R.id.iv_menu_apply,
                        R.id.tv_menu_apply});
        // The remaining entries can be reached only through array lookups; none of them is in
        // arrayBottom.
        array.put(R.id.ll_menu_order_room,
                new Integer[]{R.drawable.iv_menu_order_room_on,
                        R.drawable.iv_menu_order_room_off,R.id.iv_menu_order_room,
                        R.id.tv_menu_order_room});

        array.put(R.id.ll_menu_2d_code,
                new Integer[]{R.drawable.iv_menu_2d_code_on,
                        R.drawable.iv_menu_2d_code_off,
                        R.id.iv_menu_2d_code,
                        R.id.tv_menu_2d_code});
        array.put(R.id.ll_menu_notice,
                new Integer[]{R.drawable.iv_menu_notice_on,
                        R.drawable.iv_menu_notice_off,
                        R.id.iv_menu_notice, R.id.tv_menu_notice});
        array.put(R.id.ll_menu_setting,
                new Integer[]{R.drawable.iv_menu_setting_on,
                        R.drawable.iv_menu_setting_off,
                        R.id.iv_menu_setting, R.id.tv_menu_setting});
    }
}
