/*
 * Runs a bottom-anchored screen where a shopper picks a product's color, style and size, plus a
 * quantity, and then buys it, adds it to the cart, or just returns the choice. The presenter
 * supplies the distinct option labels shown as tags, per-SKU attribute lists indexed by SKU
 * position, and a map from the concatenated color+style+size text to a SKU id. Each tag tap runs
 * onTagSelected, which narrows which tags in the other groups stay enabled. It then runs
 * refreshSkuState, which looks up the SKU for the current key and updates stock, price, image and
 * quantity limits. Confirm buttons go through validateAndProceed, which requires a choice in every
 * attribute the SKUs carry and then routes to login, mobile binding, the order form or the cart.
 * The overridden finish() sends the resolved SKU and quantity back as the activity result on most
 * exits.
 */
package com.renvito.design.features.product.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.dialog.ImagePreviewDialog;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.WarningToast;
import com.renvito.design.custom.views.flowlayout.FlowTagLayout;
import com.renvito.design.custom.views.flowlayout.OnTagSelectListener;
import com.renvito.design.custom.views.flowlayout.TagAdapter;
import com.renvito.design.features.groupbuying.model.GroupBuyingModel;
import com.renvito.design.features.mine.shoppingcart.model.ShoppingCartSku;
import com.renvito.design.features.order.view.OrderFormActivity;
import com.renvito.design.features.product.model.SkuModel;
import com.renvito.design.features.product.presenter.SpecificationSelectorPresenter;
import com.renvito.design.features.product.view.productview.SpecificationView;
import com.renvito.design.features.user.view.BindMobileDialogActivity;
import com.renvito.design.features.user.view.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SpecificationView methods it overrides (showExtras, showRetry, showRetryAddToCart) open
 * login or re-run the buy or cart action with selectedSku. Every clickable button and icon here
 * routes to onClick.
 */
public class SpecificationSelectorActivity extends AbsMvpActivity implements View.OnClickListener, SpecificationView {
    /**
     * Set when the launching intent merely contains the spec-selector key, whatever its value. In
     * this mode confirm just closes, the cart-confirm button is shown and the quantity row hidden,
     * and cancel or back use the base finish, which sets no result.
     */
    private boolean isFromSpecSelectorIntent;
    /**
     * Quantity to buy. It starts at 1 and can be replaced by the caller's has_chose_number, where
     * 0 becomes 1. The stock handler moves it, refreshSkuState clamps it, and it is returned with
     * the selected SKU.
     */
    private int chosenNumber;
    /**
     * The three adapters are built in initData around the shared checkedStates list, and each
     * filter pass hands them new enabled flags through setCheckedStates.
     */
    private TagAdapter<String> styleAdapter;
    private TagAdapter<String> colorAdapter;
    private TagAdapter<String> sizeAdapter;
    @BindView(R.id.specification_amount_tv)
    TextView specificationAmounttv;
    @BindView(R.id.specification_icon_sdv)
    SimpleDraweeView specificationIconSdv;
    @BindView(R.id.specification_stock_tv)
    TextView specificationStockTv;
    @BindView(R.id.specification_style_ll)
    LinearLayout specificationStyleLl;
    @BindView(R.id.specification_style_title_tv)
    TextView specificationStyleTitleTv;
    @BindView(R.id.specification_style_ftl)
    FlowTagLayout specificationStyleFtl;
    @BindView(R.id.specification_color_ll)
    LinearLayout specificationColorLl;
    @BindView(R.id.specification_color_title_tv)
    TextView specificationColorTitleTv;
    @BindView(R.id.specification_color_ftl)
    FlowTagLayout specificationColorFtl;
    @BindView(R.id.specification_size_ll)
    LinearLayout specificationSizeLl;
    @BindView(R.id.specification_size_title_tv)
    TextView specificationSizeTitleTv;
    @BindView(R.id.specification_size_ftl)
    FlowTagLayout specificationSizeFtl;
    @BindView(R.id.specification_stock_number_tv)
    TextView specificationStockNumberTv;
    @BindView(R.id.specification_stock_add_iv)
    ImageView specificationStockAddIv;
    @BindView(R.id.specification_stock_subtract_iv)
    ImageView specificationStockSubtractIv;
    @BindView(R.id.specification_cancel_iv)
    ImageView mSpecificationCancelIv;
    @BindView(R.id.specification_confirm_btn)
    Button mSpecificationConfirmBtn;
    @BindView(R.id.specification_add_to_shopping_cart_btn)
    Button addToShoppingCartBtn;
    /**
     * Copied from extra_is_goto_order. When true, onBackPressed skips both finish branches and
     * relies on default back handling alone.
     */
    private boolean isGotoOrder;
    @BindView(R.id.specification_show_sv)
    ScrollView specificationShowSv;
    @BindView(R.id.specification_cart_confirm_btn)
    Button mSpecificationCartConfirmBtn;
    @BindView(R.id.specification_stock_rl)
    RelativeLayout mSpecificationStockRl;
    /**
     * Maps the plain concatenation of a SKU's color, style and size labels to its SKU id; for
     * example "Red"+"Classic"+"M" gives the key "RedClassicM". buildSkuKey builds lookups the same
     * way, leaving out any group with nothing selected.
     */
    private ArrayMap<String, Integer> skuIdMap;
    /**
     * Distinct option labels of each group. A tag's position in its FlowTagLayout is its index in
     * these lists, which is what the selected*Index fields hold.
     */
    private List<String> styleList;
    /**
     * Scratch list of SKU positions whose attribute equals the selected tag, cleared on entry to
     * every onTagSelected call.
     */
    private List<Integer> matchedIndexes;
    /**
     * One entry per SKU position. onTagSelected reads a position found in one of these lists from
     * the others, so the three are used as parallel per-SKU columns. An empty list means no SKU
     * carries that attribute, and then it is not required.
     */
    private List<String> skuStyleList;
    private List<String> colorList;
    private List<String> skuColorList;
    private List<String> sizeList;
    private List<String> skuSizeList;
    /**
     * Results of the filter passes, each holding labels without duplicates in first-seen order:
     * sizes of SKUs with the chosen color, sizes of the chosen style, styles of the chosen size,
     * and colors of the chosen style. They persist between calls, since the color pass reads
     * styleFilteredSizes and the size pass reads styleFilteredColors left by an earlier style
     * pass.
     */
    private List<String> colorFilteredSizes;
    private List<String> styleFilteredSizes;
    private List<String> sizeFilteredStyles;
    private List<String> styleFilteredColors;
    /**
     * Tag positions chosen in each group, or -1 for none. initViews sets all three to -1, and a
     * filter pass resets one to -1 when its tag is no longer enabled.
     */
    private int selectedColorIndex;
    private int selectedStyleIndex;
    private int selectedSizeIndex;
    /**
     * Presenter's default SKU. It gives the initial selection when no earlier choice is passed in,
     * and it is the fallback for price and images.
     */
    private SkuModel defaultSku;
    /**
     * Holds the caller's earlier choice at start, and later the SKU that passed
     * validateAndProceed; showRetry and showRetryAddToCart reuse it.
     */
    private SkuModel selectedSku;
    /**
     * Stock of the last SKU matched by refreshSkuState or showSkuImages. It is 0 until a match and
     * keeps its old value when the current key matches nothing. It bounds the quantity handler.
     */
    private int stockNum;
    /**
     * When true, prices show the booking price instead of the regular or discount price.
     */
    private boolean fromGroupBuying;
    /**
     * First group-buying entry of the product, if the product has such a list; its presence hides
     * the add-to-cart button.
     */
    private GroupBuyingModel groupBuyingModel;
    /**
     * Single scratch list of enabled flags shared by every pass. Each pass fills it with one flag
     * per tag, hands it to an adapter and clears it, so the next pass starts from an empty list;
     * onTagSelected also clears it on entry.
     */
    private List<Boolean> checkedStates;
    /**
     * Runs quantity changes and dialog dismissal on the main thread: what 0 subtracts one, what 1
     * adds one, and what 2 asks the presenter to dismiss its dialog. The same handler is passed to
     * showWarningDialog.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler stockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Decrements only above 1, so the count never goes below 1. Leaving the top
                    // re-enables the add icon: with stockNum 5, going from 5 to 4 matches stockNum
                    // - 1.
                    if (chosenNumber > 1) {
                        chosenNumber--;
                        specificationStockNumberTv.setText(chosenNumber + "");
                        if (chosenNumber == stockNum - 1) {
                            specificationStockAddIv.setImageResource(R.drawable.icon_add);
                        }
                    }
                    // At 1 the subtract icon shows as disabled; the click still arrives but
                    // changes nothing.
                    if (chosenNumber <= 1) {
                        specificationStockSubtractIv.setImageResource(R.drawable.icon_subtract_dis);
                        return;
                    }
                    return;
                case 1:
                    // Increments only below stockNum, so with stockNum 0 or 1 a tap does nothing.
                    // With stockNum 3, going from 2 to 3 reaches the limit, and the add icon turns
                    // disabled below.
                    if (chosenNumber < stockNum) {
                        chosenNumber++;
                        specificationStockNumberTv.setText(chosenNumber + "");
                        if (chosenNumber > 1) {
                            specificationStockSubtractIv.setImageResource(R.drawable.icon_subtract);
                        }
                    }
                    if (chosenNumber == stockNum) {
                        specificationStockAddIv.setImageResource(R.drawable.icon_add_dis);
                        return;
                    }
                    return;
                case 2:
                    ((SpecificationSelectorPresenter) getPresenter()).dismissDialog();
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Updates which tags of the other groups stay selectable after a tag was selected.
     *
     * @param tagGroupId 0 for color, 1 for style, 2 for size
     * @param selectList the selected positions, or null to keep the current selection
     */
    private void onTagSelected(final int tagGroupId, final List<Integer> selectList) {
        int selectCnt;
        StringBuilder stringBuilder = new StringBuilder("");
        int i;
        // Both scratch lists start empty on every call, including the nested color pass that the
        // style pass makes at its end.
        checkedStates.clear();
        matchedIndexes.clear();
        switch (tagGroupId) {
            case 0:
                if (selectList != null) {
                    // Only the last position in selectList is kept. A null list leaves the stored
                    // index as it is, which is how initData and the style pass re-run a group with
                    // its current choice.
                    for (Integer integer : selectList) {
                        selectedColorIndex = integer;
                    }
                }
                // Acts only while the layout reports the chosen color tag as checked; otherwise
                // the size tags keep whatever enabled states the last pass gave them.
                if (specificationColorFtl.getBooleanArray().get(selectedColorIndex)) {
                    // Collects SKU positions with the chosen color; for example skuColorList [Red,
                    // Blue, Red] with Red chosen gives [0, 2].
                    for (i = 0; i < skuColorList.size(); i++) {
                        if (skuColorList.get(i).equals(colorList.get(selectedColorIndex))) {
                            matchedIndexes.add(i);
                        }
                    }
                    // Nothing to filter when the SKUs carry no size.
                    if (skuSizeList.size() > 0) {
                        colorFilteredSizes.clear();
                        for (i = 0; i < matchedIndexes.size(); i++) {
                            // Each size is added once, in first-seen order. The check is an
                            // equality test against the sizes already added.
                            if (!colorFilteredSizes.contains(skuSizeList.get(matchedIndexes.get(i)))) {
                                colorFilteredSizes.add(skuSizeList.get(matchedIndexes.get(i)));
                                stringBuilder.append(skuSizeList.get(matchedIndexes.get(i)));
                            }
                        }
                        // Every size starts disabled, and only the sizes found below are enabled.
                        for (i = 0; i < sizeList.size(); i++) {
                            checkedStates.add(false);
                        }
                        // Three cases follow. If style sizes exist and a color is checked, a size
                        // is enabled only if both the style and the color offer it and the full
                        // color+style+size key exists. If style sizes exist but no color is
                        // checked, the style's sizes are enabled. With no style sizes, no size is
                        // enabled.
                        if (styleFilteredSizes.size() <= 0 || specificationColorFtl.getBooleanArray().indexOfValue(true) == -1) {
                            if (styleFilteredSizes.size() <= 0 || specificationColorFtl.getBooleanArray().indexOfValue(true) != -1) {
                                selectCnt = 0;
                            } else {
                                selectCnt = 0;
                                for (i = 0; i < styleFilteredSizes.size(); i++) {
                                    if (sizeList.contains(styleFilteredSizes.get(i))) {
                                        if (specificationSizeFtl.getBooleanArray().indexOfValue(true) == sizeList.indexOf(styleFilteredSizes.get(i))) {
                                            selectCnt = 1;
                                        }
                                        checkedStates.set(sizeList.indexOf(styleFilteredSizes.get(i)), true);
                                    }
                                }
                            }
                        } else {
                            selectCnt = 0;
                            for (i = 0; i < styleFilteredSizes.size(); i++) {
                                for (int j = 0; j < colorFilteredSizes.size(); j++) {
                                    // For example, with Red and Classic chosen, styleFilteredSizes
                                    // [S, M] and colorFilteredSizes [M, L], only M is a candidate,
                                    // and it is enabled only if "RedClassicM" is a key of
                                    // skuIdMap.
                                    if (sizeList.contains(styleFilteredSizes.get(i)) && styleFilteredSizes.get(i).equals(colorFilteredSizes.get(j)) && skuIdMap.containsKey(colorList.get(selectedColorIndex) + styleList.get(selectedStyleIndex) + styleFilteredSizes.get(i))) {
                                        if (specificationSizeFtl.getBooleanArray().indexOfValue(true) == sizeList.indexOf(styleFilteredSizes.get(i))) {
                                            selectCnt = 1;
                                        }
                                        checkedStates.set(sizeList.indexOf(styleFilteredSizes.get(i)), true);
                                    }
                                }
                            }
                        }
                        // The size choice survives only if the checked size tag was re-enabled;
                        // otherwise selectedSizeIndex becomes -1 and the tag group is rebound with
                        // nothing selected.
                        if (selectCnt == 0) {
                            selectedSizeIndex = -1;
                        }
                        // The adapter is rebound with the kept or cleared selection first, then
                        // given the new enabled flags.
                        specificationSizeFtl.setTagAdapter(sizeAdapter, selectedSizeIndex);
                        sizeAdapter.setCheckedStates(checkedStates);
                        // Cleared straight after the handoff because the same list feeds the next
                        // pass.
                        checkedStates.clear();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (selectList != null) {
                    for (Integer integer : selectList) {
                        selectedStyleIndex = integer;
                    }
                }
                // When the style tag is checked, filters colors here and, further down, sizes by
                // the chosen style.
                if (specificationStyleFtl.getBooleanArray().get(selectedStyleIndex)) {
                    for (i = 0; i < skuStyleList.size(); i++) {
                        if (skuStyleList.get(i).equals(styleList.get(selectedStyleIndex))) {
                            matchedIndexes.add(i);
                        }
                    }
                    if (skuColorList.size() > 0) {
                        styleFilteredColors.clear();
                        for (i = 0; i < matchedIndexes.size(); i++) {
                            if (!styleFilteredColors.contains(skuColorList.get(matchedIndexes.get(i)))) {
                                styleFilteredColors.add(skuColorList.get(matchedIndexes.get(i)));
                                stringBuilder.append(skuColorList.get(matchedIndexes.get(i)));
                            }
                        }
                        for (i = 0; i < colorList.size(); i++) {
                            checkedStates.add(false);
                        }
                        // Same keep-or-drop rule as for sizes: the color choice is kept only if
                        // the checked color tag is among the style's colors.
                        selectCnt = 0;
                        for (i = 0; i < styleFilteredColors.size(); i++) {
                            if (colorList.contains(styleFilteredColors.get(i))) {
                                if (specificationColorFtl.getBooleanArray().indexOfValue(true) == colorList.indexOf(styleFilteredColors.get(i))) {
                                    selectCnt = 1;
                                }
                                checkedStates.set(colorList.indexOf(styleFilteredColors.get(i)), true);
                            }
                        }
                        if (selectCnt == 0) {
                            selectedColorIndex = -1;
                        }
                    }
                    // The color adapter is rebound even when the SKUs carry no color; the flags
                    // list is then empty.
                    specificationColorFtl.setTagAdapter(colorAdapter, selectedColorIndex);
                    colorAdapter.setCheckedStates(checkedStates);
                    checkedStates.clear();
                }
                // This size pass runs whether or not a style is checked and reads matchedIndexes
                // from the style match above. With no style checked that list is empty, so
                // styleFilteredSizes ends up empty and no size is enabled here.
                if (skuSizeList.size() > 0) {
                    selectCnt = 0;
                    styleFilteredSizes.clear();
                    StringBuilder sizeBuilder = new StringBuilder("");
                    for (i = 0; i < matchedIndexes.size(); i++) {
                        if (!styleFilteredSizes.contains(skuSizeList.get(matchedIndexes.get(i)))) {
                            styleFilteredSizes.add(skuSizeList.get(matchedIndexes.get(i)));
                            sizeBuilder.append(skuSizeList.get(matchedIndexes.get(i)));
                        }
                    }
                    for (i = 0; i < sizeList.size(); i++) {
                        checkedStates.add(false);
                    }
                    for (i = 0; i < styleFilteredSizes.size(); i++) {
                        if (sizeList.contains(styleFilteredSizes.get(i))) {
                            if (specificationSizeFtl.getBooleanArray().indexOfValue(true) == sizeList.indexOf(styleFilteredSizes.get(i))) {
                                selectCnt = 1;
                            }
                            checkedStates.set(sizeList.indexOf(styleFilteredSizes.get(i)), true);
                        }
                    }
                    if (selectCnt == 0) {
                        selectedSizeIndex = -1;
                    }
                    specificationSizeFtl.setTagAdapter(sizeAdapter, selectedSizeIndex);
                    sizeAdapter.setCheckedStates(checkedStates);
                    checkedStates.clear();
                }
                // For style-only products each skuIdMap key is the style label alone, so a style
                // tag is enabled exactly when its label is a key, such as "Classic".
                if (colorList.size() == 0 && sizeList.size() == 0) {
                    for (i = 0; i < styleList.size(); i++) {
                        checkedStates.add(false);
                    }
                    for (i = 0; i < styleList.size(); i++) {
                        if (skuIdMap.containsKey(styleList.get(i))) {
                            checkedStates.set(i, true);
                        }
                    }
                    specificationStyleFtl.setTagAdapter(styleAdapter, selectedStyleIndex);
                    styleAdapter.setCheckedStates(checkedStates);
                }
                // Re-runs the color pass with the current color, so sizes are narrowed again
                // against the styleFilteredSizes just computed. In the intersection case that pass
                // uses both selections.
                onTagSelected(0, null);
                return;
            case 2:
                if (selectList != null) {
                    for (Integer integer : selectList) {
                        selectedSizeIndex = integer;
                    }
                }
                // Acts only on a real tap (non-null selectList), with the size tag checked and no
                // style checked, so the initData call with null never changes the style tags.
                if (specificationSizeFtl.getBooleanArray().get(selectedSizeIndex) && specificationStyleFtl.getBooleanArray().indexOfValue(true) == -1 && selectList != null) {
                    for (i = 0; i < skuSizeList.size(); i++) {
                        if (skuSizeList.get(i).equals(sizeList.get(selectedSizeIndex))) {
                            matchedIndexes.add(i);
                        }
                    }
                    if (skuStyleList.size() > 0) {
                        sizeFilteredStyles.clear();
                        for (i = 0; i < matchedIndexes.size(); i++) {
                            if (!sizeFilteredStyles.contains(skuStyleList.get(matchedIndexes.get(i)))) {
                                sizeFilteredStyles.add(skuStyleList.get(matchedIndexes.get(i)));
                                stringBuilder.append(skuStyleList.get(matchedIndexes.get(i)));
                            }
                        }
                        for (i = 0; i < styleList.size(); i++) {
                            checkedStates.add(false);
                        }
                        // Styles of the chosen size are enabled only when a style pass has left
                        // colors in styleFilteredColors and a size is checked; otherwise every
                        // style is rebound disabled.
                        if (styleFilteredColors.size() > 0 && specificationSizeFtl.getBooleanArray().indexOfValue(true) != -1) {
                            for (i = 0; i < sizeFilteredStyles.size(); i++) {
                                if (styleList.contains(sizeFilteredStyles.get(i))) {
                                    checkedStates.set(styleList.indexOf(sizeFilteredStyles.get(i)), true);
                                }
                            }
                        }
                        specificationStyleFtl.setTagAdapter(styleAdapter, selectedStyleIndex);
                        styleAdapter.setCheckedStates(checkedStates);
                        checkedStates.clear();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The regular flow shows the price, replaced by the discount price when the SKU is discounted;
     * for example price 120 with discount 99 ends on 99. Group buying always shows the booking
     * price.
     */
    private void showPrice(SkuModel skuModel) {
        if (!fromGroupBuying) {
            specificationAmounttv.setText(String.format(getString(R.string.price), skuModel.getPrice() + ""));
            if (skuModel.isDiscount()) {
                specificationAmounttv.setText(String.format(getString(R.string.price), skuModel.getDiscountPrice() + ""));
                return;
            }
            return;
        }
        specificationAmounttv.setText(String.format(getString(R.string.price), skuModel.getBookingPrice() + ""));
    }

    /**
     * There are three outcomes. A logged-in user with a phone number has the SKU and quantity sent
     * to the presenter, and the screen closes with a result. A logged-in user without one is sent
     * to mobile binding. Anyone else goes to login. Both detours carry the ADD_SHOP_CART action in
     * the extras.
     */
    private void addToCart(SkuModel skuModel, int chosenNumber) {
        if (AppPrefs.INSTANCE.isLoggedIn()) {
            String phone = AppPrefs.INSTANCE.getLoginUser().getPhone();
            if (TextUtils.isEmpty(phone)) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_bind_mobile_tips", getString(R.string.binder_mobile_tips));
                bundle.putSerializable("extra_action", SpecificationSelectorPresenter.Action.ADD_SHOP_CART);
                gotoBindMobile(bundle);
                return;
            }
            ((SpecificationSelectorPresenter) getPresenter()).addSkuToCart(skuModel, chosenNumber);
            // returnResult calls the overridden finish(), which normally replaces this result with
            // one built from the current selection.
            returnResult(skuModel);
            return;
        }
        Bundle extras = new Bundle();
        extras.putBoolean("extra_is_goto_bind_mobile", true);
        extras.putSerializable("extra_action", SpecificationSelectorPresenter.Action.ADD_SHOP_CART);
        showExtras(extras);
    }

    /**
     * Confirm buttons go through the same validation with isAddCart false, so a valid choice ends
     * in proceedToBuy or, in spec-selector mode, a plain close.
     */
    private void confirmSelection(boolean isGotoOrder) {
        validateAndProceed(isGotoOrder, false);
    }

    /**
     * Checks run in a fixed order: color, then style, then size. The first missing choice raises a
     * warning naming that attribute through the product params. An attribute is required only when
     * its per-SKU list is non-empty.
     */
    private void validateAndProceed(boolean isGotoOrder, boolean isAddCart) {
        String message;
        if (skuColorList.size() > 0 && selectedColorIndex == -1) {
            message = String.format(getResources().getString(R.string.warning_specification_text),
                    ((SpecificationSelectorPresenter) getPresenter()).getProductParam().getColorName());
            ((SpecificationSelectorPresenter) getPresenter()).showWarningDialog(this, message, stockHandler);
        } else if (skuStyleList.size() > 0 && selectedStyleIndex == -1) {
            message = String.format(getResources().getString(R.string.warning_specification_text),
                    ((SpecificationSelectorPresenter) getPresenter()).getProductParam().getStyleName());
            ((SpecificationSelectorPresenter) getPresenter()).showWarningDialog(this, message, stockHandler);
        } else if (skuSizeList.size() <= 0 || selectedSizeIndex != -1) {
            // Spec-selector mode only needs the choice, so it closes and the overridden finish
            // returns the SKU and count.
            if (isFromSpecSelectorIntent) {
                finish();
            } else if (chosenNumber == 0) {
                message = getResources().getString(R.string.warning_number_text);
                ((SpecificationSelectorPresenter) getPresenter()).showWarningDialog(this, message, stockHandler);
            } else {
                SkuModel skuModel = null;
                // The key is rechecked each time round, and a key with no SKU id warns that the
                // combination cannot be bought. If the SKU list is empty the loop never runs and
                // skuModel stays null.
                for (int j = 0; j < ((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().size(); j++) {
                    if (skuIdMap.get(buildSkuKey()) == null) {
                        String warnningText = getResources().getString(R.string.warning_buy_text);
                        ((SpecificationSelectorPresenter) getPresenter()).showWarningDialog(this, warnningText, stockHandler);
                        return;
                    }
                    if (((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().get(j).getSkuId() == skuIdMap.get(buildSkuKey())) {
                        skuModel = ((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().get(j);
                    }
                }
                // No matching SKU or zero stock shows the sold-out toast instead of proceeding.
                if (skuModel == null || skuModel.getStockNum() == 0) {
                    showSoldOutDialog();
                    return;
                }
                // Stored so showRetry and showRetryAddToCart can repeat the action later.
                selectedSku = skuModel;
                if (isAddCart) {
                    addToCart(skuModel, chosenNumber);
                } else {
                    proceedToBuy(skuModel);
                }
            }
        } else {
            message = String.format(getResources().getString(R.string.warning_specification_text),
                    ((SpecificationSelectorPresenter) getPresenter()).getProductParam().getSizeName());
            ((SpecificationSelectorPresenter) getPresenter()).showWarningDialog(this, message, stockHandler);
        }
    }

    /**
     * Turns an earlier SKU back into tag positions by label lookup. A null attribute is looked up
     * as "", which gives -1 unless that group has an empty label. It also shows the carried
     * quantity and disables subtract at 1 or less.
     */
    private void applySkuSelection(SkuModel skuModel) {
        if (skuModel != null) {
            selectedColorIndex = colorList.indexOf(skuModel.getColor() == null ? "" : skuModel.getColor());
            selectedStyleIndex = styleList.indexOf(skuModel.getStyle() == null ? "" : skuModel.getStyle());
            selectedSizeIndex = sizeList.indexOf(skuModel.getSize() == null ? "" : skuModel.getSize());
            specificationStockNumberTv.setText(chosenNumber + "");
            if (chosenNumber <= 1) {
                specificationStockSubtractIv.setImageResource(R.drawable.icon_subtract_dis);
            }
        }
    }

    /**
     * Without an earlier choice, indexes come from defaultSku and empty groups are hidden. With
     * one, its labels win and group visibility is left to initData.
     */
    private void restoreDefaultSelection(SkuModel history) {
        if (history == null) {
            if (colorList.size() > 0) {
                selectedColorIndex = colorList.indexOf(defaultSku.getColor());
            } else {
                specificationColorLl.setVisibility(View.GONE);
            }
            if (styleList.size() > 0) {
                selectedStyleIndex = styleList.indexOf(defaultSku.getStyle());
            } else {
                specificationStyleLl.setVisibility(View.GONE);
            }
            if (sizeList.size() > 0) {
                selectedSizeIndex = sizeList.indexOf(defaultSku.getSize());
            } else {
                specificationSizeLl.setVisibility(View.GONE);
            }
        } else {
            applySkuSelection(history);
        }
    }

    /**
     * Puts the SKU and the quantity into the result intent and closes.
     */
    private void returnResult(SkuModel skuModel) {
        Intent intent = new Intent();
        intent.putExtra("extra_model", skuModel);
        intent.putExtra("has_chose_number", chosenNumber);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same login and phone gating as addToCart, tagged with the BUY action; a ready user goes to
     * the order form.
     */
    private void proceedToBuy(SkuModel selectedStock) {
        if (AppPrefs.INSTANCE.isLoggedIn()) {
            String phone = AppPrefs.INSTANCE.getLoginUser().getPhone();
            if (TextUtils.isEmpty(phone)) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_bind_mobile_tips", getString(R.string.binder_mobile_tips));
                bundle.putSerializable("extra_action", SpecificationSelectorPresenter.Action.BUY);
                gotoBindMobile(bundle);
                return;
            }
            openOrderForm(selectedStock);
            return;
        }
        Bundle extras = new Bundle();
        extras.putBoolean("extra_is_goto_bind_mobile", true);
        extras.putSerializable("extra_action", SpecificationSelectorPresenter.Action.BUY);
        showExtras(extras);
    }

    /**
     * Builds a one-item order from the chosen SKU. The product's SKU list is cleared before the
     * product is attached to the SKU, and the item carries the quantity and the product's
     * supplier.
     */
    private void openOrderForm(SkuModel skuModel) {
        ((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().clear();
        skuModel.setProductModel(((SpecificationSelectorPresenter) getPresenter()).getProduct());
        ArrayList<ShoppingCartSku> shoppingCartSkuList = new ArrayList<>();
        ShoppingCartSku shoppingCartSku = new ShoppingCartSku();
        shoppingCartSku.setSkuModel(skuModel);
        shoppingCartSku.setSkuSelectCount(chosenNumber);
        shoppingCartSku.setSupplierModel(((SpecificationSelectorPresenter) getPresenter()).getProduct().getSupplierModel());
        shoppingCartSkuList.add(shoppingCartSku);
        Intent orderForm = new Intent(getActivityContext(), OrderFormActivity.class);
        orderForm.putExtra("extra_models", shoppingCartSkuList);
        // For a group-buying product, the reserve id of the first group-buying entry goes along
        // with the order.
        if(((SpecificationSelectorPresenter) getPresenter()).getProduct().getGroupBuyingModelList() != null) {
            orderForm.putExtra("extra_group_buying_id", ((SpecificationSelectorPresenter) getPresenter()).getProduct().getGroupBuyingModelList().get(0).getReserveId());
        }
        // The order form starts first, then this screen closes through the overridden finish().
        startActivity(orderForm);
        finish();
    }

    /**
     * Gives each adapter its labels with every tag enabled, reusing checkedStates per group. The
     * filter passes in initData then disable what no SKU supports.
     */
    private void setAllTagsChecked() {
        int i;
        for (i = 0; i < colorList.size(); i++) {
            checkedStates.add(true);
        }
        colorAdapter.setData(colorList, checkedStates);
        checkedStates.clear();
        for (i = 0; i < styleList.size(); i++) {
            checkedStates.add(true);
        }
        styleAdapter.setData(styleList, checkedStates);
        checkedStates.clear();
        for (i = 0; i < sizeList.size(); i++) {
            checkedStates.add(true);
        }
        sizeAdapter.setData(sizeList, checkedStates);
        checkedStates.clear();

    }


    /**
     * Joins the labels of the chosen tags, skipping any group with index -1, so it matches
     * skuIdMap keys built the same way. With Red at color index 0, no style, and M chosen as size,
     * the key is "RedM".
     */
    private String buildSkuKey() {
        return (selectedColorIndex != -1 ? colorList.get(selectedColorIndex) : "") + (selectedStyleIndex != -1 ? styleList.get(selectedStyleIndex) : "") + (selectedSizeIndex != -1 ? sizeList.get(selectedSizeIndex) : "");
    }

    /**
     * When the key is in skuIdMap, finds the SKU with that id and takes its stock. It shows that
     * SKU's first image, or the default SKU's first image if it has none, and its price.
     */
    private void refreshSkuState() {
        SkuModel skuModel;
        if (skuIdMap.containsKey(buildSkuKey())) {
            specificationStockTv.setVisibility(View.VISIBLE);
            for (int i = 0; i < ((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().size(); i++) {
                if (((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().get(i).getSkuId() == skuIdMap.get(buildSkuKey())) {
                    skuModel = ((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().get(i);
                    stockNum = skuModel.getStockNum();
                    if (skuModel.getImages() == null || skuModel.getImages().isEmpty()) {
                        specificationIconSdv.setImageURI(defaultSku.getImages().get(0).getPictureUri());
                    } else {
                        specificationIconSdv.setImageURI(skuModel.getImages().get(0).getPictureUri());
                    }
                    showPrice(skuModel);
                }
            }
            // Five or fewer in stock uses the low-stock text in a fixed red, given as an ARGB
            // value. More stock uses the normal text in black_20_alpha.
            if (stockNum <= 5) {
                specificationStockTv.setText(String.format(getResources().getString(R.string.stock_number_not_enough), stockNum));
                specificationStockTv.setTextColor(0xFFF22844);
            } else {
                specificationStockTv.setText(String.format(getResources().getString(R.string.stock_number), stockNum));
                specificationStockTv.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.black_20_alpha));
            }
        } else {
            specificationStockTv.setVisibility(View.GONE);
        }
        // The displayed number is capped at stockNum, and chosenNumber is capped too, never below 1.
        if (chosenNumber >= stockNum) {
            // For example, stockNum 0 gives chosenNumber 1 while the text shows 0, and stockNum 4
            // with chosenNumber 6 gives 4.
            chosenNumber = Math.max(stockNum, 1);
            specificationStockNumberTv.setText("" + stockNum);
        } else {
            specificationStockNumberTv.setText("" + chosenNumber);
        }
        // At one or no stock both buttons look disabled. Above one only the add icon is
        // re-enabled, and the subtract icon keeps its current look.
        if (stockNum <= 1) {
            specificationStockSubtractIv.setImageResource(R.drawable.icon_subtract_dis);
            specificationStockAddIv.setImageResource(R.drawable.icon_add_dis);
        } else {
            specificationStockAddIv.setImageResource(R.drawable.icon_add);
        }
        // The product's show-count flag decides final stock text visibility, overriding the
        // VISIBLE or GONE set above; INVISIBLE keeps the text's space.
        if (((SpecificationSelectorPresenter) getPresenter()).getProduct().isShowSkuCount()) {
            specificationStockTv.setVisibility(View.VISIBLE);
        } else {
            specificationStockTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Closes through the overridden finish(), so the current selection is returned.
     */
    private void exitSelector() {
        finish();
    }

    /**
     * Opens the image preview for the SKU matching the current key.
     */
    private void showSkuImages() {
        List<PictureModel> mImages = defaultSku.getImages();
        for (int i = 0; i < ((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().size(); i++) {
            // This lookup also updates stockNum. If no SKU matches, the dialog shows the default
            // SKU's images.
            if (skuIdMap.get(buildSkuKey()) != null && ((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().get(i).getSkuId() == skuIdMap.get(buildSkuKey())) {
                stockNum = ((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().get(i).getStockNum();
                mImages = ((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().get(i).getImages();
            }
        }

        // The preview opens at the first image.
        ImagePreviewDialog dialog = new ImagePreviewDialog(this, mImages, 0);
        dialog.show();
    }

    /**
     * Short red warning toast, used when the chosen SKU is missing or has no stock.
     */
    private void showSoldOutDialog() {
        WarningToast toast = new WarningToast(getString(R.string.sell_out_warnning));
        toast.setIcon(ContextCompat.getDrawable(getActivityContext(), R.drawable.icon_alert));
        toast.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.white));
        toast.setBackground(ContextCompat.getDrawable(getActivityContext(), R.drawable.red_warning_dialog_shap));
        toast.showShort(this);
    }

    /**
     * Layout holding the tag groups, quantity row and buttons bound above.
     */
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.specification_dialog_view;
    }

    /**
     * Delegates to newPresenter, whose SpecificationSelectorPresenter type is what every
     * getPresenter() cast in this class relies on.
     */
    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    /**
     * Opens login for result with request code 1, carrying any extras such as the pending action.
     */
    @Override
    public void showExtras(Bundle extras) {
        Intent intent = new Intent(getActivityContext(), LoginActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, 1);
    }

    @NonNull
    protected SpecificationSelectorPresenter newPresenter(Context context) {
        return new SpecificationSelectorPresenter(context);
    }

    /**
     * Resets the selection and quantity, reads the caller's extras, and takes every option list
     * and the SKU map from the presenter; initData relies on all of these being set.
     */
    @Override
    protected void initViews() {
        chosenNumber = 1;
        selectedColorIndex = -1;
        selectedStyleIndex = -1;
        selectedSizeIndex = -1;
        Intent intent = getIntent();
        // The product is handed to the presenter, and its params are loaded, before the lists are
        // fetched below.
        if (intent.hasExtra("extra_model") && intent.getParcelableExtra("extra_model") != null) {
            ((SpecificationSelectorPresenter) getPresenter()).setProduct(intent.getParcelableExtra("extra_model"));
            if(((SpecificationSelectorPresenter) getPresenter()).getProduct().getGroupBuyingModelList() != null) {
                groupBuyingModel = ((SpecificationSelectorPresenter) getPresenter()).getProduct().getGroupBuyingModelList().get(0);
            }
            ((SpecificationSelectorPresenter) getPresenter()).loadProductParams(((SpecificationSelectorPresenter) getPresenter()).getProduct());
        }
        if (intent.hasExtra("extra_selected_sku_model") && intent.getParcelableExtra("extra_selected_sku_model") != null) {
            selectedSku = intent.getParcelableExtra("extra_selected_sku_model");
        }
        if (intent.hasExtra("has_chose_number")) {
            // A passed 0 becomes 1; a missing key never reaches here, so the value set above
            // stays.
            chosenNumber = intent.getIntExtra("has_chose_number", 1) == 0? 1 : intent.getIntExtra("has_chose_number", 1);
        }
        if (intent.hasExtra("extra_is_goto_order")) {
            isGotoOrder = intent.getBooleanExtra("extra_is_goto_order", false);
        }
        // Only the key's presence counts.
        if (intent.hasExtra("extra_specification_selector_from_intent")) {
            isFromSpecSelectorIntent = true;
        }
        if (intent.hasExtra("extra_intent_from_groupbuying")) {
            fromGroupBuying = intent.getBooleanExtra("extra_intent_from_groupbuying", false);
        }
        matchedIndexes = new ArrayList<>();
        checkedStates = new ArrayList<Boolean>();
        colorFilteredSizes = new ArrayList<String>();
        styleFilteredSizes = new ArrayList<String>();
        sizeFilteredStyles = new ArrayList<String>();
        styleFilteredColors = new ArrayList<String>();
        sizeFilteredStyles = new ArrayList<String>();
        skuIdMap = ((SpecificationSelectorPresenter) getPresenter()).getSkuIdByAttributes();
        colorList = ((SpecificationSelectorPresenter) getPresenter()).getParamColors();
        styleList = ((SpecificationSelectorPresenter) getPresenter()).getParamStyles();
        sizeList = ((SpecificationSelectorPresenter) getPresenter()).getParamSizes();
        skuColorList = ((SpecificationSelectorPresenter) getPresenter()).getSkuColors();
        skuStyleList = ((SpecificationSelectorPresenter) getPresenter()).getSkuStyles();
        skuSizeList = ((SpecificationSelectorPresenter) getPresenter()).getSkuSizes();
        defaultSku = ((SpecificationSelectorPresenter) getPresenter()).getDefaultSku();
    }

    /**
     * Opens mobile binding for result with request code 2.
     */
    public void gotoBindMobile(Bundle bundle) {
        Intent intent = new Intent(getActivityContext(), BindMobileDialogActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 2);
    }

    /**
     * Order matters here. Groups are shown or hidden, adapters are created around checkedStates,
     * and the earlier or default choice is restored and bound. Every tag is then enabled, and only
     * after that do the filter passes disable unsupported tags.
     */
    @Override
    protected void initData() {
        getWindow().setGravity(Gravity.BOTTOM);
        if (styleList.size() == 0) {
            specificationStyleLl.setVisibility(View.GONE);
        } else {
            specificationStyleLl.setVisibility(View.VISIBLE);
        }
        if (colorList.size() == 0) {
            specificationColorLl.setVisibility(View.GONE);
        } else {
            specificationColorLl.setVisibility(View.VISIBLE);
        }
        if (sizeList.size() == 0) {
            specificationSizeLl.setVisibility(View.GONE);
        } else {
            specificationSizeLl.setVisibility(View.VISIBLE);
        }
        // Group-buying products cannot be added to the cart from here.
        if (groupBuyingModel != null) {
            addToShoppingCartBtn.setVisibility(View.GONE);
        }
        specificationShowSv.requestDisallowInterceptTouchEvent(true);
        specificationColorTitleTv.setText(((SpecificationSelectorPresenter) getPresenter()).getProductParam().getColorName());
        specificationStyleTitleTv.setText(((SpecificationSelectorPresenter) getPresenter()).getProductParam().getStyleName());
        specificationSizeTitleTv.setText(((SpecificationSelectorPresenter) getPresenter()).getProductParam().getSizeName());
        specificationColorFtl.setTagCheckedMode(1);
        specificationStyleFtl.setTagCheckedMode(1);
        specificationSizeFtl.setTagCheckedMode(1);
        specificationStockNumberTv.setText("" + chosenNumber);
        colorAdapter = new TagAdapter<>(this, checkedStates);
        styleAdapter = new TagAdapter<>(this, checkedStates);
        sizeAdapter = new TagAdapter<>(this, checkedStates);
        restoreDefaultSelection(selectedSku);
        specificationColorFtl.setTagAdapter(colorAdapter, selectedColorIndex);
        specificationStyleFtl.setTagAdapter(styleAdapter, selectedStyleIndex);
        specificationSizeFtl.setTagAdapter(sizeAdapter, selectedSizeIndex);
        setAllTagsChecked();
        // The passes run style, then color, then size, and all of them use the restored selection.
        // Style runs the color pass itself, once styleFilteredSizes is filled.
        onTagSelected(1, null);
        onTagSelected(2, null);
        // The default price is set first, and showPrice(defaultSku) may swap in its discount
        // price. refreshSkuState then shows the matched SKU's price when the restored key finds
        // one.
        if (!fromGroupBuying) {
            specificationAmounttv.setText(String.format(getString(R.string.price), defaultSku.getPrice() + ""));
        } else {
            specificationAmounttv.setText(String.format(getString(R.string.price), defaultSku.getBookingPrice() + ""));
        }
        // Only set when the default SKU has images.
        if (defaultSku.getImages().size() != 0) {
            specificationIconSdv.setImageURI(defaultSku.getImages().get(0).getPictureUri());
        }
        showPrice(defaultSku);
        refreshSkuState();
        if (chosenNumber <= 1) {
            specificationStockSubtractIv.setImageResource(R.drawable.icon_subtract_dis);
        }
        // Spec-selector mode shows the cart-confirm button and hides the quantity row while
        // keeping its space.
        if (isFromSpecSelectorIntent) {
            mSpecificationCartConfirmBtn.setVisibility(View.VISIBLE);
            mSpecificationStockRl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each tag group runs its filter pass before refreshSkuState, so the SKU lookup uses indexes
     * the pass may have reset to -1.
     */
    @Override
    protected void initListeners() {
        specificationStockAddIv.setOnClickListener(this);
        specificationStockSubtractIv.setOnClickListener(this);
        mSpecificationCancelIv.setOnClickListener(this);
        mSpecificationConfirmBtn.setOnClickListener(this);
        specificationIconSdv.setOnClickListener(this);
        addToShoppingCartBtn.setOnClickListener(this);
        mSpecificationCartConfirmBtn.setOnClickListener(this);
        specificationColorFtl.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                onTagSelected(0, selectedList);
                refreshSkuState();
            }
        });
        specificationStyleFtl.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                onTagSelected(1, selectedList);
                refreshSkuState();
            }
        });
        specificationSizeFtl.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                onTagSelected(2, selectedList);
                refreshSkuState();
            }
        });
    }

    /**
     * Repeats the buy flow with the SKU stored by the last successful validation.
     */
    @Override
    public void showRetry() {
        proceedToBuy(selectedSku);
    }

    /**
     * Repeats the add-to-cart flow with the stored SKU and the current quantity.
     */
    @Override
    public void showRetryAddToCart() {
        addToCart(selectedSku, chosenNumber);
    }

    /**
     * Every close through this method except the early return sets a result holding the resolved
     * SKU, or null, and the quantity.
     */
    @Override
    public void finish() {
        SkuModel skuModel = null;
        // True when each attribute that the SKUs carry has a chosen tag.
        boolean isSpecified = !(skuColorList.size() > 0 && selectedColorIndex == -1 || skuStyleList.size() > 0 && selectedStyleIndex == -1 || skuSizeList.size() > 0 && selectedSizeIndex == -1);
        if (isSpecified) {
            for (int i = 0; i < ((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().size(); i++) {
                // A full choice whose key has no SKU closes without setting a result here.
                if (skuIdMap.get(buildSkuKey()) == null) {
                    super.finish();
                    return;
                }
                if (((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().get(i).getSkuId() == skuIdMap.get(buildSkuKey())) {
                    skuModel = ((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().get(i);
                }
            }
        }
        // For an incomplete choice, or a SKU with no stock, the lookup is tried again on the
        // current key. For example, with only Red chosen it finds a SKU only if "Red" itself is a
        // key.
        if (skuModel == null || skuModel.getStockNum() == 0) {
            for (int i = 0; i < ((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().size(); i++) {
                if (skuIdMap.get(buildSkuKey()) != null && ((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().get(i).getSkuId() == skuIdMap.get(buildSkuKey())) {
                    skuModel = ((SpecificationSelectorPresenter) getPresenter()).getProduct().getSkuModelList().get(i);
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("extra_model", skuModel);
        intent.putExtra("has_chose_number", chosenNumber);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * When the screen leads to an order, only the default back handling runs. Otherwise the screen
     * first closes, without a result in spec-selector mode and with one otherwise, and default
     * handling runs after that.
     */
    @Override
    public void onBackPressed() {
        if (!isGotoOrder) {
            if (isFromSpecSelectorIntent) {
                super.finish();
            } else {
                exitSelector();
            }
        }
        super.onBackPressed();
    }

    /**
     * Quantity buttons post handler messages instead of changing the count directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.specification_stock_add_iv:
                stockHandler.sendEmptyMessage(1);
                return;
            case R.id.specification_stock_subtract_iv:
                stockHandler.sendEmptyMessage(0);
                return;
            // Buy logs its event, then shares the cart-confirm path.
            case R.id.specification_confirm_btn:
                StatisticsUtil.onEvent("click_product_detail_now_buy");
                //intentional fall through
            case R.id.specification_cart_confirm_btn:
                confirmSelection(isGotoOrder);
                return;
            // Add to cart runs the same validation with isAddCart true.
            case R.id.specification_add_to_shopping_cart_btn:
                StatisticsUtil.onEvent("click_product_detail_chose_style_add_shop_cart");
                validateAndProceed(false, true);
                return;
            case R.id.specification_icon_sdv:
                StatisticsUtil.onEvent("click_product_detail_chose_style_img");
                showSkuImages();
                return;
            // Spec-selector mode closes without a result; otherwise the current choice is returned
            // through the overridden finish().
            case R.id.specification_cancel_iv:
                if (isFromSpecSelectorIntent) {
                    super.finish();
                    return;
                } else {
                    exitSelector();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
