/*
 * Builds a three-level province, city and district picker window from the JSON in the raw resource
 * R.raw.city, and keeps the parsed lists in static fields shared by every window. create makes the
 * window, fills it through loadCityData and installs a selection callback. The callback turns the
 * three chosen indices back into text from the name lists and into getV() values from the parsed
 * bean tree, then passes both to the CityPickListener.
 */
package com.qx.coach.widget.picker;

import android.app.Activity;

import cn.jeesoft.widget.pickerview.CharacterPickerView;
import cn.jeesoft.widget.pickerview.CharacterPickerWindow;

import com.qx.coach.R;
import com.qx.coach.bean.CityBean;
import com.qx.coach.utils.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityPickerPopup {

    public interface CityPickListener {
        void onPicked(String provinceText, String provinceValue,
                            String cityText, String cityValue,
                            String districtText, String districtValue);
    }

    /**
     * These lists are parallel: cities.get(i) holds the second-level names under provinces.get(i),
     * and districts.get(i).get(j) holds the third-level names under cities.get(i).get(j);
     * cityBeans keeps the parsed tree so the same index path can reach getV().
     */
    private static List<String> provinces;
    private static List<List<String>> cities;
    private static List<List<List<String>>> districts;
    private static ArrayList<CityBean> cityBeans;

    public static CharacterPickerWindow create(Activity activity, CityPickListener listener) {
        CharacterPickerWindow cpvPickerView = new CharacterPickerWindow(activity);
        loadCityData(activity, cpvPickerView.getPickerView());
        cpvPickerView.setOnOptionsSelectListener(new CharacterPickerWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int opt1, int opt2, int opt3) {
                // With a null listener the selection is simply ignored.
                if (listener != null) {
                    // Text and value share one index path, e.g. opt1=2, opt2=0, opt3=1 gives
                    // provinces[2] with cityBeans[2].getV(), cities[2][0] with
                    // cityBeans[2].getS()[0].getV(), and districts[2][0][1] with the value one
                    // getS() level deeper; this holds only because loadCityData builds the name
                    // lists in bean order.
                    listener.onPicked(
                            provinces.get(opt1), cityBeans.get(opt1).getV(),
                            cities.get(opt1).get(opt2), cityBeans.get(opt1).getS().get(opt2).getV(),
                            districts.get(opt1).get(opt2).get(opt3), cityBeans.get(opt1).getS().get(opt2).getS().get(opt3).getV());
                }
            }
        });
        return cpvPickerView;
    }

    public static void loadCityData(Activity activity, CharacterPickerView characterPickerView) {
        // A null provinces list is the only gate: once it is assigned, later calls skip parsing
        // and reuse the cached lists.
        if (provinces == null) {
            provinces = new ArrayList<>();
            cities = new ArrayList<>();
            districts = new ArrayList<>();
            try (InputStream is = activity.getResources().openRawResource(R.raw.city)) {
                byte buffer[] = new byte[is.available()];
                is.read(buffer);
                String json = new String(buffer, "utf-8");
                cityBeans = (ArrayList<CityBean>) CityBean.getObjectFromJson(json);
                for (CityBean city : cityBeans) {
                    provinces.add(city.getN());
                    LogUtil.logError("province",city.getN());
                    ArrayList<String> cityNames = new ArrayList<>();
                    List<List<String>> distrcit = new ArrayList<>();
                    // For each second-level bean its name joins cityNames and the names from its
                    // own getS() list form one inner list, so index j in cityNames matches index j
                    // in the per-province district list.
                    for (CityBean country : city.getS()) {
                        List<String> countryNames = new ArrayList<>();
                        cityNames.add(country.getN());

                        for (CityBean c : country.getS()) {
                            countryNames.add(c.getN());
                        }
                        distrcit.add(new ArrayList<>(countryNames));
                    }
                    cities.add(cityNames);
                    districts.add(distrcit);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs on every call, including when the data was already cached, so each new picker
        // view receives the lists.
        characterPickerView.setPicker(provinces, cities, districts);
    }
}
