/*
 * Static helpers shared by many screens; the only stored state is the fixed answer-letter array,
 * and every member is static. The methods fall into groups: number and money text formatting (fen
 * strings split into yuan and fen, 万-unit abbreviations, trailing-zero trimming), date-window
 * validators that toast or return a message when a picked time leaves a range built from the clock
 * and a LIMIT_ code, EditText guards (emoji and length filters, per-keystroke numeric checks,
 * steppers), window and view helpers, MediaStore image saving, and notification text built through
 * Html.fromHtml. Several formatters chain: the …Doll money methods call dealMoney or
 * dealMoneyNoEndZero twice, once for the integer half and once for the decimal half, and their 万
 * branches divide through multiplyOrDivide. The date validators rebuild their bounds from
 * Calendar.getInstance on every call, so their answers depend on the moment they run.
 */
package com.weltevia.driver.code.ui.gpsmodel.utils;

import android.annotation.SuppressLint;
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
import android.graphics.Insets;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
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
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.weltevia.driver.code.ui.addoil.addoilquery.bean.DepartmentItemBean;
import com.weltevia.driver.code.ui.setrolepermiss.EditFunctionActivity;
import com.weltevia.driver.code.utils.ClickListenerCallBack;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.ToastMake;
import com.weltevia.driver.code.view.GaoDeBottomSheetBehavior;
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

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AppUtils {

    //测试图片
    public static final String TEST_IMG_URL = "https://lmg.jj20.com/up/allimg/tp10/22022312542M617-0-lp.jpg";

    public static final int NO_DATA = 1;
    public static final int NORMAL = 2;
    public static final int NET_ERROR = 3;
    public static final int NET_FAIL = 4;
    /**
     * These three codes drive getDialogTimeSelect: CURRENT_TIME returns the clock as is,
     * START_TIME a moment one year back on day 1 of the month, END_TIME the same day one year
     * ahead; any other value gets null.
     */
    public static final int CURRENT_TIME = 1;
    public static final int START_TIME = 2;
    public static final int END_TIME = 3;


    public static final int NUM_10 = 10;
    public static final int NUM_18 = 18;
    public static final int NUM_20 = 20;

    public static final int NUM_30 = 30;
    public static final int NUM_11 = 11;
    public static final int NUM_50 = 50;

    public static final int NUM_100 = 100;
    public static final int NUM_120 = 120;
    public static final int NUM_200 = 200;

    /**
     * Range codes passed as mCode to the judge… validators. Each validator's switch recognizes
     * only its own codes and sets a label prefix and year, month or day offsets from them; where a
     * validator builds a window, a code it does not list leaves the label empty and the offsets at
     * zero, so the window shrinks to the current moment.
     */
    public static final int LIMIT_LEFT_AFTER_YEAR__ASK_LEAVL = 3;//请假时间限制  前后一年

    public static final int LIMIT_LEFT_AFTER_YEAR_ONE__CAR_FIX = 1;//车辆维修 开始结束时间  前后一年

    public static final int LIMIT_LEFT_AFTER_YEAR_ONE__CARVIOLATION_UP = 6;//车辆违章 上报时间  前一年

    public static final int LIMIT_LEFT_YEAR_ONE__ACCIDENT = 2;//事故上报

    public static final int LIMIT_LEFT_AFTER_YEAR_ONE__CAR_MAINTENCANCE = 4;//车辆保养 开始结束时间  前后一年

    public static final int LIMIT_LEFT_AFTER_YEAR_ONE__CAR_USER = 5;//开始结束用车时间  后一年

    public static final int LIMIT_LEFT_YEAR_ONE__ADDOIL = 7;//加油查询  前一年
    public static final int LIMIT_LEFT_YEAR_ONE__REIMBURSE = 8;//财务查询

    public static final int LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_DETAILS = 9;//排班轨迹  查询日期 前一年
    public static final int LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_SITEDATE = 10;//排班站点上报  发班时间 前一年
    public static final int LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_TWO_TIME = 11;//排班加油  发班时间 前一年
    public static final int LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_QUERY_CLOCK = 12;//排班统计 发班时间 日期时间限制 前3个月
    public static final int LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_CAR_ROUTE = 13;//排班统计 行车轨迹 日期时间限制 前6天
    public static final int LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_ADDOILD_STATISTICAL = 14;//车辆运营 加油统计
    public static final int LIMIT_LEFT_YEAR_ONE__SALARY = 15;//我的工资 日期限制 三个月到当前



    /**
     * Option letters returned by getAnswerNumber for indexes 0 to 7.
     */
    private static String[] answerArr = {"A", "B", "C", "D", "E", "F", "G", "H"};

    //表格格式
    public static RequestBody formData(JSONObject params, File BusinessLicense, File RoadTransportOperatingLicense) {
        // Builds a multipart/form-data body: every key of params becomes a text part holding
        // optString's string form of its value, then the two files are appended under the fixed
        // field names businessLicense and roadTransportOperatingLicense with their own file names.
        // Both File arguments must be non-null, since getName is called on each. Part order
        // follows the JSONObject key iterator.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            String key = it.next().toString();
            String val = params.optString(key);
            Log.e("传递", "key=" + key + "    val=" + val);
            builder.addFormDataPart(key, val);
        }
        //定义表单的文件（这个类型一定要是MediaType表单类型）
        RequestBody fileLeftBody = RequestBody.create(MediaType.parse("multipart/form-data"), BusinessLicense);
        //把文件添加到表单中
        builder.addFormDataPart("businessLicense", BusinessLicense.getName(), fileLeftBody);
        Log.e("传递", "fileLeft.getName()=" + BusinessLicense.getName());

        RequestBody fileRightBody = RequestBody.create(MediaType.parse("multipart/form-data"), RoadTransportOperatingLicense);
        builder.addFormDataPart("roadTransportOperatingLicense", RoadTransportOperatingLicense.getName(), fileRightBody);
        Log.e("传递", "fileRight.getName()=" + RoadTransportOperatingLicense.getName());
        return builder.build();
    }

    /**
     * Shows the ToastPop dialog with content when at least one of the listed permissions is not
     * granted; on API 23 and below, or with empty content, nothing is shown. The loop checks every
     * permission but only records one flag, so a single denial is enough. Any exception from the
     * check or from showing the dialog is swallowed, so a failure leaves no notice.
     */
    public static void permissApplyToast(AppCompatActivity activity, String content, String... Permission) {
        try {
            if (Build.VERSION.SDK_INT > 23) {
                if (isEmpty(content)) {
                    return;
                }
                boolean isOK = true;
                for (int i = 0; i < Permission.length; i++) {
                    if (ContextCompat.checkSelfPermission(activity, Permission[i])
                            != PackageManager.PERMISSION_GRANTED) {
                        isOK = false;
                    }
                }
                if (!isOK) {
                    new ToastPop().setContent(content).show(activity.getSupportFragmentManager(), "toastcontent");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when broad storage access is available: always below API 30, and on API 30+
     * only when Environment.isExternalStorageManager reports all-files access. Otherwise it opens
     * the all-files-access settings screen and returns false, so the caller should stop and check
     * again after the user returns.
     */
    public static boolean isPermissManagerOk(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                Toast.makeText(activity, "123", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                activity.startActivity(intent);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }


    /**
     * 提示
     *
     * @param msg
     */
    public static void toast(String msg, Context context) {
        // Passes msg to ToastMake only when msg is non-empty and context is non-null; otherwise
        // the call is silently dropped.
        if (!isEmpty(msg) && context != null) {
            ToastMake.showIconTipMsg(msg, context);
        }
    }

    /**
     * Height in pixels read from the default Display through Display.getHeight.
     */
    public static int getScreenHeight(Activity activity) {
        int columnWidth;
        WindowManager wm = activity.getWindow().getWindowManager();

        Display display = wm.getDefaultDisplay();

        columnWidth = display.getHeight();

        return columnWidth;
    }

    /**
     * Width counterpart of getScreenHeight, read through Display.getWidth.
     */
    public static int getScreenWeight(Activity activity) {
        int columnWidth;
        WindowManager wm = activity.getWindow().getWindowManager();

        Display display = wm.getDefaultDisplay();

        columnWidth = display.getWidth();

        return columnWidth;
    }


    /**
     * 隐藏键盘
     *
     * @param targetView
     */
    public static void hideKeyboard(View targetView) {

        // Clears focus from targetView before asking the InputMethodManager to hide the soft
        // keyboard for that view's window token. HIDE_NOT_ALWAYS leaves a keyboard that was opened
        // with SHOW_FORCED on screen. A null view or a missing InputMethodManager makes this a
        // no-op.
        if (targetView == null) {
            return;
        }

        targetView.clearFocus();

        final InputMethodManager imm = (InputMethodManager) targetView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(targetView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Calls the static getOsBrand of a vendor BuildEx class by reflection and compares its text
     * case-insensitively with "Harmony". On devices without that class, or on any reflection
     * failure, the Throwable is swallowed and the result stays false.
     */
    public static boolean isHarmony() {
        boolean result = false;
        try {
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            // invoke gets the Class object as its target; for a static method the receiver
            // argument is ignored.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            result = "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {

        }
        return result;
    }

    /**
     * Chooses the save path: below API 30 and not reported as Harmony it uses saveBitmap, which
     * inserts a bare row and writes a JPEG; every other case uses saveImageToGallery2, which
     * writes a PNG through a pending MediaStore entry. Both report the outcome with a toast posted
     * to the UI thread.
     */
    public static void saveBitmapInXc(Activity activity, Bitmap bitmap) {
        if (android.os.Build.VERSION.SDK_INT < 30 && !isHarmony()) {
            saveBitmap(activity, bitmap);

        } else {
            saveImageToGallery2(activity, bitmap);
        }
    }


    /**
     * Inserts an empty MediaStore image row, writes the bitmap into it as JPEG at quality 100,
     * toasts success or failure on the UI thread, and broadcasts a media-scan intent for the new
     * Uri. Any exception, including a null Uri from insert, lands in the catch block, which only
     * logs, so the user then sees no toast.
     */
    public static void saveBitmap(Activity activity, Bitmap bitmap) {
        try {
            Log.e("测试上传: ", "开始");
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            if (TextUtils.isEmpty(uri.toString())) {
                // runOnUiThread lets this method run on a worker thread, since a toast must be
                // shown from the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("测试上传: ", "失败1");
                        Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                });

                return;
            }
            OutputStream os = activity.getContentResolver().openOutputStream(uri);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "图片保存成功", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                });


            }
            // The scan broadcast is sent whether or not compress succeeded.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            activity.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("测试上传: ", "异常=" + e.toString());
        }
    }

    /**
     * Saves the bitmap as a PNG in a subfolder of Pictures through MediaStore using the
     * pending-item protocol: the row is inserted with IS_PENDING 1 so it is hidden while
     * half-written, the bytes are streamed in, then IS_PENDING is cleared. context must be an
     * Activity, because both result toasts go through a cast to Activity and runOnUiThread.
     */
    public static void saveImageToGallery2(Context context, Bitmap bitmap) {
        Long addTime = System.currentTimeMillis();

        // The display name embeds the save time to the second, formatted with the device's default
        // locale.
        String imgNme = String.format("winetalk_%s.png", new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(addTime)));

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "winetalk");

        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imgNme);

        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");

        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, addTime / 1000);

        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, addTime / 1000);

        // DATE_EXPIRES is set one day ahead (24 × 3600 × 1000 ms) and, like the other date
        // columns, stored in seconds, so a pending row left behind by a crash can be removed by
        // the media provider; success clears it again below.
        values.put(MediaStore.Images.ImageColumns.DATE_EXPIRES, (addTime + 24 * 3600 * 1000) / 1000);

        values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);


        ContentResolver resolver = context.getContentResolver();

        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try {

            // try-with-resources closes the stream before the row is updated, so the file is
            // complete when IS_PENDING is cleared. A false return from compress is turned into
            // IOException so it shares the failure path.
            try (OutputStream out = resolver.openOutputStream(uri)) {

                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {

                    throw new IOException("Failed to compress");
                }
            }

            // values is reused: clearing it makes the update touch only IS_PENDING and
            // DATE_EXPIRES, leaving the name, path and MIME type set at insert.
            values.clear();

            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);

            values.putNull(MediaStore.Images.ImageColumns.DATE_EXPIRES);

            resolver.update(uri, values, null, null);

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (IOException e) {

            // On failure the half-written pending row is deleted so no empty entry is left in the
            // gallery.
            resolver.delete(uri, null, null);

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }


    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {

        // Hides the keyboard for whichever view currently has focus in the activity; with nothing
        // focused there is no window token to use, so it returns without action. Unlike the View
        // overload it leaves focus where it is.
        View targetView = activity.getCurrentFocus();
        if (targetView == null) {
            return;
        }

        final InputMethodManager imm = (InputMethodManager) targetView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(targetView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //0.00格式化
    public static String dealAllMoney(String content) {
        // Converts an integer fen amount, given as text, to yuan with two decimals by inserting a
        // point two digits from the right and padding short input: "5" gives "0.05", "45" gives
        // "0.45", "345" gives "3.45", "12345" gives "123.45". Null, empty and "0" give "0.00".
        if (content == null || content.equals("") || content.equals("0")) {
            return "0.00";
        }
        if (content.length() == 1) {
            return "0.0" + content;
        } else if (content.length() == 2) {
            return "0." + content;
        } else if (content.length() == 3) {
            return content.substring(0, 1)+ "." + content.substring(1);
        } else {
            return content.substring(0, content.length() - 2)+ "." + content.substring(content.length() - 2);
        }
    }

    //获取当前时间戳
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * @param value1
     * @param value2
     * @param state  true=乘法  false=除法
     * @return
     */
    public static float multiplyOrDivide(String value1, String value2, boolean state) {
        // Exact decimal arithmetic on two numeric strings, returned as float. The product is exact
        // until the float conversion; division keeps three decimals rounded half-up, so "10" / "3"
        // gives 3.333 and "2" / "3" gives 0.667. Non-numeric text makes the BigDecimal constructor
        // throw NumberFormatException, and a zero divisor makes divide throw ArithmeticException.
        // The float result holds about seven significant digits.
        BigDecimal bd1 = new BigDecimal(value1);
        BigDecimal bd2 = new BigDecimal(value2);
        if (state) {
            return bd1.multiply(bd2).floatValue();
        } else {
            return bd1.divide(bd2, 3, BigDecimal.ROUND_HALF_UP).floatValue();
        }
    }

    /**
     * Cuts a decimal string to at most one fractional digit without rounding and drops a lone
     * ".0": "12.56" gives "12.5", "12.0" gives "12", "12.5" stays. Null, empty and "0" give "0";
     * whole numbers pass through unchanged.
     */
    public static String dealSpeedValue(String value) {
        if (value == null || value.equals("") || value.equals("0")) {
            return "0";
        }
        if (value.contains(".")) {
            String[] result = value.split("\\.");
            if (result[1].length() > 1) {
                return result[0]+ "." + result[1].charAt(0);
            } else if (result[1].length() == 1) {
                if (result[1].equals("0")) {
                    return result[0];
                } else {
                    return value;
                }
            } else {
                return value;
            }
        }
        return value;
    }


    //模拟数据源
    public static List<String> getTestList() {
        // Returns a new mutable list holding four empty strings.
        List<String> mList = new ArrayList<>();
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        return mList;
    }

    //测试站点数据
    public static List<SingleSiteUpBean> getTestSiteUpList() {
        // Ten SingleSiteUpBean entries with ids "1" to "10"; the last three share the eighth
        // entry's name.
        List<SingleSiteUpBean> mList = new ArrayList<>();
        mList.add(new SingleSiteUpBean("站点1", "1"));
        mList.add(new SingleSiteUpBean("站点2", "2"));
        mList.add(new SingleSiteUpBean("站点3", "3"));
        mList.add(new SingleSiteUpBean("站点4", "4"));
        mList.add(new SingleSiteUpBean("站点5", "5"));
        mList.add(new SingleSiteUpBean("站点6", "6"));
        mList.add(new SingleSiteUpBean("站点7", "7"));
        mList.add(new SingleSiteUpBean("站点8", "8"));
        mList.add(new SingleSiteUpBean("站点8", "9"));
        mList.add(new SingleSiteUpBean("站点8", "10"));
        return mList;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and waits for the user to press call,
     * so no CALL_PHONE permission is needed. phone is appended to "tel:" without escaping.
     */
    public static void callphone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        activity.startActivity(intent);
    }


    /**
     * Maps a trip state code to its label and colors textView at the same time. The color is reset
     * to grey #999999 first, so a reused view does not keep the green of an earlier state; codes 0
     * to 4 turn it green, while 5 and 6 stay grey. Null or empty content returns "" with the grey
     * color, and unknown codes also return "".
     */
    public static String getStateContent(String content, TextView textView) {
        textView.setTextColor(Color.parseColor("#999999"));
        if (isEmpty(content)) {
            return "";
        }
        switch (content) {
            case "0":
                textView.setTextColor(Color.parseColor("#00C483"));
                return "待回签";
            case "1":
                textView.setTextColor(Color.parseColor("#00C483"));
                return "待出发";
            case "2":
                textView.setTextColor(Color.parseColor("#00C483"));
                return "已发车";
            case "3":
                textView.setTextColor(Color.parseColor("#00C483"));
                return "到达上车点";
            case "4":
                textView.setTextColor(Color.parseColor("#00C483"));
                return "接到乘客";
            case "5":
                return "已收车";
            case "6":
                return "已关闭";
            default:
                return "";
        }
    }



    /**
     * Label-only variant; its wording for codes 1 and 2 differs from the TextView overload, so the
     * two are not interchangeable for those states. content must be non-null, because a switch on
     * a null String throws NullPointerException.
     */
    public static String getStateContent(String content) {
        switch (content) {
            case "0":
                return "待回签";
            case "1":
                return "待发车";
            case "2":
                return "已出发";
            case "3":
                return "到达上车点";
            case "4":
                return "接到乘客";
            case "5":
                return "已收车";
            case "6":
                return "已关闭";
            default:
                return "";
        }
    }

    /**
     * Formats to exactly one decimal place by truncation: "3.14" gives "3.1", "3.5" stays, "3"
     * gives "3.0", and "3." splits into one element and gives "3.0". Null, empty, "0" and "0.00"
     * give "0.0". dealYuanMoneyDollNoEndZero uses it for amounts under 10000.
     */
    public static String numSavaOne(String value) {
        if (value == null || value.equals("") || value.equals("0") || value.equals("0.00")) {
            return "0.0";
        }
        if (value.contains(".")) {
            String[] arr = value.split("\\.");
            if (arr.length == 1) {
                return arr[0] + ".0";
            }
            if (arr[1].length() == 1) {
                return value;
            } else {
                return arr[0]+ "." + arr[1].substring(0, 1);
            }
        }
        return value + ".0";
    }

    /**
     * True for null, empty, and the exact texts "0", "0.0" and "0.00"; the check is textual, so
     * another spelling of zero such as "0.000" or "00" counts as non-zero.
     */
    public static boolean isZero(String value) {
        if (value == null || value.equals("") || value.equals("0") || value.equals("0.00") || value.equals("0.0")) {
            return true;
        }
        return false;
    }

    /**
     * Checks a value that is still being typed: "0", "0." and "0.0" count as zero, so a field can
     * reject a zero amount before the user finishes, while null or empty return false, so a
     * cleared field is not flagged.
     */
    public static boolean inputIsZero(String value) {
        if (isEmpty(value)) {
            return false;
        }
        return value.equals("0") || value.equals("0.") || value.equals("0.0");
    }


    /**
     * Same codes as getStateContent(String), except that 5 has its own completion label; content
     * must be non-null for the switch.
     */
    public static String getDetailsState(String content) {
        switch (content) {
            case "0":
                return "待回签";
            case "1":
                return "待发车";
            case "2":
                return "已出发";
            case "3":
                return "到达上车点";
            case "4":
                return "接到乘客";
            case "5":
                return "完成";
            case "6":
                return "已关闭";
            default:
                return "";
        }
    }

    /**
     * Like multiplyOrDivide but returns an int truncated toward zero. Division keeps three
     * decimals rounded down before the cast, so "7" / "2" gives 3 and "-7" / "2" gives -3. The
     * value goes through String and Double, and the double-to-int cast clamps results beyond int
     * range to Integer.MAX_VALUE or MIN_VALUE.
     */
    public static int formatNum(String value1, String value2, boolean state) {
        BigDecimal bd1 = new BigDecimal(value1);
        BigDecimal bd2 = new BigDecimal(value2);
        if (state) {

            return (int) Double.parseDouble(String.valueOf(bd1.multiply(bd2)));

        } else {
            return (int) Double.parseDouble(String.valueOf(bd1.divide(bd2, 3, BigDecimal.ROUND_DOWN)));

        }

    }

    /**
     * 处理长度数据 兼容正负
     *
     * @param content
     * @return
     */
    public static String dealLength(String content) {
        // Turns an integer string into its value divided by 1000 with the last digit cut off:
        // "12345" gives "12.34", "345" gives "0.34", "45" gives "0.04". A single digit keeps three
        // places, so "5" gives "0.005". Every '-' is stripped and one leading minus is put back,
        // so "-12345" gives "-12.34"; empty input gives "0".
        if (isEmpty(content)) {
            return "0";
        }
        String value = "0";
        boolean isMinsNum = false;
        if (content.contains("-")) {
            content = content.replaceAll("-", "").trim();
            isMinsNum = true;
        }
        if (content != null && !content.equals("") && !content.equals("0")) {
            if (content.length() == 1) {
                value="0.00"+ content;
            } else if (content.length() == 2) {
                value="0.0"+content.substring(0, 1);
            } else if (content.length() == 3) {
                value="0."+content.substring(0, 2) ;
            } else {
                value=content.substring(0, content.length() - 3)+"."+content.substring(content.length() - 3, content.length() - 1);
            }
        }
        if (isMinsNum) {
            value = "-" + value;
        }
        return value;
    }


    /**
     * Accepts the same set as isZero: null, empty, "0", "0.0" and "0.00".
     */
    public static boolean isNumEmpty(String value) {
        if (value == null || value.equals("") || value.equals("0") || value.equals("0.0") || value.equals("0.00")) {
            return true;
        }
        return false;
    }

    /**
     * Only null and "" count as empty; whitespace-only strings count as content.
     */
    public static boolean isEmpty(String value) {
        if (value == null || value.equals("")) {
            return true;
        }
        return false;
    }


    /**
     * Sets the sheet's peek and middle heights from the car count: up to two cars keep 222, each
     * car beyond two adds 32, and showing the map takes 62 off. Five cars with the map give 222 +
     * 3 × 32 − 62 = 256. scroll_view must sit in a CoordinatorLayout whose params carry the custom
     * bottom-sheet behavior, or the casts throw ClassCastException. refresh runs before the
     * behavior is set back and layout is requested, so the new heights apply on the next layout
     * pass.
     */
    public static void calBottomCarViewHeight(int carsNum, Activity activity, StickyScrollView scroll_view, boolean isShowMap) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) scroll_view.getLayoutParams();

        GaoDeBottomSheetBehavior mLayoutBehavior = (GaoDeBottomSheetBehavior) layoutParams.getBehavior();

        if (carsNum == 0 || carsNum == 1 || carsNum == 2) {
            mLayoutBehavior.MIDDLE_HEIGHT = mLayoutBehavior.PEEK_HEIGHT = 222f;
        } else {
            //超过2辆车时每辆车增加32
            mLayoutBehavior.MIDDLE_HEIGHT = mLayoutBehavior.PEEK_HEIGHT = (222f + (carsNum - 2) * 32 );
        }
        if (isShowMap) {
            mLayoutBehavior.MIDDLE_HEIGHT = mLayoutBehavior.PEEK_HEIGHT = mLayoutBehavior.PEEK_HEIGHT - 62;
        }
        mLayoutBehavior.refresh(activity);
        layoutParams.setBehavior(mLayoutBehavior);
        scroll_view.requestLayout();
    }

    /**
     * Each of these field getters builds a new SimpleDateFormat per call, in the default locale
     * and time zone, so no formatter is shared between threads; the text is zero-padded to two
     * digits, or four for the year.
     */
    public static String getYear(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String dateStr = sdf.format(date);
        return dateStr;
    }

    public static String getMonth(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        String dateStr = sdf.format(date);
        return dateStr;
    }

    public static String getDay(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String dateStr = sdf.format(date);
        return dateStr;
    }

    public static String getHour(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String dateStr = sdf.format(date);
        return dateStr;
    }

    public static String getMin(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm");
        String dateStr = sdf.format(date);
        return dateStr;
    }

    public static String getTimeSelectDay(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    public static String getTimeSelectDayYmd(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Both drawer helpers check the drawer's state first, so a repeated call does nothing; they
     * act only on the drawer at the END edge.
     */
    public static void openDrawer(DrawerLayout drawerLayout) {
        if (!drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    public static void closeDrawer(DrawerLayout drawerLayout) {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    //0.00格式化
    public static String formatDouble(double content) {
        // BigDecimal.valueOf(double) uses the double's shortest decimal text, and RoundingMode.UP
        // then moves any remainder away from zero at two places. 1.234 becomes 1.24. Whole results
        // print without ".0", so 3.0 becomes "3".
        BigDecimal b = BigDecimal.valueOf(content);
        double f1 = b.setScale(2, RoundingMode.UP).doubleValue();
        if (Math.round(f1) - f1 == 0) {
            return String.valueOf((long) f1);
        }
        return String.valueOf(f1);
    }

    //0.00格式化
    public static double Doubles(double content) {
        // Same rounding as formatDouble but returns the double rather than text: 1.234 gives 1.24.
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 0.1 is treated as
        // exactly 0.1 rather than its binary expansion.
        BigDecimal b = BigDecimal.valueOf(content);
        double f1 = b.setScale(2, RoundingMode.UP).doubleValue();
        double value = 0;
        if (Math.round(f1) - f1 == 0) {
            value = (double) (Math.round(f1));
            return value;
        }
        return f1;
    }

    //关闭键盘
    public static void hideKeyBroad(AppCompatEditText et_money, Activity activity) {
        // Hides the keyboard for et_money's window with flags 0, so unlike HIDE_NOT_ALWAYS it also
        // hides a keyboard shown with SHOW_FORCED. Any exception, such as one from a null view, is
        // swallowed; the overload below does the same for a plain EditText.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(et_money.getWindowToken(), 0);
            }
        } catch (Exception e) {

        }
    }

    //关闭键盘
    public static void hideKeyBroad(EditText et_money, Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(et_money.getWindowToken(), 0);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Indent for a department tree row, value × (level − 1): with value 20, level 1 gives 0, level
     * 2 gives 20 and level 3 gives 40.
     */
    public static int getTreeLayoutPadding(DepartmentItemBean departmentItemBean, int value) {
        if (departmentItemBean.leavl == 2 && !departmentItemBean.nodeHasInnerData) {
            return value;
        } else {
            return value * (departmentItemBean.leavl - 1);
        }
    }

    /**
     * Same indent rule applied to the notification-sending department bean.
     */
    public static int getTreeLayoutPadding(SendNotifyDepartmentItemBean departmentItemBean, int value) {
        if (departmentItemBean.leavl == 2 && !departmentItemBean.nodeHasInnerData) {
            return value;
        } else {
            return value * (departmentItemBean.leavl - 1);
        }
    }


    //时间格式化 分 秒 1 改为 01
    public static String formatTimeUnit(int content) {
        // Pads 0 to 9 with one leading zero for clock display: 5 gives "05", 12 gives "12".
        if (content < 10) {
            return "0" + content;
        } else {
            return String.valueOf(content);
        }
    }


    // 判断一个字符串是否是有效的日期格式
    public static boolean isValidDate(String s, String FORMAT) {
        // Parses s with FORMAT strictly: setLenient(false) makes an out-of-range field, such as
        // month 13 or a day past the month's end, fail instead of rolling into the next unit.
        // Exceptions from parsing, including a null s, return false. parse(String) only needs a
        // leading match, so text after a valid date is still accepted.
        boolean bool = false;
        SimpleDateFormat fa = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            fa.setLenient(false);
            fa.parse(s);
            bool = true;
        } catch (Exception e) {
            bool = false;
        }
        return bool;
    }


    /**
     * Picks a colored figure by bean.avg100 against two thresholds: at or below mExcell gives
     * green, above it up to mGerenal gives yellow, anything higher gives red. Each call decodes a
     * new Bitmap from resources, so the caller owns the result.
     */
    public static Bitmap getDollBitmap(ManageRefuelStatVehicle.DataBean.ListBean bean, double mExcell, double mGerenal, Resources resources) {
        if (bean.avg100 <= mExcell) {
            return BitmapFactory.decodeResource(resources, R.mipmap.img_doll_green);
        } else if (bean.avg100 > mExcell && bean.avg100 <= mGerenal) {
            return BitmapFactory.decodeResource(resources, R.mipmap.img_doll_yellow);
        } else {
            return BitmapFactory.decodeResource(resources, R.mipmap.img_doll_red);
        }
    }

    /**
     * Same thresholds as getDollBitmap, applied as an ImageView resource instead of a decoded
     * bitmap; getAverageColor uses the same split for color strings.
     */
    public static void getAverageOilImg(double avg100, double mExcell, double mGerenal, ImageView img_average_type) {
        if (avg100 <= mExcell) {
            img_average_type.setImageResource(R.mipmap.img_light_green);
        } else if (avg100 > mExcell && avg100 <= mGerenal) {
            img_average_type.setImageResource(R.mipmap.img_light_yellow);
        } else {
            img_average_type.setImageResource(R.mipmap.img_light_red);
        }
    }

    /**
     * Counts by length difference after removing every occurrence of sub, so the result is the
     * number of characters removed: for a one-character sub this equals the occurrence count
     * ("1.2.3" with "." gives 2), for a longer sub it is occurrences × sub length. The dealZt…
     * validators call it with ".".
     */
    public static int countStr(String string, String sub) {
        String replace = string.replace(sub, "");
        return string.length() - replace.length();
    }

    /**
     * Mean of avg100 over the list, divided through multiplyOrDivide with three decimals half-up:
     * values 6.2, 7.0 and 8.1 sum to about 21.3 and give 7.1. The list must be non-empty; with no
     * items the divisor is "0" and BigDecimal.divide throws ArithmeticException.
     */
    public static float getAverageOil(List<ManageRefuelStatVehicle.DataBean.ListBean> mList) {
        double oil100Sum = 0;
        for (int i = 0; i < mList.size(); i++) {
            oil100Sum += mList.get(i).avg100;
        }
        return multiplyOrDivide(String.valueOf(oil100Sum), String.valueOf(mList.size()), false);
    }

    //动态改背景颜色
    public static void fixBackGroundColor(View view, String color) {
        // The view's background must be a GradientDrawable, such as one from a shape resource, or
        // the cast throws ClassCastException; color must be a form Color.parseColor accepts, such
        // as "#RRGGBB", or it throws IllegalArgumentException.
        GradientDrawable background = (GradientDrawable) view.getBackground();
        background.setColor(Color.parseColor(color));
    }

    //图例设置margin
    public static void setViewMargin(TextView mText, int value, int height, int add, int divider) {
        // Places a legend label height / add × divider pixels from the left: height 300, add 4 and
        // divider 2 give 75 × 2 = 150. The division keeps three decimals through multiplyOrDivide
        // and the float product is truncated to int. A negative add returns without change, value
        // 0 forces a zero margin, and add 0 makes divide throw ArithmeticException. The label's
        // params must be LinearLayout.LayoutParams.
        if (add < 0) {
            return;
        }
        LinearLayout.LayoutParams mLayout = (LinearLayout.LayoutParams) mText.getLayoutParams();

        if (mLayout instanceof ViewGroup.MarginLayoutParams) {
            if (value == 0) {
                mLayout.leftMargin = value;
            } else {
                mLayout.leftMargin = (int) AppUtils.multiplyOrDivide(String.valueOf(AppUtils.multiplyOrDivide(String.valueOf(height), String.valueOf(add), false)), String.valueOf(divider), true);

            }
        }
        mText.setLayoutParams(mLayout);
    }


    /**
     * yyyy年MM月-yyyy年MM月
     *
     * @param selectstartTime
     * @param selectendTime
     * @return
     */
    public static String getTimeAppend(String selectstartTime, String selectendTime, int num) {
        // Builds a month range label, earlier month first. With both inputs empty it ends at the
        // current month and walks back num − 1 months for the start, wrapping month 0 to 12 of the
        // previous year: in month 2 with num 3 the walk goes 2, 1, 12, so the range starts in
        // month 12 of the previous year. Otherwise each input must hold a year and a month
        // separated by '-', and the month is padded by monthAddZero.
        if (selectstartTime.equals("") && selectendTime.equals("")) {
            String endTime = getTimeToday_();
            int year_2 = Integer.parseInt(endTime.split("-")[0]);
            int month_2 = Integer.parseInt(endTime.split("-")[1]);
            String startTime = year_2 + "年" + monthAddZero(String.valueOf(month_2)) + "月";
            for (int i = 1; i < num; i++) {
                month_2 = month_2 - 1;
                if (month_2 == 0) {
                    month_2 = 12;
                    year_2 = year_2 - 1;
                }
            }
            String endTime_ = year_2 + "年" + monthAddZero(String.valueOf(month_2)) + "月";
            return endTime_+"-"+startTime;
        }
        String year = selectstartTime.split("-")[0];
        String month = selectstartTime.split("-")[1];
        String year_1 = selectendTime.split("-")[0];
        String month_1 = selectendTime.split("-")[1];
        return year + "年" + monthAddZero(month) + "月" + "-" + year_1 + "年" + monthAddZero(month_1) + "月";
    }

    /**
     * Any length other than 2 gets a zero prepended, so the month is expected as one or two
     * digits: "3" gives "03", "11" stays.
     */
    public static String monthAddZero(String month) {
        if (month.length() == 2) {
            return month;
        } else {
            return "0" + month;
        }
    }

    //去掉小数末尾的0
    public static String doubleNumDelectZero(String content) {
        // Drops trailing zeros from one or two decimal places: "2.00" and "2.0" give "2", "1.50"
        // gives "1.5", while "1.25" and "3" are unchanged. Three or more decimals are returned as
        // they are, so "1.500" stays.
        if (!content.contains(".")) {
            return content;
        }
        String[] num = content.split("\\.");
        if (num[1].equals("0") || num[1].equals("00")) {
            return "" + num[0];
        }
        if (num[1].length() == 1) {
            if (num[1].equals("0")) {
                return "" + num[0];
            }
            return content;
        }
        if (num[1].length() == 2) {
            if (num[1].endsWith("0")) {
                return num[0] + "." + num[1].substring(0, 1);
            }
            return content;
        }
        return content;
    }

    public static String getTimeToday_() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(d);
        return dateStr;
    }

    /**
     * Shows the label for a fuel type code and stores the code itself as the view's tag, so the
     * selection can be read back from the view; an unknown code clears both. Null or empty
     * accoType returns early and leaves the view's previous text and tag.
     */
    public static void setOilType(String accoType, TextView tv_typename) {
        if (accoType == null || TextUtils.isEmpty(accoType)) {
            return;
        }
        switch (accoType) {
            case "1":
                tv_typename.setText("0号柴油");
                tv_typename.setTag("1");
                break;
            case "2":
                tv_typename.setText("-10号柴油");
                tv_typename.setTag("2");
                break;
            case "3":
                tv_typename.setText("92号汽油");
                tv_typename.setTag("3");
                break;
            case "4":
                tv_typename.setText("95号汽油");
                tv_typename.setTag("4");
                break;
            case "5":
                tv_typename.setText("98号汽油");
                tv_typename.setTag("5");
                break;
            default:
                tv_typename.setText("");
                tv_typename.setTag("");
                break;
        }
    }

    /**
     * Registers a listener that opens the PictureBrowsing viewer over the activity's decor view
     * with a one-picture list at index 0. url is captured when the listener is set and checked
     * only at click time, so an empty url makes the click do nothing.
     */
    public static void actShowImg(ImageView imageView, String url, Activity activity) {
        imageView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (isEmpty(url)) {
                    return;
                }
                List<PictureBean> mList = new ArrayList<>();
                mList.add(new PictureBean(url));
                View v = activity.getWindow().getDecorView();
                new PictureBrowsing(activity, v, mList, 0).show();
            }
        });
    }


    /**
     * Bitmap counterpart of the url overload; a null bitmap makes the click do nothing.
     */
    public static void actShowImg(ImageView imageView, Bitmap bitmap, Activity activity) {
        imageView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (bitmap == null) {
                    return;
                }
                List<PictureBean> mList = new ArrayList<>();
                mList.add(new PictureBean(bitmap));
                View v = activity.getWindow().getDecorView();
                new PictureBrowsing(activity, v, mList, 0).show();
            }
        });
    }


    //数值乘以100取整
    public static String numberFixUnit(String str) {
        // Multiplies a decimal string by 100 and truncates to int: "12.34" gives 1234 and "0.5"
        // gives 50. The product passes through float, which holds whole numbers exactly only up to
        // 16,777,216, so larger results can lose their last digits. Null or empty gives "0"; other
        // non-numeric text throws NumberFormatException.
        if (str == null || str.equals("")) {
            return "0";
        }
        return String.valueOf((int) AppUtils.multiplyOrDivide(str, "100", true));
    }

    /**
     * Converts full-width characters to ASCII: the ideographic space U+3000 (12288) becomes a
     * plain space, and U+FF01 to U+FF5E (65281 to 65374) shift down by 65248 to '!' through '~',
     * so full-width 'Ａ' (65313) becomes 'A' (65). All other characters are kept.
     */
    public static String toDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }


    /**
     * Fuel record filter options; the first entry has an empty code and the label for all records.
     */
    public static List<TypeBean> getAddOilTypeList() {
        List<TypeBean> mTypeList = new ArrayList<>();
        mTypeList.add(new TypeBean("", "全部"));
        mTypeList.add(new TypeBean("car", "油车"));
        mTypeList.add(new TypeBean("card", "油卡"));
        mTypeList.add(new TypeBean("private", "自费"));
        return mTypeList;
    }

    /**
     * 颜色去重
     *
     * @param colorArr
     * @return
     */
    public static int[] screenSameColor(List<String> colorArr) {
        // Collects distinct colors in first-seen order by appending each new one to a '-'-joined
        // string, then parses them with Color.parseColor. A color counts as seen when its text
        // already occurs anywhere in that string, and colors must not contain '-'. An empty list
        // gives an empty array, and an unparseable color throws IllegalArgumentException.
        String colorStr = "";
        for (int i = 0; i < colorArr.size(); i++) {
            //检测
            if (!colorStr.contains(colorArr.get(i))) {
                colorStr += colorArr.get(i) + "-";
            }
        }
        String[] colorStrs = colorStr.isEmpty() ? new String[0] : colorStr.split("-");
        int[] colorNums = new int[colorStrs.length];
        for (int i = 0; i < colorStrs.length; i++) {
            colorNums[i] = Color.parseColor(colorStrs[i]);
        }
        return colorNums;
    }

    //保留一位小数
    public static String floatToDouble(double doubleValue) {
        // Rounds to one decimal through float: 3.14159 becomes 31.4159, Math.round gives 31, and
        // dividing by 10f gives 3.1. Float precision limits input to about seven significant
        // digits, and String.valueOf can switch to exponent notation for very large or very small
        // values.
        Log.e("测试数值: ", "处理前=" + doubleValue);
        float value = Math.round((float) doubleValue * 10) / 10f;
        Log.e("测试数值: ", "处理前=" + value);
        String floatValue = String.valueOf(value);
        return floatValue;
    }

    /**
     * Formats the millisecond time as a date in the default time zone and appends the fixed time "
     * 01:00:00", the same suffix getDealTimeString returns.
     */
    public static String dealSchedualTime(long mMilesecond) {

        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String mString = simpleDateFormat.format(mMilesecond);

        return mString + " 01:00:00";
    }

    /**
     * Converts slash-separated dates written as Y年M月D日/… into comma-separated Y-M-D,…: each of 年,
     * 月 and 日 becomes '-', and the last character, the '-' left by 日, is dropped. Each part must
     * end in 日, or its last real character is lost. getDealSchedualDate does the reverse; null or
     * empty input gives "".
     */
    public static String getSchedualFixDateAppend(String classFreq) {
        if (classFreq == null || classFreq.equals("")) {
            return "";
        }
        String newClassFreq = "";
        String[] arr = classFreq.split("/");
        for (int i = 0; i < arr.length; i++) {
            String result = arr[i].replaceAll("年", "-");
            arr[i] = result;
            result = arr[i].replaceAll("月", "-");
            arr[i] = result;
            result = arr[i].replaceAll("日", "-");
            arr[i] = result;
            result = arr[i].substring(0, arr[i].length() - 1);
            arr[i] = result;
            newClassFreq += i == arr.length - 1 ? arr[i] : arr[i] + ",";
        }
        return newClassFreq;
    }


    /**
     * Reverse of getSchedualFixDateAppend: each comma-separated Y-M-D part becomes Y年M月D日 and the
     * parts are joined with '/'. Every part needs at least three '-' fields, or indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getDealSchedualDate(String newName) {
        String[] arr = newName.split(",");
        String showDate = "";
        for (int i = 0; i < arr.length; i++) {
            String startDateData = arr[i];
            String[] splitData_ = startDateData.split("-");
            String singleDate = splitData_[0] + "年" + splitData_[1] + "月" + splitData_[2] + "日";
            Log.e("测试染厂: ", "singleDate=" + singleDate);
            showDate += singleDate + (i != arr.length - 1 ? "/" : "");
            Log.e("测试染厂: ", "showDate=" + showDate);
        }
        return showDate;
    }


    /**
     * Single-date form of getDealSchedualDate; a time after the day stays in the day part, because
     * only '-' splits the text.
     */
    public static String getVideoTime(String newStartTime) {
        String[] splitData_ = newStartTime.split("-");
        return splitData_[0] + "年" + splitData_[1] + "月" + splitData_[2] + "日";
    }

    /**
     * 判断定位服务是否开启
     *
     * @return true 表示开启
     */
    public static boolean isLocationEnabled(Activity activity) {

        // On API 19 and above it reads Settings.Secure.LOCATION_MODE; when the setting is missing
        // the mode stays 0, which equals LOCATION_MODE_OFF, so the answer is false. Older releases
        // count a non-empty LOCATION_PROVIDERS_ALLOWED list as enabled. Any other exception also
        // returns false.
        try {
            if (android.os.Build.VERSION.SDK_INT >= 19) {

                int locationMode = 0;

                try {
                    locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);

                } catch (Settings.SettingNotFoundException e) {

                    e.printStackTrace();

                }

                return locationMode != Settings.Secure.LOCATION_MODE_OFF;

            } else {

                String locationProviders = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

                return !TextUtils.isEmpty(locationProviders);

            }
        } catch (Exception e) {

            return false;

        }

    }

    /**
     * 打开定位设置
     *
     * @param context
     */
    public static void openLocation(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }


    /**
     * Returns an empty string when the face passes and a message otherwise; only the left-eye
     * score is checked, and a score below 0.9 fails.
     */
    public static String isFaceOk(GetFaceContentApi.GetFaceContentBean.ResultDTO.FaceListDTO faceListDTO) {
        if (faceListDTO.eye_status.left_eye < 0.9) {
            return "左眼被遮挡";
        }
        return "";
    }

    /**
     * Caps the badge text at "99": every count of 99 or more reads "99", and smaller values,
     * negatives included, pass through.
     */
    public static String dealNotifyNum(int notifyNum) {
        if (notifyNum >= 99) {
            return "99";
        }
        return String.valueOf(notifyNum);
    }


    /**
     * Splits on '-' and rebuilds the first three fields in the 年月日 form; a time after the day
     * stays attached to it. Fewer than three fields make indexing throw, which is caught and
     * returns "".
     */
    public static String getDealNotifyTime(String newTime) {
        if (isEmpty(newTime)) {
            return "";
        }
        try {
            String[] newTimeArr = newTime.split("-");
            return newTimeArr[0] + "年" + newTimeArr[1] + "月" + newTimeArr[2] + "日";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds the approval notice as HTML and converts it with Html.fromHtml, so the <font> tag
     * colors the inline segment. isCcList picks between the copied-to notice and the
     * approval-result notice; each branch is a fixed template.
     */
    public static Spanned getNotifySpContent(NotifySpBean.DataBean.RowsBean item, boolean isCcList) {
        String content = "";
        if (isCcList) {
            content =
                    "李四车队长，您好，您有一条“" +
                            "<font color = '#648DFF'>" + "张三-13000000000" + "</font>”" + "发起的加油审批申请，请及时处理！";
        } else {
            content = "李四司机，您好，您发起的报销审批申请，已审批通过，请及时关注！";
        }
        return Html.fromHtml(content);
    }

    /**
     * 通知传阅状态 0 = 取消  1=修改 司机  2= 删除 3=修改 车队长
     *
     * @param item
     * @param isCcList
     * @return
     */
    public static Spanned getNotifySchedualLineContent(NotifyTypeListBean.DataBean.RowsBean item, int isCcList) {
        // Picks one of four schedule-change templates by code and inserts item.createDate, with
        // the route name segment colored through a <font> tag. Any other code yields an empty
        // Spanned. getNotifySchedualTitle maps the same codes to headings.
        String content = "";
        if (isCcList == 0) {
            content =
                    "李四" +"司机，您好，您在“" + item.createDate + "”的“"
                            + "<font color = '#648DFF'>" + "班次名称" + "</font>" + "”班次已被系统自动取消。";
        } else if (isCcList == 1) {
            content =
                    "李四" +"司机，您好，您在“" + item.createDate + "”的“"
                            + "<font color = '#648DFF'>" + "班次名称" + "</font>" + "”班次已被车队长修改为其他司机，您不用发班，如有疑问可致电车队队长确认。";
        } else if (isCcList == 2) {
            content =
                    "李四" +"司机，您好，您在“" + item.createDate + "”的“"
                            + "<font color = '#648DFF'>" + "班次名称" + "</font>" + "”班次已被" + "车队长" + "取消，您不用发班，如有疑问可致电车队队长确认。";
        } else if(isCcList==3){
            content =
                    "李四" +"司机，您好，车队长刚刚为您安排了“" + item.createDate + "”的“"
                            + "<font color = '#648DFF'>" + "班次名称" + "</font>"+ "”班次，请及时关注并提前安排好您的行程，如有疑问可致电车队队长确认。";
        }
        Spanned spanned = Html.fromHtml(content);
        return spanned;
    }

    /**
     * Second line for the same notices: code 0 gives the cancellation reason after a green label,
     * codes 1 to 3 give a green view-details prompt, and other codes give an empty Spanned.
     */
    public static Spanned getNotifySchedualLineReasonContent(NotifyTypeListBean.DataBean.RowsBean item, int isCcList) {
        String content = "";
        if (isCcList == 0) {
            content =
                    "<font color = '#25B94A'>" + "取消原因：" + "</font>" +
                            "购票人数未达到平台规定的最低乘坐率要求（实际购票率x%，平台最低乘坐率x%），" +
                            "如有疑问可致电车队队长确认。";
        } else if (isCcList == 1) {
            content = ""+"<font color = '#25B94A'>" + "查看详情" + "</font>";
        } else if (isCcList == 2) {
            content = ""+"<font color = '#25B94A'>" + "查看详情" + "</font>";
        }else if(isCcList==3){
            content = ""+"<font color = '#25B94A'>" + "查看详情" + "</font>";
        }
        Spanned spanned = Html.fromHtml(content);
        return spanned;
    }

    /**
     * Charter notice body: code 0 asks the driver to confirm, code 1 reports a cancellation with
     * item.createDate and colored origin and destination segments, anything else is empty.
     * getNotifyCharaterTitle and getNotifyCharaterReasonContent use the same codes.
     */
    public static Spanned getNotifyCharaterContent(NotifyTypeListBean.DataBean.RowsBean item, int isCcList) {
        String content = "";
        if (isCcList == 0) {
            content =
                    "李四" +"司机，您好，您有一条包车排班消息待确认，请到速达司机App -“排班”-“包车”页面进行确认。如有疑问可致电车队队长确认。";
        } else if (isCcList == 1) {
            content =
                    "李四" +"司机，您好，您在“" + item.createDate + "”的“"
                            + "<font color = '#648DFF'>" + "出发地" + "</font>" + "”至“"
                            + "<font color = '#648DFF'>" + "目的地" + "</font>" + "”包车排班已被取消，请及时调整您的工作安排。如有疑问可致电车队队长确认。";
        } else {
            content = "";
        }
        Spanned spanned = Html.fromHtml(content);
        return spanned;
    }

    /**
     * Only code 0 gets the green view-details prompt; every other code gives an empty Spanned.
     */
    public static Spanned getNotifyCharaterReasonContent(NotifyTypeListBean.DataBean.RowsBean item, int isCcList) {
        String content = "";
        if (isCcList == 0) {
            content = ""+"<font color = '#25B94A'>" + "查看详情" + "</font>";
        }
        Spanned spanned = Html.fromHtml(content);
        return spanned;
    }


    /**
     * Badge text: hidden at 0, the exact count at 10dp up to 99, and "99+" at 8dp above 99. Unlike
     * dealNotifyNum, 99 itself shows as "99" and 100 shows as "99+".
     */
    public static void getNotifyNum(TextView tv_notify_num, int num) {
        tv_notify_num.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
        if (num <= 99) {
            tv_notify_num.setText(String.valueOf(num));
            tv_notify_num.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        } else {
            tv_notify_num.setText("99+");
            tv_notify_num.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }
    }


    /**
     * Installs three input filters, applied in order: a regex that rejects any inserted chunk
     * containing a character in the listed surrogate-pair ranges or U+2600 to U+27FF, a
     * per-character check that rejects surrogates and OTHER_SYMBOL characters, and a length cap of
     * num. A rejecting filter shows a toast and returns "", which drops the whole inserted chunk;
     * returning null keeps the input. setFilters replaces any filters the field had before.
     */
    public static void limitText(Activity activity, EditText et_name_phone, int num, String name) {
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtil.show(activity, "不支持输入表情");
                    return "";
                }
                return null;
            }
        };

        InputFilter inputFilter = new InputFilter() {
            public CharSequence filter(CharSequence source,
                                       int start, int end, Spanned dest, int dstart, int dend) {
                for (int index = start; index < end; index++) {
                    int type = Character.getType(source.charAt(index));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        ToastUtil.show(activity, "不支持输入表情");
                        return "";
                    }
                }
                return null;

            }
        };

        et_name_phone.setFilters(new InputFilter[]{emojiFilter, inputFilter, new InputFilter.LengthFilter(num)});

        // The length filter already caps the text at num, so this watcher shows the limit toast
        // whenever the text sits at exactly num characters, including after edits that leave it
        // there.
        et_name_phone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                if (et_name_phone.getText().toString().length() >= num) {
                    ToastUtil.show(activity, name + "最多输入" + num + "个字");
                }
            }
        });

    }

    /**
     * fullScroll is posted to the view's message queue so it runs after the pending layout pass,
     * when the content height includes children that were just added.
     */
    public static void scrollToBottom(NestedScrollView scroll_view) {
        scroll_view.post(() -> scroll_view.fullScroll(NestedScrollView.FOCUS_DOWN));
    }

    /**
     * 处理日期显示为 yyyy年MM月dd日
     * dealMonthDay 为 true 时去掉月、日的前导0
     *
     * @param schedualTime
     * @param dealMonthDay
     * @return
     */
    public static String dealSchedualTime(String schedualTime, boolean dealMonthDay) {
        // Reformats "yyyy-MM-dd" as yyyy年MM月dd日; with dealMonthDay true one leading zero is
        // dropped from month and day, so month "03" and day "07" give 3月7日 while "10" and "20" are
        // kept. The input needs at least three '-' fields.
        String yearMonthDay = "";
        String[] days = schedualTime.split("-");

        String dayMonth = days[1];
        if (dealMonthDay && dayMonth.startsWith("0")) {
            dayMonth = dayMonth.substring(1);
        }

        String dayDay = days[2];
        if (dealMonthDay && dayDay.startsWith("0")) {
            dayDay = dayDay.substring(1);
        }

        yearMonthDay = days[0] + "年" + dayMonth + "月" + dayDay + "日";

        return yearMonthDay;
    }

    /**
     * An empty start leaves the view's text unchanged; an empty end shows the start alone,
     * otherwise "start-end".
     */
    public static void setTimeContent(TextView tv_time, String startTime, String endTime) {
        if (isEmpty(startTime)) {
            return;
        }
        tv_time.setText(isEmpty(endTime) ? startTime : startTime + "-" + endTime);
    }

    /**
     * 动态添加view
     *
     * @param activity
     * @param tittle
     * @return
     */
    public static View getTitleView(Activity activity, String tittle, boolean isHasEdit, ClickListenerCallBack clickListenerCallBack, boolean hideView) {
        // Inflates the title row without a parent, so the root's XML layout params are not applied
        // until the caller adds it to a container. The edit action shows when isHasEdit is true
        // unless hideView forces it hidden, and its click calls the callback only when one was
        // given.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_title_function, null, false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(tittle);
        TextView tv_edit = view.findViewById(R.id.tv_edit);
        tv_edit.setVisibility(isHasEdit ? View.VISIBLE : View.GONE);
        if (hideView) {
            tv_edit.setVisibility(View.GONE);
        }
        tv_edit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickListenerCallBack != null) {
                    clickListenerCallBack.returnClick();
                }
            }
        });
        return view;
    }

    /**
     * Title row from the role layout, without an edit action.
     */
    public static View getTitleView(Activity activity, String module) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_title_function_role, null, false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(module);
        return view;
    }

    /**
     * Returns a TextView used only for its #EFEFEF background as a divider; its size comes from
     * the params the caller assigns.
     */
    public static View getLineView(Activity activity) {
        TextView textView = new TextView(activity);
        textView.setBackgroundColor(Color.parseColor("#EFEFEF"));
        return textView;
    }


    public static void clearChildView(GroupLayout group_layout) {
        if (group_layout.getChildCount() > 0) {
            group_layout.removeAllViews();
        }
    }


    /**
     * Wraps ToastUtil.show and swallows any Exception it throws, so a toast failure does not
     * interrupt the validation code that calls it.
     */
    public static void showToast(Activity activity, String text) {
        try {
            ToastUtil.show(activity, text);
        } catch (Exception e) {

        }
    }

    /**
     * Per-keystroke guard for a number with at most one decimal place and an integer part no
     * larger than maxLimit. On a violation it replaces the text with startContent, toasts, and
     * moves the cursor to the end; the setText fires the field's watchers again. With maxLimit
     * 999, "12.3" passes, "12.34" is reset with toastContent2, and "1000.5", "1000", a leading
     * point, two points and "00" are reset with toastContent1. The integer part must parse as int,
     * so content may hold only digits and one point.
     */
    public static void dealZtNumHasError(Activity activity, String content, AppCompatEditText editText, String startContent, String toastContent1, String toastContent2, int maxLimit) {

        if (content.startsWith(".")) {
            editText.setText(startContent);
            showToast(activity, toastContent1);
            editText.setSelection(editText.getText().toString().length());
            return;
        }

        if (content.contains(".")) {
            int num = countStr(content, ".");
            if (num == 1) {
                if (content.startsWith(".")) {
                    editText.setText(startContent);
                    showToast(activity, toastContent1);
                    editText.setSelection(editText.getText().toString().length());
                } else {
                    // split drops trailing empty strings, so "12." yields one element, which is
                    // why arr.length == 2 is checked before the decimals are read; a trailing
                    // point therefore passes while the user is typing.
                    String[] arr = content.split("\\.");
                    int maxNum = Integer.parseInt(arr[0]);
                    if (maxNum > maxLimit) {
                        editText.setText(startContent);
                        showToast(activity, toastContent1);
                        editText.setSelection(editText.getText().toString().length());
                    } else {
                        if (arr.length == 2) {
                            if (arr[1].length() > 1) {
                                editText.setText(startContent);
                                showToast(activity, toastContent2);
                                editText.setSelection(editText.getText().toString().length());
                            }
                        }
                    }
                }
            } else if (num >= 2) {
                editText.setText(startContent);
                showToast(activity, toastContent1);
                editText.setSelection(editText.getText().toString().length());
            }
        } else {
            // A two-character value starting with 0 is reset only when it parses to 0, as "00"
            // does; "05" parses to 5 and goes on to the maxLimit check.
            if (content.startsWith("0") && content.length() == 2) {
                if (Integer.parseInt(content) == 0) {
                    editText.setText(startContent);
                    showToast(activity, toastContent1);
                    editText.setSelection(editText.getText().toString().length());
                    return;
                }
            }
            // An empty field is left alone, which also keeps Integer.parseInt from throwing on "".
            if (AppUtils.isEmpty(content)) {
                return;
            }
            if (Integer.parseInt(content) > maxLimit) {
                editText.setText(startContent);
                showToast(activity, toastContent1);
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }

    /**
     * Same guard as dealZtNumHasError but allows two decimal places: "12.34" passes and "12.345"
     * is reset with toastContent2.
     */
    public static void dealZtMoneyHasError(Activity activity, String content, AppCompatEditText editText, String startContent, String toastContent1, String toastContent2, int maxLimit) {

        if (content.startsWith(".")) {
            editText.setText(startContent);
            showToast(activity, toastContent1);
            editText.setSelection(editText.getText().toString().length());
            return;
        }

        if (content.contains(".")) {
            int num = countStr(content, ".");
            if (num == 1) {
                if (content.startsWith(".")) {
                    editText.setText(startContent);
                    showToast(activity, toastContent1);
                    editText.setSelection(editText.getText().toString().length());
                } else {
                    String[] arr = content.split("\\.");
                    int maxNum = Integer.parseInt(arr[0]);
                    if (maxNum > maxLimit) {
                        editText.setText(startContent);
                        showToast(activity, toastContent1);
                        editText.setSelection(editText.getText().toString().length());
                    } else {
                        if (arr.length == 2) {
                            if (arr[1].length() > 2) {
                                editText.setText(startContent);
                                showToast(activity, toastContent2);
                                editText.setSelection(editText.getText().toString().length());
                            }
                        }
                    }
                }
            } else if (num >= 2) {
                editText.setText(startContent);
                showToast(activity, toastContent1);
                editText.setSelection(editText.getText().toString().length());
            }
        } else {
            if (content.startsWith("0") && content.length() == 2) {
                if (Integer.parseInt(content) == 0) {
                    editText.setText(startContent);
                    showToast(activity, toastContent1);
                    editText.setSelection(editText.getText().toString().length());
                    return;
                }
            }

            if (AppUtils.isEmpty(content)) {
                return;
            }
            if (Integer.parseInt(content) > maxLimit) {
                editText.setText(startContent);
                showToast(activity, toastContent1);
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }


    /**
     * Same rules as dealZtNumHasError: at most one decimal place and an integer part up to
     * maxLimit.
     */
    public static void dealZtMoneyOneHasError(Activity activity, String content, AppCompatEditText editText, String startContent, String toastContent1, String toastContent2, int maxLimit) {

        if (content.startsWith(".")) {
            editText.setText(startContent);
            showToast(activity, toastContent1);
            editText.setSelection(editText.getText().toString().length());
            return;
        }

        if (content.contains(".")) {
            int num = countStr(content, ".");
            if (num == 1) {
                if (content.startsWith(".")) {
                    editText.setText(startContent);
                    showToast(activity, toastContent1);
                    editText.setSelection(editText.getText().toString().length());
                } else {
                    String[] arr = content.split("\\.");
                    int maxNum = Integer.parseInt(arr[0]);
                    if (maxNum > maxLimit) {
                        editText.setText(startContent);
                        showToast(activity, toastContent1);
                        editText.setSelection(editText.getText().toString().length());
                    } else {
                        if (arr.length == 2) {
                            if (arr[1].length() > 1) {
                                editText.setText(startContent);
                                showToast(activity, toastContent2);
                                editText.setSelection(editText.getText().toString().length());
                            }
                        }
                    }
                }
            } else if (num >= 2) {
                editText.setText(startContent);
                showToast(activity, toastContent1);
                editText.setSelection(editText.getText().toString().length());
            }
        } else {
            if (content.startsWith("0") && content.length() == 2) {
                if (Integer.parseInt(content) == 0) {
                    editText.setText(startContent);
                    showToast(activity, toastContent1);
                    editText.setSelection(editText.getText().toString().length());
                    return;
                }
            }
            if (AppUtils.isEmpty(content)) {
                return;
            }
            if (Integer.parseInt(content) > maxLimit) {
                editText.setText(startContent);
                showToast(activity, toastContent1);
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }


    /**
     * Variant that first rejects exactly "0.0" with toastContent4 and then applies the one-decimal
     * rules of the overload above.
     */
    public static void dealZtMoneyOneHasError(String toastContent4, Activity activity, String content, AppCompatEditText editText, String startContent, String toastContent1, String toastContent2, int maxLimit) {

        if (content.equals("0.0")) {
            editText.setText(startContent);
            showToast(activity, toastContent4);
            editText.setSelection(editText.getText().toString().length());
            return;
        }

        if (content.startsWith(".")) {
            editText.setText(startContent);
            showToast(activity, toastContent1);
            editText.setSelection(editText.getText().toString().length());
            return;
        }

        if (content.contains(".")) {
            int num = countStr(content, ".");
            if (num == 1) {
                if (content.startsWith(".")) {
                    editText.setText(startContent);
                    showToast(activity, toastContent1);
                    editText.setSelection(editText.getText().toString().length());
                } else {
                    String[] arr = content.split("\\.");
                    int maxNum = Integer.parseInt(arr[0]);
                    if (maxNum > maxLimit) {
                        editText.setText(startContent);
                        showToast(activity, toastContent1);
                        editText.setSelection(editText.getText().toString().length());
                    } else {
                        if (arr.length == 2) {
                            if (arr[1].length() > 1) {
                                editText.setText(startContent);
                                showToast(activity, toastContent2);
                                editText.setSelection(editText.getText().toString().length());
                            }
                        }
                    }
                }
            } else if (num >= 2) {
                editText.setText(startContent);
                showToast(activity, toastContent1);
                editText.setSelection(editText.getText().toString().length());
            }
        } else {
            if (content.startsWith("0") && content.length() == 2) {
                if (Integer.parseInt(content) == 0) {
                    editText.setText(startContent);
                    showToast(activity, toastContent1);
                    editText.setSelection(editText.getText().toString().length());
                    return;
                }
            }

            if (AppUtils.isEmpty(content)) {
                return;
            }

            if (Integer.parseInt(content) > maxLimit) {
                editText.setText(startContent);
                showToast(activity, toastContent1);
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }

    /**
     * Installs the same emoji, symbol-type and length filters as limitText, without its limit
     * toast watcher; the array set last is the one that stays on the field.
     */
    public static void limitCharaterEdViewContent(Activity activity, EditText editText, int length) {

        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(length)});

        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtil.show(activity, "不支持输入表情");
                    return "";
                }
                return null;
            }
        };

        InputFilter inputFilter = new InputFilter() {
            public CharSequence filter(CharSequence source,
                                       int start, int end, Spanned dest, int dstart, int dend) {
                for (int index = start; index < end; index++) {
                    int type = Character.getType(source.charAt(index));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        ToastUtil.show(activity, "不支持输入表情");
                        return "";
                    }
                }
                return null;

            }
        };

        editText.setFilters(new InputFilter[]{emojiFilter, inputFilter, new InputFilter.LengthFilter(length)});

    }

    //角色列表（目前写死两个）
    public static List<String> getUserRole() {
        // Index 0 holds the driver role and index 1 the team lead role; callers that pick by
        // position depend on this order.
        List<String> mRoleListData = new ArrayList<>();
        mRoleListData.add("司机");
        mRoleListData.add("车队负责人");
        return mRoleListData;
    }

    //处理url
    public static String dealUrlAppend(String urlPath) {
        // Cuts the url at the first "?track_code" and returns what precedes it; when track_code is
        // not the first query parameter the url is returned unchanged.
        String path1 = "";
        if (urlPath.contains("?track_code")) {
            path1 = urlPath.split("\\?track_code")[0];
            return path1;
        } else {
            return urlPath;
        }
    }


    /**
     * Builds a single-line, end-ellipsized TextView with the int argument as text size in dp,
     * mColor as text color and a 12dp bottom padding; no text is set. The overload below also sets
     * the text.
     */
    public static TextView creatTextview(Context context, int content, int mColor) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setPadding(0, 0, 0, DensityUtils.dip2px(context, 12));
        tv.setTextColor(mColor);
        return tv;
    }

    public static TextView creatTextview(Context context, String content, int size, int mLineColor) {
        TextView tv = new TextView(context);
        tv.setText(content);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setPadding(0, 0, 0, DensityUtils.dip2px(context, 12));
        tv.setTextColor(mLineColor);
        return tv;
    }

    /**
     * Counts the arguments that are neither null nor empty; a call with no arguments gives 0.
     */
    public static int hasContent(String... arr) {
        int num = 0;
        for (int i = 0; i < arr.length; i++) {
            if (!AppUtils.isEmpty(arr[i])) {
                num++;
            }
        }
        return num;
    }

    /**
     * Turns a yuan string into fen by deleting the point and appending zeros: "12" gives "1200"
     * and "12.5" gives "1250". It expects at most one digit after the point.
     */
    public static String getFenContent(String money) {
        if (money.contains(".")) {
            return money.replace(".", "") + "0";
        } else {
            return money + "00";
        }
    }

    /**
     * setOnTouchListener replaces any touch listener the field already had.
     */
    public static void dealEdittextInnerScrollview(AppCompatEditText edittext) {
        edittext.setOnTouchListener(new SolveEditTextScrollClash(edittext));
    }


    /**
     * Null or empty text is shown as "无".
     */
    public static String showNullContent(String content) {
        if (isEmpty(content)) {
            return "无";
        }
        return content;
    }

    /**
     * Returns the display's full real height in pixels, read through getRealMetrics by reflection,
     * which counts the system bars; if the reflective call fails the result is 0.
     */
    public static int getSysTemNaviHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int screenHeight = 0;
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }

    /**
     * Wires one input row in one of two modes. With showSiteNameData it keeps
     * singleSiteUpBean.siteName in step with the text, limits input to 20 characters without
     * emoji, toggles the delete icon and toasts at 20. Otherwise the field is a passenger count:
     * values above 99 are clamped to "99", passengerNum follows the text, and the delete icon
     * shows for non-empty text. In both modes the delete icon clears the field, which fires the
     * watchers and so empties the bean field too.
     */
    public static void saveSiteInfoData(Activity activity, boolean showSiteNameData, EditText et_send_name_phone, ImageView img_delect, SingleSiteUpBean singleSiteUpBean) {
        if (showSiteNameData) {
            //站点名称输入
            et_send_name_phone.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void onTextChanged() {
                    singleSiteUpBean.siteName = et_send_name_phone.getText().toString();
                }
            });
            limitCharaterEdViewContent(activity, et_send_name_phone, 20);
            et_send_name_phone.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void onTextChanged() {
                    String newContent = et_send_name_phone.getText().toString();
                    img_delect.setVisibility(newContent.length() > 0 ? View.VISIBLE : View.GONE);
                    if (newContent.length() == 20) {
                        ToastUtil.show(activity, "站点名称最多输入20个字");
                    }
                }
            });
            img_delect.setOnClickListener(v -> et_send_name_phone.setText(""));


        } else {
            //乘车人数输入
            et_send_name_phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // setText("99") inside onTextChanged re-enters this watcher; the nested call
                    // sees "99", which is not above 99, so the recursion stops after one level and
                    // both calls store "99". The text must be digits only, because
                    // Integer.parseInt throws on anything else.
                    String newContent = et_send_name_phone.getText().toString();
                    if (!AppUtils.isEmpty(newContent)
                            && Integer.parseInt(newContent) > 99) {
                        newContent = "99";
                        et_send_name_phone.setText("99");
                        et_send_name_phone.setSelection(2);
                        ToastUtil.show(activity, "乘车人数最多输入99");
                    }
                    singleSiteUpBean.passengerNum = newContent;
                    img_delect.setVisibility(newContent.length() > 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            img_delect.setOnClickListener(v -> et_send_name_phone.setText(""));
        }
    }

    public static void controlScrollviewMove(boolean isMoveUp, NestedScrollView scollview) {
        scollview.fullScroll(isMoveUp? View.FOCUS_UP:View.FOCUS_DOWN);
    }

    //工作事项文本
    public static void getWorkTitle(TextView tv_notupdate_filesnum, int managerWorksNumSpNum, boolean notupdate) {
        // Sets the work tab label: the pending-approval label when notupdate, the submitted label
        // otherwise, each followed by an update count in its own color, green for pending and blue
        // for submitted, when managerWorksNumSpNum is non-zero. Html.fromHtml renders the <font>
        // color.
        String sb = (notupdate ? "待我审批" : "已提交");
        String notupdateRes =
                notupdate && managerWorksNumSpNum != 0 ? (sb + "<font color = '#00c483'>" + "(更新" + managerWorksNumSpNum + "条)" + "</font>") :
                        sb;
        String updateRes = !notupdate && managerWorksNumSpNum != 0 ? (sb + "<font color = '#1994FF'>" + "(更新" + managerWorksNumSpNum + "条)" + "</font>") :
                sb;
        String content = (notupdate ? notupdateRes : updateRes);
        tv_notupdate_filesnum.setText(Html.fromHtml(content));
    }


    public static boolean isSpListEmpty(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList) {
        return approvalList == null || approvalList.size() == 0;
    }

    public static boolean isCsListEmpty(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> mAllCsInfo) {
        return mAllCsInfo == null || mAllCsInfo.size() == 0;
    }

    /**
     * Splits a fen amount string so yuan and fen can be shown separately: isZreo true returns the
     * yuan digits, false returns the decimal part with its point. "12345" gives "123" and ".45",
     * "5" gives "0" and ".05", and null, empty or "0" give "0" and ".00". dealMoneyDoll joins the
     * two halves.
     */
    public static String dealMoney(String content, boolean isZreo) {
        if (content == null || content.equals("") || content.equals("0")) {
            return isZreo ? "0" : ".00";
        }
        if (content.length() == 1) {
            return isZreo ? "0" : ".0" + content;
        } else if (content.length() == 2) {
            return isZreo ? "0" : "." + content;
        } else if (content.length() == 3) {
            return isZreo ? content.substring(0, 1) : "." + content.substring(1);
        } else {
            return isZreo ? content.substring(0, content.length() - 2) : "." + content.substring(content.length() - 2);
        }
    }


    /**
     * Formats a fen amount. Below 1,000,000 fen the value is rounded to whole fen and split by
     * dealMoney, so 123456.7 becomes 123457 and then "1234.57". From 1,000,000 up it is divided by
     * 1,000,000, giving 万 yuan, with three decimals half-up and then shown with exactly two:
     * 12,345,678 becomes 12.346 and "12.34万", and 1,000,000 becomes 1.0 and "1.00万". The division
     * passes through float, so very large amounts lose precision.
     */
    public static String dealMoneyDoll(double money) {
        if (money < 100 * 10000) {
           return dealMoney(String.valueOf(Math.round(money)),true)+dealMoney(String.valueOf(Math.round(money)),false);
        }else {
            //除以1000000后以万为单位
            String mFormatMoney = String.valueOf( AppUtils.multiplyOrDivide(String.valueOf(money), String.valueOf(10000*100), false));
            if (mFormatMoney.contains(".")) {
                if (mFormatMoney.split("\\.")[1].length() == 1) {
                    return mFormatMoney + "0万";
                }else
                if(mFormatMoney.split("\\.")[1].length() > 2) {
                    return mFormatMoney.split("\\.")[0] + "."+mFormatMoney.split("\\.")[1].substring(0, 2)+"万";
                }
                return mFormatMoney + "万";
            } else {
                return mFormatMoney + ".00" + "万";
            }
        }
    }


    /**
     * Like dealMoney, but the decimal half drops trailing zeros through delectRightZero: "12340"
     * gives "123" and ".4", "12300" gives "123" and "", "50" gives "0" and ".5". A one-digit
     * amount keeps its zero, so "5" gives ".05"; null, empty or "0" give "0" and "".
     */
    public static String dealMoneyNoEndZero(String content, boolean isZreo) {
        if (content == null || content.equals("") || content.equals("0")) {
            return isZreo ? "0" : "";
        }
        if (content.length() == 1) {
            return isZreo ? "0" : ".0" + content;
        } else if (content.length() == 2) {
            return isZreo ? "0" : delectRightZero(content);
        } else if (content.length() == 3) {
            return isZreo ? content.substring(0, 1) : delectRightZero(content.substring(1));
        } else {
            return isZreo ? content.substring(0, content.length() - 2) : delectRightZero(content.substring(content.length() - 2));
        }
    }


    /**
     * Formats a yuan amount. Under 10000 numSavaOne truncates it to one decimal, so 1234.56 gives
     * "1234.5". Otherwise it is divided by 10000 with three decimals half-up and shown in 万 with
     * at most two decimals and no trailing zeros: 12345 becomes 1.235 and "1.23万", 15000 becomes
     * 1.5 and "1.5万", 20000 becomes 2.0 and "2万".
     */
    public static String dealYuanMoneyDollNoEndZero(double money) {
        if (money < 10000) {
            return numSavaOne(String.valueOf(money));
        }
        //除以10000后以万为单位
        String mFormatMoney = String.valueOf(AppUtils.multiplyOrDivide(String.valueOf(money), String.valueOf(10000), false));
        if (mFormatMoney.contains(".")) {
            if (mFormatMoney.split("\\.")[1].length() == 1) {
                return mFormatMoney.split("\\.")[1].equals("0")
                        ? mFormatMoney.split("\\.")[0] + "万"
                        : mFormatMoney + "万";
            } else if (mFormatMoney.split("\\.")[1].length() >= 2) {
                return mFormatMoney.split("\\.")[0] + delectRightZero(mFormatMoney.split("\\.")[1].substring(0, 2)) + "万";
            }
            return mFormatMoney.split("\\.")[0] + "万";
        } else {
            return mFormatMoney + "万";
        }
    }

    /**
     * Fen counterpart of dealYuanMoneyDollNoEndZero: below 1,000,000 fen it rounds to whole fen
     * and splits with dealMoneyNoEndZero, so 123450 gives "1234.5"; from 1,000,000 up it divides
     * by 1,000,000 and trims the same way, so 25,000,000 gives "25万".
     */
    public static String dealMoneyDollNoEndZero(double money) {
        if (money < 100 * 10000) {
            return dealMoneyNoEndZero(String.valueOf(Math.round(money)),true)+dealMoneyNoEndZero(String.valueOf(Math.round(money)),false);
        }else {
            //除以1000000后以万为单位
            String mFormatMoney = String.valueOf( AppUtils.multiplyOrDivide(String.valueOf(money), String.valueOf(10000*100), false));
            if (mFormatMoney.contains(".")) {
                if (mFormatMoney.split("\\.")[1].length() == 1) {
                    return mFormatMoney.split("\\.")[1].equals("0")
                            ? mFormatMoney.split("\\.")[0] + "万"
                            : mFormatMoney + "万";
                } else if (mFormatMoney.split("\\.")[1].length() >= 2) {
                    return mFormatMoney.split("\\.")[0] + delectRightZero(mFormatMoney.split("\\.")[1].substring(0, 2)) + "万";
                }
                return mFormatMoney.split("\\.")[0] + "万";
            } else {
                return mFormatMoney + "万";
            }
        }
    }

    //删除无用0
    public static String delectRightZero(String content) {
        // Recursively strips trailing zeros and puts a point before what remains: "40" gives ".4",
        // "05" gives ".05", and all-zero input such as "00" or "0" gives "", so the caller shows
        // no decimal part. An empty string does not end in "0" and yields ".".
        if (content.endsWith("0")) {
            if (content.length() >= 2) {
                return delectRightZero(content.substring(0, content.length() - 1));
            }
            return "";
        } else {
            if (content.equals("0")) {
                return "";
            }
            return "." + content;
        }
    }

    /**
     * Sets the status-bar spacer's height. On API 30+ it takes the top inset of the navigation-bar
     * and display-cutout inset types from the current window metrics, ignoring visibility; earlier
     * releases read the framework dimen status_bar_height. A zero result falls back to 28dp. The
     * view's params must be LinearLayout.LayoutParams, and the height is written into that params
     * object in place.
     */
    public static void setViewStaHeight(Activity activity, View statusBarHeight) {
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= 30) {
            //android 11以后 WindowManager的API有变动
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            WindowMetrics metrics = wm.getCurrentWindowMetrics();
            WindowInsets windowInsets = metrics.getWindowInsets();
            Insets topInsets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars()
                    | WindowInsets.Type.displayCutout());
            statusHeight = topInsets.top;
        } else {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusHeight = activity.getResources().getDimensionPixelSize(resourceId);
            } else {
                statusHeight = 0;
            }
        }
        if (statusHeight == 0) {
            statusHeight = DensityUtils.dip2px(activity, 28);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarHeight.getLayoutParams();
        layoutParams.height = statusHeight;

    }



    /**
     * Splits the full list into pages of numperpage items after clearing the target list: 7 items
     * at 3 per page give ⌈7/3⌉ = 3 pages of 3, 3 and 1, and the inner bound check only trims the
     * last page. numperpage must be positive, since 0 makes the modulo throw ArithmeticException.
     * Pages hold the same element objects as the source.
     */
    public static void listDataDeal(List<AnalyseAllTeamApi.AnalyseAllTeamBean.DataDTO.TeamFeeStatsDTO> teamFeeStatsDTOListAll, List<List<AnalyseAllTeamApi.AnalyseAllTeamBean.DataDTO.TeamFeeStatsDTO>> teamFeeStatsDTOList, int numperpage) {
        teamFeeStatsDTOList.clear();
        //按每页numperpage条分页
        int totalcount = (teamFeeStatsDTOListAll.size() % numperpage == 0) ? teamFeeStatsDTOListAll.size() / numperpage : teamFeeStatsDTOListAll.size() / numperpage + 1;
        for (int i = 0; i < totalcount; i++) {
            List<AnalyseAllTeamApi.AnalyseAllTeamBean.DataDTO.TeamFeeStatsDTO> mDataList = new ArrayList<>();
            for (int j = 0; j < numperpage; j++) {
                int curposition = i * numperpage + j;
                if (curposition < teamFeeStatsDTOListAll.size()) {
                    mDataList.add(teamFeeStatsDTOListAll.get(curposition));
                }
            }
            teamFeeStatsDTOList.add(mDataList);
        }
    }



    /**
     * Same paging for the other team-fee type; in this overload the page size is the first
     * parameter.
     */
    public static void listDataDeal(int numperpage, List<AnalyseAllTeamByApi.AnalyseAllTeamByBean.DataDTO.TeamFeeStatsDTO> teamFeeStatsDTOListAll, List<List<AnalyseAllTeamByApi.AnalyseAllTeamByBean.DataDTO.TeamFeeStatsDTO>> teamFeeStatsDTOList) {
        teamFeeStatsDTOList.clear();
        //按每页numperpage条分页
        int totalcount = (teamFeeStatsDTOListAll.size() % numperpage == 0) ? teamFeeStatsDTOListAll.size() / numperpage : teamFeeStatsDTOListAll.size() / numperpage + 1;
        for (int i = 0; i < totalcount; i++) {
            List<AnalyseAllTeamByApi.AnalyseAllTeamByBean.DataDTO.TeamFeeStatsDTO> mDataList = new ArrayList<>();
            for (int j = 0; j < numperpage; j++) {
                int curposition = i * numperpage + j;
                if (curposition < teamFeeStatsDTOListAll.size()) {
                    mDataList.add(teamFeeStatsDTOListAll.get(curposition));
                }
            }
            teamFeeStatsDTOList.add(mDataList);
        }
    }


    /**
     * Same paging for vehicle-check picture items.
     */
    public static void checkPicDataDeal(List<CarCheckUpBean.CarCheckDetailsBean.PicUpItem> teamFeeStatsDTOListAll, List<List<CarCheckUpBean.CarCheckDetailsBean.PicUpItem>> teamFeeStatsDTOList, int numperpage) {
        teamFeeStatsDTOList.clear();
        //按每页numperpage条分页
        int totalcount = (teamFeeStatsDTOListAll.size() % numperpage == 0) ? teamFeeStatsDTOListAll.size() / numperpage : teamFeeStatsDTOListAll.size() / numperpage + 1;
        for (int i = 0; i < totalcount; i++) {
            List<CarCheckUpBean.CarCheckDetailsBean.PicUpItem> mDataList = new ArrayList<>();
            for (int j = 0; j < numperpage; j++) {
                int curposition = i * numperpage + j;
                if (curposition < teamFeeStatsDTOListAll.size()) {
                    mDataList.add(teamFeeStatsDTOListAll.get(curposition));
                }
            }
            teamFeeStatsDTOList.add(mDataList);
        }
    }


    /**
     * With pending items it shows the tip icon and a red count of pending tasks; otherwise it
     * hides the icon and shows a grey view prompt.
     */
    public static void showHasNewMsg(ImageView img_parent_worktip, TextView tv_sp_file_new_num, int managerSpworkNum) {
        img_parent_worktip.setVisibility(managerSpworkNum > 0 ? View.VISIBLE : View.GONE);
        tv_sp_file_new_num.setText
                (Html.fromHtml(" <font color = '#" + (managerSpworkNum > 0 ? "FF4C4E" : "999999") + "'> "
                        + ((managerSpworkNum > 0 ? "有" + managerSpworkNum + "条待办" : "查看") + "</font>")));
    }

    /**
     * 左右镜像翻转
     *
     * @param bitmap
     */
    public static Bitmap convertBmp(Bitmap bitmap) {
        // Mirrors the bitmap left to right: postScale(-1, 1) flips the x axis and createBitmap
        // applies the matrix with filtering over the full width and height, returning a new bitmap
        // and leaving the input as it was.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);   //镜像水平翻转
        Bitmap newBM = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newBM;
    }

    //个人中心-我的考试  所以考试逻辑处理
    public static String calAnswerTime(int startTime) {
        // Formats seconds as mm:ss with zero padding: 125 gives "02:05", and minutes past 99
        // simply grow, so 6000 gives "100:00".
        int minite = startTime / 60;
        String realminite = String.valueOf(minite);
        if (realminite.length() == 1) {
            realminite = "0" + realminite;
        }
        int second = startTime % 60;
        String realsecond = String.valueOf(second);
        if (realsecond.length() == 1) {
            realsecond = "0" + realsecond;
        }
        return realminite + ":" + realsecond;
    }

    /**
     * Maps an option index to a letter, 0 to "A" through 7 to "H"; indexes from 8 up give the text
     * "null", and a negative index throws ArrayIndexOutOfBoundsException.
     */
    public static String getAnswerNumber(int i) {
        return i < answerArr.length ? answerArr[i] : "null";
    }


    /**
     * 获取状态栏高度
     *
     * @return 高度
     */
    public static int getStatusBarHeight(EditFunctionActivity activity) {
        // Status bar height in pixels, tried three ways: the top of the window's visible display
        // frame; if that is 0, the internal com.android.internal.R$dimen.status_bar_height
        // resource reached by reflection; and finally 25dp converted with the display density. The
        // frame top can be 0 before the window has been laid out.
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusHeight = rect.top;
        if (statusHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                statusHeight = activity.getResources().getDimensionPixelSize(x);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (statusHeight == 0) {
            statusHeight = (int) (25 * activity.getResources().getDisplayMetrics().density);
        }
        return statusHeight;
    }

    /**
     * Appends the phone in parentheses only when mobile is non-empty; userName is used as given.
     */
    public static String getNamePhoneAppend(String userName, String mobile) {
        return !isEmpty(mobile) ? (userName + "(" + mobile + ")") : userName;
    }

    /**
     * START_TIME sets year − 1, the current month, day 1 and the current hour and minute;
     * Calendar.set with five fields leaves seconds and milliseconds as read from the clock.
     */
    public static Calendar getDialogTimeSelect(int choseType) {
        //新建一个默认的Calendar对象
        Calendar defaultCalendar = Calendar.getInstance();
        //当前时间
        if (choseType == CURRENT_TIME) {
            return defaultCalendar;
        }
        int year = defaultCalendar.get(Calendar.YEAR);
        int month = defaultCalendar.get(Calendar.MONTH);
        int day = defaultCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = defaultCalendar.get(Calendar.HOUR_OF_DAY);
        int minite = defaultCalendar.get(Calendar.MINUTE);
        //前一年当月1日
        if (choseType == START_TIME) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year - 1, month, 1, hour, minite);
            return calendar;
        }
        //后一年同一天
        if (choseType == END_TIME) {
            day = ((year + 1) % 4 != 0 && day == 29 && month == 2) ? 28 : day;
            Calendar calendar = Calendar.getInstance();
            calendar.set(year + 1, month, day, hour, minite);
            return calendar;
        }
        return null;
    }

    /**
     * Checks a picked date-time in a form with start and end fields, returning true after a toast
     * when it is out of bounds. The window runs from now minus mValueStart years (seconds :00) to
     * now plus mValueEnd years (seconds :59), one year each way for the repair, maintenance and
     * leave codes. A start must also differ from endTime's text and lie strictly before it; an end
     * must differ from startTime's text and lie strictly after it. currenttime is the picked value
     * as text, and an empty other field skips the ordering check.
     */
    public static boolean judgeIsOuterLeftAfterTimeYMDHM(Activity mActivity, boolean isStartTime, String startTime, String endTime, String currenttime, Date date, int mCode) {

        String startContent = "";

        String endContent = "";

        int mValueStart = 0;

        int mValueEnd = 0;

        switch (mCode) {

            case LIMIT_LEFT_AFTER_YEAR_ONE__CAR_FIX: {
                startContent = "开始";
                endContent = "结束";
                mValueStart = 1;
                mValueEnd = 1;
                break;
            }
            case LIMIT_LEFT_AFTER_YEAR_ONE__CAR_MAINTENCANCE: {
                startContent = "开始";
                endContent = "结束";
                mValueStart = 1;
                mValueEnd = 1;
                break;
            }
            case LIMIT_LEFT_AFTER_YEAR__ASK_LEAVL: {
                startContent = "请假开始";
                endContent = "请假结束";
                mValueStart = 1;
                mValueEnd = 1;
                break;
            }

        }

        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH) + 1;
        String month = mMonth < 10 ? "0" + mMonth : String.valueOf(mMonth);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        String day = mDay < 10 ? "0" + mDay : String.valueOf(mDay);
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        String realhour = hour < 10 ? "0" + hour : String.valueOf(hour);
        int minite = ca.get(Calendar.MINUTE);
        String realminite = minite < 10 ? "0" + minite : String.valueOf(minite);
        // The bounds are rebuilt from the clock at minute precision; when today is day 29 of month
        // 2 and the shifted year is not divisible by 4, day 28 is written instead.
        String newEndTime = (mYear + mValueEnd) + "-" + month + "-" + ((((mYear + mValueEnd) % 4 != 0 && mDay == 29) && mMonth == 2) ? String.valueOf(28) : day) + " " + realhour + ":" + realminite + ":" + "59";
        String newStartTime = (mYear - mValueStart) + "-" + month + "-" + ((((mYear - mValueStart) % 4 != 0 && mDay == 29) && mMonth == 2) ? String.valueOf(28) : day) + " " + realhour + ":" + realminite + ":" + "00";

        long startLeft = TimePickUtils.getStringToLongDateAll(newStartTime);
        long endRight = TimePickUtils.getStringToLongDateAll(newEndTime);

        if (isStartTime) {
            long selectStartTime = date.getTime();
            if (selectStartTime < startLeft) {
                // substring drops the trailing ":00" or ":59", so the toast shows the bound to the
                // minute.
                ToastUtil.show(mActivity, startContent + "时间不能早于" + newStartTime.substring(0, newStartTime.length() - 3));
                return true;
            }
            if (selectStartTime > endRight) {
                ToastUtil.show(mActivity, startContent + "时间不能晚于" + newEndTime.substring(0, newEndTime.length() - 3));
                return true;
            }
            if (!AppUtils.isEmpty(endTime)) {
                if (currenttime.equals(endTime)) {
                    ToastUtil.show(mActivity, startContent + "时间不能晚于结束时间");
                    return true;
                } else {
                    if (selectStartTime < TimePickUtils.getStringToLongDate(endTime)) {
                    } else {
                        ToastUtil.show(mActivity, startContent + "时间不能晚于结束时间");
                        return true;
                    }
                }
            }
        }
        if (!isStartTime) {
            long selectEndTime = date.getTime();
            if (selectEndTime < startLeft) {
                ToastUtil.show(mActivity, endContent + "时间不能早于" + newStartTime.substring(0, newStartTime.length() - 3));
                return true;
            }
            if (selectEndTime > endRight) {
                ToastUtil.show(mActivity, endContent + "时间不能晚于" + newEndTime.substring(0, newEndTime.length() - 3));
                return true;
            }
            if (!AppUtils.isEmpty(startTime)) {
                if (currenttime.equals(startTime)) {
                    ToastUtil.show(mActivity, endContent + "时间不能早于开始时间");
                    return true;
                } else {
                    if (selectEndTime > TimePickUtils.getStringToLongDate(startTime)) {
                    } else {
                        ToastUtil.show(mActivity, endContent + "时间不能早于开始时间");
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Single-date variant for events that must lie in the past year: for the accident and
     * violation codes the window runs from one year before now (:00) to the current minute (:59).
     * It returns true after a toast when the date is outside, with no ordering check against
     * another field.
     */
    public static boolean judgeIsOuterLeftTimeYMDHM(Activity mActivity, Date date, int mCode) {
        String mContent = "";

        int mValueStart = 0;

        int mValueEnd = 0;

        switch (mCode) {
            case LIMIT_LEFT_YEAR_ONE__ACCIDENT: {
                mContent = "事故发生";
                mValueStart = 1;
                break;
            }

            case LIMIT_LEFT_AFTER_YEAR_ONE__CARVIOLATION_UP: {
                mContent = "违章";
                mValueStart = 1;
                break;
            }
        }

        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH) + 1;
        String month = mMonth < 10 ? "0" + mMonth : String.valueOf(mMonth);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        String day = mDay < 10 ? "0" + mDay : String.valueOf(mDay);
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        String realhour = hour < 10 ? "0" + hour : String.valueOf(hour);
        int minite = ca.get(Calendar.MINUTE);
        String realminite = minite < 10 ? "0" + minite : String.valueOf(minite);
        String newEndTime = (mYear + mValueEnd) + "-" + month + "-" + ((((mYear + mValueEnd) % 4 != 0 && mDay == 29) && mMonth == 2) ? 28 : day) + " " + realhour + ":" + realminite + ":" + "59";
        String newStartTime = (mYear - mValueStart) + "-" + month + "-" + ((((mYear - mValueStart) % 4 != 0 && mDay == 29) && mMonth == 2) ? 28 : day) + " " + realhour + ":" + realminite + ":" + "00";

        long startLeft = TimePickUtils.getStringToLongDateAll(newStartTime);
        long endRight = TimePickUtils.getStringToLongDateAll(newEndTime);

        long selectStartTime = date.getTime();
        if (selectStartTime < startLeft) {
            ToastUtil.show(mActivity, mContent + "时间不能早于" + newStartTime.substring(0, newStartTime.length() - 3));
            return true;
        }
        if (selectStartTime > endRight) {
            ToastUtil.show(mActivity, mContent + "时间不能晚于当前时间");
            return true;
        }

        return false;
    }

    /**
     * Forward-looking variant for the vehicle-use code: the window starts at the current minute
     * (:00) and ends one year ahead (:59), so past picks are rejected with a not-before-now
     * message. The ordering checks against the other field match judgeIsOuterLeftAfterTimeYMDHM.
     */
    public static boolean judgeIsOuterAfterTimeYMDHM(Activity mActivity, boolean isStartTime, String startTime, String endTime, String currenttime, Date date, int mCode) {
        String startContent = "";
        String endContent = "";
        int mValueStart = 0;
        int mValueEnd = 0;
        switch (mCode) {
            case LIMIT_LEFT_AFTER_YEAR_ONE__CAR_USER: {
                startContent = "用车开始";
                endContent = "用车结束";
                mValueEnd = 1;
                break;
            }

        }

        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH) + 1;
        String month = mMonth < 10 ? "0" + mMonth : String.valueOf(mMonth);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        String day = mDay < 10 ? "0" + mDay : String.valueOf(mDay);
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        String realhour = hour < 10 ? "0" + hour : String.valueOf(hour);
        int minite = ca.get(Calendar.MINUTE);
        String realminite = minite < 10 ? "0" + minite : String.valueOf(minite);
        String newEndTime = (mYear + mValueEnd) + "-" + month + "-" + ((((mYear + mValueEnd) % 4 != 0 && mDay == 29) && mMonth == 2) ? String.valueOf(28) : day) + " " + realhour + ":" + realminite + ":" + "59";
        String newStartTime = (mYear + mValueStart) + "-" + month + "-" + ((((mYear + mValueStart) % 4 != 0 && mDay == 29) && mMonth == 2) ? String.valueOf(28) : day) + " " + realhour + ":" + realminite + ":" + "00";

        long startLeft = TimePickUtils.getStringToLongDateAll(newStartTime);
        long endRight = TimePickUtils.getStringToLongDateAll(newEndTime);

        if (isStartTime) {
            long selectStartTime = date.getTime();
            if (selectStartTime < startLeft) {
                ToastUtil.show(mActivity, startContent + "时间不能早于当前时间");
                return true;
            }
            if (selectStartTime > endRight) {
                ToastUtil.show(mActivity, startContent + "时间不能晚于" + newEndTime.substring(0, newEndTime.length() - 3));
                return true;
            }
            if (!AppUtils.isEmpty(endTime)) {
                if (currenttime.equals(endTime)) {
                    ToastUtil.show(mActivity, startContent + "时间不能晚于结束时间");
                    return true;
                } else {
                    if (selectStartTime < TimePickUtils.getStringToLongDate(endTime)) {
                    } else {
                        ToastUtil.show(mActivity, startContent + "时间不能晚于结束时间");
                        return true;
                    }
                }
            }
        }
        if (!isStartTime) {
            long selectEndTime = date.getTime();
            if (selectEndTime < startLeft) {
                ToastUtil.show(mActivity, endContent + "时间不能早于当前时间");
                return true;
            }
            if (selectEndTime > endRight) {
                ToastUtil.show(mActivity, endContent + "时间不能晚于" + newEndTime.substring(0, newEndTime.length() - 3));
                return true;
            }
            if (!AppUtils.isEmpty(startTime)) {
                if (currenttime.equals(startTime)) {
                    ToastUtil.show(mActivity, endContent + "时间不能早于开始时间");
                    return true;
                } else {
                    if (selectEndTime > TimePickUtils.getStringToLongDate(startTime)) {
                    } else {
                        ToastUtil.show(mActivity, endContent + "时间不能早于开始时间");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Day-precision check for filter and schedule dates: the window runs from the same day one
     * year back to today, both parsed by TimePickUtils.getStringToLongDateYMD, and date is a
     * millisecond value compared directly. Returns true after a toast when it is outside.
     */
    public static boolean judgeIsOuterLeftTimeYMD(Activity mActivity, long date, int mCode) {
        String mContent = "";

        int mValueStart = 0;

        int mValueEnd = 0;

        switch (mCode) {
            case LIMIT_LEFT_YEAR_ONE__ADDOIL: {
                mContent = "筛选日期";
                mValueStart = 1;
                break;
            }
            case LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_DETAILS: {
                mContent = "班次筛选日期";
                mValueStart = 1;
                break;
            }

            case LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_SITEDATE: {
                mContent = "发班日期";
                mValueStart = 1;
                break;
            }
        }

        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH) + 1;
        String month = mMonth < 10 ? "0" + mMonth : String.valueOf(mMonth);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        String day = mDay < 10 ? "0" + mDay : String.valueOf(mDay);
        String newEndTime = (mYear + mValueEnd) + "-" + month + "-"
                + ((((mYear + mValueEnd) % 4 != 0 && mDay == 29) && mMonth == 2) ? String.valueOf(28) : day);
        String newStartTime = (mYear - mValueStart) + "-" + month + "-"
                + ((((mYear - mValueStart) % 4 != 0 && mDay == 29) && mMonth == 2) ? String.valueOf(28) : day);

        long startLeft = TimePickUtils.getStringToLongDateYMD(newStartTime);
        long endRight = TimePickUtils.getStringToLongDateYMD(newEndTime);

        if (date < startLeft) {
            ToastUtil.show(mActivity, mContent + "时间不能早于" + newStartTime);
            return true;
        }
        if (date > endRight) {
            ToastUtil.show(mActivity, mContent + "时间不能晚于当前时间");
            return true;
        }

        return false;
    }


    /**
     * Ordering-only check for the reimbursement date fields: both sides are parsed as yyyy-MM-dd,
     * and equal dates pass because the comparisons are strict. No window limit applies here.
     */
    public static boolean judgeIsOuterTimeYMD(Activity mActivity, boolean isStartTime, String startTime, String endTime, String currenttime, int mCode) {
        String startContent = "";
        String endContent = "";
        switch (mCode) {
            case LIMIT_LEFT_YEAR_ONE__REIMBURSE: {
                startContent = "费用开始";
                endContent = "费用结束";
                break;
            }
        }
        if (isStartTime) {
            long selectStartTime = TimePickUtils.getStringToLongDate(currenttime, "yyyy-MM-dd");
            if (!AppUtils.isEmpty(endTime)) {
                if (selectStartTime > TimePickUtils.getStringToLongDate(endTime, "yyyy-MM-dd")) {
                    ToastUtil.show(mActivity, startContent + "时间不能晚于结束时间");
                    return true;
                }
            }
        }
        if (!isStartTime) {
            long selectEndTime = TimePickUtils.getStringToLongDate(currenttime, "yyyy-MM-dd");
            if (!AppUtils.isEmpty(startTime)) {
                if (selectEndTime < TimePickUtils.getStringToLongDate(startTime, "yyyy-MM-dd")) {
                    ToastUtil.show(mActivity, endContent + "时间不能早于开始时间");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Month-precision range check that returns an error message instead of toasting, or null when
     * valid. Bounds are the current month one year back and the current month, and the checks run
     * in a fixed order: start below the lower bound, end below it, start above the upper bound,
     * end above it, then end before start; the first failing check decides the message.
     */
    public static String judgeRarnTimeYM(long mStartTime, long mEndTime, int mCode) {
        int mValueStart = 0;

        int mValueEnd = 0;

        switch (mCode) {
            case LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_TWO_TIME: {
                mValueStart = 1;
                break;
            }
        }

        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH) + 1;
        String month = mMonth < 10 ? "0" + mMonth : String.valueOf(mMonth);
        String newEndTime = (mYear + mValueEnd) + "-" + month;
        String newStartTime = (mYear - mValueStart) + "-" + month;

        long startLeft = TimePickUtils.getStringToLongDateYM(newStartTime);
        long endRight = TimePickUtils.getStringToLongDateYM(newEndTime);

        if (mStartTime < startLeft) {
            return "开始时间不能早于" + newStartTime;
        }

        if (mEndTime < startLeft) {
            return "结束时间不能早于" + newStartTime;
        }

        if (mStartTime > endRight) {
            return "开始时间不能晚于当前时间";
        }

        if (mEndTime > endRight) {
            return "结束时间不能晚于当前时间";
        }

        if (mEndTime < mStartTime) {
            return "结束时间须大于开始时间";
        }

        return null;
    }

    /**
     * Day-precision window going back three calendar months for the clock-in query code. The month
     * walk wraps to month 12 of the previous year, and when the target month is 2 the day is
     * capped at 29 in years divisible by 4 and at 28 otherwise, so on day 31 of month 5 the lower
     * bound is day 28 or 29 of month 2. The upper bound is today; returns true after a toast when
     * date is outside.
     */
    public static boolean judgeIsOuterLeftTimeYMD_MonthLimit(Activity mActivity, long date, int mCode) {
        String mContent = "";

        int mValueStart = 0;

        switch (mCode) {
            case LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_QUERY_CLOCK: {
                mContent = "日期时间";
                mValueStart = 3;
                break;
            }
        }

        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH) + 1;
        String month = mMonth < 10 ? "0" + mMonth : String.valueOf(mMonth);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        String day = mDay < 10 ? "0" + mDay : String.valueOf(mDay);

        int newMonth = mMonth;
        int newYear = mYear;
        for (int i = 0; i < mValueStart; i++) {
            newMonth = newMonth - 1;
            if (newMonth == 0) {
                newMonth = 12;
                newYear = newYear - 1;
            }
        }
        String newmonth = newMonth < 10 ? "0" + newMonth : String.valueOf(newMonth);
        //2月按闰年29天、平年28天截断
        if (newMonth == 2) {
            if (newYear % 4 == 0) {
                if (mDay >= 29) {
                    mDay = 29;
                }
            } else if (mDay >= 28) {
                mDay = 28;
            }
        }
        String newStartTime = newYear + "-" + newmonth + "-"
                + (mDay < 10 ? "0" + mDay : String.valueOf(mDay));
        String newEndTime = mYear + "-" + month + "-" + day;

        long startLeft = TimePickUtils.getStringToLongDateYMD(newStartTime);
        long endRight = TimePickUtils.getStringToLongDateYMD(newEndTime);

        if (date < startLeft) {
            ToastUtil.show(mActivity, mContent + "不能早于" + newStartTime);
            return true;
        }
        if (date > endRight) {
            ToastUtil.show(mActivity, mContent + "不能晚于当前时间");
            return true;
        }


        return false;
    }

    /**
     * Month-precision window for the salary code, from three months back to the current month: in
     * month 2 the walk goes 1, 12, 11, so the lower bound is month 11 of the previous year. Both
     * bounds go through TimePickUtils.getStringToLongDateYM; returns true after a toast when date
     * is outside.
     */
    public static boolean judgeIsOuterLeftTimeYM_MonthLimit(Activity mActivity, long date, int mCode) {
        String mContent = "";

        int mValueStart = 0;

        int mValueEnd = 0;

        switch (mCode) {
            case LIMIT_LEFT_YEAR_ONE__SALARY: {
                mContent = "日期时间";
                mValueStart = 3;
                break;
            }
        }

        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH) + 1;
        String month = mMonth < 10 ? "0" + mMonth : String.valueOf(mMonth);

        int newMonth = mMonth;
        int newYear = mYear;
        for (int i = 0; i < mValueStart; i++) {
            newMonth = newMonth - 1;
            if (newMonth == 0) {
                newMonth = 12;
                newYear = newYear - 1;
            }
        }
        String newmonth = newMonth < 10 ? "0" + newMonth : String.valueOf(newMonth);
        String newStartTime = newYear + "-" + newmonth;
        String newEndTime = (mYear - mValueEnd) + "-" + month;

        long startLeft = TimePickUtils.getStringToLongDateYM(newStartTime);
        long endRight = TimePickUtils.getStringToLongDateYM(newEndTime);

        if (date < startLeft) {
            ToastUtil.show(mActivity, mContent + "不能早于" + newStartTime);
            return true;
        }
        if (date > endRight) {
            ToastUtil.show(mActivity, mContent + "不能晚于当前时间");
            return true;
        }


        return false;
    }

    /**
     * Day window going back six days for the route code, returned as a message or null. Each step
     * moves the day back by one; reaching day 0 moves to the previous month, wrapping the year,
     * and resets the day to that month's length from TimePickUtils.getMontyDay. On day 3 after a
     * 30-day month the steps run 2, 1, 30, 29, 28, 27, so the lower bound is day 27 of the
     * previous month.
     */
    public static String judgeIsOuterLeftTimeYMD_DayLimit(long date, int mCode) {
        String mContent = "";

        int mValueStart = 0;

        switch (mCode) {
            case LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_CAR_ROUTE: {
                mContent = "日期时间";
                mValueStart = 6;
                break;
            }
        }

        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH) + 1;
        String month = mMonth < 10 ? "0" + mMonth : String.valueOf(mMonth);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        int newMonth = mMonth;
        int newYear = mYear;
        String day = mDay < 10 ? "0" + mDay : String.valueOf(mDay);
        //只往前推动
        for (int i = 0; i < mValueStart; i++) {
            mDay = mDay - 1;
            if (mDay == 0) {
                newMonth = newMonth - 1;
                if (newMonth == 0) {
                    newMonth = 12;
                    newYear = newYear - 1;
                }
                String newmonth = newMonth < 10 ? "0" + newMonth : String.valueOf(newMonth);
                mDay = TimePickUtils.getMontyDay(newYear + "-" + newmonth + "-01");
            }
        }
        String newmonthCurrentMin = newMonth < 10 ? "0" + newMonth : String.valueOf(newMonth);
        String newDayCurrentMin = mDay < 10 ? "0" + mDay : String.valueOf(mDay);
        String newEndTime = mYear + "-" + month + "-" + day;
        String newStartTime = newYear + "-" + newmonthCurrentMin + "-"
                + newDayCurrentMin;

        long startLeft = TimePickUtils.getStringToLongDateYMD(newStartTime);
        long endRight = TimePickUtils.getStringToLongDateYMD(newEndTime);

        if (date < startLeft) {
            return mContent + "不能早于" + newStartTime;
        }
        if (date > endRight) {
            return mContent + "不能晚于当前时间";
        }

        return null;
    }

    /**
     * 校验月份选择范围
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static String judgeIsOuterLeftTimeYM_FixedMonthLimit(Date startTime, Date endTime, String month_select_left, String month_select_right, int mCode) {

        // Validates a span of months and returns the first error message or null. The ordering
        // check comes first, then the span limits: more than five 31-day months is rejected as
        // more than six months of data, and less than 28 days as fewer than two. Last, the picked
        // month texts, parsed by TimePickUtils.getStringToLongDateYM, must not lie after the
        // current month.
        long mStartTime = startTime.getTime();
        long mEndTime = endTime.getTime();

        if (mEndTime < mStartTime) {
            return "结束时间须大于开始时间";
        }

        //28天：2419200000 31天：2678400000
        long hightTime = 2678400000l * 5;

        if ((mEndTime - mStartTime) > hightTime) {
            return "最多选6个月数据";
        }

        if ((mEndTime - mStartTime) < 2419200000l) {
            return "最少选2个月数据";
        }

        long mLowerTime = TimePickUtils.getStringToLongDateYM(month_select_left);

        long mUpperTime = TimePickUtils.getStringToLongDateYM(month_select_right);

        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH) + 1;
        String month = mMonth < 10 ? "0" + mMonth : String.valueOf(mMonth);

        long mCurrentMonth = TimePickUtils.getStringToLongDateYM(mYear + "-" + month);

        if (mLowerTime > mCurrentMonth) {
            return "开始时间不能晚于当前时间";
        }
        if (mUpperTime > mCurrentMonth) {
            return "结束时间不能晚于当前时间";
        }

        return null;

    }


    public static void dealNullAddress(TextView tv_notify_startline, String fromroute) {
        tv_notify_startline.setText(isEmpty(fromroute) ? "" : fromroute);
    }

    public static String dealTypeRunContent(String type) {
        return isEmpty(type) ? "" : type;
    }

    /**
     * Adds or subtracts two decimal strings exactly with BigDecimal, converts to double text,
     * trims trailing zeros and then guarantees one decimal: "1.5" + "2.5" gives 4.0, trimmed to
     * "4" and returned as "4.0"; "0.1" + "0.2" gives "0.3" without binary drift.
     */
    public static String numPlusSaveOne(String value1, String value2, boolean isSuntract) {
        BigDecimal bd1 = new BigDecimal(value1);
        BigDecimal bd2 = new BigDecimal(value2);
        String content = doubleNumDelectZero((isSuntract ? bd1.subtract(bd2).doubleValue() : bd1.add(bd2).doubleValue()) + "");
        return !content.contains(".") ? content + ".0" : content;
    }

    /**
     * Stepper for a numeric field. With isNeedMinsValue it lowers the integer part by one, never
     * below 0, keeping the fraction: "3.5" gives "2.5", "1.5" gives "0.5", "0.5" gives "0", "4."
     * gives "3.", and an empty field stays empty. Otherwise it raises the integer part by one up
     * to maxLimit: "" gives "1", "4.5" gives "5.5", and with maxLimit 10 "9.5" gives "10", since
     * the fraction is dropped at the cap.
     */
    public static void plus_add_number1(EditText et_phone_numvalue, boolean isNeedMinsValue, int maxLimit, double diff) {
        String content = et_phone_numvalue.getText().toString();
        if (isNeedMinsValue) {
            if (content.equals("")) {
                return;
            }
            if (content.contains(".")) {
                String[] arr = content.split("\\.");
                int leftValue = Integer.parseInt(arr[0]) - 1;
                leftValue = leftValue < 0 ? 0 : leftValue;
                if (arr.length == 1) {
                    setEditextContent(et_phone_numvalue, leftValue + ".");
                } else {
                    if (leftValue == 0) {
                        setEditextContent(et_phone_numvalue, (Integer.parseInt(arr[0]) != 0 ? ("0." + arr[1]) : "0"));
                        return;
                    }
                    setEditextContent(et_phone_numvalue, leftValue + "." + arr[1]);
                }
            } else {
                int difference = Integer.parseInt(content);
                if (difference == 0) {
                    setEditextContent(et_phone_numvalue, "0");
                    return;
                }
                difference = difference - 1;
                setEditextContent(et_phone_numvalue, String.valueOf(difference < 0 ? 0 : difference));
            }
        } else {
            if (content.equals("")) {
                setEditextContent(et_phone_numvalue, 1 + "");
                return;
            }
            if (content.contains(".")) {
                String[] arr = content.split("\\.");
                int leftValue = Integer.parseInt(arr[0]) + 1;
                leftValue = leftValue > maxLimit ? maxLimit : leftValue;
                if (arr.length == 1) {
                    setEditextContent(et_phone_numvalue, leftValue + ".");
                } else {
                    if (leftValue == maxLimit) {
                        setEditextContent(et_phone_numvalue, maxLimit + "");
                        return;
                    }
                    setEditextContent(et_phone_numvalue, leftValue + "." + arr[1]);
                }
            } else {
                int difference = Integer.parseInt(content);
                if (difference == 0) {
                    setEditextContent(et_phone_numvalue, difference + 1 + "");
                    return;
                }
                difference = difference + 1;
                setEditextContent(et_phone_numvalue, String.valueOf(difference > maxLimit ? maxLimit : difference));
            }
        }
    }

    /**
     * Selecting the text's length after setText puts the cursor at the end of the new value.
     */
    public static void setEditextContent(EditText et_phone_numvalue, String value) {
        et_phone_numvalue.setText(value);
        et_phone_numvalue.setSelection(value.length());
    }

    public static void showToastErrorTryCatch(String str, Context context) {
        try {
            ToastUtil.show(context, str);
        } catch (Exception e) {

        }
    }

    //金额千分位格式化 保留两位小数
    public static String moneyDealDoll(double money) {
        // Formats with thousands grouping and then pads to exactly two decimals: DecimalFormat
        // "#,###.##" rounds to at most two places with its default HALF_EVEN mode, so 1234567.5
        // becomes "1,234,567.5" and then "1,234,567.50", and 1234 becomes "1,234.00". The grouping
        // and decimal symbols follow the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
        String mScheduleTotalMoneyValue = decimalFormat.format(money);
        mScheduleTotalMoneyValue = doubleToStringSaveTwo(mScheduleTotalMoneyValue);
        return mScheduleTotalMoneyValue;
    }

    /**
     * Pads or cuts the decimal part to two digits without rounding: "3.5" gives "3.50", "3.456"
     * gives "3.45", "3" gives "3.00", and "3.45" stays.
     */
    public static String doubleToStringSaveTwo(String content) {
        if (content.contains(".")) {
            String[] arr = content.split("\\.");
            if (arr[1].length() == 0) {
                return arr[0] + ".00";
            }
            if (arr[1].length() == 1) {
                return arr[0] + "." + arr[1] + "0";
            }
            if (arr[1].length() > 2) {
                return arr[0] + "." + arr[1].substring(0, 2);
            }
            return content;
        } else {
            return content + ".00";
        }
    }


    /**
     * Maps a percentage to a progress value: values strictly between 0 and 1 give 2, exactly 1
     * gives 3, exactly 2 gives 4, other values under 50 are raised by one and truncated (10.7
     * gives 11, 0 gives 1), and from 50 up the value is only truncated (75.9 gives 75).
     */
    public static int dealProgressValue(float content) {
        if (content < 50) {
            if (0 < content && content < 1) {
                return 2;
            }
            if (content == 1) {
                return 3;
            }
            if (content == 2) {
                return 4;
            }
            return (int) (content + 1);
        }
        return (int) content;
    }


    /**
     * Color for a rate against two thresholds: at or below doublePoint1 green, up to i yellow,
     * above that red, the same split getAverageOilImg uses.
     */
    public static String getAverageColor(double rate, double doublePoint1, double i) {
        if (rate <= doublePoint1) {
            return "#00C483";
        } else if (rate > doublePoint1 && rate <= i) {
            return "#F3F366";
        }
        return "#FF6B6B";
    }

    /**
     * Colors for indexes 0 to 2; every other index, negatives included, shares the fourth color.
     */
    public static String getCompanyColor(int i) {
        if (i==0) {
            return "#FE6F27";
        } else if (i==1) {
            return "#00C483";
        } else if (i==2) {
            return "#3F77FB";
        }
        return "#34B2F9";
    }

    /**
     * Fixed time suffix, the same one dealSchedualTime(long) appends.
     */
    public static String getDealTimeString() {
        return " 01:00:00";
    }

    /**
     * Rank icon: 1 and 2 have their own icons, and every other value, 0 included, gets the third.
     */
    public static int getMaxTeamPayImgResource(int i) {
         if (i == 1) {
            return R.mipmap.img_icon_one;
        } else if (i == 2) {
            return R.mipmap.img_icon_two;
        }
        return R.mipmap.img_icon_three;
    }

    /**
     * Titles for charter notice codes 0 and 1, the codes getNotifyCharaterContent uses; other
     * codes give "".
     */
    public static String getNotifyCharaterTitle(NotifyTypeListBean.DataBean.RowsBean item, int i) {
        if (i==0) {
            return "包车回签通知";
        } else if(i == 1){
            return "包车取消通知";
        }else {
            return "";
        }
    }

    /**
     * Titles for schedule notice codes 0 to 3, paired with getNotifySchedualLineContent; other
     * codes give "".
     */
    public static String getNotifySchedualTitle(NotifyTypeListBean.DataBean.RowsBean item, int i) {
        if (i==0) {
            return "班车排班取消通知";
        } else if (i==1) {
            return "班车修改通知";
        } else if(i==2){
            return "班次删除通知";
        }else if(i==3){
            return "班次修改通知";
        }
        return "";
    }

    /**
     * Icon for notification types 4, 5, 6, 8, 9 and 10; any other type returns 0, which is not a
     * valid resource id, so callers must check before using it.
     */
    public static int getNotifyTypeImg(int type) {
        if (type==5) {
            return R.mipmap.img_notify_line;
        } else if (type==6) {
            return R.mipmap.img_notify_charater;
        } else if (type==8) {
            return R.mipmap.img_business_notify;
        } else if (type==4) {
            return R.mipmap.img_notify_update;
        }else if(type==9){
            return R.mipmap.img_by_icon;
        }else if (type==10){
            return R.mipmap.img_notify_sp;
        }else{
            return 0;
        }
    }

    /**
     * Chinese numeral for 1 or 2, with 两 used for 2; other values give "".
     */
    public static String maxSmallValueNum(int i) {
        if (i==1) {
            return "一";
        } else if(i==2){
            return "两";
        }else{
            return "";
        }
    }


    public static void serverSet(boolean isFormal) {
    }
}
