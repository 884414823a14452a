/*
 * Contact page with a fixed layout; its only wired behavior is the previous-page icon, which calls
 * finish() when tapped.
 */
package com.cylebex.fragment;

import android.view.View;

import com.cylebex.R;

public class ContactUSFragment extends BaseFragment {

	@Override
	public View createFragmentView() {
		mTitle = "联系我们";
		return setContentView(R.layout.fragment_contact_us);
	}

	@Override
	public void initFindViewById() {
		iv_previous_page.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initViewData() {
	}
}
