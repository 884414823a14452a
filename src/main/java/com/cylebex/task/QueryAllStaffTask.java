/*
 * Builds the full address-book index from the local database on a worker thread and hands it to
 * the UI through EventBus. create checks for the stored "alphaIndex" record; without it, it counts
 * the latch down and marks the task stopped. run queries members once per stored index letter. It
 * keeps per-letter lists keyed by char code plus their sizes, then posts an
 * AddressBookFragment.Data. The latch is counted down on success, on exception, or at creation
 * when there is no index, so a waiting thread is released in each of those cases.
 */
package com.cylebex.task;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.dalnonix.bean.MemberListResult;
import com.dalnonix.bean.YanMap;
import com.cylebex.fragment.AddressBookFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class QueryAllStaffTask implements Runnable {
    public static QueryAllStaffTask create(final Context contx, final CountDownLatch countDownLatch) {
        QueryAllStaffTask task = new QueryAllStaffTask();
        // mContext is set only for an Activity. With any other Context, run queries nothing and
        // posts nothing.
        if (contx instanceof Activity) {
            task.mContext = (Activity) contx;
        }
        task.countDownLatch = countDownLatch;
        final DbUtils dbUtils = DbUtils.create(contx);//获取DBUtils实例
        try {
            YanMap alphaIndex = dbUtils.findById(YanMap.class, "alphaIndex");
            if (alphaIndex == null) {
                countDownLatch.countDown();
                task.stop = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return task;
    }

    Activity mContext;
    CountDownLatch countDownLatch;
    boolean stop = false;

    @Override
    public void run() {
        if (stop) {
            return;
        }
        SparseArray<List<MemberListResult.Inner>> mapAdapter = new SparseArray<>();
        if (mContext != null) {
            DbUtils dbUtils = DbUtils.create(mContext);//获取DBUtils实例
            try {
                YanMap alphaIndex = dbUtils.findById(YanMap.class, "alphaIndex");
                if (alphaIndex != null) {
                    final char[] alphaStr = alphaIndex.indexAlpha.toCharArray();
                    List<Character> alphas = new ArrayList<>();
                    int i = 0;
                    // Sized for up to 27 index letters. Entry i holds the member count for the
                    // i-th letter of indexAlpha.
                    int[] alphaSize = new int[27];
                    for (char alpha : alphaStr) {
                        // A LIKE pattern that matches the letter anywhere in indexAlphaBeta.
                        // SaveStaffTask stores a single character there, so this selects the
                        // members of that letter.
                        String param = "%" + alpha + "%";
                        Selector selector = Selector.from(MemberListResult.Inner.class);
                        List<MemberListResult.Inner> _list = dbUtils.findAll(selector.where("indexAlphaBeta", "like", param)
                                .orderBy("alphaBeta"));
                        alphaSize[i] = _list.size();
                        alphas.add(alpha);
                        // A SparseArray keyed by char code. For example, 'a' becomes key 97.
                        mapAdapter.put(alpha, _list);

                        i++;
                    }
                    if (countDownLatch != null) {
                        // Released after all queries but before the post, so the waiter may resume
                        // before the UI gets the data.
                        countDownLatch.countDown();
                    }
                    Character[] alphaADS = alphas.toArray(new Character[0]);
                    AddressBookFragment.Data data = new AddressBookFragment.Data();
                    data.alphaSize = alphaSize;
                    data.alphas = alphaADS;
                    data.mapAdapter = mapAdapter;
                    EventBus.getDefault().post(data);
                }
            } catch (Exception e) {
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                e.printStackTrace();
            }
        }
    }
}
