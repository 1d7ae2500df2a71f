/*
 * Shows the payment page for one order passed in through the intent. If no order arrives, the page
 * closes at once. Otherwise the order's total price is shown in two places. The confirm button
 * hands the order number and the current intent to the shared WeiXinHelper instance. The handler
 * given with them logs the error code of a payment response.
 */
package com.sydenex.petcar.app.activity.order;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.controller.order.SelectMethodController;
import com.sydenex.petcar.app.helper.WeiXinHelper;
import com.sydenex.petcar.app.models.OrderModel;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 订单支付实现类.
 */
public class PayOnlineActivity extends BaseActivity {

    private final String TAG = "在线支付";
    private View mView = null;
    private Context mContext = null;
    private View mBtnSure = null;
    private HeaderController mHeaderController = null;
    private SelectMethodController mSelectMethodController = null;
    private OrderModel mOrderModel = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_pay_online;
    }

    @Override
    protected void initData() {
        // The caller must put the order under this key; a missing extra yields null, which is
        // handled below.
        mOrderModel = (OrderModel) getIntent().getSerializableExtra("key_order_model");
        // Without an order the page cannot show a price or pay, so it closes right away and
        // initView sets nothing up.
        if (mOrderModel == null) {
            popMessage("您提交的订单存在异常问题，请稍候进入订单列表查看...");
            this.finish();
        }
    }

    @Override
    protected void initView() {
        // Repeats the check in initData so no view or price setup touches a missing order.
        if (mOrderModel == null) {
            return;
        }
        mView = findViewById(R.id.parent);
        mContext = this;

        mHeaderController = new HeaderController(this, mView);
        mHeaderController.setTitle("在线支付");

        mSelectMethodController = new SelectMethodController(this, mView);

        // Both price labels show the same total, prefixed with the yuan sign.
        TextView tvPayCoast1 = (TextView) findViewById(R.id.pay_coast_1);
        TextView tvPayCoast2 = (TextView) findViewById(R.id.pay_coast_2);
        tvPayCoast1.setText("￥" + mOrderModel.getTotalPrice());
        tvPayCoast2.setText("￥" + mOrderModel.getTotalPrice());

        mBtnSure = findViewById(R.id.btn_sure);
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current intent goes along with the order number, and the handler receives
                // the request and response callbacks.
                WeiXinHelper.getInstance().payOrder(getIntent(), mOrderModel.getNumber(), new IWXAPIEventHandler() {
                    @Override
                    public void onReq(BaseReq baseReq) {

                    }

                    @Override
                    public void onResp(BaseResp baseResp) {
                        // 5: 微信支付结果回调
                        if (baseResp.getType() == 5) {
                            Log.d("petcar_dev", "onPayFinish, errCode = " + baseResp.errCode);
                        }
                    }
                });
                popMessage("支付功能正在开发中...");
            }
        });

    }

}
