/*
 * Binds one nested row per RetDataBBean. The caption is titleNameB, then the count num, then "人".
 * Up to six avatar slots are filled from the numbered name and image URL fields, and a seventh
 * slot shows only when num exceeds six. Each numbered slot is decided on its own, so a bean can
 * show slots 1 and 3 but not 2. Every slot's visibility is set on both branches, because
 * convertView may come from a row that showed a different set of slots.
 */
package com.cylebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnonix.bean.CompanyAttendanceBean;
import com.cylebex.R;
import com.cylebex.tools.AFNetworking;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ComAttendanceBAdapter extends BaseAdapter {
    List<CompanyAttendanceBean.RetDataBean.RetDataBBean> list;
    Context ctx;

    /**
     * The list is kept as given. A null list makes getCount throw, and an empty one yields no
     * rows.
     */
    public ComAttendanceBAdapter(Context context, List<CompanyAttendanceBean.RetDataBean.RetDataBBean> mList) {
        list = mList;
        this.ctx = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, which the item click listener in ComAttendanceAAdapter casts
        // back to RetDataBBean.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_com_attendance_b, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // b and list.get(position) are the same object, and both are read below.
        CompanyAttendanceBean.RetDataBean.RetDataBBean b = list.get(position);
        // num is joined as a number: titleNameB "Late" with num 3 gives "Late3人".
        vh.tvCABName.setText(list.get(position).titleNameB+list.get(position).num+"人");//考勤归属B名称

        // The test is strictly greater: num 7 shows the seventh slot and num 6 hides it. Only its
        // visibility is set here; no name or image is loaded into it.
        if(list.get(position).num > 6){//人数大于6个时显示第七个头像
            vh.image7.setVisibility(View.VISIBLE);
            vh.name7.setVisibility(View.VISIBLE);
        }else{
            vh.image7.setVisibility(View.GONE);
            vh.name7.setVisibility(View.GONE);
        }

        //判断B名称后面有没有人名，有就显示头像和名字
        if(b.name1 !=null && !"".equals(b.name1)){
            // A slot shows only when its name is non-null and non-empty. The image URL does not
            // decide this, so a URL with an empty name stays hidden.
            vh.name1.setVisibility(View.VISIBLE);
            vh.image1.setVisibility(View.VISIBLE);
            vh.name1.setText(b.name1);//头像1名字
            AFNetworking.getInstance().dispaly(vh.image1,b.imageUrl1,0);
        }else{
            vh.name1.setVisibility(View.GONE);
            vh.image1.setVisibility(View.GONE);
        }
        // Slots 2 to 6 repeat slot 1's check with their own fields, independent of each other and
        // of num.
        if(b.name2 !=null && !"".equals(b.name2)){
            vh.name2.setVisibility(View.VISIBLE);
            vh.name2.setText(b.name2);//头像2名字
            vh.image2.setVisibility(View.VISIBLE);
            AFNetworking.getInstance().dispaly(vh.image2,b.imageUrl2,0);
        }else {
            vh.name2.setVisibility(View.GONE);
            vh.image2.setVisibility(View.GONE);
        }

        if(b.name3 !=null && !"".equals(b.name3)){
            vh.name3.setVisibility(View.VISIBLE);
            vh.name3.setText(b.name3);//头像3名字
            vh.image3.setVisibility(View.VISIBLE);
            AFNetworking.getInstance().dispaly(vh.image3,b.imageUrl3,0);
        }else{
            vh.name3.setVisibility(View.GONE);
            vh.image3.setVisibility(View.GONE);
        }

        if(b.name4 !=null && !"".equals(b.name4)){
            vh.name4.setVisibility(View.VISIBLE);
            vh.name4.setText(b.name4);//头像4名字
            vh.image4.setVisibility(View.VISIBLE);
            AFNetworking.getInstance().dispaly(vh.image4,b.imageUrl4,0);
        }else{
            vh.name4.setVisibility(View.GONE);
            vh.image4.setVisibility(View.GONE);
        }

        if(b.name5 !=null && !"".equals(b.name5)){
            vh.name5.setVisibility(View.VISIBLE);
            vh.name5.setText(b.name5);//头像5名字
            vh.image5.setVisibility(View.VISIBLE);
            AFNetworking.getInstance().dispaly(vh.image5,b.imageUrl5,0);
        }else{
            vh.name5.setVisibility(View.GONE);
            vh.image5.setVisibility(View.GONE);
        }

        if(b.name6 !=null && !"".equals(b.name6)){
            vh.name6.setVisibility(View.VISIBLE);
            vh.name6.setText(b.name6);//头像6名字
            vh.image6.setVisibility(View.VISIBLE);
            AFNetworking.getInstance().dispaly(vh.image6,b.imageUrl6,0);
        }else{
            vh.name6.setVisibility(View.GONE);
            vh.image6.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the views found once per inflated row. The seven avatar views and seven name views map
     * to the numbered slots.
     */
    private class ViewHolder {
        private View root;
        private TextView line;
        private TextView tvCABName;
        private LinearLayout llCABIcon;
        //七个头像，头像下方的姓名
        private CircleImageView image1,image2,image3,image4,image5,image6,image7;
        private TextView name1,name2,name3,name4,name5,name6,name7;

        /**
         * Each findViewById runs only when the row is first inflated. Recycled rows reuse these
         * references through the view tag.
         */
        public ViewHolder(View v) {
            root = v;
            line = (TextView) root.findViewById(R.id.line);//细分割线
            tvCABName = (TextView) root.findViewById(R.id.tv_CA_B_Name);//标题
            llCABIcon = (LinearLayout) root.findViewById(R.id.ll_CA_B_icon);//装头像的总控件

            image1 = (CircleImageView) root.findViewById(R.id.image1);//头像1
            image2 = (CircleImageView) root.findViewById(R.id.image2);//头像2
            image3 = (CircleImageView) root.findViewById(R.id.image3);//头像3
            image4 = (CircleImageView) root.findViewById(R.id.image4);//头像4
            image5 = (CircleImageView) root.findViewById(R.id.image5);//头像5
            image6 = (CircleImageView) root.findViewById(R.id.image6);//头像6
            image7 = (CircleImageView) root.findViewById(R.id.image7);//大于六个显示第七个

            name1 = (TextView) root.findViewById(R.id.name1);//头像1--姓名
            name2 = (TextView) root.findViewById(R.id.name2);//头像2--姓名
            name3 = (TextView) root.findViewById(R.id.name3);//头像3--姓名
            name4 = (TextView) root.findViewById(R.id.name4);//头像4--姓名
            name5 = (TextView) root.findViewById(R.id.name5);//头像5--姓名
            name6 = (TextView) root.findViewById(R.id.name6);//头像6--姓名
            name7 = (TextView) root.findViewById(R.id.name7);//头像7--姓名


        }
    }
}
