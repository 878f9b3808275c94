/*
 * Lists designers. Each row shows a cover from the first recommended image, an avatar, name, label
 * and concept line, a follow button whose text and selected state follow isFollowed, and a
 * follower count. Two constructor flags decide whether the follow button and the count are shown.
 * Taps on the whole row and on the follow ripple share one listener, which drops rapid repeats and
 * passes the designer and its bind-time position to the item click listener.
 */
package com.renvito.design.features.designer.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.features.designer.model.DesignerModel;
import com.garvinex.library.view.RippleView;
import com.garvinex.suite.utils.click.ClickUtils;

import java.util.List;

/**
 * Desc: Designer 列表 Adapter
 */
public class DesignerAdapter extends RecyclerView.Adapter {

  /**
   * These initial values are always overwritten by the constructor, so each instance uses the
   * flags passed in.
   */
  private boolean showFollowButton = true;
  private boolean showFollowNum = false;

  protected List<DesignerModel>                designers;
  private   OnItemClickListener<DesignerModel> itemClickListener;
  protected Context                            context;

  public DesignerAdapter(Context context,
                         @NonNull List<DesignerModel> designers,
                         boolean showFollowButton,
                         boolean showFollowNum) {
    this.designers = designers;
    this.context = context;
    this.showFollowButton = showFollowButton;
    this.showFollowNum = showFollowNum;
  }

  public void setItemClickListener(OnItemClickListener<DesignerModel> itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows rather than throwing.
    if (designers != null && !designers.isEmpty()) {
      return designers.size();
    }
    return 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final DesignerModel designer        = designers.get(position);
    ViewHolder          designerHolder = (ViewHolder) holder;

    List<PictureModel> pictureModels = designer.getRecommendImages();
    // The cover uses only the first recommended image, and both branches set it, so a recycled row
    // never keeps the previous designer's cover unchanged.
    if (pictureModels != null && !designer.getRecommendImages().isEmpty()) {
      designerHolder.designerCoverIv.setImageURI(designer.getRecommendImages().get(0).getPictureUri());
    } else {
      designerHolder.designerCoverIv.setImageURI("");
    }
    designerHolder.designerAvatarIv.setImageURI(Uri.parse(designer.getAvatar()));
    designerHolder.designerNameTxt.setText(designer.getName());
    designerHolder.designerLabelTxt.setText(designer.getLabel());
    designerHolder.designerConceptTxt.setText(context.getString(R.string.concept_string, designer.getConcept()));

    // Both branches set text and selected state together, so a recycled row never keeps the
    // previous designer's follow status.
    if (designer.isFollowed()) {
      designerHolder.followBtn.setText(context.getString(R.string.has_followed));
      designerHolder.followBtn.setSelected(true);
    } else {
      designerHolder.followBtn.setText(context.getString(R.string.follow));
      designerHolder.followBtn.setSelected(false);
    }

    // position is fixed at bind time; if rows shift without a rebind, the reported position can
    // differ from the designer's current index, while the designer passed is still the one bound.
    View.OnClickListener listener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        // ignore clicks that come too quickly after the previous one
        if (ClickUtils.isFastDoubleClick()) return;
        if (itemClickListener != null) {
          itemClickListener.onItemClick(v, designer, position);
        }
      }
    };

    // The count is made a string by concatenation before it fills the format, so 25 followers
    // gives the argument "25".
    designerHolder.followNumTxt.setText(context.getString(R.string.follow_num, designer.getFollowNum() + ""));

    // GONE, not INVISIBLE, so a hidden button or count takes no space in the row.
    designerHolder.followBtn.setVisibility(showFollowButton ? View.VISIBLE : View.GONE);
    designerHolder.followNumTxt.setVisibility(showFollowNum ? View.VISIBLE : View.GONE);

    designerHolder.itemView.setOnClickListener(listener);
    // Both views share one listener, so a caller tells a follow tap from a row tap only by the
    // view argument.
    designerHolder.followRippleView.setOnClickListener(listener);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View holderView = LayoutInflater.from(context).inflate(R.layout.designer_list_item, parent, false);
    return new ViewHolder(holderView);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_designer_cover) SimpleDraweeView designerCoverIv;
    @BindView(R.id.img_designer_avatar) SimpleDraweeView designerAvatarIv;
    @BindView(R.id.txt_designer_name) TextView           designerNameTxt;
    @BindView(R.id.txt_designer_label) TextView          designerLabelTxt;
    @BindView(R.id.txt_designer_concept) TextView        designerConceptTxt;
    @BindView(R.id.btn_follow) TextView                  followBtn;
    @BindView(R.id.ripple_view_follow) RippleView        followRippleView;
    @BindView(R.id.follow_num_txt) TextView              followNumTxt;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
