/*
 * Describes the request for the pool of charter orders a driver can still grab, paged by the
 * number and size given to the constructor, and the shape of the reply it is parsed into. getApi
 * always returns the same relative path, so the paging values exist only in the instance fields.
 * The nested Serializable beans mirror the reply. They hold a code and message envelope and a data
 * block with the page number and rows. Each row is an order with fares, start and end coordinates,
 * grab and quote status, and a list of items.
 */
package com.weltevia.driver.httputils.request.charter;

import com.ph.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

//可抢单
public class CharaterCanRobOrderApi implements IRequestApi {
    private String pageNum;
    private String pageSize;
    private String orderRule;

    /**
     * Both values are kept as strings; orderRule is not set here and stays null.
     */
    public CharaterCanRobOrderApi(String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String getApi() {
        return "weltevia-driver-server/charter/v2/order/pool";
    }

    public static class CharaterCanRobOrderBean implements Serializable {
        public String code;
        public DataDTO data;
        public String message;

        public static class DataDTO implements Serializable{
            public int pageNum;
            public List<RowsDTO> rows;

            public static class RowsDTO implements Serializable{
                public String avatar;
                public double beforeBusFare;
                public double busFare;
                public int charterType;
                public String charterTypeDesc;
                public String createTime;
                public int dataIndex;
                public double endLat;
                public double endLng;
                public String endPlaceDetail;
                /**
                 * Declared as Object, so the field is not tied to one JSON type; grabUserId and
                 * quoteStatus are declared the same way.
                 */
                public Object grabStatus;
                public String grabStatusDesc;
                public String grabTime;
                public Object grabUserId;
                public String grabUserName;
                public boolean hasOutStartTime;
                public boolean hasRobed;
                public boolean hasUserCancel;
                public String id;
                public boolean isOpen;
                public String mobile;
                public Object quoteStatus;
                public String quoteStatusDesc;
                public String returnTime;
                public double startLat;
                public double startLng;
                public String startPlaceDetail;
                public String startTime;
                public int status;
                public String statusDesc;
                public int userId;
                public String userName;
                public List<ItemsDTO> items;
                /**
                 * Wildcard list: the element type of the via points is left open.
                 */
                public List<?> viaPointAry;

                public static class ItemsDTO implements Serializable{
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
