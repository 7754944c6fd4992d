/*
 * Describes a paged request to the manage refuel endpoint, holding filter values for date,
 * organization, vehicle type, plate and consume type along with page number and size.
 */
package com.weltevia.driver.httputils.request.addoil;

import android.util.Log;

import com.ph.http.config.IRequestApi;

public class ManageRefuelApi implements IRequestApi {
    private String date;
    private String organization;
    private String plate;
    private String consume;
    private int pageNum;
    private int pageSize;

    private String vehicleExtTypeId;

    public ManageRefuelApi(String date, String organization, String vehicleExtTypeId, String plate, String consume, int pageNum, int pageSize) {
        this.date = date;
        this.organization = organization;
        this.plate = plate;
        this.consume = consume;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.vehicleExtTypeId = vehicleExtTypeId;

        // Logs every constructor argument at error level through Android's Log; the pieces are
        // joined with no separators, so a value runs straight into the next key, as in
        // "date=Xorganization=Y".
        Log.e("参数测试: ", "date=" + date + "organization=" + organization + "vehicleExtTypeId=" + vehicleExtTypeId + "plate=" + plate + "consume=" + consume + "pageNum=" + pageNum + "pageSize=" + pageSize);
    }

    @Override
    public String getApi() {
        return "weltevia-driver-server/manage/refuel";
    }
}
