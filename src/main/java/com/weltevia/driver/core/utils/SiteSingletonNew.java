/*
 * Records, for every site on a route, the closest straight-line approach of the car and the car
 * position and time at that moment, and persists the table as JSON in SharedPreferences.
 * saveCarGPSToAllSiteDistance runs at most once per 10-second window tracked by the static
 * readTime. It reloads the shared map from storage when the map is empty, resets it when the ids
 * no longer line up with site_list, and then keeps the smaller of the stored and current distances
 * for each site. getListJson reads the same stored string back as a JSON array of entries.
 */
package com.weltevia.driver.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltevia.driver.code.bean.ScheduledNewBusInfo;
import com.weltevia.driver.code.bean.db.CarSiteRange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SiteSingletonNew {

    /**
     * Static, so it is one map per process. Its entries are mutated in place and written back
     * whole on each run.
     */
    private static Map<String, CarSiteRange> carSiteRangeMap = new HashMap<>();

    public static SiteSingletonNew getInstance() {
        return SiteSingletonHolder.instance;
    }

    /**
     * The instance is created once, on the first getInstance call, through lazy class
     * initialization.
     */
    private static class SiteSingletonHolder {
        private static SiteSingletonNew instance = new SiteSingletonNew();
    }

    private SiteSingletonNew() {

    }

    /**
     * 0 means unstamped: the next call only stamps and returns.
     */
    private static long readTime = 0L;


    /**
     * Each site's lat and lng must parse as doubles, and carLatLng must be non-null, or the run
     * throws before saving.
     */
    public void saveCarGPSToAllSiteDistance(Context context, List<ScheduledNewBusInfo.SiteListBean> site_list, LatLng carLatLng) {

        if (readTime == 0L) {
            readTime = System.currentTimeMillis();
            return;
        }

        // Example: a stamp at 0 s, a skip at 9 s, and a run at 11 s.
        if (System.currentTimeMillis() - readTime < 10 * 1000) {
            return;
        }

        // Zeroed first, so a run that throws midway leaves the next call to re-stamp rather than
        // to proceed.
        readTime = 0L;
        Gson gson = new Gson();
        String value = get(context, "siteLatLng");
        // The map is loaded from storage only when it is empty. A failed parse in the non-null
        // branch leaves the existing empty map.
        if (carSiteRangeMap == null) {
            try {
                carSiteRangeMap = gson.fromJson(value, new TypeToken<Map<String, CarSiteRange>>() {
                }.getType());
            } catch (Exception ex) {
                carSiteRangeMap = new HashMap<>();
            }
        } else if (carSiteRangeMap.size() <= 0) {
            try {
                carSiteRangeMap = gson.fromJson(value, new TypeToken<Map<String, CarSiteRange>>() {
                }.getType());
            } catch (Exception ex) {

            }
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        // Equal counts keep the recorded minima, but only if every listed id is present. One
        // unknown id clears everything.
        if (carSiteRangeMap.size() == site_list.size()) {
            for (ScheduledNewBusInfo.SiteListBean bean : site_list) {
                if (!carSiteRangeMap.containsKey(bean.getSite_id())) {
                    carSiteRangeMap.clear();
                    break;
                }
            }
            // A fresh entry with distance -1 ("no reading yet") is built for every site, but it is
            // stored only when that id is missing, so existing minima are kept.
            for (ScheduledNewBusInfo.SiteListBean bean : site_list) {
                CarSiteRange carSiteRange = new CarSiteRange();
                carSiteRange.setSiteId(bean.getSite_id());
                carSiteRange.setLat(carLatLng.latitude);
                carSiteRange.setLng(carLatLng.longitude);
                carSiteRange.setDistance(-1d);
                carSiteRange.setTime(formatDate);
                if (!carSiteRangeMap.containsKey(bean.getSite_id())) {
                    carSiteRangeMap.put(bean.getSite_id(), carSiteRange);
                }
            }
        } else {
            // Any count mismatch discards all entries. Duplicate ids in site_list merge into one
            // key, so they always land here.
            carSiteRangeMap.clear();
            for (ScheduledNewBusInfo.SiteListBean bean : site_list) {
                CarSiteRange carSiteRange = new CarSiteRange();
                carSiteRange.setSiteId(bean.getSite_id());
                carSiteRange.setLat(carLatLng.latitude);
                carSiteRange.setLng(carLatLng.longitude);
                carSiteRange.setDistance(-1d);
                carSiteRange.setTime(formatDate);
                carSiteRangeMap.put(bean.getSite_id(), carSiteRange);
            }
        }


        // Lowers each site to the nearer distance. With 250 m stored, a fix 90 m away is recorded,
        // and a fix 600 m away is ignored.
        for (ScheduledNewBusInfo.SiteListBean bean : site_list) {
            double distance = Math.abs(AMapUtils.calculateLineDistance(new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng())), carLatLng));
            CarSiteRange carSiteRange = carSiteRangeMap.get(bean.getSite_id());

            if (carSiteRange.getDistance() < 0 || carSiteRange.getDistance() > distance) {
                carSiteRange.setLat(carLatLng.latitude);
                carSiteRange.setLng(carLatLng.longitude);
                carSiteRange.setDistance(distance);
                carSiteRange.setTime(formatDate);
            }
        }

        set(context, "siteLatLng", gson.toJson(carSiteRangeMap));
        // The next run is allowed 10 s after this point.
        readTime = System.currentTimeMillis();
    }


    /**
     * The preferences file name equals the key, and apply saves in the background.
     */
    public void set(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Without a stored value, this returns the fixed JSON literal.
     */
    public String get(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "[{\"siteId\":\"14\",\"lat\":\"32.099854\",\"lng\":\"118.929169\",\"distance\":\"0\",\"time\":\"23:50:00\"}, {\"siteId\":\"15\",\"lat\":\"32.084898\",\"lng\":\"118.904893\",\"distance\":\"0\",\"time\":\"23:51:00\"}, {\"siteId\":\"16\",\"lat\":\"32.049556\",\"lng\":\"118.894656\",\"distance\":\"0\",\"time\":\"23:52:00\"}, {\"siteId\":\"17\",\"lat\":\"31.946911\",\"lng\":\"118.537653\",\"distance\":\"0\",\"time\":\"00:00:00\"}]");
    }

    /**
     * Parses whatever string is found, stored or default. If parsing throws, the raw string is
     * returned unchanged. Otherwise the map values are emitted as a JSON array in key iteration
     * order.
     */
    public String getListJson(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String jsonStr = sharedPreferences.getString(key, "[{\"siteId\":\"14\",\"lat\":\"32.099854\",\"lng\":\"118.929169\",\"distance\":\"0\",\"time\":\"23:50:00\"}, {\"siteId\":\"15\",\"lat\":\"32.084898\",\"lng\":\"118.904893\",\"distance\":\"0\",\"time\":\"23:51:00\"}, {\"siteId\":\"16\",\"lat\":\"32.049556\",\"lng\":\"118.894656\",\"distance\":\"0\",\"time\":\"23:52:00\"}, {\"siteId\":\"17\",\"lat\":\"31.946911\",\"lng\":\"118.537653\",\"distance\":\"0\",\"time\":\"00:00:00\"}]");
        Gson gson = new Gson();
        Map<String, CarSiteRange> map;
        try {
            map = gson.fromJson(jsonStr, new TypeToken<Map<String, CarSiteRange>>() {
            }.getType());
        } catch (Exception ex) {
            return jsonStr;
        }
        Set<String> keys = map.keySet();
        List<CarSiteRange> list = new ArrayList<>();
        for (String id : keys) {
            list.add(map.get(id));
        }
        return gson.toJson(list);
    }

}
