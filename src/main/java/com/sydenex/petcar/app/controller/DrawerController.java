/*
 * Handles the personal-centre navigation drawer. init binds the menu rows to this click listener,
 * and onClick either shows the call dialog, sends a guest to the verification screen, or opens the
 * row's screen and closes the drawer. initView fills in avatar, nickname and balance from the
 * logged-in user's model. Once the avatar loads, a cropped and blurred copy of it becomes the
 * drawer background.
 */
package com.sydenex.petcar.app.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.car.mylibrary.bitmap.listener.MediaLoadListener;
import com.sydenex.car.mylibrary.bitmap.view.CircleImageView;
import com.sydenex.car.mylibrary.bitmap.zoom.MiniBitmap;
import com.sydenex.car.mylibrary.dialog.CustomDialog;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.address.AddressListActivity;
import com.sydenex.petcar.app.activity.order.OrderListActivity;
import com.sydenex.petcar.app.activity.personal.NoticeActivity;
import com.sydenex.petcar.app.activity.personal.SettingActivity;
import com.sydenex.petcar.app.activity.pet.SelectPetKindActivity;
import com.sydenex.petcar.app.activity.register.VerifiedUserActivity;
import com.sydenex.petcar.app.fragments.NavigationDrawerFragment;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.UserModel;
import com.sydenex.petcar.app.utils.Blur;
import com.sydenex.petcar.app.utils.DeviceUtils;

/**
 * 个人中心导航处理者
 */
public class DrawerController extends BaseController implements View.OnClickListener
{

	/**
	 * Stays null unless setNavigationDrawer is called; in that case rows still open their screens
	 * but the drawer stays open.
	 */
	private NavigationDrawerFragment mDrawer = null;

	private View mRlAddress = null;
	private View mRlOrder = null;
	private View mRlNotice = null;
	private View mRlSetting = null;// 设置
	private View mRlTelephone = null;// 电话
	private View mRlAddPet = null;

	private UserModel mUserModel = null;
	private CircleImageView mIvAvatar = null;
	private TextView mTvNickname = null;
	private RelativeLayout mBackRl = null;
	private TextView mTvBalance = null;

	public DrawerController(Context context, View view)
	{
		super(context, view);
		init();
	}

	@Override
	protected void init()
	{
		mRlAddress = findViewById(R.id.address_rl);
		mRlOrder = findViewById(R.id.order_rl);
		mRlNotice = findViewById(R.id.notice_rl);
		mRlSetting = findViewById(R.id.setting_rl);
		mRlTelephone = findViewById(R.id.telephone_rl);

		mRlAddress.setOnClickListener(this);
		mRlOrder.setOnClickListener(this);
		mRlNotice.setOnClickListener(this);
		mRlSetting.setOnClickListener(this);
		mRlTelephone.setOnClickListener(this);

		mRlAddPet = findViewById(R.id.addpet_rl);
		mRlAddPet.setOnClickListener(this);

		mBackRl = (RelativeLayout) findViewById(R.id.background_rl);
	}

	@Override
	public void onClick(View v)
	{

		// The telephone row shows a dialog and skips the login check below, so a guest too only
		// sees the dialog.
		if (v == mRlTelephone)
		{
			final CustomDialog mCustomDialog = new CustomDialog(mContext, 5);
			mCustomDialog.setMessage("拨打客服热线：000-00000000");
			mCustomDialog.setButton("取消", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mCustomDialog.dismiss();
				}
			}, "确认", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// ACTION_CALL dials directly and needs the CALL_PHONE permission; the dialog
					// is not dismissed by this button.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));
					startActivity(intent);
				}
			});
			mCustomDialog.show();
		}
		// 如果未登录
		if (!LoginHelper.getInstance().isLogin() && v != mRlTelephone)
		{
			// A tap on the telephone row goes to the else branch, matches no row there, and still
			// closes the drawer.
			startActivity(new Intent(mContext, VerifiedUserActivity.class));
		} else
		{

			// 如果点击了地址
			if (v == mRlAddress)
			{
				// 地址管理
				startActivity(new Intent(mContext, AddressListActivity.class));
			} else if (v == mRlOrder)
			{
				// 跳转到订单列表
				startActivity(new Intent(mContext, OrderListActivity.class));
			} else if (v == mRlNotice)
			{
				// 通知
				startActivity(new Intent(mContext, NoticeActivity.class));
			} else if (v == mRlSetting)
			{
				// 设置
				startActivity(new Intent(mContext, SettingActivity.class));
			} else if (mRlAddPet == v)
			{
				// 添加宠物
				startActivity(new Intent(mContext, SelectPetKindActivity.class));
			}
			// 关闭导航
			if (mDrawer != null)
			{
				mDrawer.closeDrawer();
			}

		}
	}

	/**
	 * 设置导航
	 * 
	 * @param navigationDrawerFragment
	 */
	public void setNavigationDrawer(NavigationDrawerFragment navigationDrawerFragment)
	{
		this.mDrawer = navigationDrawerFragment;
	}

	/**
	 * mUserModel is used without a null check, so call this only when the user info is available.
	 */
	public void initView()
	{

		mUserModel = LoginHelper.getInstance().getUserInfo();
		/** 获取背景 */
		final int width = getDimen(R.dimen.navigation_drawer_width);
		final int height = DeviceUtils.deviceHeight(mContext);
		mIvAvatar = (CircleImageView) findViewById(R.id.avatar_iv);
		mIvAvatar.loadImageFromURL(mUserModel.getAvatar(), new MediaLoadListener()
			{

				@Override
				public void onLoad(String url, Bitmap bitmap)
				{
					// When the crop returns null, the background is left unchanged.
					Bitmap miniBitmap = MiniBitmap.cutBitmap(bitmap, width, height);
					if (miniBitmap != null)
					{
						BitmapDrawable bitmapDrawable = new BitmapDrawable(Blur.fastblur(mContext,
								miniBitmap, 10));
						// setBackground exists only from API 16, so older devices use
						// setBackgroundDrawable.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
						{
							mBackRl.setBackgroundDrawable(bitmapDrawable);
						} else
						{
							mBackRl.setBackground(bitmapDrawable);
						}
					}
				}
			}, R.drawable.default_avatar);

		mTvNickname = (TextView) findViewById(R.id.nickname_tv);
		mTvNickname.setText(mUserModel.getNickname());

		mTvBalance = (TextView) findViewById(R.id.balance_tv);
		// The balance value is concatenated into the text as given by the model.
		mTvBalance.setText("账户余额：￥" + mUserModel.getBalance() + "元");

	}

}
