/*
 * Wires the six @BindView fields of PublishEvaluationProductActivity. The constructor looks up
 * each id in the source view and casts the view to the field's type, failing with a message naming
 * the field if an id is absent. unbind clears those fields and drops the target, so the binding
 * can be undone only once.
 */
package com.renvito.design.features.comment.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class PublishEvaluationProductActivity_ViewBinding implements Unbinder {
  private PublishEvaluationProductActivity target;

  /**
   * Each field is filled from its own id and has no dependence on the others, so the lookups can
   * run in any order.
   */
  @UiThread
  public PublishEvaluationProductActivity_ViewBinding(PublishEvaluationProductActivity target,
      View source) {
    this.target = target;

    target.mProductImg = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'mProductImg'", SimpleDraweeView.class);
    target.mProductNameTxt = Utils.findRequiredViewAsType(source, R.id.product_name_txt, "field 'mProductNameTxt'", TextView.class);
    target.mEditTxt = Utils.findRequiredViewAsType(source, R.id.edit_txt, "field 'mEditTxt'", EditText.class);
    target.mWordNumberTxt = Utils.findRequiredViewAsType(source, R.id.word_number_txt, "field 'mWordNumberTxt'", TextView.class);
    target.mMiniWordNumberTipsTxt = Utils.findRequiredViewAsType(source, R.id.mini_word_number_tips_txt, "field 'mMiniWordNumberTipsTxt'", TextView.class);
    target.mPicRecycleView = Utils.findRequiredViewAsType(source, R.id.pic_recycle_view, "field 'mPicRecycleView'", RecyclerView.class);
  }

  /**
   * Target is read and nulled before the fields are cleared, so a second call finds null and
   * throws IllegalStateException instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublishEvaluationProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductImg = null;
    target.mProductNameTxt = null;
    target.mEditTxt = null;
    target.mWordNumberTxt = null;
    target.mMiniWordNumberTipsTxt = null;
    target.mPicRecycleView = null;
  }
}
