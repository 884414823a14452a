/*
 * Shows one application or approval form fragment, picked by the int extra ApplyFormName, which
 * holds the resource id of the row the caller clicked. The chosen fragment is placed into the
 * fl_left_menu container. Activity results are not handled here. They are passed on to the one
 * FragmentResult listener a fragment registers through setFragmentResult, so a fragment that
 * starts other activities has to register before results arrive.
 */
package com.cylebex;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.cylebex.activity.BaseActivity;
import com.cylebex.fragment.Apply4EvectionFragment;
import com.cylebex.fragment.Apply4LeaveFragment;
import com.cylebex.fragment.Apply4OverTimeFragment;
import com.cylebex.fragment.Apply4RestFragment;
import com.cylebex.fragment.Apply4RetroactiveFragment;
import com.cylebex.fragment.ApplyGo4WorkFragment;
import com.cylebex.fragment.ApplyMyApprovedMsg;
import com.cylebex.fragment.ApplyWaite4MeFragment;

@ContentView(R.layout.menu_left_frame)
public class ApplyFormActivity extends BaseActivity {

    /**
     * Intent extra key under which callers put the clicked row's view id.
     */
    public final static String ApplyFormName = "ApplyFormName";
    public ApplyFormActivity.FragmentResult fragmentResult;

    @Override
    public void initFindViewById() {
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra defaults to -1, which matches no case, so the screen stays empty.
        int page = intent.getIntExtra(ApplyFormName,-1);
        switch (page){
            case R.id.rl_apply_tome:
                toApplyItem(new ApplyWaite4MeFragment());
                break;
            case R.id.rl_apply_meto:
                toApplyItem(new ApplyMyApprovedMsg());
                break;
            case R.id.rl_apply_forleave:
                toApplyItem(new Apply4LeaveFragment());
                break;
            case R.id.rl_apply_forbusiness:
                toApplyItem(new Apply4EvectionFragment());
                break;
            case R.id.rl_apply_forretoractive:
                toApplyItem(new Apply4RetroactiveFragment());
                break;
            case R.id.rl_apply_fororvetime:
                toApplyItem(new Apply4OverTimeFragment());
                break;
            case R.id.rl_apply_fordaysoff:
                toApplyItem(new Apply4RestFragment());
                break;
            case R.id.rl_apply_foroutings:
                toApplyItem(new ApplyGo4WorkFragment());
                break;
            default:
                break;
        }
    }


    /**
     * replace rather than add, so the container holds at most the one fragment put in by this
     * transaction.
     */
    void toApplyItem(Fragment frag){
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_left_menu,frag).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only one listener is held; a later setFragmentResult call overwrites an earlier one, and
        // with none set the result is dropped.
        if(fragmentResult != null){
            fragmentResult.onActivityResultFrag(requestCode,resultCode,data);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void setFragmentResult(ApplyFormActivity.FragmentResult fragmentResult){
        this.fragmentResult = fragmentResult;
    }

    /**
     * Callback a hosted fragment implements to get the activity's onActivityResult arguments
     * unchanged.
     */
    public interface FragmentResult{
        public  void  onActivityResultFrag(int requestCode, int resultCode, Intent data);
    };

}
