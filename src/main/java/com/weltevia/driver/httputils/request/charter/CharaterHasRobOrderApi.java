/*
 * Describes the request for orders the driver has already grabbed and the reply it is parsed into,
 * paged by the constructor's page number and size. The rows follow the grab pool's rows but carry
 * busFare, grabStatus and quoteStatus as strings. They also add grabId, quotationEndTime and
 * timeLeft. Each row also holds boolean flags for timeout, refresh and refusal state, all false
 * until set. Unlike the pool beans, these classes are not Serializable.
 */
package com.weltevia.driver.httputils.request.charter;

import com.ph.http.config.IRequestApi;

import java.util.List;

// 已抢单
public class CharaterHasRobOrderApi implements IRequestApi {
    private String pageNum;
    private String pageSize;
    private String orderRule;

    public CharaterHasRobOrderApi(String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String getApi() {
        // The same relative path that RobOrderApi returns for grabbing an order.
        return "weltevia-driver-server/charter/v2/order/grab/record";
    }

    public static class CharaterHasRobOrderBean {

        public String code;
        public DataDTO data;
        public String message;

        public static class DataDTO {

            public int pageNum;
            public List<RowsDTO> rows;

            public static class RowsDTO {

                public String avatar;
                public double beforeBusFare;
                public String busFare;
                public int charterType;
                public String charterTypeDesc;
                public String createTime;
                public int dataIndex;
                public double endLat;
                public double endLng;
                public String endPlaceDetail;
                /**
                 * String id of the grab record, kept apart from the int id field below.
                 */
                public String grabId;
                public String grabStatus;
                public String grabStatusDesc;
                public String grabTime;
                public int grabUserId;
                public String grabUserName;
                public int id;
                public boolean isOpen;
                public String mobile;
                public String quotationEndTime;
                public String quoteStatus;
                public String quoteStatusDesc;
                public String returnTime;
                public double startLat;
                public double startLng;
                public String startPlaceDetail;
                public String startTime;
                /**
                 * Held as a long, while the other time fields are strings.
                 */
                public long timeLeft;
                public int userId;
                public String userName;
                public List<ItemsDTO> items;
                public List<?> viaPointAry;

                /**
                 * Like the other flags below, this starts false until something sets it; the
                 * timeout flags come in two pairs, real state and displayed state.
                 */
                public boolean isTrueOutTime;// 真实的是否已经超时了
                public boolean timeOutShowNull;// 真实的是否已经超时了 展示的是否是null了

                public boolean isOutTimeAndRequestApi;// 是否超时了 并且请求了刷新状态的接口了
                public boolean dataIsNull;// 页面上的数据是否是null了


                public boolean userRefouseOrder;// 是否用户拒绝了这个订单 false没有  true拒绝了
                public boolean managerRefouseOrder;// 是否管理员拒绝了这个订单 false没有  true拒绝了

                /**
                 * Same fields as the pool's ItemsDTO, declared again inside this bean.
                 */
                public static class ItemsDTO {

                    public int categoryId;
                    public String categoryName;
                    public int id;
                    public String logo;
                    public int number;
                    public int orderId;
                    public int seatNum;
                }
            }
        }
    }
}
