/*
 * Shows one report page as an image that can be zoomed. The title is taken from the "Bbbh" extra,
 * and the image is decoded from the Base64 text in the "Bbbr" extra into a Bitmap that Glide loads
 * into a PhotoView.
 */
package com.android.loser.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.util.ModeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import uk.co.senab.photoview.PhotoView;

public class TongJiYueBaoItemActivity extends LoserBaseActivityWithTitleBar{

    private PhotoView ivItem;

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_tongjishuju_item) ;
        ivItem = (PhotoView) findViewById(R.id.iv_item);
        change2Night();
    }
    private void change2Night() {
        if (ModeUtil.isNightMode()) {
            findViewById(R.id.root_layout).setBackgroundResource(R.color.black_171616);
        }

    }
    @Override
    protected void initTitle() {
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
        TextView textView = (TextView) findViewById(R.id.title_common_title_tv);
        // The title is the report key that TongJiShuJuActivity passes as "Bbbh".
        textView.setText(getIntent().getStringExtra("Bbbh"));
    }

    @Override
    protected void initData() {
        String content=getIntent().getStringExtra("Bbbr");
        byte[] bytes = Base64.decode(content, Base64.DEFAULT);
        // BitmapFactory returns null when the decoded bytes are not an image it can read.
        Bitmap bitmap= BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Both caches are skipped, so each launch shows the bitmap decoded just now and not a
        // cached copy.
        Glide.with(mContext).load(bitmap).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivItem);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.title_common_left_ib:
                finish();
                break;

        }
    }
}
