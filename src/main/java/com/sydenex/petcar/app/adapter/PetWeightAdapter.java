/*
 * Holds the pets picked for an order, each as a PetOrderModel with a weight class, and lets the
 * user change that class per row through a PickerWeight dialog. add and remove keep mList in step
 * with the pet selection. mHashMap remembers every PetOrderModel built, so a pet removed and added
 * again gets back its earlier weight. setWeightList supplies the choices and the default for new
 * entries, and it should run before add because entries take mNowWeight when they are created.
 */
package com.sydenex.petcar.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydenex.car.mylibrary.bitmap.view.CircleImageView;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.models.PetModel;
import com.sydenex.petcar.app.models.PetOrderModel;
import com.sydenex.petcar.app.models.WeightModel;
import com.sydenex.petcar.app.utils.view.picker.PickerWeight;
import com.sydenex.petcar.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PetWeightAdapter extends BaseAdapter {

    private Context mContext = null;

    private List<WeightModel> mWeightList = null;
    private PickerWeight mPickerWeight = null;
    /**
     * Default weight until setWeightList supplies a list; it is read only when a new entry is
     * built.
     */
    private WeightModel mNowWeight = new WeightModel("3", "中型（8-20KG）");

    /**
     * Cache keyed by pet id. Unlike mList, it never drops entries.
     */
    private HashMap<String, PetOrderModel> mHashMap = new HashMap<String, PetOrderModel>();

    private List<PetOrderModel> mList = new ArrayList<PetOrderModel>();


    /**
     * Linear search comparing the pet id with each entry's pid; -1 when absent. petModel.getId()
     * must not be null, since equals is called on it.
     */
    private int indexOf(PetModel petModel) {

        int index = -1;

        for (int i = 0; i < mList.size(); i++) {

            if (petModel.getId().equals(mList.get(i).getPid())) {
                index = i;
                break;
            }
        }

        return index;

    }

    public void remove(PetModel petModel) {
        int index = indexOf(petModel);
        if (index >= 0) {
            mList.remove(index);
            notifyDataSetChanged();
        }
    }

    public void add(PetModel petModel) {

        // Pets already in the list are ignored, so no pet appears twice.
        if (indexOf(petModel) < 0) {

            // Reuses the cached entry so that a weight chosen before removal survives.
            PetOrderModel petOrderModel = mHashMap.get(petModel.getId());

            if (petOrderModel == null) {
                petOrderModel = new PetOrderModel(petModel.getId(), petModel.getNickname(), petModel.getAvatar(), mNowWeight.getId(), mNowWeight.getName());
                mHashMap.put(petOrderModel.getPid(), petOrderModel);
            }

            mList.add(petOrderModel);

            notifyDataSetChanged();
        }
    }

    public PetWeightAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pet_weight, null);
        final PetOrderModel petOrderModel = mList.get(position);

        CircleImageView avatar = (CircleImageView) view.findViewById(R.id.pet_weight_avatar);
        TextView name = (TextView) view.findViewById(R.id.weight_pet_name);
        final TextView weight = (TextView) view.findViewById(R.id.weight_pet_label);

        avatar.loadImageFromURL(petOrderModel.getAvatar());
        name.setText(petOrderModel.getNickname());
        weight.setText(petOrderModel.getWeightLabel());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker needs choices. With none, the context is cast to BaseActivity to show
                // a message, so the adapter must be built with a BaseActivity.
                if (mWeightList != null && mWeightList.size() > 0) {
                    mPickerWeight = new PickerWeight(mContext, mWeightList);
                    mPickerWeight.setButton("取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPickerWeight.dismiss();
                                }
                            }, "确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            WeightModel weightModel = mPickerWeight.getWeight();
                            // Updates the entry in place and sets the row text directly, with no
                            // full redraw. It also refreshes the cache so the choice survives
                            // removal.
                            mList.get(position).setWeightLabel(weightModel.getName());
                            mList.get(position).setWeight(weightModel.getId());
                            weight.setText(weightModel.getName());
                            mHashMap.put(petOrderModel.getPid(), mList.get(position));
                            mPickerWeight.dismiss();
                            LogUtil.e("tag", weightModel.getName());
                        }
                    });
                    mPickerWeight.show();
                } else {
                    ((BaseActivity) mContext).popMessage("网络异常请稍后再试...");
                }
            }
        });



        return view;
    }

    public void setWeightList(List<WeightModel> weightList) {
        this.mWeightList = weightList;

        if (mWeightList != null && mWeightList.size() > 0) {
            // The default becomes the middle choice: 5 weights pick index 2, and 4 weights also
            // pick index 2.
            mNowWeight = mWeightList.get(mWeightList.size() / 2);
        }
    }

    /**
     * Returns the chosen pet order entries.
     */
    public List getPetOrderList() {
        // The same list object is returned, so later add and remove calls change what the caller
        // holds.
        return mList;
    }
}
