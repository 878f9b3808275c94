/*
 * Shows a user's profile header with avatar, name and three counts, and links to that user's
 * collections, followed designers and wish list. MineTabPresenter supplies the user through
 * showUser. onClick opens each list screen with the presenter's user as "extra_model" and logs a
 * statistics event for it. initData sizes the header to the screen width, and showTabs does
 * nothing.
 */
package com.renvito.design.features.mine.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.designer.view.activity.MineFowllowDesignerListActivity;
import com.renvito.design.features.mine.model.MineTabModel;
import com.renvito.design.features.mine.presenter.MineTabPresenter;
import com.renvito.design.features.mine.view.contract.MineDataView;
import com.renvito.design.features.user.model.UserModel;

public class UserCenterActivity extends AbsMvpSwipeBackActivity implements View.OnClickListener, MineDataView {

    @BindView(R.id.user_center_back_iv)
    ImageView mUserCenterBackIv;

    @BindView(R.id.iv_mine_avatar)
    SimpleDraweeView mMineAvatarIv;

    @BindView(R.id.txt_mine_name)
    TextView mMineNameTxt;

    @BindView(R.id.mine_avatar_box)
    RelativeLayout mAvatarBox;

    @BindView(R.id.text_favor_article_num)
    TextView mFavorArticleNumTxt;

    @BindView(R.id.text_follow_designer_num)
    TextView mFollowDesignerNumTxt;

    @BindView(R.id.text_mark_product_num)
    TextView mMarkProductNumTxt;

    @BindView(R.id.his_collections_txt)
    TextView mHisCollectionsTxt;

    @BindView(R.id.his_designers_txt)
    TextView mHisDesignersTxt;

    @BindView(R.id.his_wish_list)
    TextView mHisWishListTxt;

    @BindView(R.id.ll_mine_designers)
    View mMineDesignersLL;

    @BindView(R.id.ll_mine_wish_list)
    View mMineWishListLL;

    @BindView(R.id.ll_mine_collections)
    View mMineCollectionsLL;

    @BindView(R.id.btn_back)
    View mBackBtn;

    @NonNull
    @Override
    protected MvpPresenter createPresenter(Context context) {
        return createUserCenterPresenter(context);
    }


    @Override
    public void showTabs(MineTabModel favor, MineTabModel history) {

    }

    @Override
    public void showUser(UserModel userModel) {
        // With no user, only the name field changes, to the not-logged-in prompt; the avatar and
        // counts are left untouched.
        if (userModel != null) {
            mMineAvatarIv.setImageURI(Uri.parse(userModel.getAvatar_url()));
            mMineNameTxt.setText(userModel.getUsername());
            // The article count adds favored and liked articles: 3 and 2 show "5". Any count of
            // zero or less shows an empty label rather than "0".
            int counts = userModel.getFavorArticleNum() + userModel.getLikeArticleNum();
            mFavorArticleNumTxt.setText(counts > 0 ? String.valueOf(counts) : "");
            mFollowDesignerNumTxt.setText(userModel.getFollowDesignerNum() > 0 ? String.valueOf(userModel.getFollowDesignerNum()) : "");
            mMarkProductNumTxt.setText(userModel.getMarkProductNum() > 0 ? String.valueOf(userModel.getMarkProductNum()) : "");
            Log.e("UserCenterActivity", "showUserInfo: " + userModel.getGender());
            // Only for women do the three section labels switch to the "her" strings. Otherwise
            // they keep whatever text they already had.
            if (!userModel.isWoman()) {
                return;
            }
            mHisCollectionsTxt.setText(getString(R.string.her_collections));
            mHisDesignersTxt.setText(getString(R.string.her_designers));
            mHisWishListTxt.setText(getString(R.string.her_wish_list));

        } else {
            mMineNameTxt.setText(getString(R.string.mine_not_login_action));
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.mine_activity;
    }

    @NonNull
    protected MineTabPresenter createUserCenterPresenter(Context context) {
        return new MineTabPresenter(context);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Avatar header spans the screen width with a 1.6:1 aspect ratio
        ViewGroup.LayoutParams lp = mAvatarBox.getLayoutParams();
        lp.width = AppContext.getScreenWidth();
        // The height follows a 1.6:1 ratio from the screen width; a width of 1080 gives a height
        // of 675.
        lp.height = (int) (lp.width / 1.6F);
        mAvatarBox.setLayoutParams(lp);
    }

    @Override
    protected void initListeners() {

        mMineCollectionsLL.setOnClickListener(this);
        mMineDesignersLL.setOnClickListener(this);
        mMineWishListLL.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mMineAvatarIv.setOnClickListener(this);
        mMineNameTxt.setOnClickListener(this);
        mUserCenterBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String eventId = null;
        int i = view.getId();
        if (i == R.id.btn_back) {
            goBack();
            return;
        }
        // Both back controls call goBack. The avatar and the name are also registered in
        // initListeners, but they fall to the default case, so tapping them does nothing.
        if (i != R.id.user_center_back_iv) {
            switch (i) {
                case R.id.ll_mine_collections: {
                    Intent intent = new Intent(this, MineCollectionsActivity.class);
                    // Each list screen receives the presenter's current user, which may be null if
                    // showUser has not yet received one.
                    intent.putExtra("extra_model", ((MineTabPresenter) getPresenter()).getUser());
                    startActivity(intent);
                    eventId = "click_mine_collections";
                }
                break;
            case R.id.ll_mine_designers: {
                    Intent intent = new Intent(this, MineFowllowDesignerListActivity.class);
                    intent.putExtra("extra_model", ((MineTabPresenter) getPresenter()).getUser());
                    startActivity(intent);
                    eventId = "click_mine_designers";
                }
                break;
                case R.id.ll_mine_wish_list: {
                    Intent intent = new Intent(this, MineWishListActivity.class);
                    intent.putExtra("extra_model", ((MineTabPresenter) getPresenter()).getUser());
                    startActivity(intent);
                    eventId = "click_mine_wish_list";
                }
                break;
                default:
                    return;
            }
        } else {
            goBack();
            return;
        }
        StatisticsUtil.onEvent(eventId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
