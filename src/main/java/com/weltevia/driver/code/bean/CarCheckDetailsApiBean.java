/*
 * Detail response for a single vehicle check, built from a configuration type, the checked items
 * and the photo slots. Check items carry a pass status and a fault description, while photo slots
 * carry only id, name and pictures. Pictures are held as String arrays, unlike the List fields
 * used by the CarCheckQueryBean rows that CarCheckDetailBean reads.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

//查询车辆点检详情后反馈的Bean
public class CarCheckDetailsApiBean {

    /**
     * configurationType : 0
     * items : [{"pics":[],"configurationId":"24211","status":false,"configurationName":"除油泥积水"},{"pics":[],"configurationId":"24212","status":false,"configurationName":"除配件破损"}]
     * itemPics : [{"pics":[],"configurationId":"24223","configurationName":"右前侧照片"},{"pics":[],"configurationId":"24216","configurationName":"左后侧照片"},{"pics":[],"configurationId":"24219","configurationName":"前方照片"},{"pics":[],"configurationId":"24218","configurationName":"尾部照片"},{"pics":[],"configurationId":"24215","configurationName":"左前侧照片"},{"pics":[],"configurationId":"24221","configurationName":"车门(左前)"},{"pics":[],"configurationId":"24222","configurationName":"车门(右前)"},{"pics":[],"configurationId":"24225","configurationName":"后门(右)(应急)"},{"pics":[],"configurationId":"24220","configurationName":"车门(右后)"},{"pics":[],"configurationId":"24224","configurationName":"后门(左)(应急)"},{"pics":[],"configurationId":"24217","configurationName":"右后侧照片"},{"pics":[],"configurationId":"24230","configurationName":"车牌照"}]
     */

    public int configurationType;
    /**
     * Checked items, each with a status and an optional fault description.
     */
    public List<ItemsBean> items;
    public List<ItemPicsBean> itemPics;

    public static class ItemsBean {
        /**
         * pics : []
         * configurationId : 24211
         * status : false
         * configurationName : 除油泥积水
         */
        public String configurationId;
        public boolean status;
        public String configurationName;
        public String faultDescription;
        /**
         * A plain array, so its length is fixed once parsed.
         */
        public String[] pics;
    }

    public static class ItemPicsBean {
        /**
         * pics : []
         * configurationId : 24223
         * configurationName : 右前侧照片
         */
        public String configurationId;
        public String configurationName;
        /**
         * Photo slot pictures; an empty array means nothing has been uploaded for that slot yet.
         */
        public String[] pics;
    }
}
