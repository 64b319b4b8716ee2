/*
 * Builds a site search screen: a channel selector, a text field and a cloud of clickable keyword
 * labels. initData requests code "13", adds each returned keyword as a label and saves the raw
 * JSON in SharedPreferences under "keyWordResult". Typing and pressing search, or tapping a label,
 * sends the keyword to onSearch, which opens StationInnerResultActivity with the channelD of the
 * selected channel. The channel starts as an "all" entry built in initView and is replaced through
 * the SearchPopup's select listener.
 */
package com.android.loser.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.StationInnerResultActivity;
import com.android.loser.domain.KeyWordResult;
import com.android.loser.domain.MenuResult;
import com.android.loser.fragment.base.LoserBaseFragment;
import com.android.loser.popup.SearchPopup;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.android.loser.util.SharedPreferencesUtils;
import com.android.loser.view.AutoLabelUI;
import com.android.loser.view.AutoLabelUISettings;
import com.android.loser.view.Label;
import com.sydefen.framework.util.SystemUtil;

import java.util.List;

/**
 * 站内搜索Fragment
 */
public class StationInnerFragment extends LoserBaseFragment {
    private AutoLabelUI fixGridLayout;
    private EditText search_et;
    private ImageView tag_arrow;

    /**
     * The selected channel; onSearch reads its channelD, and the popup reads and replaces it.
     */
    private MenuResult.Menu1ListEntity mCurrentTagEntity;
    private SearchPopup searchPopup;
    private TextView tag_tv;
    private Button search;
    private LinearLayout tag_ll;

    @Override
    protected void initView() {
        mView = View.inflate(mContext, R.layout.fragment_station_inner, null);
        tag_ll = (LinearLayout) mView.findViewById(R.id.tag_ll);
        search_et = (EditText) findViewById(R.id.search_et);
        tag_ll.setOnClickListener(this);
        tag_tv = (TextView) mView.findViewById(R.id.tag_tv);
        tag_arrow = (ImageView) mView.findViewById(R.id.tag_arrow);
        search = (Button) mView.findViewById(R.id.search);
        fixGridLayout = (AutoLabelUI) findViewById(R.id.fixgridlayout);
        // Must run after fixGridLayout is found above, since it configures that view and sets its
        // label listener.
        setAutoLabelUISettings();
        search.setOnClickListener(this);
        // Default channel before any popup choice: id and channelD are both "all", and "全部频道" is
        // shown as its label.
        mCurrentTagEntity = new MenuResult.Menu1ListEntity();
        mCurrentTagEntity.setLabel("全部频道");
        mCurrentTagEntity.setId("all");
        mCurrentTagEntity.setChannelD("all");

        // Only night mode is styled in code; in day mode the layout's own look is kept.
        change2Night();
    }

    /**
     * 夜间模式下更改搜索栏的样式
     */
    private void change2Night() {
        if (ModeUtil.isNightMode()) {
            findViewById(R.id.root_top).setBackgroundResource(R.color.gray_151515);
            findViewById(R.id.ll_edit).setBackgroundResource(R.drawable.bg_edit_n);
            findViewById(R.id.line_d9d9d9_tv).setBackgroundResource(R.color.gray_252525);
            findViewById(R.id.line_d9d9d9_tv1).setBackgroundResource(R.color.gray_252525);
            search.setBackgroundResource(R.drawable.bg_search_btn_n);

            tag_tv.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            search_et.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            search_et.setHintTextColor(getResources().getColor(R.color.gray_8c8c8c));
            tag_arrow.setImageResource(R.drawable.icon_arrow_popup_n);
        }
    }

    private void setAutoLabelUISettings() {
        int resId, textColor;
        if (ModeUtil.isNightMode()) {
            resId = R.drawable.bg_menu_custom_new_n;
            textColor = getResources().getColor(R.color.gray_8c8c8c);
        } else {
            resId = R.drawable.bg_menu_custom_new;
            textColor = getResources().getColor(R.color.gray_868686);
        }

        // Allows up to 100 labels with no remove cross, and makes them clickable so onClickLabel
        // fires.
        AutoLabelUISettings autoLabelUISettings = new AutoLabelUISettings.Builder().withBackgroundResource(resId).withMaxLabels(100).withShowCross(false).withLabelsClickables(true).withTextColor(textColor).withTextSize(R.dimen.label_title_size).build();
        fixGridLayout.setSettings(autoLabelUISettings);
        fixGridLayout.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
            @Override
            public void onClickLabel(View view) {
                String text = ((Label) view).getText();
                // A tapped label searches its text directly, without copying it into search_et.
                onSearch(text);
            }
        });
    }

    @Override
    protected void initData() {
        showLoading();
        // No parameters are sent; both callbacks dismiss the loading view, and a failure shows
        // nothing else.
        NetUtil4.sendQueryZqForPhoneRequest("13", null, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String json) {
                dismissLoading();
                KeyWordResult result = JSON.parseObject(json, KeyWordResult.class);
                if (result != null) {
                    showKeyWords(result);
                    // The raw reply is cached only when it parses to a non-null result.
                    SharedPreferencesUtils.setParam(getActivity(), "keyWordResult", json);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * Adds labels in wordList order and does not clear existing ones, so calling it again appends
     * duplicates; a null list adds nothing.
     */
    private void showKeyWords(KeyWordResult result) {
        List<KeyWordResult.WordListEntity> wordList = result.getWordList();
        if (wordList == null) {
            return;
        }
        for (int i = 0; i < wordList.size(); i++) {
            KeyWordResult.WordListEntity entity = wordList.get(i);
            fixGridLayout.addLabel(entity.getKeyWord());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_ll:
                onTag();
                break;
            case R.id.search:
                // The field text is trimmed, so input of spaces only counts as empty in onSearch.
                String keyWord = search_et.getText().toString().trim();
                onSearch(keyWord);
                break;
            case R.id.title:
                // Expects the view's tag to hold a WordListEntity; the keyword is put in the field
                // and searched, and a null tag does nothing.
                KeyWordResult.WordListEntity entity = (KeyWordResult.WordListEntity) v.getTag();
                if (entity != null) {
                    String text = entity.getKeyWord();
                    search_et.setText(text);
                    onSearch(text);
                }
                break;
        }
    }

    private void onTag() {
        // The popup is built once, with the channel current at that time; each later opening only
        // syncs the current channel.
        if (searchPopup == null) {
            searchPopup = new SearchPopup(mContext);
            searchPopup.initDatas(mCurrentTagEntity);
            searchPopup.setOnSelectListner(selectListener);
        }
        searchPopup.setCurrentEntity(mCurrentTagEntity);
        // Shown under the channel selector, shifted down by 5 dp converted to pixels.
        searchPopup.showAsDropDown(tag_ll, 0, SystemUtil.dp2Px(5.0F));
    }

    private void onSearch(String keyWord) {
        // Null or empty keywords stop here with a prompt, so the result screen never opens without
        // a keyword.
        if (TextUtils.isEmpty(keyWord)) {
            showToast("请输入搜索关键字");
            return;
        }
        StationInnerResultActivity.launch(mContext, keyWord, mCurrentTagEntity.getChannelD());
    }

    private SearchPopup.OnSelectListener selectListener = new SearchPopup.OnSelectListener() {
        @Override
        public void onSelect(MenuResult.Menu1ListEntity entity) {
            // Replaces the channel used by later searches and updates the selector text to match.
            mCurrentTagEntity = entity;
            tag_tv.setText(mCurrentTagEntity.getLabel());
        }
    };
}
