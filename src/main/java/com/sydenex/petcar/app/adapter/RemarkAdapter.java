/*
 * Lays remark labels out as wrapped rows of buttons, one list row per group of at most five.
 * getCount estimates each remark's width and packs the remarks into mRows. getView then fills the
 * five button slots of a row from mRows, so it relies on getCount having run on the current list.
 * A tap on any button sends its trimmed text to the IRemarkSelectListener.
 */
package com.sydenex.petcar.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.models.RemarkModel;
import com.sydenex.petcar.app.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class RemarkAdapter extends BaseAdapter {

    private Context mContext = null;

    private List<RemarkModel> mList = null;
    /**
     * Rebuilt from mList on every getCount call; getView reads it by row index.
     */
    private List<ArrayList<RemarkModel>> mRows = new ArrayList<ArrayList<RemarkModel>>();

    private IRemarkSelectListener mIRemarkSelectListener = null;

    public RemarkAdapter(Context context, List<RemarkModel> list) {
        mList = list;
        mContext = context;
    }

    public interface IRemarkSelectListener {
        void OnSelected(String name);
    }

    public void setIRemarkSelectListener(IRemarkSelectListener iRemarkSelectListener) {
        mIRemarkSelectListener = iRemarkSelectListener;
    }

    /**
     * Only stores the list; rows are recomputed on the next getCount, which notifyDataSetChanged
     * triggers.
     */
    public void setList(List<RemarkModel> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        } else {

            mRows.clear();

            Resources resources = mContext.getResources();

            // Width is estimated rather than measured: each character counts as the text size,
            // plus a fixed extra per button. With a text size of 14 and an extra of 60, a
            // three-character remark adds 3 * 14 + 60 = 102 to the row.
            int screenW = DeviceUtils.deviceWidth(mContext);

            int wordWidth = (int) resources.getDimension(R.dimen.button_text_size);
            int width = (int) (resources.getDimension(R.dimen.order_margin_left) + resources.getDimension(R.dimen.button_height));

            int rowWidth = 0;
            ArrayList<RemarkModel> childList = new ArrayList<RemarkModel>();

            // Wrap remarks into rows that fit the screen width
            for (int i = 0; i < mList.size(); i++) {

                RemarkModel remarkModel = mList.get(i);
                rowWidth += remarkModel.getName().length() * wordWidth + width;

                // When the total reaches the screen width, or the row already holds its five
                // buttons, the row is closed and i is decremented so the same remark starts the
                // next row. A remark wider than the screen still goes alone into a non-empty row,
                // so this loop always ends.
                if ((rowWidth >= screenW || childList.size() == 5) && childList.size() > 0) {
                    mRows.add(childList);
                    childList = new ArrayList<RemarkModel>();
                    rowWidth = 0;
                    i--;
                } else {
                    childList.add(remarkModel);
                }

            }

            // Adds the last, partly filled row; an empty mList gives 0 rows.
            if (childList.size() > 0) {
                mRows.add(childList);
            }

            return mRows.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    private class Holder {
        /**
         * A row has five button slots; getCount puts at most five remarks in a row.
         */
        List<TextView> textViewList = new ArrayList<TextView>(5);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = new Holder();

        List<RemarkModel> remarkModelList = mRows.get(i);

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_order_remark_button, null);

        holder.textViewList.add((TextView) itemView.findViewById(R.id.item_1));
        holder.textViewList.add((TextView) itemView.findViewById(R.id.item_2));
        holder.textViewList.add((TextView) itemView.findViewById(R.id.item_3));
        holder.textViewList.add((TextView) itemView.findViewById(R.id.item_4));
        holder.textViewList.add((TextView) itemView.findViewById(R.id.item_5));


        // Slots past the row's size are hidden, so a row of 2 shows item_1 and item_2 only.
        for (int j = 0; j < 5; j++) {
            if (j < remarkModelList.size()) {
                holder.textViewList.get(j).setText(remarkModelList.get(j).getName());
                holder.textViewList.get(j).setOnClickListener(mOnClickListener);
            } else {
                holder.textViewList.get(j).setVisibility(View.GONE);
            }
        }


        return itemView;
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Reads the label back from the button instead of holding the model, so the listener
            // gets the displayed name with surrounding spaces trimmed.
            if (view instanceof TextView) {
                String name = ((TextView) view).getText().toString().trim();
                if (mIRemarkSelectListener != null) {
                    mIRemarkSelectListener.OnSelected(name);
                }
            }
        }
    };
}
