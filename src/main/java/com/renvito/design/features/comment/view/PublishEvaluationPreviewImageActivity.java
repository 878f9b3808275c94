/*
 * Full-screen pager for previewing local images chosen for an evaluation, with a 1-based page
 * counter and a delete button. The image list and start index come from the intent extras in
 * initViews, and initData shows them. Deleting removes the current image from the shared list and
 * closes the screen once none remain. On destroy the remaining list is posted on the bus.
 */
package com.renvito.design.features.comment.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsBaseTitleBarActivity;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.custom.views.photodraweeview.MultiTouchViewPager;
import com.renvito.design.features.comment.images.LocalImageWrap;
import com.renvito.design.features.comment.model.LocalImageModel;
import com.renvito.design.features.comment.view.adapter.PreviewPictureAdapter;

import java.util.List;

public class PublishEvaluationPreviewImageActivity extends AbsBaseTitleBarActivity {

    @BindView(R.id.del_img)
    ImageView mDelImg;
    @BindView(R.id.current_index_txt)
    TextView mCurrentIndexTxt;
    @BindView(R.id.view_pager)
    MultiTouchViewPager mViewPager;

    /**
     * The same list backs the pager adapter, so removing from it here and then notifying the
     * adapter updates the pages.
     */
    private List<LocalImageModel> models;
    private int position;
    private PreviewPictureAdapter adapter;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.publish_evaluation_preview_image_activity;
    }

    /**
     * Requires the launching intent to carry extras holding "extra_models" and "extra_position";
     * without any extras the first line fails.
     */
    @Override
    protected void initViews() {
        models = getIntent().getExtras().getParcelableArrayList("extra_models");
        position = getIntent().getExtras().getInt("extra_position");
    }

    @Override
    protected void initData() {
        adapter = new PreviewPictureAdapter(getActivityContext(), models);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(position);
        // The counter is 1-based, so a start position of 0 shows "1".
        mCurrentIndexTxt.setText(position + 1 + "");
    }

    @Override
    protected void initListeners() {
        mDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page on screen is the one deleted; if any images remain the adapter reloads
                // and a short message appears, and if none remain the activity finishes.
                int index = mViewPager.getCurrentItem();
                models.remove(index);
                if (!models.isEmpty()) {
                    adapter.notifyDataSetChanged();
                    Snackbar.make(mViewPager, getActivityContext().getString(R.string.had_delete), Snackbar.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the 1-based counter in step with swipes.
            @Override
            public void onPageSelected(int i) {
                mCurrentIndexTxt.setText(i + 1 + "");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.preview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hand the remaining images back to the publishing screen
        LocalImageWrap localImageWrap = new LocalImageWrap(models);
        BusHelper.post(localImageWrap);
    }
}
