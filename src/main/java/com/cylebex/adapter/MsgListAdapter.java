/*
 * Shows message items in a RecyclerView and opens a detail screen when a row's tv_to_info view is
 * tapped. onBindViewHolder picks each row's badge background and icon by msgType from the static
 * table, and builds the body text from a format string stored per type. Holder.click reads the
 * item at the holder's adapter position, posts a read receipt for it, and starts
 * ApplyResultActivity with its approveId. upDate swaps in a new list and addData appends to the
 * current one; both redraw every row.
 */
package com.cylebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnonix.bean.MsgList;
import com.cylebex.ApplyResultActivity;
import com.cylebex.R;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataSupTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgListAdapter extends RecyclerView.Adapter<MsgListAdapter.Holder> {
    List<MsgList.Inner> list;
    Context mContext;
    /**
     * Maps msgType to {badge background, icon}. Only types 1, 2 and 3 have entries, and
     * SparseArray.get returns null for any other key, so every shown item must carry one of these
     * three types.
     */
    static SparseArray<Integer[]> map = new SparseArray<>();

    static {
        map.put(3, new Integer[]{R.drawable.iv_msg_type_bg_2, R.drawable.iv_msg_approve_ok});
        map.put(1, new Integer[]{R.drawable.iv_msg_type_bg, R.drawable.iv_msg_attendance_notify});
        map.put(2, new Integer[]{R.drawable.iv_msg_type_bg_2, R.drawable.iv_msg_approve});
    }

    /**
     * The given list is stored by reference, so a later addData adds to the caller's own list.
     */
    public static MsgListAdapter create(Context context, List<MsgList.Inner> list) {
        MsgListAdapter adapter = new MsgListAdapter();
        adapter.mContext = context;
        adapter.list = list;
        return adapter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the inflated root has no layout params from a parent.
        return new Holder(View.inflate(mContext, R.layout.item_msg_list, null));
    }

    public void upDate(List<MsgList.Inner> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list passed to create or upDate, so that list must accept add.
     */
    public void addData(MsgList.Inner msg) {
        list.add(msg);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Rows are recycled, so the line is made visible again before it is hidden for the last
        // row only. Without this reset, a reused row would keep a line hidden from its earlier use
        // as the last row.
        holder.viewMsgLineBgTmp.setVisibility(View.VISIBLE);
        if (position == list.size() - 1)
            holder.viewMsgLineBgTmp.setVisibility(View.INVISIBLE);
        MsgList.Inner msgItem = list.get(position);
        holder.tvTime.setText(msgItem.timeMsg);
        holder.ivMsgType.setText(msgItem.msgTypeName);
        // For example, msgType 3 puts iv_msg_type_bg_2 behind the type name and sets
        // iv_msg_approve_ok as the icon.
        holder.ivMsgType.setBackgroundResource(map.get(msgItem.msgType)[0]);
        holder.ivMsgApprove.setImageResource(map.get(msgItem.msgType)[1]);
        holder.tvMsgContent.setText(getMsgContent(msgItem));
    }

    /**
     * Reads a stored format string under the key "msgType_" plus the type, such as msgType_2, from
     * my_statist_time.xml. Its positional arguments are filled in order with title, leave type,
     * start, end and approve-type name, and the result is then parsed as HTML.
     */
    Spanned getMsgContent(MsgList.Inner msgItem) {
        String statistTime = DataSupTool.getStatistTime("msgType_" + msgItem.msgType, mContext, "my_statist_time.xml");
        return Html.fromHtml(String.format(statistTime, msgItem.msgTitle, msgItem.leaveType,
                msgItem.startTime, msgItem.endTime, msgItem.approveTypeName));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_msg_type)
        TextView ivMsgType;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.view_msg_line_bg_tmp)
        View viewMsgLineBgTmp;

        @Bind(R.id.view_msg_line_bg)
        View viewMsgLineBg;
        @Bind(R.id.iv_msg_approve)
        ImageView ivMsgApprove;
        @Bind(R.id.view_msg_line)
        View viewMsgLine;
        @Bind(R.id.tv_msg_content)
        TextView tvMsgContent;
        @Bind(R.id.rl_msg_content)
        RelativeLayout rlMsgContent;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.tv_to_info})
        public void click() {
            // getAdapterPosition gives the row's position after any pending adapter updates,
            // rather than the position it was bound at.
            MsgList.Inner msg = list.get(getAdapterPosition());
            sendMsgRead(msg.pushContentId);
            Intent intent = new Intent(mContext, ApplyResultActivity.class);
            intent.putExtra("approveId", msg.approveId);
            // Only type 3 items add isMe=true; every other type sends approveId alone.
            if(msg.msgType==3){
                intent.putExtra("isMe", true);
            }
            mContext.startActivity(intent);
        }
    }
    //发送已读回执给服务器
    private void sendMsgRead(String pushContentId) {
        // Both callbacks are empty, so the receipt is fire-and-forget. A failed post is neither
        // retried nor reported, and the activity starts either way.
        Map<String, String> map = new HashMap<String, String>();
        map.put("pushContentId", pushContentId);
        AFNetworking.getInstance().post("http://cloud.example/CloudAndroidService/android/json_setPushContentHaveRead", map, new AFNetworking.Response() {
            @Override
            public void success(String json) {

            }

            @Override
            public void error(String json) {

            }
        });
    }
}
