/*
 * Models the refuel configuration lookup for a vehicle: getApi returns a fixed relative path, and
 * AddOilBindCarInfoBean mirrors the reply. Its data holds option lists for consumption types, cars
 * and fuel, a list of refuel cards, a list of plate strings and a defaults block naming the
 * preselected id for each kind of option. The plate passed to the constructor is kept in carNo.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

public class AddOilBindCarInfoGetApi implements IRequestApi {
    public static class AddOilBindCarInfoBean implements Serializable{


        /**
         * code : 0
         * data : {"consume":[{"val":"名称1","text":"id1"},{"val":"名称2","text":"id2"}],"car":[{"val":"名称1","text":"id1"},{"val":"名称2","text":"id2"}],"defaults":{"consume":"消耗ID","car":"车辆ID","card":"加油卡ID","fuel":"燃油ID"},"fuel":[{"val":"名称1","text":"id1"},{"val":"名称2","text":"id2"}],"card":[{"sno":"卡号","snoSensitive":"婶号码"},{"sno":"卡号","snoSensitive":"婶号码"}],"vehicle":["苏BV9999","苏B8888"]}
         * message : 操作成功
         * timestamp : 1679986598680
         */

        public String code;
        public DataDTO data;
        public String message;
        public String timestamp;


        public static class DataDTO implements Serializable{
            public DefaultsDTO defaults;
            public List<FuelBean> fuel;
            public List<CardDTO> card;
            public List<ConsumeDTO> consume;
            public List<CarDTO> car;
            /**
             * Plain plate strings, not val/text pairs like the other option lists.
             */
            public List<String> vehicle;

            /**
             * In the sample reply val carries the display name and text carries the id, so read
             * the id from text.
             */
            public static class FuelBean implements Serializable{
                /**
                 * val : 名称1
                 * text : id1
                 */

                public String val;
                public String text;
            }
            /**
             * Each field holds the preselected id for the list of the same name, as in the sample
             * reply.
             */
            public static class DefaultsDTO implements Serializable{
                /**
                 * consume : 消耗ID
                 * car : 车辆ID
                 * card : 加油卡ID
                 * fuel : 燃油ID
                 */

                public String consume;
                public String car;
                public String card;
                public String fuel;
            }

            public static class ConsumeDTO implements Serializable{
                /**
                 * val : 名称1
                 * text : id1
                 */

                public String val;
                public String text;
            }

            public static class CarDTO implements Serializable{
                /**
                 * val : 名称1
                 * text : id1
                 */

                public String val;
                public String text;
            }
            /**
             * Unlike the other entries, a card has a number in sno plus a second number field
             * snoSensitive, and it has a constructor so it can be built in code as well as filled
             * from a reply.
             */
            public static class CardDTO implements Serializable{
                /**
                 * sno : 卡号
                 * snoSensitive : 婶号码
                 */

                public String sno;
                public String snoSensitive;

                public CardDTO(String sno, String snoSensitive) {
                    this.sno = sno;
                    this.snoSensitive = snoSensitive;
                }
            }
        }
    }
    /**
     * Plate number supplied by the caller; the path from getApi is the same for every plate.
     */
    private String carNo;
    public AddOilBindCarInfoGetApi(String carNo) {
        this.carNo = carNo;
    }

    /**
     * The path is a literal string here rather than a constant taken from HttpAddress.
     */
    @Override
    public String getApi() {
        return "weltevia-driver-server/refuel/confByCar";
    }
}
