/*
 * Binds one news row: initView inflates the layout once and keeps its child views, then each
 * showDatas call fills title, time and image and colours the row for day or night mode and for
 * read state. Read state comes from the item's own isRead flag first; only when that is not 1 is
 * the cached news table queried by tId, and the outcome is written back onto the item. The root
 * and title getters hand those views to code outside the holder.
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
import com.android.loser.util.ImageLoaderManager;
import com.android.loser.util.ModeUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class ZhongDianGuanZhuHolder extends BaseHolder<HomeEntity.InfoListEntity> {

    private TextView title;
    private ImageView img;
    private TextView time;
    private RelativeLayout root;
    /**
     * Kept from the constructor because showDatas needs it for resources, the image loader and the
     * database, while initView gets its context as a parameter.
     */
    private Context context;
    private View bottom_line;
    private View bottom_line_night;

    public RelativeLayout getRoot() {
        return root;
    }

    public TextView getTitle() {
        return title;
    }

    public ZhongDianGuanZhuHolder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View initView(Context context) {
        // Inflated with no parent, so the row has no container attached at this point.
        View convertView = View.inflate(context, R.layout.item_news_zhongdianguanzhu, null);
        title = (TextView) convertView.findViewById(R.id.title);
        img = (ImageView) convertView.findViewById(R.id.img);
        time = (TextView) convertView.findViewById(R.id.time);
        root = (RelativeLayout) convertView.findViewById(R.id.root);
        bottom_line = convertView.findViewById(R.id.bottom_line);
        bottom_line_night = convertView.findViewById(R.id.bottom_line_night);
        return convertView;
    }

    @Override
    public void showDatas(int position, HomeEntity.InfoListEntity data) {

        title.setText(data.getTitle());
        time.setText(data.getVTime());
        ImageLoaderManager.getInstance(context).displayImage(img, data.getImgUrl());

        // Each branch sets both dividers and the time colour, so whatever the view showed before
        // is overwritten in either mode.
        if(ModeUtil.isNightMode()) {
            bottom_line.setVisibility(View.GONE);
            bottom_line_night.setVisibility(View.VISIBLE);
            time.setTextColor(context.getResources().getColor(R.color.gray_404040));
        }else{
            bottom_line.setVisibility(View.VISIBLE);
            bottom_line_night.setVisibility(View.GONE);
            time.setTextColor(context.getResources().getColor(R.color.gray_bebebe));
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
                // Reached only when the item is not marked read; findFirst gives null when no
                // cached row has this tId, which falls through to the unread branch.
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
                    // Storing the result on the item lets a later bind of the same item take the
                    // first branch and skip this query.
                    data.setIsRead(1);
                }else { //数据库没有或者被阅状态为未读，视为未阅读
                    if(ModeUtil.isDayMode()) {
                        title.setTextColor(context.getResources().getColor(R.color.gray_323232));
                        root.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }else{
                        title.setTextColor(context.getResources().getColor(R.color.gray_737373));
                        root.setBackgroundColor(context.getResources().getColor(R.color.gray_171616));
                    }
                    // Any isRead value other than 1, such as 2, ends up as 0 here.
                    data.setIsRead(0);
                }
            } catch (DbException e) {
                // On a database error no title or background colour is set in this pass, so those
                // views keep their earlier colours and isRead stays as it was.
                e.printStackTrace();
            }
        }
    }
}
