/*
 * Builds the apply menu page, with a button that opens the host's side menu and eight tappable
 * rows. All eight rows share one click handler that starts ApplyFormActivity, passing the clicked
 * row's view id so the form screen knows which form was chosen. Only three of the rows currently
 * start the activity; the others are wired but do nothing. The host activity is captured in
 * onAttach before any clicks can arrive.
 */
package com.cylebex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cylebex.ApplyFormActivity;
import com.cylebex.R;
import com.cylebex.activity.HomeActivity;

public class ApplyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The fragment must be attached to a HomeActivity, because the cast throws otherwise; the same
     * instance is kept both as a Context and as the menu controller.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        HomeActivity context = (HomeActivity) activity;
        this.context = activity;
        this.controllMenu = context;
    }

    @OnClick(R.id.iv_2_menu)
    public void iv_2_menu(View view) {
        // controllMenu is null only if onAttach has not run, so the menu button does nothing in
        // that case.
        if (controllMenu != null) {
            controllMenu.openMenu();
        }
    }

    RelativeLayout forleave;
    RelativeLayout forbusiness;
    RelativeLayout forretoractive;
    RelativeLayout fororvetime;
    RelativeLayout fordaysoff;
    RelativeLayout foroutings;
    RelativeLayout fortome;
    RelativeLayout formeto;

    @Override
    public View createFragmentView() {
        mTitle = "申请";
        return setContentView(R.layout.fragment_apply);

    }

    @ViewInject(R.id.iv_2_menu)
    ImageView iv_2_menu;

    Context context;
    AttendanceFragment.ControllMenu controllMenu;

    @Override
    public void initFindViewById() {
        forleave = (RelativeLayout) findViewById(R.id.rl_apply_forleave);
        forbusiness = (RelativeLayout) findViewById(R.id.rl_apply_forbusiness);
        forretoractive = (RelativeLayout) findViewById(R.id.rl_apply_forretoractive);
        fororvetime = (RelativeLayout) findViewById(R.id.rl_apply_fororvetime);
        fordaysoff = (RelativeLayout) findViewById(R.id.rl_apply_fordaysoff);
        foroutings = (RelativeLayout) findViewById(R.id.rl_apply_foroutings);
        fortome = (RelativeLayout) findViewById(R.id.rl_apply_tome);
        formeto = (RelativeLayout) findViewById(R.id.rl_apply_meto);


        forleave.setOnClickListener(this);
        forbusiness.setOnClickListener(this);
        forretoractive.setOnClickListener(this);
        fororvetime.setOnClickListener(this);
        fordaysoff.setOnClickListener(this);
        foroutings.setOnClickListener(this);
        fortome.setOnClickListener(this);
        formeto.setOnClickListener(this);
    }

    @Override
    public void initViewData() {
        setTitleTheme(Theme.GreenBg);
    }


    @Override
    public void onClick(View v) {
        // The extra "ApplyFormName" carries the clicked row's view id as an int, and the receiving
        // activity uses it to choose the form.
        Intent intent = new Intent(mContext, ApplyFormActivity.class);
        intent.putExtra("ApplyFormName", v.getId());
        switch (v.getId()) {
            // The "to me", "me to" and leave rows fall through to one startActivity call; the
            // other rows build the Intent but never start it.
            case R.id.rl_apply_tome:
            case R.id.rl_apply_meto:
            case R.id.rl_apply_forleave:
                startActivity(intent);
                break;
            case R.id.rl_apply_forbusiness:

                break;
            case R.id.rl_apply_forretoractive:

                break;
            case R.id.rl_apply_fororvetime:

                break;
            case R.id.rl_apply_fordaysoff:

                break;
            case R.id.rl_apply_foroutings:

                break;
        }
    }
}
