/*
 * Lets the user build a strip of custom shortcut labels from a three-level menu. initData seeds
 * the strip with the menu entries passed in the intent, then adds the custom records stored in the
 * local database, and ends with an empty placeholder label. The full menu tree then arrives from
 * the network and fills the expandable list. Tapping a list item adds its label and saves a
 * record; tapping a stored label removes it and deletes the record. Any change sets isChanged, so
 * finish reports RESULT_OK to the caller.
 */
package com.android.loser.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.adapter.CustomListAdapter;
import com.android.loser.domain.HomeEntity;
import com.android.loser.domain.MenuResult;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.android.loser.view.AutoLabelUI;
import com.android.loser.view.AutoLabelUISettings;
import com.android.loser.view.Label;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class CustomActivity extends LoserBaseActivityWithTitleBar {
    private AutoLabelUI autolabelui;
    private ExpandableListView listView;
    private CustomListAdapter customListAdapter;
    /**
     * This is set by every add or remove and is read only in finish.
     */
    private boolean isChanged;
    /**
     * This is the list handed to the adapter at construction. It is only appended to, so the
     * adapter sees the network data without being recreated.
     */
    private List<MenuResult.Menu1ListEntity> dataListEntities = new ArrayList<>();
    /**
     * These are the top-level menus from the network response. The field stays null until the
     * request succeeds, so label lookups made before then find nothing.
     */
    private List<MenuResult.Menu1ListEntity> entities;

    /**
     * These menu entries come from the intent extra "menu". Their labels cannot be removed by
     * tapping.
     */
    List<HomeEntity.MenuListEntity> menulistentity;


    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_custom);
        autolabelui= (AutoLabelUI) findViewById(R.id.autolabelui);
        listView= (ExpandableListView) findViewById(R.id.listview);

        // onClick below expects views with the ids linearLayoutAdd or img to carry a
        // Menu1ListEntity as their tag.
        customListAdapter = new CustomListAdapter(this, dataListEntities,this,autolabelui);

        listView.setAdapter(customListAdapter);
        // Besides styling the labels, this registers the label click handler that removes custom
        // labels.
        setAutoLabelUISettings();

        // Exceptions from the night-mode recoloring are only printed, so the screen still opens.
        try {
            change2Night();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void change2Night() {
        if (ModeUtil.isNightMode()) {
            View root=findViewById(R.id.root_layout);
            root.setBackgroundResource(R.color.black_171616);
            View tipLinear=findViewById(R.id.tips_ll);
            tipLinear.setBackgroundResource(R.color.gray_252525);
            TextView tipTV= (TextView) findViewById(R.id.tips_tv);
            tipTV.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));

        }
    }

    private void setAutoLabelUISettings() {
        int bg_res = R.drawable.bg_menu_custom_new;
        int textColor=mContext.getResources().getColor(R.color.gray_4c4c4c);
        if (ModeUtil.isNightMode()) {
            bg_res = R.drawable.bg_menu_custom_new_n;
            textColor=mContext.getResources().getColor(R.color.gray_8c8c8c);
        }
        AutoLabelUISettings autoLabelUISettings = new AutoLabelUISettings.Builder()
                .withBackgroundResource(bg_res)
                .withMaxLabels(20)
                .withShowCross(false)
                .withLabelsClickables(true)
                .withTextColor(textColor)
                .withTextSize(R.dimen.label_title_size)
                .build();
        autolabelui.setSettings(autoLabelUISettings);
        autolabelui.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
            @Override
            public void onClickLabel(View view) {
                Label label = (Label) view;
                String tag = label.getText();
                HomeEntity.MenuListEntity menuentity =  findMenuEntityByText(tag);
                // A tapped label whose text matches an intent-supplied entry is left in place.
                // Only labels that match an entry in the network menu tree are removed.
                if (menuentity!=null)
                    return;
                MenuResult.Menu1ListEntity entity = findEntityByText(tag);
                if (entity != null) {
                    autolabelui.removeLabel(tag);
                    isChanged = true;
                    try {
                        DbUtils db = DbUtils.create(mContext);
                        // The record to delete is built by covertObj, the same conversion addItem
                        // uses when saving, so the delete targets the record stored for this
                        // label.
                        db.delete(covertObj(entity));
                        customListAdapter.notifyDataSetChanged();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

            }

        });
    }
    /**
     * Returns the first intent-supplied entry whose name equals the text. It returns null for
     * empty text, a null list or no match.
     */
    private HomeEntity.MenuListEntity findMenuEntityByText(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (menulistentity!=null)
        for (int i = 0; i < menulistentity.size(); i++) {
            HomeEntity.MenuListEntity mle = menulistentity.get(i);
            if (text.equals(mle.getName())) {
                return mle;
            }
        }
        return null;
    }

    /**
     * Searches the tree depth first: each top-level entry, then its second-level children, then
     * each child's third-level children. It returns the first entry whose label equals the text.
     * For example, with top entry A holding B, which holds C, text equal to C's label is compared
     * with A, then B, then C. Null child lists are skipped.
     */
    private MenuResult.Menu1ListEntity findEntityByText(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (entities!=null)
        for (int i = 0; i < entities.size(); i++) {
            MenuResult.Menu1ListEntity mle = entities.get(i);
            if (text.equals(mle.getLabel())) {
                return mle;
            } else {
                List<MenuResult.Menu1ListEntity> le2s= mle.getMenu2List();
                if (le2s!=null)
                for (int j = 0; j < le2s.size(); j++) {
                    MenuResult.Menu1ListEntity le2 =le2s.get(j);
                    if (text.equals(le2.getLabel())) {
                        return le2;
                    }else {
                        List<MenuResult.Menu1ListEntity> le3s= le2.getMenu3List();
                        if (le3s!=null)
                            for (int k = 0; k < le3s.size(); k++) {
                                MenuResult.Menu1ListEntity le3 =le3s.get(k);
                                if (text.equals(le3.getLabel())) {
                                    return le3;
                                }
                            }
                    }

                }
            }
        }
        return null;
    }

    /***
     * 根据子项找到父类
     */
    private MenuResult.Menu1ListEntity findParentMenuEntity(MenuResult.Menu1ListEntity child) {
        // Returns the top-level entry of the branch whose entry at any of the three levels has the
        // child's id; a top-level entry is its own parent. It returns null if entities is null or
        // no id matches. Each tree entry is expected to have a non-null id.
        if (entities!=null)
            for (int i = 0; i < entities.size(); i++) {
                MenuResult.Menu1ListEntity mle = entities.get(i);
                if (mle.getId().equals(child.getId())) {
                    return mle;
                } else {
                    List<MenuResult.Menu1ListEntity> le2s= mle.getMenu2List();
                    if (le2s!=null)
                        for (int j = 0; j < le2s.size(); j++) {
                            MenuResult.Menu1ListEntity le2 =le2s.get(j);
                            if (le2.getId().equals(child.getId())) {
                                return mle;
                            }else {
                                List<MenuResult.Menu1ListEntity> le3s= le2.getMenu3List();
                                if (le3s!=null)
                                    for (int k = 0; k < le3s.size(); k++) {
                                        MenuResult.Menu1ListEntity le3 =le3s.get(k);
                                        if (le3.getId().equals(child.getId())) {
                                            return mle;
                                        }
                                    }
                            }

                        }
                }
            }
        return null;
    }

    @Override
    protected void initTitle() {
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        View rightIB = findViewById(R.id.title_common_right_ib);
        rightIB.setVisibility(View.INVISIBLE);
        TextView titleTV = (TextView) findViewById(R.id.title_common_title_tv);
        titleTV.setText("自定义");
    }

    @Override
    protected void initData() {
        showLoading();
        // A missing extra gives null, which the loop below allows.
        menulistentity= (List<HomeEntity.MenuListEntity>) getIntent().getSerializableExtra("menu");
        // Both branches below replace this resource id with a resolved color, so only a color
        // value reaches addLabel.
        int textcolor=R.color.blue_23a8f5;
        int bg_res=R.drawable.bg_menu_custom;
        int bg_res2=R.drawable.bg_menu_custom_empty;

        // Intent-supplied labels use the default style from setAutoLabelUISettings, while the
        // stored custom labels added below get the highlighted color and background.
        if(menulistentity!=null)
            for (int i = 0; i< menulistentity.size(); i++) {
                HomeEntity.MenuListEntity l = menulistentity.get(i);
                autolabelui.addLabel(l.getName());
        }
        if (ModeUtil.isNightMode()) {
            bg_res=R.drawable.bg_menu_custom_n;
            bg_res2=R.drawable.bg_menu_custom_empty_n;
            textcolor=mContext.getResources().getColor(R.color.blue_2979a7);
        }else {
            textcolor=mContext.getResources().getColor(R.color.blue_23a8f5);
        }
        try {
            DbUtils db = DbUtils.create(mContext);
            // Stored custom records are read back each time the screen opens, so the strip
            // reflects earlier additions and removals.
            List<HomeEntity.MenuListEntity> listdb = db.findAll(HomeEntity.MenuListEntity.class);
            if (listdb != null && listdb.size() > 0) {
                for (int i = 0; i < listdb.size(); i++) {
                    final HomeEntity.MenuListEntity l = listdb.get(i);
                    autolabelui.addLabel(l.getName(),textcolor,bg_res);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The empty label is a placeholder kept last. isCanAdd rejects empty text, so a list item
        // can never add another one.
        autolabelui.addLabel("",getColor(R.color.blue_23a8f5),bg_res2);
        // Loading is dismissed in both callbacks. A response that parses to null shows a failure
        // toast and leaves the list empty.
        NetUtil4.sendD2sRequest("menu.json", null, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String data) {
                dismissLoading();
                MenuResult result= JSON.parseObject(data,MenuResult.class);
                if (result!=null){
                    formatDatas(result);
                }else {
                    showToast("数据加载失败");
                }
            }
            @Override
            public void onFailed(int errorCode, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    private void formatDatas(MenuResult result) {
        // entities has to be set here because findEntityByText and findParentMenuEntity search it.
        // The same entries are also appended to the adapter's list.
        entities=result.getMenu1List();
        dataListEntities.addAll(entities);
        customListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_common_left_ib:
                finish();
                break;
            case R.id.linearLayoutAdd:
            case R.id.img:
                addItem(view);
                break;
        }
    }

    private void addItem(View view) {
        // Views without a Menu1ListEntity tag, and labels that are empty or already shown, are
        // ignored.
        MenuResult.Menu1ListEntity item = (MenuResult.Menu1ListEntity) view.getTag();
        if(item!=null&&isCanAdd(item.getLabel())) {
            // With 20 children the strip is at the maximum set in setAutoLabelUISettings. In that
            // case the child at index 19, the last one, is hidden and nothing is added.
            if (autolabelui.getChildCount()==20){
                showToast("只能添加15个自定义快捷通道");
                autolabelui.getChildAt(19).setVisibility(View.GONE);
                return;
            }
            isChanged = true;
            // Removing the placeholder by its empty text before adding, and adding it again
            // afterwards, keeps it as the last label.
            autolabelui.removeLabel("");
            int textcolor=R.color.blue_23a8f5;
            int bg_res=R.drawable.bg_menu_custom;
            int bg_res2=R.drawable.bg_menu_custom_empty;
            if (ModeUtil.isNightMode()) {
                bg_res=R.drawable.bg_menu_custom_n;
                bg_res2=R.drawable.bg_menu_custom_empty_n;
                textcolor=mContext.getResources().getColor(R.color.blue_2979a7);
            }else {
                textcolor=mContext.getResources().getColor(R.color.blue_23a8f5);
            }
            autolabelui.addLabel(item.getLabel(),textcolor,bg_res);
            autolabelui.addLabel("", getColor(R.color.blue_23a8f5),bg_res2);
            try {
                DbUtils db = DbUtils.create(mContext);
                // Save failures are only printed, so the label stays in the strip and isChanged
                // stays true.
                db.saveOrUpdate(covertObj(item));
                customListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the database record for a menu entry. The name comes from its label, the id from
     * getChannelD, typeId is "custom", and indexImg is the position of its top-level parent in
     * entities. For example, an entry under the third top-level menu gets indexImg 2. When no
     * parent is found, indexImg is left unset.
     */
    private HomeEntity.MenuListEntity covertObj(MenuResult.Menu1ListEntity item) {
        HomeEntity.MenuListEntity record = new HomeEntity.MenuListEntity();
        record.setName(item.getLabel());
        record.setId(item.getChannelD());
        MenuResult.Menu1ListEntity parent=findParentMenuEntity(item);
        if (parent!=null){
            int index=entities.indexOf(parent);
            record.setIndexImg(index);
        }

        record.setTypeId("custom");
        record.setId(item.getChannelD());
        return record;
    }

    /**
     * Returns false for empty text or for text that already appears on a label, so each label text
     * appears at most once.
     */
    private boolean isCanAdd(String text) {
        if(TextUtils.isEmpty(text)) {
            return false;
        }
        List<Label> list = autolabelui.getLabels();
        if(list!=null) {
            for(int i=0;i<list.size();i++) {
                if(text.equals(list.get(i).getText())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void finish() {
        // Without a change the caller receives the activity's default result.
        if(isChanged) {
            setResult(Activity.RESULT_OK);
        }

        super.finish();

    }
}
