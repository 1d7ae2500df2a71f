package com.sydenex.car.mylibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sydenex.petcar.R;

/**
 * A message with two buttons (callers pass 5), or a loading spinner (TYPE_LOADING).
 *
 * @ClassName: CustomDialog */
public class CustomDialog {

	public static final int TYPE_LOADING = 1;

	private final Dialog mDialog;

	/**
	 * Any type other than TYPE_LOADING keeps the layout's own visibility for the message and the
	 * buttons.
	 */
	public CustomDialog(Context context, int type){
		mDialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		mDialog.setContentView(R.layout.dialog_custom);
		// The loading type hides the message and the buttons and shows only the spinner.
		if(type == TYPE_LOADING){
			mDialog.findViewById(R.id.custom_dialog_progress).setVisibility(View.VISIBLE);
			mDialog.findViewById(R.id.custom_dialog_message).setVisibility(View.GONE);
			mDialog.findViewById(R.id.custom_dialog_buttons).setVisibility(View.GONE);
		}
	}

	public void setMessage(String msg){
		TextView _message = (TextView) mDialog.findViewById(R.id.custom_dialog_message);
		// The message is made visible even on a loading dialog.
		_message.setText(msg);
		_message.setVisibility(View.VISIBLE);
	}

	/**
	 * A tap on a button dismisses the dialog, then calls that button's listener (if not null).
	 */
	public void setButton(String btn1Str, View.OnClickListener btn1Listener,
			String btn2Str, View.OnClickListener btn2Listener){
		initButton(R.id.custom_dialog_btn1, btn1Str, btn1Listener);
		initButton(R.id.custom_dialog_btn2, btn2Str, btn2Listener);
	}

	private void initButton(int id_, String str_, final View.OnClickListener listener_){
		TextView _button = (TextView) mDialog.findViewById(id_);
		_button.setText(str_);
		_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				// The dialog is dismissed before the listener runs, so the listener already sees
				// it closed and may open another.
				mDialog.dismiss();
				if(listener_ != null)
					listener_.onClick(v);
			}
		});
	}

	/**
	 * Like PickerDialog, errors from a window that is already gone are ignored.
	 */
	public void show(){
		try{
			mDialog.show();
		}
		catch(Exception exception){
		}
	}

	/**
	 * Errors are swallowed here as in show().
	 */
	public void dismiss(){
		try{
			mDialog.dismiss();
		}
		catch(Exception exception){
		}
	}
}
