/*
 * Lists DesignerModel entries as cards showing a cover picture, an avatar, a name, a label and a
 * concept line, and reports row taps to a listener when one is held. Each row is inflated with
 * fixed left and right margins. Every bind refreshes all the row's views from the designer at that
 * position. A null or empty list gives zero rows.
 */
package com.renvito.design.features.mine.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.features.designer.model.DesignerModel;
import com.garvinex.suite.utils.click.ClickUtils;

import java.util.List;

public class MineDesignersAdapter extends RecyclerView.Adapter {
  private Context context;
  private List<DesignerModel> designers;
  /**
   * Null unless assigned. While it is null, row taps do nothing.
   */
  private OnItemClickListener<DesignerModel> listener;

  public MineDesignersAdapter(Context context, List<DesignerModel> designers) {
    this.context = context;
    this.designers = designers;
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows, so onBindViewHolder is never called to index into a missing
    // list.
    return (designers != null && !designers.isEmpty()) ? designers.size() : 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final DesignerModel designer = this.designers.get(position);
    ViewHolder viewHolder = (ViewHolder) holder;
    // Only the first recommended image is used for the cover. Both branches set the cover, so no
    // bind leaves it as it was.
    if (designer.getRecommendImages() != null && !designer.getRecommendImages().isEmpty()) {
      viewHolder.designerCoverIv.setImageURI(designer.getRecommendImages().get(0).getPictureUri());
    } else {
      viewHolder.designerCoverIv.setImageURI("");
    }

    viewHolder.designerAvatarIv.setImageURI(Uri.parse(designer.getAvatar()));
    viewHolder.designerNameTxt.setText(designer.getName());
    viewHolder.designerLabelTxt.setText(designer.getLabel());
    // The concept is passed as the single format argument of the concept_string resource.
    viewHolder.designerConceptTxt.setText(this.context.getString(R.string.concept_string, new Object[]{designer.getConcept()}));
    // The follow button from the shared designer_list_item layout is hidden on every row in this
    // list.
    viewHolder.followBtn.setVisibility(View.GONE);

    // Fast double clicks are ignored. The position is read from the holder when the tap happens,
    // so it stays current if rows move after binding.
    View.OnClickListener onClickListener = new View.OnClickListener() {
      public void onClick(View v) {
        if (!ClickUtils.isFastDoubleClick()) {
          if (MineDesignersAdapter.this.listener != null) {
            MineDesignersAdapter.this.listener.onItemClick(v, designer, holder.getAdapterPosition());
          }

        }
      }
    };
    viewHolder.itemView.setOnClickListener(onClickListener);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(this.context).inflate(R.layout.designer_list_item, parent, false);
    // The cast relies on the inflated view's layout params supporting margins. Inflating with the
    // RecyclerView as parent, without attaching, gives it RecyclerView.LayoutParams, which extend
    // MarginLayoutParams.
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
    // Both side margins are set from item_margin_medium, replacing whatever the row layout
    // declares for left and right.
    layoutParams.leftMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.item_margin_medium);
    layoutParams.rightMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.item_margin_medium);
    itemView.setLayoutParams(layoutParams);
    return new ViewHolder(itemView);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_designer_cover) SimpleDraweeView designerCoverIv;
    @BindView(R.id.img_designer_avatar) SimpleDraweeView designerAvatarIv;
    @BindView(R.id.txt_designer_name) TextView designerNameTxt;
    @BindView(R.id.txt_designer_label) TextView designerLabelTxt;
    @BindView(R.id.txt_designer_concept) TextView designerConceptTxt;
    @BindView(R.id.btn_follow) TextView followBtn;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
