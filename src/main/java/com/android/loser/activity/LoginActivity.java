/*
 * Logs a user in with name, password and an image captcha, entering text through a SafeKeyboard.
 * initData and onResume both fetch a captcha through request "19" and keep its imgToken for the
 * login call. dealLogin hashes the password, signs the request with an MD5 token and sends request
 * "06". On success it stores the user through AppSetting, caches the server token for 3600
 * seconds, broadcasts ACTION_LOGIN_SUCCESS and closes the screen. On failure it fetches a fresh
 * captcha. Every onResume also clears the stored login and broadcasts ACTION_LOGOUT.
 */
package com.android.loser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.loser.LoserApp;
import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.domain.LoginBean;
import com.android.loser.domain.UserBean;
import com.android.loser.util.AppSetting;
import com.android.loser.util.Base64enode;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.android.loser.view.SlipPButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cylaza.safekeyboard.KeyboardEditTextTouchListener;
import com.cylaza.safekeyboard.SafeKeyboard;
import com.sydefen.framework.util.MD5Util;
import com.sydefen.framework.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：登录
 */
public class LoginActivity extends LoserBaseActivityWithTitleBar {
    private EditText nameEdit;
    private EditText pwdEdit;
    private TextView bottomText;
    private RelativeLayout rootView;
    private Button loginBtn;
    private KeyboardView keyboardView;
    /**
     * A single keyboard instance is shared by the name, password and captcha fields through their
     * touch listeners.
     */
    private SafeKeyboard mSafeKeyboard;
    private ImageView iv_verification;
    private LinearLayout ll_verification;
    /**
     * Captcha id from the most recent request-19 reply, sent as imgToken with each login. It is
     * overwritten together with the image on every successful fetch and stays null until the first
     * reply arrives.
     */
    private String imageToken;
    private View divider_line;
    private View divider_line2;
    private View divider_line3;
    private RelativeLayout pwdLayout;
    private RelativeLayout rl_verification_code;
    private EditText et_verificaiton;

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_login_new);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        pwdEdit = (EditText) findViewById(R.id.pwd_edit);
        pwdLayout = (RelativeLayout) findViewById(R.id.pwd_layout);
        rl_verification_code = (RelativeLayout) findViewById(R.id.rl_verification_code);
        ll_verification=(LinearLayout) findViewById(R.id.ll_verification);
        et_verificaiton=(EditText) findViewById(R.id.et_verificaiton);
        bottomText = (TextView) findViewById(R.id.bottom_text);
        rootView = (RelativeLayout) findViewById(R.id.root);
        iv_verification = (ImageView) findViewById(R.id.iv_verification);
        divider_line = findViewById(R.id.divider_line);
        divider_line2 = findViewById(R.id.divider_line2);
        divider_line3 = findViewById(R.id.divider_line3);

        keyboardView = (KeyboardView) this.findViewById(R.id.keyboardview);
        // Built once and bound first to nameEdit; the library's numeric type and state arguments
        // are passed as they stand.
        mSafeKeyboard = SafeKeyboard.newBuilder(this)
                .setRandom(true)
                .setUpperLetter(false)
                .setEditText(nameEdit).setKeyboardView(keyboardView)
                .setKeyboardType(5)
                .setKeyboardState(2).build();
        // The name, password and captcha fields all get the same listener setup, with the same
        // keyboard and the same argument 6.
        nameEdit.setOnTouchListener(new KeyboardEditTextTouchListener(mSafeKeyboard, 6));
        bottomText.setVisibility(View.GONE);
        pwdEdit.setOnTouchListener(new KeyboardEditTextTouchListener(mSafeKeyboard, 6));
        et_verificaiton.setOnTouchListener(new KeyboardEditTextTouchListener(mSafeKeyboard, 6));

        SlipPButton pwdSwitch = (SlipPButton) findViewById(R.id.pwd_switch);
        pwdSwitch.setChecked(false);
        // The switch starts unchecked; each toggle calls switchPwd with the new state.
        pwdSwitch.SetOnChangedListener((o, checkState) -> switchPwd(checkState));

        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);

        // Tapping the captcha area requests a new image and a new imgToken.
        ll_verification.setOnClickListener(this);

        changeMode();


    }

    @Override
    protected void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.title_common_title_tv);
        titleTv.setText("登录");
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initData() {
        // onResume fetches another captcha as well; whichever reply arrives last sets both the
        // shown image and imageToken.
        receiveVerficationCode();
    }

    /**
     * base 64转bitmap
     *
     * @param base64String base64
     */
    private Bitmap loadImage(String base64String) {
        // Expects a string of the form "prefix,payload" and Base64-decodes only the part between
        // the first and second comma. A string with no comma throws
        // ArrayIndexOutOfBoundsException, and bytes that are not an image make BitmapFactory
        // return null.
        String[] imgArray = base64String.split(",");
        byte[] imgBytes = Base64.decode(imgArray[1], Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
    }


    private void changeMode() {
        // Only night mode recolours the views; day mode keeps the layout's own colours.
        if (ModeUtil.isNightMode()) {
            rootView.setBackgroundColor(getResources().getColor(R.color.black_0f0f0f));
            nameEdit.setBackgroundColor(getResources().getColor(R.color.gray_171616));
            nameEdit.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            nameEdit.setHintTextColor(getResources().getColor(R.color.gray_8c8c8c));
            pwdEdit.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            pwdEdit.setHintTextColor(getResources().getColor(R.color.gray_8c8c8c));
            pwdLayout.setBackgroundColor(getResources().getColor(R.color.gray_171616));
            rl_verification_code.setBackgroundColor(getResources().getColor(R.color.gray_171616));
            loginBtn.setTextColor(getResources().getColor(R.color.gray_bebebe));
            loginBtn.setBackgroundResource(R.drawable.bg_red_963232);
            bottomText.setTextColor(getResources().getColor(R.color.black_333333));
            divider_line.setBackgroundColor(getResources().getColor(R.color.gray_262626));
            divider_line2.setBackgroundColor(getResources().getColor(R.color.gray_262626));
            divider_line3.setBackgroundColor(getResources().getColor(R.color.gray_262626));
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_common_left_ib:
                finish();
                break;
            case R.id.name_edit:
                // TODO 忘记密码
                ToastUtil.showShortToast("找回密码");
                break;
            case R.id.pwd_edit:
                // TODO 忘记密码
                ToastUtil.showShortToast("找回密码");
                break;
            case R.id.login_btn:
                // An encoding exception from dealLogin is only logged; it can arise before
                // showLoading, so no loader is left showing.
                try {
                    dealLogin();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_verification:
                receiveVerficationCode();
                break;
            default:
                break;

        }
    }

    /**
     * Unchecked masks the password and checked shows it. Afterwards the cursor is placed at the
     * end of the current text.
     */
    private void switchPwd(boolean check) {
        if (!check) {
            // 文本暗显
            pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            // 文本明文显示
            pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        try {
            int selectedStart = pwdEdit.getText().toString().length();
            pwdEdit.setSelection(selectedStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks name, password and code in that order and stops with a toast at the first one that is
     * empty after trimming.
     */
    private void dealLogin() throws UnsupportedEncodingException {
        String username = nameEdit.getText().toString().trim();
        String password = pwdEdit.getText().toString().trim();
        String checkCode = et_verificaiton.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showShortToast("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(checkCode)){
            ToastUtil.showShortToast("请输入验证码");
            return;
        }
        // Only the uppercased digest is sent, never the typed password. For example, a hexdigest
        // of "900150983cd24fb0…" for "abc" goes out as "900150983CD24FB0…".
        String pwd = MD5Util.hexdigest(password).toUpperCase();
        String encodedKey = Base64enode.encod();
        // The signature is MD5 over "userName", the URL-encoded name, "userPwd", the uppercased
        // password digest and the key from Base64enode.encod(). The name is encoded exactly as it
        // is sent in params.
        String token = MD5Util.hexdigest("userName" + URLEncoder.encode(username, "utf-8") + "userPwd" + pwd + encodedKey);
        showLoading("登录中...");
        Map<String, String> params = new HashMap<>();
        try {
            params.put("userName", URLEncoder.encode(username, "utf-8"));
            params.put("userPwd", pwd);
            params.put("code", checkCode);
            // This is null if no captcha reply has arrived yet.
            params.put("imgToken", imageToken);
            params.put("token", token);
            NetUtil4.sendQueryZqForPhoneRequest("06", params, new NetUtil4.ICallback() {
                @Override
                public void onSuccess(String result) {
                    dismissLoading();
                    // The same reply is mapped twice: LoginBean supplies the token, and UserBean
                    // supplies the profile that AppSetting stores.
                    LoginBean bean = JSON.parseObject(result, LoginBean.class);
                    UserBean userBean = JSON.parseObject(result, UserBean.class);
                    if (userBean != null) {
                        printLog(userBean);
                        AppSetting.getInstance().setLogin(true, userBean);
                        String token = bean.getToken();
                        // The token is cached under "token" for 3600 seconds; onResume overwrites
                        // it with an empty string.
                        LoserApp.aCache.put("token", token, 3600);
                        // 发送登录成功的广播
                        Intent intent = new Intent(LoginActivity.ACTION_LOGIN_SUCCESS);
                        // Receivers of ACTION_LOGIN_SUCCESS hear of the login before this screen
                        // finishes.
                        mContext.sendBroadcast(intent);
                        showToast("登录成功");
                        finish();
                    }
                }

                @Override
                public void onFailed(int resultCode, String resultMessage) {

                    dismissLoading();
                    // Any failure fetches a new captcha, replacing both the image and imageToken.
                    // The server's resultMessage is not shown; a fixed prompt appears instead.
                    receiveVerficationCode();
                    ToastUtil.showShortToast("请重新输入正确的用户信息及验证码");
                }
            });
        } catch (UnsupportedEncodingException e) {
            dismissLoading();
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        // Every time this screen comes to the front, it fetches a new captcha and resets the
        // session: the login flag and user are cleared, the cached token is emptied, and
        // ACTION_LOGOUT is broadcast.
        super.onResume();
        receiveVerficationCode();
        // 退出登录,发送广播
        AppSetting.getInstance().setLogin(false, null);
        LoserApp.aCache.put("token", "", 3600);
        // 发送退出登录的广播
        Intent intent = new Intent(LoginActivity.ACTION_LOGOUT);
        mContext.sendBroadcast(intent);
    }

    private void receiveVerficationCode() {
        // Sends request 19 with no params. The reply's data field is itself a JSON string holding
        // image, a comma-prefixed Base64 picture, and imgToken.
        NetUtil4.sendQueryZqForPhoneRequest("19", null, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                JSONObject object = JSONObject.parseObject(json.getString("data"));
                String imgStr = object.getString("image");
                imageToken = object.getString("imgToken");

                // Same decoding as loadImage: only the Base64 text after the first comma is
                // decoded.
                String[] imgArray = imgStr.split(",");
                byte[] imgBytes = Base64.decode(imgArray[1], Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);

                // Memory and disk caching are turned off for this load, so each fetch shows the
                // bitmap that was just decoded.
                Glide.with(mContext).load(bitmap).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_verification);

            }

            // Failures are ignored, which leaves the previous image and imageToken in place.
            @Override
            public void onFailed(int resultCode, String resultMessage) {
            }
        });
    }
    /**
     * Broadcast after a successful login; ACTION_LOGOUT below is broadcast on every onResume of
     * this screen.
     */
    public static final String ACTION_LOGIN_SUCCESS = "action_login_success";

    public static final String ACTION_LOGOUT = "action_logout";
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
