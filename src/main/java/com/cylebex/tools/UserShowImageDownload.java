/*
 * Banner page holder that shows each string item as a round image with a border, creating one
 * CircleImageView per holder.
 */
package com.cylebex.tools;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.cylebex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserShowImageDownload implements Holder<String> {

	private CircleImageView circleImageView;
	@Override
	public View createView(Context context) {
        circleImageView=new CircleImageView(context);
        circleImageView.setBorderWidth(2);
        circleImageView.setBorderColor(0xFF04BFAD);
		return circleImageView;
	}

	@Override
	public void UpdateUI(Context context, final int position, String data) {
		if(data==null){
			circleImageView.setImageResource(R.drawable.iv_address_book_icon);
		}else{
		AFNetworking.getInstance().dispaly(circleImageView, data, R.drawable.iv_address_book_icon);
		}
	}

}
