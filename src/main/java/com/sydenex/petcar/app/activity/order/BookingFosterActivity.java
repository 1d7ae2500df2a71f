/*
 * Collects a foster booking and submits it as a new order. It follows the same flow as the bath
 * booking and adds day, food and room controllers whose values go into each pet's segment of the
 * order string. The pet grid keeps its selection in step with the weight controller. The confirm
 * button reads all controllers, builds the string, checks six required inputs in turn and starts
 * an AddOrderTask. On success it moves to online payment or to order details and closes; onResume
 * refreshes the pet grid from the logged-in user.
 */
package com.sydenex.petcar.app.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.activity.pet.SelectPetKindActivity;
import com.sydenex.petcar.app.adapter.MyGridViewAdapter;
import com.sydenex.petcar.app.controller.BaseController;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.controller.order.SelectAddressController;
import com.sydenex.petcar.app.controller.order.SelectDayController;
import com.sydenex.petcar.app.controller.order.SelectFoodController;
import com.sydenex.petcar.app.controller.order.SelectPayMethodController;
import com.sydenex.petcar.app.controller.order.SelectRemarkController;
import com.sydenex.petcar.app.controller.order.SelectRoomController;
import com.sydenex.petcar.app.controller.order.SelectTimeController;
import com.sydenex.petcar.app.controller.order.SelectWeightController;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.AddressModel;
import com.sydenex.petcar.app.models.OrderModel;
import com.sydenex.petcar.app.models.PetModel;
import com.sydenex.petcar.app.models.PetOrderModel;
import com.sydenex.petcar.app.parser.OrderParser;
import com.sydenex.petcar.app.task.AddOrderTask;
import com.sydenex.petcar.app.utils.view.MyGridView;
import com.sydenex.petcar.app.utils.view.StretchScrollView;

import java.util.List;

/**
 * 提交寄养订单
 */
public class BookingFosterActivity extends BaseActivity {

    private final String TAG = "BookingActivity";
    private HeaderController mHeaderController = null;

    //寄养天数选择控制器
    private SelectDayController mSelectDayController = null;

    //食物选择控制器
    private SelectFoodController mSelectFoodController = null;

    //房间选择控制器
    private SelectRoomController mSelectRoomController = null;

    //宠物重量选择控制器
    private SelectWeightController mSelectWeightController = null;

    //地址选择控制器
    private SelectAddressController mSelectAddressController = null;

    //时间选择控制器
    private SelectTimeController mSelectTimeController = null;

    //备注填写控制器
    private SelectRemarkController mSelectRemarkController = null;

    //选择支付方式控制器
    private SelectPayMethodController mSelectPayMethodController = null;

    //确认提交订单按钮
    private View mBtnSure = null;

    /**
     * Pets of the logged-in user, replaced on every onResume; each grid position except the last
     * is an index into this list.
     */
    private List<PetModel> mPetList = null;

    //宠物选择列表
    private MyGridView mMyGridView = null;
    //宠物选择列表适配器
    private MyGridViewAdapter mMyGridViewAdapter = null;
    //滑动控制容器
    private StretchScrollView mScrollView = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_booking_foster;
    }

    @Override
    protected void initView() {
        // All eight section controllers and the header look up their widgets under this one root
        // view.
        View mView = findViewById(R.id.parent);
        mHeaderController = new HeaderController(this, mView);
        mHeaderController.setTitle("提交寄养订单");

        mSelectDayController = new SelectDayController(this, mView);
        mSelectFoodController = new SelectFoodController(this, mView);
        mSelectRoomController = new SelectRoomController(this, mView);

        mSelectWeightController = new SelectWeightController(this, mView);
        mSelectAddressController = new SelectAddressController(this, mView);
        mSelectTimeController = new SelectTimeController(this, mView);
        mSelectRemarkController = new SelectRemarkController(this, mView);
        mSelectPayMethodController = new SelectPayMethodController(this, mView);


        mMyGridView = (MyGridView) findViewById(R.id.pet_list);
        mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMyGridViewAdapter != null) {
                    // The last cell of the grid opens SelectPetKindActivity instead of selecting a
                    // pet. For example, with a reported count of five, position 4 opens that
                    // screen and positions 0 to 3 toggle pets 0 to 3 of mPetList.
                    if (position == mMyGridViewAdapter.getCount() - 1) {
                        startActivity(new Intent(BookingFosterActivity.this, SelectPetKindActivity.class));
                    } else {
                        // When toggleSelection returns true the pet is removed from the weight
                        // controller, otherwise it is added, so the pets sent with the order match
                        // the grid's selection.
                        if (mMyGridViewAdapter.toggleSelection(position)) {
                            mSelectWeightController.removePet(mPetList.get(position));
                        } else {
                            mSelectWeightController.addPet(mPetList.get(position));
                        }
                        // Redraws the grid so the new selection state is visible.
                        mMyGridViewAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        mBtnSure = findViewById(R.id.btn_sure);
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All values are read fresh from the controllers on each tap.
                List<PetOrderModel> petModels = mSelectWeightController.getPetList();
                String petInfo = "";
                // Day, food and room are read before validation because they are written into
                // every pet's segment while petInfo is built.
                int day = mSelectDayController.getDay();
                String food = mSelectFoodController.getFood();
                String room = mSelectRoomController.getRoom();

                AddressModel addressModel = mSelectAddressController.getAddressModel();
                final String time = mSelectTimeController.getTime();
                final String remark = mSelectRemarkController.getRemark();
                final boolean method = mSelectPayMethodController.getPayMethod();
                // With no pets chosen, petInfo stays empty and the first check rejects it.
                if (petModels != null && petModels.size() != 0) {
                    for (int i = 0; i < petModels.size(); i++) {
                        // A colon goes between pets only. Example with day 3, room R and food F:
                        // pid 12 weighing 5 gives 12#2#0#5#3#R#F#3. The day count fills both the
                        // fifth and the last field, and a second pet follows after a colon.
                        if (i > 0) {
                            petInfo += ":";
                        }
                        //每只宠物的字段以#分隔，多只宠物以:分隔
                        petInfo += petModels.get(i).getPid() + "#" + 2 + "#" + 0 +
                                "#" + petModels.get(i).getWeight() + "#" + day + "#"
                                + room + "#" + food + "#" + day;
                    }
                }
                // Checks run in the order pets, days, food, room, address, time, and the first
                // that fails shows its message and returns. petInfo is built before these checks,
                // but a string holding an empty food or room never reaches the task because those
                // checks stop it.
                if (StringUtil.isEmpty(petInfo)) {
                    popMessage("请选择宠物...");
                    return;
                }
                // A day count of 0 counts as not chosen.
                if (day == 0) {
                    popMessage("请输入寄养天数...");
                    return;
                }
                if (StringUtil.isEmpty(food)) {
                    popMessage("请选择餐食...");
                    return;
                }
                if (StringUtil.isEmpty(room)) {
                    popMessage("请选择宠物寄养房间...");
                    return;
                }

                if (addressModel == null) {
                    popMessage("请输入地址...");
                    return;
                }
                if (StringUtil.isEmpty(time)) {
                    popMessage("请输入时间...");
                    return;
                }
                // Day, food and room reach the task only through petInfo. The remark is passed
                // unchecked, and method is final so this listener can read it.
                final AddOrderTask task = new AddOrderTask(BookingFosterActivity.this, petInfo, addressModel, remark, method, time, new HttpSuccessListener() {
                    @Override
                    public void finish(HttpTaskResult result) {
                        // On failure the server's message is shown and the form stays filled in
                        // for another attempt.
                        if (result.getStatus()) {
                            OrderParser parser = new OrderParser(result.getData());
                            OrderModel model = parser.doParser();
                            // true leads to PayOnlineActivity and false to OrderDetailsActivity.
                            // Both get the parsed order under key_order_model, the key
                            // OrderDetailsActivity reads back.
                            if (method) {
                                Intent it = new Intent(BookingFosterActivity.this, PayOnlineActivity.class);
                                it.putExtra("key_order_model", model);
                                startActivity(it);
                            } else {
                                Intent it = new Intent(BookingFosterActivity.this, OrderDetailsActivity.class);
                                it.putExtra("key_order_model", model);
                                startActivity(it);
                            }
                            // The form closes after the next screen starts, so Back does not
                            // return to the submitted booking.
                            BookingFosterActivity.this.finish();
                        } else {
                            popMessage(result.getMessage());
                        }
                    }
                });
                task.start();
            }
        });
        mScrollView = (StretchScrollView) findViewById(R.id.stretch_scroll);
        mScrollView.setIScrollChanged(new StretchScrollView.IScrollChanged() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Every scroll change calls close on the address controller.
                mSelectAddressController.close();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are passed on: REQUEST_ADDRESS to the address controller,
        // REQUEST_REMARK to the remark controller.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == BaseController.REQUEST_ADDRESS) {
                mSelectAddressController.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == BaseController.REQUEST_REMARK) {
                mSelectRemarkController.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is created on the first resume only, after initView has found mMyGridView.
        if (mMyGridViewAdapter == null) {
            mMyGridViewAdapter = new MyGridViewAdapter(this);
            mMyGridView.setAdapter(mMyGridViewAdapter);
        }
        if (mMyGridViewAdapter != null) {
            // The pet list is re-read on every resume, so changes made to the user's pets while
            // another screen was in front appear on return.
            mPetList = LoginHelper.getInstance().getUserInfo().getPetModels();
            mMyGridViewAdapter.setData(mPetList);
            mMyGridViewAdapter.notifyDataSetChanged();
        }
    }
}
