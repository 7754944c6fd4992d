/*
 * Shows a vehicle-check list loaded from the server and submits the driver's answers.
 * refreshSetData starts a load, and getUpCarCheckInfo builds a CarCheckUpBean whose listCheckItem
 * holds an optional photo group followed by one entry per configured item. When earlier answers
 * exist, getUpCarCheckInfo copies them onto the new list before handing it to the adapter. Item
 * edits arrive as EventBus events on the main thread and replace entries in the shared static
 * carCheckUpBean. Submit requires at least one checked item; upCarCheckData then flattens the
 * state into JSON and posts it, reloading an empty list on success or on code "1001".
 */
package com.weltevia.driver.code.ui.function.carcheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.google.gson.Gson;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.CarCheckItemAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.CarCheckDetailsApiBean;
import com.weltevia.driver.code.bean.CarCheckTypeBean;
import com.weltevia.driver.code.bean.CarCheckUpBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.httputils.request.CarCheckTypeListApi;
import com.weltevia.driver.httputils.request.CarCheckTypeUpApi;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarCheckUpFragment extends BaseFragment {

    private RelativeLayout page_body;
    private LinearLayout rl_no_data;
    private LinearLayout ll_has_data;

    private  RecyclerView rv_item;

    private AppCompatTextView tv_submit;

    /**
     * Static, so the answers outlive this fragment instance and refreshSetData can merge them into
     * a new load; it stays null until the first refresh or reset creates it.
     */
    public static CarCheckUpBean carCheckUpBean = null;

    private CarCheckItemAdapter carCheckItemAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The metadata and token headers are added to the shared PConfig instance here, before
        // onCreateView and before any load or submit this fragment issues.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_car_check_up, container, false);

        page_body = view.findViewById(R.id.page_body);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        ll_has_data = view.findViewById(R.id.ll_has_data);
        tv_submit = view.findViewById(R.id.tv_submit);

        rv_item = view.findViewById(R.id.rv_item);
        rv_item.setLayoutManager(new LinearLayoutManager(getContext()));
        // A 12 dp gap between rows, converted to pixels for the screen density.
        rv_item.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(getContext(), 12)));

        // Must run after tv_submit has been found, because initClick attaches its listener to it.
        initClick();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An index of -1 only redraws the list. Any other index selects a group in listCheckItem, and
     * the first row in that group whose configurationId equals the event's is replaced by the
     * event object. An out-of-range index, a missing adapter or no matching row leaves the data
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CarCheckUpBean.CarCheckDetailsBean.ItemS itemData) {
        if (itemData != null) {
            if (itemData.index != -1) {
                if (itemData.index < carCheckUpBean.listCheckItem.size() && carCheckItemAdapter != null) {
                    for (int v = 0; v < carCheckUpBean.listCheckItem.get(itemData.index).listItemData.size(); v ++) {
                        if (carCheckUpBean.listCheckItem.get(itemData.index).listItemData.get(v).configurationId.equals(itemData.configurationId)) {
                            carCheckUpBean.listCheckItem.get(itemData.index).listItemData.set(v, itemData);
                            // Redraws the whole list, and break stops after the first match so a
                            // duplicated configurationId only updates its first row.
                            carCheckItemAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else {
                if (carCheckItemAdapter != null) {
                    carCheckItemAdapter.notifyDataSetChanged();
                }
            }
        }
    }



    public static CarCheckUpFragment newInstance() {
        return new CarCheckUpFragment();
    }

    private void initClick() {

        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Blocks submission when no configuration has been loaded yet or the server
                // returned no items.
                if (carCheckUpBean.listCheckItem == null || carCheckUpBean.listCheckItem.size() == 0) {
                    ToastUtil.show(getActivity(), "暂无车检项目");
                    return;
                }

                boolean isSave = false;
                // Passes only if some row in a non-photo group has hasCheck set. Photo rows are
                // not counted, so pictures alone cannot be submitted.
                for (int c = 0; c < carCheckUpBean.listCheckItem.size(); c ++ ) {
                    if (carCheckUpBean.listCheckItem.get(c).listItemData != null) {
                        for (int r = 0; r < carCheckUpBean.listCheckItem.get(c).listItemData.size(); r ++) {
                            if (carCheckUpBean.listCheckItem.get(c).listItemData.get(r).hasCheck) {
                                isSave = true;
                                break;
                            }
                        }
                    }
                }

                if (!isSave) {
                    ToastUtil.show(getActivity(), "至少设置一项车检信息");
                    return;
                }

                upCarCheckData();
            }
        });
    }


    /**
     * Discards all answers and reloads with null, so the merge step is skipped and the list comes
     * back blank.
     */
    private void clearData() {
        carCheckUpBean = new CarCheckUpBean();
        getUpCarCheckInfo(null);
    }

    /**
     * The first call creates the shared bean and loads without merging. Later calls pass the
     * existing bean so its answers are carried over to the new configuration.
     */
    public void refreshSetData() {

        if (carCheckUpBean == null) {
            carCheckUpBean = new CarCheckUpBean();
            getUpCarCheckInfo(null);
        } else {
            getUpCarCheckInfo(carCheckUpBean);
        }
    }


    //  加载数据
    public void getUpCarCheckInfo(CarCheckUpBean outData) {
        // The server setting is an empty string, so the endpoint comes from the api object and the
        // PConfig defaults. A failed request leaves the list and its visibility as they were.
        PHttp.get(this)
                .server("")
                .api(new CarCheckTypeListApi())
                .request(new OnHttpListener<CarCheckTypeBean>() {
                    @Override
                    public void onSucceed(CarCheckTypeBean data) {

                        // Only code "0" counts as success. Otherwise the server message is shown,
                        // or a network-error text when the response or its message is empty.
                        if (data == null || !data.code.equals("0")) {
                            ToastUtil.show(getActivity(), data == null ? "网络错误" : (AppUtils.isEmpty(data.message) ? "网络错误" : data.message));
                            return;
                        }

                        // This branch appends to the current carCheckUpBean, which both callers
                        // have just replaced with a new bean. For example, a non-empty picture
                        // config plus three item configs gives four entries, with the photo group
                        // at index 0.
                        if (outData == null) {
                            if (data.data.itemPicConfig != null && data.data.itemPicConfig.size() > 0) {
                                //  图片数据
                                carCheckUpBean.listCheckItem.add(new CarCheckUpBean.CarCheckDetailsBean(true, data.data.itemPicConfig));
                            }

                            if (data.data.itemConfig != null && data.data.itemConfig.size() > 0) {
                                //  正常项目
                                for (int i = 0; i < data.data.itemConfig.size(); i ++) {
                                    carCheckUpBean.listCheckItem.add(new CarCheckUpBean.CarCheckDetailsBean(data.data.itemConfig.get(i)));
                                }
                            }
                        } else {
                            // The response is built into a separate bean so the saved answers in
                            // outData stay readable while they are copied.
                            CarCheckUpBean saveData = new CarCheckUpBean();
                            if (data.data.itemPicConfig != null && data.data.itemPicConfig.size() > 0) {
                                //  图片数据
                                saveData.listCheckItem.add(new CarCheckUpBean.CarCheckDetailsBean(true, data.data.itemPicConfig));
                            }

                            if (data.data.itemConfig != null && data.data.itemConfig.size() > 0) {
                                //  正常项目
                                for (int i = 0; i < data.data.itemConfig.size(); i ++) {
                                    saveData.listCheckItem.add(new CarCheckUpBean.CarCheckDetailsBean(data.data.itemConfig.get(i)));
                                }
                            }

                            //  对比保存的数据
                            if (outData != null && outData.listCheckItem.size() > 0) {
                                for (int i = 0; i < saveData.listCheckItem.size(); i ++ ) {
                                    if (saveData.listCheckItem.get(i).isPicUpItem) {
                                        // Only index 0 of the saved data is tried for photos,
                                        // because a load always puts the photo group first when it
                                        // exists.
                                        if (outData.listCheckItem.get(0).isPicUpItem) {
                                            CarCheckUpBean.CarCheckDetailsBean.savePicDataSet(saveData.listCheckItem.get(i), outData.listCheckItem.get(0));
                                        }
                                    } else {
                                        for (int z = 0; z < outData.listCheckItem.size(); z ++) {
                                            if (outData.listCheckItem.get(z).isPicUpItem) {
                                                continue;
                                            }

                                            // A saved group is reused only when both id and name
                                            // match. Groups removed by the server lose their
                                            // answers, and new groups start blank.
                                            if (saveData.listCheckItem.get(i).id.equals(outData.listCheckItem.get(z).id) && saveData.listCheckItem.get(i).name.equals(outData.listCheckItem.get(z).name)) {
                                                CarCheckUpBean.CarCheckDetailsBean.saveItemDataSet(saveData.listCheckItem.get(i).listItemData, outData.listCheckItem.get(z).listItemData);
                                            }
                                        }
                                    }
                                }
                            }
                            // The merged bean replaces the shared one only after all copying has
                            // finished.
                            carCheckUpBean = saveData;
                        }

                        // The adapter is created once per fragment and reattached only if the
                        // RecyclerView holds a different one, such as after the view is recreated.
                        if (carCheckItemAdapter == null) {
                            carCheckItemAdapter = new CarCheckItemAdapter(getContext(), new ArrayList<>());
                        }
                        if (rv_item.getAdapter() != carCheckItemAdapter) {
                            rv_item.setAdapter(carCheckItemAdapter);
                        }
                        carCheckItemAdapter.refreshData(carCheckUpBean.listCheckItem);

                        // An empty list hides the content area and shows both the page body and
                        // the no-data view.
                        boolean hasData = carCheckUpBean.listCheckItem.size() > 0;
                        ll_has_data.setVisibility(hasData ? View.VISIBLE : View.GONE);
                        page_body.setVisibility(hasData ? View.GONE : View.VISIBLE);
                        rl_no_data.setVisibility(hasData ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    //  上报车检信息
    public void upCarCheckData() {
        CarCheckDetailsApiBean carCheckDetailsApiBean = new CarCheckDetailsApiBean();
        carCheckDetailsApiBean.configurationType = 37;      //  默认车检
        carCheckDetailsApiBean.items = new ArrayList<>();
        carCheckDetailsApiBean.itemPics = new ArrayList<>();

        for (int i = 0; i < carCheckUpBean.listCheckItem.size(); i++) {
            // Every photo slot is sent, even without a picture. Check rows are sent only when
            // hasCheck is set, so unchecked items are left out of the report.
            if (carCheckUpBean.listCheckItem.get(i).isPicUpItem) {
                //  图片上传数据
                for (int p = 0; p < carCheckUpBean.listCheckItem.get(i).listPicData.size(); p++) {
                    CarCheckDetailsApiBean.ItemPicsBean itemPicsBean = new CarCheckDetailsApiBean.ItemPicsBean();
                    itemPicsBean.configurationId = carCheckUpBean.listCheckItem.get(i).listPicData.get(p).picItemId;
                    itemPicsBean.configurationName = carCheckUpBean.listCheckItem.get(i).listPicData.get(p).picItemName;
                    itemPicsBean.pics = null;
                    if (!AppUtils.isEmpty(carCheckUpBean.listCheckItem.get(i).listPicData.get(p).picUrl)) {
                        // Each photo slot carries at most one URL, so an empty URL leaves pics
                        // null instead of an empty array.
                        itemPicsBean.pics = new String[1];
                        itemPicsBean.pics[0] = carCheckUpBean.listCheckItem.get(i).listPicData.get(p).picUrl;
                    }
                    carCheckDetailsApiBean.itemPics.add(itemPicsBean);
                }
            } else {
                //  项目数据
                for (int j = 0; j < carCheckUpBean.listCheckItem.get(i).listItemData.size(); j++) {
                    if (carCheckUpBean.listCheckItem.get(i).listItemData.get(j).hasCheck) {
                        CarCheckDetailsApiBean.ItemsBean itemsBean = new CarCheckDetailsApiBean.ItemsBean();
                        itemsBean.configurationId = carCheckUpBean.listCheckItem.get(i).listItemData.get(j).configurationId;
                        itemsBean.configurationName = carCheckUpBean.listCheckItem.get(i).listItemData.get(j).configurationName;
                        itemsBean.status = carCheckUpBean.listCheckItem.get(i).listItemData.get(j).status;
                        itemsBean.faultDescription = carCheckUpBean.listCheckItem.get(i).listItemData.get(j).faultDescription;

                        itemsBean.pics = null;
                        if (carCheckUpBean.listCheckItem.get(i).listItemData.get(j).errorPicsList != null && carCheckUpBean.listCheckItem.get(i).listItemData.get(j).errorPicsList.size() > 0) {
                            // Copies the fault picture list into an array of the same size and
                            // order. An empty or null list leaves pics null.
                            itemsBean.pics = new String[carCheckUpBean.listCheckItem.get(i).listItemData.get(j).errorPicsList.size()];
                            for (int y = 0; y < carCheckUpBean.listCheckItem.get(i).listItemData.get(j).errorPicsList.size(); y++) {
                                itemsBean.pics[y] = carCheckUpBean.listCheckItem.get(i).listItemData.get(j).errorPicsList.get(y);
                            }
                        }
                        carCheckDetailsApiBean.items.add(itemsBean);
                    }
                }
            }
        }
        // Gson omits null fields by default, so entries without pictures are sent with no pics key
        // at all.
        String json = new Gson().toJson(carCheckDetailsApiBean);
        // The wait dialog is dismissed in both onSucceed and onFail, so it closes however the
        // request ends.
        WaitDialog.show("上报中");

        PHttp.post(this)
                .server("")
                .json(json)
                .api(new CarCheckTypeUpApi())
                .request(new OnHttpListener<CarCheckTypeUpApi.CarCheckTypeUpBean>() {
                    @Override
                    public void onSucceed(CarCheckTypeUpApi.CarCheckTypeUpBean data) {
                        WaitDialog.dismiss();

                        if (data == null || !data.code.equals("0")) {
                            ToastUtil.show(getActivity(), data == null ? "网络错误" : (AppUtils.isEmpty(data.message) ? "网络错误" : data.message));
                            // Besides showing the error, code "1001" also resets the list and
                            // reloads a fresh configuration.
                            if (data != null && data.code.equals("1001")) {
                                clearData();
                            }
                            return;
                        }

                        ToastUtil.show(getActivity(), "上报成功");
                        // The reset happens before switching tabs, so the next visit starts empty.
                        // The cast assumes the host activity is a CarCheckActivity.
                        clearData();
                        ((CarCheckActivity) getActivity()).changeHomeIndex();
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                    }
                });
    }


}
