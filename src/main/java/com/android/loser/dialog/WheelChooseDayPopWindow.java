/*
 * Shows a date wheel in a bottom-anchored PopupWindow. The window is built on the first
 * switchPopMenu call and reused after that. Its WheelMain is set up once from the constructor's
 * year, month and day. When Done is pressed, OnTimeChosenListener fires and the caller reads the
 * picked date back through getWheelMain.
 */
package com.android.loser.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.loser.R;
import com.android.loser.timewidget.ScreenInfo;
import com.android.loser.timewidget.WheelMain;

public class WheelChooseDayPopWindow {
    private Context mContext;

    private PopupWindow mPopWindow;

    private int mYear;
    private int mMonth;
    private int mDay;

    private OnTimeChosenListener mOnTimeChosenListener;

    /**
     * Only stores the arguments. Views are built on the first switchPopMenu, where context is cast
     * to Activity.
     */
    public WheelChooseDayPopWindow(Context context,int year,int month, int day, OnTimeChosenListener onTimeChosenListener) {
        mContext = context;
        mYear = year;
        mMonth = month;
        mDay = day;
        this.mOnTimeChosenListener = onTimeChosenListener;
    }

    public void switchPopMenu(View container) {
        try {
            if (mPopWindow == null) {
                View popMenu = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_day,null);
                popMenu.findViewById(R.id.done_btn).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The listener gets no date; it must read the chosen values through
                        // getWheelMain.
                        mPopWindow.dismiss();
                        if(mOnTimeChosenListener != null) {
                            mOnTimeChosenListener.onTimeChosen();
                        }
                    }
                });
                popMenu.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Closes without notifying. The wheel keeps its scrolled position because
                        // the same WheelMain is reused when the window reopens.
                        mPopWindow.dismiss();
                    }
                });

                View wheelContainer = popMenu.findViewById(R.id.wheel_container);
                ScreenInfo screenInfo = new ScreenInfo((Activity) mContext);
                mWheelMain = new WheelMain(wheelContainer);
                mWheelMain.screenheight = screenInfo.getHeight();

                // The constructor's date is used only here, so later openings do not reset the
                // wheel.
                mWheelMain.initDateTimePicker(mYear,mMonth,mDay);

                popMenu.setFocusableInTouchMode(true);

                mPopWindow = new PopupWindow(popMenu,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // A background drawable, together with focusable and outside-touchable, lets a tap
                // outside the window or the back key close it.
                mPopWindow.setBackgroundDrawable(new ColorDrawable());
                mPopWindow.setTouchable(true);
                mPopWindow.setFocusable(true);
                mPopWindow.setOutsideTouchable(true);
            }

            if (mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            } else {
                mPopWindow.showAtLocation(container, Gravity.BOTTOM,0,0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void hideMenu() {
        if (null == mPopWindow) {
            return;
        }
        if (mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    /**
     * Created together with the window; it is null until the first successful switchPopMenu.
     */
    private WheelMain mWheelMain;

    public WheelMain getWheelMain(){
        return mWheelMain;
    }

    public interface OnTimeChosenListener{
        void onTimeChosen();
    }

}
