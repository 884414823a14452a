/*
 * Connects the views of one message-list row to the fields of a MsgListAdapter.Holder, and later
 * detaches them. bind looks up each view by id in the given source and casts it where the field's
 * type needs a cast. It also hooks a click listener on the tv_to_info view that calls the holder's
 * click method. unbind nulls the same eight fields so the holder stops holding the row's views.
 */
package com.cylebex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cylebex.R;

// Generated code from Butter Knife. Do not modify!
public class MsgListAdapter$Holder$$ViewBinder<T extends com.cylebex.adapter.MsgListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the source, and the quoted text names the
   * field or method in that error. The three plain View fields take the found view without a cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_msg_line_bg_tmp, "field 'viewMsgLineBgTmp'");
    target.viewMsgLineBgTmp = view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_msg_type, "field 'ivMsgType'");
    target.ivMsgType = finder.castView(view, R.id.iv_msg_type, "field 'ivMsgType'");
    view = finder.findRequiredView(source, R.id.view_msg_line_bg, "field 'viewMsgLineBg'");
    target.viewMsgLineBg = view;
    view = finder.findRequiredView(source, R.id.iv_msg_approve, "field 'ivMsgApprove'");
    target.ivMsgApprove = finder.castView(view, R.id.iv_msg_approve, "field 'ivMsgApprove'");
    view = finder.findRequiredView(source, R.id.tv_msg_content, "field 'tvMsgContent'");
    target.tvMsgContent = finder.castView(view, R.id.tv_msg_content, "field 'tvMsgContent'");
    view = finder.findRequiredView(source, R.id.view_msg_line, "field 'viewMsgLine'");
    target.viewMsgLine = view;
    view = finder.findRequiredView(source, R.id.rl_msg_content, "field 'rlMsgContent'");
    target.rlMsgContent = finder.castView(view, R.id.rl_msg_content, "field 'rlMsgContent'");
    // No field holds tv_to_info, so only a listener is attached here and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_to_info, "method 'click'");
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches
    // target.click once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click();
        }
      });
  }

  /**
   * Clears only the fields that bind set; the click listener stays attached to the tv_to_info
   * view.
   */
  @Override public void unbind(T target) {
    target.viewMsgLineBgTmp = null;
    target.tvTime = null;
    target.ivMsgType = null;
    target.viewMsgLineBg = null;
    target.ivMsgApprove = null;
    target.tvMsgContent = null;
    target.viewMsgLine = null;
    target.rlMsgContent = null;
  }
}
