/*
 * Shows a bottom-sheet date picker set to a given date and reports the chosen date back as
 * strings. Callers open it with one of the two selectDate overloads. Each turns a date into a year
 * index plus zero-based month and day indices for BondDatePicker, then calls show(). show() and
 * dismiss() start and clear a slide-in animation on the root view. Tapping ok builds a yyyy-MM-dd
 * string from the picker's selected texts, passes it to the OnPickDateListener, then closes the
 * dialog; the cancel views only close it. Night colours are applied once, at construction.
 */
package com.android.loser.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.util.ModeUtil;
import com.android.loser.view.BondDatePicker;
import com.sydefen.framework.dialog.BaseDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    private BondDatePicker bondDatePicker;
    private View animView;
    private View rootView;
    private TextView textView;

    public DateDialog(Context context) {
        super(context);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        mContext = (Activity) context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.view_date, null);
        bondDatePicker = (BondDatePicker) view.findViewById(R.id.datepicker);
        rootView = view.findViewById(R.id.root);
        textView = (TextView) view.findViewById(R.id.title_tv);
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The LayoutParams above size only the content view; this call makes the dialog window
        // itself full width.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setListener must run before change2Night, because change2Night recolours okTv and
        // cancelTv, which setListener assigns.
        setListener(view);
        change2Night();
    }

    /**
     * Changes colours only when ModeUtil reports night mode; otherwise the layout's own colours
     * stay.
     */
    private void change2Night() {
        if (ModeUtil.isNightMode()) {
            rootView.setBackgroundResource(R.color.black_171616);
            textView.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            textView.setBackgroundResource(R.color.gray_333333);

            cancelTv.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            cancelTv.setBackgroundResource(R.color.gray_333333);

            okTv.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            okTv.setBackgroundResource(R.color.red_963232);

            // Looked up on the dialog rather than on the inflated view, which works because
            // setContentView has already run.
            findViewById(R.id.line_d9d9d9_tv).setBackgroundResource(R.color.gray_252525);
        }
    }

    /**
     * Parses the view's trimmed text as year-month-day; for example, month 03 and day 05 give
     * month index 2 and day index 4. If parsing fails, the stack trace is printed and the picker
     * keeps its current position, but the dialog still opens.
     */
    public void selectDate(TextView textView) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String time = textView.getText().toString().trim();
            Calendar calendar = Calendar.getInstance();
            Date date = simpleDateFormat.parse(time);
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // The year index is the position of the year's decimal text in BondDatePicker's year
            // list; a year not in the list falls back to index 0.
            List<String> datas = BondDatePicker.getYearData();
            int yearIndex = 0;
            for (int i = 0; i < datas.size(); i++) {
                if ((year + "").equals(datas.get(i))) {
                    yearIndex = i;
                    break;
                }
            }
            // Calendar.MONTH already counts from 0, so only the day needs the minus one to become
            // an index.
            bondDatePicker.setCurrentIndex(yearIndex, month, day - 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        show();
    }

    /**
     * Same mapping as the text overload, but from an epoch millisecond value read in the default
     * time zone, so there is no parse step that can fail.
     */
    public void selectDate(long millisecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millisecond);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        List<String> datas = BondDatePicker.getYearData();
        int yearIndex = 0;
        for (int i = 0; i < datas.size(); i++) {
            if ((year + "").equals(datas.get(i))) {
                yearIndex = i;
                break;
            }
        }
        bondDatePicker.setCurrentIndex(yearIndex, month, day - 1);
        show();
    }

    /**
     * Assigned in setListener and recoloured by change2Night in night mode.
     */
    private TextView okTv;
    private TextView cancelTv;

    /**
     * Also takes the root view as animView, the same view that initView keeps as rootView.
     */
    public void setListener(View v) {
        okTv = (TextView) v.findViewById(R.id.ok);
        okTv.setOnClickListener(this);
        cancelTv = (TextView) v.findViewById(R.id.cancel);
        cancelTv.setOnClickListener(this);
        v.findViewById(R.id.cancel_ll).setOnClickListener(this);

        animView = v.findViewById(R.id.root);
    }

    @Override
    public void dismiss() {
        // Clears any slide-in animation left on the root view; an exception here is logged and
        // swallowed, so closing the dialog still succeeds.
        super.dismiss();

        try {
            animView.clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();

        try {
            animView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_trans_in_b2t_300));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
            case R.id.cancel_ll:
                dismiss();
                break;
            case R.id.ok:
                // The listener is notified from the picker's current selection before the dialog
                // closes.
                onOk();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Zero-pads one-character month and day texts, so month "3" and day "12" add "-03-12" after
     * the year text. The three-argument callback gets the unpadded texts. With no listener set,
     * nothing is reported.
     */
    private void onOk() {
        StringBuilder content = new StringBuilder();
        String year = bondDatePicker.getSelectYearText();
        content.append(year);
        content.append("-");
        String month = bondDatePicker.getSelectMonthText();
        if (month.length() == 1) {
            content.append("0");
        }
        content.append(month);
        content.append("-");
        String day = bondDatePicker.getSelectDayText();
        if (day.length() == 1) {
            content.append("0");
        }
        content.append(day);
        if (pickDateListener != null) {
            pickDateListener.onPick(content.toString());
            pickDateListener.onPick(year, month, day);
        }
    }

    /**
     * May be null; ok then only closes the dialog.
     */
    private OnPickDateListener pickDateListener;

    public void setOnPickDateListener(OnPickDateListener pickDateListener) {
        this.pickDateListener = pickDateListener;
    }

    /**
     * onPick(String) gets the padded yyyy-MM-dd form; the three-argument overload gets the picker
     * texts as they are. Both are called on each ok tap, the string form first.
     */
    public interface OnPickDateListener {
        void onPick(String year, String month, String day);

        void onPick(String date);
    }
}
