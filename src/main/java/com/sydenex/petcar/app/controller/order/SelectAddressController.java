/*
 * Drives the order form's address row, which shows either an editable field or a read-only label.
 * The address can come from a saved address picked on the list screen, a one-shot location fix, or
 * an AMap input tip. Each of these goes through setAddress, which also records mAddressStr. The
 * text watcher compares the typed text with mAddressStr to hide the suggestion panel. In read-only
 * mode a long press swaps in the edit field, and losing focus, picking a tip or close swaps the
 * label back. The hosting activity must forward onActivityResult so the list result reaches the
 * row.
 */
package com.sydenex.petcar.app.controller.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.sydenex.car.mylibrary.dialog.CustomDialog;
import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.address.AddressListActivity;
import com.sydenex.petcar.app.adapter.InputAddressAdapter;
import com.sydenex.petcar.app.controller.BaseController;
import com.sydenex.petcar.app.helper.LocationHelper;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.AddressModel;
import com.sydenex.petcar.app.models.LocationModel;
import com.sydenex.petcar.utils.LogUtil;

import java.util.List;

public class SelectAddressController extends BaseController{
	private final String TAG = "SelectAddressController";
	
	private View mRlAddress = null;
	private View mRlLocation = null;
	private TextView mTvAddress = null;
	private EditText mEtAddress = null;
	
	/**
	 * True shows and uses the edit field. False shows the label, and a tap opens the saved-address
	 * list while a long press edits.
	 */
	private boolean mCanEdit = false;

	/**
	 * Set from the list screen's result or built by getAddressModel.
	 */
	private AddressModel mAddressModel = null;
	
	//定位
	private ImageView mImageView = null;
	/**
	 * Spins the location icon, and while it is attached to the icon it also marks a location
	 * request as running.
	 */
	private Animation mRotateAnimation = null;
	
	//提示输入框
	private RelativeLayout mRlInputView = null;
	private ListView mInputLst = null;
	private InputAddressAdapter mInputAddressAdapter = null;
	
	//输入提示
	private Inputtips mInputtips = null;
	
	/**
	 * The last text written by setAddress. Typed text equal to it hides the suggestion panel and
	 * sends no tip request.
	 */
	private String mAddressStr = null;
	
	public SelectAddressController(Context context, View rootView) {
		super(context, rootView);
		// Must be set before init, because init branches on it to choose which view is visible.
		mCanEdit = false;
		init();
	}
	
	public SelectAddressController(Context context, View rootView,boolean canEdit) {
		super(context, rootView);
		mCanEdit = canEdit;
		init();
	}


	@Override
	protected void init() {
		mRlLocation = findViewById(R.id.order_item_address_btn);
		mTvAddress = (TextView)findViewById(R.id.address_tv);
		mEtAddress = (EditText)findViewById(R.id.address_et);
		
		if (mCanEdit) {
			//可编辑
			mEtAddress.setVisibility(View.VISIBLE);
			mTvAddress.setVisibility(View.GONE);
		}else {
			//不可编辑
			mEtAddress.setVisibility(View.GONE);
			mTvAddress.setVisibility(View.VISIBLE);
			
			// The row is made clickable only in read-only mode, since in edit mode the user types
			// into the field directly.
			mRlAddress = findViewById(R.id.order_item_address);
			mRlAddress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext,AddressListActivity.class);
					// REQUEST_ADDRESS must match the check in onActivityResult.
					it.putExtra("key_select_flag", true);
					((Activity)mContext).startActivityForResult(it, REQUEST_ADDRESS);
				}
			});
			mRlAddress.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Switches to the edit field seeded with the label's text, and focus loss or a
					// tip pick swaps back.
					mEtAddress.setVisibility(View.VISIBLE);
					mTvAddress.setVisibility(View.GONE);
					mEtAddress.setText(mTvAddress.getText().toString());
					// Returning true consumes the long press, so the click listener does not also
					// open the address list.
					return true;
				}
			});
		}
		
		// initInput may return early when the layout has no suggestion panel, but initLocation
		// still runs.
		initInput();
		
		initLocation();
	}
	
	private void initLocation() {
		mImageView = (ImageView)findViewById(R.id.icon_address);
		mRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.tip);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		mRlLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The running animation serves as the busy flag, so a tap during a fix only shows
				// a message instead of starting a second request.
				if (mImageView.getAnimation() != null) {
					popMessage("正在定位中，请稍等...");
					LogUtil.d(TAG,"正在定位中...");
					return;
				}
				mImageView.startAnimation(mRotateAnimation);
				LocationHelper.getInstance().requestLocatedOnce(new LocationHelper.LocationSuccessListener() {
					@Override
					public void onFinish(final LocationModel locationModel) {
						
		                // Clearing the animation here and in onError lets the next tap start a new
		                // request.
		                mImageView.clearAnimation();
		                
		                final CustomDialog mCustomDialog = new CustomDialog(mContext, 5);
				    	mCustomDialog.setMessage("定位到您的位置为：\""+locationModel.getAddress()+"\"，是否使用该地址？");
				    	mCustomDialog.setButton("确认"
				    			, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Confirming writes the located address through
										// setAddress, then close restores the read-only layout.
										setAddress(locationModel.getAddress());
										close();
									}
								}, "取消", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mCustomDialog.dismiss();
									}
								});
				    	mCustomDialog.show();
					}
					
					@Override
					public void onError(String error) {
		                mImageView.clearAnimation();
		                popMessage("定位失败...");
					}
				});
		
			}
		});
	}
	
	private void initInput() {
		mRlInputView = (RelativeLayout)findViewById(R.id.address_input_rl);
		
		//如果提示为空，则不使用提示功能
		if (mRlInputView == null) {
			return;
		}
		
		mInputLst = (ListView)findViewById(R.id.input_list);
		mInputAddressAdapter = new InputAddressAdapter(mContext,new InputAddressAdapter.ISelectListener() {
			
			@Override
			public void onSelect(Tip tip) {
				// The tip is stored as district followed by name, so district "East" and name
				// "Park Road" give "EastPark Road".
				setAddress(tip.getDistrict()+tip.getName());
				
				// Empties the list so stale tips are not shown the next time the panel opens.
				mInputAddressAdapter.setData(null);
				mInputAddressAdapter.notifyDataSetChanged();
				
				mRlInputView.setVisibility(View.GONE);
				if (!mCanEdit) {
					mEtAddress.clearFocus();
					mEtAddress.setVisibility(View.GONE);
					mTvAddress.setVisibility(View.VISIBLE);
				}
			}
		});
		mInputLst.setAdapter(mInputAddressAdapter);
		mInputLst.setDividerHeight(0);
		
		// The panel stays hidden until a tip response arrives with at least one entry.
		mRlInputView.setVisibility(View.GONE);

		mEtAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Runs before the edit is applied, so these checks see the old text, and all they
				// can do is hide the panel.
				LogUtil.d("beforeTextChanged",mEtAddress.getText().toString());
				
				String address = mEtAddress.getText().toString();
				if (StringUtil.isEmpty(address)) {
					mRlInputView.setVisibility(View.GONE);
					return;
				}
				if (address.equals(mAddressStr)) {
					mRlInputView.setVisibility(View.GONE);
					return;
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
				LogUtil.d("afterTextChanged",mEtAddress.getText().toString());
				
				String address = mEtAddress.getText().toString();
				// In read-only mode the text view keeps what is typed after a long press, so the
				// edit stands once the row swaps back.
				if (!mCanEdit) {
					mTvAddress.setText(address);
				}
				if (StringUtil.isEmpty(address)) {
					mRlInputView.setVisibility(View.GONE);
					return;
				}
				if (address.equals(mAddressStr)) {
					mRlInputView.setVisibility(View.GONE);
					return;
				}
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				LogUtil.d("onTextChanged",mEtAddress.getText().toString());
				
				// Any change that leaves the text non-empty and different from mAddressStr sends
				// one tip request.
				String newText = mEtAddress.getText().toString();
				if (StringUtil.isEmpty(newText)) {
					mRlInputView.setVisibility(View.GONE);
					return;
				}
				if (newText.equals(mAddressStr)) {
					mRlInputView.setVisibility(View.GONE);
					return;
				}
				
				// The Inputtips client and its listener are created on the first real query and
				// reused for every later one.
				if (mInputtips == null) {
					mInputtips = new Inputtips(mContext, new Inputtips.InputtipsListener() {
						@Override
						public void onGetInputtips(List tipList, int rCode) {
							// A null or empty response hides the panel and leaves the adapter's
							// previous data in place.
							if (tipList == null || tipList.size() == 0) {
								mRlInputView.setVisibility(View.GONE);
								return;
							}
							
							Tip tip = (Tip)tipList.get(0);
							if (tipList.size() == 1) {
								//只有一个提示
								if (mEtAddress.getText().equals(tip.getDistrict()+tip.getName())) {
									//和输入地址相同
									mRlInputView.setVisibility(View.GONE);
								}
							}
							
							// Any non-empty response shows the panel and positions it relative to
							// the field's place on screen.
							mRlInputView.setVisibility(View.VISIBLE);
							int[] screens = new int[2];
							mEtAddress.getLocationOnScreen(screens);
							
							// The top margin is the field's screen y plus 18/44 of button_height.
							// For y 300 and a button height of 88 px this is 300 + 88*18/44 = 336.
							// Multiplying before dividing keeps the integer result exact here.
							int top = screens[1]+getDimen(R.dimen.button_height)*18/44;
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
							layoutParams.setMargins(0, top, 1, 0);
							LogUtil.e("test","top:"+top);
							mRlInputView.setLayoutParams(layoutParams);
							
							mInputAddressAdapter.setData(tipList);
							mInputAddressAdapter.notifyDataSetChanged();
						}
					});
				}
				
				try {
					// Queries are scoped by the city code from LocationHelper, and a failed
					// request is only logged, leaving the panel as it was.
					mInputtips.requestInputtips(newText,LocationHelper.getInstance().getCityCode());
				} catch (AMapException e) {
					LogUtil.e(TAG,e.getErrorMessage());
					e.printStackTrace();
				}
			}
		});
		
		mEtAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Leaving the field hides the tips, and in read-only mode it shows the label
				// again, which already holds the typed text.
				if (!hasFocus) {
					mRlInputView.setVisibility(View.GONE);
					if (!mCanEdit) {
						mEtAddress.setVisibility(View.GONE);
						mTvAddress.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
	}
	
	/**
	 * Reads the view that the current mode writes to and trims it, e.g. "  Park Road " gives "Park
	 * Road".
	 */
	public String getAddress(){
		if (mCanEdit) {
			return mEtAddress.getText().toString().trim();
		}else {
			return mTvAddress.getText().toString().trim();
		}
	}
	
	/**
	 * Clears only the visible view of the current mode, while mAddressStr and mAddressModel keep
	 * their values.
	 */
	public void clear() {
		if (mCanEdit) {
			mEtAddress.setText("");
		}else {
			mTvAddress.setText("");
		}
	}

	//上一界面返回 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and other request codes are ignored, so the activity can pass every
		// result here.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == REQUEST_ADDRESS) {
				// The returned model is cached, and its name becomes the shown address.
				mAddressModel = (AddressModel)data.getSerializableExtra("key_return_address");
				
				if (mAddressModel != null) {
					LogUtil.e("test",mAddressModel.getName()+":"+mAddressModel.getTelephone());
					setAddress(mAddressModel.getName());
				}
			}
		}
	}
	
	//输入地址
	public void setAddress(String address){
		// In edit mode setText fires the text watcher right away, and mAddressStr is assigned only
		// after that.
		if (mCanEdit) {
			mEtAddress.setText(address);
		}else {
			mTvAddress.setText(address);
		}
		mAddressStr = address;
	}
	
	//获取地址信息
	public AddressModel getAddressModel() {
		// Prefers the label's text and falls back to the edit field when the label is empty.
		String address = StringUtil.isEmpty(mTvAddress.getText().toString()) ?
				mEtAddress.getText().toString() : mTvAddress.getText().toString();  
		// The address picked from the list is kept only while the row still shows it.
		if (mAddressModel == null || !address.equals(mAddressModel.getName())) {
			//根据地址信息查询
			mAddressModel = new AddressModel("0", LoginHelper.getInstance().getUserInfo().getUid(), address, LoginHelper.getInstance().getUserInfo().getTelephone());
		}
		return mAddressModel;
	}
	
	/**
	 * Edit mode has no view swap to undo, so close changes nothing there.
	 */
	public void close() {
		if (!mCanEdit) {
			mEtAddress.setVisibility(View.GONE);
			mTvAddress.setVisibility(View.VISIBLE);
			// A layout without the suggestion panel has none to hide.
			if (mRlInputView != null) {
				mRlInputView.setVisibility(View.GONE);
			}
		}
	}
}
