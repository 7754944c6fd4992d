/*
 * Request for a paged device list filtered by plate, equipment number, types and organizations;
 * the constructor normalizes the two comma-separated lists before storing them.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class DeviceUpListApi implements IRequestApi {
    private String carNo,equipmentNumber,types,organizationIds,pageNum,pageSize;

    @Override
    public String getApi() {
        return HttpAddress.CAR_DEVICE_INFO_UP_LIST ;
    }

    public DeviceUpListApi(String carNo, String equipmentNumber, String types,String organizationIds, String pageNum, String pageSize) {
        this.carNo = carNo;
        this.equipmentNumber = equipmentNumber;
        // A lone "0," is cleared to "" first, and then one trailing comma is cut, so "1,2,"
        // becomes "1,2". A null types or organizationIds throws here.
        if (types.equals("0,")){
            types = "";
        }
        this.types = types;
        if (types.endsWith(",")){
            types = this.types.substring(0,this.types.length()-1);
        }
        this.types = types;
        this.organizationIds = organizationIds.endsWith(",")?organizationIds.substring(0,organizationIds.length()-1):organizationIds;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
