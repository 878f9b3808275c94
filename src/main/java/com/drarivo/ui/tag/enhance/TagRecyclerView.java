/*
 * Lays out groups of tags as rows of a RecyclerView, one row for each inner list of tagGroups. The
 * inner adapter builds each row from a layout whose box is sized and aligned from the outer view's
 * fields, then fills it with one styled TextView per tag at bind time. Styling fields, the enabled
 * flag and the listener live on the outer view and are read through the adapter's tagView
 * reference. A click on a tag writes its new state back into the shared Tag object, so a rebound
 * row shows the same selection.
 */
package com.drarivo.ui.tag.enhance;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvito.design.R;

import java.util.List;

public class TagRecyclerView extends RecyclerView {

    /**
     * Applied in pixels (COMPLEX_UNIT_PX), not scaled by the user's font setting.
     */
    private float textSize;
    /**
     * Color resource ids, resolved through getResources(); the enabled flag picks one of the two.
     */
    private int textColorEnabled;
    private int textColorDisabled;
    /**
     * Full row width; the tag box gets this minus both side margins, so 300 with a side margin of
     * 16 gives a box 268 wide.
     */
    private int tagWidth;
    private int tagHeight;
    private int marginEnd;

    private int marginSide;
    private int marginBottom;
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    /**
     * Drawable resource id set as the background of every tag view.
     */
    private int tagBackground;
    /**
     * 0 aligns tags left, 1 centers them, 2 aligns them right; any other value keeps the gravity
     * from the row layout.
     */
    private int gravityMode;

    /**
     * Each inner list is one row; its Tag objects are mutated by clicks.
     */
    private List<List<Tag>> tagGroups;
    private TagChangeListener changeListener;

    /**
     * Read only when tag views are created, so a change shows up after rows are rebound.
     */
    private boolean enabled;


    class TagRecyclerViewAdapter extends RecyclerView.Adapter
    {
        TagRecyclerView tagView;

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public LinearLayout box;
            public ViewHolder(View itemView) {
                super(itemView);
                box = (LinearLayout) itemView.findViewById(R.id.tag_enhance_box);
            }
        }

        /**
         * Builds a single-line tag view whose text is cut with an ellipsis at the end once it no
         * longer fits the width.
         */
        private TextView createTagView(final Tag tag)
        {
            TextView ret = new TextView(tagView.getContext());
            ret.setText(tag.text);
            ret.setGravity(Gravity.CENTER);
            ret.setTextSize(TypedValue.COMPLEX_UNIT_PX,tagView.textSize);
            ret.setTextColor(tagView.enabled? tagView.getResources().getColor(tagView.textColorEnabled):tagView.getResources().getColor(tagView.textColorDisabled));
            ret.setBackgroundResource(tagView.tagBackground);
            ret.setLines(1);
            ret.setEllipsize(TextUtils.TruncateAt.END);
            ret.setEnabled(tagView.enabled);

            // A positive tag.width fixes the width; zero or less lets the text decide. Every tag
            // shares tagHeight.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tag.width > 0 ? tag.width : LinearLayout.LayoutParams.WRAP_CONTENT, tagView.tagHeight);
            // Only a trailing margin, which spaces each tag from the next one.
            params.setMargins(0,0,tagView.marginEnd,0);
            ret.setLayoutParams(params);
            ret.setPadding(tagView.paddingLeft,tagView.paddingTop,tagView.paddingRight,tagView.paddingBottom);
            return ret;
        }

        public void bindTags(ViewHolder holder, int position)
        {
            // Rows are recycled, so the previous row's tags must be removed before this row's are
            // added.
            holder.box.removeAllViews();
            for (final Tag tag:tagView.tagGroups.get(position)) {
                final TextView view = createTagView(tag);
                holder.box.addView(view);
                holder.box.requestLayout();

                // The initial state comes from tag.selected. A click below toggles the view's and
                // the tag's selected state and reports it to the listener, if one is set.
                view.setSelected(tag.selected);


                // The toggle reads the view's selected state, and the Tag is updated alongside so
                // the state survives rebinding.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!v.isSelected()) {
                            v.setSelected(true);
                            tag.selected = true;
                            if (tagView.changeListener != null) {
                                tagView.changeListener.onTagSelected(tag);
                            }
                        } else {
                            v.setSelected(false);
                            tag.selected = false;
                            if (tagView.changeListener != null) {
                                tagView.changeListener.onTagDeselected(tag);
                            }
                        }
                    }
                });
            }
        }
        public ViewHolder createTagLineHolder(ViewGroup parent, int viewType)
        {
            // Inflated without a parent, so the box keeps the layout params of its own parent in
            // the layout; that parent must be a FrameLayout or the cast below fails.
            View v = View.inflate(parent.getContext(), R.layout.tag_enhance_adapter, null);
            ViewHolder holder = new ViewHolder(v);
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) holder.box.getLayoutParams();
            layout.setMargins(tagView.marginSide, 0, tagView.marginSide, tagView.marginBottom);
            layout.width = tagView.tagWidth - tagView.marginSide * 2;
            holder.box.setLayoutParams(layout);
            if(tagView.gravityMode == 0){
                holder.box.setGravity(Gravity.LEFT);
            }else if(tagView.gravityMode == 1){
                holder.box.setGravity(Gravity.CENTER_HORIZONTAL);
            }else if(tagView.gravityMode == 2){
                holder.box.setGravity(Gravity.RIGHT);
            }

            return holder;
        }
        public int getItemCount()
        {
            // One item per row, as counted by getTagLines.
            return (int) tagView.getTagLines();
        }
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            this.bindTags((ViewHolder) holder, position);
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createTagLineHolder(parent, viewType);
        }
    }

    public interface TagChangeListener {
        void onTagSelected(Tag tag);
        void onTagDeselected(Tag tag);
    }
    protected TagRecyclerView() {
        super(null);
    }

    /**
     * Counts rows: null gives 0, a single empty group gives 0, anything else gives the group
     * count. For example [[a, b], [c]] gives 2, while [[], []] still gives 2 empty rows.
     */
    private float getTagLines()
    {
        if (tagGroups == null)
        {
            return 0;
        }
        else if ( tagGroups.size()==1 && tagGroups.get(0).isEmpty() )
        {
            return 0;
        }
        else
        {
            return tagGroups.size();
        }
    }

    /**
     * Stores the flag only; existing tag views keep their color and enabled state until they are
     * rebuilt in bindTags.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnTagChangeListener(TagChangeListener listener) {
        changeListener = listener;
    }

}
