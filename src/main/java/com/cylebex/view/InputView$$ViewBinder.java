/*
 * Binds the two child views of an InputView to its fields through ButterKnife, and clears them
 * again on unbind.
 */
package com.cylebex.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cylebex.R;

public class InputView$$ViewBinder<T extends InputView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view throws if the ID is missing from the layout, so a renamed ID in
    // view_inputview fails at bind time.
    view = finder.findRequiredView(source, R.id.tv_input_title, "field 'tvInputTitle'");
    target.tvInputTitle = finder.castView(view, R.id.tv_input_title, "field 'tvInputTitle'");
    view = finder.findRequiredView(source, R.id.et_input_content, "field 'etInputContent'");
    target.etInputContent = finder.castView(view, R.id.et_input_content, "field 'etInputContent'");
  }

  /**
   * After unbind the fields are null, so setTitle and setHint must not be called.
   */
  @Override public void unbind(T target) {
    target.tvInputTitle = null;
    target.etInputContent = null;
  }
}
