/*
 * Feeds a sectioned, letter-indexed member list. update() takes an array of index characters and a
 * SparseArray keyed by each character's code, and the section callbacks read both together, so
 * section i maps to the list stored under alphas[i]. Each section header shows its letter in upper
 * case. Each row shows a member's avatar, name, department and signed state, has a call button,
 * and opens UserInfoActivity for that member when tapped. getCountForSection treats a character
 * with no list as an empty section.
 */
package com.cylebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalnonix.bean.MemberListResult;
import com.cylebex.R;
import com.cylebex.activity.activity.UserInfoActivity;
import com.cylebex.tools.AFNetworking;
import com.cylebex.view.SectionedBaseAdapter;

import java.util.List;

public class AddressBookAdapter extends SectionedBaseAdapter {

	/**
	 * Keyed by the int code of a character in alphas; e.g. the list for 'c' sits under key 99.
	 */
	public SparseArray<List<MemberListResult.Inner>> map = new SparseArray<>();
	/**
	 * Section order: index i is section i. It starts empty so getSectionCount returns 0 before the
	 * first update.
	 */
	public Character[] alphas = new Character[0];

	Context mContext;

	/**
	 * mContext is set only here, and it inflates every row and header and starts every activity
	 * the rows launch.
	 */
	public static AddressBookAdapter create(Context context) {
		AddressBookAdapter adapter = new AddressBookAdapter();
		adapter.mContext = context;
		return adapter;
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return this.alphas.length;
	}

	/**
	 * 更新数据
	 * 
	 * @param alphas
	 *            索引字母
	 * @param map
	 *            key:字母的ASCII码,value:相同A字母下的子项
	 */
	public void update(Character[] alphas, SparseArray<List<MemberListResult.Inner>> map) {
		// Both references are kept, not copied, so the caller's objects back the list from the
		// next refresh on.
		this.alphas = alphas;
		this.map = map;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCountForSection(int section) {
		// An empty alphas falls back to key 'a' (97); otherwise the char widens to its code, e.g.
		// 'm' gives 109. A missing list counts as zero rows.
		int mapIndex = alphas.length == 0 ? 'a' : alphas[section];
		return map.get(mapIndex) == null ? 0 : map.get(mapIndex).size();
	}

	@Override
	public android.view.View getItemView(int section, int position, View convertView, android.view.ViewGroup parent) {
		final MemberListResult.Inner staffMsg = map.get((int) alphas[section]).get(position);

		ViewHolder holder = null;
		// A recycled row carries its holder as the view tag, which the ViewHolder constructor
		// sets.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext, R.layout.item_plv_address_book, null);
			holder = new ViewHolder(convertView, staffMsg);
		}

		int alphaStaffSize = map.get((int) alphas[section]).size();
		String imageUrl = map.get((int) alphas[section]).get(position).imageUrl;
		String staffName = map.get((int) alphas[section]).get(position).name;
		String department = map.get((int) alphas[section]).get(position).departmentName;
		boolean hasSigned = map.get((int) alphas[section]).get(position).hasSigned;
		final String mobile = map.get((int) alphas[section]).get(position).mobile;
		final String userId = map.get((int) alphas[section]).get(position).userId;

		AFNetworking.getInstance().dispaly(mContext, holder.iv_staff_icon, imageUrl, R.drawable.iv_address_book_icon);
		holder.tv_staff_name.setText(staffName);

		// Listeners are replaced on every bind, so a recycled row acts on the member now shown,
		// not the one it was first built for.
		holder.iv_address_book_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call to the "tel:" URI directly instead of only opening
				// the dialer.
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mobile));
				startActivity(intent);
			}
		});

		holder.rl_staff_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UserInfoActivity.class);
				// Concatenating with "" passes userId as a String extra, which is the text "null"
				// if userId is null.
				intent.putExtra("userId", "" + userId);
				startActivity(intent);
			}
		});

		holder.tv_staff_partname.setText(department);
		if (hasSigned) {
			holder.iv_address_book_online.setImageResource(R.drawable.iv_address_book_online);
		} else {
			holder.iv_address_book_online.setImageResource(R.drawable.iv_address_book_offline);
		}

		// The gray divider is hidden only under a section's last row. With 3 members under 'b',
		// position 2 hides it, and positions 0 and 1 show it.
		if ((alphaStaffSize - 1) == position) {
			holder.view_line_gray.setVisibility(View.GONE);
		} else {
			holder.view_line_gray.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public android.view.View getSectionHeaderView(int section, View convertView, android.view.ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_plv_address_book_head, null);
		}

		// The next line subtracts 32, which maps 'd' (100) to 'D' (68). This mapping holds only
		// for lowercase ASCII letters in alphas.
		TextView tv_alpha = (TextView) convertView.findViewById(R.id.tv_alpha);
		// 小写字母转大写
		tv_alpha.setText((char) (alphas[section] - 32) + "");
		return convertView;
	}

	class ViewHolder {
		MemberListResult.Inner staffMsg;
		@ViewInject(R.id.iv_staff_icon)
		ImageView iv_staff_icon;

		@ViewInject(R.id.rl_staff_main)
		RelativeLayout rl_staff_main;

		@ViewInject(R.id.tv_staff_name)
		TextView tv_staff_name;
		@ViewInject(R.id.tv_staff_partname)
		TextView tv_staff_partname;

		@ViewInject(R.id.iv_address_book_phone)
		ImageView iv_address_book_phone;
		@ViewInject(R.id.iv_address_book_online)
		ImageView iv_address_book_online;

		@ViewInject(R.id.view_line_gray)
		View view_line_gray;

		public ViewHolder(View view, MemberListResult.Inner staffMsg) {
			this.staffMsg = staffMsg;
			ViewUtils.inject(this, view);
			view.setTag(this);
		}
	}

	/**
	 * A non-null act redirects the intent to that class. The one-argument overload passes null and
	 * sends the intent unchanged.
	 */
	void startActivity(Intent intent, Class<Activity> act) {
		if (act != null)
			intent.setClass(mContext, act);
		mContext.startActivity(intent);
	}

	void startActivity(Intent intent) {
		startActivity(intent, null);
	}
}
