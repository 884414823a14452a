/*
 * Shows the staff contact list grouped into letter sections, with a search box and a side letter
 * bar that scrolls to a section. On setup it registers with EventBus, starts a QueryAllStaffTask
 * thread and posts a request for the user list of an organisation. A successful reply goes to a
 * SaveStaffTask thread that shares the same one-count latch. Section data arrives later as a Data
 * event, which fills the adapter and the per-section sizes the letter bar needs. Typing in the
 * search box starts a query thread only when SaveStaffTask.iswrite has counted down to zero.
 */
package com.cylebex.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalnonix.bean.MemberListResult;
import com.cylebex.AddressBookOrganizationActivity;
import com.cylebex.MyApplication;
import com.cylebex.R;
import com.cylebex.adapter.AddressBookAdapter;
import com.cylebex.sortlistview.CharacterParser;
import com.cylebex.sortlistview.SideBar;
import com.cylebex.task.QueryAllStaffTask;
import com.cylebex.task.QueryStaffItemTask;
import com.cylebex.task.SaveStaffTask;
import com.cylebex.tools.AFNetworking;
import com.cylebex.view.PinnedHeaderListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.collections4.multimap.HashSetValuedHashMap;

/**
 * @classname: AddressBookFragment
 * @Description 通讯录
 */
public class AddressBookFragment extends BaseFragment implements AFNetworking.Response, SideBar.OnTouchingLetterChangedListener {

    @ViewInject(R.id.et_address_book_search)
    EditText et_address_book_search;                    // 搜索框
    @ViewInject(R.id.plv_address_book)
    PinnedHeaderListView plv_address_book;
    @ViewInject(R.id.side)
    SideBar side;
    @ViewInject(R.id.tv_dialog)
    TextView tv_dialog;

    AddressBookAdapter adapter;

    /**
     * One-count latch shared by the first QueryAllStaffTask and the SaveStaffTask started in
     * success, so both threads get the same instance.
     */
    CountDownLatch countDownLatch = new CountDownLatch(1);

    CharacterParser characterParser = CharacterParser.getInstance();
    /**
     * Item count of each letter section, in the same order as alphalist; replaced on every Data
     * event and read by getPositionSum.
     */
    int[] arrs = {};
    /**
     * Section letters from the last Data event; the letter bar looks up a section's index here.
     */
    ArrayList<Character> alphalist = new ArrayList<>();

    @Override
    public View createFragmentView() {
        mTitle = "通讯录";
        return setContentView(R.layout.fragment_address_book);
    }

    @OnClick(R.id.iv_2_menu)
    public void iv_2_menu(View v) {
        controllMenu.openMenu();
    }

    @Override
    public void initViewData() {
        // Registered here and unregistered in onDestroy, so Data events reach the fragment only
        // while it is alive.
        EventBus.getDefault().register(this);
        adapter = AddressBookAdapter.create(mContext);
        plv_address_book.setAdapter(adapter);
        side.setTextView(tv_dialog);
        side.setOnTouchingLetterChangedListener(this);

        // The hint gets a 12dp size span (true makes the size density-independent) so it can
        // render at a different size from typed text.
        SpannableString ss = new SpannableString("输入姓名或者手机号码");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_address_book_search.setHint(new SpannedString(ss));

        et_address_book_search.addTextChangedListener(new SearchWatcher());    // 添加搜索监听器

        // Started before the network request, with the shared latch.
        new Thread(QueryAllStaffTask.create(mContext, countDownLatch)).start();

        HashMap<String, String> map = new HashMap<>();
        int orgId;
        // Falls back to org 2 when no user is set on the application.
        if (MyApplication.getInstance().user != null) {
            orgId = MyApplication.getInstance().user.getOrgId();
        } else {
            orgId = 2;
        }
        map.put("org", "" + orgId);
        AFNetworking.getInstance().post("http://cloud.company.example/CloudAndroidService/android/json_list_user_by_org", map, this);
    }


    @OnClick(R.id.btn_address_book_4_organization)
    public void btn_address_book_4_organization(View v) {
        Intent intent = new Intent(mContext, AddressBookOrganizationActivity.class);
        startActivity(intent);
    }


    @Override
    public void initFindViewById() {

    }

    public void success(String json) {
        HashSetValuedHashMap<Character, MemberListResult.Inner> hashSetValuedHashMap =
                new HashSetValuedHashMap<Character, MemberListResult.Inner>();
        TreeSet<Character> treeSet = new TreeSet<Character>();
        Gson gson = new Gson();
        MemberListResult memberListResult = gson.fromJson(json, MemberListResult.class);

        // Only a LIST_USER_OK reply is saved; any other retStr is ignored.
        if ("LIST_USER_OK".equals(memberListResult.retStr)) {
            new Thread(SaveStaffTask.create(memberListResult.retData, mContext, countDownLatch)).start();
        }
    }


    public void error(String json) {
    }

    /**
     * @classname: Data
     * @Description 数据
     */
    public static class Data {
        public int[] alphaSize;
        public Character[] alphas;
        public SparseArray<List<MemberListResult.Inner>> mapAdapter;
    }

    /**
     * 数据更新
     */
    public void onEventMainThread(Data data) {
        // EventBus calls this on the main thread for each posted Data; arrs and alphalist are
        // replaced together so a section's index and its size stay aligned.
        arrs = data.alphaSize;
        alphalist.clear();
        Collections.addAll(alphalist, data.alphas);
        adapter.update(data.alphas, data.mapAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * @classname: SearchWatcher
     * @Description 监听搜索框内搜索内容
     */
    class SearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Searches are skipped while SaveStaffTask.iswrite still has a nonzero count, so text
            // typed before then starts no query.
            if (SaveStaffTask.iswrite.getCount() == 0) {
                if (!TextUtils.isEmpty(s.toString())) {
                    new Thread(QueryStaffItemTask.create(s.toString(), mContext)).start();
                } else {
                    // Clearing the box reloads the full list; null is passed here instead of the
                    // latch.
                    new Thread(QueryAllStaffTask.create(mContext, null)).start();
                }
            }
        }
    }

    /**
     * Converts a section index to a list row: each earlier section takes its items plus one header
     * row. With arrs {3, 5, 2} and size 2, sum is 3 + 5 = 8 and the result is 8 + 2 = 10. size
     * must not exceed arrs.length.
     */
    int getPositionSum(int size) {
        int sum = 0;
        for (int i = 0; i < size; i++) {
            sum += arrs[i];
        }
        return sum + size;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // The # entry is ignored and does not scroll.
        if (!"#".equals(s)) {
            char c = s.charAt(0);
            // Upper-case letters are shifted by 32 to lower case before lookup, e.g. 'B' (66)
            // becomes 'b' (98); a letter not in alphalist does nothing.
            if (c <= 'Z') c = (char) (c + 32);
            int size = alphalist.indexOf(c);
            if (size != -1) {
                int sum = getPositionSum(size);
                plv_address_book.setSelection(sum);
            }
        }
    }
}
