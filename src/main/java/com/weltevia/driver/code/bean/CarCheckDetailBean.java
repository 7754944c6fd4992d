/*
 * UI model for a vehicle check, built from CarCheckQueryBean rows. listCheckItem holds groups of
 * two kinds: inspection groups, each with per-configuration items, made by the first constructor;
 * and photo-upload groups, with one slot per picture configuration, made by the second.
 * isPicUpItem tells them apart, and only the matching list is filled.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarCheckDetailBean {

    public List<CarCheckDetailsBean> listCheckItem = new ArrayList<>();//检查项数据

    public static class CarCheckDetailsBean implements Serializable {
        public boolean isPicUpItem = false;
        public String id;//主id
        public String name;
        public List<ItemS> listItemData;

        public List<PicUpItem> listPicData;//拍照上传数据

        /**
         * configItems must be non-null. Each entry becomes an ItemS, with inspectionStatus copied
         * into status.
         */
        public CarCheckDetailsBean(CarCheckQueryBean.DataBean.RowsBean.ItemsBean itemsBean) {
            this.id = itemsBean.id;
            this.name = itemsBean.name;

            listItemData = new ArrayList<>();
            for (int i = 0; i < itemsBean.configItems.size(); i++) {
                ItemS itembean = new ItemS();
                itembean.configurationId = itemsBean.configItems.get(i).configurationId;
                itembean.configurationName = itemsBean.configItems.get(i).configurationName;
                itembean.faultDescription = itemsBean.configItems.get(i).faultDescription;
                itembean.status = itemsBean.configItems.get(i).inspectionStatus;

                // Non-empty picture lists are assigned by reference, so the item and the source
                // row share one list; otherwise errorPicsList keeps its own empty list.
                if (itemsBean.configItems.get(i).pics != null && itemsBean.configItems.get(i).pics.size() > 0) {
                    itembean.errorPicsList = itemsBean.configItems.get(i).pics;
                }

                listItemData.add(itembean);
            }
        }

        /**
         * Leaves id, name and listItemData null. Each entry keeps only its first picture, and
         * picUrl stays "" when it has none.
         */
        public CarCheckDetailsBean(boolean isPicUpItem, List<CarCheckQueryBean.DataBean.RowsBean.ItemPicsBean> temData) {
            this.isPicUpItem = isPicUpItem;
            listPicData = new ArrayList<>();
            for (int i = 0; i < temData.size(); i++) {
                if (temData.get(i).pics != null && temData.get(i).pics.size() > 0) {
                    listPicData.add(new PicUpItem(temData.get(i).configurationId, temData.get(i).configurationName, temData.get(i).pics.get(0)));
                } else {
                    listPicData.add(new PicUpItem(temData.get(i).configurationId, temData.get(i).configurationName));
                }
            }
        }

        public static class ItemS implements Serializable {
            public String configurationId;//配置id
            public String configurationName;//配置name
            public String faultDescription;//配置获取到的说明
            public boolean status;//配置一个是否正确操作
            /**
             * Not set by either constructor, so it starts false.
             */
            public boolean hasCheck;//当前组是否完成配置
            public List<String> errorPicsList = new ArrayList<>();//故障图片
            /**
             * -1 means no position is selected.
             */
            public int index = -1;//选中的位置
        }

        public static class PicUpItem implements Serializable {
            public String picItemId;//主id
            public String picItemName;//item 标题
            public String picUrl = "";

            public PicUpItem(String picItemId, String picItemName) {
                this.picItemId = picItemId;
                this.picItemName = picItemName;
            }

            public PicUpItem(String picItemId, String picItemName, String picUrl) {
                this.picItemId = picItemId;
                this.picItemName = picItemName;
                this.picUrl = picUrl;
            }
        }
    }

}
