/*
 * Paged request for pending items of one module type, with DriverPromiessListBean as the reply
 * shape. The constructor takes pageNum, pageSize and moduleType as strings. Each reply row carries
 * its required steps as int flags and a list of attached files. Every nested class is
 * Serializable, so a parsed row can be handed on as one object.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class DriverPromiessListApi implements IRequestApi {
    private String pageSize;
    private String pageNum;
    private  String  moduleType;
//    1-学习 2-考试 3-教育培训 4-制度 5-文件 6-安全告知书 7-通知 8-预警占位
    @Override
    public String getApi() {
        return HttpAddress.WAIT_DO_TYPE   ;
    }

    /**
     * pageNum comes before pageSize here, the reverse of the field declarations, so swapping the
     * arguments changes which page is requested.
     */
    public DriverPromiessListApi(String pageNum, String pageSize,String moduleType) {

        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.moduleType = moduleType;
    }


    public static class DriverPromiessListBean implements Serializable {

            public String code;
            public String message;
            public DataBean data;
            public String timestamp;

        public static class DataBean implements Serializable {
            public int totalCount;
            public int pageNum;  //当前页码
            public List<RowsBean> rows;

            public static class RowsBean implements Serializable {

                public String createTime;
                public String showTime;
                public String detailId;
                public String id;

                public String updateTime;

                public int createBy;// 创建人
                public int updateBy;// 更新人
                public String title;// 标题
                public int moduleType;// 模块类型

                public int sendUserId;// 发准人id
                public String sendUserName;// 发准人
                public String sendUserDept;// 所在部门
                public String sendTime;// 发准时间
                /**
                 * All four step flags use 0 for required, so needFace == 0 means face capture must
                 * be done before the item counts as finished.
                 */
                public int needFace;// 是否需要人脸采集 0：需要 1 不需要
                public int needSign;// 是否需要签名 0：需要 1 不需要
                public int needPic;// 是否需要打卡 0：需要 1 不需要
                public int confirm;// 是否需要点击确认 0：需要 1 不需要
                public String lateFinish;// 限期完成时间
                public List<FilesBean> files;// 图片/视频/文件集合

                /**
                 * isFirstMonthData is public and defaults to false; it changes only when the reply
                 * or a caller sets it.
                 */
                public boolean isFirstMonthData;

                public static class FilesBean implements Serializable{

                    public String name;
                    public String url;
                    public int type;

                }
            }
        }
    }
}
