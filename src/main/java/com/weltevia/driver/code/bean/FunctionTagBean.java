/*
 * Holds backend permission paths for home-screen functions, a name-and-int pair per entry, and
 * static helpers that act on those paths. functionJump compares a clicked path against each known
 * path in turn and, for most, starts the matching screen; two paths make network calls first. The
 * outside-orders path fetches driver info and hands its display flags to a ClickItemFunction
 * callback. The daily car check chains a bound-car request and a check-item request before opening
 * the check screen with the first car number. The title helpers build page titles from an integer
 * index.
 */
package com.weltevia.driver.code.bean;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.SendUserNotify;
import com.weltevia.driver.code.ui.function.accident.DealAccidentActivity;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.AddOilQueryActivity;
import com.weltevia.driver.code.ui.function.addoil.addoilrequest.OilRecordActivity;
import com.weltevia.driver.code.ui.function.askleave.AskLeavlActivity;
import com.weltevia.driver.code.ui.function.carcheck.CarCheckActivity;
import com.weltevia.driver.code.ui.function.carcheck.CarCheckUpFragment;
import com.weltevia.driver.code.ui.function.cardevice.CarDeviceActivity;
import com.weltevia.driver.code.ui.function.carerror.CarErrorActivity;
import com.weltevia.driver.code.ui.function.carfix.CarFixActivity;
import com.weltevia.driver.code.ui.function.carfixpay.CarFixPayActivity;
import com.weltevia.driver.code.ui.function.carmaintenance.CarMaintenanceActivity;
import com.weltevia.driver.code.ui.function.carmaintenancepay.CarMaintencancePayActivity;
import com.weltevia.driver.code.ui.function.carpark.CarParkActivity;
import com.weltevia.driver.code.ui.function.distenceup.DistenceUpActivity;
import com.weltevia.driver.code.ui.function.driverenddate.DriverContractEndActivity;
import com.weltevia.driver.code.ui.function.driverenddate.DriverRetireActivity;
import com.weltevia.driver.code.ui.function.driverreigst.DriverReigstActivity;
import com.weltevia.driver.code.ui.function.earnanalyse.EarnAnalyseActivity;
import com.weltevia.driver.code.ui.function.enddate.ManagerCarInfoEndActivity;
import com.weltevia.driver.code.ui.function.enddate.ManagerDriverInfoEndActivity;
import com.weltevia.driver.code.ui.function.enddate.ManagerWorkingEndActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.CarsGpsActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.guidevideo.GuideVideoPlayActivity;
import com.weltevia.driver.code.ui.function.oilcard.OilCardHomeActivity;
import com.weltevia.driver.code.ui.function.othermodel.XyActivity;
import com.weltevia.driver.code.ui.function.payrequest.fra.HomePayActivity;
import com.weltevia.driver.code.ui.function.premoney.HomePreMoneyRequestActivity;
import com.weltevia.driver.code.ui.function.prepayrequest.fra.HomePrePayActivity;
import com.weltevia.driver.code.ui.function.purchase.purchase.submit.PurchasePayActivity;
import com.weltevia.driver.code.ui.function.reimburse.ReimburseActivity;
import com.weltevia.driver.code.ui.function.salary.SalaryActivity;
import com.weltevia.driver.code.ui.function.schedualnow.SchedualNowActivity;
import com.weltevia.driver.code.ui.function.scheduled.schedualmanager.HomeSchedualManagerActivity;
import com.weltevia.driver.code.ui.function.sendendcar.SendEndCarActivity;
import com.weltevia.driver.code.ui.function.upsitedata.UpSiteDataActivity;
import com.weltevia.driver.code.ui.function.usercar.UserCarRequestActivity;
import com.weltevia.driver.code.ui.function.userfeed.UserFeedActivity;
import com.weltevia.driver.code.ui.function.violation.CarViolationActivity;
import com.weltevia.driver.code.ui.function.waitdeal.WaitDealHomeActivity;
import com.weltevia.driver.code.ui.function.waitdeal.exam.HomeExamStateActivity;
import com.weltevia.driver.code.ui.function.waitdeal.study.WaitDealStudyActivity;
import com.weltevia.driver.code.ui.function.waitdeal.train.HomeTrainStateActivity;
import com.weltevia.driver.code.ui.oldfunction.cardrecord.CheckInRecordActivity;
import com.weltevia.driver.code.ui.oldfunction.clock.QueryClockActivity;
import com.weltevia.driver.code.ui.oldfunction.rota.RotaActivity;
import com.weltevia.driver.code.ui.oldfunction.site.SiteUpdateActivity;
import com.weltevia.driver.httputils.request.CarCheckTypeListApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.GetUserCarnumApi;

/**
 * 功能的实体
 */
public class FunctionTagBean {
    /**
     * 首页权限的字段
     */
    //加油管理
    public static final String JW_JYCX = "/maintenance/oil/query";
    /**
     * Each constant is a permission path matched by exact string comparison in functionJump, so
     * editing a value changes which path opens that screen. Several paths handled there are
     * written as literals rather than as constants here.
     */
    public static final String JW_JYJL = "/maintenance/oil/list";
    //车辆相关
    public static final String JW_CLWX = "/maintenance/vehicle/repair";
    public static final String JW_CLYD = "/maintenance/vehicle/exchange";
    public static final String JW_CLBY = "/maintenance/vehicle/info";
    public static final String JW_RCCJ = "/maintenance/vehicle/check";
    //调度管理
    public static final String JW_PBGL = "/business/schedule/manage";
    public static final String JW_LSPB = "/business/schedule/temporary";
    public static final String JW_DYPB = "/business/schedule/monthly";
    public static final String JW_QFTZ = "/business/notification/batch";
    //报表中心
    public static final String JW_WXFY = "/report/vehicle/repair";
    public static final String JW_BYFY = "/report/vehicle/maintenance";
    public static final String JW_YSBB = "/report/revenue";
    //人事中心
    public static final String JW_SJDK = "/business/driver/checkin";
    public static final String JW_DKCX = "/hr/checkin/query";
    public static final String JW_QJGL = "/hr/afl/apply";
    public static final String JW_SJGL = "/hr/driver/manage";
    public static final String JW_SJTX = "/hr/driver/retire";

    //保卫管理
    public static final String JW_DBSX = "/security/todo";
    public static final String JW_WZDJ = "/security/violation/book";
    public static final String JW_SGDJ = "/security/accident/book";
    //业务管理
    public static final String JW_YCSQ = "/business/vehicle/apply";
    public static final String JW_YDSB = "/business/waybill/report";
    public static final String JW_ZDSZ = "/business/site/setting";
    //到期管理
    public static final String JW_SJDQ = "/hr/driver/due";
    public static final String JW_KHDQ = "/business/client/due";

    //外部运单管理
    public static final String JW_WPJD = "/outside/orders";
    //其他模块
    public static final String JW_GLSB = "/maintenance/vehicle/mileage";
    public static final String JW_GPS = "/maintenance/gps/query";
    public static final String JW_TCBB = "/maintenance/vehicle/park";

    //财务
    public static final String CW_GRXZ = "/finance/salary";
    public static final String CW_FYBX = "/finance/reimbursement";

    /**
     * No branch of functionJump matches this value, so passing it ends in the update-required
     * toast.
     */
    public static final String TEST_FUNCTION = "test_function";

    /**
     * Display label for a function entry; functionDrawable holds the int paired with it. Neither
     * field is read by the static methods in this class.
     */
    public String functionName;
    public int functionDrawable;

    public FunctionTagBean(String functionName, int functionDrawable) {
        this.functionName = functionName;
        this.functionDrawable = functionDrawable;
    }


    /**
     * 跳转方法
     *
     * @param context
     * @param functionPath
     * @param clickItemFunction
     */
    public static void functionJump(boolean hasBindCar, AppCompatActivity context, String functionPath, ClickItemFunction clickItemFunction) {
        //1、预付申请
        if (functionPath.equals("/finance/prepaid")) {
            // Branches are checked top to bottom with String.equals, and each match starts at most
            // one screen and returns, so only the first matching branch runs. A null functionPath
            // throws NullPointerException at the first comparison.
            context.startActivity(new Intent(context, HomePrePayActivity.class));
            return;
        }
        //2、采购申请
        if (functionPath.equals("/purchase/apply")) {
            context.startActivity(new Intent(context, PurchasePayActivity.class));
            return;
        }
        //3、车辆到期
        if (functionPath.equals("/business/vehicle/creds-reminder")) {
            // When hasBindCar is false, this branch shows a toast and returns without opening the
            // vehicle credential reminder.
            if (!hasBindCar) {
                ToastUtil.show(context, "您尚未绑定车辆，无法查看");
                return;
            }
            context.startActivity(new Intent(context, ManagerCarInfoEndActivity.class));
            return;
        }
        //4、司机到期
        if (functionPath.equals("/business/driver/creds-reminder")) {
            // The driver credential reminder is gated on the same hasBindCar flag, with a
            // different toast text.
            if (!hasBindCar) {
                ToastUtil.show(context, "未查询到司机信息，无法查看");
                return;
            }
            context.startActivity(new Intent(context, ManagerDriverInfoEndActivity.class));
            return;
        }
        //5、加油记录
        if (functionPath.equals(JW_JYJL)) {
            context.startActivity(new Intent(context, OilRecordActivity.class));
            return;
        }
        //6、加油查询
        if (functionPath.equals(JW_JYCX)) {
            context.startActivity(new Intent(context, AddOilQueryActivity.class));
            return;
        }
        //7、GPS管理
        if (functionPath.equals(JW_GPS)) {
            context.startActivity(new Intent(context, CarsGpsActivity.class));
            return;
        }
        //8、车辆异动
        if (functionPath.equals(JW_CLYD)) {
            context.startActivity(new Intent(context, CarErrorActivity.class));
            return;
        }
        //9、停车报备
        if (functionPath.equals(JW_TCBB)) {
            context.startActivity(new Intent(context, CarParkActivity.class));
            return;
        }
        //10、车辆里程
        if (functionPath.equals(JW_GLSB)) {
            context.startActivity(new Intent(context, DistenceUpActivity.class));
            return;
        }
        //11、日常车检
        if (functionPath.equals(JW_RCCJ)) {
            // Nothing opens here yet: dayCheckHasBindCar starts an asynchronous request and this
            // method returns before the reply. The check screen opens only after both checks in
            // the chain succeed.
            dayCheckHasBindCar(context);
            return;
        }
        //12、车辆保养
        if (functionPath.equals(JW_CLBY)) {
            context.startActivity(new Intent(context, CarMaintenanceActivity.class));
            return;
        }
        //13、车辆维修
        if (functionPath.equals(JW_CLWX)) {
            context.startActivity(new Intent(context, CarFixActivity.class));
            return;
        }
        //14、站点设置
        if (functionPath.equals(JW_ZDSZ)) {
            context.startActivity(new Intent(context, SiteUpdateActivity.class));
            return;
        }
        //15、司机打卡
        if (functionPath.equals(JW_SJDK)) {
            context.startActivity(new Intent(context, CheckInRecordActivity.class));
            return;
        }
        //16、调度班表
        if (functionPath.equals(JW_DYPB)) {
            context.startActivity(new Intent(context, RotaActivity.class));
            return;
        }
        //17、排班管理
        if (functionPath.equals(JW_PBGL)) {
            context.startActivity(new Intent(context, HomeSchedualManagerActivity.class));
            return;
        }
        //18、临时排班
        if (functionPath.equals(JW_LSPB)) {
            context.startActivity(new Intent(context, SchedualNowActivity.class));
            return;
        }
        // 19、群发通知
        if (functionPath.equals(JW_QFTZ)) {
            context.startActivity(new Intent(context, SendUserNotify.class));
            return;
        }
        // 20、客户到期
        if (functionPath.equals(JW_KHDQ)) {
            context.startActivity(new Intent(context, ManagerWorkingEndActivity.class));
            return;
        }
        // 21、运单上报
        if (functionPath.equals(JW_YDSB)) {
            context.startActivity(new Intent(context, UpSiteDataActivity.class));
            return;
        }
        // 22、用车申请
        if (functionPath.equals(JW_YCSQ)) {
            context.startActivity(new Intent(context, UserCarRequestActivity.class));
            return;
        }
        // 23、费用报销
        if (functionPath.equals(CW_FYBX)) {
            context.startActivity(new Intent(context, ReimburseActivity.class));
            return;
        }
        // 24、打卡查询
        if (functionPath.equals(JW_DKCX)) {
            context.startActivity(new Intent(context, QueryClockActivity.class));
            return;
        }
        // 25、司机管理
        if (functionPath.equals(JW_SJGL)) {
            context.startActivity(new Intent(context, DriverReigstActivity.class));
            return;
        }
        // 26、请假管理
        if (functionPath.equals(JW_QJGL)) {
            context.startActivity(new Intent(context, AskLeavlActivity.class));
            return;
        }
        // 27、司机到期
        if (functionPath.equals(JW_SJDQ)) {
            context.startActivity(new Intent(context, DriverContractEndActivity.class));
            return;
        }
        //28、司机退休
        if (functionPath.equals(JW_SJTX)) {
            context.startActivity(new Intent(context, DriverRetireActivity.class));
            return;
        }
        // 29、事故登记
        if (functionPath.equals(JW_SGDJ)) {
            context.startActivity(new Intent(context, DealAccidentActivity.class));
            return;
        }
        // 30、违章登记
        if (functionPath.equals(JW_WZDJ)) {
            context.startActivity(new Intent(context, CarViolationActivity.class));
            return;
        }
        // 31、待办事项
        if (functionPath.equals(JW_DBSX)) {
            context.startActivity(new Intent(context, WaitDealHomeActivity.class));
            return;
        }
        //32、运收报表
        if (functionPath.equals(JW_YSBB)) {
            context.startActivity(new Intent(context, EarnAnalyseActivity.class));
            return;
        }
        //33、维修费用
        if (functionPath.equals(JW_WXFY)) {
            context.startActivity(new Intent(context, CarFixPayActivity.class));
            return;
        }
        //34、保养费用
        if (functionPath.equals(JW_BYFY)) {
            context.startActivity(new Intent(context, CarMaintencancePayActivity.class));
            return;
        }
        //35、外拍接单
        if (functionPath.equals(JW_WPJD)) {
            // No screen is started here. Driver info is fetched, and the result is handed to
            // clickItemFunction, which decides what to show. A null callback means the click has
            // no visible effect.
            judgeHasOutOrderPer(context, functionPath, clickItemFunction);
            return;
        }
        //36、个人薪资
        if (functionPath.equals(CW_GRXZ)) {
            context.startActivity(new Intent(context, SalaryActivity.class));
            return;
        }
        //37、安全培训
        if (functionPath.equals("/security/training")) {
            context.startActivity(new Intent(context, HomeTrainStateActivity.class));
            return;
        }
        //38、驾驶员考试
        if (functionPath.equals("/security/exam")) {
            Intent intent = new Intent(context, HomeExamStateActivity.class);
            // The exam state screen receives moduleType as the String "2", so the receiver must
            // read it as a string extra, not an int.
            intent.putExtra("moduleType", "2");
            context.startActivity(intent);
            return;
        }
        //39、驾驶员承诺书
        if (functionPath.equals("/security/commitment")) {
            Intent intent = new Intent(context, WaitDealStudyActivity.class);
            // The commitment screen gets a type name plus moduleType "1", again both as String
            // extras.
            intent.putExtra("typeName", "驾驶员承诺书");
            intent.putExtra("moduleType", "1");
            context.startActivity(intent);
            return;
        }
        //40、联网联控工作流程
        if (functionPath.equals("/security/zfdj")) {
            // This function opens as a web page through XyActivity.startNeedJks, with a fixed
            // address and title, rather than as a native screen.
            XyActivity.startNeedJks(context, "https://h5.app.example/page/networked-joint-control-workflow.html", "联网联控工作流程");
            return;
        }
        //41、回车结算
        if (functionPath.equals("/business/duty/history")) {
            context.startActivity(new Intent(context, SendEndCarActivity.class));
            return;
        }
        //42、车辆设备
        if (functionPath.equals("/maintenance/vehicle/device")) {
            context.startActivity(new Intent(context, CarDeviceActivity.class));
            return;
        }
        //43、用户反馈
        if (functionPath.equals("/business/user/feedback")) {
            context.startActivity(new Intent(context, UserFeedActivity.class));
            return;
        }
        //44、油卡管理
        if (functionPath.equals("/maintenance/oil/card")) {
            context.startActivity(new Intent(context, OilCardHomeActivity.class));
            return;
        }
        //45、应付款管理
        if (functionPath.equals("/finance/payment")) {
            context.startActivity(new Intent(context, HomePayActivity.class));
            return;
        }
        //46、备用金
        if (functionPath.equals("/finance/reserve/fund")) {
            context.startActivity(new Intent(context, HomePreMoneyRequestActivity.class));
            return;
        }
        //47、新手引导
        if (functionPath.equals("/help/novice-learning")) {
            context.startActivity(new Intent(context, GuideVideoPlayActivity.class));
            return;
        }
        // Any path not matched above ends here, including unknown server paths and TEST_FUNCTION,
        // and the user is told to update the app.
        ToastUtil.show(context, "该功能需要更新到最新版本才能使用");
    }

    /**
     * 判断是否有外拍运单的权限有就跳转否则没有
     *
     * @param context
     * @param functionPath
     * @param clickItemFunction
     */
    private static void judgeHasOutOrderPer(AppCompatActivity context, String functionPath, ClickItemFunction clickItemFunction) {
        // Requests driver info through DriverInfoApi. Only a reply whose body is non-null and
        // whose code is "0" reaches the callback.
        PHttp.get(context).server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean data) {
                        // On code "0", isShowOutSideOrder and isShowNewsTab from data.data are
                        // passed with the path as the callback's oilCarIsShow and xijiIsShow
                        // arguments. Other codes and request failures (onFail is empty) show
                        // nothing to the user.
                        if (data != null && data.code.equals("0")) {
                            if (clickItemFunction != null) {
                                clickItemFunction.clickOutOrder(functionPath, data.data.isShowOutSideOrder, data.data.isShowNewsTab);
                            }
                            return;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });


    }

    /**
     * 日常车检的--第一步获取绑定的车辆
     *
     * @param context
     */
    private static void dayCheckHasBindCar(AppCompatActivity context) {
        String token = "";
        PHttp.get(context)
                .server(token)
                .api(new GetUserCarnumApi())
                .request(new OnHttpListener<GetUserCarnumApi.GetUserCarnumApiBean>() {
                    @Override
                    public void onSucceed(GetUserCarnumApi.GetUserCarnumApiBean data) {
                        // Step one of the daily check: a reply counts as usable only with a
                        // non-null body, code "0" and a non-empty car list.
                        if (data != null && data.code.equals("0")) {
                            if (data.data == null || data.data.size() == 0) {
                                ToastUtil.show(context, "您尚未绑定车辆，请联系企业管理人员进行绑定");
                                return;
                            }

                            // Joins every entry of the list so that a list of only empty strings
                            // is treated as having no car. For example, ["", ""] joins to "" and
                            // shows the not-bound toast.
                            String resultData = "";
                            for (int i = 0; i < data.data.size(); i++) {
                                resultData += data.data.get(i);
                            }
                            if (AppUtils.isEmpty(resultData)) {
                                ToastUtil.show(context, "您尚未绑定车辆，请联系企业管理人员进行绑定");
                                return;
                            }
                            // Only the first entry of the list is passed on as the car number for
                            // step two.
                            dayCheckHasCheckContent(context, data.data.get(0));
                            return;
                        }
                        // A non-zero code, or a null body, shows the server's message when one is
                        // present and otherwise a generic network-error text.
                        ToastUtil.show(context, data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误");
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Transport failures show the same generic network-error text.
                        ToastUtil.show(context, "网络错误");
                    }
                });
    }

    /**
     * 日常车检的第二部的判断配置有没有检查内容
     *
     * @param context
     * @param carNum
     */
    private static void dayCheckHasCheckContent(AppCompatActivity context, String carNum) {
        String token = "";
        // Step two checks that at least one check item is configured. carNum is not sent with this
        // request; it is only carried through to the check screen.
        PHttp.get(context)
                .server(token)
                .api(new CarCheckTypeListApi())
                .request(new OnHttpListener<CarCheckTypeBean>() {
                    @Override
                    public void onSucceed(CarCheckTypeBean data) {
                        if (data != null && data.code.equals("0")) {
                            // A null payload and an empty or null itemConfig list both give the
                            // same toast asking for at least one check item in the admin system.
                            if (data.data == null) {
                                ToastUtil.show(context, "请在管理系统至少配置一项检查内容");
                                return;
                            }
                            if (data.data.itemConfig == null || data.data.itemConfig.size() == 0) {
                                ToastUtil.show(context, "请在管理系统至少配置一项检查内容");
                                return;
                            }
                            //第三步跳转页面
                            CarCheckUpFragment.carCheckUpBean = null;
                            Intent intent = new Intent();
                            // Sends the first bound car number from step one under the extra key
                            // "car".
                            intent.putExtra("car", carNum);
                            intent.setClass(context, CarCheckActivity.class);
                            context.startActivity(intent);
                            return;
                        }
                        ToastUtil.show(context, data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误");
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(context, "网络错误");
                    }
                });
    }

    /**
     * 是否是查看结果--标题的文案显示
     *
     * @param isCheck
     * @param urlIndex
     * @return
     */
    public static String getPageTitleEndData(boolean isCheck, int urlIndex, boolean isCert, String title) {
        // In certificate mode, a non-empty title wins: title "X" gives "上传X". Otherwise indexes 5
        // and 6 have fixed upload titles.
        if (isCert) {
            if (!AppUtils.isEmpty(title)) {
                return "上传" + title;
            }
            if (urlIndex == 5) {
                return "上传司机证照";
            }
            if (urlIndex == 6) {
                return "上传车辆证照";
            }
            // In certificate mode, any other index with an empty title returns "" and does not
            // fall back to getPageTitle.
            return "";
        }
        // Outside certificate mode, the result is exactly that of getPageTitle.
        return getPageTitle(isCheck, urlIndex);
    }

    /**
     * 是否是查看结果--标题的文案显示
     *
     * @param isCheck
     * @param urlIndex
     * @return
     */
    public static String getPageTitle(boolean isCheck, int urlIndex) {
        // isCheck chooses the suffix: true appends "详情" (details), false appends "审批详情" (approval
        // details).
        String tail = isCheck ? "详情" : "审批详情";

        String title = "";
        // Indexes 0 to 23 each choose a prefix that is joined to the suffix. For example, index 2
        // with isCheck false gives "请假审批详情".
        if (urlIndex == 0) {
            title = "补录";
        } else if (urlIndex == 1) {
            title = "加油";
        } else if (urlIndex == 2) {
            title = "请假";
        } else if (urlIndex == 3) {
            title = "车辆异动";
        } else if (urlIndex == 4) {
            title = "停车报备";
        } else if (urlIndex == 5) {
            title = "司机证照到期";
        } else if (urlIndex == 6) {
            title = "车辆证照到期";
        } else if (urlIndex == 7) {
            title = "付款";
        } else if (urlIndex == 8) {
            title = "备用金";
        } else if (urlIndex == 9) {
            title = "采购";
        } else if (urlIndex == 10) {
            title = "费用报销";
        } else if (urlIndex == 11) {
            title = "用车";
        } else if (urlIndex == 12) {
            title = "驾驶员培训";
        } else if (urlIndex == 13) {
            title = "公里上报";
        } else if (urlIndex == 14) {
            title = "车辆保养";
        } else if (urlIndex == 15) {
            title = "车辆维修";
        } else if (urlIndex == 16) {
            title = "班车日志";
        } else if (urlIndex == 17) {
            title = "违章登记";
        } else if (urlIndex == 18) {
            title = "事故登记";
        } else if (urlIndex == 19) {
            // Indexes 19 and 20 return a fixed upload title with no suffix, whatever isCheck is.
            return "车辆证照上传";
        } else if (urlIndex == 20) {
            return "司机证照上传";
        } else if (urlIndex == 21) {
            title = "供应商入库";
        } else if (urlIndex == 22) {
            title = "应付";
        } else if (urlIndex == 23) {
            title = "预付";
        }
        // An index with no mapping leaves title empty, so only the suffix comes back: index 99
        // with isCheck true gives "详情".
        return title + tail;

    }


    /**
     * 点击功能
     */
    public interface ClickItemFunction {
        /**
         * Called only from judgeHasOutOrderPer on a code "0" reply. It receives the clicked path
         * and the two display flags from the driver-info response.
         */
        void clickOutOrder(String path, boolean oilCarIsShow, boolean xijiIsShow);
    }


    public static void jumpTestAct(AppCompatActivity context) {
    }
}
