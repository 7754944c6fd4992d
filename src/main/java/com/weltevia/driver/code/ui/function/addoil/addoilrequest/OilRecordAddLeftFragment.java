/*
 * Runs the form for filing a refuelling report in one of three payment modes: oil card, tanker car
 * or self-paid. On creation it loads the refuel config (vehicles, tanker cars, fuel types, payment
 * modes and server defaults) and the approval and cc chain. The config response picks the starting
 * mode, and the mode decides which rows show and which submit method the button calls. The chosen
 * mode, fuel code and photo URLs are kept in view tags, and the unmasked card number is kept in
 * bindOilCardNumNoStar. The submit methods read these back, check them in a fixed order and post
 * them as JSON. After a successful submit the form is cleared, the lists are fetched again and the
 * host activity is asked to show its record list.
 */
package com.weltevia.driver.code.ui.function.addoil.addoilrequest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.BaseLeftSelectBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.OilRefuelConfSumitBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.FastClickUtils;
import com.weltevia.driver.code.utils.GlideUtil;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.dialog.BaseSelectTypeDialog;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.AddOilBindCarInfoGetApi;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.addoil.RefuelConfApi;
import com.weltevia.driver.httputils.request.addoil.RefuelLeftSubmitApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Inherits toast, isEmpty, isCardEmpty and hasOnresume, and assumes its host is an
 * OilRecordActivity. It casts the host to that type to reach the view pager, the camera and album
 * helpers, and the record-list navigation.
 */
public class OilRecordAddLeftFragment extends BaseFragment {


    /**
     * Custom view that showSpLayout rebuilds with the approval nodes and cc people. ll_sp_layout
     * is its container, and the container's visibility hides or shows the whole panel.
     */
    private SpLcLayout sp_layout ;

    /**
     * Shows the chosen date as year-month-day text. Each submit method sends this text as the
     * refuel time, and clearPageData empties it.
     */
    private AppCompatTextView tv_addoil_time  ;
    private RelativeLayout rl_addoil_time  ;
    private LinearLayout ll_sp_layout  ;


    /**
     * Refuel quantity input. Its watcher passes a cap of 9999 and the two-decimal message to the
     * helper. The submit methods read it without trimming.
     */
    private AppCompatEditText tv_add_oil_amount ;;;;;



    /**
     * Clear button for the odometer field. It is visible only while that field holds non-blank
     * text.
     */
    private ImageView img_delect_km  ;


    /**
     * Arrow on the card row. It is hidden when saveBindOilCarNum runs in state 1 and shown again
     * in states 2 and 3.
     */
    private AppCompatImageView img_oil_card_more ;




    /**
     * Its text is the plate sent on every submit. It is filled from the first configured vehicle
     * or from a GetCarNoBeanEvent, and tapping it opens SelectCarNoActivity.
     */
    private AppCompatTextView tv_car_num  ;  ; //用车车辆
    /**
     * Shows the masked card number (snoSensitive). The unmasked number used for submission is kept
     * separately in bindOilCardNumNoStar.
     */
    private AppCompatTextView tv_oil_card_num ;  ; //油卡号
    /**
     * The tanker-car submit sends this view's text, not its tag. The picker stores clickBack.index
     * in the tag.
     */
    private AppCompatTextView tv_oil_car_num ;//油箱车车牌号
    private RelativeLayout rl_oil_2  ;//油品选择布局
    private RelativeLayout rl_tanker  ; //油箱车车牌号布局

    /**
     * The tag holds the selected fuel code (val), which is what gets submitted; the text holds its
     * display name.
     */
    private AppCompatTextView tv_oil_type ; //油品
    /**
     * Odometer input. Its watcher passes a cap of 999999 and a one-decimal message to the helper.
     */
    private AppCompatEditText tv_km_num ;
    /**
     * Card row, visible only in card mode. onMessageEvent checks its visibility to decide whether
     * a vehicle change must reset and fetch the bound card again.
     */
    private RelativeLayout rl_oil_card_number ;

    /**
     * Cost input shared by two modes. Card mode requires it, and self-paid mode accepts it empty
     * but rejects a zero value.
     */
    private AppCompatEditText tv_Cost ;

    /**
     * Payment mode. The text is the label and the tag is "1" for card, "2" for tanker car or "3"
     * for self-paid, set only by the pageWith methods. uploadPic switches on this tag.
     */
    private AppCompatTextView tv_add_oil_type ;

    private ImageView img_delect_oil  ;
    private ImageView img_delect_money  ;

    /**
     * Hidden in tanker-car mode, whose request carries no cost.
     */
    private LinearLayout rl_Cost  ;//加油费用
    private AppCompatTextView  tv_oil_title  ;//加油后仪表盘图片标题
    private AppCompatTextView  tv_oil_title_o  ;//加油机数据图片标题
    /**
     * Block for the second (pump) photo. It is required in card and self-paid modes and hidden in
     * tanker-car mode.
     */
    private RelativeLayout rl_oil_pic_2  ; //加油机图片
    /**
     * Row that opens the payment mode picker. It is bound to the layout id rl_oil_body_3.
     */
    private RelativeLayout rl_Manner ;
    /**
     * The tag holds the uploaded dashboard photo URL, or an empty string when there is none.
     * Submit validation reads only this tag, never the drawable.
     */
    private CustomRoundAngleImageView iv_picture_1 ;;;;
    private AppCompatImageView iv_open_camera_click_1 ;;;;
    private AppCompatImageView iv_del_picture_click_1 ;
    /**
     * Same tag contract for the pump photo, which is sent as image2.
     */
    private CustomRoundAngleImageView iv_picture_2 ;;;;;
    private AppCompatImageView iv_open_camera_click_2 ;;;;;
    private AppCompatImageView iv_del_picture_click_2 ;
    /**
     * Its click listener is replaced on each mode change, so a tap calls the submit method of the
     * current mode.
     */
    private AppCompatTextView tv_submit ;


    /**
     * Cards bound to the current vehicle. Each getBindCarConfig response replaces this list.
     */
    private List<AddOilBindCarInfoGetApi.AddOilBindCarInfoBean.DataDTO.CardDTO>  oil_card_list ;
    /**
     * Tanker cars from the refuel config. getOilAddConfig refreshes this list on both full and
     * refresh loads.
     */
    private List<AddOilBindCarInfoGetApi.AddOilBindCarInfoBean.DataDTO.CarDTO>  oil_car_list ; //油箱车

    /**
     * Payment modes offered by the server. It is set only on a full config load and stays null
     * until then, so the mode picker refuses to open before that.
     */
    private List<AddOilBindCarInfoGetApi.AddOilBindCarInfoBean.DataDTO.ConsumeDTO>  consume ;
    /**
     * Fuel types from the config. While this is null, popSelectOilType shows a toast instead of a
     * picker.
     */
    private List<AddOilBindCarInfoGetApi.AddOilBindCarInfoBean.DataDTO.FuelBean>  power_types ;
    /**
     * Static, so every instance of this fragment shares it and it outlives any one instance. It is
     * filled from the config on a full load.
     */
    public static List<String>  vehicleList ;

    /**
     * Unmasked card number sent by addOilWithOilCard. An empty value means no card is bound, and
     * card-mode validation then stops.
     */
    private String bindOilCardNumNoStar = "" ;

    /**
     * Static flag. It is set to true on create and on destroy, and cleared once a config response
     * carries a non-empty default payment mode.
     */
    public static boolean isFirstRequestAddOil = true ;

    /**
     * Registers two headers on the shared PConfig before issuing any request, then inflates the
     * form and sets starting tags. It then wires the listeners and starts the config and approval
     * requests, whose callbacks fill the form asynchronously.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false,HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false,HttpHeaderUtils.HEAD_S_TOKEN));
        View view =    inflater.inflate(R.layout.fragment_oil_record_left_add_copy, container, false);
        isFirstRequestAddOil = true ;

        sp_layout =  view.findViewById(R.id.sp_layout) ;
        tv_addoil_time =   view.findViewById(R.id.tv_addoil_time) ;
        rl_addoil_time =  view.findViewById(R.id.rl_addoil_time) ;
        ll_sp_layout = view.findViewById(R.id.ll_sp_layout) ;

        img_oil_card_more = view.findViewById(R.id.img_oil_card_more) ;
        tv_car_num =    view.findViewById(R.id.tv_car_num) ;
        rl_oil_2 =   view.findViewById(R.id.rl_oil_2) ;
        tv_oil_type =   view.findViewById(R.id.tv_oil_type)  ;
        // Tags start as empty strings because the submit methods call getTag().toString(), which
        // would throw on a null tag.
        tv_oil_type.setTag("") ;
        rl_Manner =    view.findViewById(R.id.rl_oil_body_3) ;
        tv_add_oil_type =    view.findViewById(R.id.tv_add_oil_type)  ;
        tv_add_oil_type.setTag("") ;
        tv_km_num =   view.findViewById(R.id.tv_km_num) ;
        rl_oil_card_number =   view.findViewById(R.id.rl_oil_card_number) ;
        tv_oil_card_num =  view.findViewById(R.id.tv_oil_card_num) ;
        tv_add_oil_amount =   view.findViewById(R.id.tv_add_oil_amount)  ;
        rl_Cost =  view.findViewById(R.id.rl_oil_body_money) ;
        tv_Cost  =   view.findViewById(R.id.tv_oil_txt_7) ;
        iv_picture_1  =  view.findViewById(R.id.iv_oil_picture_1)  ;
        // Photo tags also start empty, which means no photo has been uploaded yet.
        iv_picture_1.setTag("") ;
        iv_open_camera_click_1 =  view.findViewById(R.id.iv_oil_open_camera_click_1)  ;
        iv_del_picture_click_1 =    view.findViewById(R.id.iv_oil_del_picture_click_1)  ;
        rl_oil_pic_2 =   view.findViewById(R.id.rl_oil_pic_2) ;
        iv_picture_2  =  view.findViewById(R.id.iv_oil_picture_2)  ;
        iv_picture_2.setTag("") ;
        iv_open_camera_click_2 =  view.findViewById(R.id.iv_oil_open_camera_click_2)  ;
        iv_del_picture_click_2 =    view.findViewById(R.id.iv_oil_del_picture_click_2)  ;
        tv_submit =  view.findViewById(R.id.tv_oil_submit)  ;
        rl_tanker =    view.findViewById(R.id.rl_tanker) ;
        tv_oil_car_num =   view.findViewById(R.id.tv_oil_car_num) ;

        img_delect_km = view.findViewById(R.id.img_delect_km) ;
        img_delect_oil = view.findViewById(R.id.img_delect_oil) ;
        img_delect_money = view.findViewById(R.id.img_delect_money) ;

        tv_oil_title =  view.findViewById(R.id.tv_oil_title)  ;
        // Html.fromHtml renders a red asterisk before the title, marking the dashboard photo as
        // required.
        tv_oil_title.setText(Html.fromHtml("<font color = '#FF4C4E'>* </font>" + "拍摄加油后仪表盘")) ;

        tv_oil_title_o =    view.findViewById(R.id.tv_oil_title_o)  ;
        // Same red asterisk for the pump photo title. pageWithOilCar hides this title together
        // with the pump photo block.
        tv_oil_title_o.setText(Html.fromHtml("<font color = '#FF4C4E'>* </font>" + "拍摄加油机数据"));

        initClick() ;

        // false requests a full load, which also fills the vehicle, the defaults and the payment
        // mode, not only the lists.
        getOilAddConfig(false) ;

        // Loads the approval and cc chain shown in ll_sp_layout.
        getOilCarSpData() ;

        return view ;
    }


    /**
     * Resets the shared static flag and unregisters from EventBus, so sticky car events stop
     * reaching this instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isFirstRequestAddOil = true ;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives vehicle selections on the main thread as sticky events, so an event posted before
     * registration is still delivered. The plate is written only while the host's pager is on
     * index 2. In card mode the old card binding is then cleared and the cards for the plate now
     * shown are fetched again; a single returned card is bound automatically.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(GetCarNoBeanEvent getCarNoBeanEvent) {
        // rl_oil_card_number is null until onCreateView has run, so this guard drops events that
        // arrive before the views exist.
        if(getCarNoBeanEvent != null&&rl_oil_card_number != null){

            // Casts the host to OilRecordActivity. The shown plate is replaced only while page
            // index 2 is current; otherwise the event can still trigger a card refresh for the old
            // plate.
            if( ((OilRecordActivity)getActivity()).viewPager2.getCurrentItem()==2) {
                tv_car_num.setText(getCarNoBeanEvent.getCarNo());
            }
            if(  rl_oil_card_number.getVisibility() == View.VISIBLE){
                saveBindOilCarNum(3,"","") ;
                // Uses whatever plate the field holds after the optional update above.
                getBindCarConfig(tv_car_num.getText().toString().toString(),false);
            }
        }
    }



    /**
     * Fetches the refuel config. With isRefreshConfig true it updates only the tanker-car and fuel
     * lists and the static flag, and leaves the form alone. With false it also fills the first
     * vehicle and applies the server defaults for fuel, tanker car and payment mode, or falls back
     * to the mode last picked on this device. A response code other than "0" is ignored without a
     * message; a network failure shows a toast.
     */
    private void getOilAddConfig( boolean isRefreshConfig) {
        PHttp.get(this)
                .api(new RefuelConfApi())
                .request(new OnHttpListener<AddOilBindCarInfoGetApi.AddOilBindCarInfoBean>() {
                    @Override
                    public void onSucceed(AddOilBindCarInfoGetApi.AddOilBindCarInfoBean addOilBindCarInfoBean) {
                        if (addOilBindCarInfoBean != null&&addOilBindCarInfoBean.code.equals("0")&&addOilBindCarInfoBean.data != null) {

                            // A non-empty default payment mode clears the static first-request
                            // flag, on refresh loads as well.
                            if(addOilBindCarInfoBean.data.defaults != null && addOilBindCarInfoBean.data.defaults.consume != null && !addOilBindCarInfoBean.data.defaults.consume.equals("")){
                                isFirstRequestAddOil = false ;
                            }
                            oil_car_list = addOilBindCarInfoBean.data.car  ;
                            power_types = addOilBindCarInfoBean.data.fuel ;
                            // Returning here keeps the vehicle, fuel, tanker plate and mode that a
                            // full load would otherwise overwrite.
                            if( isRefreshConfig ){
                               return ;
                            }

                            vehicleList = addOilBindCarInfoBean.data.vehicle ;
                            // Only the first vehicle is preselected. Its cards are fetched without
                            // opening the picker, so a lone card can be bound automatically. A
                            // null or empty list blanks the field.
                            if(vehicleList!=null&&vehicleList.size()>0){
                                tv_car_num.setText(vehicleList.get(0));
                                getBindCarConfig(vehicleList.get(0),false);
                            }else{
                                tv_car_num.setText("");
                            }

                            if(addOilBindCarInfoBean.data.defaults != null){
                                AddOilBindCarInfoGetApi.AddOilBindCarInfoBean.DataDTO.DefaultsDTO defaultsDTO =  addOilBindCarInfoBean.data.defaults ;

                                //油品赋值
                                AppUtils.popSelectOilType(defaultsDTO.fuel,tv_oil_type);
                                //默认油车赋值
                                String boxCarNum = "" ;
                                // The default tanker plate is shown only when some listed car's
                                // text contains it; otherwise the field is set empty. Example: a
                                // default of "A1" and list texts "A12" and "B3" shows "A1",
                                // because the match is by substring and the field gets the
                                // default, not the list text.
                                if(defaultsDTO.car != null&&!defaultsDTO.car.equals("")&&oil_car_list != null&&oil_car_list.size()>0){
                                    for(int i = 0 ; i< oil_car_list.size() ; i++){ //油车列表中包含默认油车时回显
                                        if(oil_car_list.get(i).text != null && oil_car_list.get(i).text.contains(defaultsDTO.car) ){
                                            boxCarNum =  defaultsDTO.car ;
                                        }
                                    }
                                }
                                tv_oil_car_num.setText(boxCarNum);

                                //油费主体
                                consume =  addOilBindCarInfoBean.data.consume ;
                                // A default mode other than card, car or private sets no mode. In
                                // that case this path gives the submit button no listener.
                                if(defaultsDTO.consume != null){
                                   if(defaultsDTO.consume.equals("card")){
                                       pageWithOilCard() ;
                                   }else if(defaultsDTO.consume.equals("car")){
                                       pageWithOilCar() ;
                                   }else if(defaultsDTO.consume.equals("private")){
                                       pageWithOilSelf() ;
                                   }
                                }

                            }else{
                                // Without server defaults, the mode comes from the label that the
                                // mode picker saved in SpUtil.
                                consume =  addOilBindCarInfoBean.data.consume ;
                                pageShowDefaultAddOilType() ;
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // The network failure toast is the only feedback; the lists keep their
                        // previous values.
                        toast("获取数据异常") ;
                    }
                });
    }

    /**
     * Fetches the cards bound to vehicleNo and stores them in oil_card_list. With isShowPop true
     * it opens the card picker on the fresh list. Otherwise it binds in locked state 1 when
     * exactly one card comes back, and leaves the current binding alone for zero or several cards.
     */
    private void getBindCarConfig(String vehicleNo ,boolean isShowPop) {
        PHttp.get(this)
                .api(new AddOilBindCarInfoGetApi(vehicleNo))
                .request(new OnHttpListener<AddOilBindCarInfoGetApi.AddOilBindCarInfoBean>() {
                    @Override
                    public void onSucceed(AddOilBindCarInfoGetApi.AddOilBindCarInfoBean addOilBindCarInfoBean) {
                        if (addOilBindCarInfoBean != null&&addOilBindCarInfoBean.code.equals("0")&&addOilBindCarInfoBean.data != null) {
                           oil_card_list = addOilBindCarInfoBean.data.card ;
                           if(isShowPop){
                               popSelectOilCards() ;
                               return ;
                           }
                           if(oil_card_list!= null&&oil_card_list.size()==1){
                               saveBindOilCarNum(1,oil_card_list.get(0).snoSensitive,oil_card_list.get(0).sno);
                           }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("获取数据异常") ;
                    }
                });
    }


    //提交加油申请
    private void addOilWithOilCar(){
        // Tanker-car submit. FastClickUtils drops a repeated tap. The fields are then checked in
        // this order, stopping with a toast at the first failure: vehicle, time, fuel, mode,
        // tanker plate, odometer, quantity, dashboard photo. No cost, card or pump photo is sent.
        if(FastClickUtils.isFastClick()){
            return;
        }

        String addCarNo = tv_car_num.getText().toString().trim() ;
        String addTime = tv_addoil_time.getText().toString().trim() ;
        String  car_num = tv_oil_car_num.getText().toString().trim() ;
        String oil_type =   tv_oil_type.getTag().toString().trim(); ;
        String add_oil_way =  tv_add_oil_type.getTag().toString().trim();
        // Odometer and quantity are read without trimming, unlike the other fields.
        String km_num =  String.valueOf(tv_km_num.getText()) ;
        String amount = String.valueOf(tv_add_oil_amount.getText()) ;
        String   image1 =  iv_picture_1.getTag().toString().trim();
        if(isCardEmpty(addCarNo)) {
            toast("请先选择加油的车辆") ;
            return;
        }
        if(isEmpty(addTime)) {
            toast("请选择实际加油时间") ;
            return;
        }
        if(isEmpty(oil_type)) {
            toast("请选择油品") ;
            return;
        }
        if(isEmpty(add_oil_way)) {
            toast("请填写加油方式") ;
            return;
        }
        if(isEmpty(car_num)){
            toast("请选择油车车牌") ;
            return;
        }
        if(isEmpty( km_num)){
            toast("请输入仪表盘公里数") ;
            return;
        }else if(km_num.endsWith(".")||km_num.equals("0")||km_num.equals("0.0")||km_num.equals("0.00")){
            toast("请输入正确的仪表盘公里数") ;
            return;
        }

        if(isEmpty( amount)){
            toast("请输入加油量") ;
            return;
        }else if(amount.endsWith(".")||amount.equals("0")||amount.equals("0.0")||amount.equals("0.00")){
            toast("请输入正确的加油量") ;
            return;
        }

        if(isEmpty(image1)){
            toast("请上传仪表盘公里数照片") ;
            return;
        }




        // The wait dialog is closed in both the success and the failure callback.
        WaitDialog.show("上报中") ;


        PHttp.post(this)
                .api(new RefuelLeftSubmitApi())
                .json(  RefuelLeftSubmitApi.getCarJson(addTime,addCarNo,car_num,oil_type,add_oil_way,km_num,amount,image1))
                .request(new OnHttpListener<OilRefuelConfSumitBean>() {
                    @Override
                    public void onSucceed(OilRefuelConfSumitBean oilRefuelConfSumitBean) {
                        WaitDialog.dismiss() ;

                        if (oilRefuelConfSumitBean != null && oilRefuelConfSumitBean.code.equals("0")) {
                            // If the host is finishing or destroyed, the success toast is skipped
                            // and the form is not reset.
                            if(getActivity().isFinishing()||getActivity().isDestroyed()){
                                return ;
                            }
                            toast("上报成功") ;
                            // clearPageData fetches the lists again and empties the inputs before
                            // the host switches to the record list.
                            clearPageData() ;


                            ((OilRecordActivity)requireActivity()).gotoOilRecordListFragment()  ;
                        }else{
                            // A server-side rejection shows the server's message, or a generic
                            // network error text when the message is empty.
                            toast(oilRefuelConfSumitBean!= null&&!AppUtils.isEmpty(oilRefuelConfSumitBean.message)?oilRefuelConfSumitBean.message:"网络错误") ;
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // A transport failure only closes the dialog; this callback shows no
                        // toast.
                        WaitDialog.dismiss() ;
                    }
                });

    }

    //提交加油申请
    private void addOilWithOilCard(){
        // Card submit. After the fast-click guard it records the oil_submit event. It then checks
        // vehicle, time, fuel, mode, odometer, bound card, quantity, cost and both photos in that
        // order, stopping at the first failure.
        if(FastClickUtils.isFastClick()){
            return;
        }

        // The event is recorded before validation, so it also fires for taps that fail validation.
        UmengEventUp.objectUpEvent(getActivity(),"oil_submit");

        String addCarNo = tv_car_num.getText().toString().trim() ;
        String addTime = tv_addoil_time.getText().toString().trim() ;
        String oil_type =   tv_oil_type.getTag().toString().trim(); ;
        String add_oil_way =  tv_add_oil_type.getTag().toString().trim();
        String km_num =  String.valueOf(tv_km_num.getText()) ;
        // This is the unmasked number set by saveBindOilCarNum, not the masked text shown on
        // screen.
        String oil_card_num = bindOilCardNumNoStar ; ;
        String amount = String.valueOf(tv_add_oil_amount.getText()) ;
        String cost =   String.valueOf(tv_Cost.getText())  ;
        String   image1 =  iv_picture_1.getTag().toString().trim();
        String   image2 =  iv_picture_2.getTag().toString().trim();
        if(isCardEmpty(addCarNo)) {
            toast("请先选择加油的车辆") ;
            return;
        }
        if(isEmpty(addTime)) {
            toast("请选择实际加油时间") ;
            return;
        }
        if(isEmpty(oil_type)) {
            toast("请选择油品") ;
            return;
        }
        if(isEmpty(add_oil_way)) {
            toast("请填写加油方式") ;
            return;
        }
        if(isEmpty( km_num)){
            toast("请输入仪表盘公里数") ;
            return;
        }else if(km_num.endsWith(".")||km_num.equals("0")||km_num.equals("0.0")||km_num.equals("0.00")){
            toast("请输入正确的仪表盘公里数") ;
            return;
        }
        if(isEmpty( oil_card_num)){
            toast("请选择加油卡") ;
            return;
        }
        if(isEmpty( amount)){
            toast("请输入加油量") ;
            return;
        }else if(amount.endsWith(".")||amount.equals("0")||amount.equals("0.0")||amount.equals("0.00")){
            toast("请输入正确的加油量") ;
            return;
        }
        if(isEmpty(cost)){
            toast("请输入加油费用") ;
            return;
        }else if(cost.endsWith(".")||cost.equals("0")){
            toast("请输入正确的加油费用") ;
            return;
        }else if(cost.equals("0.0")||cost.equals("0.00")){
            toast("请输入正确的费用") ;
            return;
        }

        if(isEmpty(image1)){
            toast("请上传仪表盘公里数照片") ;
            return;
        }
        if(isEmpty(image2)){
            toast("请上传加油机照片") ;
            return;
        }




        WaitDialog.show("上报中") ;


        PHttp.post(this)
                .api(new RefuelLeftSubmitApi())
                .json(  RefuelLeftSubmitApi.getCardJson(addTime,addCarNo,oil_type,add_oil_way,km_num,oil_card_num,amount,cost,image2,image1))
                .request(new OnHttpListener<OilRefuelConfSumitBean>() {
                    @Override
                    public void onSucceed(OilRefuelConfSumitBean oilRefuelConfSumitBean) {
                        WaitDialog.dismiss() ;

                        if (oilRefuelConfSumitBean != null && oilRefuelConfSumitBean.code.equals("0")) {
                            if(getActivity().isFinishing()||getActivity().isDestroyed()){
                                return ;
                            }
                            toast("上报成功") ;
                            clearPageData() ;


                            ((OilRecordActivity)requireActivity()).gotoOilRecordListFragment()  ;
                        }else{
                            toast(oilRefuelConfSumitBean!= null&&!AppUtils.isEmpty(oilRefuelConfSumitBean.message)?oilRefuelConfSumitBean.message:"网络错误") ;
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss() ;
                    }
                });

    }


    /**
     * Self-paid submit. It uses the same order as card mode without the card check, and it sends
     * an empty string as the card number.
     */
    private void addOilWithSelfCost(){
        if(FastClickUtils.isFastClick()){
            return;
        }

        String addCarNo = tv_car_num.getText().toString().trim() ;
        String addTime = tv_addoil_time.getText().toString().trim() ;
        String oil_type =   tv_oil_type.getTag().toString().trim(); ;
        String add_oil_way =  tv_add_oil_type.getTag().toString().trim();
        String km_num =  String.valueOf(tv_km_num.getText()) ;
        String oil_card_num = "" ; ;
        String amount = String.valueOf(tv_add_oil_amount.getText()) ;
        String cost =   String.valueOf(tv_Cost.getText())  ;
        String   image1 =  iv_picture_1.getTag().toString().trim();
        String   image2 =  iv_picture_2.getTag().toString().trim();
        if(isCardEmpty(addCarNo)) {
            toast("请先选择加油的车辆") ;
            return;
        }
        if(isEmpty(addTime)) {
            toast("请选择实际加油时间") ;
            return;
        }
        if(isEmpty(oil_type)) {
            toast("请选择油品") ;
            return;
        }
        if(isEmpty(add_oil_way)) {
            toast("请填写加油方式") ;
            return;
        }
        if(isEmpty( km_num)){
            toast("请输入仪表盘公里数") ;
            return;
        }else if(km_num.endsWith(".")||km_num.equals("0")||km_num.equals("0.0")||km_num.equals("0.00")){
            toast("请输入正确的仪表盘公里数") ;
            return;
        }

        if(isEmpty( amount)){
            toast("请输入加油量") ;
            return;
        }else if(amount.endsWith(".")||amount.equals("0")||amount.equals("0.0")||amount.equals("0.00")){
            toast("请输入正确的加油量") ;
            return;
        }


            // An empty cost is accepted here. Only a filled-in cost is checked for a trailing dot
            // or a zero value.
            if(!isEmpty(cost)){
                //非空判断
                if(cost.endsWith(".")||cost.equals("0")||cost.equals("0.0")||cost.equals("0.00")){
                    toast("请输入正确的费用") ;
                    return;
                }
            }


        // Both photos are still required in this mode, the dashboard photo checked first.
        if(isEmpty(image1)){
            toast("请上传仪表盘公里数照片") ;
            return;
        }
        if(isEmpty(image2)){
            toast("请上传加油机照片") ;
            return;
        }



        WaitDialog.show("上报中") ;


        PHttp.post(this)
                .api(new RefuelLeftSubmitApi())
                .json(  RefuelLeftSubmitApi.getSelfMoneyJson(addTime,addCarNo,oil_type,add_oil_way,km_num,amount,cost,oil_card_num,image2,image1))
                .request(new OnHttpListener<OilRefuelConfSumitBean>() {
                    @Override
                    public void onSucceed(OilRefuelConfSumitBean oilRefuelConfSumitBean) {
                        WaitDialog.dismiss() ;

                        if (oilRefuelConfSumitBean != null && oilRefuelConfSumitBean.code.equals("0")) {
                            if(getActivity().isFinishing()||getActivity().isDestroyed()){
                                return ;
                            }
                            toast("上报成功") ;
                            clearPageData() ;


                            ((OilRecordActivity)requireActivity()).gotoOilRecordListFragment()  ;
                        }else{
                            toast(oilRefuelConfSumitBean!= null&&!AppUtils.isEmpty(oilRefuelConfSumitBean.message)?oilRefuelConfSumitBean.message:"网络错误") ;
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss() ;
                    }
                });

    }






    /**
     * Compresses the picked file and uploads it. AppUtils.serverSet(true) is called first, and
     * serverSet(false) runs in every outcome callback. On success the returned URL goes into the
     * tag of photo slot 1 for index 1, or slot 2 for any other index, and the camera button is
     * swapped for the image and its delete button. A blank URL or a non-zero ret leaves the slot
     * unchanged.
     */
    private void uploadPic(String filePath, int index) {


        // compressImage runs synchronously here with the limit 1900L and returns the File that is
        // uploaded.
        File file = ImageUtil.compressImage(filePath,1900L,getActivity());
        AppUtils.serverSet(true);

        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(file)) //上传图片本地图片文件
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onProgress(int progress) {
                        // Shows the wait dialog on each progress update. onEnd closes it whatever
                        // the outcome.
                        WaitDialog.show("正在上传...") ;
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> result) {
                        if (result != null&&result.getRet() == 0 && result.getData() != null) {
                            toast("上传成功");
                            WaitDialog.dismiss() ;

                            // Binds the submit listener again for the current mode tag, the same
                            // binding the pageWith methods make. An empty tag, meaning no mode is
                            // set, matches no case and binds nothing.
                            String  oilState = tv_add_oil_type.getTag().toString() ;
                                switch (oilState){
                                    case "1": //油卡
                                        tv_submit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                addOilWithOilCard() ;
                                            }
                                        });
                                        break ;
                                    case "2": //油车
                                        tv_submit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                addOilWithOilCar() ;
                                            }
                                        });
                                        break ;
                                    case "3": //自费
                                        tv_submit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                addOilWithSelfCost() ;
                                            }
                                        });
                                        break ;
                                }

                            String netImageUrl = result.getData().url ; //上传的网络图片url
                            if(!TextUtils.isEmpty(netImageUrl)){
                                // Index 1 is the dashboard photo; every other index goes to the
                                // pump photo slot.
                                if(index==1){
                                    iv_open_camera_click_1.setVisibility(View.GONE);
                                    iv_picture_1.setVisibility(View.VISIBLE);
                                    iv_del_picture_click_1.setVisibility(View.VISIBLE);
                                    // Submit validation and the request body read this tag, not
                                    // the loaded drawable.
                                    iv_picture_1.setTag(netImageUrl) ;///存图片
                                    GlideUtil.getInstance().getImage(netImageUrl,iv_picture_1);
                                    AppUtils.actShowImg(iv_picture_1,netImageUrl,getActivity());
                                }else{
                                    iv_open_camera_click_2.setVisibility(View.GONE);
                                    iv_picture_2.setVisibility(View.VISIBLE);
                                    iv_del_picture_click_2.setVisibility(View.VISIBLE);
                                    iv_picture_2.setTag(netImageUrl) ;///存图片
                                    GlideUtil.getInstance().getImage(netImageUrl,iv_picture_2);
                                    AppUtils.actShowImg(iv_picture_2,netImageUrl,getActivity());
                                }

                            }
                            else{
                                toast("图片请求错误");
                            }

                        }else{
                            // When ret is non-zero, result.getMsg() is shown exactly as returned.
                            toast(result!=null?result.getMsg():"上传失败");
                        }

                        AppUtils.serverSet(false);

                    }


                    @Override
                    public void onFail(Exception e) {
                        // A failed upload leaves the slot's tag and views as they were, so an
                        // earlier photo in that slot is kept.
                        toast("上传失败");
                        AppUtils.serverSet(false);
                    }

                    @Override
                    public void onEnd(Call call) {
                        WaitDialog.dismiss();

                        // onEnd calls serverSet(false) again, so every path ends with it reset
                        // even if the success or failure branch was skipped.
                        AppUtils.serverSet(false);

                    }
                });
    }


    /**
     * Loads the approval and cc chain with the arguments "" and "10" and shows the panel when
     * either list has entries. A missing cc object is replaced by an empty one, so cc.ccList can
     * be read below without a null check. Missing data hides the panel silently, while an error
     * code or a network failure hides it and shows a toast. When both lists are empty nothing
     * changes, and the panel keeps its previous visibility.
     */
    public void getOilCarSpData() {

        PHttp.get(this)
                .server("")
                .api(new GetNotifySpDetailsApi("","10"))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean cancelTempTrial) {
                        if (cancelTempTrial != null&&cancelTempTrial.code.equals("0")) {
                            if(cancelTempTrial.data != null ){
                                if(cancelTempTrial.data.cc == null){
                                    cancelTempTrial.data.cc =new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean() ;
                                }
                                boolean showSd  = false ;
                                // showSd is true when the approval list has entries, or when it is
                                // empty but the cc list has entries.
                                if(AppUtils.isSpListEmpty(cancelTempTrial.data.approvalList)){
                                    if(!AppUtils.isCsListEmpty(cancelTempTrial.data.cc.ccList)){
                                        showSd = true ;
                                    }
                                }else{
                                    showSd = true ;
                                }

                                if(showSd){
                                    showSpLayout(true,cancelTempTrial.data.approvalList,cancelTempTrial.data.cc.ccList) ;
                                }
                            }else{
                                ll_sp_layout.setVisibility(View.GONE); ;
                            }
                        }else{
                            ll_sp_layout.setVisibility(View.GONE); ;
                            ToastUtil.show(getActivity(),cancelTempTrial!= null&&!AppUtils.isEmpty(cancelTempTrial.message)?cancelTempTrial.message:"网络错误");
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        ll_sp_layout.setVisibility(View.GONE); ;
                        ToastUtil.show(getActivity(),"服务器异常");
                    }
                });
    }


    public static OilRecordAddLeftFragment newInstance(String ops){
       return new OilRecordAddLeftFragment();
    }

    /**
     * Public hook that reloads only the approval panel, and only while the inherited hasOnresume
     * flag is true.
     */
    public void refreshPageData(){
        if(hasOnresume){
            getOilCarSpData() ;
        }
    }


    //事件点击
    private  void initClick(){


        // beforeTextChanged keeps the text as it was before the edit. The AppUtils helper then
        // receives both the old and new values, the 999999 cap, and the messages for the maximum
        // and for more than one decimal.
        tv_km_num.addTextChangedListener(new TextWatcher() {
            private String leftTex = "" ;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString() ;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                AppUtils.dealZtNumHasError(getActivity(),s.toString(), tv_km_num, leftTex,"公里数最多输入999999.9","公里数最多输入1位小数",999999) ;

                // The clear button shows only while the trimmed text is non-empty. This check runs
                // after the helper may have changed the field.
                img_delect_km.setVisibility(AppUtils.isEmpty(  tv_km_num.getText().toString().trim())?View.GONE:View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the text fires the watcher again, which hides this button.
        img_delect_km.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_km_num.setText("") ;
            }
        });

        // Same pattern for the quantity, using dealZtLongMoneyHasError with a cap of 9999 and a
        // two-decimal message.
        tv_add_oil_amount.addTextChangedListener(new TextWatcher() {
            private String leftTex = "" ;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString() ;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtLongMoneyHasError(getActivity(),s.toString(), tv_add_oil_amount, leftTex,"加油量最多输入9999.99","加油量最多输入2位小数",9999) ;
                img_delect_oil.setVisibility(AppUtils.isEmpty(  tv_add_oil_amount.getText().toString().trim())?View.GONE:View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_oil.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_add_oil_amount.setText("") ;
            }
        });

        // Same pattern for the cost, with a cap of 99999 and the same two-decimal rule.
        tv_Cost.addTextChangedListener(new TextWatcher() {
            private String leftTex = "" ;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString() ;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtLongMoneyHasError(getActivity(),s.toString(), tv_Cost, leftTex,"费用最多输入99999.99","费用最多输入2位小数",99999) ;
                img_delect_money.setVisibility(AppUtils.isEmpty(  tv_Cost.getText().toString().trim())?View.GONE:View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_Cost.setText("") ;
            }
        });

        // Each row first hides the soft keyboard of the three inputs, then opens its picker. A new
        // time picker is built on every tap.
        rl_addoil_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards() ;
                initCustomTimePicker();
            }
        });

        // Fuel row. The picker needs power_types from the config, so it shows a toast until that
        // arrives.
        rl_oil_2.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards() ;
               popSelectOilType() ;

            }
        });

        // Mode row. Choosing a different mode rebinds the form and clears its inputs.
        rl_Manner.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards() ;
                showAddOilTypeSelect() ;
            }
        });

        // Passes tv_oil_car_num, so the picker writes the chosen plate straight into that view.
        rl_tanker.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards() ;
                popSelectOilCar(tv_oil_car_num);
            }
        });

        // Fetches the cards for the current plate again, then opens the picker on the fresh list.
        // While a single card is auto-bound the row is disabled, so this listener does not fire.
        rl_oil_card_number.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards() ;
                getBindCarConfig(tv_car_num.getText().toString().toString(),true);
            }
        });

        // Requests camera and media permissions; the permissApplyToast tip started after the
        // request is closed in both callbacks. Only when every permission is granted does it open
        // ImgPicUpPop. The camera or album path from that dialog goes to uploadPic with slot 1,
        // and an empty path shows an error toast.
        iv_open_camera_click_1.setOnClickListener(v -> {
            hideKeyBoards() ;
            XXPermissions.with(getActivity())
                    .permission("android.permission.CAMERA")
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.READ_MEDIA_VIDEO")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            AppUtils.dissMissPermissTipPop(true);
                            if (allGranted) {
                                ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                    @Override
                                    public void takePic() {
                                        ((OilRecordActivity)requireActivity()).getCamera(path -> {
                                            if (!TextUtils.isEmpty(path)) {
                                                uploadPic(path,1) ;
                                            } else {
                                                ToastUtil.show(getActivity(), "相册错误");
                                            }
                                        });
                                    }

                                    @Override
                                    public void upPic() {


                                        ((OilRecordActivity)requireActivity()).getAlbum(path -> {
                                            if (!TextUtils.isEmpty(path)) {
                                                uploadPic(path,1) ;
                                            } else {
                                                ToastUtil.show(getActivity(), "相册错误");
                                            }
                                        });
                                    }
                                });
                                imgPicUpPop.show(getActivity().getSupportFragmentManager(), "");
                            } else {
                                toast("部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            AppUtils.dissMissPermissTipPop(false);
                            // When the denial is permanent, the system settings page for these
                            // permissions is also opened.
                            if (never) {
                                toast("被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getContext(), permissions);
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });
            AppUtils.permissApplyToast((AppCompatActivity) getActivity(),"照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片","android.permission.CAMERA","android.permission.READ_MEDIA_IMAGES","android.permission.READ_MEDIA_VIDEO");
        });
        // Same flow for the pump photo, uploading into slot 2.
        iv_open_camera_click_2.setOnClickListener(v -> {
            hideKeyBoards() ;
            XXPermissions.with(getActivity())
                    .permission("android.permission.CAMERA")
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.READ_MEDIA_VIDEO")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            AppUtils.dissMissPermissTipPop(true);
                            if (allGranted) {
                                ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                    @Override
                                    public void takePic() {

                                        ((OilRecordActivity)requireActivity()).getCamera(path -> {
                                            if (!TextUtils.isEmpty(path)) {
                                                uploadPic(path,2) ;
                                            } else {
                                                ToastUtil.show(getActivity(), "相册错误");
                                            }
                                        });
                                    }

                                    @Override
                                    public void upPic() {

                                        ((OilRecordActivity)requireActivity()).getAlbum(path -> {
                                            if (!TextUtils.isEmpty(path)) {
                                                uploadPic(path,2) ;
                                            } else {
                                                ToastUtil.show(getActivity(), "相册错误");
                                            }
                                        });

                                    }
                                });
                                imgPicUpPop.show(getActivity().getSupportFragmentManager(), "");
                            } else {
                                toast("部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            AppUtils.dissMissPermissTipPop(false);
                            if (never) {
                                toast("被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getContext(), permissions);
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });
            AppUtils.permissApplyToast((AppCompatActivity) getActivity(),"照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片","android.permission.CAMERA","android.permission.READ_MEDIA_IMAGES","android.permission.READ_MEDIA_VIDEO");
        });

        // Removing a photo resets its tag to an empty string, so submit asks for that photo again.
        // The drawable itself is kept until clearPageData clears it.
        iv_del_picture_click_1.setOnClickListener(v -> {
            hideKeyBoards() ;
            iv_open_camera_click_1.setVisibility(View.VISIBLE);
            iv_picture_1.setVisibility(View.GONE);
            iv_del_picture_click_1.setVisibility(View.GONE);
            iv_picture_1.setTag("") ;///存图片
        });
        iv_del_picture_click_2.setOnClickListener(v -> {
            hideKeyBoards() ;
            iv_open_camera_click_2.setVisibility(View.VISIBLE);
            iv_picture_2.setVisibility(View.GONE);
            iv_del_picture_click_2.setVisibility(View.GONE);
            iv_picture_2.setTag("") ;///存图片
        });

        // This fragment receives plate changes through onMessageEvent, not through an activity
        // result.
        tv_car_num.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards() ;
                startActivity(new Intent(getActivity(), SelectCarNoActivity.class)) ;
            }
        });

    }

    /**
     * Does the same as hideKeyBoards but catches and ignores any exception, for example when the
     * fields are not yet bound.
     */
    public void hideAllKeyBoard(){
        try {

            AppUtils.hideKeyboard(tv_km_num);
            AppUtils.hideKeyboard(tv_add_oil_amount);
            AppUtils.hideKeyboard(tv_Cost);

        }catch (Exception exception){

        }
    }
    public void hideKeyBoards(){

            AppUtils.hideKeyboard(tv_km_num);
            AppUtils.hideKeyboard(tv_add_oil_amount);
            AppUtils.hideKeyboard(tv_Cost);


    }

    //回显加油逻辑
    private void pageShowDefaultAddOilType(){
        // Matches the label last saved by the mode picker against three fixed display names; any
        // other value sets no mode. The saved value is the picker's selectName, so this fallback
        // works only when the server's display text equals one of these names.
        String where = SpUtil.getInstance().getString("SubmitOil") ;
        switch (where){
            case "油卡":
                pageWithOilCard() ;
                break ;
            case "油车":
                pageWithOilCar() ;
                break ;
                case "自费":
                pageWithOilSelf() ;
                break ;
        }
    }

    //加油方式弹窗
    private void showAddOilTypeSelect(){
        // consume is filled only by a full config load, so the picker refuses to open before that
        // load.
        if(consume == null){
            toast("网络异常，暂未获取到加油方式数据") ;
            return;
        }

        BaseLeftSelectBean selectBean  = null;
        List<BaseLeftSelectBean> listOne = new ArrayList<>() ;
        for(int i = 0 ; i < consume.size() ; i ++){ //构造单属性列表数据
            listOne.add(new BaseLeftSelectBean(consume.get(i).val,consume.get(i).text)) ;
            // Preselects the entry whose text equals the current mode label.
            if(tv_add_oil_type.getText().toString().trim().equals(consume.get(i).text)){
                selectBean = new BaseLeftSelectBean(consume.get(i).val,consume.get(i).text) ;
            }
        }
        BaseSelectTypeDialog typeDialog = new BaseSelectTypeDialog();
        typeDialog.setAccidentErrorLeftSelect(selectBean,"请选择加油方式",3,listOne) ;
        typeDialog.setClickCallback(clickBack -> {
            // Picking the mode already shown does nothing, so the form is not cleared.
            if(tv_add_oil_type.getText().toString().trim().equals(clickBack.selectName)){
               return ;
            }
            // Saves the display name, which pageShowDefaultAddOilType reads when the server sends
            // no defaults.
            SpUtil.getInstance().putString("SubmitOil",clickBack.selectName) ;
            if(clickBack.selectId.equals("card")){
                pageWithOilCard() ;
            }else if(clickBack.selectId.equals("car")){
                pageWithOilCar() ;
            }else if(clickBack.selectId.equals("private")){
                pageWithOilSelf() ;
            }
            // Switching mode clears the inputs and photos and fetches the lists again through
            // clearPageData.
            clearPageData()  ;
        });
        typeDialog.show(getChildFragmentManager(), "showpop");

    }

    /**
     * Tanker-car mode. It hides the card, cost and pump photo rows and shows the tanker row, sets
     * the label and tag "2", and points the submit button at addOilWithOilCar. Hidden fields keep
     * their values but are not sent in this mode.
     */
    private void pageWithOilCar(){

        rl_oil_card_number.setVisibility(View.GONE);
        rl_Cost.setVisibility(View.GONE);
        rl_oil_pic_2.setVisibility(View.GONE);
        tv_oil_title_o.setVisibility(View.GONE);
        rl_tanker.setVisibility(View.VISIBLE);
        tv_add_oil_type.setTextColor(Color.BLACK) ;
        tv_add_oil_type.setText("油车") ;
        tv_add_oil_type.setTag("2") ;
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOilWithOilCar() ;
            }
        });
    }

    /**
     * Card mode. It shows the card, cost and pump photo rows and hides the tanker row, sets tag
     * "1", and points submit at addOilWithOilCard.
     */
    private void pageWithOilCard(){
            rl_oil_card_number.setVisibility(View.VISIBLE);
            rl_Cost.setVisibility(View.VISIBLE);
            rl_oil_pic_2.setVisibility(View.VISIBLE);
            rl_tanker.setVisibility(View.GONE);
            tv_oil_title_o.setVisibility(View.VISIBLE);
            tv_add_oil_type.setTextColor(Color.BLACK) ;
            tv_add_oil_type.setText("油卡") ;
            tv_add_oil_type.setTag("1") ;
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOilWithOilCard() ;
                }
            });
    }

    /**
     * Self-paid mode. It hides the card and tanker rows but keeps the cost and pump photo, sets
     * tag "3", and points submit at addOilWithSelfCost.
     */
    private void pageWithOilSelf(){
        rl_oil_card_number.setVisibility(View.GONE);
        rl_Cost.setVisibility(View.VISIBLE);
        rl_oil_pic_2.setVisibility(View.VISIBLE);
        rl_tanker.setVisibility(View.GONE);
        tv_oil_title_o.setVisibility(View.VISIBLE);
        tv_add_oil_type.setTextColor(Color.BLACK) ;
        tv_add_oil_type.setText("自费") ;
        tv_add_oil_type.setTag("3") ;
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOilWithSelfCost() ;
            }
        });
    }

    //清除页面数据
    private void clearPageData(){
        //再次请求数据更新
        getOilAddConfig(true) ;
        //清除绑定加油卡
        saveBindOilCarNum(3,"","") ;
        // The card binding is cleared just before this call and fetched again here for the same
        // plate, so a vehicle with exactly one card is bound again automatically.
        getBindCarConfig(tv_car_num.getText().toString().toString(),false);
        // The approval panel is reloaded as well, since this runs after every submit and mode
        // change.
        getOilCarSpData() ;
        // Time, cost, odometer and quantity are cleared. The fuel, mode, vehicle and tanker plate
        // stay as they are.
        tv_addoil_time.setText("");
        tv_Cost.setText("") ;
        tv_km_num.setText("") ;
        tv_add_oil_amount.setText("") ;
        // Both photo slots go back to empty tags and visible camera buttons, and their drawables
        // are cleared.
        iv_picture_1.setTag("");///存图片
        iv_picture_1.setImageDrawable(null);
        iv_open_camera_click_1.setVisibility(View.VISIBLE);
        iv_picture_1.setVisibility(View.GONE);
        iv_del_picture_click_1.setVisibility(View.GONE);
        iv_picture_2.setTag("");///存图片
        iv_picture_2.setImageDrawable(null);
        iv_open_camera_click_2.setVisibility(View.VISIBLE);
        iv_picture_2.setVisibility(View.GONE);
        iv_del_picture_click_2.setVisibility(View.GONE);
    }

    //弹选加油类型
    private void popSelectOilType(){
        // Needs the fuel list from the config. It preselects the entry whose display text matches,
        // and on a pick it stores the code in the tag and the name in the text.
        if(power_types == null){
            toast("网络异常，暂未获取到油品数据") ;
            return;
        }

        BaseLeftSelectBean selectBean  = null;
        List<BaseLeftSelectBean> listOne = new ArrayList<>() ;
        for(int i = 0 ; i < power_types.size() ; i ++){ //构造单属性列表数据
            listOne.add(new BaseLeftSelectBean(power_types.get(i).val,power_types.get(i).text)) ;

            if(tv_oil_type.getText().toString().trim().equals(power_types.get(i).text)){
                selectBean = new BaseLeftSelectBean(power_types.get(i).val, power_types.get(i).text) ;
            }
        }
        BaseSelectTypeDialog typeDialog = new BaseSelectTypeDialog();
        typeDialog.setAccidentErrorLeftSelect(selectBean,"请选择油品",2,listOne) ;
        typeDialog.setClickCallback(clickBack -> {
            // The tag is the value submitted; the text is only displayed.
            tv_oil_type.setTag(clickBack.selectId) ;
            tv_oil_type.setText(clickBack.selectName);
        });
        typeDialog.show(getChildFragmentManager(), "showpop");

    }

    //弹选油车车牌
    private void popSelectOilCar(TextView textView){
        // Lists only tanker cars with non-empty text. The entry matching the field's current text
        // is preselected together with its index.
        if(oil_car_list == null||oil_car_list.size()==0){
            toast("您当前无可选油车") ;
            return;
        }
        BaseLeftSelectBean selectBean  = null;
        List<BaseLeftSelectBean> listOne = new ArrayList<>() ;
        for(int i = 0 ; i < oil_car_list.size() ; i ++){ //构造单属性列表数据
            if(!AppUtils.isEmpty( oil_car_list.get(i).text)){
                listOne.add(new BaseLeftSelectBean(oil_car_list.get(i).val,oil_car_list.get(i).text)) ;

                if(textView.getText().toString().trim().equals(oil_car_list.get(i).text)){
                    selectBean = new BaseLeftSelectBean(oil_car_list.get(i).val, oil_car_list.get(i).text,String.valueOf(i)) ;
                }
            }
        }
        BaseSelectTypeDialog typeDialog = new BaseSelectTypeDialog();
        typeDialog.setAccidentErrorLeftSelect(selectBean,"请选择油车车牌",4,listOne) ;
        typeDialog.setClickCallback(clickBack -> {
            textView.setTextColor(Color.BLACK);
            textView.setText(clickBack.selectName);
            // The tag receives clickBack.index, while submission reads the text set just above.
            textView.setTag(clickBack.index) ;

        });
        typeDialog.show(getChildFragmentManager(), "showpop");

    }
    //选择加油卡列表
    private void popSelectOilCards(){

        // Needs a vehicle plate and at least one card. It lists cards that have a non-empty masked
        // number, shows the masked number and carries the raw number as the id.
        if(AppUtils.isEmpty(tv_car_num.getText().toString().trim())){
            toast("请先选择加油的车辆") ;
            return ;
        }
        if(oil_card_list == null||oil_card_list.size()==0){
            toast("您当前无可选油卡") ;
            return;
        }
        BaseLeftSelectBean selectBean  = null;
        List<BaseLeftSelectBean> listOne = new ArrayList<>() ;
        for(int i = 0 ; i < oil_card_list.size() ; i ++){ //构造单属性列表数据
            if(!AppUtils.isEmpty( oil_card_list.get(i).snoSensitive)){
                listOne.add(new BaseLeftSelectBean(oil_card_list.get(i).sno,oil_card_list.get(i).snoSensitive)) ;

                if(tv_oil_card_num.getText().toString().trim().equals(oil_card_list.get(i).snoSensitive)){
                    selectBean = new BaseLeftSelectBean(oil_card_list.get(i).sno, oil_card_list.get(i).snoSensitive,String.valueOf(i)) ;
                }
            }
        }
        BaseSelectTypeDialog typeDialog = new BaseSelectTypeDialog();
        typeDialog.setAccidentErrorLeftSelect(selectBean,"请选择油卡号",5,listOne) ;
        // Binds the pick in state 2: the masked number goes to the view and the raw number to
        // bindOilCardNumNoStar, and the row stays tappable.
        typeDialog.setClickCallback(clickBack -> saveBindOilCarNum(2, clickBack.selectName,clickBack.selectId));
        typeDialog.show(getChildFragmentManager(), "showpop");
    }


    /**
     * Built again on every open by initCustomTimePicker. The layout's buttons reach the picker
     * through this field.
     */
    private TimePickerView pvCustomTime;

    //自定义时间选择器
    private void initCustomTimePicker() {
        // Builds a picker that starts at today. Its selection callback alone closes the picker,
        // and only after the date passes the limit check.
        pvCustomTime = new TimePickerBuilder(getActivity(), (date, v) -> {//选中事件回调
            // Turns the selected date into a long by formatting it as year-month-day and parsing
            // that string back.
            long selectLongTime = TimePickUtils.getStringToLongDateYMD( AppUtils.getYear(date)+"-"+ AppUtils.getMonth(date)+"-"+ AppUtils.getDay(date));
            // The date is passed to AppUtils with LIMIT_LEFT_YEAR_ONE_ADD_OIL. If the helper
            // rejects it, the picker stays open and the field keeps its old value.
            if(AppUtils.judgeIsOuterLeftTimeYMD_MonthLimit(getActivity(),selectLongTime,AppUtils.LIMIT_LEFT_YEAR_ONE_ADD_OIL)){
               return;
            }
            // Writes the same year-month-day text that the submit methods send as the refuel time.
            tv_addoil_time.setText( AppUtils.getYear(date)+"-"+ AppUtils.getMonth(date)+"-"+ AppUtils.getDay(date));
            pvCustomTime.dismiss();
        })
                .setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView decorView = v.findViewById(R.id.tv_zone);
                    if (decorView != null) {
                        // The extra zone view shows only when the navigation bar height reported
                        // by AppUtils is positive.
                        decorView.setVisibility(AppUtils.getSysTemNaviHeight(getActivity())>0?View.VISIBLE:View.GONE);
                    }
                    TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    TextView ivCancel = v.findViewById(R.id.tv_cancel);
                    // The finish button calls returnData, which runs the selection callback above;
                    // the cancel button closes the picker without changing the field.
                    tvSubmit.setOnClickListener(view -> pvCustomTime.returnData());
                    ivCancel.setOnClickListener(view -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false,false})
                .setLabel("年", "月", "日","时","分","秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#00C483"))
                .build();
        pvCustomTime.show();
    }

    //保存选择的绑定油卡数据进行赋值

    /**
     *
     * @param state 1 在加载配置接口调用直接绑定卡号，不可点击（只能被选定的卡号）,
     *        2, 只有多张卡点击弹窗的时候才可以选择，
     *        3，清除
     * @param cardNumText 显示的油卡号
     * @param cardNumNoStart 提交用的油卡号
     */
    private void saveBindOilCarNum(int state,String cardNumText,String cardNumNoStart){

        // State 1 disables the row and hides the arrow, so the bound card cannot be changed until
        // state 2 or 3 enables the row again. Any other state value changes nothing.
        if(state==1){ //在加载配置接口调用直接绑定卡号，不可点击（只能被选定的卡号）
            bindOilCardNumNoStar =  cardNumNoStart ;
            tv_oil_card_num.setText(cardNumText);
            rl_oil_card_number.setEnabled(false);
            img_oil_card_more.setVisibility(View.GONE);
        }else if(state==2){//只有多张卡点击弹窗的时候才可以选择
            bindOilCardNumNoStar =  cardNumNoStart ;
            tv_oil_card_num.setText(cardNumText);
            rl_oil_card_number.setEnabled(true);
            img_oil_card_more.setVisibility(View.VISIBLE);
        }else if(state==3){//直接清除绑定数据
            // Both values become empty, so a card-mode submit stops at the choose-card toast until
            // a card is bound again.
            bindOilCardNumNoStar =  "" ;
            tv_oil_card_num.setText("");
            rl_oil_card_number.setEnabled(true);
            img_oil_card_more.setVisibility(View.VISIBLE);
        }

    }

    /**
     * With show false it only hides the panel. Otherwise it clears sp_layout and rebuilds it: each
     * approval node gets a title, marked as a manager title when any person in the node has
     * isVehicleManager set, followed by its people. A cc title and the cc people follow when the
     * cc list has entries. Every node is expected to carry a non-null taskDetails list.
     */
    private void showSpLayout(  boolean show , List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean>  spListBeans, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccListRefBeans){
        if(!show){
            ll_sp_layout.setVisibility(View.GONE); ;
        }else{
            ll_sp_layout.setVisibility(View.VISIBLE);
            sp_layout.clearAllView() ;



            if(!AppUtils.isSpListEmpty(spListBeans)){
                for(int i = 0 ; i < spListBeans.size() ; i++ ){
                    boolean isFirstManager = false ; //该节点是否包含车辆管理员
                    // Stops at the first vehicle manager, since one is enough to choose the
                    // manager title for the node.
                    for(int peoInt = 0 ; peoInt < spListBeans.get(i).taskDetails.size() ; peoInt++){
                        if(spListBeans.get(i).taskDetails.get(peoInt).isVehicleManager ){
                            isFirstManager =true ;
                            break ;
                        }
                    }
                    if(isFirstManager){
                        sp_layout.addSpManagerPeopleTitle(spListBeans.get(i).model, spListBeans.get(i).taskDetails.size(),"-1");
                    }else{
                        sp_layout.addSpPeopleTitle(spListBeans.get(i).model, spListBeans.get(i).taskDetails.size(),"-1");
                    }
                    for(int j = 0 ; j < spListBeans.get(i).taskDetails.size() ; j++ ){
                        // Each person gets its index within the node, "-1", and its details. The
                        // last two arguments are whether this is the last node and whether the cc
                        // list is empty.
                        sp_layout.addSpPeople(j, "-1",spListBeans.get(i).taskDetails.get(j).userName, spListBeans.get(i).taskDetails.get(j).mobile, spListBeans.get(i).taskDetails.get(j).endTime,spListBeans.get(i).taskDetails.get(j).reason,i==spListBeans.size()-1,AppUtils.isCsListEmpty(ccListRefBeans));
                    }
                }

            }

            //判断抄送
            if(!AppUtils.isCsListEmpty(ccListRefBeans)){
                // The cc block is added after all approval nodes, so it always comes last in the
                // layout.
                sp_layout.addCopyPeopleTitle(false);
                for(int i = 0 ; i < ccListRefBeans.size() ; i++ ){
                    sp_layout.addCopyPeople(false,ccListRefBeans.get(i).name,ccListRefBeans.get(i).mobile,ccListRefBeans.get(i).createTime);
                }
            }

        }

    }



}
