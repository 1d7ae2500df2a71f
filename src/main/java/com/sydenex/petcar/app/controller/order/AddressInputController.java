/*
 * Keeps the edit field it is given and looks up the address_input_rl panel under the root view,
 * while mInputtips stays unset. The constructor runs init before it stores the edit field, so init
 * cannot use that field.
 */
package com.sydenex.petcar.app.controller.order;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.amap.api.services.help.Inputtips;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.controller.BaseController;

public class AddressInputController extends BaseController{
	private final String TAG = "AddressInputController";
	
	private EditText mEditText = null;
	
	//提示输入框
	private RelativeLayout mRlInputView = null;
	
	//输入提示
	private Inputtips mInputtips = null;
	
	public AddressInputController(Context context, View rootView,EditText editText) {
		super(context, rootView);
		init();
		mEditText = editText;
	}

	@Override
	protected void init() {

		mRlInputView = (RelativeLayout)findViewById(R.id.address_input_rl);
		
	}

}
