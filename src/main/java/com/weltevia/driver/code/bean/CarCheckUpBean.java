/*
 * Keeps the editable state of a vehicle check: listCheckItem holds CarCheckDetailsBean entries
 * built from CarCheckTypeBean configuration. Each entry is either a photo-upload entry with one
 * PicUpItem per photo slot, or a check group with one ItemS per sub-item. savePicDataSet and
 * saveItemDataSet copy entered values from their second argument into their first by matching id
 * and name. Every class implements Serializable.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarCheckUpBean implements Serializable
{

    public List<CarCheckDetailsBean> listCheckItem;


    public CarCheckUpBean()
    {
        // Starts empty rather than null, so entries can be added straight after construction.
        listCheckItem = new ArrayList<>();
    }

    public static class CarCheckDetailsBean implements Serializable
    {


        public String id;
        public String name;


        public List<ItemS> listItemData;

        //是图片上传类型
        public boolean isPicUpItem;

        //对应图片
        public List<PicUpItem> listPicData;


        /**
         * Builds a photo-upload entry in which each ItemPicConfigBean in listPic becomes one
         * PicUpItem with its id, its name and an empty picUrl, kept in list order. On this path
         * id, name and listItemData stay null.
         */
        public CarCheckDetailsBean(boolean isPicUpItem, List<CarCheckTypeBean.DataBean.ItemPicConfigBean> listPic)
        {
            this.isPicUpItem = isPicUpItem;
            this.listPicData = new ArrayList<>();
            for (int i = 0; i < listPic.size(); i++)
            {
                listPicData.add(new PicUpItem(listPic.get(i).id, listPic.get(i).name));
            }

        }

        /**
         * Builds a check-group entry: it copies the group's id and name and turns each sub-item
         * into an ItemS with index -1, no pictures, and status and hasCheck false. For example, a
         * group with two sub-items gives a listItemData of size two. On this path listPicData
         * stays null and isPicUpItem stays false.
         */
        public CarCheckDetailsBean(CarCheckTypeBean.DataBean.ItemConfigBean itemConfigBean)
        {

            this.id = itemConfigBean.id;
            this.name = itemConfigBean.name;

            this.listItemData = new ArrayList<>();

            for (int i = 0; i < itemConfigBean.items.size(); i++)
            {

                ItemS itemS = new ItemS();
                itemS.configurationId = itemConfigBean.items.get(i).id;
                itemS.configurationName = itemConfigBean.items.get(i).name;

                this.listItemData.add(itemS);
            }

        }


        public static class PicUpItem implements Serializable
        {
            public String picItemId;
            public String picItemName;
            /**
             * Defaults to "", so a slot with no photo yet holds an empty string rather than null.
             */
            public String picUrl = "";

            public PicUpItem()
            {


            }

            public PicUpItem(String picItemId, String picItemName)
            {
                this.picItemId = picItemId;
                this.picItemName = picItemName;
            }

            public PicUpItem(String picItemId, String picItemName, String picUrl)
            {
                this.picItemId = picItemId;
                this.picItemName = picItemName;
                this.picUrl = picUrl;
            }
        }

        public static class ItemS implements Serializable
        {
            public int index = -1;
            public String configurationId;//子配置id
            public String configurationName;//子配置name
            public String faultDescription;//故障描述
            public List<String> errorPicsList;//上传图片
            public boolean status;//状态
            public boolean hasCheck;

            public ItemS()
            {
                errorPicsList = new ArrayList<>();

            }


        }


        /**
         * A slot gets its picUrl copied only when both picItemId and picItemName match, so the
         * same id with a different name is not copied. Slots in oldListData with no match keep
         * their URL, and slots that exist only in newListData are ignored. If several slots match,
         * the last one wins because the inner loop runs to the end. Example: with old slots A and
         * B and new slot B carrying a URL, old B receives that URL and A is unchanged.
         */
        public static void savePicDataSet(CarCheckDetailsBean oldListData, CarCheckDetailsBean newListData)
        {


            for (int i = 0; i < oldListData.listPicData.size(); i++)
            {


                for (int j = 0; j < newListData.listPicData.size(); j++)
                {
                    if (oldListData.listPicData.get(i).picItemId.equals(newListData.listPicData.get(j).picItemId) && oldListData.listPicData.get(i).picItemName.equals(newListData.listPicData.get(j).picItemName))
                    {
                        //之前有的  ，先留着
                        oldListData.listPicData.get(i).picUrl = newListData.listPicData.get(j).picUrl;
                    }
                }


            }

        }


        /**
         * Uses the same pairwise matching as savePicDataSet, here by configurationId and
         * configurationName, and copies index, status, faultDescription, hasCheck and
         * errorPicsList into oldListData. Only the first list changes.
         */
        public static void saveItemDataSet(List<CarCheckUpBean.CarCheckDetailsBean.ItemS> oldListData, List<CarCheckUpBean.CarCheckDetailsBean.ItemS> newListData)
        {


            for (int i = 0; i < oldListData.size(); i++)
            {


                for (int j = 0; j < newListData.size(); j++)
                {
                    if (oldListData.get(i).configurationId.equals(newListData.get(j).configurationId) && oldListData.get(i).configurationName.equals(newListData.get(j).configurationName))
                    {
                        //之前有的  ，先留着
                        oldListData.get(i).index = newListData.get(j).index;
                        oldListData.get(i).status = newListData.get(j).status;
                        oldListData.get(i).faultDescription = newListData.get(j).faultDescription;
                        oldListData.get(i).hasCheck = newListData.get(j).hasCheck;
                        // This assigns the list reference, so afterwards both matched items share
                        // one picture list and a change made through either shows in the other.
                        oldListData.get(i).errorPicsList = newListData.get(j).errorPicsList;
                    }
                }


            }

        }


    }
}
