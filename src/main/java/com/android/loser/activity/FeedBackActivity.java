/*
 * Collects free-text feedback and submits it, with the logged-in user's name, through NetUtil4
 * request code "16". The base activity's initView, initTitle and initData hooks build the screen.
 * The title bar's right text acts as the submit button and its left button closes the screen; both
 * are routed through onClick. A loading indicator shows while the request runs. On success an
 * LBondFeedback dialog appears, and a Handler dismisses it after 1500 ms; onDestroy empties that
 * Handler's queue.
 */
package com.android.loser.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.dialog.LBondFeedback;
import com.android.loser.util.AppSetting;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.sydefen.framework.util.SystemUtil;
import com.sydefen.framework.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：反馈
 */
public class FeedBackActivity extends LoserBaseActivityWithTitleBar {
    /**
     * Feedback input; its trimmed contents become the sContent parameter sent by dealFeedBack.
     */
    EditText editText;
    /**
     * Shows "剩余N字", where N is 300 minus the current length; for example, 120 typed characters
     * give 180.
     */
    TextView countTv;
    private LinearLayout rootView;

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_feedback);
        rootView = (LinearLayout) findViewById(R.id.root);
        editText = (EditText) findViewById(R.id.edit_text);
        // The watcher fires only on later edits, so countTv, which is looked up a few lines below,
        // is already assigned before the first callback runs.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // The length counts the untrimmed text, so spaces and line breaks also reduce the
                // remaining number.
                countTv.setText("剩余" + (300 - str.length()) + "字");
            }
        });
        countTv = (TextView) findViewById(R.id.lef_count_tv);
        // Must run after countTv is found, because night styling recolours it.
        initMode();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.title_common_title_tv);
        titleTv.setText("反馈");
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
        TextView rightTv = (TextView) findViewById(R.id.title_common_right_tv);
        // The submit label is red in day mode and gray otherwise; its 19 dp size ignores the
        // system font scale.
        if (ModeUtil.isDayMode()) {
            rightTv.setTextColor(getResources().getColor(R.color.red_e53d3d));
        } else {
            rightTv.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
        }
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("提交");
        // Submit taps arrive in onClick under title_common_right_tv.
        rightTv.setOnClickListener(this);

    }


    private void initMode() {
        // Day mode keeps the layout's own colours; only night mode overrides them.
        if (ModeUtil.isDayMode()) {
            return;
        }
        rootView.setBackgroundColor(getResources().getColor(R.color.black_0f0f0f));
        editText.setTextColor(getResources().getColor(R.color.gray_4c4c4c));
        editText.setHintTextColor(getResources().getColor(R.color.gray_4c4c4c));
        editText.setBackgroundResource(R.drawable.bg_feedback_edit_night);
        countTv.setTextColor(getResources().getColor(R.color.gray_404040));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_common_left_ib:
                finish();
                break;
            case R.id.title_common_right_tv:
                dealFeedBack();
                break;
            default:
                break;
        }
    }

    /**
     * Validates, encodes and submits the text. Input made only of whitespace trims to empty and is
     * rejected with a toast before any loading indicator appears.
     */
    private void dealFeedBack() {
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast("请输入反馈内容");
            return;
        }
        // After this point every exit path calls dismissLoading: both callbacks and the encoding
        // catch.
        showLoading("提交反馈中...");
        Map<String, String> params = new HashMap<>();
        try {
            // UTF-8 is a charset every Java platform must support, but the checked
            // UnsupportedEncodingException still has to be caught below.
            params.put("sContent", URLEncoder.encode(content, "utf-8"));
            params.put("sUserName", AppSetting.getInstance().getUserbean().getUserName());
            // The callbacks hide the loader, then show either the success dialog or the server's
            // resultMessage.
            NetUtil4.sendQueryZqForPhoneRequest("16", params, new NetUtil4.ICallback() {
                @Override
                public void onSuccess(String result) {
                    dismissLoading();
                    showSuccessToast();
                }

                @Override
                public void onFailed(int resultCode, String resultMessage) {
                    dismissLoading();
                    showToast(resultMessage);
                }
            });
        } catch (UnsupportedEncodingException e) {
            dismissLoading();
            e.printStackTrace();
        }
    }

    /**
     * Shows the confirmation dialog for 1.5 seconds.
     */
    private void showSuccessToast() {
        View toastView = LayoutInflater.from(this).inflate(R.layout.toast_feed_back_layout, null);
        toastView.setLayoutParams(new ViewGroup.LayoutParams(SystemUtil.getScreenWidth(), SystemUtil.getScreenHeight()));
        ImageView image = (ImageView) toastView.findViewById(R.id.image);
        if (ModeUtil.isNightMode()) {
            image.setImageResource(R.drawable.toast_feedback_n);
        }
        LBondFeedback bondFeedback = new LBondFeedback(this);
        bondFeedback.show();
        // The delayed dismiss is posted through the handler field so that onDestroy can cancel it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bondFeedback != null) {
                    bondFeedback.dismiss();
                }
            }
        }, 1500);
    }

    /**
     * Created while the activity object is built, so it binds to the main looper and posted
     * runnables run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // A pending dismiss would touch the dialog after its window went with this screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
