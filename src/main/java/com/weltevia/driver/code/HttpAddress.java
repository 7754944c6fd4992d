/*
 * Collects every server address the app uses as string constants, while the nested BaseUrlSet
 * picks the roots for the API, the web pages and the socket. Constants built from a BaseUrlSet
 * call are computed once, when the interface is first initialized. BaseUrlSet.BASE_URL_TYPE must
 * therefore be set before any of them is read, and later changes reach only direct calls to the
 * BaseUrlSet methods. Values come in three shapes: full URLs that already carry a host, relative
 * paths a caller must join to a root, and paths ending in "/" that expect a further segment
 * appended. Several names share the same string, so the name alone tells their call sites apart.
 */
package com.weltevia.driver.code;

/**
 * Every field here is implicitly public, static and final, so any class can read them without an
 * instance and none can reassign them.
 */
public interface HttpAddress {

    //H5网址信息
    String H5_BASE_URL = BaseUrlSet.getBaseUrl_H5();
    /**
     * Literal-only fields like this are compile-time constants. Callers get the text inlined,
     * reading them does not start the interface's initialization, and changing one needs its
     * callers recompiled. They repeat the host that getBaseUrl_H5 returns instead of building on
     * H5_BASE_URL, so editing that method does not move them.
     */
    String AGREEMENT = "http://h5.app.fleet-app.example/page/agreement.html"; //服务协议
    String MENU = "http://h5.app.fleet-app.example/page/service-menu.html"; //服务菜单
    String FIRST = "http://h5.app.fleet-app.example/page/first-pop.html"; //弹框详情
    String USER_SERVICE = "http://h5.app.fleet-app.example/page/userservice.html"; //用户服务
    /**
     * The H5 root has no trailing slash, so this path brings its own leading slash; dropping it
     * would run the host and "page" together.
     */
    String ABOUT_ME = H5_BASE_URL + "/page/about.html"; //关于我们
    String ZF_URL = "https://h5.app.fleet-app.example/page/networked-joint-control-workflow.html"; //联网联控流程

    //接口根目录地址信息
    String CLOCK_DEPARTMENTS = BaseUrlSet.getApiBaseUrl() + "weltevia-driver-server/manage/organization/dropdown"; //考勤组织
    String OKGO_LOGIN_NEW = BaseUrlSet.getApiBaseUrl() + "weltevia-driver-server/driver/auth"; //登录
    String LOGOUT_NEW = BaseUrlSet.getApiBaseUrl() + "weltevia-driver-server/driver/logout"; //登出
    /**
     * A single bare segment with neither root nor service prefix; on its own it is not a usable
     * address.
     */
    String ORGANIZATION_CARTEAM = "organization"; //获取车队列表


    //司机接口根目录地址信息
    String  BASE_URL = BaseUrlSet.getApiBaseUrl();
    /**
     * These four relative paths already carry the service prefix, so BASE_URL plus the path is a
     * complete address.
     */
    String  GPS_CAR_DETAIL = "weltevia-driver-server/manage/vehicle/detail"; //GPS车辆详情
    String  GPS_SUBSCRIBES_NEW = "weltevia-driver-server/manage/vehicle/device/follows"; //GPS订阅列表
    String  SUBSCRIBE_ADD_NEW = "weltevia-driver-server/driver/follow"; //添加GPS订阅车辆
    String  SUBSCRIBE_DELETE_NEW = "weltevia-driver-server/driver/unfollow"; //删除GPS订阅车辆
    /**
     * From here on the relative paths start below the service prefix, so a full address needs
     * root, prefix and path joined in that order. Joining only BASE_URL and the path would leave
     * the prefix out.
     */
    String  GPS_DROPDOWN = "manage/vehicle/tree"; //gps车辆筛选
    String  SCHEDUAL_DUTY_SCHEDULE = "commute/shift/duty/schedule"; //司机排班 2
    String  SCHEDUAL_BUY_TICKETS = "driver/unlimited"; //购票权限 2
    String  CAR_DROP_SEARCH = "manage/vehicle/dropdown"; //车辆筛选 2
    String  END_INFO_DATE_SUMBIT = "credentials/credential"; //司机资质 2
    /**
     * Sits one segment deeper than CAR_DROP_SEARCH and has a different value, so the two are not
     * interchangeable.
     */
    String  CAR_DROP_SEARCH_NEW = "manage/vehicle/perm/dropdown"; //带权限车辆筛选 2
    String  DRIVER_DROP_SEARCH = "driver/dropdown"; //司机筛选 2
    String  SCHEDUAL_DATE = "commute/shift/duty/daily"; //每月排班日期 2
    String  SCHEDUAL_DROP_SEARCH = "commute/shift/dropdown"; //班次筛选 2
    String  SCHEDUAL_LIST = "commute/shift/duty"; //排班列表 2
    /**
     * SCHEDUAL_FIX, SCHEDUAL_GRAW_DETAILS, SCHEDUAL_DELECT, SCHEDUAL_GRAW_CAR_SEND and
     * SCHEDUAL_GRAW_CAR_END hold identical text ending in a slash. Each expects a segment
     * appended, and editing one leaves the others unchanged.
     */
    String  SCHEDUAL_FIX = "commute/shift/duty/"; //修改或新增排班 2
    String  SCHEDUAL_GRAW_DETAILS = "commute/shift/duty/"; //排班班次详情 2
    String  SCHEDUAL_DELECT = "commute/shift/duty/"; //删除班次 2
    String  SCHEDUAL_AUTHORIZE = "commute/shift/duty/authorize"; //班线认证 2
    /**
     * Ends in a slash directly under the shift path, not the duty path, so the appended segment
     * follows commute/shift/.
     */
    String  SCHEDUAL_GRAW_GET_LINE_MEMBERS = "commute/shift/"; //获取认证信息 2
    String  SCHEDUAL_GRAW_CAR_SEND = "commute/shift/duty/"; //司机出车 2
    String  SEND_END_CAR_LIST_DATA = "commute/shift/duty/trip/undone/page"; //收车列表 2
    String  SCHEDUAL_GRAW_CAR_END = "commute/shift/duty/"; //司机收车 2
    String  SCHEDUAL_CHECKEXIST= "commute/shift/duty/checkExist"; //判断是否存在当前班次 2
    String  CAR_SIGN_CARD_END_TIP_LIST = "vehicle/reminder/page"; //车牌过期提醒列表 2


    /**
     * GET_TRIP_DETAILS and most names below it share this slash-terminated prefix and differ only
     * by the segment the caller appends. GET_TRIP_MONTH and GET_TRIP_TODAY are complete paths
     * needing nothing further.
     */
    String  GET_TRIP_DETAILS = "charter/v2/trip/"; //包车行程详情 2
    String  GET_TRIP_MONTH = "charter/v2/trip"; //包车月列表 2
    String  GET_TRIP_TODAY = "charter/v2/trip/today"; //包车行程今日
    String  GET_TRIP_SEND_CAR = "charter/v2/trip/"; //包车确认发车 2
    String  GET_TRIP_BACK_CAR = "charter/v2/trip/"; //包车确认收车 2
    /**
     * Unlike its neighbours it sits under the order path, so the segment appended here follows
     * charter/v2/order/.
     */
    String  GET_TRIP_BACK_CAR_INIT = "charter/v2/order/"; //包车行程详情收车界面 2
    String  GET_TRIP_GET_PASSENGER = "charter/v2/trip/"; //包车上客确认 2
    String  GET_TRIP_ARRIVE_ADDRESS = "charter/v2/trip/"; //包车到达地点 2
    String  GET_TRIP_CONFIRM = "charter/v2/trip/"; //剩余里程提交及评价 2
    String  GET_TRIP_COMMENT = "charter/v2/trip/"; //乘客评价标签 2


    /**
     * Holds exactly the service prefix that the shorter relative paths lack. Its trailing slash
     * lets prefix and path join without an added separator, and the root's own trailing slash lets
     * root and prefix join the same way.
     */
    String  CHARATER_DRIVER_URL = "weltevia-driver-server/"; //包车司机ut定位请求根目录 2
    String  BIND_CAR_INFO_GET = "refuel/confByCar"; //绑定油卡获取车辆信息 2
    String  ADD_OIL_MANAGE_ORGANIZATION = "manage/organization/dropdown"; //组织列表 2
    String  ADD_OIL_REFUEL_CONF = "refuel/conf"; //新增加油表单校验(已绑定的油卡) 2
    String  ADD_OIL_REFUEL = "refuel"; //新增加油表单提交(已绑定的油卡) 2


    /**
     * Same single segment as ADD_OIL_REFUEL; the bound and unbound submissions differ only by
     * which name the caller uses.
     */
    String  ADD_OIL_REFUEL_CONF_SUMIT = "refuel"; //新增加油表单提交(未绑定的油卡) 2
    String  ADD_OIL_REFUEL_CONF_SUMIT_LEFT = "refuel/replenish"; //司机补能 2
    /**
     * Same leading segment as ADD_OIL_REFUEL but ending in a slash, so a further segment is
     * expected after it.
     */
    String  ADD_OIL_REFUEL_CONF_SUMIT_FIX = "refuel/"; //加油详情,编辑 2
    /**
     * The manage/refuel group lives under the manage path and, like the other short paths, still
     * needs root and service prefix in front.
     */
    String  ADD_OIL_MANAGE_REFUEL = "manage/refuel"; //灵动看看
    String  ADD_OIL_MANAGE_REFUEL_AVG100 = "manage/refuel/avg100"; //灵动平均油耗
    String  ADD_OIL_MANAGE_REFUEL_STAT = "manage/refuel/stat"; //灵动看板
    String  ADD_OIL_MANAGE_REFUEL_STAT_VEHICLE = "manage/refuel/stat/vehicle"; //灵动各车汇总
    /**
     * One segment longer than the vehicle paths above; it is still relative and joined the same
     * way.
     */
    String  ADD_OIL_MANAGE_VEHICLE_CONSTANTS = "manage/vehicle/ext/constants"; //灵动


    /**
     * CHARATER_HAS_ROB_ORDER and CHARATER_ROB_ORDER hold identical text, so only the chosen name
     * separates the two uses.
     */
    String  CHARATER_HAS_ROB_ORDER = "charter/v2/order/grab/record"; //获取已经抢到的包车订单 2
    /**
     * An absolute address on its own host, used as is and never joined to a root, so switching
     * BASE_URL_TYPE has no effect on it.
     */
    String NEWS_TABS_INFO = "https://pm.fleet-app.example/api/categories";//获取新闻TAB id
    String CHARATER_CAN_ROB_ORDER = "charter/v2/order/pool"; //获取可抢到的包车订单 2
    String CHARATER_ROB_ORDER = "charter/v2/order/grab/record"; //抢单 2

    /**
     * A class nested in an interface is implicitly public and static. Touching BaseUrlSet
     * initializes only this class, not the interface fields that call into it.
     */
    class BaseUrlSet {
        /**
         * The three environment codes are compile-time constants that getApiBaseUrl and
         * getPushTagAppend compare BASE_URL_TYPE against.
         */
        public static final int BASE_URL_RELEASE = 1;//正式地址（默认）
        public static final int BASE_URL_RELEASE_PRE = 2;//预发布地址
        public static final int BASE_URL_TEST = 3;//测试地址
        /**
         * Not final. The value it holds when HttpAddress is first initialized fixes BASE_URL and
         * every field built on it, while getApiBaseUrl and getPushTagAppend read its current value
         * on each call.
         */
        public static int BASE_URL_TYPE = BASE_URL_RELEASE;

        /**
         * 用于切换环境，release版本请设置为：BASE_URL_RELEASE
         */
        public static String getApiBaseUrl() {
            // The API root is chosen from BASE_URL_TYPE on every call, and every branch yields a
            // root ending in a slash, so relative paths append directly.
            String url;
            switch (BASE_URL_TYPE) {
                // Release is the branch taken while BASE_URL_TYPE keeps its initial value.
                case BASE_URL_RELEASE:
                    url = "http://driver.api.fleet-app.example/";
                    break;
                case BASE_URL_RELEASE_PRE:
                    url = "http://rel.driver.api.fleet-app.example/";
                    break;
                // The test code shares this branch with every unlisted value. For example,
                // BASE_URL_TYPE = 5 returns the same address as 3, so no value of the field leaves
                // the result null.
                case BASE_URL_TEST:
                default:
                    url = "http://192.168.2.23:9022/";
                    break;
            }
            // url is assigned on every branch, default included, which the compiler requires
            // before it can be returned.
            return url;
        }

        /**
         * Reads BASE_URL_TYPE on each call and separates only release from the rest: 1 gives "D",
         * while 2, 3 or any other value gives "TD".
         */
        public static String getPushTagAppend() {
            return BASE_URL_TYPE == BASE_URL_RELEASE ? "D" : "TD";
        }


        /**
         * 返回h5地址
         */
        public static String getBaseUrl_H5() {
            // Ignores BASE_URL_TYPE, so the page root is the same in every environment. Among the
            // constants, its value reaches only H5_BASE_URL and ABOUT_ME.
            String url = "http://h5.app.fleet-app.example";// 正式环境
            return url;
        }
        /**
         * 返回socket
         */
        public static String getSocketBaseUrl() {
            // Also ignores BASE_URL_TYPE. Unlike the page root it ends in a slash, so a path
            // appended to it needs no leading slash.
            String url = "http://io.fleet-app.example/";// 正式环境
            return url;
        }


    }

    //查询权限管理列表
    String PERMISS_MANAGE_ORGANIZATION = "manage/organization/perm/dropdown";

    //司机护照到期 2
    String DRIVER_CARD_END_LIST = BASE_URL + "weltevia-driver-server/driver/reminder/page";

    //获取本人车队信息
    String GET_DRIVER_CAR_TEAM_INFO = BASE_URL + "weltevia-driver-server/vehicle/own";

    //获取月班次工资
    String YEAR_MONTH_SCHEDUAL_SALARY_DETAILS = BASE_URL + "weltevia-driver-server/salary/daily/commute/salary";

    //获取月班次工资列表
    String SCHEDUAL_SALARY_DETAILS = BASE_URL + "weltevia-driver-server/salary/daily/commute/salary/list";

    //用户反馈列表
    String USER_REPLAY_LIST_QUERY = BASE_URL + "weltevia-driver-server/user/feedback";

    //平台回复
    String PLAT_REPLAY = BASE_URL + "weltevia-driver-server/user/feedback/";

    //添加油卡
    String OIL_CAR_ADD = BASE_URL + "weltevia-driver-server/refuel/card";

    //提交付款申请
    String ADD_PAY_REQUESRT = BASE_URL + "weltevia-driver-server/payable/apply";

    //付款申请列表
    String LIST_PAY_REQUESRT = BASE_URL + "weltevia-driver-server/payable/apply";

    //付款申请详情
    String PAY_REQUESRT_DETAILS = BASE_URL + "weltevia-driver-server/payment/apply/";

    //付款申请详情（新）
    String PAY_REQUESRT_DETAILS_NEW = BASE_URL + "weltevia-driver-server/payable/apply/";

    //提交备用金申请
    String ADD_PAY_MONEY_REQUESRT = BASE_URL + "weltevia-driver-server/reserve/fund/apply";

    //备用金申请列表
    String LIST_PRE_MONEY_REQUESRT = BASE_URL + "weltevia-driver-server/reserve/fund/apply";

    //单车或多车当天车检
    String ALL_SEND_CAR_CHECK_UP = BASE_URL + "weltevia-driver-server/vehicle/inspection/fast";

    //获取车检类型
    String SEND_CAR_CHECK_TYPE = BASE_URL + "weltevia-driver-server/vehicle/inspection/items";

    //车检列表
    String CAR_CHECK_QUERY = BASE_URL + "weltevia-driver-server/vehicle/inspection";

    //新车检类型
    String CAR_CHECK_TYPE_NEW = BASE_URL + "weltevia-driver-server/v2/vehicle/inspection/items";

    //车检新提交
    String CAR_CHECK_TYPE_UP_NEW = BASE_URL + "weltevia-driver-server/v2/vehicle/inspection";

    //车检新列表
    String CAR_CHECK_QUERY_NEW = BASE_URL + "weltevia-driver-server/v2/vehicle/inspection";

    //接收包车行程刷新
    String REFRESH_ORDER_STATE = BASE_URL + "weltevia-driver-server/charter/v2/order/grab/record/";

    //获取工资异议标记
    String GET_SALARY_QUES_TAG = BASE_URL + "weltevia-driver-server/salary/objection/tags";

    //个人当前月份工资明细
    String SELF_MONTH_SALARY_DETAILS = BASE_URL + "weltevia-driver-server/salary/list";

    //提交工资异议
    String UP_SALARY_QUES = BASE_URL + "weltevia-driver-server/salary/objection";

    //标记工资无异议
    String NO_SALARY_QUES = BASE_URL + "weltevia-driver-server/salary/check";

    //工资明细
    String SALARY_DETAILS = BASE_URL + "weltevia-driver-server/salary/";

    //培训任务列表
    String TRAIN_LIST_DATA = BASE_URL + "weltevia-driver-server/training/task/staff";

    //培训明细
    String TRAIN_DETAILS = BASE_URL + "weltevia-driver-server/training/task/staff/";

    //更新学习进度
    String UP_LEARN_TIME = BASE_URL + "weltevia-driver-server/training/task/staff/";

    //完成学习
    String FINISH_LEARN = BASE_URL + "weltevia-driver-server/training/task/staff/";

    //员工考试持续时长
    String CAL_EXAM_TIME = BASE_URL + "weltevia-driver-server/exam/staff/easy/duration";

    //员工培训相关考试信息
    String EXAM_INFO_LIST = BASE_URL + "weltevia-driver-server/exam/staff/easy/question";

    //单独提交题目
    String UP_SINGLE_ANSWER = BASE_URL + "weltevia-driver-server/exam/staff/easy/single/submit";

    //答案提交
    String EXAM_SUBMIT = BASE_URL + "weltevia-driver-server/exam/staff/easy/submit";

    //答案提交（未关联培训任务）
    String EXAM_SUBMIT_NO_ATTACH_TRAIN = BASE_URL + "weltevia-driver-server/exam/staff/submit";

    //获取公共信息
    String GET_COMMON_DATA = BASE_URL + "weltevia-driver-server/common/app";

    //提交车辆设备信息
    String CAR_DEVICE_INFO_UP = BASE_URL + "weltevia-driver-server/vehicle/equipment";

    //更新车辆设备信息
    String CAR_DEVICE_INFO_UP_FIX = BASE_URL + "weltevia-driver-server/vehicle/equipment/";

    //车辆设备信息列表
    String CAR_DEVICE_INFO_UP_LIST = BASE_URL + "weltevia-driver-server/vehicle/equipment/record";

    //车辆设备信息详情
    String CAR_DEVICE_INFO_UP_DETAILS = BASE_URL + "weltevia-driver-server/vehicle/equipment/";

    //所有组织
    String ALL_ORGANIZATION = BASE_URL + "weltevia-driver-server//organization";

    //流程待办模板
    String FUNCTION_ALL_LIST = BASE_URL + "weltevia-driver-server/flow/template/list";

    //营销文章上报
    String NEWS_CLICK_REPORT = BASE_URL + "weltevia-driver-server/burial/point";

    //问卷调查详情
    String QURE_DRAG_QUES_DETAILS = BASE_URL + "weltevia-driver-server/questionnaire/";

    //问卷调查答案提交
    String QURE_DRAG_QUES_DETAILS_UP = BASE_URL + "weltevia-driver-server/questionnaire/";

    //多级组织架构班线授权
    String GET_LINE_AUTH_INGO = BASE_URL + "weltevia-driver-server/commute/shift/duty/";

    /**
     * Full URL with no trailing slash; ORGANIZATION_FILE_DETAILS extends the same stem by one
     * segment.
     */
    String ORGANIZATION_FILE = BASE_URL + "weltevia-driver-server/organization";

    String ORGANIZATION_FILE_DETAILS = BASE_URL + "weltevia-driver-server/organization/docs";
    /**
     * Ends in a slash, so a further segment is appended after credentials/ before use.
     */
    String SIGN_DETAILS = BASE_URL +"weltevia-driver-server/credentials/";

    //采购下拉配置
    String GET_PURCHASE_SELECT_DATA = BASE_URL + "weltevia-driver-server/configuration/item/multi/dropdown";

    //采购费用类型树
    String MONEY_TYPE_TREE_LIST = BASE_URL + "weltevia-driver-server/purchase/cost/tree";

    //提交采购申请
    String SUBMIT_PURCHASE_DATA = BASE_URL + "weltevia-driver-server/purchase/apply/submit";

    //供应商列表
    String PURCHASE_SUPPLY_LIST = BASE_URL + "weltevia-driver-server/supplier/dropdown";

    //采购申请列表
    String PURCHASE_BUY_LIST = BASE_URL + "weltevia-driver-server/purchase/apply";

    //采购申请详情
    String PURCHASE_NO_SP_DETAILS = BASE_URL + "weltevia-driver-server/purchase/apply/";

    //修改采购申请
    String FIX_PURCHASE_DATA = BASE_URL + "weltevia-driver-server/purchase/apply/";

    //付款申请分期修改
    String FIX_PAY_REQUESRT = BASE_URL + "weltevia-driver-server/payable/apply/installment";

    //提交报销
    String ADD_MONEY_REIMBURSEMENT = BASE_URL + "weltevia-driver-server/finance/reimbursement";

    //提交报销（v2）
    String ADD_MONEY_REIMBURSEMENT_V2 = BASE_URL + "weltevia-driver-server/finance/reimbursement/v2";

    //修改报销（v2）
    String FIX_MONEY_REIMBURSEMENT_V2 = BASE_URL + "weltevia-driver-server/finance/reimbursement/v2/";

    //报销费用类型树
    String MONEY_TYPE_TREE_LIST_REIMBURSE = BASE_URL + "weltevia-driver-server/finance/reimbursement/cost/tree";

    //更新司机信息
    String UPDATE_DRIVER_INFO = BASE_URL + "weltevia-driver-server/user";

    //获取司机信息
    String GET_DRIVER_INFO = BASE_URL + "weltevia-driver-server/user";

    //获取司机首页信息
    String USER_INDEX_STAT = BASE_URL + "weltevia-driver-server/user/index/stat";

    //上传图片
    String IMG_UPLOAD = BASE_URL + "weltevia-driver-server/oss/upload";

    //更新图片地址
    String IMG_UPDATE_PIC = BASE_URL + "weltevia-driver-server/user/face/reset";

    //获取打卡信息
    String GET_CLOCK_LIST = BASE_URL + "weltevia-driver-server/driver/clock/record/current";

    //管理打卡信息
    String MANAGE_CLOCK = BASE_URL + "weltevia-driver-server/driver/clock/record";

    //发送验证码
    String SEND_AUTH_MSG = BASE_URL + "weltevia-driver-server/user/login/sms";

    //班线列表
    String AUTHORIZED_LIST = BASE_URL + "weltevia-driver-server/manage/line/authorized/list";

    //真实班线地点打卡
    String TRUE_LOCATION = BASE_URL + "weltevia-driver-server/manage/line/site";

    //更新APP版本信息
    String CHECK_UPDATE = BASE_URL + "weltevia-driver-server/common/app/version";

    //获取消息数量
    String NOTIFY_NUM = BASE_URL + "weltevia-driver-server/user/mail/count";

    //获取消息类型
    String NOTIFY_TYPE = BASE_URL + "weltevia-driver-server/user/mail/category";

    //消息设置已读
    String MSG_READ = BASE_URL + "weltevia-driver-server/user/mail";

    //查询该类型的消息
    String QUERY_TYPE_MSG = BASE_URL + "weltevia-driver-server/user/mail";

    //查询班次绑定的停靠点
    String QUERY_SITE_NUM = BASE_URL + "weltevia-driver-server/commute/shift/site/list";

    //设置班次停靠点
    String UPDATE_NUM = BASE_URL + "weltevia-driver-server/commute/shift/site";

    //我合作过的企业（分页）
    String PAGE_COMPANY_LIST_DATA = BASE_URL + "weltevia-driver-server/enterprise/partnership";

    //按企业查询线路（公务用车页面使用）
    String PAGE_LINE_LIST_DATA = BASE_URL + "weltevia-driver-server/enterprise/quotation/dropdown";

    //提交午休补休报备
    String ADD_USE_SCHEDUAL = BASE_URL + "weltevia-driver-server/bus/temporary/shift";

    //添加盘次公里数
    String ADD_KM = BASE_URL + "weltevia-driver-server/vehicle/mileage";

    //查询车辆盘次公里数
    String ADD_KM_LIST = BASE_URL + "weltevia-driver-server/vehicle/mileage";

    //修改盘次公里数
    String FIX_KM = BASE_URL + "weltevia-driver-server/vehicle/mileage/";

    //提交车辆故障信息
    String CAR_ERROR_UP = BASE_URL + "weltevia-driver-server/vehicle/change";

    //查询车辆故障信息
    String CAR_ERROR_LIST = BASE_URL + "weltevia-driver-server/vehicle/change";

    //车辆抛锚信息
    String CAR_PARK_UP = BASE_URL + "weltevia-driver-server/vehicle/parking";

    //新增司机
    String CAR_DRIVER_ADD = BASE_URL + "weltevia-driver-server/user/reg";

    //新增司机列表
    String CAR_DRIVER_ADD_LIST = BASE_URL + "weltevia-driver-server/user/reg/log";

    //发布通知
    String SEND_NOTIFY = BASE_URL + "weltevia-driver-server/user/announce";

    //通知列表
    String NOTIFY_LIST = BASE_URL + "weltevia-driver-server/user/announce";

    //查询可用车辆列表
    String QUERY_USER_CARNUM = BASE_URL + "weltevia-driver-server/vehicle/my-plate";

    //车辆保养记录列表
    String CAR_MAINTANENCE_LIST = BASE_URL + "weltevia-driver-server/vehicle/maintenance/record";

    //填写保养信息
    String ADD_MAINTANCE_DATA = BASE_URL + "weltevia-driver-server/vehicle/maintenance/record/item/fill";

    //新增保养项
    String ADD_MAINTANCE_DATA_ITEM = BASE_URL + "weltevia-driver-server/vehicle/maintenance/record/item";

    //申请车辆送修
    String CAR_FIX = BASE_URL + "weltevia-driver-server/vehicle/repair";

    //查询车辆送修
    String CAR_FIX_LIST = BASE_URL + "weltevia-driver-server/vehicle/repair";

    //司机合同到期
    String DRIVER_CONTRACT_END = BASE_URL + "weltevia-driver-server/driver/reminds/contract";

    //司机退休
    String DRIVER_RETIRE = BASE_URL + "weltevia-driver-server/driver/reminds/retire";

    //客户合同到期
    String SERVIVE_END = BASE_URL + "weltevia-driver-server/enterprise/contract/reminds";

    //事故记录
    String ACCIDENT_UP = BASE_URL + "weltevia-driver-server/accident/record";

    //查询事故记录
    String ADDIDENT_UP_LIST = BASE_URL + "weltevia-driver-server/accident/record";

    //违章处理列表
    String VIOLATION_UP_LIST = BASE_URL + "weltevia-driver-server/violation/record";

    //违章处理明细
    String VIOLATION_UP_LIST_DATA = BASE_URL + "weltevia-driver-server/violation/record";

    //上传出车前终点地点
    String DRIVER_SUBMIT_SITE_INFO = BASE_URL + "weltevia-driver-server/waybill";

    //工作区线程查询初始化
    String WORK_PLAT_SP_NUM = BASE_URL + "weltevia-driver-server/flow/process/stat";

    //查询待审批列表
    String WAIT_ME_SP_LIST = BASE_URL + "weltevia-driver-server/flow/process";

    //审批同意
    String SP_AGGREE = BASE_URL + "weltevia-driver-server/flow/process/agree";

    //审批拒绝
    String SP_REFOUSE = BASE_URL + "weltevia-driver-server/flow/process/refuse";

    //审批退回
    String SP_RETURN = BASE_URL + "weltevia-driver-server/flow/process/return";

    //审批明细
    String SP_DETAILS = BASE_URL + "weltevia-driver-server/flow/process/detail";

    //（批量）审批明细
    String SP_DETAILS_ALL = BASE_URL + "weltevia-driver-server/flow/process/batchDetail";

    //用车申请
    String ADD_CAR_USER = BASE_URL + "weltevia-driver-server/use/vehicle/apply";

    //查询用车申请
    String ADD_CAR_USER_LIST = BASE_URL + "weltevia-driver-server/use/vehicle/apply";

    //车辆调度
    String ARRANGE_CAR = BASE_URL + "weltevia-driver-server/use/vehicle/apply/";

    //分析所有车队
    String ANALYSE_ALL_TEAM = BASE_URL + "weltevia-driver-server/report/vehicle/repair/stat";

    //车队排行榜
    String ANALYSE_ALL_TEAM_RANK = BASE_URL + "weltevia-driver-server/report/vehicle/repair/ranking";

    //用公用名称配置
    String PUBLIC_SETTING = BASE_URL + "weltevia-driver-server/configuration/item/dropdown";

    //申请编号配置
    String MONEY_TYPE = BASE_URL + "weltevia-driver-server/reserve/fund/apply/no/dropdown";

    /**
     * Maintenance counterpart of ANALYSE_ALL_TEAM, with maintenance in place of repair in the
     * report path; the next field does the same for ANALYSE_ALL_TEAM_RANK.
     */
    String ANALYSE_ALL_TEAM_BY = BASE_URL + "weltevia-driver-server/report/vehicle/maintenance/stat";

    String ANALYSE_ALL_TEAM_RANK_BY = BASE_URL + "weltevia-driver-server/report/vehicle/maintenance/ranking";

    /**
     * Ends in a slash for an appended segment; ADD_MONEY_REIMBURSEMENT is the same path without
     * it.
     */
    String MONEY_REIMBURSE_DETAILS = BASE_URL + "weltevia-driver-server/finance/reimbursement/";

    String WAIT_DO_FUNCTION = BASE_URL + "weltevia-driver-server/safety/todo/count/stat";

    String WAIT_DO_TYPE = BASE_URL + "weltevia-driver-server/safety/todo";

    String WAIT_DO_SUBMIT = BASE_URL + "weltevia-driver-server/safety/todo/";

    //考试列表
    String EXAM_LIST_DATA = BASE_URL + "weltevia-driver-server/exam";

    //试答案明细
    String EXAM_ANSWER_DETAILS = BASE_URL + "weltevia-driver-server/exam/staff/detail";

    //企业营收分析
    String COMPANY_EARN_ANALYSE = BASE_URL + "weltevia-driver-server/report/finance/revenue/stat";

    //请假申请列表
    String ASK_LEAVL_LIST = BASE_URL + "weltevia-driver-server/leave/apply";

    //请假类型
    String ASK_LEAVL_TYPE = BASE_URL + "weltevia-driver-server/leave/type/dropdown";

    //提交请假申请
    String SUBMIT_ASK_LEAVL = BASE_URL + "weltevia-driver-server/leave/apply";

    //详情
    String ASK_LEAVL_DETAILS = BASE_URL + "weltevia-driver-server/leave/apply/";

    //加入企业
    String COMPANY_JOIN = BASE_URL + "weltevia-driver-server/enterprise/apply";

    //查询有权限的页面对于的菜单列表
    String WORK_FUNCTION = BASE_URL + "weltevia-driver-server/user/perm/menu";

    //获取该企业下的菜单列表
    String MENU_QUERY = BASE_URL + "weltevia-driver-server/enterprise/menu";

    //删除菜单
    String DELECT_MODE = BASE_URL + "weltevia-driver-server/enterprise/menu/";

    //地址 新建菜单
    String CREAR_MODE = BASE_URL + "weltevia-driver-server/enterprise/menu";

    //编辑菜单
    String EDIT_MODE = BASE_URL + "weltevia-driver-server/enterprise/menu/";

    //切换企业
    String CHANGE_ENTERPRISE = BASE_URL + "weltevia-driver-server/enterprise/toggle";

    //添加角色
    String ADD_ROLE = BASE_URL + "weltevia-driver-server/perm/role";

    //角色列表
    String ADD_ROLE_LIST = BASE_URL + "weltevia-driver-server/perm/role";

    //角色 菜单列表
    String FIXE_ROLE_PERMISS = BASE_URL + "weltevia-driver-server/perm/role/";

    //角色状态变更
    String ROLE_STATE_SET = BASE_URL + "weltevia-driver-server/perm/role/";

    //角色详情
    String ROLE_DETAILS = BASE_URL + "weltevia-driver-server/perm/role/";

    //添加权限
    String ADD_PERMISS = BASE_URL + "weltevia-driver-server/perm/user";

    //权限列表
    String PERMISS_LIST = BASE_URL + "weltevia-driver-server/perm/user";

    //角色列表
    String ROLE_PETMISS_LIST_DROPDOWN = BASE_URL + "weltevia-driver-server/perm/user/dropdown";

    //权限状态变更
    String PERMISS_STATE_SET = BASE_URL + "weltevia-driver-server/perm/user/";

    //角色编辑
    String ROLE_EDIT = BASE_URL + "weltevia-driver-server/perm/user/";

    //权限详情
    String GET_PERMISS_DETAILS = BASE_URL + "weltevia-driver-server/perm/user/";

    //包车照片
    String SET_CHARATER_PJ_PIC = BASE_URL + "weltevia-driver-server/charter/v2/trip/";

    /**
     * Same relative text as CAR_DROP_SEARCH and, like it, lacks both root and service prefix, so
     * it must be joined the same way before use.
     */
    String GET_CAR_LIST = "manage/vehicle/dropdown"; //车辆字典列表
}
