/*
 * Binds the title and content text views of a SelectorView through ButterKnife, and nulls those
 * fields on unbind.
 */
package com.cylebex.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cylebex.R;

public class SelectorView$$ViewBinder<T extends SelectorView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the ID is absent, so layout changes show up when the view is
    // bound.
    view = finder.findRequiredView(source, R.id.tv_selector_title, "field 'tvSelectorTitle'");
    target.tvSelectorTitle = finder.castView(view, R.id.tv_selector_title, "field 'tvSelectorTitle'");
    view = finder.findRequiredView(source, R.id.tv_selector_content, "field 'tvSelectorContent'");
    target.tvSelectorContent = finder.castView(view, R.id.tv_selector_content, "field 'tvSelectorContent'");
  }

  /**
   * Once unbound, setTitle and setContent would act on null fields.
   */
  @Override public void unbind(T target) {
    target.tvSelectorTitle = null;
    target.tvSelectorContent = null;
  }
}
