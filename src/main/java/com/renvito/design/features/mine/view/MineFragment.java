/*
 * Shows the "mine" tab: a profile header, course and job entry rows, message and shopping-cart
 * badges, and rows that open other screens or external pages. The presenter made in buildPresenter
 * pushes data in through showTabs and showUser, and every click goes through the single onClick.
 * Login state is read from AppPrefs at each check rather than kept in a field. The fragment
 * listens on the shared bus from initListeners until onDestroy for message-count, cart-count and
 * logout events. Confirming the logout dialog posts a CancelEvent that this same fragment receives
 * to reset its header.
 */
package com.renvito.design.features.mine.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.CancelEvent;
import com.renvito.design.common.event.CounterEvent;
import com.renvito.design.common.event.CountEvent;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.designer.view.activity.MineFowllowDesignerListActivity;
import com.renvito.design.features.mine.model.MineTabModel;
import com.renvito.design.features.mine.presenter.MineTabPresenter;
import com.renvito.design.features.mine.shoppingcart.view.ShoppingCartActivity;
import com.renvito.design.features.mine.view.contract.MineDataView;
import com.renvito.design.features.setting.view.AboutUsActivity;
import com.renvito.design.features.order.view.MineOrderListActivity;
import com.renvito.design.features.setting.view.AppSettingActivity;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.features.user.view.LoginActivity;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

public class MineFragment extends AbsMvpFragment implements View.OnClickListener, MineDataView {
    /**
     * Every view field below is assigned by MineFragment_ViewBinding when the view is bound and
     * set back to null on unbind, so they may only be used between those two points.
     */
    @BindView(R.id.mine_avatar_box)
    RelativeLayout mAvatarBox;
    @BindView(R.id.iv_mine_avatar)
    SimpleDraweeView mMineAvatarIv;
    @BindView(R.id.txt_mine_name)
    TextView mMineNameTxt;
    @BindView(R.id.text_favor_article_num)
    TextView mFavorArticleNumTxt;
    @BindView(R.id.text_follow_designer_num)
    TextView mFollowDesignerNumTxt;
    @BindView(R.id.ll_mine_collections)
    View mMineCollectionsLL;
    @BindView(R.id.ll_mine_designers)
    View mMineDesignersLL;
    @BindView(R.id.rl_zhiqun_course)
    View mZhiqunCourseRl;
    @BindView(R.id.rl_zhiqun_job)
    View mZhiqunJobRl;
    @BindView(R.id.ll_edit_view)
    View mEditViewLL;
    @BindView(R.id.about_zhiqun_ll)
    View mAboutUsLl;
    @BindView(R.id.customer_ll)
    View mCustomerLl;
    /**
     * Shown only while AppPrefs reports a login; initData, showUser and the logout handler each
     * adjust its visibility.
     */
    @BindView(R.id.ll_quit_login)
    View mQuitLoginLl;
    @BindView(R.id.ll_mine_message)
    View mMessageBox;
    @BindView(R.id.mine_address)
    View mMineAddress;
    @BindView(R.id.ll_mine_orders)
    View mMineOrders;
    @BindView(R.id.text_message_num)
    TextView mMessageCountTxt;
    @BindView(R.id.mine_shopping_cart_tv)
    TextView mMineShoppingCartTv;
    /**
     * Written by both showUser and the CountEvent handler, so whichever of them ran last decides
     * what it shows.
     */
    @BindView(R.id.mine_shopping_cart_num_tv)
    TextView mMineShoppingCartNumTv;
    @BindView(R.id.course_icon_sdv)
    SimpleDraweeView mCourseIconSdv;
    @BindView(R.id.course_title_tv)
    TextView mCourseTitleTv;
    @BindView(R.id.course_line_view)
    View mCourseLineView;
    @BindView(R.id.job_icon_sdv)
    SimpleDraweeView mJobIconSdv;
    @BindView(R.id.job_title_tv)
    TextView mJobTitleTv;
    @BindView(R.id.job_line_view)
    View mJobLineView;
    /**
     * Hides the badge for a stored count of zero or below; otherwise it shows the number, e.g. a
     * count of 3 shows "3".
     */
    private void updateMessageCount() {
        if (AppPrefs.INSTANCE.getMessageCount() > 0) {
            mMessageCountTxt.setVisibility(View.VISIBLE);
            mMessageCountTxt.setText(AppPrefs.INSTANCE.getMessageCount() + "");
        } else {
            mMessageCountTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before logging out; the cancel button has a null listener, so it only
     * closes the dialog.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.are_you_sure_logout));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Stored login data is cleared before the event is posted, so subscribers that
                // check AppPrefs.isLoggedIn(), such as updateMineInfoWhenLogout, read the state
                // after the clear.
                AppPrefs.INSTANCE.clearLoginUserInfo();
                BusHelper.getBus().post(new CancelEvent());
                MobclickAgent.onProfileSignOff();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @NonNull
    @Override
    protected MvpPresenter createPresenter(Context mContext) {
        return buildPresenter(mContext);
    }

    /**
     * A null bundle starts login with no extras. Request code 21 is passed to
     * startActivityForResult.
     */
    public void startLogin(Bundle bundle) {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 21);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners(@NonNull View view) {
        mMineCollectionsLL.setOnClickListener(this);
        mMineDesignersLL.setOnClickListener(this);
        mZhiqunCourseRl.setOnClickListener(this);
        mZhiqunJobRl.setOnClickListener(this);
        mEditViewLL.setOnClickListener(this);
        mMineAvatarIv.setOnClickListener(this);
        mMineNameTxt.setOnClickListener(this);
        mAboutUsLl.setOnClickListener(this);
        mQuitLoginLl.setOnClickListener(this);
        mMessageBox.setOnClickListener(this);
        mMineAddress.setOnClickListener(this);
        mMineOrders.setOnClickListener(this);
        mMineShoppingCartTv.setOnClickListener(this);
        mCustomerLl.setOnClickListener(this);
        BusHelper.register(this);
    }

    @Override
    protected void initData() {
        // Sizes the header to the full screen width at a 1.6:1 ratio, e.g. a width of 1080 pixels
        // gives a height of (int)(1080 / 1.6f) = 675.
        ViewGroup.LayoutParams params = mAvatarBox.getLayoutParams();
        params.width = AppContext.getScreenWidth();
        params.height = (int) (params.width / 1.6f);
        mAvatarBox.setLayoutParams(params);

        // The quit row is only made visible here, never hidden, so for a logged-out user it keeps
        // its initial visibility.
        updateMessageCount();
        if (AppPrefs.INSTANCE.isLoggedIn()) {
            mQuitLoginLl.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    protected MineTabPresenter buildPresenter(Context mContext) {
        return new MineTabPresenter(mContext);
    }

    @Override
    public void showTabs(MineTabModel course, MineTabModel job) {
        if (course != null) {
            mZhiqunCourseRl.setVisibility(View.VISIBLE);
            mCourseLineView.setVisibility(View.VISIBLE);
            mCourseTitleTv.setText(course.getTitle());
            mCourseIconSdv.setImageURI(course.getIcon().getOriginPictureUri());
        } else {
            mZhiqunCourseRl.setVisibility(View.GONE);
            mCourseLineView.setVisibility(View.GONE);
        }
        if (job != null) {
            mJobLineView.setVisibility(View.VISIBLE);
            mZhiqunJobRl.setVisibility(View.VISIBLE);
            mJobTitleTv.setText(job.getTitle());
            mJobIconSdv.setImageURI(job.getIcon().getOriginPictureUri());
        } else {
            mJobLineView.setVisibility(View.GONE);
            mZhiqunJobRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUser(UserModel user) {
        if (user != null) {
            mMineAvatarIv.setImageURI(Uri.parse(user.getAvatar()));
            mMineNameTxt.setText(user.getUsername());
            // The cart badge is hidden at zero and otherwise shows the raw count.
            if (user.getShoppingCount() != 0) {
                mMineShoppingCartNumTv.setVisibility(View.VISIBLE);
                mMineShoppingCartNumTv.setText(user.getShoppingCount() + "");
            } else {
                mMineShoppingCartNumTv.setVisibility(View.GONE);
            }
            // The collection count adds favorites and likes, e.g. 3 + 2 shows "5". A total of 0 or
            // less shows a blank instead of "0".
            int num = user.getFavorArticleNum() + user.getLikeArticleNum();
            mFavorArticleNumTxt.setText(num > 0 ? String.valueOf(num) : "");
            mFollowDesignerNumTxt.setText(user.getFollowDesignerNum() > 0 ? String.valueOf(user.getFollowDesignerNum()) : "");
            if (AppPrefs.INSTANCE.isLoggedIn()) {
                mQuitLoginLl.setVisibility(View.VISIBLE);
            }
        } else {
            // For a null user only the name changes, to the login prompt, and the avatar and
            // counters keep what they showed before. The quit row is hidden only if AppPrefs also
            // reports no login.
            mMineNameTxt.setText(getString(R.string.mine_not_login_action));
            if (!AppPrefs.INSTANCE.isLoggedIn()) {
                mQuitLoginLl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.about_zhiqun_ll) {
            startActivity(new Intent(getContext(), AboutUsActivity.class));
        } else if (v.getId() == R.id.customer_ll) {
            // The customer and message rows open a fixed web form through an ACTION_VIEW intent,
            // so the system chooses which app handles it.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("http://forms.example/f/EInVfT"));
            startActivity(intent);
        } else if (v.getId() == R.id.ll_edit_view) {
            startActivity(new Intent(getContext(), AppSettingActivity.class));
            StatisticsUtil.onEvent("click_mine_setting");
        } else if (v.getId() == R.id.ll_mine_message) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("http://forms.example/f/rabeip"));
            startActivity(intent);
        } else if (v.getId() == R.id.rl_zhiqun_course) {
            // Course and job links come from the presenter's current models; until the presenter
            // holds one, the click does nothing.
            if (((MineTabPresenter) getPresenter()).getCamp() != null) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(((MineTabPresenter) getPresenter()).getCamp().getLink()));
                startActivity(intent);
            }
        } else if (v.getId() == R.id.rl_zhiqun_job) {
            if (((MineTabPresenter) getPresenter()).getJob() != null) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(((MineTabPresenter) getPresenter()).getJob().getLink()));
                startActivity(intent);
            }
        } else {
            // Everything else requires a logged-in user
            if (!AppPrefs.INSTANCE.isLoggedIn()) {
                startLogin(null);
                return;
            }
            // The avatar and name views also reach this switch. They have no case, so a click on
            // them does nothing when logged in, and when logged out it opens login above.
            switch (v.getId()) {
                case R.id.ll_quit_login:
                    showLogoutDialog();
                    break;
                case R.id.ll_mine_designers:
                    startActivity(new Intent(getContext(), MineFowllowDesignerListActivity.class));
                    StatisticsUtil.onEvent("click_mine_designers");
                    break;
                case R.id.ll_mine_wish_list:
                    startActivity(new Intent(getContext(), MineWishListActivity.class));
                    StatisticsUtil.onEvent("click_mine_wish_list");
                    break;
                case R.id.ll_mine_collections:
                    startActivity(new Intent(getContext(), MineCollectionsActivity.class));
                    StatisticsUtil.onEvent("click_mine_collections");
                    break;
                case R.id.mine_address:
                    startActivity(new Intent(getContext(), MineReceiptAddressActivity.class));
                    StatisticsUtil.onEvent("click_mine_address");
                    break;
                case R.id.ll_mine_orders:
                    startActivity(new Intent(getContext(), MineOrderListActivity.class));
                    StatisticsUtil.onEvent("click_mine_orders");
                    break;
                case R.id.mine_shopping_cart_tv:
                    StatisticsUtil.onEvent("click_mine_shopping_cart");
                    startActivity(new Intent(getContext(), ShoppingCartActivity.class));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with BusHelper.register in initListeners, so bus events stop reaching this
        // fragment once it is destroyed.
        super.onDestroy();
        BusHelper.unregister(this);
    }

    @Subscribe
    public void onMessageCountUpdated(CounterEvent event) {
        updateMessageCount();
    }

    @Subscribe
    public void shoppingCartNumberChange(CountEvent event) {
        if (event.getCount() == 0) {
            mMineShoppingCartNumTv.setVisibility(View.GONE);
        } else {
            mMineShoppingCartNumTv.setText(event.getCount() + "");
            mMineShoppingCartNumTv.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void updateMineInfoWhenLogout(CancelEvent event) {
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            mQuitLoginLl.setVisibility(View.GONE);
        }
        mMineNameTxt.setText(getString(R.string.mine_not_login_action));
        mMineAvatarIv.setImageURI("");
        mFavorArticleNumTxt.setText("");
        mFollowDesignerNumTxt.setText("");
    }
}
