/*
 * Binds one news row that also shows a bracketed source label, following the same steps as the
 * other news holder. initView inflates and caches the views; showDatas sets the text, picks
 * divider and grey tones by night mode, then decides read styling from the item's isRead flag or,
 * failing that, from the cached news row with the same tId. The decision is written back onto the
 * item, so the database is queried only while an item is still unread. The source text comes from
 * the constructor, not from the item.
 */
package com.android.loser.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.CacheNewsEntity;
import com.android.loser.domain.HomeEntity;
import com.android.loser.util.ModeUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class ZhongYaoRenWuTiShiHolder extends BaseHolder<HomeEntity.InfoListEntity> {

    private TextView title;
    private TextView time;
    private RelativeLayout root;
    private Context context;
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null.
     */
    private String sourceStr;
    private TextView source;
    private View bottom_line;
    private View bottom_line_night;

    public RelativeLayout getRoot() {
        return root;
    }

    public TextView getTitle() {
        return title;
    }

    public ZhongYaoRenWuTiShiHolder(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Every row bound by this holder shows the same source label, since it is fixed when the
     * holder is made.
     */
    public ZhongYaoRenWuTiShiHolder(Context context, String sourceStr) {
        super(context);
        this.sourceStr = sourceStr;
        this.context = context;
    }

    @Override
    protected View initView(Context context) {
        View convertView = View.inflate(context, R.layout.item_news_zhongyaorenwutishi, null);
        title = (TextView) convertView.findViewById(R.id.title);
        time = (TextView) convertView.findViewById(R.id.time);
        source = (TextView) convertView.findViewById(R.id.source);
        root = (RelativeLayout) convertView.findViewById(R.id.root);
        bottom_line = convertView.findViewById(R.id.bottom_line);
        bottom_line_night = convertView.findViewById(R.id.bottom_line_night);
        return convertView;
    }

    @Override
    public void showDatas(int position, HomeEntity.InfoListEntity data) {

        title.setText(data.getTitle());
        time.setText(data.getVTime());
        // String concatenation turns a null sourceStr into the text "【null】".
        source.setText("【" + sourceStr + "】");

        // The source label takes the same grey as the time in each mode, and both dividers are set
        // each time so the previous state is replaced.
        if(ModeUtil.isNightMode()) {
            bottom_line.setVisibility(View.GONE);
            bottom_line_night.setVisibility(View.VISIBLE);
            time.setTextColor(context.getResources().getColor(R.color.gray_404040));
            source.setTextColor(context.getResources().getColor(R.color.gray_404040));
        }else{
            bottom_line.setVisibility(View.VISIBLE);
            bottom_line_night.setVisibility(View.GONE);
            time.setTextColor(context.getResources().getColor(R.color.gray_bebebe));
            source.setTextColor(context.getResources().getColor(R.color.gray_bebebe));
        }

        // 判断是否已阅读，改变颜色
        if(data.getIsRead() == 1) {
            //已阅读
            if(ModeUtil.isDayMode()) {
                title.setTextColor(context.getResources().getColor(R.color.gray_a8a8a8));
                root.setBackgroundColor(context.getResources().getColor(R.color.gray_b2f0eff4));
            }else{
                title.setTextColor(context.getResources().getColor(R.color.gray_404040));
                root.setBackgroundColor(context.getResources().getColor(R.color.gray_171616));
            }
        }else {
            // 未读，判断数据库有没有
            try {
                // A null result means there is no cached row for this tId, which counts as unread.
                CacheNewsEntity cacheNewsEntity = DbUtils.create(context).findFirst(Selector.from(CacheNewsEntity.class).where("tId", "=", data.getTId()));
                if(cacheNewsEntity!=null && cacheNewsEntity.getIsRead() ==1) {
                    //数据库存在，并且被阅，视为阅读
                    //已阅读
                    if(ModeUtil.isDayMode()) {
                        title.setTextColor(context.getResources().getColor(R.color.gray_a8a8a8));
                        root.setBackgroundColor(context.getResources().getColor(R.color.gray_b2f0eff4));
                    }else{
                        title.setTextColor(context.getResources().getColor(R.color.gray_404040));
                        root.setBackgroundColor(context.getResources().getColor(R.color.gray_171616));
                    }
                    // Caching the read state on the item means the next bind goes straight to the
                    // first branch without this lookup.
                    data.setIsRead(1);
                }else { //数据库没有或者被阅状态为未读，视为未阅读
                    if(ModeUtil.isDayMode()) {
                        title.setTextColor(context.getResources().getColor(R.color.gray_323232));
                        root.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }else{
                        title.setTextColor(context.getResources().getColor(R.color.gray_737373));
                        root.setBackgroundColor(context.getResources().getColor(R.color.gray_171616));
                    }
                    // Items with any isRead other than 1 and no read cache row are reset to 0.
                    data.setIsRead(0);
                }
            } catch (DbException e) {
                // If the query fails, title and background colours are left as they were and
                // isRead is unchanged.
                e.printStackTrace();
            }
        }
    }
}
