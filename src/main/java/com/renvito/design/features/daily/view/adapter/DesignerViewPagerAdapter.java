/*
 * Pages through a list of designers, inflating one card per page with a cover picture, an avatar,
 * a name and a description. The pager uses the inflated View itself as the page key:
 * instantiateItem adds the view and returns it, destroyItem removes it, and isViewFromObject
 * matches by equality.
 */
package com.renvito.design.features.daily.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.features.designer.model.DesignerModel;

import java.util.List;

public class DesignerViewPagerAdapter extends PagerAdapter {

    /**
     * The list is held by reference and getCount reads its size on each call, so the pager must be
     * notified after the list changes.
     */
    private List<DesignerModel> designers;

    private LayoutInflater inflater;

    public DesignerViewPagerAdapter(Context context, List<DesignerModel> designers) {
        this.designers = designers;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return designers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false, so the view takes its layout params from container without being
        // added to it; it is added explicitly below.
        View view = inflater.inflate(R.layout.item_designers_child, container, false);
        SimpleDraweeView coverImg = (SimpleDraweeView) view.findViewById(R.id.img_cover);
        SimpleDraweeView avatarImg = (SimpleDraweeView) view.findViewById(R.id.img_avatar);
        TextView designerName = (TextView) view.findViewById(R.id.designer_name);
        TextView designerDesc = (TextView) view.findViewById(R.id.designer_desc);
        DesignerModel designerModel = designers.get(position);
        // Only the first recommended image is used, so each designer needs at least one, or get(0)
        // throws.
        coverImg.setImageURI(designerModel.getRecommendImages().get(0).getPictureUri());
        avatarImg.setImageURI(Uri.parse(designerModel.getAvatar()));
        designerName.setText(designerModel.getName());
        designerDesc.setText(designerModel.getDescription());
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
