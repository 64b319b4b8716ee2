/*
 * Builds the home tab from homepage JSON: a banner carousel, a paged menu grid, two rotating
 * valuation rows and a news list shown under a header view. initData takes that JSON from a cache
 * file or the network and passes it to dealData, which fills the carousel, the menu lists and the
 * news adapter. Valuation rows come from a separate request and advance every 30 seconds through
 * MyHandler and an exit animation. The first network load drives a countdown dialog through a
 * HandlerThread and uiHandler, stopped by the shared terminateCount flag. Day and night colors are
 * applied at start and again on a mode broadcast, and onDestroy stops the handlers and unregisters
 * the receiver.
 */
package com.android.loser.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.TabMainActivity;
import com.android.loser.activity.base.LoserBaseActivity;
import com.android.loser.adapter.HomeZixunAdapter;
import com.android.loser.adapter.holder.HomeZixunHolder;
import com.android.loser.domain.CacheNewsEntity;
import com.android.loser.domain.HomeEntity;
import com.android.loser.domain.ZhongZhaiGuZhiResult;
import com.android.loser.util.AppSetting;
import com.android.loser.util.FileUtil;
import com.android.loser.util.ImageLoaderManager;
import com.android.loser.util.LogUtils;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.android.loser.util.PageGridView;
import com.android.loser.util.PermisionUtils;
import com.android.loser.util.SharedPreferencesUtils;
import com.android.loser.view.TimeUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.sydefen.framework.view.AutoScrollView;
import com.sydefen.framework.view.LTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneActivity extends LoserBaseActivity {
	/**
	 * Assigned only by dealGuZhiData, and only with a non-empty list, which updateGuzhiData relies
	 * on when it indexes it.
	 */
	private List<ZhongZhaiGuZhiResult.ZhongZhaiGuZhiEntity> guZhiEntities;

	//线程
	private HandlerThread mHandlerThread;
	//定时器
	private Handler mTimeHandler;

	/**
	 * Request code for CustomActivity; onActivityResult rebuilds the menu only for this code and
	 * RESULT_OK.
	 */
	public static final int REQUEST_CUSTOM = 1001;
	private View mHeadView;
	private ListView listview;
	private RelativeLayout more1;
	private RelativeLayout more2;
	private LTextView desc2;
	private LTextView reta2;
	private LTextView years2;
	private LTextView content2;
	private LTextView title2;
	private LTextView desc1;
	private LTextView reta1;
	private LTextView years1;
	private LTextView content1;
	private LTextView title1;
	private PageGridView gridview;
	// 图片滚动Controller
	private AutoScrollView autoscrollview;
	private LinearLayout dots_ll;
	/**
	 * Becomes true after the first initImages call, so onResume restarts the carousel timer only
	 * once the carousel exists.
	 */
	private boolean isLoaded = false;
	private ArrayList<View> mImageViews;

	private HomeZixunAdapter homeZixunAdapter;

	/**
	 * Banner entries from the last parsed homepage; click listeners in initImages read this live
	 * list.
	 */
	private List<HomeEntity.AdvListEntity> advListEntities = new ArrayList<>();
	/**
	 * Menu entries exactly as the server sent them; these are what CustomActivity receives.
	 */
	private List<HomeEntity.MenuListEntity> serverMenuListEntities = new ArrayList<>();
	/**
	 * What the grid shows: server entries, then menu entries stored in the local database, then an
	 * added placeholder entry, rebuilt by showMenuDatas.
	 */
	private List<HomeEntity.MenuListEntity> menuListEntities = new ArrayList<>();

	@Override
	protected void initView() {
		ModeUtil.onCreateSetMode(this);
		setContentView(R.layout.activity_one);
		PermisionUtils.verifyStoragePermissions(this);
		listview = (ListView) findViewById(R.id.listview);
		// Must run before change2Night, which dereferences mHeadView, gridview and the valuation
		// views that initHeadView binds.
		initHeadView();
		//设置白天、夜间
		change2Night(false);
		// Both dealGuZhiData and updateGuzhiAnimation queue their 30-second messages on this
		// handler.
		mHandler = new MyHandler(this);
		//注册日夜间模式Receiver
		registerReceiver(mDayNightModeBroadcastReceiver, new IntentFilter(ModeUtil.ACTION_CHANGE_DAY_NIGHT_MODE));
	}

	/**
	 * Night mode always recolors the root, divider lines, grid pager and valuation rows; the day
	 * branch runs only when updateList is true, which is the case for the mode broadcast, so
	 * switching back from night restores the day colors.
	 */
	private void change2Night(boolean updateList) {
		if (ModeUtil.isNightMode()) {
			findViewById(R.id.root_layout).setBackgroundResource(R.color.black_171616);
			mHeadView.findViewById(R.id.top_line1).setBackgroundResource(R.color.gray_252525);
			mHeadView.findViewById(R.id.middle_line1).setBackgroundResource(R.color.gray_0f0f0f);
			mHeadView.findViewById(R.id.bottom_line1).setBackgroundResource(R.color.gray_252525);
			mHeadView.findViewById(R.id.top_line2).setBackgroundResource(R.color.gray_252525);
			mHeadView.findViewById(R.id.middle_line2).setBackgroundResource(R.color.gray_0f0f0f);
			mHeadView.findViewById(R.id.bottom_line2).setBackgroundResource(R.color.gray_252525);
			mHeadView.findViewById(R.id.line_d9d9d9_tv).setBackgroundResource(R.color.gray_252525);
			mHeadView.findViewById(R.id.line_d9d9d9_tv2).setBackgroundResource(R.color.gray_252525);
			/**更新鼓值区域**/

			gridview.getViewPager().setBackgroundColor(getResources().getColor(R.color.gray_252525));
			((TextView) mHeadView.findViewById(R.id.guzhi_tv)).setTextColor(getResources().getColor(R.color.gray_737373));
			((TextView) mHeadView.findViewById(R.id.guanzhu_tv)).setTextColor(getResources().getColor(R.color.gray_737373));
			guzhiOne.setBackgroundResource(R.color.gray_252525);
			guzhiTwo.setBackgroundResource(R.color.gray_252525);
			title1.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
			title2.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
			desc1.setTextColor(getResources().getColor(R.color.blue_2690ce));
			desc2.setTextColor(getResources().getColor(R.color.blue_2690ce));
			content1.setTextColor(getResources().getColor(R.color.blue_2690ce));
			content2.setTextColor(getResources().getColor(R.color.blue_2690ce));
			years1.setTextColor(getResources().getColor(R.color.blue_2690ce));
			years2.setTextColor(getResources().getColor(R.color.blue_2690ce));
			reta1.setTextColor(getResources().getColor(R.color.blue_2690ce));
			reta2.setTextColor(getResources().getColor(R.color.blue_2690ce));
		} else {
			/**白天模式**/
			if (updateList) {
				findViewById(R.id.root_layout).setBackgroundResource(R.color.white);
				mHeadView.findViewById(R.id.top_line1).setBackgroundResource(R.color.gray_d9d9d9);
				mHeadView.findViewById(R.id.middle_line1).setBackgroundResource(R.color.gray_f0eff4);
				mHeadView.findViewById(R.id.bottom_line1).setBackgroundResource(R.color.gray_d9d9d9);
				mHeadView.findViewById(R.id.top_line2).setBackgroundResource(R.color.gray_d9d9d9);
				mHeadView.findViewById(R.id.middle_line2).setBackgroundResource(R.color.gray_f0eff4);
				mHeadView.findViewById(R.id.bottom_line2).setBackgroundResource(R.color.gray_d9d9d9);
				mHeadView.findViewById(R.id.line_d9d9d9_tv).setBackgroundResource(R.color.gray_d9d9d9);
				mHeadView.findViewById(R.id.line_d9d9d9_tv2).setBackgroundResource(R.color.gray_d9d9d9);
				/**更新鼓值区域**/
				gridview.getViewPager().setBackgroundColor(getResources().getColor(R.color.white));
				((TextView) mHeadView.findViewById(R.id.guzhi_tv)).setTextColor(getResources().getColor(R.color.gray_6d6d6d));
				((TextView) mHeadView.findViewById(R.id.guanzhu_tv)).setTextColor(getResources().getColor(R.color.gray_6d6d6d));
				guzhiOne.setBackgroundResource(R.color.gray_f0eff4);
				guzhiTwo.setBackgroundResource(R.color.gray_f0eff4);
				title1.setTextColor(getResources().getColor(R.color.gray_323232));
				title2.setTextColor(getResources().getColor(R.color.gray_323232));
				desc1.setTextColor(getResources().getColor(R.color.blue_5abef8));
				desc2.setTextColor(getResources().getColor(R.color.blue_5abef8));
				content1.setTextColor(getResources().getColor(R.color.blue_5abef8));
				content2.setTextColor(getResources().getColor(R.color.blue_5abef8));
				years1.setTextColor(getResources().getColor(R.color.blue_5abef8));
				years2.setTextColor(getResources().getColor(R.color.blue_5abef8));
				reta1.setTextColor(getResources().getColor(R.color.blue_5abef8));
				reta2.setTextColor(getResources().getColor(R.color.blue_5abef8));
			}
		}

	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected boolean isSwipeBack() {
		return false;
	}

	@Override
	public boolean isTransparentSystemBar() {
		return false;
	}

	/**
	 * Inflates the header, binds its views, and wires the news list and menu grid clicks; the
	 * header is added before setAdapter, which older Android versions require for ListView
	 * headers.
	 */
	private void initHeadView() {
		mHeadView = View.inflate(mContext, R.layout.head_one, null);
		more2 = (RelativeLayout) mHeadView.findViewById(R.id.more2);
		more2.setOnClickListener(this);
		desc2 = (LTextView) mHeadView.findViewById(R.id.desc2);
		reta2 = (LTextView) mHeadView.findViewById(R.id.reta2);
		years2 = (LTextView) mHeadView.findViewById(R.id.years2);
		content2 = (LTextView) mHeadView.findViewById(R.id.content2);
		title2 = (LTextView) mHeadView.findViewById(R.id.title2);
		desc1 = (LTextView) mHeadView.findViewById(R.id.desc1);
		reta1 = (LTextView) mHeadView.findViewById(R.id.reta1);
		years1 = (LTextView) mHeadView.findViewById(R.id.years1);
		content1 = (LTextView) mHeadView.findViewById(R.id.content1);
		title1 = (LTextView) mHeadView.findViewById(R.id.title1);
		more1 = (RelativeLayout) mHeadView.findViewById(R.id.more1);
		more1.setOnClickListener(this);
		gridview = (PageGridView) mHeadView.findViewById(R.id.gridview);
		autoscrollview = (AutoScrollView) mHeadView.findViewById(R.id.autoscrollview);
		dots_ll = (LinearLayout) mHeadView.findViewById(R.id.dots_ll);
		guzhiLayout = (LinearLayout) mHeadView.findViewById(R.id.guzhi_layout);
		guzhiOne = (RelativeLayout) mHeadView.findViewById(R.id.guzhi_one);
		guzhiTwo = (RelativeLayout) mHeadView.findViewById(R.id.guzhi_two);

		listview.addHeaderView(mHeadView);
		homeZixunAdapter = new HomeZixunAdapter(this);
		listview.setAdapter(homeZixunAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// 头部视图不对应资讯条目
				if (position < 1) {
					return;
				}
				// The header occupies list position 0, so the adapter index is position - 1.
				HomeEntity.InfoListEntity infoListEntity = homeZixunAdapter.getData().get(position - 1);
				// Unread items are marked in memory, saved to the database as a CacheNewsEntity
				// keyed by tId, and the clicked row's title is recolored directly instead of
				// refreshing the whole adapter.
				if (infoListEntity.getIsRead() != 1) {
					//未读标记已读
					infoListEntity.setIsRead(1);
					try {
						CacheNewsEntity cacheNewsEntity = new CacheNewsEntity();
						cacheNewsEntity.setIsRead(1);
						cacheNewsEntity.settId(infoListEntity.getTId());
						DbUtils.create(mContext).save(cacheNewsEntity);
						//刷新ListView中标题
						HomeZixunHolder homeZixunHolder = (HomeZixunHolder) view.getTag();
						View root = homeZixunHolder.getRoot();
						TextView titleTv = (TextView) root.findViewById(R.id.title);
						if (ModeUtil.isDayMode()) {
							titleTv.setTextColor(getResources().getColor(R.color.gray_a8a8a8));
						} else {
							titleTv.setTextColor(getResources().getColor(R.color.gray_404040));
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				String infoUrl = infoListEntity.getInfoUrl();
				NewsDetailActivity.launch(mContext, infoListEntity.getTitle(), infoUrl, infoListEntity.getTId());
			}
		});

		gridview.setOnItemClickListener(new PageGridView.OnItemClickListener() {

			@Override
			public void onItemClick(int position) {

				// 自定义宫格
				if (position == mMenuAdapter.getCount() - 2) {
					Intent intent = new Intent(mContext, CustomActivity.class);
					// Only the server entries are passed; the cast to ArrayList lets the list
					// travel as a Serializable extra.
					intent.putExtra("menu", (ArrayList) serverMenuListEntities);
					startActivityForResult(intent, REQUEST_CUSTOM);
				} else {
					// Other positions index menuListEntities directly, and typeId chooses the
					// destination; a typeId matching none of the branches makes the click do
					// nothing.
					HomeEntity.MenuListEntity entity = menuListEntities.get(position);
					String typeId = entity.getTypeId();
					if ("1".equals(typeId)) {
						Intent intent = new Intent(mContext, TongJiShuJuActivity.class);
						mContext.startActivity(intent);
					} else if ("2".equals(typeId)) {
						Intent intent = new Intent(mContext, ShouyilvSelectActivity.class);
						intent.putExtra("flag", true);
						mContext.startActivity(intent);
					} else if ("3".equals(typeId)) {
						Intent intent = new Intent(mContext, ZhongZhaiZhiShuActivity.class);
						mContext.startActivity(intent);
					} else if ("4".equals(typeId) || "custom".equals(typeId)) {
						((TabMainActivity) getParent()).changeZixun(entity.getId());
					}
				}

			}
		});
	}

	private LinearLayout guzhiLayout;
	private RelativeLayout guzhiOne;
	private RelativeLayout guzhiTwo;

	/**
	 * Offline, the cached homepage and valuation JSON are shown only when auto-download is
	 * enabled, and the method returns without any requests. Online, the cached homepage is shown
	 * if present, otherwise it is fetched with a countdown dialog; then a silent refresh may run,
	 * and valuation data is always requested.
	 */
	@Override
	protected void initData() {
		//未联网使用上次缓存数据
		if (!NetUtil4.isNetworkConnected(this)) {
			if (AppSetting.getInstance().isAutoDownLoadOpen()) {
				String tabOneJson = FileUtil.readStrDataFromFile(FileUtil.getTabOneCacheFileName());
				if (!TextUtils.isEmpty(tabOneJson)) {
					dealData(tabOneJson);
				}
				String tabOneGuzhiJson = FileUtil.readStrDataFromFile(FileUtil.getTabOneGuZhiCacheFileName());
				if (!TextUtils.isEmpty(tabOneGuzhiJson)) {
					dealGuZhiData(tabOneGuzhiJson);
				}
			}
			return;
		}
		String tabOneJson = FileUtil.readStrDataFromFile(FileUtil.getTabOneCacheFileName());
		if (!TextUtils.isEmpty(tabOneJson)) {
			dealData(tabOneJson);
		} else {
			// The countdown runnable sleeps on this background thread, so the one-second waits
			// never block the UI thread.
			mHandlerThread = new HandlerThread("count", 5);
			mHandlerThread.start();
			mTimeHandler = new Handler(mHandlerThread.getLooper());
			mTimeHandler.post(oneSecondThread);
			NetUtil4.sendD2sRequest("homepage.json", null, new NetUtil4.ICallback() {
				@Override
				public void onSuccess(String json) {
					// Set before dismissLoading so a countdown message already queued does not
					// show the dialog again.
					terminateCount = true;
					dismissLoading();
					dealData(json);
					// Both the homepage cache and the refresh timestamp are written only when
					// auto-download is enabled.
					if (AppSetting.getInstance().isAutoDownLoadOpen()) {
						String fileName = FileUtil.getTabOneCacheFileName();
						//保存上次刷新时间
						String curTime = TimeUtil.getCurTimeStr();
						SharedPreferencesUtils.setParam(OneActivity.this, "lastRefreshTime", curTime);
						FileUtil.writeStrDataToFile(json, fileName);
					}
				}

				@Override
				public void onFailed(int apiErrorCode, String description) {
					// A failed request also stops the countdown before falling back to any cached
					// homepage.
					terminateCount = true;
					dismissLoading();
					if (AppSetting.getInstance().isAutoDownLoadOpen()) {
						//联网取数据失败，使用缓存数据
						String tabOneJson = FileUtil.readStrDataFromFile(FileUtil.getTabOneCacheFileName());
						if (!TextUtils.isEmpty(tabOneJson)) {
							dealData(tabOneJson);
						}
					}
				}
			});
		}
		String curTime = TimeUtil.getCurTimeStr();
		//获取上次刷新时间
		String lastTime = (String) SharedPreferencesUtils.getParam(OneActivity.this, "lastRefreshTime", curTime);
		//是否需要刷新，刷新时间间隔太大，静默刷新
		double diff = TimeUtil.calDateDifferent(lastTime, curTime);
		if (diff > 60) {
			// This refresh only rewrites the cache file and timestamp, whatever the auto-download
			// setting; it never calls dealData, so the new data appears on a later load from the
			// cache.
			NetUtil4.sendD2sRequest("homepage.json", null, new NetUtil4.ICallback() {
				@Override
				public void onSuccess(String json) {
					String fileName = FileUtil.getTabOneCacheFileName();
					//保存上次刷新时间
					String curTime = TimeUtil.getCurTimeStr();
					SharedPreferencesUtils.setParam(OneActivity.this, "lastRefreshTime", curTime);
					FileUtil.writeStrDataToFile(json, fileName);
				}

				@Override
				public void onFailed(int apiErrorCode, String description) {
				}
			});
		}
		getZhongZhaiGuZhiData();
	}

	/**
	 * Each of the three lists replaces what is shown only when present; a missing list leaves the
	 * earlier banners, menu or news untouched, and a null parse result shows a toast instead.
	 */
	private void dealData(String json) {
		HomeEntity homeEntity = JSON.parseObject(json, HomeEntity.class);
		if (homeEntity != null) {
			List<HomeEntity.AdvListEntity> advListEntities = homeEntity.getAdvList();
			if (advListEntities != null) {
				this.advListEntities.clear();
				this.advListEntities.addAll(advListEntities);
				// Builds a new set of banner views on every call, so repeated loads replace the
				// carousel pages.
				initImages();
			}
			List<HomeEntity.MenuListEntity> menuListEntities = homeEntity.getMenuList();
			if (menuListEntities != null) {
				this.serverMenuListEntities.clear();
				this.serverMenuListEntities.addAll(menuListEntities);
				showMenuDatas();
			}
			List<HomeEntity.InfoListEntity> infoListEntities = homeEntity.getInfoList();
			if (infoListEntities != null) {
				homeZixunAdapter.clearData();
				homeZixunAdapter.addData(infoListEntities);
			}
		} else {
			showToast("数据加载失败");
		}

	}

	private int time = 0;
	/**
	 * Seconds left in the first-load countdown; the runnable decrements it before each message.
	 */
	private int finalTime = 30;
	/**
	 * Set by either request callback and by onDestroy; once true, neither uiHandler nor the
	 * runnable continues the countdown.
	 */
	private boolean terminateCount = false;
	/**
	 * Used as a Runnable posted to mTimeHandler and never started as its own thread. Each run,
	 * while finalTime is above 0 and no reply has arrived, takes one second off, sleeps on the
	 * HandlerThread and sends the remaining seconds to uiHandler, which posts it again. Starting
	 * at 30, the dialog counts 29 down to 1, the message with 0 dismisses it, and the next run
	 * sends nothing, which ends the chain.
	 */
	Thread oneSecondThread = new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				if (finalTime != 0 && !terminateCount) {
					finalTime--;
					Thread.sleep(1000);
					Message mySubMessage = new Message();
					mySubMessage.arg1 = finalTime;
					uiHandler.sendMessage(mySubMessage);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	});

	/**
	 * Created at field initialization on the thread that constructs the activity, so its messages
	 * run on the UI thread, where the dialog can be shown. A positive arg1 shows the remaining
	 * seconds, 0 dismisses the dialog, and either case reposts the runnable; returning false has
	 * no effect beyond this callback.
	 */
	Handler uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (!terminateCount) {
				if (msg.arg1 > 0) {
					showLoading("数据正在初始化，请稍候（" + msg.arg1 + ")");
				} else {
					//关闭loading菊花监听
					dismissLoading();
				}
				mTimeHandler.post(oneSecondThread);
			}

			return false;
		}
	});

	/**
	 * Asks the API2 endpoint for page 1 with 10 valuation entries; on failure the error text is
	 * shown and, when auto-download is on, the cached valuation JSON is used instead.
	 */
	private void getZhongZhaiGuZhiData() {
		Map<String, String> params = new HashMap<>();
		params.put("Page", "" + 1);
		params.put("pagecount", "" + 10);
		NetUtil4.sendRequest(NetUtil4.API2, "GetIndexServlet/d2s", params, new NetUtil4.ICallback() {

			@Override
			public void onSuccess(String json) {
				dealGuZhiData(json);
				// Only successful responses are cached, so the cache always holds the last JSON
				// that came back from a successful request.
				if (AppSetting.getInstance().isAutoDownLoadOpen()) {
					FileUtil.writeStrDataToFile(json, FileUtil.getTabOneGuZhiCacheFileName());
				}
			}

			@Override
			public void onFailed(int apiErrorCode, String description) {
				showToast(description);
				if (AppSetting.getInstance().isAutoDownLoadOpen()) {
					String tabOneGuzhiJson = FileUtil.readStrDataFromFile(FileUtil.getTabOneGuZhiCacheFileName());
					if (!TextUtils.isEmpty(tabOneGuzhiJson)) {
						dealGuZhiData(tabOneGuzhiJson);
					}
				}
			}
		});

	}

	/**
	 * A null result or an empty or missing list is ignored, leaving the current rows and schedule.
	 * Otherwise the rotation restarts at entry 0 and a first message is queued for 30000 ms later.
	 */
	private void dealGuZhiData(String json) {
		ZhongZhaiGuZhiResult result = JSON.parseObject(json, ZhongZhaiGuZhiResult.class);
		if (result != null && result.getLists() != null && result.getLists().size() != 0) {
			guZhiEntities = result.getLists();
			position = 0;
			updateGuzhiData();
			mHandler.sendEmptyMessageDelayed(0, 30000);
		}
	}

	/**
	 * Holds the activity weakly so a queued 30-second message does not keep a destroyed activity
	 * alive; any message, whatever its content, advances the valuation rows.
	 */
	static class MyHandler extends Handler {
		private final WeakReference<OneActivity> mActivity;

		MyHandler(OneActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OneActivity activity = mActivity.get();
			if (activity == null) {
				return;
			}
			activity.updateGuzhiAnimation();
		}
	}

	private MyHandler mHandler;

	/**
	 * Plays the same exit animation on both rows; when it ends, the next pair is shown and another
	 * message is queued, so message, animation and data update form a loop every 30 seconds.
	 */
	public void updateGuzhiAnimation() {
		Animation guzhiViewOut = AnimationUtils.loadAnimation(OneActivity.this, R.anim.anim_trans_out);
		guzhiViewOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				updateGuzhiData();
				mHandler.sendEmptyMessageDelayed(0, 30000);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		guzhiOne.startAnimation(guzhiViewOut);
		guzhiTwo.startAnimation(guzhiViewOut);
	}

	private int position;

	/**
	 * Shows the entries at position and position + 1, advancing position by the number shown and
	 * wrapping to 0 once it passes the end. With 5 entries, successive calls show 0 and 1, 2 and
	 * 3, then 4 with the second row hidden and reduced to its unit suffixes, then 0 and 1 again.
	 */
	private void updateGuzhiData() {
		if (position >= guZhiEntities.size()) {
			position = 0;
		}
		ZhongZhaiGuZhiResult.ZhongZhaiGuZhiEntity entity = guZhiEntities.get(position);
		title1.setText(entity.getZqjc());
		content1.setText(entity.getGzjz());
		years1.setText(entity.getDcq() + "年");
		reta1.setText(entity.getGzsyl() + "%");
		position++;
		if (position < guZhiEntities.size()) {
			ZhongZhaiGuZhiResult.ZhongZhaiGuZhiEntity secondEntity = guZhiEntities.get(position);
			guzhiTwo.setVisibility(View.VISIBLE);
			title2.setText(secondEntity.getZqjc());
			content2.setText(secondEntity.getGzjz());
			years2.setText(secondEntity.getDcq() + "年");
			reta2.setText(secondEntity.getGzsyl() + "%");
			position++;
		} else {
			guzhiTwo.setVisibility(View.INVISIBLE);
			title2.setText("");
			content2.setText("");
			years2.setText("年");
			reta2.setText("%");

		}

	}

	/**
	 * 初始化图片(图片和点)
	 */
	private void initImages() {

		// Each banner's tag holds its index, and the click handler checks it against the current
		// advListEntities, which a later dealData may have replaced with a shorter list.
		mImageViews = new ArrayList<View>();
		for (int i = 0; i < advListEntities.size(); i++) {
			final ImageView imageView = new ImageView(this);
			imageView.setTag(i);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final int position = (Integer) imageView.getTag();
					if (position >= 0 && position <= advListEntities.size() - 1) {
						String infoUrl = advListEntities.get(position).getInfoUrl();
						WebActivity.launch(mContext, infoUrl, "");
					}
				}
			});
			String url = advListEntities.get(i).getImgUrl();
			ImageLoaderManager.getInstance(getApplicationContext()).displayImage(imageView, url);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews.add(imageView);
		}
		// Hands the views, the value 2000 and the dots container to the carousel, then marks it as
		// loaded for onResume.
		autoscrollview.start(this, mImageViews, 2000, dots_ll);
		isLoaded = true;
	}

	@Override
	protected void onResume() {
		// Before any banners are loaded there is nothing to restart, so the timer is left alone.
		if (isLoaded)
			autoscrollview.startTimer();
		super.onResume();
	}

	@Override
	protected void onPause() {
		autoscrollview.stopTimer();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// more1 and more2 are the two "more" areas in the header registered in initHeadView;
			// other ids fall through to default.
			case R.id.more1: {
				ZhongZhaiGuZhiActivity.launch(mContext);
				break;
			}
			case R.id.more2: {
				MoreZixunActivity.launch(mContext);
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CUSTOM: {
					// Rebuilds the menu from the stored server entries and the database, without
					// sending a new request.
					showMenuDatas();
				}
				break;
			}
		}
	}

	/**
	 * Order matters: server entries first, then stored entries, then the placeholder last, because
	 * the grid click treats the last menuListEntities index as the customize cell. A DbException
	 * skips setData, but the adapter is still notified.
	 */
	private void showMenuDatas() {

		this.menuListEntities.clear();
		menuListEntities.addAll(serverMenuListEntities);

		try {
			List<HomeEntity.MenuListEntity> localMenuList = DbUtils.create(mContext).findAll(HomeEntity.MenuListEntity.class);
			if (localMenuList != null && localMenuList.size() > 0) {
				menuListEntities.addAll(localMenuList);
			}
			HomeEntity.MenuListEntity entity = new HomeEntity.MenuListEntity();
			entity.setName("添加");
			menuListEntities.add(entity);
			for (HomeEntity.MenuListEntity menuEntity : menuListEntities) {
				// Logs each entry's name and icon index only for debugging.
				LogUtils.d(menuEntity.getItemName() + menuEntity.getIndexImg());
			}
			gridview.setData(menuListEntities);
		} catch (DbException e) {
			e.printStackTrace();
		}
		mMenuAdapter.notifyDataSetChanged();
	}

	/**
	 * Serves one view more than menuListEntities holds; that last slot shows the add icon with no
	 * text.
	 */
	private BaseAdapter mMenuAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_menu, null);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.icon);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.img);
				viewHolder.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (ModeUtil.isDayMode()) {
				viewHolder.textView.setTextColor(getResources().getColor(R.color.gray_6d6d6d));
			} else {
				viewHolder.textView.setTextColor(getResources().getColor(R.color.gray_999999));
			}

			// The extra last position has no backing entry, so it must be handled before
			// menuListEntities.get(position), which would otherwise go out of range.
			if (position == getCount() - 1) {
				viewHolder.icon_img.setVisibility(View.GONE);
				viewHolder.image.setImageResource(R.drawable.icon_add);
				viewHolder.textView.setText("");
			} else {
				HomeEntity.MenuListEntity entity = menuListEntities.get(position);
				// Entries without an image URL get a background picked by grid position and an
				// icon picked by indexImg; entries with a URL load it into the main image instead.
				if (TextUtils.isEmpty(entity.getImgUrl())) {
					viewHolder.icon_img.setVisibility(View.GONE);
					if (position == 4) {
						viewHolder.image.setImageResource(R.drawable.icon_bg_custom_y);
					} else if (position == 5) {
						viewHolder.image.setImageResource(R.drawable.icon_bg_custom_g);
					} else if (position == 6) {
						viewHolder.image.setImageResource(R.drawable.icon_bg_custom_p);
					} else {
						viewHolder.image.setImageResource(R.drawable.icon_bg_custom_y);
					}
					// Appending "" turns any indexImg value into a string, so a null value becomes
					// "null" and falls to the last else branch.
					final String indexImg = entity.getIndexImg() + "";
					if ("0".equals(indexImg)) {
						viewHolder.icon_img.setImageResource(R.drawable.icon_zhongdianguanzhu3);
					} else if ("1".equals(indexImg)) {
						viewHolder.icon_img.setImageResource(R.drawable.icon_yewutishi3);
					} else if ("2".equals(indexImg)) {
						viewHolder.icon_img.setImageResource(R.drawable.icon_gonggaotongzhi3);
					} else if ("3".equals(indexImg)) {
						viewHolder.icon_img.setImageResource(R.drawable.icon_faxingkuaibao4);
					} else if ("4".equals(indexImg)) {
						viewHolder.icon_img.setImageResource(R.drawable.icon_xinxipilu3);
					} else if ("5".equals(indexImg)) {
						viewHolder.icon_img.setImageResource(R.drawable.icon_zhongzhaifenxi3);
					} else if ("6".equals(indexImg)) {
						viewHolder.icon_img.setImageResource(R.drawable.icon_caijingxinwen3);
					} else {
						viewHolder.icon_img.setImageResource(R.drawable.icon_shoucang);
					}
				} else {
					viewHolder.icon_img.setVisibility(View.GONE);
					ImageLoaderManager.getInstance(getApplicationContext()).displayImage(viewHolder.image, entity.getImgUrl());
				}
				viewHolder.textView.setText(entity.getName());
			}
			return convertView;
		}


		@Override
		public long getItemId(int position) {
			// The adapter is used only for its views and count, so item lookups return
			// placeholders.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return menuListEntities.size() + 1;
		}
	};

	@Override
	protected void onDestroy() {
		// Cleanup runs inside try so an exception, such as unregisterReceiver throwing
		// IllegalArgumentException for a receiver that is not registered, cannot crash
		// destruction.
		super.onDestroy();
		try {
			if (mHandler != null) {
				// Drops any pending valuation rotation message so no animation starts after
				// destruction.
				mHandler.removeMessages(0);
			}
			// Ends the first-load countdown and its thread, so no tick reaches a destroyed page.
			terminateCount = true;
			if (mHandlerThread != null) {
				mHandlerThread.quit();
			}
			//注销日夜间模式Receiver
			unregisterReceiver(mDayNightModeBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recolors the header with updateList set, then refreshes the news rows so they restyle for
	 * the new mode.
	 */
	private final BroadcastReceiver mDayNightModeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				change2Night(true);
				homeZixunAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press returns false without calling super, so the base activity's back
		// handling does not run here; repeated events still reach super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Caches the three views of an item_menu cell so recycled cells skip findViewById.
	 */
	static class ViewHolder {
		TextView textView;
		ImageView image;
		ImageView icon_img;
	}
}
