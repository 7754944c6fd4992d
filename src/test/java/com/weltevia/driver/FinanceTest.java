/*
 * Tests the finance and expiry jobs that the work grid opens, each from a kept-login start. Before
 * each test, keepLogin answers the process count and the user; each test answers its own paths,
 * and open adds a one-entry menu before tapping it on the grid. The private helpers build paged
 * JSON rows, find the RecyclerView showing a text, tap a row and follow the screen it opens, and
 * filter recorded POSTs. Gallery serves the media-store query from files in the Pictures folder,
 * so the album lists real pictures. Checks read the screen text, toasts, started activities and
 * the requests the server received.
 */
package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The finance and expiry jobs of the work grid on a second start with the login kept: prepaid, purchase,
 * vehicle and driver credential expiry, client due, payables and reserve fund; each list shows the server's rows
 * and a tap on a row opens its record; the forms refuse what they check, the reserve fund's form sends its
 * application and the payables form uploads a taken photo; a credential's upload sends a picture picked from the
 * phone's gallery and leaves the picture there; credential expiry needs a bound car; a credential's photo that the
 * server serves as a JPEG is drawn.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FinanceTest {
    /**
     * The user's enterprise id 3 is the value the tests expect as ownerEnterpriseId and
     * enterpriseId. isShowNewsTab is false for this user.
     */
    private static final String USER = "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"mobile\":\"13800000007\","
            + "\"userRoleType\":\"ENTERPRISE_ADMIN\",\"isShowNewsTab\":false,\"enterprise\":{\"id\":3,\"name\":\"车队\"}}}";
    private ApiServer server;

    @Before
    public void keepLogin() throws IOException {
        // Every test gets the process-count answer and the user; a test's own answers are added on
        // top of these.
        server = new ApiServer()
                .answer("server/flow/process/stat", "{\"code\":\"0\",\"data\":{\"todoCount\":0}}")
                .answer("server/user?", USER);
        AppHost.keepLogin(7L, "13800000007", "tok7");
    }

    @After
    public void close() throws IOException {
        server.close();
    }

    @Test
    public void prepaidRecordsOpenTheRequestTapped() {
        // Two rows; p2 is the second, the one tapped at position 1 below.
        server.answer("server/payable/apply?", page(payRow("p1", "2024-05-02", "沪预付一号公司", "1200"), payRow("p2", "2024-05-01", "沪预付二号公司", "800")));
        Activity screen = open("预付申请", "/finance/prepaid");
        assertEquals("HomePrePayActivity", screen.getClass().getSimpleName());
        AppHost.tap(screen.findViewById(R.id.ll_one));
        RecyclerView list = rowsShown(screen, "沪预付二号公司");
        assertTrue(AppHost.screenText(screen).contains("沪预付一号公司"));
        // url() gives the query of the list's first request: applyCategory 2 here, where the
        // payables list sends 1.
        HttpUrl sent = ApiServer.url(server.requests("server/payable/apply?").get(0));
        assertEquals("2", sent.queryParameter("applyCategory"));
        assertEquals("3", sent.queryParameter("ownerEnterpriseId"));

        Activity record = tapRow(screen, list, 1);
        assertEquals("PrePayActivity", record.getClass().getSimpleName());
        // The detail request's path ends in the tapped row's id.
        AppHost.waitFor(() -> !server.requests("server/payable/apply/p2").isEmpty());
    }

    @Test
    public void prepaidFormAsksForTheCostTypeFirst() {
        Activity screen = open("预付申请", "/finance/prepaid");
        // Nothing has been filled in, so the first check the form makes, the cost type, refuses
        // the submit.
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        assertEquals("请选择费用类型", ShadowToast.getTextOfLatestToast());
        // Only POSTs count, so any GETs the screen makes do not fail this check.
        assertTrue(posts("server/payable/apply").isEmpty());
    }

    @Test
    public void payablesRecordsOpenTheRequestTapped() {
        server.answer("server/payable/apply?", page(payRow("a1", "2024-05-02", "沪应付一号公司", "300"), payRow("a2", "2024-05-01", "沪应付二号公司", "500")));
        Activity screen = open("应付款管理", "/finance/payment");
        assertEquals("HomePayActivity", screen.getClass().getSimpleName());
        AppHost.tap(screen.findViewById(R.id.ll_one));
        RecyclerView list = rowsShown(screen, "沪应付二号公司");
        assertTrue(AppHost.screenText(screen).contains("沪应付一号公司"));
        assertEquals("1", ApiServer.url(server.requests("server/payable/apply?").get(0)).queryParameter("applyCategory"));

        Activity record = tapRow(screen, list, 0);
        assertEquals("PayActivity", record.getClass().getSimpleName());
        AppHost.waitFor(() -> !server.requests("server/payable/apply/a1").isEmpty());
    }

    @Test
    public void payablesFormUploadsATakenPhoto() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // A resolvable camera app, so the app's ACTION_IMAGE_CAPTURE intent is started rather than
        // refused as having no handler.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The upload's answer carries the URL that the form keeps for the picture.
        server.answer("server/oss/upload", "{\"ret\":0,\"code\":0,\"data\":{\"url\":\"https://media.example/pay/1.jpg\"}}");
        Activity screen = open("应付款管理", "/finance/payment");
        ViewGroup pictures = screen.findViewById(R.id.group_img);
        // At first the picture group holds only the add tile.
        assertEquals(1, pictures.getChildCount());

        // the add tile, then 拍照 in the sheet; the camera app writes its photo where the app asked
        AppHost.tap(pictures.getChildAt(0).findViewById(R.id.img_take_pic));
        AppHost.settle(Duration.ofMillis(300));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.img_take_pic));
        // Opening the camera is recorded as a start for a result; this intent is handed back with
        // receiveResult below.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The JPEG is written to the screen's ImagePath, the file the app asked the camera to
        // write, before the result comes back.
        try (FileOutputStream out = new FileOutputStream(((SystemCameraActivity) screen).ImagePath)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());

        // The looper is advanced on each check, because the upload's reply and the new tile are
        // posted to it with delays.
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return pictures.getChildCount() == 2;
        });
        assertTrue(ShadowToast.showedToast("上传成功"));
        assertEquals(1, server.requests("server/oss/upload").size());
        String body = server.requests("server/oss/upload").get(0).getBody().readUtf8();
        // The multipart body has to name an image type or a .jpg file.
        assertTrue(body.contains("image/") || body.contains(".jpg"));
    }

    @Test
    public void payablesFormAsksForTheCostTypeFirst() {
        Activity screen = open("应付款管理", "/finance/payment");
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        assertEquals("请选择费用类型", ShadowToast.getTextOfLatestToast());
        assertTrue(posts("server/payable/apply").isEmpty());
    }

    @Test
    public void reserveFundFormSendsTheApplication() {
        server.answer("server/reserve/fund/apply", "{\"code\":\"0\",\"data\":{}}");
        Activity screen = open("备用金", "/finance/reserve/fund");
        // Waits for the user answer, which supplies the enterprise id the body carries, and gives
        // the screen 200 ms to apply it.
        AppHost.waitFor(() -> !server.requests("server/user?").isEmpty());
        AppHost.settle(Duration.ofMillis(200));
        ((EditText) screen.findViewById(R.id.et_reason)).setText("出差借款");
        ((EditText) screen.findViewById(R.id.tv_money)).setText("500");

        // 申请方式: 银行汇款 in its sheet, then 确定
        AppHost.tap(screen.findViewById(R.id.ll_paye_type));
        // The 申请方式 sheet is a popup window; its options are found by their text.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.tap(AppHost.find(sheet, "银行汇款"));
        AppHost.tap(sheet.findViewById(R.id.tv_true));
        assertEquals("银行汇款", ((TextView) screen.findViewById(R.id.tv_paye_type)).getText().toString());

        // 使用日期: the day the picker opens on
        AppHost.tap(screen.findViewById(R.id.ll_pay_time));
        AppHost.settle(Duration.ofMillis(300));
        // Clicked directly, which keeps the day the picker opened on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        String day = ((TextView) screen.findViewById(R.id.tv_pay_date)).getText().toString();
        // The default-locale format of today's date, which the field must match.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), day);

        AppHost.tap(screen.findViewById(R.id.tv_submit));
        AppHost.waitFor(() -> !posts("server/reserve/fund/apply").isEmpty());
        String body = posts("server/reserve/fund/apply").get(0).getBody().readUtf8();
        // The body carries the typed reason and amount, applyType "2" for 银行汇款, the chosen day,
        // and the enterprise id from USER.
        assertTrue(body, body.contains("\"applyReason\":\"出差借款\"") && body.contains("\"applyAmountYuan\":\"500\"")
                && body.contains("\"applyType\":\"2\"") && body.contains("\"applyDate\":\"" + day + "\"") && body.contains("\"ownerEnterpriseId\":\"3\""));
        AppHost.waitFor(() -> ShadowToast.showedToast("上报成功"));
        // After the success toast the reason field is empty again.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_reason)).getText().toString());
    }

    @Test
    public void reserveFundFormAsksForTheAmount() {
        Activity screen = open("备用金", "/finance/reserve/fund");
        ((EditText) screen.findViewById(R.id.et_reason)).setText("出差借款");
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        // With a reason but no amount, the form refuses the amount first.
        assertEquals("请填写申请金额", ShadowToast.getTextOfLatestToast());
        assertTrue(posts("server/reserve/fund/apply").isEmpty());
    }

    @Test
    public void purchaseRecordsOpenTheApplicationTapped() {
        server.answer("server/purchase/apply?", page(purchaseRow("b1", "轮胎", "2024-05-02"), purchaseRow("b2", "机油", "2024-05-01")));
        Activity form = open("采购申请", "/purchase/apply");
        assertEquals("PurchasePayActivity", form.getClass().getSimpleName());
        // The form's list button opens the list of applications as a separate screen.
        AppHost.tap(form.findViewById(R.id.tv_submit_list));
        Activity screen = AppHost.next(form);
        RecyclerView list = rowsShown(screen, "机油");
        assertTrue(AppHost.screenText(screen).contains("轮胎"));

        // Position 1 is b2, whose processInstanceId pi-b2 the detail request must carry.
        Activity record = tapRow(screen, list, 1);
        assertEquals("PurchasePayDetailsActivity", record.getClass().getSimpleName());
        // an application in approval loads through its process
        AppHost.waitFor(() -> server.requests("server/flow/process/detail").stream()
                .anyMatch(sent -> "pi-b2".equals(ApiServer.url(sent).queryParameter("processInstanceId"))));
    }

    @Test
    public void purchaseFormAsksForTheItemName() {
        Activity form = open("采购申请", "/purchase/apply");
        // The form shows its applicant, built from USER's name and mobile, only after the user
        // request returns; tapping earlier would race it.
        AppHost.waitFor(() -> AppHost.screenText(form).contains("王师傅(13800000007)"));
        AppHost.tap(form.findViewById(R.id.tv_tab4));
        AppHost.tap(form.findViewById(R.id.tv_submit));
        // The form checks the item name before anything else on the tv_tab4 page, so the submit is
        // refused.
        assertEquals("请输入物品名称（品牌+规格）", ShadowToast.getTextOfLatestToast());
        assertTrue(posts("server/purchase/apply/submit").isEmpty());
    }

    @Test
    public void vehicleCredentialExpiryOpensTheCredentialTapped() {
        // Only c2, the row tapped below, is answered, with uploadStatus false so the record shows
        // 未上传.
        server.answer("server/vehicle/reminder/page", page(endRow("r1", "c1", "沪A10001"), endRow("r2", "c2", "沪A10002")))
                .answer("server/credentials/c2", "{\"code\":\"0\",\"data\":{\"credentialsTypeName\":\"行驶证\",\"plate\":\"沪A10002\","
                        + "\"validityEnd\":\"2024-06-30\",\"organizationName\":\"一车队\",\"uploadStatus\":false}}");
        Activity screen = open("车辆到期", "/business/vehicle/creds-reminder");
        assertEquals("ManagerCarInfoEndActivity", screen.getClass().getSimpleName());
        RecyclerView list = rowsShown(screen, "沪A10002");
        assertTrue(AppHost.screenText(screen).contains("沪A10001"));
        // The list request sends USER's enterprise id.
        assertEquals("3", ApiServer.url(server.requests("server/vehicle/reminder/page").get(0)).queryParameter("enterpriseId"));

        Activity record = tapRow(screen, list, 1);
        assertEquals("EndDataDetailsActivity", record.getClass().getSimpleName());
        AppHost.waitFor(() -> AppHost.screenText(record).contains("未上传"));
        assertTrue(AppHost.screenText(record).contains("行驶证"));
    }

    @Test
    public void credentialUploadAsksForAPhotoFirst() {
        // A credential never uploaded; its upload screen is reached once the record shows 未上传.
        Activity upload = credentialUploadScreen("\"validityEnd\":\"2024-06-30\",\"uploadStatus\":false,\"auditStatus\":0", "未上传");
        assertEquals("EndDataDetailsUpActivity", upload.getClass().getSimpleName());
        AppHost.tap(upload.findViewById(R.id.tv_submit));
        assertEquals("请至少上传一张证件照片", ShadowToast.getTextOfLatestToast());
        // Any POST under the credentials path would have appeared here.
        assertTrue(posts("server/credentials").isEmpty());
    }

    @Test
    public void credentialUploadKeepsThePickedGalleryPicture() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // the phone's gallery: two pictures in Pictures, which the media store lists
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(Gallery.pictures(), name))) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Registered under the authority "media", which is MediaStore's, so the album's media
        // queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        server.answer("server/oss/upload", "{\"ret\":0,\"code\":0,\"data\":{\"url\":\"https://media.example/cred/1.jpg\"}}")
                .answer("server/credentials/credential", "{\"code\":\"0\"}");
        // A rejected credential with its validity dates; its status shows as 已驳回.
        Activity upload = credentialUploadScreen("\"validityBegin\":\"2024-07-01\",\"validityEnd\":\"2030-06-30\",\"uploadStatus\":true,"
                + "\"auditStatus\":4,\"auditStatusDesc\":\"已驳回\"", "已驳回");

        // the add tile, then 从相册选择 in the sheet; in the album a tap on the second picture, then 完成
        ViewGroup tiles = upload.findViewById(R.id.group_pic);
        AppHost.tap(tiles.getChildAt(0).findViewById(R.id.ll_up_pic));
        AppHost.settle(Duration.ofMillis(300));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.img_up_pic));
        Intent album = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The album is opened as the system would, from the intent the upload screen started for a
        // result.
        Activity picker = AppHost.open(album);
        GridView grid = picker.findViewById(R.id.photo_gridview);
        // The grid's cells appear only after the media query and layout run on the looper.
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return grid.getChildCount() == 2;
        });
        // Gallery sorts its files by name, so position 1 is b.jpg.
        File picked = new File(((Photo) grid.getItemAtPosition(1)).getPath());
        AppHost.tap(grid.getChildAt(1));
        AppHost.tap(picker.findViewById(R.id.commit));
        // The album's result intent goes back to the upload screen as a successful result.
        shadowOf(upload).receiveResult(album, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return tiles.getChildCount() == 2;
        });

        AppHost.tap(upload.findViewById(R.id.tv_submit));
        AppHost.waitFor(() -> !posts("server/credentials/credential").isEmpty());
        String body = posts("server/credentials/credential").get(0).getBody().readUtf8();
        // The body sends the uploaded picture's URL, and the validityEnd carried over from the
        // record.
        assertTrue(body, body.contains("\"urls\":[\"https://media.example/cred/1.jpg\"]") && body.contains("\"validityEnd\":\"2030-06-30\""));
        // After the upload, the picked file is still in the gallery folder.
        assertTrue("the picked picture left the gallery", picked.exists());
    }

    @Test
    public void driverCredentialExpiryOpensTheCredentialTapped() {
        server.answer("server/driver/reminder/page", page(endRow("r3", "c3", "沪A10003"), endRow("r4", "c4", "沪A10004")))
                .answer("server/credentials/c3", "{\"code\":\"0\",\"data\":{\"credentialsTypeName\":\"驾驶证\",\"userName\":\"李师傅\","
                        + "\"userMobile\":\"13800000003\",\"validityEnd\":\"2024-06-30\",\"uploadStatus\":true,\"auditStatus\":0}}");
        Activity screen = open("司机到期", "/business/driver/creds-reminder");
        assertEquals("ManagerDriverInfoEndActivity", screen.getClass().getSimpleName());
        // Both rows show the organization name from endRow, so the text alone cannot tell them
        // apart; the count confirms two rows.
        RecyclerView list = rowsShown(screen, "一车队");
        assertEquals(2, list.getAdapter().getItemCount());

        Activity record = tapRow(screen, list, 0);
        assertEquals("EndDataDetailsActivity", record.getClass().getSimpleName());
        AppHost.waitFor(() -> AppHost.screenText(record).contains("已上传"));
        assertTrue(AppHost.screenText(record).contains("驾驶证"));
    }

    @Test
    public void credentialExpiryNeedsABoundCar() {
        // A menu entry with jumpInnerPage false, unlike the ones AppHost.menu builds.
        server.answer("user/perm/menu", "{\"code\":\"0\",\"data\":[{\"menuName\":\"到期管理\",\"id\":\"1\",\"type\":0,\"children\":["
                + "{\"menuName\":\"车辆到期\",\"path\":\"/business/vehicle/creds-reminder\",\"jumpInnerPage\":false,\"icon\":\"\",\"id\":1}]}]}");
        Activity home = AppHost.next(AppHost.start());
        AppHost.waitFor(() -> com.weltevia.driver.code.ui.HomeActivity.hashMapTab.size() == 5);
        AppHost.tap(home.findViewById(R.id.ll_working));
        AppHost.waitFor(() -> AppHost.find(home.getWindow().getDecorView(), "车辆到期") != null);
        // The label's parent is the grid cell that takes the click.
        AppHost.tap((View) AppHost.find(home.getWindow().getDecorView(), "车辆到期").getParent());
        assertEquals("您尚未绑定车辆，无法查看", ShadowToast.getTextOfLatestToast());
        // Drains every intent the home screen started; each must have no component, so no screen
        // was opened.
        for (Intent started = shadowOf(home).getNextStartedActivity(); started != null; started = shadowOf(home).getNextStartedActivity()) {
            // assertNull's message names the class, if any, that was started.
            assertNull(started.getComponent() == null ? null : started.getComponent().getClassName(), started.getComponent());
        }
        // The refused tap never asked for the reminder list.
        assertTrue(server.requests("vehicle/reminder/page").isEmpty());
    }

    @Test
    public void clientDueShowsTheContracts() {
        // The first row has a contact, the second has none; both share the remind date 2024-6-1.
        server.answer("server/enterprise/contract/reminds", page(
                "{\"id\":\"1\",\"enterpriseName\":\"东方旅游公司\",\"contractNo\":\"HT-001\",\"endDate\":\"2024-06-30\",\"remindDate\":\"2024-6-1\",\"contactName\":\"赵经理\",\"contactMobile\":\"13900000001\"}",
                "{\"id\":\"2\",\"enterpriseName\":\"西城学校\",\"contractNo\":\"HT-002\",\"endDate\":\"2024-07-31\",\"remindDate\":\"2024-6-1\"}"));
        Activity screen = open("客户到期", "/business/client/due");
        assertEquals("ManagerWorkingEndActivity", screen.getClass().getSimpleName());
        rowsShown(screen, "西城学校");
        String text = AppHost.screenText(screen);
        // The remind date 2024-6-1 shows as 2024年06月01日; the contact shows as name(mobile); the
        // end date keeps its form.
        assertTrue(text, text.contains("2024年06月01日") && text.contains("东方旅游公司") && text.contains("赵经理(13900000001)")
                && text.contains("合同到期时间：2024-07-31"));
    }

    @Test
    public void reserveFundRecordsOpenTheApplicationTapped() {
        server.answer("server/reserve/fund/apply?", page(
                "{\"id\":\"f1\",\"createTime\":\"2024-05-02 09:00:00\",\"applyDate\":\"2024-05-03\",\"applyReason\":\"出差借款\",\"applyAmountYuan\":\"500\"}",
                "{\"id\":\"f2\",\"createTime\":\"2024-05-01 09:00:00\",\"applyDate\":\"2024-05-04\",\"applyReason\":\"油费备用\",\"applyAmountYuan\":\"800\"}"));
        Activity screen = open("备用金", "/finance/reserve/fund");
        assertEquals("HomePreMoneyRequestActivity", screen.getClass().getSimpleName());
        AppHost.tap(screen.findViewById(R.id.ll_one));
        RecyclerView list = rowsShown(screen, "油费备用");
        assertTrue(AppHost.screenText(screen).contains("出差借款"));

        // Position 1 is f2, whose reason 油费备用 the record must show.
        Activity record = tapRow(screen, list, 1);
        assertEquals("PreMoneyRequestDetailsActivity", record.getClass().getSimpleName());
        assertTrue(AppHost.screenText(record).contains("油费备用"));
    }

    @Test
    public void credentialRecordDrawsItsJpegPhoto() {
        // the photo that the server serves: a blue JPEG, whose orientation Glide reads through androidx's ExifInterface
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Served with the image/jpeg content type and the compressed bytes, at the URL named in
        // the credential's urls.
        server.answer("media.example/credentials/c1.jpg", "image/jpeg", jpeg.toByteArray());
        Activity upload = credentialUploadScreen("\"validityEnd\":\"2024-06-30\",\"uploadStatus\":true,\"auditStatus\":1,"
                + "\"urls\":[\"https://media.example/credentials/c1.jpg\"]", "已上传");
        // The photo view of the first tile in the picture group.
        ImageView shown = ((ViewGroup) upload.findViewById(R.id.group_pic)).getChildAt(0).findViewById(R.id.img_show_pic);

        // Glide clears the layout's placeholder as it starts, decodes on its own threads and posts the bitmap to the main looper
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return shown.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap drawn = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // The centre pixel, with room for JPEG error: red and green under 40, blue over 215.
        int pixel = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) < 40 && Color.green(pixel) < 40 && Color.blue(pixel) > 215);
    }

    /**
     * Filters the recorded requests for a path down to POSTs, so that list GETs on the same path
     * do not count as submissions.
     */
    private List<RecordedRequest> posts(String path) {
        List<RecordedRequest> posts = new ArrayList<>();
        for (RecordedRequest sent : server.requests(path)) {
            if ("POST".equals(sent.getMethod())) {
                posts.add(sent);
            }
        }
        return posts;
    }

    /**
     * Answers the menu with this single function and then taps it on the work grid; a test's later
     * answer for user/perm/menu would take its place.
     */
    private Activity open(String name, String path) {
        server.answer("user/perm/menu", AppHost.menu(name, path));
        return AppHost.openFromWorkGrid(name);
    }

    /** Waits for the screen's list to show this text, and returns the list that shows it. */
    /** 车辆到期 listing the credential c1 of 沪A10001 with these fields, its record once it shows status, then 上传 there. */
    private Activity credentialUploadScreen(String fields, String status) {
        // The list holds only c1, which is tapped at row 0; the given fields are spliced into the
        // credential's data after its fixed fields.
        server.answer("server/vehicle/reminder/page", page(endRow("r1", "c1", "沪A10001")))
                .answer("server/credentials/c1", "{\"code\":\"0\",\"data\":{\"credentialsTypeName\":\"行驶证\",\"plate\":\"沪A10001\",\"credentialsId\":\"c1\"," + fields + "}}");
        Activity screen = open("车辆到期", "/business/vehicle/creds-reminder");
        Activity record = tapRow(screen, rowsShown(screen, "沪A10001"), 0);
        AppHost.waitFor(() -> AppHost.screenText(record).contains(status));
        // ll_up_pic on the record opens the upload screen, which next follows.
        AppHost.tap(record.findViewById(R.id.ll_up_pic));
        return AppHost.next(record);
    }

    /**
     * Waits, moving the looper 100 ms on each check, until the screen shows the text, then climbs
     * from that view to the RecyclerView that holds it.
     */
    private static RecyclerView rowsShown(Activity screen, String text) {
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return AppHost.screenText(screen).contains(text);
        });
        View shown = AppHost.find(screen.getWindow().getDecorView(), text);
        View parent = (View) shown.getParent();
        while (!(parent instanceof RecyclerView)) {
            parent = (View) parent.getParent();
        }
        return (RecyclerView) parent;
    }

    /** A user's tap on a row of the list, and the screen that it opens. */
    private static Activity tapRow(Activity screen, RecyclerView list, int position) {
        // The holder is non-null only for a row that is laid out, so the row must be on screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        AppHost.tap(row);
        Activity next = AppHost.next(screen);
        // A null next means the tap started nothing.
        assertTrue("the row opened nothing", next != null);
        return next;
    }

    private static String page(String... rows) {
        // pageNum is 1 and totalCount equals the number of rows given, which are joined into the
        // rows array as they are.
        return "{\"code\":\"0\",\"data\":{\"pageNum\":1,\"totalCount\":" + rows.length + ",\"rows\":[" + String.join(",", rows) + "]}}";
    }

    private static String payRow(String id, String day, String payee, String amount) {
        // The processInstanceId is "pi-" plus the id; both times are the given day at 10:00.
        return "{\"id\":\"" + id + "\",\"processInstanceId\":\"pi-" + id + "\",\"dataSource\":\"1\",\"createTime\":\"" + day + " 10:00:00\",\"updateTime\":\""
                + day + " 10:00:00\",\"bizStatusDesc\":\"审批中\",\"payableDueAmount\":\"" + amount + "\",\"paymentAmountYuan\":\"" + amount
                + "\",\"payeeName\":\"" + payee + "\"}";
    }

    private static String purchaseRow(String id, String item, String day) {
        // The purchase id and its processInstanceId "pi-" + id are the values the detail requests
        // must carry.
        return "{\"purchaseApplyId\":\"" + id + "\",\"processInstanceId\":\"pi-" + id + "\",\"itemName\":\"" + item + "\",\"statusDesc\":\"审批中\","
                + "\"submitTime\":\"" + day + " 10:00:00\",\"createTime\":\"" + day + " 10:00:00\",\"detailAssessedTotalPriceTaxStr\":\"100.00\"}";
    }

    private static String endRow(String reminderId, String credentialsId, String plate) {
        // All rows share the type 行驶证, the organization 一车队 and the same dates; only the ids and
        // plate differ.
        return "{\"reminderId\":\"" + reminderId + "\",\"credentialsId\":\"" + credentialsId + "\",\"plate\":\"" + plate + "\",\"reminderDate\":\"2024-06-01\","
                + "\"credentialsTypeName\":\"行驶证\",\"organizationName\":\"一车队\",\"validityEnd\":\"2024-06-30\",\"driverName\":\"李师傅\",\"driverMobile\":\"13800000003\"}";
    }

    /** The phone's media store, as far as the album asks it: the pictures in the Pictures folder. */
    private static class Gallery extends ContentProvider {
        /**
         * Creates the folder when it is missing, so listFiles below returns an array and not null.
         */
        static File pictures() {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            folder.mkdirs();
            return folder;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the file path and bucket name columns; every picture is in the Pictures bucket.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            File[] files = pictures().listFiles();
            // Sorted by name, so a.jpg comes before b.jpg and positions in the album's grid are
            // fixed.
            Arrays.sort(files);
            for (File file : files) {
                cursor.addRow(new Object[] {file.getPath(), Environment.DIRECTORY_PICTURES});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The album only reads, so insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void approvedCredentialShowsItsNumberAndDates() {
        Activity upload = credentialUploadScreen("\"credentialsNo\":\"XS-2024-001\",\"validityBegin\":\"2024-07-01\",\"validityEnd\":\"2030-06-30\","
                + "\"uploadStatus\":true,\"auditStatus\":2,\"auditStatusDesc\":\"已通过\"", "已通过");
        // An approved credential (auditStatus 2) hides the submit button; its number and both
        // dates are shown.
        assertEquals(View.GONE, upload.findViewById(R.id.tv_submit).getVisibility());
        String text = AppHost.screenText(upload);
        assertTrue(text, text.contains("XS-2024-001") && text.contains("2024-07-01") && text.contains("2030-06-30"));
    }

    @Test
    public void vehicleCredentialFilterConfirmsWithoutTheTypeList() {
        server.answer("server/vehicle/reminder/page", page(endRow("r1", "c1", "沪A10001")))
                .answer("configuration/item/dropdown", "{\"code\":\"1\",\"message\":\"暂无类型\"}");
        Activity screen = open("车辆到期", "/business/vehicle/creds-reminder");
        rowsShown(screen, "沪A10001");
        AppHost.tap(screen.findViewById(R.id.ll_sx));
        // Confirming anyway reloads the list, so a second list request arrives.
        AppHost.tap(screen.findViewById(R.id.tv_ok));
        AppHost.waitFor(() -> server.requests("server/vehicle/reminder/page").size() == 2);
    }

    @Test
    public void payableWithTwoInstalmentsOfOneApprovalAsksForItsFlowOnce() {
        // Two instalments share the approval pi-a1.
        server.answer("server/payable/apply?", page(payRow("a1", "2024-05-02", "沪应付一号公司", "500")))
                .answer("server/payable/apply/a1", "{\"code\":\"0\",\"data\":{\"id\":1,\"payeeName\":\"沪应付一号公司\",\"items\":["
                        + "{\"id\":\"i1\",\"basicId\":1,\"processInstanceId\":\"pi-a1\",\"paymentAmountYuan\":\"300\",\"auditStatus\":1},"
                        + "{\"id\":\"i2\",\"basicId\":1,\"processInstanceId\":\"pi-a1\",\"paymentAmountYuan\":\"200\",\"auditStatus\":1}]}}");
        Activity screen = open("应付款管理", "/finance/payment");
        AppHost.tap(screen.findViewById(R.id.ll_one));
        tapRow(screen, rowsShown(screen, "沪应付一号公司"), 0);
        AppHost.waitFor(() -> !server.requests("flow/process/batchDetail").isEmpty());
        // The batch query names pi-a1 once, not once per instalment.
        assertEquals("pi-a1", ApiServer.url(server.requests("flow/process/batchDetail").get(0)).queryParameter("processInstanceIds"));
    }

    @Test
    public void reserveFundRecordOpensWhenItsProcessHasNoDetails() {
        server.answer("server/reserve/fund/apply?", page("{\"id\":\"f1\",\"processInstanceId\":\"pi-f1\",\"createTime\":\"2024-05-02 10:00:00\","
                        + "\"applyDate\":\"2024-05-03\",\"applyReason\":\"出差借款\",\"applyAmountYuan\":\"500\",\"applyType\":\"2\"}"))
                .answer("server/flow/process/detail", "{\"code\":\"0\",\"data\":{}}");
        Activity screen = open("备用金", "/finance/reserve/fund");
        AppHost.tap(screen.findViewById(R.id.ll_one));
        Activity record = tapRow(screen, rowsShown(screen, "出差借款"), 0);
        assertEquals("PreMoneyRequestDetailsActivity", record.getClass().getSimpleName());
        AppHost.waitFor(() -> !server.requests("server/flow/process/detail").isEmpty());
        // Gives the empty detail time to be applied, then checks that the record still shows its
        // reason.
        AppHost.settle(Duration.ofMillis(500));
        assertTrue(AppHost.screenText(record).contains("出差借款"));
    }

    @Test
    public void purchaseRecordsStayWhenAPageFailsToLoad() {
        server.answer("server/purchase/apply?", page(purchaseRow("b1", "轮胎", "2024-05-02"), purchaseRow("b2", "机油", "2024-05-01")));
        Activity form = open("采购申请", "/purchase/apply");
        AppHost.tap(form.findViewById(R.id.tv_submit_list));
        Activity screen = AppHost.next(form);
        RecyclerView list = rowsShown(screen, "机油");

        // From here on the list answers with a failure, so the next page fails.
        server.answer("server/purchase/apply?", "{\"code\":\"1\",\"message\":\"系统繁忙\"}");
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = screen.findViewById(R.id.swipeLayout);
        // autoLoadMore returns true when it starts loading the next page.
        assertTrue(refresh.autoLoadMore());
        AppHost.waitFor(() -> ShadowToast.showedToast("系统繁忙"));
        AppHost.settle(Duration.ofMillis(500));
        assertTrue(AppHost.screenText(screen).contains("轮胎"));
        // The two loaded rows stay after the failed page.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void payablesRecordsEndTheirRefreshWhenTheUserCannotBeRead() {
        server.answer("server/payable/apply?", page(payRow("a1", "2024-05-02", "沪应付一号公司", "300")));
        Activity screen = open("应付款管理", "/finance/payment");
        AppHost.tap(screen.findViewById(R.id.ll_one));
        RecyclerView list = rowsShown(screen, "沪应付一号公司");
        View page = list;
        // Climbs from the list to the ancestor that holds the page's no-network view.
        while (page.findViewById(R.id.rl_no_net) == null) {
            page = (View) page.getParent();
        }
        View shown = page;

        // A body that is not JSON, so the user cannot be read during the refresh.
        server.answer("server/user?", "<html>");
        assertTrue(((com.scwang.smartrefresh.layout.SmartRefreshLayout) shown.findViewById(R.id.swipeLayout)).autoRefresh());
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return shown.findViewById(R.id.rl_no_net).getVisibility() == View.VISIBLE;
        });
        // When the refresh fails, the page shows its no-network view and hides the refresh layout.
        assertEquals(View.GONE, shown.findViewById(R.id.swipeLayout).getVisibility());
    }

    @Test
    public void payableRecordClosesItsWaitWhenItsFlowIsRefused() {
        server.answer("server/payable/apply?", page(payRow("a1", "2024-05-02", "沪应付一号公司", "300")))
                .answer("server/payable/apply/a1", "{\"code\":\"0\",\"data\":{\"id\":1,\"payeeName\":\"沪应付一号公司\",\"items\":["
                        + "{\"id\":\"i1\",\"basicId\":1,\"processInstanceId\":\"pi-a1\",\"paymentAmountYuan\":\"300\",\"auditStatus\":1}]}}")
                .answer("flow/process/batchDetail", "{\"code\":\"1\",\"message\":\"流程查询失败\"}");
        Activity screen = open("应付款管理", "/finance/payment");
        AppHost.tap(screen.findViewById(R.id.ll_one));
        Activity record = tapRow(screen, rowsShown(screen, "沪应付一号公司"), 0);
        AppHost.waitFor(() -> !server.requests("flow/process/batchDetail").isEmpty());
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            // The record's wait text 请稍等 must go away even though the flow query failed.
            return !AppHost.screenText(record).contains("请稍等");
        });
    }
}
