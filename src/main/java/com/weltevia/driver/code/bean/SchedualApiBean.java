/*
 * Holds a schedule query's filter state: plate, driver and schedule name/id pairs, a start and end
 * date, and a list of display strings for the chosen filters. Callers add display strings, remove
 * one by its title, which also clears the matching field, or clear everything; hasData reports
 * whether any filter is set, and getApiTime reformats a date for the request.
 */
package com.weltevia.driver.code.bean;

import java.util.ArrayList;
import java.util.List;

public class SchedualApiBean {
   public String carNum="";
   public static final String Z = "至";
   public static final String FH = "-";
   public String driverName="";
   public String driverId="";
   public String schedualName="";
   public String schedualId="";
   public String dateStart="";
   public String dateEnd="";
   public List<String> listReturn=new ArrayList<>();

   public void addSelectData(String content){
       listReturn.add(content);
   }

    public List<String> getSelectData() {
       return listReturn;
    }

    public void clearReturnList(){
        listReturn.clear();
    }
    /**
     * Replaces 年, 月 and 日 with dashes, drops one trailing dash, then pads a one-digit month and
     * day with a zero, e.g. "yyyy年5月7日" becomes "yyyy-05-07". The date needs year, month and day;
     * fewer than three parts throws.
     */
    public String getApiTime(boolean isStart){
       String time=isStart?dateStart:dateEnd;
        if (time.equals(""))return time;
        time=time.replaceAll("年",FH).replaceAll("月",FH).replaceAll("日",FH);
        if (null!=time&&!time.equals("")&&time.endsWith(FH))
        {
            time=time.substring(0,time.length()-1);
        }
        String[] arr = time.split(FH);
        arr[1]=arr[1].length()==1?("0"+arr[1]):arr[1];
        arr[2]=arr[2].length()==1?("0"+arr[2]):arr[2];
        time=arr[0]+FH+arr[1]+FH+arr[2];
        return  time;
    }

    /**
     * Removes the first matching display string, then clears only the first field that matches,
     * checked in the order plate, driver, schedule, date range; the range matches when the title
     * contains both dates.
     */
    public void delectItemContent(String title){
        delectListData(title);
       if (!isEmpty(carNum)&&carNum.equals(title))
           carNum="";
       else if (!isEmpty(driverName)&&driverName.equals(title))
       {
           driverName="";
           driverId="";
       }
       else if (!isEmpty(schedualName)&&schedualName.equals(title))
       {
           schedualName="";
           schedualId="";
       }
       else if (!isEmpty(dateStart)&&!isEmpty(dateEnd)&&title.contains(dateStart)&&title.contains(dateEnd))
       {
           dateStart="";
           dateEnd="";
       }
    }

    public void delectListData(String delectTtile){
        if (null==delectTtile||delectTtile.equals(""))return;
    // Stops after the first removal, so only one entry goes and the indexes shifted by remove are
    // never visited.
    for (int i=0;i<listReturn.size();i++)
        if (listReturn.get(i).contains(delectTtile))
        {
            listReturn.remove(i);
            break;
        }
    }
    public void clearSelectData(){
        carNum="";
        driverName="";
        driverId="";
        schedualName="";
        schedualId="";
        dateStart="";
        dateEnd="";
        clearReturnList();
    }
   /**
    * A date range counts only when both start and end are set.
    */
   public boolean hasData(){

       return (
               !isEmpty(carNum)||
               !isEmpty(driverName)||
                       !isEmpty(schedualName)||
                       (!isEmpty(dateStart)&&!isEmpty(dateEnd))

       );
   }
    public boolean isEmpty(String data){
       return data==null||data.equals("");
    }
}
