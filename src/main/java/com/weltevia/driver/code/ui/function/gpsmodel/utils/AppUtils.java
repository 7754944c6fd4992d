/*
 * Static helpers shared by the app's screens: they format money, distance and speed values that
 * arrive as digit strings, check date pickers against windows around the current time, filter and
 * validate EditText input, size views and status-bar spacers, and save bitmaps to the gallery. The
 * only shared state is the constant answerArr; every other method works only on its arguments, the
 * clock and Android services. Many helpers build on each other: the show… and money helpers go
 * through formatDouble, doubleNumDelectZero, dealMoney and delectRightZero. The judge… validators
 * read a LIMIT_* code, build a left and right bound string, turn it into milliseconds with
 * TimePickUtils, show a toast through ToastUtil and return true when the choice is rejected.
 * Methods that touch views must run on the main thread; the two gallery savers post their toasts
 * with runOnUiThread, so they can also be called from another thread.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.CarCheckUpBean;
import com.weltevia.driver.code.bean.ManageRefuelStatVehicle;
import com.weltevia.driver.code.bean.NotifySpBean;
import com.weltevia.driver.code.bean.NotifyTypeListBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.SendNotifyDepartmentItemBean;
import com.weltevia.driver.code.bean.SingleSiteUpBean;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.bean.DepartmentItemBean;
import com.weltevia.driver.code.ui.function.payrequest.OldPayDetailActivity;
import com.weltevia.driver.code.ui.function.setrolepermiss.EditFunctionActivity;
import com.weltevia.driver.code.utils.ClickListenerCallBack;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.ToastMake;
import com.weltevia.driver.code.view.GaoDeBottomSheetBehavior;
import com.weltevia.driver.code.view.GroupItemReimuburse;
import com.weltevia.driver.code.view.GroupItemReimuburseFix;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SolveEditTextScrollClash;
import com.weltevia.driver.code.view.StickyScrollView;
import com.weltevia.driver.code.view.ToastPop;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.AnalyseAllTeamApi;
import com.weltevia.driver.httputils.request.AnalyseAllTeamByApi;
import com.weltevia.driver.httputils.request.GetFaceContentApi;
import com.weltevia.driver.httputils.request.PurchaseSupplyApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AppUtils {

    public static final int NO_DATA = 1; //无数据
    public static final int NORMAL = 2; //正常获取
    public static final int NET_ERROR = 3; //网络异常
    public static final int NET_FAIL = 4; //网络失败

    public static final int NUM_200 = 200;
    public static final int NUM_100 = 100;
    public static final int NUM_50 = 50;
    public static final int NUM_18 = 18;
    public static final int NUM_30 = 30;
    public static final int NUM_20 = 20;
    public static final int NUM_10 = 10;
    public static final int NUM_11 = 11;
    public static final int NUM_120 = 120;
    public static final int NUM_1000 = 1000;


    public static final String TEST_VIDEO_URL = "https://www.w3school.com.cn/example/html5/mov_bbb.mp4";
    public static final String TEST_IMG_URL = "https://lmg.jj20.com/up/allimg/tp10/22022312542M617-0-lp.jpg";

    /**
     * Codes passed as limitType to the judge… validators below. Each validator checks only for the
     * codes it handles; any other code gets empty titles and a zero-year or zero-month offset, so
     * the window shrinks to the current day or minute.
     */
    public static final int LIMIT_LEFT_AFTER_YEAR_ONE__CAR_FIX = 1; //车辆维修
    public static final int LIMIT_LEFT_YEAR_ONE__ACCIDENT = 2; //事故发生日期只能左边一年往上  右边点现在的时间
    public static final int LIMIT_LEFT_AFTER_YEAR__ASK_LEAVL = 3; //请假
    public static final int LIMIT_LEFT_AFTER_YEAR_ONE__CAR_MAINTENCANCE = 4; //车辆维护
    public static final int LIMIT_LEFT_AFTER_YEAR_ONE__CAR_USER = 5; //用车
    public static final int LIMIT_LEFT_AFTER_YEAR_ONE__CARVIOLATION_UP = 6; //车辆违章上报
    public static final int LIMIT_LEFT_YEAR_ONE__ADDOIL = 7; //加油记录 可以选一年
    public static final int LIMIT_LEFT_YEAR_ONE__REIMBURSE = 8; //报销费用
    public static final int LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_DETAILS= 9; //排班详情时间
    public static final int LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_SITEDATE= 10; //站点日期能选多远
    public static final int LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_TWO_TIME= 11; //排班第二次时间
    public static final int LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_QUERY_CLOCK= 12; //排班打卡记录时间
    public static final int LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_CAR_ROUTE= 13;
    public static final int LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_ADDOILD_STATISTICAL= 14;
    public static final int LIMIT_LEFT_YEAR_ONE__SALARY= 15;
    public static final int LIMIT_LEFT_YEAR_ONE__PAY_DATE= 16; //付款日期
    public static final int LIMIT_LEFT_YEAR_ONE__PRE_MONEY_GET_DATE= 17; //预借款申请日期
    public static final int LIMIT_LEFT_YEAR_ONE__PRE_MONEY_BACK_DATE= 18; //预借款归还日期
    public static final int LIMIT_LEFT_YEAR_ONE_ADD_OIL= 19; //实际加油时间
    public static final int LIMIT_LEFT_YEAR_CAR_OR_DRIVER_INFO= 20; //证件的有效期
    public static final int LIMIT_PURCHASE_PAY_DATA= 21; //采购付款日期
    public static final int LIMIT_SERVICE_STRAT_DATE= 22; //服务日期
    public static final int LIMIT_SERVICE_END_DATE= 23; //到期日期
    public static final int LIMIT_LIMIT_DATE= 24; //截止日期

    //开始时间
    public static final int START_TIME = 2;
    //结束时间
    public static final int END_TIME = 3;
    //当前时间
    public static final int CURRENT_TIME = 1;

    /**
     * Letters returned by getAnswerNumber; index 0 gives "A" and index 7 gives "H", so at most
     * eight answer options can get a letter.
     */
    private static String[] answerArr = { "A", "B", "C", "D", "E", "F", "G", "H" };


    /**
     * 未拥有指定的所有权限时弹出提示
     *
     * @param permissions 权限列表
     */
    public static void permissApplyToast(AppCompatActivity activity, String toastContent, String... permissions) {
        // Runs only when the SDK level is strictly above M, so API 23 itself is skipped, and an
        // empty message ends the call before any check. The loop does not stop at the first
        // missing permission; it only records that one is missing, so a single ToastPop is shown
        // at most once per call. An empty permissions array leaves isAuthAll true and shows
        // nothing. Any exception raised while showing the pop is swallowed.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (isEmpty(toastContent)) return;
                boolean isAuthAll = true;
                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        isAuthAll = false;
                    }
                }
                if (!isAuthAll) {
                    ToastPop.newInstance().setContent(toastContent).show(activity.getSupportFragmentManager(), "toastcontent");
                }
            }
        } catch (Exception e) {
        }
    }

    public static void dissMissPermissTipPop(boolean isDelect) {
        ToastPop.newInstance().dissMissPermissTipPop();
    }


    public static RequestBody formData(JSONObject obj, File fileLeft, File fileRight) {
        // Every key of obj becomes a plain text part whose value comes from optString, so values
        // that are not strings are sent as their string form. The two files are then attached
        // under their set part names, each carrying the file's own name as the filename, so both
        // files must be non-null.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Iterator<String> iterator = obj.keys();
        String key = "";
        String val = "";
        while (iterator.hasNext()) {
            key = iterator.next().toString();
            val = obj.optString(key);
            Log.e("传递", "key=" + key + "    val=" + val);
            builder.addFormDataPart(key, val);
        }

        //单个文件打包
        RequestBody leftIamge = RequestBody.create(MediaType.parse("multipart/form-data"), fileLeft);
        builder.addFormDataPart("businessLicense", fileLeft.getName(), leftIamge);
        Log.e("传递", "fileLeft.getName()=" + fileLeft.getName());
        RequestBody rightImage = RequestBody.create(MediaType.parse("multipart/form-data"), fileRight);
        builder.addFormDataPart("roadTransportOperatingLicense", fileRight.getName(), rightImage);
        Log.e("传递", "fileRight.getName()=" + fileRight.getName());
        return builder.build();
    }

    /**
     * 获取手机品牌
     *
     * @return 手机品牌字符串(小写)
     */
    public static String getPhoneBrand() {
        // Lower-cases Build.MANUFACTURER and returns "unknown" when it is null or empty, so
        // callers never receive null.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null && manufacturer.length() > 0) {
            return manufacturer.toLowerCase();
        }
        return "unknown";
    }

    public static boolean isHuaWei() {
        // True when the brand from getPhoneBrand contains any of the listed substrings. The brand
        // is lower-cased before these checks run.
        String brand = getPhoneBrand();
        if (brand.contains("HUAWEI") || brand.contains("OCE") || brand.contains("huawei") || brand.contains("honor")) {
            return true;
        }
        return false;
    }


    public static boolean isPermissManagerOk(Activity act) {
        // From API 30 the all-files-access grant is checked; when it is missing, the system
        // settings page for that grant is opened and false is returned, so the caller can stop the
        // current action and try again after the user returns. Below API 30, and when the grant is
        // present, the result is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //判断是否有所有文件访问权限，没有则请求
            if (!Environment.isExternalStorageManager()) {
                //请求
                Toast.makeText(act, "123", Toast.LENGTH_SHORT).show();
                act.startActivity(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
                return false;
            }
        } else {
            return true;
        }
        return true;
    }

    public static void toast(String msg, Context act) {
        // Ignores an empty message or a null context, so callers can pass server text without
        // checking it first.
        if(isEmpty(msg)||act==null)return;
        ToastMake.showIconTipMsg(msg, act);
    }

    public static int getScreenHeight(Activity act) {
        // Reads the pixel size of the default display from the activity's window manager;
        // getScreenWeight below returns the width the same way.
        return act.getWindow().getWindowManager().getDefaultDisplay().getHeight();
    }

    public static int getScreenWeight(Activity act) {
        return act.getWindow().getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(final View view) {
        // A null view is ignored. Focus is cleared before the hide request, so the view no longer
        // holds input focus after the call.
        if (view == null) {
            return;
        }
        view.clearFocus();
        final InputMethodManager manager = (InputMethodManager) view
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != manager) {
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
            manager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static boolean isHarmony() {
        // Loads a vendor build class by reflection and compares the result of its getOsBrand
        // method with the expected brand, ignoring case. Any Throwable, including the class being
        // absent on other devices, makes the result false.
        boolean isHarmonyMobile = false;
        try {
            Class<?> local = Class.forName("com.huawei.system.BuildEx");
            Method method = local.getMethod("getOsBrand");
            isHarmonyMobile = "Harmony".equalsIgnoreCase(method.invoke(local).toString());
        } catch (Throwable throwable) {
            isHarmonyMobile = false;
        }
        return isHarmonyMobile;
    }


    /**
     * 保存bitmap到系统相册
     *
     * @param bmp
     */
    public static void saveBitmapInXc(Activity act, Bitmap bmp) {
      //android 11 或鸿蒙系统
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || isHarmony()) {
           // From API 30, or when isHarmony is true, the MediaStore path with RELATIVE_PATH and
           // IS_PENDING is used; older systems go through saveBitmap, which inserts an empty row
           // and asks for a media scan.
           saveImageToGallery2(act, bmp);
       } else {
            //android 11 以下
            saveBitmap(act, bmp);
        }
    }

    /**
     * 保存bitmap到系统相册
     *
     * @param bmp
     */
    public static void saveBitmap(Activity act, Bitmap bmp) {

        // Inserts an empty image row into external MediaStore storage, writes a full-quality JPEG
        // into its output stream and then broadcasts a scan request for the new uri. The toasts
        // are posted with runOnUiThread, so the method can be called from a worker thread. Any
        // exception, including a null uri from insert, ends in the catch block and is only logged,
        // without a toast.
        try {
            Log.e("测试上传: ", "开始");
            ContentResolver resolver = act.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            if (TextUtils.isEmpty(uri.toString())) {
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.e("测试上传: ", "失败1");
                        Toast.makeText(act, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            OutputStream stream = resolver.openOutputStream(uri);
            // compress returns false when encoding fails, and that result alone chooses between
            // the success and failure toasts; the scan broadcast is sent in both cases.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(act, "图片保存成功", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(act, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanner.setData(uri);
            act.sendBroadcast(scanner);
        } catch (Exception e) {
            Log.e("测试上传: ", "异常=" + e.toString());
        }
    }

    /**
     * 保存bitmap到系统相册(兼容 android 11以上)
     *
     * @param bmp
     */
    public static void saveImageToGallery2(Context context, Bitmap bmp) {
        // Saves a PNG under Pictures plus a subfolder using the pending-row sequence. The row is
        // inserted hidden, with an expiry one day ahead, then the bitmap is written, and only then
        // is the row updated to visible with no expiry. If compression fails or the stream throws
        // an IOException, the row is deleted so no empty entry is left behind. context must be an
        // Activity, because the toasts are posted through a cast to Activity.
        Long currentTimeMillis = System.currentTimeMillis();
        String displayName = String.format("winetalk_%s.png", new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(currentTimeMillis)));
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "winetalk");
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // MediaStore date columns hold seconds, so the millisecond clock is divided by 1000; the
        // same timestamp also feeds the display name, which is formatted to the second.
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, currentTimeMillis / 1000);
        contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, currentTimeMillis / 1000);
        // The expiry sits one day after the insert; a row still pending at that point is due for
        // removal.
        contentValues.put(MediaStore.MediaColumns.DATE_EXPIRES, (currentTimeMillis + DateUtils.DAY_IN_MILLIS) / 1000);
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        try {
            // try-with-resources closes the stream before IS_PENDING is cleared, so the data is
            // flushed before the row becomes visible. A failed compress is raised as an
            // IOException so that it reaches the delete branch.
            try (final OutputStream output = resolver.openOutputStream(uri)) {
                if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                    throw new IOException("Failed to compress");
                }
            }

            // The values are cleared so the update changes only IS_PENDING and DATE_EXPIRES and
            // does not write the insert columns again.
            contentValues.clear();
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            contentValues.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(uri, contentValues, null, null);
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (IOException e) {
            resolver.delete(uri, null, null);
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity act) {
        // Uses the view that currently holds focus, so nothing happens when no view is focused.
        // Unlike the View overload, focus is left where it is.
        final View view = act.getCurrentFocus();
        if (view == null) {
            return;
        }
        final InputMethodManager manager = (InputMethodManager) view
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != manager) {
            manager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断  string 是否为0
     *
     * @return 字符串
     */
    public static String dealAllMoney(String val) {
        // Turns a whole number of hundredths held as digits into a two-decimal string by inserting
        // a point two places from the right. For example "5" becomes "0.05", "45" becomes "0.45",
        // "345" becomes "3.45" and "12345" becomes "123.45". Null, empty and "0" become "0.00". A
        // leading "-" counts as one of the characters, so negative input is placed by length like
        // any other.
        if (val == null || val.equals("") || val.equals("0")) return "0.00";
        if (val.length() == 1) {
            val = "0.0" + val;
        } else if (val.length() == 2) {
            val = "0." + val;
        } else if (val.length() == 3) {
            val = val.substring(0, 1) + "." + val.substring(1);
        } else {
            //大于3的
            val = val.substring(0, val.length() - 2) + "." + val.substring(val.length() - 2);
        }
        return val;
    }


    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static float multiplyOrDivide(String m, String n, boolean isSquare) {
        // Both strings are parsed as BigDecimal so the arithmetic itself is exact; only the final
        // result is narrowed to float. Division keeps three places with HALF_UP, so "10" and "3"
        // give 3.333. A string that is not a number throws NumberFormatException, and dividing by
        // "0" throws ArithmeticException.
        BigDecimal bigM = new BigDecimal(m);
        BigDecimal bigN = new BigDecimal(n);
        if (isSquare) {
            return bigM.multiply(bigN).floatValue();
        } else {
            return bigM.divide(bigN, 3, BigDecimal.ROUND_HALF_UP).floatValue();
        }
    }

    /**
     * 实时车速 处理
     *
     * @return 字符串
     */
    public static String dealSpeedValue(String parm) {
        // Keeps at most one decimal by truncating, and drops a lone ".0". For example "12.34"
        // becomes "12.3", "12.0" becomes "12" and "12.5" stays. Null, empty and "0" become "0".
        if (parm == null || parm.equals("") || parm.equals("0")) return "0";
        if (parm.contains(".")) {
            String[] arr = parm.split("\\.");
            if (arr[1].length() > 1) {
                parm = arr[0] + "." + arr[1].charAt(0);
            } else {
                if (arr[1].length() == 1 && arr[1].equals("0")) {
                    parm = arr[0];
                }
            }
        }
        return parm;
    }

    public static void callphone(Activity activity, String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed, so no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        activity.startActivity(intent);
    }

    /**
     * 获取状态值
     */
    public static String getStateContent(String state, TextView txt_state) {
        // The text colour is reset to grey before anything else, so states "5", "6", unknown codes
        // and an empty state all show grey, and a reused view loses the green from its previous
        // state. An empty state returns "" and leaves the view grey.
        String stateContent = "";
        txt_state.setTextColor(Color.parseColor("#999999"));
        if (isEmpty(state)) return stateContent;
        switch (state) {
            case "0":
                stateContent = "待回签";
                txt_state.setTextColor(Color.parseColor("#00C483"));
                break;
            case "1":
                stateContent = "待出发";
                txt_state.setTextColor(Color.parseColor("#00C483"));
                break;
            case "2":
                stateContent = "已发车";
                txt_state.setTextColor(Color.parseColor("#00C483"));
                break;
            case "3":
                stateContent = "到达上车点";
                txt_state.setTextColor(Color.parseColor("#00C483"));
                break;
            case "4":
                stateContent = "接到乘客";
                txt_state.setTextColor(Color.parseColor("#00C483"));
                break;
            case "5":
                stateContent = "已收车";
                break;
            case "6":
                stateContent = "已关闭";
                break;
        }
        return stateContent;
    }

    /**
     * 获取状态值
     */
    public static String getStateContent(String state) {
        // Same codes as the TextView overload, but "1" and "2" map to different wording and no
        // colour is set. A null state throws NullPointerException in the switch; unknown codes
        // return "".
        String stateContent = "";
        switch (state) {
            case "0":
                stateContent = "待回签";
                break;
            case "1":
                stateContent = "待发车";
                break;
            case "2":
                stateContent = "已出发";
                break;
            case "3":
                stateContent = "到达上车点";
                break;
            case "4":
                stateContent = "接到乘客";
                break;
            case "5":
                stateContent = "已收车";
                break;
            case "6":
                stateContent = "已关闭";
                break;
        }
        return stateContent;
    }

    /**
     * 保存一位
     */
    public static String numSavaOne(String value) {
        // Truncates to one decimal without rounding: "3.46" becomes "3.4", "7" becomes "7.0", and
        // "5." (split yields one element) becomes "5.0". Null, empty, "0" and "0.00" return "0.0".
        if (value == null || value.equals("") || value.equals("0") || value.equals("0.00")) return "0.0";
        String content = "";
        if (value.contains(".")) {
            String[] arr = value.split("\\.");
            if (arr.length == 1) {
                content = arr[0] + ".0";
            } else {
                if (arr[1].length() == 1) {
                    content = value;
                } else {
                    content = arr[0] + "." + arr[1].substring(0, 1);
                }
            }
        } else {
            content = value + ".0";
        }
        return content;
    }

    /**
     * 保存两位  没处理0
     */
    public static String numSavaTwo(String value) {
        // Truncates or pads to two decimals: "3.456" becomes "3.45", "3.4" becomes "3.40" and "8"
        // becomes "8.00". Null, empty, "0" and "0.00" return "0.00".
        if (value == null || value.equals("") || value.equals("0") || value.equals("0.00")) return "0.00";
        String content = "";
        if (value.contains(".")) {
            String[] arr = value.split("\\.");
            if (arr.length == 1) {
                content = arr[0] + ".00";
            } else {
                if (arr[1].length() == 1) {
                    content = value + "0";
                } else {
                    content = arr[0] + "." + arr[1].substring(0, 2);
                }
            }
        } else {
            content = value + ".00";
        }
        return content;
    }


    public static boolean isZero(String value) {

        // A text match only: "0.000", "00" or "-0" are not treated as zero. isNumEmpty below
        // applies the same rule.
        if (value == null || value.equals("") || value.equals("0") || value.equals("0.00") || value.equals("0.0")) {
            return true;
        }
        return false;
    }


    public static boolean inputIsZero(String value) {
        if (!isEmpty(value)) {
            // Also accepts "0.", the form seen while the user is still typing a decimal. Unlike
            // isZero, null and empty return false.
            if (value.equals("0") || value.equals("0.") || value.equals("0.0")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取行程明细状态值
     */
    public static String getDetailsState(String state) {
        // Same codes as getStateContent, except that "5" maps to the finished label. A null state
        // throws NullPointerException in the switch; unknown codes return "".
        String stateContent = "";
        switch (state) {
            case "0":
                stateContent = "待回签";
                break;
            case "1":
                stateContent = "待发车";
                break;
            case "2":
                stateContent = "已出发";
                break;
            case "3":
                stateContent = "到达上车点";
                break;
            case "4":
                stateContent = "接到乘客";
                break;
            case "5":
                stateContent = "完成";
                break;
            case "6":
                stateContent = "已关闭";
                break;
        }
        return stateContent;
    }


    /**
     * The BigDecimal result goes through its string form, is parsed as a double and is cast to
     * int, which truncates toward zero. "2.5" times "3" gives 7.5 and returns 7; "7" divided by
     * "2" is rounded down to 3.500 and returns 3.
     */
    public static int formatNum(String m, String n, boolean isSquare) {
        BigDecimal bigM = new BigDecimal(m);
        BigDecimal bigN = new BigDecimal(n);
        if (isSquare) {
            return (int) Double.parseDouble(String.valueOf(bigM.multiply(bigN)));
        } else {
            return (int) Double.parseDouble(String.valueOf(bigM.divide(bigN, 3, BigDecimal.ROUND_DOWN)));
        }
    }

    public static String dealLength(String val) {
        // Every "-" is removed and the sign is put back once at the end. The digits are then read
        // as thousandths and cut to at most two decimals: "1500" becomes "1.50", "12345" becomes
        // "12.34" (the last digit is dropped), "123" becomes "0.12", "12" becomes "0.01" and "5"
        // becomes "0.005". An empty input returns "0"; a bare "-" returns "-0".
        if (isEmpty(val)) return "0";
        boolean isFujia = false;
        if (val.contains("-")) {
            isFujia = true;
            val = val.replaceAll("-", "").trim();
        }
        if (val == null || val.equals("") || val.equals("0")) return isFujia ? "-0" : "0";
        if (val.length() == 1) {
            val = "0.00" + val;
        } else if (val.length() == 2) {
            val = "0.0" + val.substring(0, 1);
        } else if (val.length() == 3) {
            val = "0." + val.substring(0, 2);
        } else {
            //大于3的
            val = val.substring(0, val.length() - 3) + "." + val.substring(val.length() - 3, val.length() - 1);
        }

        if (isFujia) {
            return "-" + val;
        } else {
            return val;
        }
    }

    public static boolean isNumEmpty(String content) {
        if (content == null || content.equals("") || content.equals("0") || content.equals("0.0") || content.equals("0.00")) {
            return true;
        }
        return false;
    }

    public static boolean isEmpty(String content) {
        if (content == null || content.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 规划路线中  避坑时的底部高度计算
     */
    public static void calBottomCarViewHeight(int dollNum, Activity act, StickyScrollView ll_car_view, boolean isHasSw) {
        // The view's layout params must be CoordinatorLayout params whose behavior is a
        // GaoDeBottomSheetBehavior. Up to two items keep a 222 px height, and each extra item adds
        // 32 px; isHasSw then subtracts 62. For five items that gives 222 + 3 × 32 = 318, or 256
        // with isHasSw. The behavior is refreshed and set again before requestLayout, so the new
        // heights apply on the next layout pass.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ll_car_view.getLayoutParams();
        GaoDeBottomSheetBehavior behavior = (GaoDeBottomSheetBehavior) params.getBehavior();
        if (dollNum == 0 || dollNum == 1 || dollNum == 2) {
            behavior.PEEK_HEIGHT = 222;
            behavior.MIDDLE_HEIGHT = 222;
        } else {
            int num1 = dollNum - 2;
            behavior.PEEK_HEIGHT = 222 + (num1) * 32;
            behavior.MIDDLE_HEIGHT = 222 + (num1) * 32;
        }
        if (isHasSw) {
            behavior.PEEK_HEIGHT -= 62;
            behavior.MIDDLE_HEIGHT -= 62;
        }
        behavior.refresh(act);
        params.setBehavior(behavior);
        ll_car_view.requestLayout();

    }

    public static String getYear(Date date) {
        // Each of these helpers creates its own SimpleDateFormat in the default locale and time
        // zone, so no formatter instance is shared between calls or threads.
        return new SimpleDateFormat("yyyy").format(date);
    }

    public static String getMonth(Date date) {
        return new SimpleDateFormat("MM").format(date);
    }

    public static String getDay(Date date) {
        return new SimpleDateFormat("dd").format(date);
    }

    public static String getHour(Date date) {
        return new SimpleDateFormat("HH").format(date);
    }

    public static String getMin(Date date) {
        return new SimpleDateFormat("mm").format(date);
    }

    public static String getTimeSelectDay(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }


    public static String getTimeSelectDayYmd(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 打开抽屉
     */
    public static void openDrawer(DrawerLayout draweLayout) {
        // Only the drawer at the END edge is handled. The state check makes the call do nothing
        // when that drawer is already open; closeDrawer below mirrors it.
        if (!draweLayout.isDrawerOpen(Gravity.END)) {
            draweLayout.openDrawer(Gravity.END);
        }

    }


    /**
     * 关闭抽屉
     */
    public static void closeDrawer(DrawerLayout draweLayout) {
        if (draweLayout.isDrawerOpen(Gravity.END)) {
            draweLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * 高德的double 值处理无限的小数点 改为 xxx.xx  有的数据  只有个整数 我也需要给个 .00
     */
    public static String formatDouble(String doubleNum) {
        // Cuts to two decimals without rounding, and pads to two when fewer are present: "3.456"
        // becomes "3.45", "3.4" becomes "3.40", "3" becomes "3.00" and "3." becomes "3.00". Null,
        // empty and the zero spellings return "0.00".
        Log.e("formatDouble: ", "doubleNum=" + doubleNum);
        if (doubleNum == null || doubleNum.equals("") || doubleNum.equals("0") || doubleNum.equals("0.0") || doubleNum.equals("0.00")) {
            return "0.00";
        }
        if (doubleNum.contains(".")) {
            String arr[] = doubleNum.split("\\.");
            if (arr.length == 1) {
                return arr[0] + ".00";
            } else {
                if (arr[1].length() == 1) {
                    return doubleNum + "0";
                } else {
                    return arr[0] + "." + arr[1].substring(0, 2);
                }
            }
        } else {
            return doubleNum + ".00";
        }
    }

    /****
     * 隐藏软键盘
     */
    public static void hideKeyBroad(AppCompatEditText et_input, Activity context) {

        try {
            // Flag 0 hides the keyboard in every case; any exception, such as a missing window
            // token, is swallowed. The EditText overload below does the same.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    public static void hideKeyBroad(EditText et_input, Activity context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    /**
     * 树形图对齐
     */
    public static int getTreeLayoutPadding(DepartmentItemBean selfBean, int padding) {
        // Level 2 without inner data keeps the base padding; every other node is indented by
        // padding × (leavl − 1). With padding 20, a level 3 node gets 40, a level 2 node with
        // inner data gets 20 and a level 1 node gets 0.
        if (selfBean.leavl == 2 && !selfBean.nodeHasInnerData) {
            return padding;
        } else {
            return padding * (selfBean.leavl - 1);
        }
    }

    /**
     * 树形图对齐
     */
    public static int getTreeLayoutPadding(SendNotifyDepartmentItemBean selfBean, int padding) {
        if (selfBean.leavl == 2 && !selfBean.nodeHasInnerData) {
            return padding;
        } else {
            return padding * (selfBean.leavl - 1);
        }
    }

    /**
     * 保存两位时间
     */
    public static String formatTimeUnit(int timeNum) {
        // Pads values below ten with one zero: 7 becomes "07" and 12 stays "12".
        return timeNum < 10 ? "0" + timeNum : String.valueOf(timeNum);
    }

    public static boolean isValidDate(String _date, String dateFormat) {
        // Non-lenient parsing rejects out-of-range fields, such as day 30 of month 2, instead of
        // rolling them into the next month. Any parse exception, including one from a null input,
        // returns false.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.CHINA);
        try {
            formatter.setLenient(false);
            formatter.parse(_date);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static Bitmap getDollBitmap(ManageRefuelStatVehicle.DataBean.ListBean mData, double normalAverageOil, double badAverageOil, Resources resources) {

        Bitmap bitmap = null;

        //绿色
        if (mData.avg100 <= normalAverageOil) {
            bitmap = BitmapFactory.decodeResource(resources, R.mipmap.img_doll_green);
            //黄色
        } else if (mData.avg100 > normalAverageOil && mData.avg100 <= badAverageOil) {
            bitmap = BitmapFactory.decodeResource(resources, R.mipmap.img_doll_yellow);
            //红色
        } else {
            bitmap = BitmapFactory.decodeResource(resources, R.mipmap.img_doll_red);
        }

        return bitmap;

    }

    public static void getAverageOilImg(double value, double normalAverageOil, double badAverageOil, ImageView img_light) {
        //绿色
        if (value <= normalAverageOil) {
            img_light.setImageResource(R.mipmap.img_light_green);
            //黄色
        } else if (value > normalAverageOil && value <= badAverageOil) {
            img_light.setImageResource(R.mipmap.img_light_yellow);
            //红色
        } else {
            img_light.setImageResource(R.mipmap.img_light_red);

        }
    }


    public static int countStr(String value, String symbol) {
        // Counts occurrences by the drop in length after removing symbol, so the result is the
        // number of occurrences times the symbol's length: "1.2.3" with "." gives 2. An empty
        // symbol gives 0.
        return value.length() - value.replace(symbol, "").length();
    }

    public static float getAverageOil(List<ManageRefuelStatVehicle.DataBean.ListBean> mData) {

        // Averages avg100 over the list by summing as a double and dividing through
        // multiplyOrDivide, with three-place rounding. An empty list divides by zero, which
        // BigDecimal reports as an ArithmeticException.
        double avg100Temp = 0.00;

        for (int i = 0; i < mData.size(); i++) {
            avg100Temp = avg100Temp + mData.get(i).avg100;
        }

        return multiplyOrDivide(String.valueOf(avg100Temp), String.valueOf(mData.size()), false);

    }

    public static void fixBackGroundColor(View view, String colorString) {
        // The background must be a GradientDrawable, otherwise the cast throws. colorString must
        // be a form Color.parseColor accepts, such as "#RRGGBB"; any other form throws
        // IllegalArgumentException.
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setColor(Color.parseColor(colorString));
    }

    public static void setViewMargin(TextView view, int dealValue, int textWidth, int totalWidth, int normalInt) {
        // A negative total width returns early. For a non-zero dealValue the left margin is
        // (textWidth / totalWidth, rounded to three places) × normalInt: 50 / 200 = 0.25 and 0.25
        // × 400 = 100. The params are cast to LinearLayout params before the instanceof test, so
        // the view must sit in a LinearLayout.
        if (totalWidth < 0) return;//总宽小于0停止执行
        //这里得到的params是其父布局的params
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) { // 确保这个view已经有leftMargin这个属性
            if (dealValue == 0) {
                lp.leftMargin = dealValue;
            } else {
                lp.leftMargin = (int) multiplyOrDivide(String.valueOf(multiplyOrDivide(String.valueOf(textWidth), String.valueOf(totalWidth), false)), String.valueOf(normalInt), true);
            }

        }
        //这里就是改变后的view的布局参数
        view.setLayoutParams(lp);
    }


    /**
     * 获取日统计返回的顶部时间
     *
     * @return
     */
    public static String getTimeAppend(String startDate, String endDate, int normalInt) {
        // When both dates are empty, the range covers the last normalInt months ending with the
        // current month. The loop steps back normalInt − 1 times and wraps month 0 to month 12 of
        // the previous year: with normalInt 6 and current month 2 it visits 1, 12, 11, 10 and 9,
        // so the range starts at month 9 of last year. Otherwise both dates must be at least
        // year-month strings split by "-", and the month is padded by monthAddZero.
        String timeAppendContent = "";
        //两个都为空 代表是初始化时间
        if (startDate.equals("") && endDate.equals("")) {
            String todayTime = getTimeToday_();
            int year = Integer.parseInt(todayTime.split("-")[0]);
            int month = Integer.parseInt(todayTime.split("-")[1]);
            String endTimeContent = year + "年" + monthAddZero(String.valueOf(month)) + "月";
            //给开始时间设置值
            for (int k = 1; k < normalInt; k++) {
                month--;
                if (month == 0) {
                    month = 12;
                    year--;
                }
            }
            String timeShowTitleStartDay = year + "年" + monthAddZero(String.valueOf(month)) + "月";
            timeAppendContent = timeShowTitleStartDay + "至" + endTimeContent;
        } else {
            String startYear = startDate.split("-")[0];
            String startMonth = startDate.split("-")[1];

            String endYear = endDate.split("-")[0];
            String endMonth = endDate.split("-")[1];
            timeAppendContent = startYear + "年" + monthAddZero(startMonth) + "月至" + endYear + "年" + monthAddZero(endMonth) + "月";
        }
        return timeAppendContent;
    }


    /**
     * Any length other than 2 gets a leading "0": "5" becomes "05", while "" becomes "0".
     */
    public static String monthAddZero(String month) {
        if (month.length() == 2) {
            return month;
        } else {
            return "0" + month;
        }
    }

    /**
     * 两位小数都是0  只保留整数   其他保留
     *
     * @param doubleNum
     * @return
     */
    public static String doubleNumDelectZero(String doubleNum) {

        // Drops zeros after the point: "3.50" becomes "3.5", and "3.00" and "3.0" become "3".
        // "3.05", "3.5" and three or more decimals are returned unchanged, as is a value without a
        // point.
        if (doubleNum.contains(".")) {
            String temp[] = doubleNum.split("\\.");
            if (!temp[1].equals("0") && !temp[1].equals("00")) {
                if (temp[1].length() == 1) {
                    if (temp[1].equals("0")) {
                        return "" + temp[0];
                    } else {
                        return doubleNum;
                    }
                } else if (temp[1].length() == 2) {
                    if (temp[1].endsWith("0")) {
                        return temp[0] + "." + temp[1].substring(0, 1);
                    } else {
                        return doubleNum;
                    }
                } else {
                    return doubleNum;
                }
            } else {
                return "" + temp[0];
            }
        } else {
            return doubleNum;
        }
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getTimeToday_() {
        //自动获取当前的年份
        Date date = new Date();
        // Today's date as "yyyy-MM-dd"; getTimeAppend splits its first two parts as year and
        // month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 设置加油类型
     */
    public static void setOilType(String value, TextView tv) {
        // The tag carries the code next to the label, so callers can read the code back from the
        // view. Codes outside 1 to 5 clear both text and tag; null or empty input changes nothing.
        if (value == null || TextUtils.isEmpty(value)) return;
        switch (value) {
            case "1":
                tv.setText("0号柴油");
                tv.setTag("1");
                break;
            case "2":
                tv.setText("-10号柴油");
                tv.setTag("2");
                break;
            case "3":
                tv.setText("92号汽油");
                tv.setTag("3");
                break;
            case "4":
                tv.setText("95号汽油");
                tv.setTag("4");
                break;
            case "5":
                tv.setText("98号汽油");
                tv.setTag("5");
                break;
            default:
                tv.setText("");
                tv.setTag("");
                break;
        }
    }


    public static void actShowImg(ImageView img, String imgUrl, Activity act) {
        // Clicks go through DoubleClickListener. imgUrl is captured at call time but checked only
        // on click, so an empty URL makes the click do nothing. A one-item PictureBrowsing opens
        // at index 0, anchored on the window's decor view.
        img.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (isEmpty(imgUrl)) return;
                List<PictureBean> mData = new ArrayList<PictureBean>();
                mData.add(new PictureBean(imgUrl));
                View decorView = act.getWindow().getDecorView();
                new PictureBrowsing(act, decorView, mData, 0).show();
            }
        });
    }

    public static void actShowImg(ImageView img, Bitmap bitmap, Activity act) {
        // Bitmap form of actShowImg; a null bitmap makes the click do nothing.
        img.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (bitmap == null) return;
                List<PictureBean> mData = new ArrayList<PictureBean>();
                mData.add(new PictureBean(bitmap));
                View decorView = act.getWindow().getDecorView();
                new PictureBrowsing(act, decorView, mData, 0).show();
            }
        });
    }

    public static void serverSet(boolean isProduction) {
    }

    /**
     * 乘以100后取整
     * @param normalNum
     * @return
     */
    public static String numberFixUnit(String normalNum) {

        // Multiplies by 100 through float and then truncates: "12.34" gives 1234, and "12.345"
        // gives 1234.5 and then 1234. Null and empty return "0".
        if (normalNum == null || normalNum.equals("")) return "0";

        return String.valueOf((int) multiplyOrDivide(normalNum, "100", true));

    }

    /**
     * 除以100
     * @param normalNum
     * @return
     */
    public static String numberFixUnitFloat(String normalNum) {

        // Divides by 100 with three-place rounding: "1234" gives "12.34", and "5" gives "0.05".
        // Null and empty return "0".
        if (normalNum == null || normalNum.equals("")) return "0";

        return String.valueOf(multiplyOrDivide(normalNum, "100", false));

    }


    /**
     * 全角转半角
     * @param input
     * @return
     */
    public static String toDBC(String input) {
        // The ideographic space (12288) becomes an ASCII space, and every character strictly
        // between 65280 and 65375 moves down by 65248 into the ASCII range, so 65313 becomes 65.
        // All other characters are left as they are. A null input throws NullPointerException.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }


    /**
     * 获取加油记录  筛选框的资金来源
     * @return
     */
    public static List<TypeBean> getAddOilTypeList() {
        // Each TypeBean pairs a code with its display label, and the first entry is the choice
        // that removes the filter. The lists below follow the same shape; a new list is built on
        // every call, so callers may change it.
        List<TypeBean> mTypeList = new ArrayList<>();
        mTypeList.add(new TypeBean("", "全部"));
        mTypeList.add(new TypeBean("car", "油车"));
        mTypeList.add(new TypeBean("card", "油卡"));
        mTypeList.add(new TypeBean("private", "自费"));

        return mTypeList;
    }

    /**
     * 获取证件类型  筛选框
     * @return
     */
    public static List<TypeBean> getSignCardTypeList() {
        List<TypeBean> mTypeList = new ArrayList<>();
        mTypeList.add(new TypeBean("0", "全部"));
        mTypeList.add(new TypeBean("1", "驾驶证"));
        mTypeList.add(new TypeBean("2", "行驶证"));
        mTypeList.add(new TypeBean("3", "交强险"));
        mTypeList.add(new TypeBean("4", "商业险"));

        return mTypeList;
    }

    /**
     * 获取设备故障查询  筛选框
     * @return
     */
    public static List<TypeBean> getDeviceTypeList() {
        List<TypeBean> mTypeList = new ArrayList<>();
        mTypeList.add(new TypeBean("0", "全部"));
        mTypeList.add(new TypeBean("1", "主防设备"));
        mTypeList.add(new TypeBean("2", "人脸识别设备"));
        mTypeList.add(new TypeBean("3", "GPS设备"));
        mTypeList.add(new TypeBean("4", "多媒体设备"));

        return mTypeList;
    }

    /**
     * 获取车辆状态筛选框
     * @return
     */
    public static List<TypeBean> getOilCarTypeList() {
        // The catch-all entry uses "00" because "0" is already the code of the third entry.
        List<TypeBean> mTypeList = new ArrayList<>();
        mTypeList.add(new TypeBean("00", "全部"));
        mTypeList.add(new TypeBean("1", "可用"));
        mTypeList.add(new TypeBean("0", "废弃"));

        return mTypeList;
    }


    public static int[] screenSameColor(List<String> data) {
        // Removes duplicates while keeping first-seen order by checking the growing "-"-joined
        // string with contains, so the match is by substring and not by whole entry. Every kept
        // entry must parse with Color.parseColor, and no entry may contain "-", since the result
        // is split on it.
        String colorReplace = "";
        for (int i = 0; i < data.size(); i++) {
            if (!colorReplace.contains(data.get(i))) {
                colorReplace += data.get(i) + "-";
            }

        }

        // An empty accumulator is handled apart because splitting "" yields one empty element,
        // which parseColor would reject.
        String colorsArr[] = colorReplace.isEmpty() ? new String[0] : colorReplace.split("-");
        int colorArr[] = new int[colorsArr.length];
        for (int m = 0; m < colorsArr.length; m++) {
            colorArr[m] = Color.parseColor(colorsArr[m]);
        }
        return colorArr;
    }



    /**
     * 0.555 处理为 0.6
     * @param double1num
     * @return
     */
    public static String floatToDouble(double double1num) {

        Log.e("测试数值: ","处理前="+double1num);
        // Rounds to one decimal through float: 0.555 × 10 = 5.55 rounds to 6, giving 0.6.
        float num  = Math.round((float) double1num * 10) / 10f;
        Log.e("测试数值: ","处理前="+num);
        return String.valueOf(num);
    }

    public static String doubleToDouble(double doubleNum) {

        Log.e("测试数值: ","处理前="+doubleNum);
        // Rounds to two decimals in double arithmetic: 1.234 × 100 = 123.4 rounds to 123, giving
        // 1.23. The cast to double comes before the division, so the division is not integer
        // division.
        double num  = (double) Math.round(doubleNum * 100) / 100;
        Log.e("测试数值: ","处理前="+num);
        return String.valueOf(num);
    }

    /**
     *  时间戳 修改为 yyyy-MM-dd 01:00:00;
     * @param createDate
     * @return
     */
    public static String dealSchedualTime(long createDate) {
        // Keeps only the date part of the timestamp and appends the same " 01:00:00" suffix that
        // getDealTimeString returns.
        String appendData = " 01:00:00";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String scheduleDate = sdf.format(createDate);
        return scheduleDate + appendData;
    }

    /**
     * 添加班车的固定日期
     * @param allSelectDate
     * @return
     */
    public static String getSchedualFixDateAppend(String allSelectDate) {


        // Reverses getDealSchedualDate: each "/"-separated "yyyy年MM月dd日" piece has its three unit
        // characters replaced by "-", the trailing "-" is cut off, and the pieces are joined with
        // ",", giving "yyyy-MM-dd,yyyy-MM-dd". Null or empty input returns "".
        String dateInput = "";
        if(allSelectDate==null||allSelectDate.equals("")) return dateInput;
        String[] arr = allSelectDate.split("/");
        for (int i =0;i<arr.length;i++){
            arr[i]=arr[i].replaceAll("年","-");
            arr[i]=arr[i].replaceAll("月","-");
            arr[i]=arr[i].replaceAll("日","-");
            arr[i] = arr[i].substring(0,arr[i].length()-1);
            dateInput += i == arr.length-1?arr[i]:arr[i]+",";
        }
        return dateInput;
    }


    /**
     *  yyyy-MM-dd 修改为 yyyy年MM月dd日;
     * @param time
     * @return
     */
    public static String getDealSchedualDate(String time) {

        // Each ","-separated piece must have at least three "-" parts, or the array index throws;
        // the pieces are joined with "/" and no trailing separator is added.
        String[] arr = time.split(",");
        String showDate = "";
        for (int i = 0;i<arr.length;i++){
            String[] dateArr = arr[i].split("-");
            String singleDate = dateArr[0]+"年"+dateArr[1]+"月"+dateArr[2]+"日";
            Log.e("测试染厂: ","singleDate="+singleDate);
            showDate += singleDate+(i!=arr.length-1?"/":"");
            Log.e("测试染厂: ","showDate="+showDate);
        }
        return showDate;
    }


    public static String getVideoTime(String time) {

        // The input must have at least three "-" parts; unlike getDealNotifyTime below, nothing is
        // caught.
        String[] dateArr = time.split("-");
        return dateArr[0]+"年"+dateArr[1]+"月"+dateArr[2]+"日";
    }

    /**
     * 定位开关状态
     *
     * @param mContext
     * @return true 表示开启
     */
    public static boolean isLocationEnabled(Activity mContext) {
        // From KITKAT the LOCATION_MODE setting decides, and a missing setting counts as off;
        // older systems check whether the allowed-providers list is non-empty. Any other exception
        // also returns false.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int locationMode = 0;
                try {
                    locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } else {
                String locationProviders = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                return !TextUtils.isEmpty(locationProviders);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 手动开启定位
     *
     * @param mContext
     */
    public static void openLocation(Context mContext) {
        // No NEW_TASK flag is added, so mContext should be an Activity; starting an activity from
        // another kind of context without that flag throws.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mContext.startActivity(intent);
    }


    /**
     * 判断脸部状态  人脸采集
     *
     * @param faceListDTO
     * @return
     */
    public static String isFaceOk(GetFaceContentApi.GetFaceContentBean.ResultDTO.FaceListDTO faceListDTO) {


        // Only the left-eye value is checked, against 0.9; an empty return means the face passes,
        // and a message names the failed check.
        if (faceListDTO.eye_status.left_eye<0.9){
            return "左眼被遮挡";
        }

        return "";
    }

    /**
     * 处理 消息 未读的数量  大于等于99
     */
    public static String dealNotifyNum(int orginalNum){
        // Caps the count at "99"; the function adds no "+", whereas getNotifyNum below shows "99+"
        // once the count is above 99.
        if(orginalNum>=99){
            return "99";
        }else {
            return String.valueOf(orginalNum);
        }
    }

    public static String getDealNotifyTime(String time) {
        // Any split or index failure, such as fewer than three "-" parts, returns "" instead of
        // throwing.
        if(isEmpty(time)) return "";
        try {
            String[] dateArr = time.split("-");
            return dateArr[0]+"年"+dateArr[1]+"月"+dateArr[2]+"日";
        }catch (Exception ex){
            return "";
        }

    }

    public static Spanned getNotifySpContent(NotifySpBean.DataBean.RowsBean mData, boolean isTeamLeader) {
        // Chooses one of two message templates by isTeamLeader and converts it with Html.fromHtml,
        // so the font tag shows the marked part in colour.
        Spanned htmlSpan;
        if (isTeamLeader) {
            //车队长消息
            htmlSpan = Html.fromHtml("李四车队长，您好，您有一条“" + "<font color = '#648DFF'>张三-"+"13000000000</font>" + "”发起的加油审批申请，请及时处理！");
        } else {
            //司机报销审批 通过
            htmlSpan = Html.fromHtml("李四司机，您好，您发起的报销审批申请，已审批通过，请及时关注！");
        }
        return htmlSpan;
    }

    public static Spanned getNotifySchedualLineContent(NotifyTypeListBean.DataBean.RowsBean mData, int bangciType) {

        // bangciType 0 to 3 selects the template, and mData.createDate is placed in the text; any
        // other type leaves the HTML empty, so an empty Spanned is returned.
        Spanned htmlSpan = null;
        String htmlContent = "";
        switch (bangciType) {
            case 0:
                //取消班次
                htmlContent = "李四" + "司机，您好，您在“" + mData.createDate + "”的“";
                htmlContent += "<font color = '#648DFF'>班次名称</font>" + "”班次已被系统自动取消。";
                break;
            case 1:
                //班次更改车辆
                htmlContent = "李四" + "司机，您好，您在“" + mData.createDate + "”的“";
                htmlContent += "<font color = '#648DFF'>班次名称</font>" + "”班次已被车队长修改为其他司机，您不用发班，如有疑问可致电车队队长确认。";
                break;
            case 2:
                //车队长取消
                htmlContent = "李四" + "司机，您好，您在“" + mData.createDate + "”的“";
                htmlContent += "<font color = '#648DFF'>班次名称</font>" + "”班次已被";
                htmlContent += "车队长" + "取消，您不用发班，如有疑问可致电车队队长确认。";
                break;
            case 3:
                //车队长安排班次
                htmlContent = "李四" + "司机，您好，车队长刚刚为您安排了“" + mData.createDate + "”的“";
                htmlContent += "<font color = '#648DFF'>班次名称</font>" + "”班次，请及时关注并提前安排好您的行程，如有疑问可致电车队队长确认。";
                break;

        }


        htmlSpan = Html.fromHtml(htmlContent);

        return htmlSpan;
    }

    public static Spanned getNotifySchedualLineReasonContent(NotifyTypeListBean.DataBean.RowsBean mData, int bangciType) {
        // Builds the coloured reason or "details" line that goes with getNotifySchedualLineContent
        // for the same bangciType; unknown types give an empty Spanned.
        Spanned htmlSpan = null;
        String htmlContent = "";
        switch (bangciType) {
            case 0:
                //取消班次
                htmlContent = "";
                htmlContent += "<font color = '#00c483'>取消原因：</font>" + "购票人数未达到平台规定的最低乘坐率要求（实际购票率x%，平台最低乘坐率x%），如有疑问可致电车队队长确认。";
                break;
            case 1:
                //班次更改车辆
                htmlContent = "";
                htmlContent += "<font color = '#00c483'>查看详情</font>";
                break;
            case 2:
                //车队长取消
                htmlContent = "";
                htmlContent += "<font color = '#00c483'>查看详情</font>";
                break;
            case 3:
                htmlContent = "";
                htmlContent += "<font color = '#00c483'>查看详情</font>";
                break;

        }


        htmlSpan = Html.fromHtml(htmlContent);
        return htmlSpan;
    }


    public static Spanned getNotifyCharaterContent(NotifyTypeListBean.DataBean.RowsBean mData, int bangciType) {
        // Type 0 is a plain template and type 1 inserts mData.createDate with two coloured parts;
        // other types give an empty Spanned.
        Spanned htmlSpan = null;
        String htmlContent = "";
        switch (bangciType) {
            case 0:
                //包车排班确认提醒
                htmlContent = "李四" + "司机，您好，您有一条包车排班消息待确认，请到示例出行App -“排班”-“包车”页面进行确认。如有疑问可致电车队队长确认。";
                break;
            case 1:
                //包车取消排班提醒
                htmlContent = "李四" + "司机，您好，您在“" + mData.createDate + "”的“";
                htmlContent += "<font color = '#648DFF'>出发地</font>"+"”至“"+"<font color = '#648DFF'>目的地</font>" + "”包车排班已被取消，请及时调整您的工作安排。如有疑问可致电车队队长确认。";
                break;
        }

        htmlSpan = Html.fromHtml(htmlContent);
        return htmlSpan;
    }

    public static Spanned getNotifyCharaterReasonContent(NotifyTypeListBean.DataBean.RowsBean mData, int bangciType) {
        // Only type 0 has a details line; every other type gives an empty Spanned.
        Spanned htmlSpan = null;
        String htmlContent = "";
        switch (bangciType) {
            case 0:
                htmlContent += "<font color = '#00c483'>查看详情</font>";
                break;
        }
        htmlSpan = Html.fromHtml(htmlContent);
        return htmlSpan;
    }

    /**
     * 处理 未读数量的显示
     * @param tvUnReadDot
     * @param unReadNum
     */
    public static void getNotifyNum(TextView tvUnReadDot, int unReadNum) {

        // Zero hides the badge but still sets its text. Counts up to 99 show as digits at 10 dp;
        // anything above shows "99+" at 8 dp so the longer text fits the same badge.
        tvUnReadDot.setVisibility(unReadNum == 0 ? View.GONE : View.VISIBLE);
        if (unReadNum <= 99) {
            tvUnReadDot.setText(String.valueOf(unReadNum));
            tvUnReadDot.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
        } else {
            tvUnReadDot.setText("99+");
            tvUnReadDot.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8);
        }
    }

    public static void limitText(Activity act, EditText et_name_phone, int maxLength, String name) {
        // Three filters run in order: the emoji pattern, a check of each character's type, and the
        // length cap. A filter that returns "" discards the whole insertion, and one that returns
        // null accepts it, so a paste containing one emoji is dropped in full.
        et_name_phone.setFilters(new InputFilter[]{new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                Matcher emojiMatcher = emoji.matcher(charSequence);
                if (emojiMatcher.find()) {
                    ToastUtil.show(act, "不支持输入表情");
                    return "";
                }
                return null;
            }
        }, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int j = start; j < end; j++) {
                    // Catches surrogate halves and OTHER_SYMBOL characters that the pattern does
                    // not cover; one such character rejects the whole inserted range.
                    int type = Character.getType(source.charAt(j));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        ToastUtil.show(act, "不支持输入表情");
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(maxLength)});

        // LengthFilter trims input silently, so this watcher shows the limit toast once the text
        // reaches maxLength.
        et_name_phone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_name_phone.getText().toString();
                if(content.length()>=maxLength){
                    ToastUtil.show(act, name+"最多输入"+maxLength+"个字");
                }
            }
        });
    }

    public static void limitEmojeText(Activity act,EditText editText) {
        // Same two emoji filters as limitText, with no length cap. setFilters replaces the whole
        // filter array, so a maxLength set in the layout XML, which becomes a LengthFilter, is
        // removed too.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                Matcher emojiMatcher = emoji.matcher(charSequence);
                if (emojiMatcher.find()) {
                    ToastUtil.show(act, "不支持输入表情");
                    return "";
                }
                return null;
            }
        }, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int j = start; j < end; j++) {
                    int type = Character.getType(source.charAt(j));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        ToastUtil.show(act, "不支持输入表情");
                        return "";
                    }
                }
                return null;
            }
        }});

    }

    /**
     * 让scrollview中滑动到底部
     * @param sv_root
     */
    public static void scrollToBottom(NestedScrollView sv_root) {

        // Posted so the scroll runs after the pending layout pass, when the content height already
        // includes any newly added children.
        sv_root.post(() -> {
            sv_root.fullScroll(NestedScrollView.FOCUS_DOWN);
        });

    }

    /**
     * 处理车队长版本时间返回
     * @param createDate
     * @return
     */
    public static String dealSchedualTime(String createDate,boolean isDealIngFront) {

        // dateArr[2] holds everything after the second "-", so the input should be a date with no
        // time part. When isDealIngFront is set, one leading zero is stripped from month and day:
        // "05" becomes "5" and "07" becomes "7".
        String[] dateArr = createDate.split("-");
        String secondStage = dateArr[1];
        if(isDealIngFront){
            if (secondStage.startsWith("0")) {
                // 去掉 字符串中开头的 "0"
                secondStage = secondStage.substring(1);
            }
        }
        String thirdStage = dateArr[2];
        if (isDealIngFront) {
            if (thirdStage.startsWith("0")) {
                // 去掉 字符串中开头的 "0"
                thirdStage = thirdStage.substring(1);
            }
        }

        return dateArr[0]+"年"+secondStage+"月"+thirdStage+"日";
    }

    public static void setTimeContent(TextView tv_time, String startTime, String endTime) {

        // An empty start leaves the view unchanged; an empty end shows the start alone, otherwise
        // the two are joined with "-".
        if(isEmpty(startTime)) return;

        tv_time.setText(isEmpty(endTime)?startTime:startTime+"-"+endTime);
    }

    /**
     * 创建功能标题栏
     * @return
     */
    public static View getTitleView(Activity act,String createData,boolean showEdit,ClickListenerCallBack callBack,boolean isBlock){
        //加载资源视图
        View view = LayoutInflater.from(act).inflate(R.layout.item_title_function,null,false);
        // isBlock hides the edit button whatever showEdit says. The click listener is attached in
        // both cases, and a null callBack makes the click do nothing.
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(createData);
        TextView tv_edit = view.findViewById(R.id.tv_edit);
        tv_edit.setVisibility(showEdit?View.VISIBLE:View.GONE);
        if(isBlock){
            tv_edit.setVisibility(View.GONE);
        }
        tv_edit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if(callBack!=null){
                    callBack.returnClick();
                }
            }
        });

        return view;

    }

    public static View getTitleView(Activity act,String createData){
        //加载资源视图
        View view = LayoutInflater.from(act).inflate(R.layout.item_title_function_role,null,false);
        // Role layout variant: only the title is set and there is no edit button.
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(createData);

        return view;

    }
    public static View getLineView(Activity act){
        // A plain TextView with a grey background and no set size; the caller's layout params
        // decide how thick the line is.
        TextView tv = new TextView(act);
        tv.setBackgroundColor(Color.parseColor("#EFEFEF"));
        return tv;

    }

    public static void clearChildView(GroupLayout glVoucher) {
        // Removes every child when there are any; an empty layout is left as it is.
        if(glVoucher.getChildCount()>0){
            glVoucher.removeAllViews();
        }
    }

    public static void showToast(Context act,String content){
        // Any exception from ToastUtil, such as a context that can no longer show a toast, is
        // swallowed.
        try {
            ToastUtil.show(act,content);
        }catch (Exception ex){

        }

    }

    /**
     * 数值输入校验  最多一位小数
     * @param act
     * @param s
     * @param et_input
     * @param resetContent
     * @param chooseError
     * @param twoFloadContent
     * @param maxInt
     */
    public static void dealZtNumHasError(Activity act, String s, EditText et_input, String resetContent, String chooseError, String twoFloadContent,int maxInt) {

        // Validates a number typed into et_input with at most one decimal and an integer part no
        // larger than maxInt. Each rejection writes resetContent back, shows a toast and moves the
        // cursor to the end. If this runs inside a TextWatcher, setText calls the watcher again
        // with resetContent, so resetContent must itself pass these rules. Trace with maxInt 999:
        // "12.34" fails on decimals, "1000" fails on the limit, "00" fails as a zero, and "12."
        // passes because split drops the empty tail.
        if(s.startsWith(".")){
            et_input.setText(resetContent);
            showToast(act,chooseError);
            et_input.setSelection(et_input.getText().toString().length());
            return;
        }

        if(s.contains(".")){
            // One point goes on to the part checks; two or more points are rejected outright.
            int valueCount = countStr(s, ".");
            if(valueCount==1){
                if(s.startsWith(".")){
                    et_input.setText(resetContent);
                    showToast(act,chooseError);
                    et_input.setSelection(et_input.getText().toString().length());
                }else {//保证.后面只有一位小数
                    // splitArr[0] must parse as an int, so a non-digit character throws
                    // NumberFormatException; the decimals are checked only when both parts exist.
                    String splitArr[] = s.split("\\.");
                    if(Integer.parseInt(splitArr[0])>maxInt){
                        et_input.setText(resetContent);
                        showToast(act,chooseError);
                        et_input.setSelection(et_input.getText().toString().length());
                    }else {
                        if(splitArr.length==2) {
                            if (splitArr[1].length() > 1) {
                                et_input.setText(resetContent);
                                showToast(act,twoFloadContent);
                                et_input.setSelection(et_input.getText().toString().length());
                            }
                        }
                    }
                }
            }else if(valueCount>=2){

                et_input.setText(resetContent);
                showToast(act,chooseError);
                et_input.setSelection(et_input.getText().toString().length());
            }

        }else {
            // Only the two-character form with a leading zero is tested: "00" is rejected, while
            // "05" falls through to the maxInt check.
            if(s.startsWith("0")&&s.length()==2){

                if(Integer.parseInt(s)==0){
                    et_input.setText(resetContent);
                    showToast(act,chooseError);
                    et_input.setSelection(et_input.getText().toString().length());
                    return;
                }


            }

            if(!isEmpty(s)&&Integer.parseInt(s)>maxInt){
                et_input.setText(resetContent);
                showToast(act,chooseError);
                et_input.setSelection(et_input.getText().toString().length());
                return;
            }

        }
    }

    /**
     * Same rules as dealZtNumHasError, but up to two decimals are allowed: with maxInt 999,
     * "12.34" passes and "12.345" is rejected with twoFloadContent.
     */
    public static void dealZtMoneyHasError(Activity act, String s, EditText et_input, String resetContent, String chooseError, String twoFloadContent,int maxInt) {

        if(s.startsWith(".")){
            et_input.setText(resetContent);
            showToast(act,chooseError);
            et_input.setSelection(et_input.getText().toString().length());
            return;
        }

        if(s.contains(".")){
            int valueCount = countStr(s, ".");
            if(valueCount==1){
                if(s.startsWith(".")){
                    et_input.setText(resetContent);
                    showToast(act,chooseError);
                    et_input.setSelection(et_input.getText().toString().length());
                }else {//保证.后面只有两位小数
                    String splitArr[] = s.split("\\.");
                    if(Integer.parseInt(splitArr[0])>maxInt){
                        et_input.setText(resetContent);
                        showToast(act,chooseError);
                        et_input.setSelection(et_input.getText().toString().length());
                    }else {
                        if(splitArr.length==2) {
                            if (splitArr[1].length() > 2) {
                                et_input.setText(resetContent);
                                showToast(act,twoFloadContent);
                                et_input.setSelection(et_input.getText().toString().length());
                            }
                        }
                    }
                }
            }else if(valueCount>=2){

                et_input.setText(resetContent);
                showToast(act,chooseError);
                et_input.setSelection(et_input.getText().toString().length());
            }

        }else {
            if(s.startsWith("0")&&s.length()==2){

                if(Integer.parseInt(s)==0){
                    et_input.setText(resetContent);
                    showToast(act,chooseError);
                    et_input.setSelection(et_input.getText().toString().length());
                    return;
                }


            }

            if(!isEmpty(s)&&Integer.parseInt(s)>maxInt){
                et_input.setText(resetContent);
                showToast(act,chooseError);
                et_input.setSelection(et_input.getText().toString().length());
                return;
            }

        }
    }

    /**
     * 金额输入校验(长整数)  最多两位小数
     * @param context
     * @param s
     * @param et_input
     * @param resetContent
     * @param chooseError
     * @param twoFloadContent
     * @param maxInt
     */
    public static void dealZtLongMoneyHasError(Context context, String s, EditText et_input, String resetContent, String chooseError, String twoFloadContent, int maxInt) {

        // Long variant of the two-decimal check: parsing with Long lets integer parts beyond the
        // int range be parsed and then compared with maxInt, instead of throwing
        // NumberFormatException.
        if(s.startsWith(".")){
            et_input.setText(resetContent);
            showToast(context,chooseError);
            et_input.setSelection(et_input.getText().toString().length());
            return;
        }

        if(s.contains(".")){
            int valueCount = countStr(s, ".");
            if(valueCount==1){
                if(s.startsWith(".")){
                    et_input.setText(resetContent);
                    showToast(context,chooseError);
                    et_input.setSelection(et_input.getText().toString().length());
                }else {//保证.后面只有两位小数
                    String splitArr[] = s.split("\\.");
                    if(Long.parseLong(splitArr[0])>maxInt){
                        et_input.setText(resetContent);
                        showToast(context,chooseError);
                        et_input.setSelection(et_input.getText().toString().length());
                    }else {
                        if(splitArr.length==2) {
                            if (splitArr[1].length() > 2) {
                                et_input.setText(resetContent);
                                showToast(context,twoFloadContent);
                                et_input.setSelection(et_input.getText().toString().length());
                            }
                        }
                    }
                }
            }else if(valueCount>=2){

                et_input.setText(resetContent);
                showToast(context,chooseError);
                et_input.setSelection(et_input.getText().toString().length());
            }

        }else {
            if(s.startsWith("0")&&s.length()==2){

                if(Long.parseLong(s)==0){
                    et_input.setText(resetContent);
                    showToast(context,chooseError);
                    et_input.setSelection(et_input.getText().toString().length());
                    return;
                }


            }

            if(!isEmpty(s)&&Long.parseLong(s)>maxInt){
                et_input.setText(resetContent);
                showToast(context,chooseError);
                et_input.setSelection(et_input.getText().toString().length());
                return;
            }

        }
    }

    /**
     * Two-decimal rules plus one more case: exactly "0.00" is rejected with the mateValue message.
     * "0.0" and "0." are not caught by that branch.
     */
    public static void dealZtMoneyTwoHasError(Activity act, String s, EditText et_input, String resetContent, String chooseError, String twoFloadContent,String mateValue,int maxInt) {

        if(s.startsWith(".")){
            et_input.setText(resetContent);
            showToast(act,chooseError);
            et_input.setSelection(et_input.getText().toString().length());
            return;
        }

        if(s.contains(".")){
            int valueCount = countStr(s, ".");
            if(valueCount==1){
                if(s.startsWith(".")){
                    et_input.setText(resetContent);
                    showToast(act,chooseError);
                    et_input.setSelection(et_input.getText().toString().length());
                }else {//保证.后面只有两位小数
                    String splitArr[] = s.split("\\.");
                    if(Integer.parseInt(splitArr[0])>maxInt){
                        et_input.setText(resetContent);
                        showToast(act,chooseError);
                        et_input.setSelection(et_input.getText().toString().length());
                    }else {
                        if(splitArr.length==2) {
                            if (splitArr[1].length() > 2) {
                                et_input.setText(resetContent);
                                showToast(act,twoFloadContent);
                                et_input.setSelection(et_input.getText().toString().length());
                            }else if(splitArr.length==2&&splitArr[0].equals("0")&&splitArr[1].equals("00")){
                                et_input.setText(resetContent);
                                showToast(act,mateValue);
                                et_input.setSelection(et_input.getText().toString().length());
                            }
                        }
                    }
                }
            }else if(valueCount>=2){

                et_input.setText(resetContent);
                showToast(act,chooseError);
                et_input.setSelection(et_input.getText().toString().length());
            }

        }else {
            if(s.startsWith("0")&&s.length()==2){

                if(Integer.parseInt(s)==0){
                    et_input.setText(resetContent);
                    showToast(act,chooseError);
                    et_input.setSelection(et_input.getText().toString().length());
                    return;
                }


            }

            if(!isEmpty(s)&&Integer.parseInt(s)>maxInt){
                et_input.setText(resetContent);
                showToast(act,chooseError);
                et_input.setSelection(et_input.getText().toString().length());
                return;
            }

        }
    }

    /**
     *只能输入数值.
     */
    public static void dealZtMoneyOneHasError(Activity act, String s, AppCompatEditText et_input, String resetContent, String chooseError,String twoFloadContent,int maxInt) {

        // One-decimal rules as in dealZtNumHasError, for an AppCompatEditText field.
        if(s.startsWith(".")){
            et_input.setText(resetContent);
            showToast(act,chooseError);
            et_input.setSelection(et_input.getText().toString().length());
            return;
        }

        if(s.contains(".")){
            int valueCount = countStr(s, ".");
            if(valueCount==1){
                if(s.startsWith(".")){
                    et_input.setText(resetContent);
                    showToast(act,chooseError);
                    et_input.setSelection(et_input.getText().toString().length());
                }else {//保证.后面只有一位小数
                    String splitArr[] = s.split("\\.");
                    if(Integer.parseInt(splitArr[0])>maxInt){
                        et_input.setText(resetContent);
                        showToast(act,chooseError);
                        et_input.setSelection(et_input.getText().toString().length());
                    }else {
                        if(splitArr.length==2) {
                            if (splitArr[1].length() > 1) {
                                et_input.setText(resetContent);
                                showToast(act,twoFloadContent);
                                et_input.setSelection(et_input.getText().toString().length());
                            }
                        }
                    }
                }
            }else if(valueCount>=2){

                et_input.setText(resetContent);
                showToast(act,chooseError);
                et_input.setSelection(et_input.getText().toString().length());
            }

        }else {
            if(s.startsWith("0")&&s.length()==2){

                if(Integer.parseInt(s)==0){
                    et_input.setText(resetContent);
                    showToast(act,chooseError);
                    et_input.setSelection(et_input.getText().toString().length());
                    return;
                }


            }

            if(!isEmpty(s)&&Integer.parseInt(s)>maxInt){
                et_input.setText(resetContent);
                showToast(act,chooseError);
                et_input.setSelection(et_input.getText().toString().length());
                return;
            }

        }
    }



    /**
     * Checked first, before any other rule: exactly "0.0" resets the field and shows rstValue; the
     * rest follows the one-decimal rules.
     */
    public static void dealZtMoneyOneHasError(String rstValue,Activity act, String s, AppCompatEditText et_input, String resetContent, String chooseError,String twoFloadContent,int maxInt) {


        if(s.equals("0.0")){
                et_input.setText(resetContent);
                showToast(act,rstValue);
                et_input.setSelection(et_input.getText().toString().length());
                return;
        }

        if(s.startsWith(".")){
            et_input.setText(resetContent);
            showToast(act,chooseError);
            et_input.setSelection(et_input.getText().toString().length());
            return;
        }

        if(s.contains(".")){
            int valueCount = countStr(s, ".");
            if(valueCount==1){
                if(s.startsWith(".")){
                    et_input.setText(resetContent);
                    showToast(act,chooseError);
                    et_input.setSelection(et_input.getText().toString().length());
                }else {//保证.后面只有一位小数
                    String splitArr[] = s.split("\\.");
                    if(Integer.parseInt(splitArr[0])>maxInt){
                        et_input.setText(resetContent);
                        showToast(act,chooseError);
                        et_input.setSelection(et_input.getText().toString().length());
                    }else {
                        if(splitArr.length==2) {
                            if (splitArr[1].length() > 1) {
                                et_input.setText(resetContent);
                                showToast(act,twoFloadContent);
                                et_input.setSelection(et_input.getText().toString().length());
                            }
                        }
                    }
                }
            }else if(valueCount>=2){

                et_input.setText(resetContent);
                showToast(act,chooseError);
                et_input.setSelection(et_input.getText().toString().length());
            }

        }else {
            if(s.startsWith("0")&&s.length()==2){

                if(Integer.parseInt(s)==0){
                    et_input.setText(resetContent);
                    showToast(act,chooseError);
                    et_input.setSelection(et_input.getText().toString().length());
                    return;
                }


            }

            if(!isEmpty(s)&&Integer.parseInt(s)>maxInt){
                et_input.setText(resetContent);
                showToast(act,chooseError);
                et_input.setSelection(et_input.getText().toString().length());
                return;
            }

        }
    }


    /**
     * 有限字符集
     * @param act
     * @param et_name
     * @param input_num
     */
    public static void limitCharaterEdViewContent(Context act,EditText et_name,int input_num){
        // 设置长度限制
        et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(input_num)});
        //表情过滤器
        et_name.setFilters(new InputFilter[]{new InputFilter() {
            // The setFilters call above is replaced by this one, since setFilters swaps the whole
            // array; the length cap survives because this array ends with its own LengthFilter.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                // find() looks for a match anywhere in the inserted text, and any match discards
                // the whole insertion.
                Matcher emojiMatcher = emoji.matcher(charSequence);
                if (emojiMatcher.find()) {
                    ToastUtil.show(act, "不支持输入表情");
                    return "";
                }
                return null;
            }
        }, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int j = start; j < end; j++) {
                    int type = Character.getType(source.charAt(j));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        ToastUtil.show(act, "不支持输入表情");
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(input_num)});
    }

    public static List<String> getUserRole(){
        // A new list on every call, in the order the options are offered.
        List<String> mRoleData = new ArrayList<>();
        mRoleData.add("司机");
        mRoleData.add("车队负责人");
        return mRoleData;
    }

    public static String dealUrlAppend(String avatar){
        // Cuts everything from the first "?track_code" onward; other query strings are kept
        // unchanged.
        if(avatar.contains("?track_code")){
           return   avatar.split("\\?track_code")[0];
        }
        return avatar;
    }

    public static TextView creatTextview(Context act,int textSize,int textColor){

        // A single line ending in an ellipsis, with a 12 dp bottom padding converted to pixels for
        // this context; the overload below also sets the text.
        TextView  middleNameTv = new TextView(act);
        middleNameTv.setGravity(Gravity.CENTER_VERTICAL);
        middleNameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
        middleNameTv.setMaxLines(1);
        middleNameTv.setEllipsize(TextUtils.TruncateAt.END);
        middleNameTv.setPadding(0,0,0, DensityUtils.dip2px(act,12));
        middleNameTv.setTextColor(textColor);

        return middleNameTv;
    }
    public static TextView creatTextview(Context act,String content,int textSize,int textColor){

        TextView  middleNameTv = new TextView(act);
        middleNameTv.setText(content);
        middleNameTv.setGravity(Gravity.CENTER_VERTICAL);
        middleNameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
        middleNameTv.setMaxLines(1);
        middleNameTv.setEllipsize(TextUtils.TruncateAt.END);
        middleNameTv.setPadding(0,0,0, DensityUtils.dip2px(act,12));
        middleNameTv.setTextColor(textColor);

        return middleNameTv;
    }

    public static int hasContent(String ...values){

        // Counts how many arguments are neither null nor empty.
        int timesCountIndex = 0;
        for (int k = 0;k<values.length;k++){
            if(!isEmpty(values[k])){
                timesCountIndex++;
            }
        }
        return timesCountIndex;

    }

    public static String getFenContent(String pay_content){
        // Builds a hundredths string by removing the point: "12.5" becomes "1250" and "12" becomes
        // "1200".
        if(pay_content.contains(".")){
            return pay_content.replace(".","")+"0";
        }else {
            return pay_content + "00";
        }
    }

    /**
     * 处理edittext与内部scrollview过渡问题
     * @param et_content
     */
    public static void dealEdittextInnerScrollview(AppCompatEditText et_content) {

        // SolveEditTextScrollClash takes over touch handling for the field; any touch listener set
        // earlier is replaced.
        et_content.setOnTouchListener(new SolveEditTextScrollClash(et_content));
    }

    /**
     * 处理edittext与内部scrollview过渡问题
     * @param et_content
     */
    public static void dealEdittextInnerScrollview(EditText et_content) {

        et_content.setOnTouchListener(new SolveEditTextScrollClash(et_content));
    }

    public static String showNullContent(String data){
        // "无" is the placeholder shown for a null or empty value.
        return isEmpty(data)?"无":data;
    }

    public static String showNullContentCanEdit(String data,boolean isEdit){

        // In edit mode empty stays empty, so the field starts blank; in view mode the "无"
        // placeholder is shown.
        if (isEdit) {
            return isEmpty(data)?"":data;
        }else {
            return isEmpty(data)?"无":data;
        }
    }
    public static String showNullContentCanEditMoney(String data,boolean isEdit){

        // Like showNullContentCanEdit, but non-empty values pass through formatDouble and show two
        // decimals.
        if (isEdit) {
            return isEmpty(data)?"":formatDouble(data);
        }else {
            return isEmpty(data)?"无":formatDouble(data);
        }
    }

    public static String showNullContentCanEditMoneyDelectZero(String data,boolean isEdit){

        // Like showNullContentCanEdit, but non-empty values pass through doubleNumDelectZero, so
        // trailing zero decimals are dropped.
        if (isEdit) {
            return isEmpty(data)?"":doubleNumDelectZero(data);
        }else {
            return isEmpty(data)?"无":doubleNumDelectZero(data);
        }
    }

    public static String showNullContent(String data,boolean isEdit){

        // When isEdit is false, both empty text and a "无" placeholder, trimmed, become ""; when it
        // is true, empty text becomes "无".
        if (!isEdit) {
            String dealData = (isEmpty(data)?"":data.trim().equals("无")?"":data);
            return  isEmpty(dealData)?"":dealData;
        }else {
            return isEmpty(data)?"无":data;
        }
    }


    public static int getSysTemNaviHeight(Activity act) {
        // Calls Display.getRealMetrics by reflection and returns the full real display height in
        // pixels, including system bars; it returns 0 if the call fails.
        Display display = act.getWindowManager().getDefaultDisplay();
        //直接获取屏幕的宽高
        DisplayMetrics metric = new DisplayMetrics();
        int normalInt = 0;
        try {
            Class aclass = Class.forName("android.view.Display");
            Method method = aclass.getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
            method.invoke(display, new Object[]{metric});
            normalInt = metric.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return normalInt;
    }

    /**
     * 保存站点信息
     */
    public static void saveSiteInfoData(Activity act, boolean isSiteName, EditText et_content, ImageView img_delect, SingleSiteUpBean singleSiteUpBean) {

        // The site-name branch stores every edit in singleSiteUpBean.siteName, caps the text at 20
        // characters and toggles the clear icon. The other branch treats the text as a passenger
        // count capped at 99.
        if(isSiteName){
            // 设置文本改变监听
            et_content.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void onTextChanged() {
                    singleSiteUpBean.siteName= et_content.getText().toString();

                }
            });

            // limitCharaterEdViewContent changes only the input filters; the text watcher added
            // above stays attached.
            limitCharaterEdViewContent(act,et_content,20);

            et_content.addTextChangedListener(new MyTextWatcher() {

                @Override
                public void onTextChanged() {
                    String content = et_content.getText().toString();
                    img_delect.setVisibility(content.length()>0? View.VISIBLE:View.GONE);
                    // The filter caps the text at 20, so reaching exactly 20 is the point where
                    // the limit toast appears.
                    if(content.length()==20){
                        ToastUtil.show(act,"站点名称最多输入20个字");
                    }
                }
            });

            img_delect.setOnClickListener(v -> et_content.setText(""));

        }else {
            et_content.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    String content =et_content.getText().toString();

                    if(!isEmpty(content)){
                        // The text must be digits; any other character throws
                        // NumberFormatException.
                        int value = Integer.parseInt(content);
                        if(value>99){
                            content="99";
                            // setText runs this watcher again with "99", which passes the check,
                            // so the nested call stores "99" before the outer call stores it
                            // again.
                            et_content.setText(content);
                            et_content.setSelection(2);
                            ToastUtil.show(act, "乘车人数最多输入99");
                        }

                    }
                    singleSiteUpBean.passengerNum=content;
                    img_delect.setVisibility(content.length()>0? View.VISIBLE:View.GONE);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Clearing the text runs the watcher with empty text, which hides the icon and stores
            // "".
            img_delect.setOnClickListener(v -> et_content.setText(""));
        }
    }

    public static void controlScrollviewMove(boolean isUp, NestedScrollView sv_root) {
        // Jumps straight to the top or the bottom of the scroll view using the ScrollView focus
        // constants.
        sv_root.fullScroll(isUp?ScrollView.FOCUS_UP:ScrollView.FOCUS_DOWN);
    }

    public static void getWorkTitle(TextView tv_title, int num, boolean isWaitMeCheck) {
        // The count in brackets appears only when num is not zero, in green for the waiting list
        // and blue for the submitted one.
        String content = "";
        content = isWaitMeCheck?"待我审批":"已提交";
        if (isWaitMeCheck) {
            if(num!=0){
                content+="<font color = '#00c483'>(更新"+num+"条)</font>";
            }
        }else {
            if(num!=0){
                content+="<font color = '#1994FF'>(更新"+num+"条)</font>";
            }
        }
        tv_title.setText(Html.fromHtml(content));
    }

    public static boolean isSpListEmpty(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList) {
        return approvalList==null||approvalList.size()==0;
    }

    public static boolean isCsListEmpty(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList) {
        return ccList == null ||ccList.size()==0;
    }

    /**
     * 处理 报销金额 取整
     * @param selectQueryData
     * @param isLeft
     * @return
     */
    public static String dealMoney(String selectQueryData,boolean isLeft){
        // Splits a hundredths digit string into its integer part (isLeft) or its "." plus two
        // decimals: "12345" gives "123" and ".45", and "5" gives "0" and ".05". Null, empty and
        // "0" give "0" or ".00".
        if(selectQueryData==null||selectQueryData.equals("")||selectQueryData.equals("0")){
            return isLeft?"0":".00" ;
        }
        int length = selectQueryData.length();
        if (length==1) {
            if (isLeft) {
                return "0";
            } else {
                return ".0" + selectQueryData.substring(0);
            }
        } else if (length==2) {
            if(isLeft){
                return "0";
            }else {
                return "."+selectQueryData.substring(0);
            }
        } else if (length==3) {
            if(isLeft){
                return selectQueryData.substring(0,1);
            }else {
                return "."+selectQueryData.substring(1);
            }
        } else{
            if(isLeft){
                return selectQueryData.substring(0,length-2);
            }else {
                //大于3的
                return "."+selectQueryData.substring(length-2);
            }
        }
    }

    /**
     * 处理成 多少元  多少角钱
     * @param money
     * @return
     */
    public static String dealMoneyDoll(double money) {

        // Below 1,000,000 the value is rounded to a whole number of hundredths and split by
        // dealMoney: 12345.6 rounds to 12346 and gives "123.46". From 1,000,000 upward it is
        // divided by 1,000,000 and shown with two decimals and the 万 unit: 12345678 divided that
        // way gives 12.346 and shows "12.34万".
        if(money<1000000){

            return dealMoney(String.valueOf(Math.round(money)),true) + dealMoney(String.valueOf(Math.round(money)),false) ;
        }else {
            String dollStr = String.valueOf(multiplyOrDivide(String.valueOf(money), "1000000", false));
            if(dollStr.contains(".")){
                if(dollStr.split("\\.")[1].length()==1){
                    return dollStr +"0万";
                }else if(dollStr.split("\\.")[1].length()>2){
                    return dollStr.split("\\.")[0]+"."+dollStr.split("\\.")[1].substring(0,2)+"万";
                }else {
                    return dollStr+"万";
                }
            }else {
                return dollStr +".00万";
            }
        }
    }

    public static String dealMoneyNoEndZero(String selectQueryData,boolean isLeft){
        // Like dealMoney, but trailing zero decimals are dropped through delectRightZero: "1250"
        // gives "12" and ".5", "1200" gives "12" and "", and "1205" gives "12" and ".05".
        if(selectQueryData==null||selectQueryData.equals("")||selectQueryData.equals("0")){
            return isLeft?"0":"" ;
        }
        int length = selectQueryData.length();
        if (length==1) {
            if (isLeft) {
                return "0";
            } else {
                return ".0" + selectQueryData.substring(0);
            }
        } else if (length==2) {
            if(isLeft){
                return "0";
            }else {

                return delectRightZero(selectQueryData);
            }
        } else if (length==3) {
            if(isLeft){
                return selectQueryData.substring(0,1);
            }else {

                return delectRightZero(selectQueryData.substring(1));
            }
        } else{
            if(isLeft){
                return selectQueryData.substring(0,length-2);
            }else {
                //大于3的
                return delectRightZero(selectQueryData.substring(length-2));
            }
        }
    }

    public static String dealYuanMoneyDollNoEndZero(double money) {

        // Below 10,000 the value is kept with one decimal by numSavaOne. From 10,000 upward it is
        // divided by 10,000: 123456 becomes 12.346, shown as "12.34万"; a single decimal "0", as in
        // "12.0", becomes "12万".
        if(money<10000){

            return numSavaOne(String.valueOf(money));
        }else {
            String dollStr = String.valueOf(multiplyOrDivide(String.valueOf(money), "10000", false));
            if(dollStr.contains(".")){
                if(dollStr.split("\\.")[1].length()==1){
                   if(dollStr.split("\\.")[1].equals("0")){
                       return dollStr.split("\\.")[0]+"万";
                   }else {
                       return dollStr +"万";
                   }

                }else if(dollStr.split("\\.")[1].length()>=2){
                    return dollStr.split("\\.")[0] + delectRightZero(dollStr.split("\\.")[1].substring(0,2)) + "万";
                }else {
                    return dollStr.split("\\.")[0] +"万";
                }
            }else {
                return dollStr +"万";
            }
        }
    }


    public static String dealMoneyDollNoEndZero(double money) {

        // Same split at 1,000,000 as dealMoneyDoll, but trailing zero decimals are dropped:
        // 12340000 gives 12.34 and "12.34万", and 20000000 gives 20.0 and "20万".
        if(money<1000000){

            return dealMoneyNoEndZero(String.valueOf(Math.round(money)),true) + dealMoneyNoEndZero(String.valueOf(Math.round(money)),false) ;
        }else {
            String dollStr = String.valueOf(multiplyOrDivide(String.valueOf(money), "1000000", false));
            if(dollStr.contains(".")){
                if(dollStr.split("\\.")[1].length()==1){
                    if(dollStr.split("\\.")[1].equals("0")){
                        return dollStr.split("\\.")[0]+"万";
                    }else {
                        return dollStr +"万";
                    }

                }else if(dollStr.split("\\.")[1].length()>=2){
                    return dollStr.split("\\.")[0] + delectRightZero(dollStr.split("\\.")[1].substring(0,2)) + "万";
                }else {
                    return dollStr.split("\\.")[0] +"万";
                }
            }else {
                return dollStr +"万";
            }
        }
    }


    /**
     * 递归删除字符串尾部的0
     * 1.0
     * @param dunwei
     * @return
     */
    public static String delectRightZero(String dunwei){
        // Removes trailing zeros one per recursive call, keeping at least one character, then adds
        // a leading "." unless only "0" is left: "50" becomes ".5", "05" becomes ".05" and "00"
        // becomes "".
        if(dunwei.endsWith("0")&&dunwei.length()>=2){
            String temp = dunwei.substring(0,dunwei.length()-1);
            return delectRightZero(temp);
        }
        if(dunwei.equals("0")) return "";
        return "."+dunwei;
    }

    /**
     * 金额补齐两位小数
     * @param money
     * @return
     */
    public static String moneyDealAddZero(String money) {
        // Pads or cuts to two decimals: "3." becomes "3.00", "3.4" becomes "3.40" and "3.456"
        // becomes "3.45". Empty input and the zero spellings accepted by isZero become "0.00".
        if (isEmpty(money) || isZero(money)) return "0.00";
        if (money.endsWith(".")) {
            return money + "00";
        }
        if (money.contains(".")) {
            String[] arr = money.split("\\.");
            if (arr[1].length() == 1) {
                return money + "0";
            } else if (arr[1].length() == 2) {
                return money;
            } else {
                return arr[0] + "." + arr[1].substring(0, 2);
            }
        }
        return money + ".00";
    }

    /**
     * 设置状态栏占位高度
     * @param act
     * @param view
     */
    public static void setViewStaHeight(Activity act, View view) {
        int statusBarHeight;
        // From API 30 the top inset is read from the current window metrics, ignoring visibility;
        // before that the system status_bar_height dimension is used when it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
            statusBarHeight = wm.getCurrentWindowMetrics().getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout()).top;
        } else {
            int resourceId = act.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = act.getResources().getDimensionPixelSize(resourceId);
            } else {
                statusBarHeight = 0;
            }
        }
        // A result of 0 falls back to 28 dp. The view's params must be LinearLayout params; only
        // their height field is changed, and no new layout is requested here.
        int height = statusBarHeight == 0 ? DensityUtils.dip2px(act, 28) : statusBarHeight;
        ((LinearLayout.LayoutParams) view.getLayoutParams()).height = height;
    }

    /**
     * 按每页数量分组
     */
    public static void listDataDeal(List<AnalyseAllTeamApi.AnalyseAllTeamBean.DataDTO.TeamFeeStatsDTO> mData,
                                    List<List<AnalyseAllTeamApi.AnalyseAllTeamBean.DataDTO.TeamFeeStatsDTO>> pageData, int pageSize) {
        // Clears pageData and refills it with ceil(size / pageSize) pages: 7 items with pageSize 3
        // give pages of 3, 3 and 1 items. pageSize must be positive, since 0 divides by zero. The
        // overloads below do the same for their item types.
        pageData.clear();
        int pageCount = mData.size() % pageSize == 0 ? mData.size() / pageSize : mData.size() / pageSize + 1;
        for (int page = 0; page < pageCount; page++) {
            List<AnalyseAllTeamApi.AnalyseAllTeamBean.DataDTO.TeamFeeStatsDTO> pageItems = new ArrayList<>();
            for (int k = 0; k < pageSize; k++) {
                int index = pageSize * page + k;
                if (index < mData.size()) {
                    pageItems.add(mData.get(index));
                }
            }
            pageData.add(pageItems);
        }
    }

    /**
     * 按每页数量分组
     */
    public static void listDataDeal(int pageSize, List<AnalyseAllTeamByApi.AnalyseAllTeamByBean.DataDTO.TeamFeeStatsDTO> mData,
                                    List<List<AnalyseAllTeamByApi.AnalyseAllTeamByBean.DataDTO.TeamFeeStatsDTO>> pageData) {
        pageData.clear();
        int pageCount = mData.size() % pageSize == 0 ? mData.size() / pageSize : mData.size() / pageSize + 1;
        for (int page = 0; page < pageCount; page++) {
            List<AnalyseAllTeamByApi.AnalyseAllTeamByBean.DataDTO.TeamFeeStatsDTO> pageItems = new ArrayList<>();
            for (int k = 0; k < pageSize; k++) {
                int index = pageSize * page + k;
                if (index < mData.size()) {
                    pageItems.add(mData.get(index));
                }
            }
            pageData.add(pageItems);
        }
    }

    /**
     * 按每页数量分组
     */
    public static void checkPicDataDeal(List<CarCheckUpBean.CarCheckDetailsBean.PicUpItem> mData,
                                        List<List<CarCheckUpBean.CarCheckDetailsBean.PicUpItem>> pageData, int pageSize) {
        pageData.clear();
        int pageCount = mData.size() % pageSize == 0 ? mData.size() / pageSize : mData.size() / pageSize + 1;
        for (int page = 0; page < pageCount; page++) {
            List<CarCheckUpBean.CarCheckDetailsBean.PicUpItem> pageItems = new ArrayList<>();
            for (int k = 0; k < pageSize; k++) {
                int index = pageSize * page + k;
                if (index < mData.size()) {
                    pageItems.add(mData.get(index));
                }
            }
            pageData.add(pageItems);
        }
    }

    public static void showHasNewMsg(ImageView img_dot, TextView tv_msg, int num) {
        // A non-zero count shows the dot and a red "N items" text; zero hides the dot and shows
        // the grey "view" text.
        img_dot.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        tv_msg.setText(Html.fromHtml(" <font color = '#" + (num > 0 ? "FF4C4E" : "999999") + "'> "
                + (num > 0 ? "有" + num + "条待办" : "查看") + "</font>"));
    }

    /**
     * 水平镜像翻转
     * @param bmp
     * @return
     */
    public static Bitmap convertBmp(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Matrix matrix = new Matrix();
        // Scaling x by −1 mirrors the image around its left edge, and createBitmap moves it back
        // into view; the last argument turns on filtering.
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
    }

    /**
     * 秒数转为 mm:ss
     */
    public static String calAnswerTime(int seconds) {
        // Minutes are not capped at 59: 125 gives "02:05" and 6000 gives "100:00". Zero or
        // negative input returns "00:00".
        if (seconds <= 0) return "00:00";
        String minute = String.valueOf(seconds / 60);
        String minuteStr = minute.length() == 1 ? "0" + minute : minute;
        String second = String.valueOf(seconds % 60);
        return minuteStr + ":" + (second.length() == 1 ? "0" + second : second);
    }

    /**
     * 秒数转为 HH:mm:ss
     */
    public static String calExamAnswerTime(int totalSeconds) {
        // For an hour or more, the remainder after whole hours is split into minutes and seconds.
        // 3725 gives hour 1 and remainder 125, which becomes 2 minutes and 5 seconds, so
        // "01:02:05". Under an hour, 125 gives "00:02:05".
        int second = totalSeconds % 3600;
        int hour = 0;
        int minute;
        if (totalSeconds >= 3600) {
            hour = totalSeconds / 3600;
            if (second != 0) {
                if (second >= 60) {
                    minute = second / 60;
                    second %= 60;
                } else {
                    minute = 0;
                }
            } else {
                minute = 0;
            }
        } else {
            minute = totalSeconds / 60;
            second = totalSeconds % 60;
        }
        return (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":"
                + (minute < 10 ? "0" + minute : String.valueOf(minute)) + ":"
                + (second < 10 ? "0" + second : String.valueOf(second));
    }

    public static String getAnswerNumber(int index) {
        // Indexes 0 to 7 map to letters. Larger indexes return the literal text "null", and
        // negative ones throw ArrayIndexOutOfBoundsException.
        if (index < answerArr.length) {
            return answerArr[index];
        }
        return "null";
    }

    public static int getStatusBarHeight(Activity act) {
        // The top of the visible window frame is used first. When that is 0, for example before
        // the window is laid out, the internal status_bar_height dimension is read by reflection.
        // If that also gives 0, the result is 25 dp converted by the screen density: density 3
        // gives 75 px.
        Rect frame = new Rect();
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimen = dimenClass.newInstance();
                int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
                statusBarHeight = act.getResources().getDimensionPixelSize(resourceId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight == 0 ? (int) (act.getResources().getDisplayMetrics().density * 25) : statusBarHeight;
    }

    public static int getStatusBarHeight(EditFunctionActivity act) {
        // Same steps as the Activity overload, typed for EditFunctionActivity.
        Rect frame = new Rect();
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimen = dimenClass.newInstance();
                int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
                statusBarHeight = act.getResources().getDimensionPixelSize(resourceId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight == 0 ? (int) (act.getResources().getDisplayMetrics().density * 25) : statusBarHeight;
    }

    public static String getNamePhoneAppend(String name, String phone) {
        // The phone is added in brackets only when it is not empty.
        return isEmpty(phone) ? name : name + "(" + phone + ")";
    }

    /**
     * 时间选择弹窗的时间
     * @param timeType CURRENT_TIME 当前  START_TIME 开始  END_TIME 结束
     * @return
     */
    public static Calendar getDialogTimeSelect(int timeType) {
        // CURRENT_TIME returns now and START_TIME returns the first day of this month one year
        // earlier, at the current hour and minute. END_TIME returns the same day one year later.
        // Any other code returns null.
        Calendar calendar = Calendar.getInstance();
        if (timeType == CURRENT_TIME) {
            return calendar;
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (timeType == START_TIME) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.set(year - 1, month, 1, hour, minute);
            return startCalendar;
        }
        if (timeType == END_TIME) {
            int endYear = year + 1;
            //平年2月29日按28日处理
            int endDay = endYear % 4 != 0 && day == 29 && month == Calendar.FEBRUARY ? 28 : day;
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(endYear, month, endDay, hour, minute);
            return endCalendar;
        }
        return null;
    }

    public static boolean judgeIsOuterLeftAfterTimeYMD(Activity act, boolean isStart, String startTime, String endTime, String selectTime, Date date, int limitType) {
        // Only LIMIT_LEFT_YEAR_CAR_OR_DRIVER_INFO opens a 100-year window on each side; every
        // other code leaves both offsets at 0, so only today is inside the window. The selected
        // date must fall inside the window, and a start must be strictly before the end.
        int leftYear = 100;
        String endTitle;
        String startTitle;
        int rightYear;
        if (limitType == LIMIT_LEFT_YEAR_CAR_OR_DRIVER_INFO) {
            endTitle = "证件结束";
            startTitle = "证件开始";
            rightYear = 100;
        } else {
            startTitle = "";
            endTitle = "";
            leftYear = 0;
            rightYear = 0;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        //平年2月29日按28日处理
        int leftYearValue = year - leftYear;
        // Bounds are "yyyy-MM-dd" strings built from today with the year shifted. On 29 February a
        // target year not divisible by 4 uses day 28, so parsing gives a real date.
        String leftDate = leftYearValue + "-" + monthStr + "-"
                + (leftYearValue % 4 != 0 && day == 29 && month == 2 ? "28" : dayStr);
        int rightYearValue = year + rightYear;
        String rightDate = rightYearValue + "-" + monthStr + "-"
                + (rightYearValue % 4 != 0 && day == 29 && month == 2 ? "28" : dayStr);
        long leftTime = TimePickUtils.getStringToLongDateYMD(leftDate);
        long rightTime = TimePickUtils.getStringToLongDateYMD(rightDate);
        if (isStart) {
            long time = date.getTime();
            if (time < leftTime) {
                // Cutting the last three characters removes "-dd", so the message names only the
                // year and month of the bound.
                ToastUtil.show(act, startTitle + "日期不能早于" + leftDate.substring(0, leftDate.length() - 3));
                return true;
            }
            if (time > rightTime) {
                ToastUtil.show(act, startTitle + "日期不能晚于" + rightDate.substring(0, rightDate.length() - 3));
                return true;
            }
            // An empty end or the "无" placeholder means no end date is set yet, so only the window
            // applies. Picking the same text as the end, or any time at or after the parsed end,
            // is rejected.
            if (!isEmpty(endTime) && !endTime.equals("无")) {
                if (selectTime.equals(endTime)) {
                    ToastUtil.show(act, startTitle + "日期不能晚于结束日期");
                    return true;
                }
                if (time >= TimePickUtils.getStringToLongDateYMD(endTime)) {
                    ToastUtil.show(act, startTitle + "日期不能晚于结束日期");
                    return true;
                }
            }
        }
        if (!isStart) {
            long time = date.getTime();
            if (time < leftTime) {
                ToastUtil.show(act, endTitle + "日期不能早于" + leftDate.substring(0, leftDate.length() - 3));
                return true;
            }
            if (time > rightTime) {
                ToastUtil.show(act, endTitle + "日期不能晚于" + rightDate.substring(0, rightDate.length() - 3));
                return true;
            }
            if (!isEmpty(startTime) && !startTime.equals("无")) {
                if (selectTime.equals(startTime)) {
                    ToastUtil.show(act, endTitle + "日期不能早于开始日期");
                    return true;
                }
                if (time <= TimePickUtils.getStringToLongDateYMD(startTime)) {
                    ToastUtil.show(act, endTitle + "日期不能早于开始日期");
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean judgeIsOuterLeftAfterTimeYMDHM(Activity act, boolean isStart, String startTime, String endTime, String selectTime, Date date, int limitType) {
        // Minute-precision form of judgeIsOuterLeftAfterTimeYMD. Codes 1 and 4 allow one year on
        // each side, code 3 does the same with leave titles, and any other code allows only the
        // current minute. The left bound ends in ":00" and the right in ":59", so the whole
        // current minute counts as inside; the messages cut the ":ss".
        String endTitle = "结束";
        String startTitle = "开始";
        int leftYear;
        int rightYear;
        if (limitType == LIMIT_LEFT_AFTER_YEAR_ONE__CAR_FIX || limitType == LIMIT_LEFT_AFTER_YEAR_ONE__CAR_MAINTENCANCE) {
            leftYear = 1;
            rightYear = 1;
        } else if (limitType == LIMIT_LEFT_AFTER_YEAR__ASK_LEAVL) {
            startTitle = "请假开始";
            endTitle = "请假结束";
            leftYear = 1;
            rightYear = 1;
        } else {
            endTitle = "";
            startTitle = "";
            leftYear = 0;
            rightYear = 0;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        int minute = calendar.get(Calendar.MINUTE);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        //平年2月29日按28日处理
        int leftYearValue = year - leftYear;
        String leftDate = leftYearValue + "-" + monthStr + "-"
                + (leftYearValue % 4 != 0 && day == 29 && month == 2 ? "28" : dayStr)
                + " " + hourStr + ":" + minuteStr + ":" + "00";
        int rightYearValue = year + rightYear;
        String rightDate = rightYearValue + "-" + monthStr + "-"
                + (rightYearValue % 4 != 0 && day == 29 && month == 2 ? "28" : dayStr)
                + " " + hourStr + ":" + minuteStr + ":" + "59";
        long leftTime = TimePickUtils.getStringToLongDateAll(leftDate);
        long rightTime = TimePickUtils.getStringToLongDateAll(rightDate);
        if (isStart) {
            long time = date.getTime();
            if (time < leftTime) {
                ToastUtil.show(act, startTitle + "时间不能早于" + leftDate.substring(0, leftDate.length() - 3));
                return true;
            }
            if (time > rightTime) {
                ToastUtil.show(act, startTitle + "时间不能晚于" + rightDate.substring(0, rightDate.length() - 3));
                return true;
            }
            if (!isEmpty(endTime) && !endTime.equals("无")) {
                if (selectTime.equals(endTime)) {
                    ToastUtil.show(act, startTitle + "时间不能晚于结束时间");
                    return true;
                }
                if (time >= TimePickUtils.getStringToLongDate(endTime)) {
                    ToastUtil.show(act, startTitle + "时间不能晚于结束时间");
                    return true;
                }
            }
        }
        if (!isStart) {
            long time = date.getTime();
            if (time < leftTime) {
                ToastUtil.show(act, endTitle + "时间不能早于" + leftDate.substring(0, leftDate.length() - 3));
                return true;
            }
            if (time > rightTime) {
                ToastUtil.show(act, endTitle + "时间不能晚于" + rightDate.substring(0, rightDate.length() - 3));
                return true;
            }
            if (!isEmpty(startTime) && !startTime.equals("无")) {
                if (selectTime.equals(startTime)) {
                    ToastUtil.show(act, endTitle + "时间不能早于开始时间");
                    return true;
                }
                if (time <= TimePickUtils.getStringToLongDate(startTime)) {
                    ToastUtil.show(act, endTitle + "时间不能早于开始时间");
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean judgeIsOuterLeftTimeYMDHM(Activity act, Date date, int limitType) {
        // Code 2 allows dates from one year back up to now. The second check gives code 6 the same
        // one-year window under its own title, since it sits outside the if-else.
        String title;
        int leftYear;
        if (limitType == LIMIT_LEFT_YEAR_ONE__ACCIDENT) {
            title = "事故发生";
            leftYear = 1;
        } else {
            title = "";
            leftYear = 0;
        }
        if (limitType == LIMIT_LEFT_AFTER_YEAR_ONE__CARVIOLATION_UP) {
            title = "违章";
            leftYear = 1;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        int minute = calendar.get(Calendar.MINUTE);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        //平年2月29日按28日处理
        int leftYearValue = year - leftYear;
        String leftDate = leftYearValue + "-" + monthStr + "-"
                + (leftYearValue % 4 != 0 && day == 29 && month == 2 ? "28" : dayStr)
                + " " + hourStr + ":" + minuteStr + ":" + "00";
        String rightDate = year + "-" + monthStr + "-"
                + (year % 4 != 0 && day == 29 && month == 2 ? "28" : dayStr)
                + " " + hourStr + ":" + minuteStr + ":" + "59";
        long leftTime = TimePickUtils.getStringToLongDateAll(leftDate);
        long rightTime = TimePickUtils.getStringToLongDateAll(rightDate);
        long time = date.getTime();
        if (time < leftTime) {
            ToastUtil.show(act, title + "时间不能早于" + leftDate.substring(0, leftDate.length() - 3));
            return true;
        }
        if (time > rightTime) {
            ToastUtil.show(act, title + "时间不能晚于当前时间");
            return true;
        }
        return false;
    }

    public static boolean judgeIsOuterAfterTimeYMDHM(Activity act, boolean isStart, String startTime, String endTime, String selectTime, Date date, int limitType) {
        // Looks forward only: the window runs from the current minute to one year ahead for code
        // 5, and is only the current minute for any other code. Start and end must also be in
        // strict order against each other.
        String startTitle = "";
        int rightYear;
        String endTitle;
        if (limitType == LIMIT_LEFT_AFTER_YEAR_ONE__CAR_USER) {
            startTitle = "用车开始";
            endTitle = "用车结束";
            rightYear = 1;
        } else {
            endTitle = "";
            rightYear = 0;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        int minute = calendar.get(Calendar.MINUTE);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        //平年2月29日按28日处理
        String leftDate = year + "-" + monthStr + "-"
                + (year % 4 != 0 && day == 29 && month == 2 ? "28" : dayStr)
                + " " + hourStr + ":" + minuteStr + ":" + "00";
        int rightYearValue = year + rightYear;
        String rightDate = rightYearValue + "-" + monthStr + "-"
                + (rightYearValue % 4 != 0 && day == 29 && month == 2 ? "28" : dayStr)
                + " " + hourStr + ":" + minuteStr + ":" + "59";
        long leftTime = TimePickUtils.getStringToLongDateAll(leftDate);
        long rightTime = TimePickUtils.getStringToLongDateAll(rightDate);
        if (isStart) {
            long time = date.getTime();
            if (time < leftTime) {
                ToastUtil.show(act, startTitle + "时间不能早于当前时间");
                return true;
            }
            if (time > rightTime) {
                ToastUtil.show(act, startTitle + "时间不能晚于" + rightDate.substring(0, rightDate.length() - 3));
                return true;
            }
            if (!isEmpty(endTime) && !endTime.equals("无")) {
                if (selectTime.equals(endTime)) {
                    ToastUtil.show(act, startTitle + "时间不能晚于结束时间");
                    return true;
                }
                if (time >= TimePickUtils.getStringToLongDate(endTime)) {
                    ToastUtil.show(act, startTitle + "时间不能晚于结束时间");
                    return true;
                }
            }
        }
        if (!isStart) {
            long time = date.getTime();
            if (time < leftTime) {
                ToastUtil.show(act, endTitle + "时间不能早于当前时间");
                return true;
            }
            if (time > rightTime) {
                ToastUtil.show(act, endTitle + "时间不能晚于" + rightDate.substring(0, rightDate.length() - 3));
                return true;
            }
            if (!isEmpty(startTime) && !startTime.equals("无")) {
                if (selectTime.equals(startTime)) {
                    ToastUtil.show(act, endTitle + "时间不能早于开始时间");
                    return true;
                }
                if (time <= TimePickUtils.getStringToLongDate(startTime)) {
                    ToastUtil.show(act, endTitle + "时间不能早于开始时间");
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean judgeIsOuterAfterTimeYMD(Context context, String selectTime, int limitType) {
        // Works in months and defaults to 600 back and 3 forward; each known code narrows one
        // side, and any unknown code clears the title and both offsets. The left bound moves back
        // month by month and the right bound forward. Only a February bound clamps its day, to 28
        // or to 29 in years divisible by 4; every other month keeps today's day.
        String title = "付款日期";
        int leftMonthNum = 600;
        int rightMonthNum = 3;
        if (limitType == LIMIT_LEFT_YEAR_ONE__PAY_DATE) {
            leftMonthNum = 3;
        } else if (limitType == LIMIT_PURCHASE_PAY_DATA) {
            leftMonthNum = 12;
            rightMonthNum = 12;
        } else if (limitType == LIMIT_LEFT_YEAR_ONE__PRE_MONEY_GET_DATE) {
            title = "申请日期";
            leftMonthNum = 3;
        } else if (limitType == LIMIT_LEFT_YEAR_ONE__PRE_MONEY_BACK_DATE) {
            title = "归还日期";
            leftMonthNum = 3;
        } else if (limitType == LIMIT_SERVICE_STRAT_DATE) {
            title = "服务日期";
            rightMonthNum = 600;
        } else if (limitType == LIMIT_SERVICE_END_DATE) {
            title = "到期日期";
            rightMonthNum = 600;
        } else if (limitType == LIMIT_LIMIT_DATE) {
            title = "截止日期";
            rightMonthNum = 600;
        } else {
            title = "";
            leftMonthNum = 0;
            rightMonthNum = 0;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        //往前推的年月
        int leftYear = year;
        int leftMonth = month;
        // Steps back one month at a time and wraps month 0 to 12 of the previous year: from month
        // 2 with three steps it visits 1, 12 and 11, landing in month 11 of last year.
        for (int k = 0; k < leftMonthNum; k++) {
            leftMonth--;
            if (leftMonth == 0) {
                leftYear--;
                leftMonth = 12;
            }
        }
        String leftMonthStr = leftMonth < 10 ? "0" + leftMonth : String.valueOf(leftMonth);
        int leftDay;
        if (leftMonth == 2) {
            if (leftYear % 4 == 0) {
                leftDay = day >= 29 ? 29 : day;
            } else {
                leftDay = day >= 28 ? 28 : day;
            }
        } else {
            leftDay = day;
        }
        String leftDayStr = leftDay < 10 ? "0" + leftDay : String.valueOf(leftDay);
        //往后推的年月
        for (int k = 0; k < rightMonthNum; k++) {
            month++;
            if (month == 13) {
                year++;
                month = 1;
            }
        }
        String rightMonthStr = month < 10 ? "0" + month : String.valueOf(month);
        if (month == 2) {
            if (year % 4 == 0) {
                if (day >= 29) {
                    day = 29;
                }
            } else if (day >= 28) {
                day = 28;
            }
        }
        String rightDayStr = day < 10 ? "0" + day : String.valueOf(day);
        String leftDate = leftYear + "-" + leftMonthStr + "-" + leftDayStr;
        String rightDate = year + "-" + rightMonthStr + "-" + rightDayStr;
        long leftTime = TimePickUtils.getStringToLongDateYMD(leftDate);
        long rightTime = TimePickUtils.getStringToLongDateYMD(rightDate);
        if (TimePickUtils.getStringToLongDateYMD(selectTime) < leftTime) {
            ToastUtil.show(context, title + "不能早于" + leftDate);
            return true;
        }
        //归还日期不限制往后
        if (TimePickUtils.getStringToLongDateYMD(selectTime) <= rightTime || limitType == LIMIT_LEFT_YEAR_ONE__PRE_MONEY_BACK_DATE) {
            return false;
        }
        ToastUtil.show(context, title + "不能晚于" + rightDate);
        return true;
    }

    public static boolean judgeIsOuterLeftTimeYMD(Activity act, long selectTime, int limitType) {
        // Codes 7, 9 and 10 allow dates from one year back up to today; any other code allows only
        // today. The bounds are day strings, so selectTime must be in the same millisecond scale
        // that TimePickUtils.getStringToLongDateYMD produces.
        String title;
        int leftYear;
        if (limitType == LIMIT_LEFT_YEAR_ONE__ADDOIL) {
            title = "筛选日期";
            leftYear = 1;
        } else if (limitType == LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_DETAILS) {
            title = "班次筛选日期";
            leftYear = 1;
        } else if (limitType == LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_SITEDATE) {
            title = "发班日期";
            leftYear = 1;
        } else {
            title = "";
            leftYear = 0;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        //平年2月29日按28日处理
        int leftYearValue = year - leftYear;
        String leftDate = leftYearValue + "-" + monthStr + "-"
                + (leftYearValue % 4 != 0 && day == 29 && month == 2 ? "28" : dayStr);
        String rightDate = year + "-" + monthStr + "-"
                + (year % 4 != 0 && day == 29 && month == 2 ? "28" : dayStr);
        long leftTime = TimePickUtils.getStringToLongDateYMD(leftDate);
        long rightTime = TimePickUtils.getStringToLongDateYMD(rightDate);
        if (selectTime < leftTime) {
            ToastUtil.show(act, title + "时间不能早于" + leftDate);
            return true;
        }
        if (selectTime > rightTime) {
            ToastUtil.show(act, title + "时间不能晚于当前时间");
            return true;
        }
        return false;
    }

    public static boolean judgeIsOuterTimeYMD(Activity act, boolean isStart, String startTime, String endTime, String selectTime, int limitType) {
        // Only orders the two dates, with no window around today. Equal dates pass, because the
        // comparisons here are strict, unlike the validators above. An empty or "无" other date
        // skips the check.
        String startTitle = "";
        String endTitle;
        if (limitType == LIMIT_LEFT_YEAR_ONE__REIMBURSE) {
            startTitle = "费用开始";
            endTitle = "费用结束";
        } else {
            endTitle = "";
        }
        if (isStart) {
            long selectLong = TimePickUtils.getStringToLongDate(selectTime, "yyyy-MM-dd");
            if (!isEmpty(endTime) && !endTime.equals("无")
                    && selectLong > TimePickUtils.getStringToLongDate(endTime, "yyyy-MM-dd")) {
                ToastUtil.show(act, startTitle + "时间不能晚于结束时间");
                return true;
            }
        }
        if (!isStart) {
            long selectLong = TimePickUtils.getStringToLongDate(selectTime, "yyyy-MM-dd");
            if (!isEmpty(startTime) && !startTime.equals("无")
                    && selectLong < TimePickUtils.getStringToLongDate(startTime, "yyyy-MM-dd")) {
                ToastUtil.show(act, endTitle + "时间不能早于开始时间");
                return true;
            }
        }
        return false;
    }

    public static boolean judgeTwoPreMoneyTimeYMD(Activity act, boolean isStart, String startTime, String endTime, String selectTime) {
        // Same ordering check as judgeIsOuterTimeYMD, with the application and return titles.
        if (isStart) {
            long selectLong = TimePickUtils.getStringToLongDate(selectTime, "yyyy-MM-dd");
            if (!isEmpty(endTime) && !endTime.equals("无")
                    && selectLong > TimePickUtils.getStringToLongDate(endTime, "yyyy-MM-dd")) {
                ToastUtil.show(act, "申请日期" + "时间不能晚于" + "归还日期");
                return true;
            }
        }
        if (!isStart) {
            long selectLong = TimePickUtils.getStringToLongDate(selectTime, "yyyy-MM-dd");
            if (!isEmpty(startTime) && !startTime.equals("无")
                    && selectLong < TimePickUtils.getStringToLongDate(startTime, "yyyy-MM-dd")) {
                ToastUtil.show(act, "归还日期" + "时间不能早于" + "申请日期");
                return true;
            }
        }
        return false;
    }

    public static String judgeRarnTimeYM(long startTime, long endTime, int limitType) {
        // Returns the first failing message, or null when the range is valid. The checks run in
        // this order: start before the left bound, end before it, start after the current month,
        // end after it, and end before start. Code 11 moves the left bound back one year; any
        // other code keeps it at the current month.
        int leftYear = limitType == LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_TWO_TIME ? 1 : 0;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        String leftDate = (year - leftYear) + "-" + monthStr;
        String rightDate = year + "-" + monthStr;
        long leftTime = TimePickUtils.getStringToLongDateYM(leftDate);
        long rightTime = TimePickUtils.getStringToLongDateYM(rightDate);
        if (startTime < leftTime) {
            return "开始时间不能早于" + leftDate;
        }
        if (endTime < leftTime) {
            return "结束时间不能早于" + leftDate;
        }
        if (startTime > rightTime) {
            return "开始时间不能晚于当前时间";
        }
        if (endTime > rightTime) {
            return "结束时间不能晚于当前时间";
        }
        if (endTime < startTime) {
            return "结束时间须大于开始时间";
        }
        return null;
    }

    public static boolean judgeIsOuterLeftTimeYMD_MonthLimit(Activity act, long selectTime, int limitType) {
        // Code 12 allows three months back and code 19 twelve months back, up to today; any other
        // code allows only today. The loop shifts month directly, but the right bound keeps
        // today's month because monthStr was saved before the loop.
        int leftMonthNum;
        String title;
        if (limitType == LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_QUERY_CLOCK) {
            leftMonthNum = 3;
            title = "日期时间";
        } else if (limitType == LIMIT_LEFT_YEAR_ONE_ADD_OIL) {
            title = "实际加油时间";
            leftMonthNum = 12;
        } else {
            title = "";
            leftMonthNum = 0;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        int leftYear = year;
        for (int k = 0; k < leftMonthNum; k++) {
            month--;
            if (month == 0) {
                leftYear--;
                month = 12;
            }
        }
        String leftMonthStr = month < 10 ? "0" + month : String.valueOf(month);
        if (month == 2) {
            if (leftYear % 4 == 0) {
                if (day >= 29) {
                    day = 29;
                }
            } else if (day >= 28) {
                day = 28;
            }
        }
        String leftDate = leftYear + "-" + leftMonthStr + "-" + (day < 10 ? "0" + day : String.valueOf(day));
        String rightDate = year + "-" + monthStr + "-" + dayStr;
        long leftTime = TimePickUtils.getStringToLongDateYMD(leftDate);
        long rightTime = TimePickUtils.getStringToLongDateYMD(rightDate);
        if (selectTime < leftTime) {
            ToastUtil.show(act, title + "不能早于" + leftDate);
            return true;
        }
        if (selectTime > rightTime) {
            ToastUtil.show(act, title + "不能晚于当前时间");
            return true;
        }
        return false;
    }

    public static boolean judgeIsOuterLeftTimeYM_MonthLimit(Activity act, long selectTime, int limitType) {
        // Month-precision form: code 15 allows the current month and the three before it; any
        // other code allows only the current month.
        int leftMonthNum;
        String title;
        if (limitType == LIMIT_LEFT_YEAR_ONE__SALARY) {
            leftMonthNum = 3;
            title = "日期时间";
        } else {
            title = "";
            leftMonthNum = 0;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        int leftYear = year;
        for (int k = 0; k < leftMonthNum; k++) {
            month--;
            if (month == 0) {
                month = 12;
                leftYear--;
            }
        }
        String leftDate = leftYear + "-" + (month < 10 ? "0" + month : String.valueOf(month));
        String rightDate = year + "-" + monthStr;
        long leftTime = TimePickUtils.getStringToLongDateYM(leftDate);
        long rightTime = TimePickUtils.getStringToLongDateYM(rightDate);
        if (selectTime < leftTime) {
            ToastUtil.show(act, title + "不能早于" + leftDate);
            return true;
        }
        if (selectTime > rightTime) {
            ToastUtil.show(act, title + "不能晚于当前时间");
            return true;
        }
        return false;
    }

    public static String judgeIsOuterLeftTimeYMD_DayLimit(long selectTime, int limitType) {
        // Returns a message rather than showing a toast, or null when the date passes. Code 13
        // steps back six days, so seven days count, today included. When day reaches 0, the month
        // moves back (wrapping to 12 of the previous year) and day takes the value
        // TimePickUtils.getMontyDay returns for the first of that month.
        int leftDayNum;
        String title;
        if (limitType == LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_CAR_ROUTE) {
            leftDayNum = 6;
            title = "日期时间";
        } else {
            title = "";
            leftDayNum = 0;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        int leftYear = year;
        for (int k = 0; k < leftDayNum; k++) {
            day--;
            if (day == 0) {
                month--;
                if (month == 0) {
                    month = 12;
                    leftYear--;
                }
                //跳到上个月的最后一天
                day = TimePickUtils.getMontyDay(leftYear + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-01");
            }
        }
        String leftDate = leftYear + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-"
                + (day < 10 ? "0" + day : String.valueOf(day));
        String rightDate = year + "-" + monthStr + "-" + dayStr;
        long leftTime = TimePickUtils.getStringToLongDateYMD(leftDate);
        long rightTime = TimePickUtils.getStringToLongDateYMD(rightDate);
        if (selectTime < leftTime) {
            return title + "不能早于" + leftDate;
        }
        if (selectTime > rightTime) {
            return title + "不能晚于当前时间";
        }
        return null;
    }

    public static String judgeIsOuterLeftTimeYM_FixedMonthLimit(Date startDate, Date endDate, String startTime, String endTime, int limitType) {
        // The range must run forward and span between 28 and 155 days in milliseconds; both
        // year-month strings must also be no later than the current month. The first failing
        // check's message is returned, and null means the range passes.
        long startLong = startDate.getTime();
        long endLong = endDate.getTime();
        if (endLong < startLong) {
            return "结束时间须大于开始时间";
        }
        long duration = endLong - startLong;
        //155天
        if (duration > 13392000000L) {
            return "最多选6个月数据";
        }
        //28天
        if (duration < 2419200000L) {
            return "最少选2个月数据";
        }
        long startMonthLong = TimePickUtils.getStringToLongDateYM(startTime);
        long endMonthLong = TimePickUtils.getStringToLongDateYM(endTime);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        long currentMonthLong = TimePickUtils.getStringToLongDateYM(year + "-"
                + (month < 10 ? "0" + month : String.valueOf(month)));
        if (startMonthLong > currentMonthLong) {
            return "开始时间不能晚于当前时间";
        }
        if (endMonthLong > currentMonthLong) {
            return "结束时间不能晚于当前时间";
        }
        return null;
    }

    public static void dealNullAddress(TextView tv_address, String address) {
        // Null becomes empty text, so the view never shows "null".
        tv_address.setText(isEmpty(address) ? "" : address);
    }

    public static String dealTypeRunContent(String content) {
        return isEmpty(content) ? "" : content;
    }


    public static String numPlusSaveOne(String numLeft,String numRight,boolean isSubtract){
        // Adds or subtracts exactly with BigDecimal, then keeps one decimal through
        // doubleNumDelectZero: "1.2" plus "0.3" gives "1.5", and "1" plus "2" gives 3.0, which
        // becomes "3" and then "3.0".
        BigDecimal bigM = new BigDecimal(numLeft);
        BigDecimal bigN = new BigDecimal(numRight);
        double numAdd = 0;
        if(isSubtract){
            numAdd = bigM.subtract(bigN).doubleValue();
        }else {
             numAdd = bigM.add(bigN).doubleValue();
        }
        String temp = doubleNumDelectZero(Double.toString(numAdd));

        if(!temp.contains(".")){
           return temp+".0";
        }else {
            return temp;
        }

    }


    /**
     * 设置输入框的值  并将游标放到最后
     * @param et_content
     * @param content
     */
    public static void setEditextContent(EditText et_content, String content) {

        // The cursor goes to the end of the new text; a null content throws NullPointerException
        // at setSelection.
        et_content.setText(content);
        et_content.setSelection(content.length());

    }

    public static void showToastErrorTryCatch(String str,Context act) {
        // Any exception from ToastUtil is swallowed.
        try {
            ToastUtil.show(act,str);
        }catch (Exception ex){

        }
    }


    /**
     * 处理截止日期  开票日期的金额
     * @param data
     * @return
     */
    public static String moneyDealDoll(double data) {

        // The pattern adds thousands separators and at most two decimals, and
        // doubleToStringSaveTwo then pads to two: 1234.5 gives "1,234.5" and then "1,234.50", and
        // 1234 gives "1,234.00".
        DecimalFormat df = new DecimalFormat("#,###.##");
        String dollStr = df.format(data);
        return doubleToStringSaveTwo(dollStr);
    }

    /**
     * 处理截止日期  开票日期的金额
     * @param data
     * @return
     */
    public static String doubleToStringSaveTwo(String data) {

        // Pads or cuts the decimals to two: "1,234.5" becomes "1,234.50", "7." becomes "7.00" and
        // "3.456" becomes "3.45". Text after the point is cut, not rounded.
        if(data.contains(".")){
            String[] splitArr = data.split("\\.");
            if(splitArr[1].length()==0){
                return splitArr[0]+".00";
            }else if(splitArr[1].length()==1){
                return splitArr[0]+"."+splitArr[1]+"0";
            }else {
                return splitArr[1].length()>2?splitArr[0]+"."+splitArr[1].substring(0,2):data;
            }
        }else {
            return data+".00";
        }

    }

    /**
     * 将图片转化为base64字符串
     */
    public static String getDealUrl(byte[] output){

        // URL_SAFE swaps "+" and "/" for "-" and "_", and NO_WRAP keeps the result on one line, so
        // it can be sent as a single field.
        return Base64.encodeToString(output, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * video 四周填充问题
     * @param mp
     * @param videoView
     * @param act
     * @param type
     * @return
     */
    public static void setVideoPlaySize(MediaPlayer mp, VideoView videoView, Context act, boolean type){
        // Fits the video inside the view while keeping its aspect ratio: for a 1080×600 view and a
        // 1920×1080 video, the ratios are 0.5625 and 0.5556, and the smaller one gives 1066×600.
        // The view's params must be RelativeLayout params. Any exception, such as the cast
        // failing, is swallowed and the layout stays as it was.
        try {

            //下面两行是获取video的宽和高
            int videoWidth = mp.getVideoWidth();//获取视频原始的宽
            int videoHeight = mp.getVideoHeight();//获取视频原始的高
            int screenWidth = videoView.getWidth();//获取控件的宽
            int screenHeight = videoView.getHeight();


            //求出横向和纵向的缩放比例
            float wRatio = (float) screenWidth / (float) videoWidth;
            float hRatio = (float) screenHeight / (float) videoHeight;

            //取较小的比例，保证两个方向都在控件范围之内
            float ratio = Math.min(wRatio, hRatio);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();//获取视频原来的布局

            layoutParams.width = (int) ((float) videoWidth * ratio);
            layoutParams.height = (int) ((float) videoHeight * ratio);

            videoView.setLayoutParams(layoutParams);//重新布局

        } catch (Exception ex) {
        }
    }

    /**
     * 日期往前推三个月
     * @param maintenanceDate
     * @return
     */
    public static String plusThreeMonth(String maintenanceDate) {

        // Moves the date part three months back, wrapping month 0 to 12 of the previous year:
        // month 5 becomes month 2. A February result clamps the day to 29 in years divisible by 4
        // and to 28 otherwise; other months keep the day. The result always ends with " 01:00:00".
        String[] datePieceArr = maintenanceDate.split(" ");
        String todayDete = datePieceArr[0];
        int yearPlus = Integer.parseInt(todayDete.split("-")[0]);
        int monthPlus = Integer.parseInt(todayDete.split("-")[1]);
        int datePlus = Integer.parseInt(todayDete.split("-")[2]);
        for (int k = 0; k < 3; k++) {
            monthPlus--;
            if (monthPlus == 0) {
                monthPlus = 12;
                yearPlus--;
            }
        }

        String monthPlus_ = monthPlus < 10 ? "0" + monthPlus : String.valueOf(monthPlus);
        if (monthPlus == 2) {
            //判断闰年情况
            if (yearPlus % 4 == 0) {
                //如果是闰年
                if (datePlus >= 29) {
                    datePlus = 29;
                }

            } else {
                //如果是平年
                if (datePlus >= 28) {
                    datePlus = 28;
                }
            }
        }
        String datePlus_ = datePlus < 10 ? "0" + datePlus : String.valueOf(datePlus);

        return yearPlus + "-" + monthPlus_ + "-" + datePlus_ + " 01:00:00";
    }

    public static String noLimitTimeSelect(String maintenanceDate) {

        // Keeps the input's month and day under a constant year, clamping a February day to 28,
        // and appends " 01:00:00".
        String[] datePieceArr = maintenanceDate.split(" ");
        String todayDete = datePieceArr[0];
        int monthMin = Integer.parseInt(todayDete.split("-")[1]);
        int dateMin = Integer.parseInt(todayDete.split("-")[2]);

        String monthPlus_ = monthMin < 10 ? "0" + monthMin : String.valueOf(monthMin);
        if (monthMin == 2) {

            if (dateMin >= 28) {
                dateMin = 28;
            }

        }
        String datePlus_ = dateMin < 10 ? "0" + dateMin : String.valueOf(dateMin);

        return "1949-" + monthPlus_ + "-" + datePlus_ + " 01:00:00";
    }

    public static String moneyFenDeal(String adjustmentData) {

        // Converts a money string to hundredths by removing the point: "12.34" becomes "1234",
        // "12.5" becomes "1250" and "12" becomes "1200".
        if(adjustmentData.contains(".")){

            String arr[] = adjustmentData.split("\\.");
            if(arr[1].length()==2){
                return arr[0]+arr[1];
            }else {
                return arr[0]+arr[1] + "0";
            }
        }else {

            return adjustmentData+"00";
        }
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Width in pixels from the default display's metrics; it works with any Context that
        // provides the window service.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    public static boolean judgeTwoTimeIsOutThreeMonthLimit(String firstTime,String secondTime){
        // Only the date part before the first space of each value is used. More than 93 days
        // between them counts as outside the three-month limit.
        String timeFirstSplitArr[] =firstTime.split(" ");
        String timeSecondSplitArr[] =secondTime.split(" ");
        int durationDays = TimePickUtils.calculateDays(timeFirstSplitArr[0],timeSecondSplitArr[0]);
        Log.e("judgeTimit: ","durationDays="+durationDays);
        return durationDays>93;//三个月最多93天
    }

    public static List<PictureBean>  getTestImgUrls(int num) {
        // Creates num entries that all point to the same constant image address; zero or a
        // negative num gives an empty list.
        List<PictureBean> mData = new ArrayList<>();
        for (int k = 0; k < num; k++) {
            mData.add(new PictureBean("https://lmg.jj20.com/up/allimg/tp10/22022312542M617-0-lp.jpg"));
        }
        return mData;
    }

    public static void popSelectOilType(String oil, TextView tv) {
        // Same code-to-label mapping as setOilType, but only null is skipped; an empty string
        // reaches the default branch and clears the view.
        if(oil==null) return;
        switch (oil) {
            case "1":
                tv.setText("0号柴油");
                tv.setTag("1");
                break;
            case "2":
                tv.setText("-10号柴油");
                tv.setTag("2");
                break;
            case "3":
                tv.setText("92号汽油");
                tv.setTag("3");
                break;
            case "4":
                tv.setText("95号汽油");
                tv.setTag("4");
                break;
            case "5":
                tv.setText("98号汽油");
                tv.setTag("5");
                break;
            default:
                tv.setText("");
                tv.setTag("");
                break;
        }
    }

    public static String dealFileTime(String updateTime) {

        String temp="";
        if(isEmpty(updateTime))return "";
        if(updateTime.length()>9){
            temp = "更新日期："+updateTime.substring(0,10);
        }
        return temp;

    }

    public static String calAllInputMoney(List<GroupItemReimuburse> itemList) {

        // Adds the integer parts as BigInteger and the decimal parts as exact decimals, so no
        // float rounding enters the sum. Trace for "12.5" and "3.75": the integers sum to 15, the
        // decimals to 0.5 + 0.75 = 1.25, and the carried 1 gives "16.25". Items that isZero
        // accepts are skipped. Any exception returns "0".
        BigInteger addNum = new BigInteger("0");
        //这个变量目的是为了接受 小数点  接受值
        String numRightAdd = "0";
        try {

            for (int k = 0; k < itemList.size(); k++) {

                GroupItemReimuburse item = itemList.get(k);

                String inputMoney = item.getInputMoney();

                if (!isZero(inputMoney)) {
                    if (inputMoney.contains(".")) {
                        String[] arr = inputMoney.split("\\.");
                        BigInteger lefIntemValue = new BigInteger(arr[0]);
                        addNum = addNum.add(lefIntemValue);
                        String numRight = "0." + arr[1];
                        BigDecimal rightNumBigDe = new BigDecimal(numRight);
                        BigDecimal rightNumBigDeTotal = rightNumBigDe.add(new BigDecimal(numRightAdd));
                        //小数点文本 接受 值
                        numRightAdd = rightNumBigDeTotal.toString();
                    } else {
                        BigInteger lefIntemValue = new BigInteger(inputMoney);
                        addNum = addNum.add(lefIntemValue);
                    }
                }

            }

            Log.e("接槫: ","numRightAdd="+numRightAdd);
            //如果最终接槫值包含.  需要声明 两个 整数值 并将其拼接
            if(numRightAdd.contains(".")){
                String [] floatValue = numRightAdd.split("\\.");
                String floatAddInterValue = addNum.add(new BigInteger(floatValue[0])).toString();
                String floatFloatValue = floatValue[1];
                Log.e("接槫: ","appendLeft="+floatAddInterValue);
                Log.e("接槫: ","appendRight="+floatFloatValue);
                //float不精确  转化会出问题 用这个方法
                return  formatDouble(floatAddInterValue + "." + floatFloatValue);
            }else {
                //如果整数加小数都是整数  直接返回
                return addNum.add(new BigInteger(numRightAdd)).toString();
            }


        }catch (Exception ex){
        }

        return "0";
    }


    public static String calAllInputMoneyFix(List<GroupItemReimuburseFix> itemList) {

        BigInteger addNum = new BigInteger("0");
        //这个变量目的是为了接受 小数点  接受值
        BigDecimal numRightAdd = new BigDecimal("0.0");
        try {

            for (int k = 0; k < itemList.size(); k++) {

                GroupItemReimuburseFix item = itemList.get(k);

                String inputMoney = item.getInputMoney();

                if (!isZero(inputMoney)) {
                    if (inputMoney.contains(".")) {
                        String[] arr = inputMoney.split("\\.");
                        BigInteger lefIntemValue = new BigInteger(arr[0]);
                        addNum = addNum.add(lefIntemValue);
                        String numRight = "0." + arr[1];
                        BigDecimal rightDouble = new BigDecimal(numRight);
                        //小数点文本 接受 值
                        numRightAdd = numRightAdd.add(rightDouble);
                    } else {
                        BigInteger lefIntemValue = new BigInteger(inputMoney);
                        addNum = addNum.add(lefIntemValue);
                    }
                }

            }
            String numRightAddString = numRightAdd.toPlainString();
            Log.e("接槫: ","numRightAddString="+numRightAddString);
            //如果最终接槫值包含.  需要声明 两个 整数值 并将其拼接
            if(numRightAddString.contains(".")){
                String [] floatValue = numRightAddString.split("\\.");
                String floatAddInterValue = addNum.add(new BigInteger(floatValue[0])).toString();
                String floatFloatValue = floatValue[1];
                Log.e("接槫: ","appendLeft="+floatAddInterValue);
                Log.e("接槫: ","appendRight="+floatFloatValue);
                //float不精确  转化会出问题 用这个方法
                return  formatDouble(floatAddInterValue + "." + floatFloatValue);
            }else {
                //如果整数加小数都是整数  直接返回
                return addNum.add(new BigInteger(numRightAddString)).toString();
            }


        }catch (Exception ex){
        }

        return "0";
    }

    public static String getUserMobile(String userName,String phone){

            // Name with the phone in brackets when both exist. Either one alone is returned as is,
            // and "无" is returned when both are empty.
            if(AppUtils.isEmpty(userName)){
                return isEmpty(phone)?"无":phone;
            }else {
                if(isEmpty(phone)){
                    return userName ;
                }else {
                    return userName + "("+phone+")";
                }
            }
    }

    public static String getUserMobileSignInfoEnd(String userName, String phone, String idCard) {

        // When the phone is empty, the user name is shown in its place. A non-empty idCard is
        // added in brackets after dealMobileHide, which masks only 11-character values; longer
        // values are shown unchanged. When both name and phone are empty, the result is "无".
        if(AppUtils.isEmpty(userName)&&AppUtils.isEmpty(phone)){
            return "无" ;
        }else {
            if(AppUtils.isEmpty(userName)){
                userName = "";
            }
            if (AppUtils.isEmpty(phone)) {
                phone = userName;
            }
            return isEmpty(idCard)?phone:phone + "("+((dealMobileHide(idCard)))+")";
        }
    }
    public static void showDealSubmitTime(String time, TextView tv_time,LinearLayout ll_left,LinearLayout ll_right) {

        // Shows only the date part before the first space, or "无" when the time is empty, then
        // shows both side layouts; any exception leaves the views as they were.
        try {
            tv_time.setText(showNullContentCanEdit(isEmpty(time)?"":time.split(" ")[0],false));
            ll_left.setVisibility(View.VISIBLE);
            ll_right.setVisibility(View.VISIBLE);
        } catch (Exception ex) {

        }
    }
    public static String copyFile(Activity act, String filePath, Uri uri) {

        // Copies the stream behind uri into the app cache under filePath, using a 1 KiB buffer,
        // and returns the copy's absolute path. Both streams are closed by try-with-resources; an
        // IOException returns null.
        File outfile = new File(act.getCacheDir(),filePath);
        try (InputStream inputStream = act.getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(outfile)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);

            }
            return outfile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String[] getPicArrFromMap(LinkedHashMap<String,String> map) {
        // Keys in the map's insertion order; an empty map gives an empty array.
        String[] keys = new String[map.size()];
        if (map.size() > 0) {
            int m =0;
            for (String key : map.keySet()) {
                keys[m] = key;
                m++;
            }

        }
        return keys;
    }


    public static <K,V> Map.Entry<K,V> getWhichEntryByEntrySet(LinkedHashMap<K,V> map, int index ){
        // Returns the entry at index in insertion order. An index past the end, or a negative one,
        // returns the last entry, since the loop keeps the latest entry whenever it never meets
        // the index. A null or empty map gives null.
        Map.Entry<K,V> indexValue = null;
        if (map!=null&&!map.isEmpty()) {
            int k=0;
            //下标超出时返回最后一个
            for (Map.Entry<K, V> entry : map.entrySet()) {
                indexValue = entry;
                if(k==index){
                    break;
                }
                k++;
            }
        }
        return indexValue;
    }

    public static <K,V> Map.Entry<K,V> getLastEntryByEntrySet(LinkedHashMap<K,V> map){
        // Walks the whole entry set to reach the final entry in insertion order; a null or empty
        // map gives null.
        Map.Entry<K,V> lastEntry = null;
        if (map!=null&&!map.isEmpty()) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                lastEntry = entry;
            }
        }
        return lastEntry;
    }
    public static <K,V> Map.Entry<K,V> getFirstEntryByEntrySet(LinkedHashMap<K,V> map){
        // Returns the first non-null entry in insertion order, or null for a null or empty map.
        if (map!=null&&!map.isEmpty()) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                if(entry!=null){
                    return   entry;
                }
            }
        }
        return null;
    }

    public static <K,V> Map.Entry<K,V> getMapValueByKey(LinkedHashMap<K,V> map,String key){
        // Compares key with each entry key through String.equals and returns the first match; an
        // empty key, or a map that is null or empty, gives null.
        if (map!=null&&!map.isEmpty()) {
            for (Map.Entry<K, V> entry : map.entrySet()) {

                if(entry!=null&&!isEmpty(key)&&key.equals(entry.getKey())){
                    return   entry;
                }
            }
        }
        return null;
    }

    public static String getSelectName(String supply, List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> mData) {

        // Returns the name of the first item whose id equals supply; when nothing matches, or the
        // input is empty, it returns "".
        String name="";
        if(isEmpty(supply)||mData==null||mData.size()==0) return name;

        for (int k = 0;k<mData.size();k++){
            PurchaseSupplyApi.PurchaseSupplyBean.DataDTO mItem = mData.get(k);

            if(mItem.id.equals(supply)){
                name = mItem.name;
                return name;
            }
        }

        return name;
    }
    public static boolean judgeJudgeOldPayReqDetails(Context context, String endTime, String processoId, String ywRange, String status) {
        // The old detail screen opens only when processoId is not empty and either status is "7"
        // or ywRange is "2"; the return value tells the caller whether that screen was started.
        boolean isGoDeal = !isEmpty(processoId)&&(!isEmpty(status)&&status.equals("7")||(!isEmpty(ywRange))&&(ywRange.equals("2")));

        if(isGoDeal){
            Intent intentDetails = new Intent();
            intentDetails.setClass(context, OldPayDetailActivity.class);
            intentDetails.putExtra("processInstanceId", processoId);
            context.startActivity(intentDetails);
        }
        return isGoDeal;
    }


    public static boolean judgeHasGetAllSpData(LinkedHashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> mSpDetailData) {
        // Counts keys whose value has arrived (is non-null) and compares that count with the map
        // size. A null or empty map gives true, since 0 equals 0.
        if (mSpDetailData==null){
            mSpDetailData = new LinkedHashMap<>();
        }
        int finishSize=0;
        for (String key : mSpDetailData.keySet()) {
            if (mSpDetailData.get(key) != null) {
                finishSize++;
            }
        }
        return finishSize==mSpDetailData.size();
    }

    public static boolean judgeIsBigUpFile(File file) {
        // More than 50 × 1024 × 1024 bytes, which is 52,428,800, counts as a big file.
        long fileSize = file.length();
        return fileSize>50*1*1024*1024;
    }

    public static boolean useCopyUpFile(String filePath) {
        // An empty path gives true; otherwise the result is true only when the path contains the
        // shown primary storage prefix.
        return AppUtils.isEmpty(filePath)? true :filePath.contains("/storage/emulated/0");
    }

    public static boolean isSameMobile(String parentMobile, String mobile) {

        // Both numbers must have exactly 11 characters; they match when the first three and the
        // last four characters agree, so a masked number from dealMobileHide still matches the
        // full one.
        return isEmpty(parentMobile)||isEmpty(mobile)||parentMobile.length()!=11||mobile.length()!=11?false:
                (parentMobile.substring(0,3).equals(mobile.substring(0,3))&&parentMobile.substring(parentMobile.length()-4,parentMobile.length()).equals(mobile.substring(mobile.length()-4,mobile.length())));
    }

    public static String dealTemp(double temp) {

        // Zero, including −0.0, prints as "0"; every other value keeps Java's double text, so 37
        // prints as "37.0".
        return temp==0? "0" :String.valueOf(temp);
    }

        public static boolean isParmasOk(String localTemp,String serviceTemp,String licenseCode,TextView tv_save,TextView tv_tips,Context act,boolean isSetTemp,String carLicense){
            // All four strings must be non-empty to enable the save button and give it the "on"
            // background; the tip visibility follows isSetTemp alone. The logging prints each
            // value, with null shown as "null".
            Log.e("isParmasOk: ",""+localTemp);
            Log.e("isParmasOk: ",""+serviceTemp);
            Log.e("isParmasOk: ",""+licenseCode);
            Log.e("isParmasOk: ",""+carLicense);
            boolean isOk =  isEmpty(localTemp)||isEmpty(serviceTemp)||isEmpty(licenseCode)||isEmpty(carLicense)?false:true;

            tv_save.setEnabled(isOk);
            tv_save.setBackground(isOk? act.getResources().getDrawable(R.drawable.setting_switch_track_on):
                    act.getResources().getDrawable(R.drawable.shape_round_20_bg_graw));

            tv_tips.setVisibility(isSetTemp?View.VISIBLE:View.GONE);
            return isOk;
        }

    public static String dealMobileHide(String mobile) {

        // Masks only 11-character values that contain no "*", keeping the first three characters
        // and the last four around "****". Text that is already masked, or of any other length, is
        // returned unchanged, and null or empty returns "".
        if(!isEmpty(mobile)&&mobile.length()==11){
            if(mobile.contains("*")){
                return mobile;
            }
            return mobile.substring(0,3)+"****"+mobile.substring(7);
        }
        return isEmpty(mobile)?"":mobile;
    }

    public static boolean isListHasData(List<?> mData) {
        return mData!=null&&mData.size()>0;
    }

    public static int dealProgressValue(float value) {

        // Below 50, small values are raised so a short bar still shows: values between 0 and 1
        // give 2, exactly 1 gives 3, exactly 2 gives 4, and others add 1 before truncation, so
        // 10.7 gives 11 and 0 gives 1. From 50 upward the value is only truncated, so 75.9 gives
        // 75.
        float numToolPlay = 0;

        if (value < 50) {
            if(0<value&&value<1){
                numToolPlay = 2;
            }else if(value==1){
                numToolPlay = 3;
            }else if(value==2){
                numToolPlay = 4;
            }else {
                numToolPlay =value+1;
            }

        }else {
            numToolPlay = value;
        }

        return (int) numToolPlay;
    }

    public static String getAverageColor(double value, double normalAverageOil, double badAverageOil) {
        //绿色
        if (value <= normalAverageOil) {
           return "#00C483";
            //黄色
        } else if (value > normalAverageOil && value <= badAverageOil) {
            return "#F3F366";
            //红色
        } else {
        return "#FF6B6B";
        }
    }

    public static String getCompanyColor(int type) {

        // Types 0, 1 and 2 each have their own colour; every other type, negatives included, gets
        // the last one.
        if (type == 0) {
            return "#FE6F27";
            //绿色
        }
        if (type == 1) {
            return "#00C483";
            //蓝色
        }
        if (type == 2) {
            return "#3F77FB";

        } else {
            return "#34B2F9";
        }
    }

    public static String getDealTimeString() {
        // Same suffix that dealSchedualTime(long) appends to a date.
        return " 01:00:00";
    }

    public static int getMaxTeamPayImgResource(int maxItemType) {

        // 1 and 2 map to their icons, and every other value, including 0, gets the third icon.
        int resource = 0;
        if(maxItemType==1){
            resource=R.mipmap.img_icon_one;
        }else if(maxItemType==2){
            resource=R.mipmap.img_icon_two;
        }else {
            resource=R.mipmap.img_icon_three;
        }
        return resource;
    }

            public static String getNotifyCharaterTitle(NotifyTypeListBean.DataBean.RowsBean mData, int driverNotifyType) {

                // Types 0 and 1 have titles; any other type returns "".
                switch (driverNotifyType) {
                    //包车排班确认提醒
                    case 0:
                        return "包车回签通知";
                    case 1:
                        //包车取消排班提醒
                        return "包车取消通知";

                }
                return "";
            }



            public static String getNotifySchedualTitle(NotifyTypeListBean.DataBean.RowsBean mData, int driverNotifyType) {

                // Types 0 to 3 have titles; any other type returns "".
                switch (driverNotifyType) {
                    //取消班次
                    case 0:
                        return "班车排班取消通知";
                    case 1:
                        //班次更改车辆
                        return "班车修改通知";
                    case 2:
                        //车队长取消
                        return "班次删除通知";
                    case 3:
                        return "班次修改通知";

                }
                return "";
            }

            public static int getNotifyTypeImg(int notifyTypeId){

                // Returns 0 for any id without an icon.
                switch (notifyTypeId){
                    case 5:
                        return R.mipmap.img_notify_line;
                    case 6:
                        return R.mipmap.img_notify_charater;
                    case 4:
                        return R.mipmap.img_notify_update;
                    case 8:
                        return R.mipmap.img_business_notify;
                    case 9:
                        return R.mipmap.img_by_icon;
                    case 10:
                        return R.mipmap.img_notify_sp;
                }
                return 0;
            }

    public static String maxSmallValueNum(int maxTeamItemChoose) {

        // 1 and 2 map to their Chinese numerals; any other value gives "".
        return maxTeamItemChoose==1?"一":maxTeamItemChoose==2?"两":"";
    }


}
