/*
 * Shows collected news rows with a swipe that reveals a delete button and a tap that opens the
 * article. getView binds each row and sets two handlers. One is a delete-button click that sends
 * an uncollect request through NetUtil4 and removes the row on success. The other is a touch
 * handler that reveals the delete button after a horizontal swipe or opens NewsDetailActivity on a
 * plain tap. The fields deleteBtn, downX and upX are shared by all rows, so only one revealed
 * delete button is tracked at a time.
 */
package com.android.loser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.activity.LoginActivity;
import com.android.loser.activity.NewsDetailActivity;
import com.android.loser.domain.HomeEntity;
import com.android.loser.fragment.base.LoserBaseFragment;
import com.android.loser.util.AppSetting;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.sydefen.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectNewsAdapter2 extends BaseAdapter {

    protected List<HomeEntity.InfoListEntity> mDataSource;

    private Context context;
    private LoserBaseFragment fragment;
    /**
     * The delete button that is currently revealed, or null. The next finger-up or cancel in any
     * row hides it, and a successful delete clears it.
     */
    private Button deleteBtn;
    /**
     * Set from the latest down event and the latest up or cancel event, whichever row they came
     * from.
     */
    private float downX;
    private float upX;
    private float density;
    protected View.OnClickListener listener;

    public CollectNewsAdapter2(Context context, LoserBaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        mDataSource = new ArrayList<>(0);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getCount() {
        return mDataSource == null ? 0 : mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_collect_news, null);
            holder = new ViewHolder();
            holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time);
            holder.sourceTv = (TextView) convertView.findViewById(R.id.source);
            holder.picIv = (ImageView) convertView.findViewById(R.id.img);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            holder.bottom_line_night = convertView.findViewById(R.id.bottom_line_night);
            holder.deleteBtn = (Button) convertView.findViewById(R.id.del_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HomeEntity.InfoListEntity infoListEntity = mDataSource.get(position);

        holder.titleTv.setText(infoListEntity.getTitle());
        holder.timeTv.setText(infoListEntity.getVTime());
        holder.sourceTv.setText("【" + infoListEntity.getCName() + "】");

        //不需要显示图片
        holder.picIv.setVisibility(View.GONE);

        // Final copy of the holder, so the anonymous handlers below can use it.
        final ViewHolder rowHolder = holder;
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to LoginActivity, and no request is made.
                if (!AppSetting.getInstance().isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    fragment.showLoading("提交中...");

                    // The request sends the logged-in user's name and the item's id. The loading
                    // dialog stays up until one of the callbacks dismisses it.
                    Map<String, String> params = new HashMap<>();
                    params.put("userName", AppSetting.getInstance().getUserbean().getUserName());
                    params.put("infoId", infoListEntity.getTId());
                    //取消收藏
                    NetUtil4.sendQueryZqForPhoneRequest("11", params, new NetUtil4.ICallback() {
                        @Override
                        public void onSuccess(String result) {
                            fragment.dismissLoading();
                            ToastUtil.showShortToast("取消收藏成功");

                            // On success the open button is hidden and forgotten, and then the row
                            // at the position bound in this call is removed, which also redraws
                            // the list.
                            rowHolder.deleteBtn.setVisibility(View.GONE);
                            deleteBtn = null;
                            delData(position);
                        }

                        @Override
                        public void onFailed(int error, String msg) {
                            fragment.dismissLoading();
                            ToastUtil.showShortToast(msg);
                        }
                    });
                }
            }
        });

        // Day mode only swaps which separator line is visible. Night mode also recolors the row
        // background, the texts and the delete button.
        if (ModeUtil.isDayMode()) {
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.bottom_line_night.setVisibility(View.GONE);
        } else {
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.gray_252525));
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
            holder.timeTv.setTextColor(context.getResources().getColor(R.color.gray_404040));
            holder.sourceTv.setTextColor(context.getResources().getColor(R.color.gray_404040));

            holder.bottom_line.setVisibility(View.GONE);
            holder.bottom_line_night.setVisibility(View.VISIBLE);

            holder.deleteBtn.setBackgroundResource(R.color.red_963232);
            holder.deleteBtn.setTextColor(context.getResources().getColor(R.color.black_1e1c1d));
        }

        // Set again on every bind, replacing the old listener, so it always works on this row's
        // current item.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ViewHolder holder = (ViewHolder) view.getTag();

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = motionEvent.getX();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    upX = motionEvent.getX();
                    // Any finger-up or cancel first closes whatever delete button is open, in this
                    // row or another, and notes that it did.
                    boolean hasShowDel = false;
                    if (deleteBtn != null) {
                        deleteBtn.setVisibility(View.GONE);
                        deleteBtn = null;
                        hasShowDel = true;
                    }
                    // Only horizontal distance counts, in either direction. At density 2.0 the
                    // threshold is 60 px, so a 70 px drag reveals this row's button and a 40 px
                    // drag does not.
                    if (Math.abs(downX - upX) > 30 * density) {
                        rowHolder.deleteBtn.setVisibility(View.VISIBLE);
                        deleteBtn = holder.deleteBtn;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && !hasShowDel) {
                        String infoUrl = infoListEntity.getInfoUrl();
                        NewsDetailActivity.launch(context, infoListEntity.getTitle(), infoUrl, infoListEntity.getTId());
                    }
                }
                // Consuming every event stops the row's own onTouchEvent from running after this
                // listener.
                return true;
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views on the convertView tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {

        Context context;
        ImageView picIv;
        View bottom_line, bottom_line_night;
        TextView titleTv, timeTv, sourceTv;
        Button deleteBtn;
        RelativeLayout rootView;
    }

    /**
     * Empties the list and redraws it at once.
     */
    public void resetData() {
        if (mDataSource != null) {
            mDataSource.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list without notifying. The list view shows old rows until the next notify, such
     * as the one addData makes.
     */
    public void clearData() {
        if (mDataSource != null) {
            mDataSource.clear();
        }
    }

    /**
     * Appends after the existing items. A null argument makes addAll throw NullPointerException.
     */
    public void addData(List<HomeEntity.InfoListEntity> datas) {
        if (mDataSource == null) {
            mDataSource = new ArrayList<>();
        }
        mDataSource.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Removes by position. An index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void delData(int index) {
        if (mDataSource == null) return;
        mDataSource.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list itself. Changes made through it need a notifyDataSetChanged before
     * they show.
     */
    public List<HomeEntity.InfoListEntity> getData() {
        return mDataSource;
    }
}
