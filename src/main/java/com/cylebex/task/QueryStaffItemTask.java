/*
 * Searches stored members for the address-book filter and posts grouped results through EventBus.
 * A numeric query matches against mobile; anything else matches against name. Both use a
 * contains-style LIKE ordered by alphaBeta. The rows are then split into per-letter lists keyed by
 * the first character of indexAlphaBeta, with a parallel array of group sizes.
 */
package com.cylebex.task;

import android.content.Context;
import android.util.SparseArray;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.dalnonix.bean.MemberListResult;
import com.cylebex.fragment.AddressBookFragment;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class QueryStaffItemTask implements Runnable {

    public static QueryStaffItemTask create(final String queryStr, final Context contx) {
        QueryStaffItemTask task = new QueryStaffItemTask();
        task.queryString = queryStr;
        task.mContext = contx;
        return task;
    }

    String queryString;
    Context mContext;

    @Override
    public void run() {
        SparseArray<List<MemberListResult.Inner>> mapAdapter = new SparseArray<>();
        if (mContext != null) {
            DbUtils dbUtils = DbUtils.create(mContext);//获取DBUtils实例
            try {
                // The TreeSet keeps the posted letters sorted and unique.
                TreeSet<Character> alphas = new TreeSet<>();
                List<MemberListResult.Inner> _list = null;
                int i = 0;
                int[] alphaSize = new int[27];
                List<MemberListResult.Inner> ret = null;
                if (StringUtils.isNumeric(queryString)) {
                    String param = "%" + queryString + "%";
                    ret = dbUtils.findAll(Selector.from(MemberListResult.Inner.class)
                            .where("mobile", "like", param).orderBy("alphaBeta"));
                } else {
                    String param = "%" + queryString + "%";
                    ret = dbUtils.findAll(Selector.from(MemberListResult.Inner.class)
                            .where("name", "like", param)
                            .orderBy("alphaBeta"));
                }
                for (MemberListResult.Inner list : ret) {
                    // Grouping relies on the alphaBeta ordering to keep each letter's rows
                    // together. A letter already seen is appended to whichever list is current.
                    char alpha = list.indexAlphaBeta.charAt(0);
                    if (!alphas.contains(alpha)) {
                        _list = new LinkedList<>();
                        // The index only moves forward on the second and later new letters. For
                        // example, rows b, b, c give alphaSize [2, 1].
                        if (alphas.size() != 0) {
                            i++;
                        }
                    }
                    alphas.add(alpha);
                    _list.add(list);
                    // Written again after every append, so the slot ends up holding the group's
                    // final size.
                    alphaSize[i] = _list.size();
                    mapAdapter.put(alpha, _list);
                }
                Character[] alphaADS = alphas.toArray(new Character[0]);
                AddressBookFragment.Data data = new AddressBookFragment.Data();
                data.alphaSize = alphaSize;
                data.alphas = alphaADS;
                data.mapAdapter = mapAdapter;
                EventBus.getDefault().post(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
