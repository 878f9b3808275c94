/*
 * Lists the user's receipt addresses. Each row shows the name, the phone and a one-line address,
 * marks the selected and the default entries, and can warn that an ID card number is missing.
 * onCreateViewHolder and onBindViewHolder only forward to createAddressViewHolder and
 * bindViewHolder. Taps on the default toggle, delete, edit and the row itself all go to one
 * OnAddressActionListener. The adapter itself changes no data.
 */
package com.renvito.design.features.mine.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.features.mine.model.ReceiptAddress;

import java.util.List;

public class MineEcommerceAddressAdapter extends RecyclerView.Adapter {

    /**
     * The fields are package-private. The list is held by reference and read on every bind, so
     * flags the caller changes on its entries show up the next time rows are bound.
     */
    List<ReceiptAddress> addresses;
    Context context;
    OnAddressActionListener listener;
    /**
     * Starts false, so no row shows the ID card error until a caller in this package sets it to
     * true.
     */
    boolean idCardRequired = false;

    public MineEcommerceAddressAdapter(List<ReceiptAddress> addresses, Context context) {
        this.addresses = addresses;
        this.context = context;
    }

    public MineEcommerceAddressAdapter.ViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).
                            inflate(R.layout.mine_receipt_address_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Fills one row from addresses.get(index). The index must be within the list, or get throws.
     */
    public void bindViewHolder(MineEcommerceAddressAdapter.ViewHolder holder, final int index) {
        final ReceiptAddress address = this.addresses.get(index);

        holder.mNameTxt.setText(address.getUsername());
        holder.mPhoneTxt.setText(address.getPhone());
        // The four parts are joined with single spaces in province, city, region, detail order, so
        // parts A, B, C and D give "A B C D". A null part prints as "null" through Java string
        // concatenation.
        holder.mAddressTxt.setText(address.getProvince() + " " +
                                           address.getCity() + " " + address.getRegion() + " " +
                                           address.getDetail());

        // The error shows only when ID cards are required and this address's card is null or
        // zero-length. Each bind sets the visibility both ways, so a recycled row never keeps a
        // stale error.
        if (this.idCardRequired && TextUtils.isEmpty(address.getId_card())) {
            holder.mErrorMsgTxt.setVisibility(View.VISIBLE);
            holder.mErrorMsgTxt.setText(R.string.address_id_card_error_msg);
        } else {
            holder.mErrorMsgTxt.setVisibility(View.GONE);
        }

        // The selection mark is visible only for the entry whose isSelected() is true.
        holder.mChooseImg.setVisibility(address.isSelected() ? View.VISIBLE : View.GONE);
        // The toggle's selected state and its label both follow is_default(): default_address for
        // the default entry, set_to_default_address for the others.
        holder.mDefaultCheckTxt.setSelected(address.is_default());
        holder.mDefaultCheckTxt.setText(address.is_default() ? this.context.getString(
                R.string.default_address) : this.context.getString(R.string.set_to_default_address));
        // Each of the four handlers captures this address and the index it was bound with, and
        // binding again replaces them. The listener field is checked at tap time, so a listener
        // set after binding still receives events.
        holder.mDefaultCheckTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MineEcommerceAddressAdapter.this.listener != null) {
                    MineEcommerceAddressAdapter.this.listener.onDefaultCheck(view, address, index);
                }

            }
        });
        holder.mDelTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MineEcommerceAddressAdapter.this.listener != null) {
                    MineEcommerceAddressAdapter.this.listener.onDelete(view, address, index);
                }

            }
        });
        holder.mEditTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MineEcommerceAddressAdapter.this.listener != null) {
                    MineEcommerceAddressAdapter.this.listener.onEdit(view, address, index);
                }

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MineEcommerceAddressAdapter.this.listener != null) {
                    MineEcommerceAddressAdapter.this.listener.onItemClick(view, address, index);
                }

            }
        });
    }

    public void setOnActionListener(MineEcommerceAddressAdapter.OnAddressActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.addresses.size();
    }

    /**
     * Casts to this adapter's ViewHolder, which is safe because onCreateViewHolder only ever
     * returns that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        this.bindViewHolder((ViewHolder) viewHolder, i);
    }

    /**
     * viewType is passed through unchanged; this adapter has a single row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.createAddressViewHolder(viewGroup, i);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_txt) ZUIBoldTextView mNameTxt;
        @BindView(R.id.phone_txt) ZUIBoldTextView mPhoneTxt;
        @BindView(R.id.address_txt) TextView mAddressTxt;
        @BindView(R.id.error_msg_txt) ZUINormalTextView mErrorMsgTxt;
        @BindView(R.id.address_info_box) RelativeLayout mAddressInfoBox;
        @BindView(R.id.divider_line) View mDividerLine;
        @BindView(R.id.del_txt) TextView mDelTxt;
        @BindView(R.id.edit_txt) TextView mEditTxt;
        @BindView(R.id.controller_box) RelativeLayout mControllerBox;
        @BindView(R.id.default_check_txt) TextView mDefaultCheckTxt;
        @BindView(R.id.choose_img) ImageView mChooseImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Every callback receives the tapped view, the address shown in that row and the list index it
     * was bound with.
     */
    public interface OnAddressActionListener {
        void onDefaultCheck(View v, ReceiptAddress address, int index);
        void onDelete(View v, ReceiptAddress address, int index);
        void onItemClick(View v, ReceiptAddress address, int index);
        void onEdit(View v, ReceiptAddress address, int index);
    }
}
