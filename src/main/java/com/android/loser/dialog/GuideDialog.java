/*
 * Shows a guide image chosen by a FirstGuideTag and, whenever it closes, records that guide as
 * seen through FirstGuideManager. setTag must be called before show(), because show() picks the
 * image from the tag and does nothing for a tag it has no image for. A tap on the image or on its
 * root closes the dialog.
 */
package com.android.loser.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.loser.R;
import com.android.loser.util.FirstGuideManager;
import com.android.loser.util.FirstGuideManager.FirstGuideTag;
import com.sydefen.framework.dialog.BaseDialog;

public class GuideDialog extends BaseDialog {

    private Context mContext;
    private View rootView;
    private ImageView imgView;
    private FirstGuideTag tag;

    public GuideDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    protected void initView() {
        View view = View.inflate(mContext, R.layout.dialog_guide, null);
        rootView = view.findViewById(R.id.root);
        imgView = (ImageView) view.findViewById(R.id.img);
        setContentView(view);
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTag(FirstGuideTag tag) {
        this.tag = tag;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Runs on every dismiss, so the guide is marked as seen however the dialog was closed.
        FirstGuideManager.getInstance().setFirstGuide(tag, false);
    }

    /**
     * Returns false for any tag without an image, null included, which stops show() from opening
     * the dialog. The first two tags share one drawable.
     */
    private boolean initGuide() {
        if (FirstGuideTag.IS_FIRST_QUXIAN_DOUBLE == tag) {
            imgView.setImageResource(R.drawable.guide_quxian_double);
        } else if (FirstGuideTag.IS_FIRST_ZHISHU_DOUBLE == tag) {
            imgView.setImageResource(R.drawable.guide_quxian_double);
        } else if (FirstGuideTag.IS_FIRST_ZIXUN_PULLDOWN == tag) {
            imgView.setImageResource(R.drawable.guide_zixun_pulldown);
        } else if (FirstGuideTag.IS_FIRST_ZIXUN_SWIPEBACK == tag) {
            imgView.setImageResource(R.drawable.guide_zixun_swipeback);
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void show() {
        if (!initGuide()) {
            return;
        }
        super.show();
    }

}
