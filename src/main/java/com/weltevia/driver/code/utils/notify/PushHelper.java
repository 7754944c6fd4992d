/*
 * Sets up Umeng push for the app and manages the per-user alias and the enterprise tag on the push
 * server. init runs the setup in order: SDK configuration, message and click handlers on the
 * shared PushAgent, a high-importance notification channel, and registration with the vendor push
 * channels. When a login token is stored, it then binds the user alias. setPushAlias first
 * registers the device and only in the success callback stores the token in umengToken and binds
 * the alias. judgeHasPushTag reads that shared field to wait for registration before adding a tag.
 * Alias and tag results are only logged.
 */
package com.weltevia.driver.code.utils.notify;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.base.MyApplication;
import com.weltevia.driver.code.bean.NotifyClickBean;
import com.weltevia.driver.code.bean.NotifyRefreshBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.SpUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushTagCallback;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.greenrobot.eventbus.EventBus;

public class PushHelper {
    //友盟、华为厂商、小米厂商、OPPO厂商、VIVO厂商
    public static final String TAG = "友盟umeng";

    /**
     * The app key and message secret go to UMConfigure; the vendor ids and keys below are passed
     * to the matching registrar in registerDevicePush.
     */
    public static final String UMENG_KEY = "YOUR_UMENG_APPKEY";
    public static final String UMENG_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";
    public static final String MEI_ZU_ID = "YOUR_MEIZU_APP_ID";
    public static final String MEI_ZU_KEY = "YOUR_MEIZU_APP_KEY";
    public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";

    /**
     * Device token from the last successful registration; it stays empty until setPushAlias
     * succeeds, and judgeHasPushTag polls it.
     */
    public static String umengToken = "";


    /**
     * 推送初始化
     */
    public static void init(Context context) {
        Log.e(TAG, "推送初始化");

        //初始化友盟推送，appkey,channel,deviceType,pushSecret
        UMConfigure.init(context, UMENG_KEY, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

        //推送相关设置，基本设置都可以做
        pushSetting(context);

        //通知渠道设置  8.0以上
        pushChannelSet(context);

        //厂商推送注册
        registerDevicePush(context);

        //根据是否登录决定要不要进行账号绑定并获取token
        String token = SpUtil.getInstance().getString("token");
        // The user id is read whether or not someone is logged in, but it is used only when a
        // token is stored; without a token no alias is bound.
        long user_id = SpUtil.getInstance().getLone("user_id");
        if (!AppUtils.isEmpty(token)) {
            setPushAlias(user_id);
        }

    }

    /**
     * 通知渠道设置 8.0以上使用
     *
     * @param context
     */
    private static void pushChannelSet(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26. Notifications must name the id driverChnnel to land
            // here, and IMPORTANCE_HIGH lets them appear as heads-up alerts.
            NotificationChannel mChannel = new NotificationChannel("driverChnnel", "driver channel", NotificationManager.IMPORTANCE_HIGH);
            String description = "driver description";
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Values alternate between off and on durations in milliseconds, starting with a 100
            // ms wait before the first vibration.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * 设备推送注册
     *
     * @param context
     */
    private static void registerDevicePush(Context context) {
        /**
         * 注册小米推送
         * 第三个参数为是否开启debug模式
         */
        MiPushRegistar.register(context, MI_ID, MI_KEY, false);

        /**
         * 注册华为推送
         */
        HuaWeiRegister.register(context.getApplicationContext());


        /**
         * 注册魅族推送
         */
        MeizuRegister.register(context, MEI_ZU_ID, MEI_ZU_KEY);

        /**
         * 注册OPPO推送
         */
        OppoRegister.register(context, OPPO_KEY, OPPO_SECRET);
        /**
         * 注册VIVO推送
         */
        VivoRegister.register(context);

        /**
         * 注册荣耀推送
         */
        HonorRegister.register(context);
    }

    /**
     * 其它设置
     */
    private static void pushSetting(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);

        mPushAgent.setDisplayNotificationNumber(0);//设置通知栏显示条数
        //设置消息处理接口
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            //处理通知栏消息
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // Calling super keeps the SDK's default display; the override adds only logging.
                super.dealWithNotificationMessage(context, msg);
                Log.e(TAG, "PushHelper处理通知栏消息:" + msg.getRaw().toString());
            }

            //自定义通知样式
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Log.e(TAG, "PushHelper收到自定义通知样式:" + msg.getRaw().toString());

                //通知刷新
                EventBus.getDefault().postSticky(new NotifyRefreshBean(true));

                // Returns the SDK's default notification, so the style itself is unchanged.
                return super.getNotification(context, msg);
            }

            //处理透传消息
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                Log.e(TAG, "PushHelper处理透传消息:" + msg.getRaw().toString());
            }
        });

        //通知点击处理
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {

            // Each click override calls super first, keeping the SDK's default action, then logs;
            // only dealWithCustomAction also posts a click event.
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Log.e(TAG, "PushHelper启动app: " + msg.getRaw().toString());
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
                Log.e(TAG, "PushHelper打开网址: " + msg.getRaw().toString());
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                Log.e(TAG, "PushHelper打开指定页面: " + msg.getRaw().toString());
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                Log.e(TAG, "PushHelper点击自定义custom: " + msg.getRaw().toString());

                // Same event that MyCustomNotificationClickActivity posts, so subscribers treat
                // both click paths alike.
                EventBus.getDefault().postSticky(new NotifyClickBean("1"));
            }
        });
    }

    /**
     * 设置个别名
     */
    public static void setPushAlias(long user_id) {
        // The alias is bound inside the register callback, so it is set only after a device token
        // exists; a failed registration binds nothing and leaves umengToken as it was.
        PushAgent mPushAgent1 = PushAgent.getInstance(MyApplication.getInstance());
        //在此回调中获取deviceToken
        mPushAgent1.register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.e(TAG, "deviceToken: " + deviceToken);
                umengToken = deviceToken;
                // The alias is the prefix from HttpAddress followed by the user id, e.g. user 42
                // gives that prefix plus 42; addPushAlias builds it the same way.
                String alias = HttpAddress.BaseUrlSet.getPushTagAppend() + user_id;
                PushAgent mPushAgent = PushAgent.getInstance(MyApplication.getInstance());
                mPushAgent.setAlias(alias, "WELTEVIA_ID", new UPushAliasCallback() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        Log.e(TAG, "设置别名 " + isSuccess + " msg:" + message);
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {
                //注册失败也会返回，错误信息s,s1
                Log.e(TAG, "register failed! code:" + s + ",desc:" + s1);
            }
        });


    }

    /**
     * 删除别名
     */
    public static void delectPushAlias(Context context, long user_id) {
        // Must build the alias with the same prefix and "WELTEVIA_ID" type as setPushAlias, or it
        // will not match the bound alias.
        String alias = HttpAddress.BaseUrlSet.getPushTagAppend() + user_id;
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.deleteAlias(alias, "WELTEVIA_ID", new UPushAliasCallback() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.e(TAG, "deleteAlias " + isSuccess + " msg:" + message);
            }
        });
    }

    /**
     * 添加別名
     */
    public static void addPushAlias(Context context, long user_id) {
        // Unlike setPushAlias, this neither registers the device nor waits for a token; it asks
        // for the alias at once with the given context.
        String alias = HttpAddress.BaseUrlSet.getPushTagAppend() + user_id;
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.addAlias(alias, "WELTEVIA_ID", new UPushAliasCallback() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.e(TAG, "addAlias " + isSuccess + " msg:" + message);
            }
        });
    }

    /**
     * 获取已设置的标签组，全部删除后添加企业标签
     *
     * @param context
     */
    public static void judgeHasPushTag(Activity context, int enterPriseId, Handler pushHandler) {
        String finalEnterPriseStringId;
        // An id of -1 means no enterprise: the tag stays empty, so existing tags are still deleted
        // but none is added. Otherwise enterprise 7, for example, becomes tag CQ_7.
        if (enterPriseId != -1) {
            finalEnterPriseStringId = "CQ_" + enterPriseId;
        } else {
            finalEnterPriseStringId = "";
        }

        PushAgent pushAgent = PushAgent.getInstance(context);
        // Reads the tags now on the server and sends one delete request per tag; the add below is
        // sent without waiting for those delete callbacks.
        pushAgent.getTagManager().getTags(new UPushTagCallback<List<String>>() {
            @Override
            public void onMessage(boolean isSuccess, List<String> result) {

                Log.e(TAG, "getTags " + isSuccess + " 数组大小:" + result.size());

                //清除所有分组
                for (int i = 0; i < result.size(); i++) {
                    Log.e(TAG, "分组服务器有的名称=" + result.get(i));
                    delectPushTag(context, result.get(i));
                }

                //添加tag标签
                if (!AppUtils.isEmpty(finalEnterPriseStringId)) {
                    // If registration has not produced a token yet, the whole method runs again
                    // after 1000 ms on pushHandler. That repeats the read and the deletes too, and
                    // the retry continues every second until umengToken is set.
                    if (AppUtils.isEmpty(umengToken)) {
                        //token为空时延迟1秒重试
                        pushHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "umengToken为空，等待1秒钟");
                                judgeHasPushTag(context, enterPriseId, pushHandler);
                            }
                        }, 1000);
                    } else {
                        addPushTag(context, finalEnterPriseStringId);
                    }
                }
            }
        });
    }

    /**
     * 新增推送标签
     */
    public static void addPushTag(Activity context, String tag) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.getTagManager().addTags(new UPushTagCallback<ITagManager.Result>() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                // The outcome is only logged; a failed add is not retried.
                if (isSuccess) {
                    Log.e(TAG, "addTags " + isSuccess + " msg:" + result);
                } else {
                    Log.e(TAG, "addTags " + isSuccess + " msg:" + result);
                }

            }
        }, tag);
    }

    /**
     * 删除标签
     */
    public static void delectPushTag(Activity context, String tag) {
        // Removes a single tag; judgeHasPushTag calls it once for each tag the server returns.
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.getTagManager().deleteTags(new UPushTagCallback<ITagManager.Result>() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                Log.e(TAG, "deleteTags " + isSuccess + " msg:" + result);
            }
        }, tag);
    }

}
