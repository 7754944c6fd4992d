package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;

public class LineMemBerGrawApi implements IRequestApi{
    private String ids;
    private String date;
    public LineMemBerGrawApi(String ids,String date) {
        this.ids=ids;
        this.date=date;
    }
    @Override
    public String getApi() {
        // ids goes into the path as given. For example, "5" gives
        // weltevia-driver-server/commute/shift/5/passenger. date is carried only as a field.
        return "weltevia-driver-server/commute/shift/"+ids+"/passenger";
    }
}
