/*
 * Shows a share panel with three targets and hands the caller's ShareData to ShareSDK for the
 * target that is tapped. Open it with share(), which stores the data and listener that onClick
 * relies on and then calls show(). Each target tap writes a platform key (and, for two targets, a
 * wx type) into that ShareData, starts the share, then closes the panel. show() and dismiss()
 * start and clear a slide-in animation, and night colours and icons are swapped once, at
 * construction.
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
import com.sydefen.framework.dialog.BaseDialog;
import com.sydefen.framework.share.ShareListener;
import com.sydefen.framework.share.ShareSDK;
import com.sydefen.framework.share.domain.ShareData;

public class LBondShare extends BaseDialog implements View.OnClickListener {
    private Activity mContext;
    private ShareData mShareData;
    private View animView;
    private ShareListener mShareListener;

    public LBondShare(Context context) {
        super(context);
        // Initialises ShareSDK with the context, so it is ready before any share call from
        // onClick.
        ShareSDK.init(context);
        mContext = (Activity) context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.view_share, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setListener(view);
    }

    /**
     * The ShareData is kept by reference, so the platform fields that onClick writes also change
     * the caller's object.
     */
    public void share(ShareData shareData, ShareListener shareListener) {
        mShareData = shareData;
        mShareListener = shareListener;
        show();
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

    public void setListener(View v) {
        TextView titleTv = (TextView) v.findViewById(R.id.title_tv);

        TextView sinaTv = (TextView) v.findViewById(R.id.sina);
        sinaTv.setOnClickListener(this);
        TextView weixinTv = (TextView) v.findViewById(R.id.weixin);
        weixinTv.setOnClickListener(this);
        TextView qqTv = (TextView) v.findViewById(R.id.qq);
        qqTv.setOnClickListener(this);
        TextView cancelTv = (TextView)v.findViewById(R.id.cancel);
        cancelTv.setOnClickListener(this);
        v.findViewById(R.id.cancel_ll).setOnClickListener(this);

        // Looked up on the dialog rather than on v, which works because initView has already
        // called setContentView.
        animView = findViewById(R.id.share_root);

        if (ModeUtil.isNightMode()) {
            animView.setBackgroundResource(R.color.gray_323232);

            titleTv.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            sinaTv.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            // The night icons go in the top slot, sized to their intrinsic bounds.
            sinaTv.setCompoundDrawablesWithIntrinsicBounds(null,
                    mContext.getResources().getDrawable(R.drawable.icon_share_sina_n), null, null);
            weixinTv.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            weixinTv.setCompoundDrawablesWithIntrinsicBounds(null,
                    mContext.getResources().getDrawable(R.drawable.icon_share_weixin_n), null, null);
            qqTv.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            qqTv.setCompoundDrawablesWithIntrinsicBounds(null,
                    mContext.getResources().getDrawable(R.drawable.icon_share_firend_n), null, null);

            cancelTv.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            findViewById(R.id.line_d9d9d9_tv).setBackgroundResource(R.color.gray_252525);
            findViewById(R.id.line).setBackgroundResource(R.color.gray_252525);
        }
    }

    /**
     * Each target writes its platform key before ShareSDK.share, and sets wxType 2 only for the
     * two weixin keys; the panel closes after the share call returns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin:
                mShareData.setPlatform("weixin_friend");
                mShareData.setWxType(2);
                ShareSDK.share(mContext, mShareData, mShareListener, true);
                dismiss();
                break;
            case R.id.qq:
                mShareData.setPlatform("weixin_moments");
                mShareData.setWxType(2);
                ShareSDK.share(mContext, mShareData, mShareListener, true);
                dismiss();
                break;
            case R.id.sina:
                mShareData.setPlatform("sina_weibo");
                ShareSDK.share(mContext, mShareData, mShareListener, true);
                dismiss();
                break;
            case R.id.cancel:
            case R.id.cancel_ll:
                dismiss();
            default:
                break;
        }
    }
}
