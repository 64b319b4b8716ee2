/*
 * Runs a settings and profile screen that binds three toggle switches to persisted AppSetting
 * flags, recolours every themed view for day or night mode, and shows or hides login-dependent
 * rows. initView binds the views and seeds the switches from AppSetting. It then applies the
 * current theme through dealModeChange and registers three broadcast receivers. The receivers,
 * onResume and the logout confirmation all refresh the screen from AppSetting and ModeUtil rather
 * than from intent data, and onDestroy unregisters what initView registered. Clicks on the rows go
 * through onClick to login, collection, version, LBondFont, logout, cache clearing, the app market
 * or the terms screen.
 */
package com.android.loser.activity;

import java.io.File;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.loser.LoserApp;
import com.android.loser.R;
import com.android.loser.TermsActivity;
import com.android.loser.activity.base.LoserBaseActivity;
import com.android.loser.dialog.ExitLoginDialog;
import com.android.loser.dialog.LBondFont;
import com.android.loser.util.AppSetting;
import com.android.loser.util.ModeUtil;
import com.android.loser.view.SlipPButton;
import com.sydefen.framework.exception.LException;
import com.sydefen.framework.util.FileUtil;
import com.sydefen.framework.util.IntentUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Clickable views register this activity with setOnClickListener(this), so the onClick override
 * below is the single dispatch point for every row tap.
 */
public class FourActivity extends LoserBaseActivity {
	private TextView versionText;
	private ImageView avatorIv;
	private TextView nameTv;
	private TextView cacheTv;
	private ScrollView mRootLayout;
	private SlipPButton autoDownloadSwitch;
	private RelativeLayout push_switch_layout;
	private RelativeLayout my_collect_layout;
	private RelativeLayout user_layout;
	private RelativeLayout clear_cache_layout;
	private RelativeLayout mode_switch_layout;
	private SlipPButton modeSwitch;
	private SlipPButton pushSwitch;
	private RelativeLayout auto_download_layout;
	private TextView auto_download_text;
	private TextView mode_switch_text;
	private TextView push_switch_text;
	private TextView my_collect_text;
	private TextView logoutBtn;
	private TextView cache_text_text;
	private ImageView my_collect_icon;
	private TextView setting_words_text;
	private TextView support_text;
	private TextView user_agreement;
	/**
	 * Logout and collection dividers come in day and night pairs; dealModeChange and
	 * updateLoginState show at most one view of each pair, and hide both when logged out.
	 */
	private View logout_top_divider;
	private View logout_bottom_divider;
	private View logout_bottom_divider_night;
	private View logout_top_divider_night;
	private View my_collect_divider_line;
	private View my_collect_divider_line_night;

	/**
	 * Each numbered line and divider_line view has a _night twin. dealModeChange shows the whole
	 * day set and hides the night set, or the reverse, so a new divider needs both views and a
	 * line in both branches.
	 */
	View line1;
	View line2;
	View line3;
	View line4;
	View line5;
	View line1_night;
	View line2_night;
	View line3_night;
	View line4_night;
	View line5_night;
	View divider_line1;
	View divider_line2;
	View divider_line3;
	View divider_line1_night;
	View divider_line2_night;
	View divider_line3_night;

	@Override
	protected boolean isSwipeBack() {
		return false;
	}

	@Override
	public boolean isTransparentSystemBar() {
		return false;
	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initView() {
		// Called before setContentView, so whatever ModeUtil applies to the activity is in place
		// before the layout is inflated.
		ModeUtil.onCreateSetMode(this);
		setContentView(R.layout.activity_four);
		mRootLayout = (ScrollView) findViewById(R.id.root_layout);
		user_layout = (RelativeLayout) findViewById(R.id.user_layout);
		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		line3 = findViewById(R.id.line3);
		line4 = findViewById(R.id.line4);
		line5 = findViewById(R.id.line5);
		line1_night = findViewById(R.id.line1_night);
		line2_night = findViewById(R.id.line2_night);
		line3_night = findViewById(R.id.line3_night);
		line4_night = findViewById(R.id.line4_night);
		line5_night = findViewById(R.id.line5_night);
		divider_line1 = findViewById(R.id.divider_line1);
		divider_line2 = findViewById(R.id.divider_line2);
		divider_line3 = findViewById(R.id.divider_line3);
		divider_line1_night = findViewById(R.id.divider_line1_night);
		divider_line2_night = findViewById(R.id.divider_line2_night);
		divider_line3_night = findViewById(R.id.divider_line3_night);
		logout_top_divider = findViewById(R.id.logout_top_divider);
		logout_bottom_divider = findViewById(R.id.logout_bottom_divider);
		logout_bottom_divider_night = findViewById(R.id.logout_bottom_divider_night);
		logout_top_divider_night = findViewById(R.id.logout_top_divider_night);
		my_collect_divider_line = findViewById(R.id.my_collect_divider_line);
		my_collect_divider_line_night = findViewById(R.id.my_collect_divider_line_night);
		my_collect_text = (TextView) findViewById(R.id.my_collect_text);
		my_collect_icon = (ImageView) findViewById(R.id.my_collect_icon);
		auto_download_text = (TextView) findViewById(R.id.auto_download_text);
		mode_switch_text = (TextView) findViewById(R.id.mode_switch_text);
		push_switch_text = (TextView) findViewById(R.id.push_switch_text);
		cache_text_text = (TextView) findViewById(R.id.cache_text_text);
		versionText = (TextView) findViewById(R.id.version_text);
		// version_text, setting_words_text, logout_btn, my_collect_layout, avator, name,
		// support_text, user_agreement and clear_cache_layout get listeners here; a new clickable
		// row needs both a listener and a case in onClick.
		versionText.setOnClickListener(this);
		setting_words_text = (TextView) findViewById(R.id.setting_words_text);
		setting_words_text.setOnClickListener(this);
		logoutBtn = (TextView) findViewById(R.id.logout_btn);
		logoutBtn.setOnClickListener(this);
		my_collect_layout = (RelativeLayout) findViewById(R.id.my_collect_layout);
		my_collect_layout.setOnClickListener(this);
		avatorIv = (ImageView) findViewById(R.id.avator);
		nameTv = (TextView) findViewById(R.id.name);
		avatorIv.setOnClickListener(this);
		nameTv.setOnClickListener(this);
		support_text = (TextView) findViewById(R.id.support_text);
		user_agreement = (TextView) findViewById(R.id.user_agreement);
		support_text.setOnClickListener(this);
		user_agreement.setOnClickListener(this);
		clear_cache_layout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
		clear_cache_layout.setOnClickListener(this);
		cacheTv = (TextView) findViewById(R.id.cache_text);
		// The cache size is measured only here, at creation. Afterwards only dealClearCache
		// changes the label, so cache growth while this activity stays alive is not shown.
		initCacheSize();

		auto_download_layout = (RelativeLayout) findViewById(R.id.auto_download_layout);
		mode_switch_layout = (RelativeLayout) findViewById(R.id.mode_switch_layout);
		push_switch_layout = (RelativeLayout) findViewById(R.id.push_switch_layout);
		autoDownloadSwitch = (SlipPButton) findViewById(R.id.auto_download_switch);
		// Each switch is seeded before its listener is attached, so this setChecked cannot reach
		// switchAutoDownload and write the same value back.
		autoDownloadSwitch.setChecked(AppSetting.getInstance().isAutoDownLoadOpen());
		autoDownloadSwitch.SetOnChangedListener(new SlipPButton.OnChangedListener() {

			@Override
			public void OnChanged(SlipPButton sb, boolean checkState) {
				switchAutoDownload(checkState);
			}
		});

		modeSwitch = (SlipPButton) findViewById(R.id.mode_switch);
		// The mode switch is inverted: checked means night. It is seeded with !isDayMode(), and
		// switchMode writes !checkState back.
		modeSwitch.setChecked(!AppSetting.getInstance().isDayMode());
		modeSwitch.SetOnChangedListener(new SlipPButton.OnChangedListener() {

			@Override
			public void OnChanged(SlipPButton sb, boolean checkState) {
				switchMode(checkState);
			}
		});

		pushSwitch = (SlipPButton) findViewById(R.id.push_switch);
		pushSwitch.setChecked(AppSetting.getInstance().isPushOpen());
		pushSwitch.SetOnChangedListener(new SlipPButton.OnChangedListener() {

			@Override
			public void OnChanged(SlipPButton sb, boolean checkState) {
				switchPush(checkState);
			}
		});
		// 处理模式变化
		dealModeChange();
		// Registration comes after all views are bound because every receiver callback touches
		// them. Each registerReceiver here is matched by an unregisterReceiver in onDestroy.
		registerReceiver(mLoginBroadcastReceiver, new IntentFilter(LoginActivity.ACTION_LOGIN_SUCCESS));
		registerReceiver(mLogoutBroadcastReceiver, new IntentFilter(LoginActivity.ACTION_LOGOUT));
		registerReceiver(mDayNightModeBroadcastReceiver, new IntentFilter(ModeUtil.ACTION_CHANGE_DAY_NIGHT_MODE));
	}

	/**
	 * Restyles each themed view for the mode reported by ModeUtil.isDayMode(), then applies
	 * login-dependent visibility. Both branches must set the same views, or a view keeps the other
	 * mode's look after a switch. For example, my_collect_icon is set to icon_shoucang in both
	 * branches so it is always reset.
	 */
	private void dealModeChange() {
		if (ModeUtil.isDayMode()) {
			user_layout.setBackgroundResource(R.drawable.bg_user_info);
			// Each switch gets three drawables, with only the _night suffix differing between
			// branches. invalidate then makes it redraw with the new images.
			autoDownloadSwitch.changeBg(R.drawable.slip_open, R.drawable.slip_close, R.drawable.slip_round);
			modeSwitch.changeBg(R.drawable.slip_open, R.drawable.slip_close, R.drawable.slip_round);
			pushSwitch.changeBg(R.drawable.slip_open, R.drawable.slip_close, R.drawable.slip_round);
			autoDownloadSwitch.invalidate();
			modeSwitch.invalidate();
			pushSwitch.invalidate();
			mRootLayout.setBackgroundResource(R.color.gray_f0eff4);
			my_collect_layout.setBackgroundColor(getResources().getColor(R.color.white));
			setting_words_text.setBackgroundColor(getResources().getColor(R.color.white));
			auto_download_layout.setBackgroundColor(getResources().getColor(R.color.white));
			mode_switch_layout.setBackgroundColor(getResources().getColor(R.color.white));
			push_switch_layout.setBackgroundColor(getResources().getColor(R.color.white));
			versionText.setBackgroundColor(getResources().getColor(R.color.white));
			support_text.setBackgroundColor(getResources().getColor(R.color.white));
			user_agreement.setBackgroundColor(getResources().getColor(R.color.white));
			clear_cache_layout.setBackgroundColor(getResources().getColor(R.color.white));
			logoutBtn.setBackgroundColor(getResources().getColor(R.color.white));
			my_collect_text.setTextColor(getResources().getColor(R.color.gray_4c4c4c));
			auto_download_text.setTextColor(getResources().getColor(R.color.gray_4c4c4c));
			mode_switch_text.setTextColor(getResources().getColor(R.color.gray_4c4c4c));
			push_switch_text.setTextColor(getResources().getColor(R.color.gray_4c4c4c));
			cache_text_text.setTextColor(getResources().getColor(R.color.gray_4c4c4c));
			setting_words_text.setTextColor(getResources().getColor(R.color.gray_4c4c4c));
			versionText.setTextColor(getResources().getColor(R.color.gray_4c4c4c));
			support_text.setTextColor(getResources().getColor(R.color.gray_4c4c4c));
			user_agreement.setTextColor(getResources().getColor(R.color.gray_4c4c4c));
			my_collect_icon.setImageResource(R.drawable.icon_shoucang);
			// Icons are set as left compound drawables; the three nulls clear the top, right and
			// bottom slots.
			auto_download_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_download), null, null, null);
			mode_switch_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_night), null, null, null);
			push_switch_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_push), null, null, null);
			cache_text_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_clear_cache), null, null, null);
			setting_words_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_word), null, null, null);
			versionText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_version), null, null, null);
			support_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_comment), null, null, null);
			user_agreement.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_user_agreement), null, null, null);
			cacheTv.setTextColor(getResources().getColor(R.color.green_4dd963));
			logoutBtn.setTextColor(getResources().getColor(R.color.red_ff4e4e));
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
			line4.setVisibility(View.VISIBLE);
			line5.setVisibility(View.VISIBLE);
			divider_line1.setVisibility(View.VISIBLE);
			divider_line2.setVisibility(View.VISIBLE);
			divider_line3.setVisibility(View.VISIBLE);
			line1_night.setVisibility(View.GONE);
			line2_night.setVisibility(View.GONE);
			line3_night.setVisibility(View.GONE);
			line4_night.setVisibility(View.GONE);
			line5_night.setVisibility(View.GONE);
			divider_line1_night.setVisibility(View.GONE);
			divider_line2_night.setVisibility(View.GONE);
			divider_line3_night.setVisibility(View.GONE);
			// Repeats the logged-in part of updateLoginState for day mode, showing only the day
			// divider set. When isLogin() is true, getUserbean() is dereferenced without a null
			// check, so a logged-in state must carry a user bean.
			if (AppSetting.getInstance().isLogin()) {
				logoutBtn.setVisibility(View.VISIBLE);
				my_collect_layout.setVisibility(View.VISIBLE);
				nameTv.setText(AppSetting.getInstance().getUserbean().getUserName());
				avatorIv.setImageResource(R.drawable.icon_default_user_login);
				my_collect_divider_line.setVisibility(View.VISIBLE);
				logout_bottom_divider.setVisibility(View.VISIBLE);
				logout_top_divider.setVisibility(View.VISIBLE);
				my_collect_divider_line_night.setVisibility(View.GONE);
				logout_bottom_divider_night.setVisibility(View.GONE);
				logout_top_divider_night.setVisibility(View.GONE);
			} else {
				nameTv.setText("请登录");
				avatorIv.setImageResource(R.drawable.icon_default_user);
				logoutBtn.setVisibility(View.GONE);
				my_collect_layout.setVisibility(View.GONE);
				logout_top_divider.setVisibility(View.GONE);
				logout_bottom_divider.setVisibility(View.GONE);
				logout_top_divider_night.setVisibility(View.GONE);
				logout_bottom_divider_night.setVisibility(View.GONE);
				my_collect_divider_line.setVisibility(View.GONE);
				my_collect_divider_line_night.setVisibility(View.GONE);
			}
		} else {
			// Night branch: same views as the day branch with gray_0f0f0f and gray_171616
			// backgrounds, gray_8c8c8c text and _n icons.
			user_layout.setBackgroundResource(R.drawable.bg_user_info_n);
			autoDownloadSwitch.changeBg(R.drawable.slip_open_night, R.drawable.slip_close_night, R.drawable.slip_round_night);
			modeSwitch.changeBg(R.drawable.slip_open_night, R.drawable.slip_close_night, R.drawable.slip_round_night);
			pushSwitch.changeBg(R.drawable.slip_open_night, R.drawable.slip_close_night, R.drawable.slip_round_night);
			autoDownloadSwitch.invalidate();
			modeSwitch.invalidate();
			pushSwitch.invalidate();
			mRootLayout.setBackgroundResource(R.color.gray_0f0f0f);
			my_collect_layout.setBackgroundColor(getResources().getColor(R.color.gray_171616));
			setting_words_text.setBackgroundColor(getResources().getColor(R.color.gray_171616));
			auto_download_layout.setBackgroundColor(getResources().getColor(R.color.gray_171616));
			mode_switch_layout.setBackgroundColor(getResources().getColor(R.color.gray_171616));
			push_switch_layout.setBackgroundColor(getResources().getColor(R.color.gray_171616));
			versionText.setBackgroundColor(getResources().getColor(R.color.gray_171616));
			support_text.setBackgroundColor(getResources().getColor(R.color.gray_171616));
			user_agreement.setBackgroundColor(getResources().getColor(R.color.gray_171616));
			clear_cache_layout.setBackgroundColor(getResources().getColor(R.color.gray_171616));
			logoutBtn.setBackgroundColor(getResources().getColor(R.color.gray_171616));
			my_collect_text.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
			setting_words_text.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
			versionText.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
			support_text.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
			user_agreement.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
			auto_download_text.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
			mode_switch_text.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
			push_switch_text.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
			cache_text_text.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
			cacheTv.setTextColor(getResources().getColor(R.color.green_2a5c15));
			logoutBtn.setTextColor(getResources().getColor(R.color.red_c34343));
			my_collect_icon.setImageResource(R.drawable.icon_shoucang);
			auto_download_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_download_n), null, null, null);
			mode_switch_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_night_n), null, null, null);
			push_switch_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_push_n), null, null, null);
			cache_text_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_clear_cache_n), null, null, null);
			setting_words_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_word_n), null, null, null);
			versionText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_version_n), null, null, null);
			support_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_comment_n), null, null, null);
			user_agreement.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.icon_user_agreement_n), null, null, null);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
			divider_line1.setVisibility(View.GONE);
			divider_line2.setVisibility(View.GONE);
			divider_line3.setVisibility(View.GONE);
			line1_night.setVisibility(View.VISIBLE);
			line2_night.setVisibility(View.VISIBLE);
			line3_night.setVisibility(View.VISIBLE);
			line4_night.setVisibility(View.VISIBLE);
			line5_night.setVisibility(View.VISIBLE);
			divider_line1_night.setVisibility(View.VISIBLE);
			divider_line2_night.setVisibility(View.VISIBLE);
			divider_line3_night.setVisibility(View.VISIBLE);
			// Same as the day login branch except that the night divider set is the one made
			// visible.
			if (AppSetting.getInstance().isLogin()) {
				nameTv.setText(AppSetting.getInstance().getUserbean().getUserName());
				avatorIv.setImageResource(R.drawable.icon_default_user_login);
				logoutBtn.setVisibility(View.VISIBLE);
				my_collect_layout.setVisibility(View.VISIBLE);
				my_collect_divider_line.setVisibility(View.GONE);
				logout_bottom_divider.setVisibility(View.GONE);
				logout_top_divider.setVisibility(View.GONE);
				my_collect_divider_line_night.setVisibility(View.VISIBLE);
				logout_bottom_divider_night.setVisibility(View.VISIBLE);
				logout_top_divider_night.setVisibility(View.VISIBLE);
			} else {
				nameTv.setText("请登录");
				avatorIv.setImageResource(R.drawable.icon_default_user);
				logoutBtn.setVisibility(View.GONE);
				my_collect_layout.setVisibility(View.GONE);
				logout_top_divider.setVisibility(View.GONE);
				logout_bottom_divider.setVisibility(View.GONE);
				logout_top_divider_night.setVisibility(View.GONE);
				logout_bottom_divider_night.setVisibility(View.GONE);
				my_collect_divider_line.setVisibility(View.GONE);
				my_collect_divider_line_night.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Only persists the flag; no view on this screen reacts to it.
	 */
	private void switchAutoDownload(boolean checkState) {
		AppSetting.getInstance().setAutoDownLoadOpen(checkState);
	}

	private void switchMode(boolean checkState) {
		// checkState true means night, so !checkState is the day-mode flag. The flag is stored
		// first, then broadcast with the same value in EXTRA_IS_DAY_MODE. This activity's own
		// mDayNightModeBroadcastReceiver gets the intent and restyles the screen.
		AppSetting.getInstance().setDayNigthMode(!checkState);
		sendBroadcast(new Intent(ModeUtil.ACTION_CHANGE_DAY_NIGHT_MODE).putExtra(ModeUtil.EXTRA_IS_DAY_MODE, !checkState));
	}

	private void switchPush(boolean checkState) {
		// The setting is stored first, then the JPush SDK is resumed or stopped to match. For
		// example, switching off stores false and calls stopPush.
		AppSetting.getInstance().setPushOpen(checkState);
		if (checkState) {
			JPushInterface.resumePush(this);
		} else {
			JPushInterface.stopPush(this);
		}
	}

	/**
	 * The login and logout receivers run the same refresh, because updateLoginState reads the
	 * current state from AppSetting and ignores the intent.
	 */
	private BroadcastReceiver mLogoutBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateLoginState();
		}

	};

	private BroadcastReceiver mLoginBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateLoginState();
		}

	};

	/**
	 * 日夜间模式切换监听
	 */
	private BroadcastReceiver mDayNightModeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reapplies the whole theme from ModeUtil; the intent's EXTRA_IS_DAY_MODE is not read
			// here.
			dealModeChange();
		}

	};

	/**
	 * Refreshes only login-dependent views and leaves colours alone. Unlike dealModeChange, it
	 * picks the divider set with ModeUtil.isNightMode(), so the two checks must agree for the
	 * right set to show. It is called from both login receivers, from onResume and after a
	 * confirmed logout.
	 */
	public void updateLoginState() {
		if (AppSetting.getInstance().isLogin()) {
			logoutBtn.setVisibility(View.VISIBLE);
			my_collect_layout.setVisibility(View.VISIBLE);
			if (ModeUtil.isNightMode()) {
				my_collect_divider_line.setVisibility(View.GONE);
				logout_bottom_divider.setVisibility(View.GONE);
				logout_top_divider.setVisibility(View.GONE);
				my_collect_divider_line_night.setVisibility(View.VISIBLE);
				logout_bottom_divider_night.setVisibility(View.VISIBLE);
				logout_top_divider_night.setVisibility(View.VISIBLE);
			} else {
				my_collect_divider_line.setVisibility(View.VISIBLE);
				logout_bottom_divider.setVisibility(View.VISIBLE);
				logout_top_divider.setVisibility(View.VISIBLE);
				my_collect_divider_line_night.setVisibility(View.GONE);
				logout_bottom_divider_night.setVisibility(View.GONE);
				logout_top_divider_night.setVisibility(View.GONE);
			}
			// Same precondition as in dealModeChange: being logged in implies getUserbean()
			// returns a bean.
			nameTv.setText(AppSetting.getInstance().getUserbean().getUserName());
			avatorIv.setImageResource(R.drawable.icon_default_user_login);
		} else {
			logoutBtn.setVisibility(View.GONE);
			my_collect_layout.setVisibility(View.GONE);
			logout_top_divider.setVisibility(View.GONE);
			logout_bottom_divider.setVisibility(View.GONE);
			logout_top_divider_night.setVisibility(View.GONE);
			logout_bottom_divider_night.setVisibility(View.GONE);
			my_collect_divider_line.setVisibility(View.GONE);
			my_collect_divider_line_night.setVisibility(View.GONE);
			nameTv.setText("请登录");
			avatorIv.setImageResource(R.drawable.icon_default_user);
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id, so one case can serve several views that share an action.
		switch (v.getId()) {
		// Avatar and name share one case: they open LoginActivity only when logged out, and do
		// nothing once logged in.
		case R.id.avator:
		case R.id.name:
			if (AppSetting.getInstance().isLogin()) {
				return;
			}
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.my_collect_layout:
		case R.id.my_collect_text:
			// 我的收藏
			startActivity(new Intent(this, MyCollectActivity.class));
			break;
		// version_text and user_agreement each just open another activity with no extras.
		case R.id.version_text:
			startActivity(new Intent(this, VersionActivity.class));
			break;
		case R.id.setting_words_text:
			// 选择字号
			new LBondFont(this).show();
			break;
		case R.id.logout_btn:
			// Logout is not immediate; onLogout first asks for confirmation.
			onLogout();
			break;
		case R.id.clear_cache_layout:
			dealClearCache();
			break;
		case R.id.support_text:
			dealSupport();
			break;
		case R.id.user_agreement:
			startActivity(new Intent(this, TermsActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Opens ExitLoginDialog. Only the right button acts; the left button's handler is empty.
	 */
	private void onLogout() {
		ExitLoginDialog dialog = new ExitLoginDialog(this);
		dialog.setClickListener(new ExitLoginDialog.IClickListener() {

			@Override
			public void onRightClick() {
				// Confirmed logout clears login in AppSetting, writes an empty string under the
				// cached "token" key, and refreshes this screen directly. No
				// LoginActivity.ACTION_LOGOUT broadcast is sent from here.
				AppSetting.getInstance().setLogin(false, null);
				LoserApp.aCache.put("token", "");
				updateLoginState();
			}

			@Override
			public void onLeftClick() {

			}
		});
		dialog.show();
	}

	/**
	 * 处理到市场去支持我们：
	 */
	private void dealSupport() {
		// The application context is passed to startSystemMarket. If it throws LException, the
		// stack trace is printed and a toast is shown, so the screen keeps running.
		try {
			// 跳转应用市场
			IntentUtil.startSystemMarket(mContext.getApplicationContext());
		} catch (LException e) {
			e.printStackTrace();
			showToast("未找到任何市场");
		}
	}

	private void initCacheSize() {
		// Sizes the image loader's disk cache directory, which is the same cache dealClearCache
		// empties.
		File file = ImageLoader.getInstance().getDiskCache().getDirectory();
		double size = FileUtil.getFileSize(file);
		// A zero size always shows "0M". Any other size is cast to long before formatMB, which
		// drops the fraction; for example, 2048.9 is passed as 2048.
		if (size == 0) {
			cacheTv.setText("0M");
		} else {
			String text = FileUtil.formatMB((long) size);
			cacheTv.setText(text);
		}
	}

	/**
	 * 处理清理缓存
	 */
	private void dealClearCache() {
		// 清理磁盘缓存
		ImageLoader.getInstance().clearDiskCache();
		// The label is reset to "0M" without measuring the directory again after clearDiskCache.
		cacheTv.setText("0M");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-syncs the login views each time the screen returns to the foreground, covering login
		// changes made while it was hidden.
		updateLoginState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver fields are assigned where they are declared, so these checks always pass.
		// Unregistering depends on the three registerReceiver calls in initView having run.
		if (mLoginBroadcastReceiver != null) {
			unregisterReceiver(mLoginBroadcastReceiver);
		}
		if (mDayNightModeBroadcastReceiver != null) {
			unregisterReceiver(mDayNightModeBroadcastReceiver);
		}
		if (mLogoutBroadcastReceiver != null) {
			unregisterReceiver(mLogoutBroadcastReceiver);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A fresh back press (repeat count 0) returns false without calling super, so Activity's
		// own back handling is skipped and the key is reported as unhandled. Held repeats and all
		// other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 1 is examined. A grantResults array that is empty leaves isAllGranted
		// true, and any single denial stops the loop early. The result is only logged; nothing on
		// the screen changes.
		if (requestCode == 1) {
			boolean isAllGranted = true;
			// 判断是否所有的权限都已经授予了
			for (int grant : grantResults) {
				if (grant != PackageManager.PERMISSION_GRANTED) {
					isAllGranted = false;
					break;
				}
			}
			if (isAllGranted) {
				Log.e("err", "权限都授权了");
			}
		}

	}

}
