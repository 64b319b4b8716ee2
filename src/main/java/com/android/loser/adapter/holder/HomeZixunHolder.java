/*
 * Renders a home news row with a title, time and image, and dims the title once the item counts as
 * read. The read state comes first from the item's own flag. If that flag is not 1, showDatas
 * looks the item up by tId in the local xUtils database and writes 0 or 1 back onto the item, so
 * later binds of a read item skip the query.
 */
package com.android.loser.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.CacheNewsEntity;
import com.android.loser.domain.HomeEntity;
import com.android.loser.util.ModeUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页资讯
 */
public class HomeZixunHolder extends BaseHolder<HomeEntity.InfoListEntity> {

    private TextView title;
    private ImageView img;
    private TextView time;
    private RelativeLayout root;
    private Context context;
    private TextView line_d9d9d9_tv;

    public RelativeLayout getRoot() {
        return root;

    }

    /**
     * 构造方法
     *
     * @param context
     */
    public HomeZixunHolder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View initView(Context context) {
        View view = View.inflate(context, R.layout.item_home_zixun, null);
        title = (TextView) view.findViewById(R.id.title);
        img = (ImageView) view.findViewById(R.id.img);
        time = (TextView) view.findViewById(R.id.time);
        root = (RelativeLayout) view.findViewById(R.id.root);
        line_d9d9d9_tv = (TextView) view.findViewById(R.id.line_d9d9d9_tv);
        return view;
    }

    @Override
    public void showDatas(int pos, HomeEntity.InfoListEntity data) {
        title.setText(data.getTitle());
        time.setText(data.getVTime());
        ImageLoader.getInstance().displayImage(data.getImgUrl(), img);

        // The divider and time colors depend only on the mode and are set on every bind.
        if (ModeUtil.isDayMode()) {
            line_d9d9d9_tv.setBackgroundResource(R.color.gray_d9d9d9);
            time.setTextColor(context.getResources().getColor(R.color.gray_a8a8a8));
        } else {
            line_d9d9d9_tv.setBackgroundResource(R.color.gray_252525);
            time.setTextColor(context.getResources().getColor(R.color.gray_404040));
        }
        //已经读内容
        if (data.getIsRead() == 1) {
            // Read items get a dimmed title: light grey by day and dark grey by night.
            if (ModeUtil.isDayMode()) {
                title.setTextColor(context.getResources().getColor(R.color.gray_a8a8a8));
            } else {
                title.setTextColor(context.getResources().getColor(R.color.gray_404040));
            }
        } else {
            try {
                // A database handle is created on each bind of an item not flagged as read.
                // findFirst may yield no record, which the null checks below handle.
                CacheNewsEntity cacheEntity = DbUtils.create(context).findFirst(Selector.from(CacheNewsEntity.class).where("tId", "=", data.getTId()));

                if (ModeUtil.isDayMode()) {
                    // A missing record, or one whose isRead is not 1, counts as unread: the title
                    // gets the normal dark color and the flag is set to 0. Otherwise the title is
                    // dimmed and the flag is set to 1, so the next bind takes the fast path above.
                    if (cacheEntity == null || cacheEntity.getIsRead() != 1) {
                        title.setTextColor(context.getResources().getColor(R.color.gray_323232));
                        data.setIsRead(0);
                    } else {
                        title.setTextColor(context.getResources().getColor(R.color.gray_a8a8a8));
                        data.setIsRead(1);
                    }
                } else {
                    // This is the same decision as above, using the night colors.
                    if (cacheEntity == null || cacheEntity.getIsRead() != 1) {
                        title.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
                        data.setIsRead(0);
                    } else {
                        title.setTextColor(context.getResources().getColor(R.color.gray_404040));
                        data.setIsRead(1);
                    }
                }
            } catch (DbException e) {
                // On a database error, the title color and read flag are left as they were from
                // the previous bind.
                e.printStackTrace();
            }
        }
    }
}
