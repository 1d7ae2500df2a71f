/*
 * Wraps an Android Dialog styled with R.style.DialogTheme, whose content is one of two layouts
 * chosen by a theme constant. It gives chained setters for the title text and for one or two
 * buttons. Subclasses call the constructor first, which sets the content view, and then look up
 * their wheels through findViewById. Each button dismisses the dialog before running its own click
 * listener. An optional OnCustomDialogListener hears when the dialog stops and when a key is
 * pressed. show, dismiss and cancel drop any exception the dialog throws.
 */
package com.sydenex.petcar.app.utils.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sydenex.petcar.R;

public class PickerDialog {
    public static String TAG = "PicerDialog";
    public static final int DIALOG_THEME_TIMER = 0;
    public static final int DIALOG_THEME_WEIGHT = 1;

    private final Context context;
    protected Dialog dialog = null;
    private int layout;

    /**
     * Read at event time, so it can be set or replaced at any point after construction.
     */
    private OnCustomDialogListener mListener;

    /**
     * The dialog is built and its content set before this returns, so layout views can be looked
     * up right after.
     */
    public PickerDialog(Context context, int theme) {
        this.context = context;
        init(theme);
    }

    private void init(int theme) {
        // This anonymous subclass forwards stop and key events to mListener, checking it for null
        // each time.
        dialog = new Dialog(context, R.style.DialogTheme) {
            @Override
            protected void onStop() {
                super.onStop();
                if (mListener != null) {
                    mListener.onFinish();
                }
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {

                // Notified for every key code, before the default handling, which still decides
                // the return value.
                if (mListener != null) {
                    mListener.onKeyDown();
                }
                return super.onKeyDown(keyCode, event);
            }
        };

        // Only the two theme constants pick a layout. The setters below need the dialog_title,
        // dialog_btn1 and dialog_btn2 views in whichever layout is chosen.
        switch (theme) {
            case DIALOG_THEME_TIMER:
                layout = R.layout.dialog_time_two_btn;
                break;
            case DIALOG_THEME_WEIGHT:
                layout = R.layout.dialog_weight_two_btn;
                break;
            default:
                break;
        }

        dialog.setContentView(layout);

    }

    /**
     * 设置显示的内容。
     */
    public PickerDialog setMessage(String message) {
        TextView msgTextView = (TextView) dialog.findViewById(R.id.dialog_title);

        msgTextView.setText(message);
        return this;
    }

    /**
     * 设置按钮名称及点击事件。
     */
    public PickerDialog setButton(String btn1Str,
                                  final View.OnClickListener btn1OnClickListener, String btn2Str,
                                  final View.OnClickListener btn2OnClickListener) {
        // Reuses the one-button form for the first button, so both buttons close the dialog before
        // their callbacks run.
        setButton(btn1Str, btn1OnClickListener);

        TextView btn2TextView = (TextView) dialog.findViewById(R.id.dialog_btn2);
        btn2TextView.setText(btn2Str);
        btn2TextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so a null listener still closes it.
                dialog.dismiss();
                if (btn2OnClickListener != null) {
                    btn2OnClickListener.onClick(v);
                }
            }
        });
        return this;
    }

    public PickerDialog setButton(String btnStr,
                                  final View.OnClickListener btnOnClickListener) {
        TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn1);

        btnTextView.setText(btnStr);
        btnTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (btnOnClickListener != null) {
                    btnOnClickListener.onClick(v);
                }
            }
        });
        return this;
    }

    public PickerDialog setOnCustomDialogListener(OnCustomDialogListener _listener) {
        this.mListener = _listener;
        return this;
    }

    /**
     * 显示已经做好的对话框界面。
     */
    public PickerDialog show() {

        // Any exception from showing is dropped, so a failed show leaves the dialog hidden and
        // reports nothing. The instance is still returned for chaining.
        try {
            dialog.show();
        } catch (Exception exception) {
            /*ignore*/
        }
        return this;
    }

    /**
     * 关闭对话框界面。
     */
    public void dismiss() {

        try {
            dialog.dismiss();
        } catch (Exception exception) {
        }
    }

    public void cancel() {

        try {
            dialog.cancel();
        } catch (Exception exception) {
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }


    /**
     * Null-guarded lookup that subclasses use after the super constructor has set the content
     * view.
     */
    protected View findViewById(final int id) {
        return dialog == null ? null : dialog.findViewById(id);
    }

    /**
     * A non-static inner class with empty defaults, so callers override only the events they need.
     * Creating one needs an enclosing PickerDialog instance.
     */
    public abstract class OnCustomDialogListener {
        public void onFinish() {

        }

        public void onKeyDown() {

        }

    }


}
