/*
 * Holds one response as a Serializable tree: the strings errorMsg, dataCount and state, plus three
 * lists of nested entity types, all filled through setters. MenuListEntity is the only type with
 * behaviour: as a PageGridView.ItemModel, it supplies its label and draws its own icon into views
 * handed to it by the grid. InfoListEntity also serves as the item type of MoreZixunResult and
 * NewsResult. Serializing the whole tree works only if the list implementations placed here are
 * serializable too.
 */
package com.android.loser.domain;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.loser.LoserApp;
import com.android.loser.R;
import com.android.loser.util.ImageLoaderManager;
import com.android.loser.util.PageGridView;

import java.io.Serializable;
import java.util.List;

public class HomeEntity implements Serializable {

    /**
     * 服务器错误提示
     */
    private String errorMsg;
    /**
     * dataCount and state are kept as strings; nothing in this class parses them.
     */
    private String dataCount;
    private String state;
    /**
     * Any of the three lists may be null if its setter was never called; the getters return the
     * stored reference as is.
     */
    private List<AdvListEntity> advList;
    private List<MenuListEntity> menuList;
    private List<InfoListEntity> infoList;

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setDataCount(String dataCount) {
        this.dataCount = dataCount;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAdvList(List<AdvListEntity> advList) {
        this.advList = advList;
    }

    public void setMenuList(List<MenuListEntity> menuList) {
        this.menuList = menuList;
    }

    public void setInfoList(List<InfoListEntity> infoList) {
        this.infoList = infoList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getDataCount() {
        return dataCount;
    }

    public String getState() {
        return state;
    }

    public List<AdvListEntity> getAdvList() {
        return advList;
    }

    public List<MenuListEntity> getMenuList() {
        return menuList;
    }

    public List<InfoListEntity> getInfoList() {
        return infoList;
    }

    /**
     * Pairs an image address with a content address; plain data with no behaviour.
     */
    public static class AdvListEntity implements Serializable {
        /**
         * 图片
         */
        private String imgUrl;
        /**
         * 内容
         */
        private String infoUrl;

        public void setInfoUrl(String infoUrl) {
            this.infoUrl = infoUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getInfoUrl() {
            return infoUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    /**
     * A grid item. imgUrl, when set, supplies a remote icon; indexImg picks a local overlay when
     * imgUrl is null; the item named 添加 always shows the add icon.
     */
    public static class MenuListEntity implements Serializable, PageGridView.ItemModel {
        private String typeId;
        private String name;
        private String imgUrl;
        private String id;
        /**
         * Defaults to 0. In setItemView, values 0 to 6 each pick one overlay; any other value
         * leaves the overlay image untouched.
         */
        private int indexImg;

        public int getIndexImg() {
            return indexImg;
        }

        public void setIndexImg(int indexImg) {
            this.indexImg = indexImg;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getId() {
            return id;
        }


        /**
         * The grid label is the same name field that also triggers the add-icon case.
         */
        @Override
        public String getItemName() {
            return name;
        }

        /**
         * Has three cases: the item named 添加 gets the local add icon, a set imgUrl is loaded
         * through ImageLoaderManager, and a null imgUrl is replaced by a fixed path under
         * NetUtil4.API.
         */
        @Override
        public void setIcon(ImageView iconImage) {
            if ("添加".equals(this.name)) {
                iconImage.setImageResource(R.drawable.icon_add);
            } else {
                if (imgUrl != null) {
                    ImageLoaderManager.getInstance(LoserApp.getContext()).displayImage(iconImage, imgUrl);
                } else {
                    // fall back to a default icon address
                    imgUrl = com.android.loser.util.NetUtil4.API + "resource/1472/1488/1505/19795951/22877127/22877402/14540715455571320580410.png";
                    ImageLoaderManager.getInstance(LoserApp.getContext()).displayImage(iconImage, imgUrl);
                }
            }
        }

        /**
         * Fills a grid cell from three child views found by id: icon_img takes the overlay, img
         * the main icon, and icon the label.
         */
        @Override
        public void setItemView(View itemview) {
            ImageView blackImg = (ImageView) itemview.findViewById(R.id.icon_img);
            ImageView iconImage = (ImageView) itemview.findViewById(R.id.img);
            TextView nameText = (TextView) itemview.findViewById(R.id.icon);
            if ("添加".equals(this.name)) {
                iconImage.setImageResource(R.drawable.icon_add);
            } else {
                if (imgUrl != null) {
                    ImageLoaderManager.getInstance(LoserApp.getContext()).displayImage(iconImage, imgUrl);
                } else {
                    // With no image address, the main icon becomes a plain background and indexImg
                    // chooses the overlay drawn on top. For example, indexImg 2 puts
                    // icon_gonggaotongzhi3 on icon_img.
                    iconImage.setImageResource(R.drawable.icon_bg_custom_y);
                    if (indexImg == 0 && !"添加".equals(name)) {
                        blackImg.setImageResource(R.drawable.icon_zhongdianguanzhu3);
                    } else if (indexImg == 1 && !"添加".equals(name)) {
                        blackImg.setImageResource(R.drawable.icon_yewutishi3);
                    } else if (indexImg == 2 && !"添加".equals(name)) {
                        blackImg.setImageResource(R.drawable.icon_gonggaotongzhi3);
                    } else if (indexImg == 3 && !"添加".equals(name)) {
                        // Only index 3 also caps the overlay's maximum height, at 10 pixels.
                        blackImg.setMaxHeight(10);
                        blackImg.setImageResource(R.drawable.icon_faxingkuaibao4);
                    } else if (indexImg == 4 && !"添加".equals(name)) {
                        blackImg.setImageResource(R.drawable.icon_xinxipilu3);
                    } else if (indexImg == 5 && !"添加".equals(name)) {
                        blackImg.setImageResource(R.drawable.icon_zhongzhaifenxi3);
                    } else if (indexImg == 6 && !"添加".equals(name)) {
                        blackImg.setImageResource(R.drawable.icon_caijingxinwen3);
                    }
                }
            }
            // The label is set in every branch, including the add item.
            nameText.setText(name);
        }

        @Override
        public String toString() {
            return "MenuListEntity{" +
                    "typeId='" + typeId + '\'' +
                    ", name='" + name + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", id='" + id + '\'' +
                    ", indexImg=" + indexImg +
                    '}';
        }
    }

    /**
     * One item of a list. isRead is an int flag that defaults to 0; the other fields are strings
     * stored through setters.
     */
    public static class InfoListEntity implements Serializable {

        private int isRead;

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        private String id;
        private String title;
        private String vTime;
        private String infoUrl;
        private String tId;
        private String imgUrl;
        private String cName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Accessor names capitalise the field's first letter, for example vTime through setVTime
         * and getVTime, and likewise for tId and cName.
         */
        public void setVTime(String vTime) {
            this.vTime = vTime;
        }

        public void setInfoUrl(String infoUrl) {
            this.infoUrl = infoUrl;
        }

        public void setTId(String tId) {
            this.tId = tId;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setCName(String cName) {
            this.cName = cName;
        }

        public String getTitle() {
            return title;
        }

        public String getVTime() {
            return vTime;
        }

        public String getInfoUrl() {
            return infoUrl;
        }

        public String getTId() {
            return tId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getCName() {
            return cName;
        }
    }
}
