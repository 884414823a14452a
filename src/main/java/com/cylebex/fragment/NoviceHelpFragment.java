/*
 * Static help screen: it sets its title, inflates a fixed layout and makes the back button close
 * the host activity.
 */
package com.cylebex.fragment;

import android.view.View;

import com.cylebex.R;

public class NoviceHelpFragment extends BaseFragment {

	@Override
	public View createFragmentView() {
		mTitle = "新手帮助";
		return setContentView(R.layout.fragment_novice_help);
	}

	@Override
	public void initFindViewById() {
		// No null check, so the layout must contain the back button.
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
