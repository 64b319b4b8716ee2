/*
 * Lets the user choose one of three font zoom levels (70, 100 or 130) with a seek bar and saves
 * the choice to AppSetting on ok. The bar and the zoom field are kept in step: dragging snaps the
 * bar to one of three positions, and the stored zoom sets the starting position. ok stores the
 * zoom, shows a toast and closes; cancel closes without saving. show() and dismiss() run a
 * slide-in animation on the panel, and night colours are applied once, at construction.
 */
package com.android.loser.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.util.AppSetting;
import com.android.loser.util.ModeUtil;
import com.sydefen.framework.dialog.BaseDialog;
import com.sydefen.framework.util.ToastUtil;

public class LBondFont extends BaseDialog implements View.OnClickListener {
    private Activity mContext;
    private SeekBar seekBar;
    /**
     * Replaced by AppSetting's value at construction; after that, the seek bar listener sets it
     * only to 70, 100 or 130.
     */
    private int zoom = 100;
    private View animView;

    public LBondFont(Context context) {
        super(context);
        mContext = (Activity) context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.setting_font, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Groups the raw progress: 0 to 7 gives 70, 22 and up gives 130, anything else
                // gives 100. For example, progress 12 gives 100, and changeSeekbar snaps the bar
                // to 15. That fires this listener once more in the same group, and setting the
                // same progress again causes no further callback.
                if (progress <= 7) {
                    zoom = 70;
                } else if (progress >= 22) {
                    zoom = 130;
                } else {
                    zoom = 100;
                }
                changeSeekbar(zoom);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The listener is already attached, so if this moves the bar, zoom is worked out again
        // from the snapped position.
        zoom = AppSetting.getInstance().getDefaultFontZoom();
        changeSeekbar(zoom);
        setListener(view);
    }

    /**
     * The parameter is a zoom value, not a progress: 70 maps to 0, 100 to 15, 130 to 30, and any
     * other value to 0.
     */
    private void changeSeekbar(int progress) {
        if (progress == 70) {
            seekBar.setProgress(0);
        } else if (progress == 100) {
            seekBar.setProgress(15);
        } else if (progress == 130) {
            seekBar.setProgress(30);
        } else {
            seekBar.setProgress(0);
        }
    }

    public void setListener(View v) {
        TextView titleTv = (TextView) v.findViewById(R.id.title_tv);
        TextView cancelTv = (TextView) v.findViewById(R.id.cancel);
        TextView okTv = (TextView) v.findViewById(R.id.ok);
        cancelTv.setOnClickListener(this);
        okTv.setOnClickListener(this);
        v.findViewById(R.id.cancel_ll).setOnClickListener(this);

        animView = v.findViewById(R.id.ll_root) ;
        // onClick has no case for this id, so taps on the panel are consumed without any action.
        animView.setOnClickListener(this);

        if (ModeUtil.isNightMode()){
            animView.setBackgroundResource(R.color.gray_323232);
            seekBar.setProgressDrawable(mContext.getResources().getDrawable(R.color.gray_252525));
            seekBar.setThumb(mContext.getResources().getDrawable(R.drawable.icon_font_s_n));
            titleTv.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));

            TextView fontBTv = (TextView) v.findViewById(R.id.font_b);
            TextView fontMTv = (TextView) v.findViewById(R.id.font_m);
            TextView fontSTv = (TextView) v.findViewById(R.id.font_s);
            fontBTv.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            fontMTv.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            fontSTv.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));

            cancelTv.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            cancelTv.setBackgroundResource(R.color.gray_333333);
            okTv.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            okTv.setBackgroundResource(R.color.red_963232);

            // Looked up on the dialog, which works because initView called setContentView before
            // setListener.
            findViewById(R.id.line_d9d9d9_tv).setBackgroundResource(R.color.gray_252525);
        }
    }

    @Override
    public void dismiss() {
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
                // Saves the snapped zoom; if the bar was never moved, this is the value read from
                // AppSetting at construction.
                AppSetting.getInstance().setDefaultFontZoom(zoom);
                onTips();
                dismiss();
                break;
            default:
                break;
        }
    }

    private void onTips() {
        ToastUtil.showLongToast("字体大小设置成功");
    }

}
