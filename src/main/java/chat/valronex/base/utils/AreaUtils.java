/*
 * Loads a province, city and district hierarchy from the area.json asset and shows it in a
 * three-level picker. The asset text is read once, when the class loads. The first getter that
 * finds its list empty triggers parseData, which fills all three static lists together so that
 * index i in each list refers to the same province. showPickerView joins the names at the chosen
 * indices and passes the resulting text to the listener.
 */
package chat.valronex.base.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.View;

import chat.valronex.base.bean.ProvinceBean;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.presenter.IRequestListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaUtils {
    /**
     * Read during class initialisation through BaseApplication.app, so the application must be set
     * up before AreaUtils is first used; a failed read leaves an empty string.
     */
    private static String JsonData = getJson(BaseApplication.app, "area.json");

    /**
     * Three parallel lists indexed by province, then by city, then by district, in the shape the
     * picker's setPicker expects.
     */
    private static List<ProvinceBean> provinceBeanList = new ArrayList<>();
    private static List<List<ProvinceBean.Municipal>> municipalList = new ArrayList<>();
    private static List<List<List<ProvinceBean.Municipal.District>>> districtList = new ArrayList<>();

    public static List<ProvinceBean> getProvinceBeanList() {
        // Emptiness is the only cache check, so if parsing yields nothing, every call parses
        // again.
        if (provinceBeanList.size() == 0) {
            parseData();
        }
        return provinceBeanList;
    }

    public static List<List<ProvinceBean.Municipal>> getMunicipalList() {
        if (municipalList.size() == 0) {
            parseData();
        }
        return municipalList;
    }

    public static List<List<List<ProvinceBean.Municipal.District>>> getDistrictList() {
        if (districtList.size() == 0) {
            parseData();
        }
        return districtList;
    }

    private static void parseData() {
        // Clearing first keeps the three lists aligned when parsing runs again.
        provinceBeanList.clear();
        municipalList.clear();
        districtList.clear();
        try {
            JSONArray jsonArray = new JSONArray(JsonData);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Gson maps each array element to a ProvinceBean, whose children are the cities.
                ProvinceBean provinceBean = gson.fromJson(jsonObject.toString(), ProvinceBean.class);
                List<ProvinceBean.Municipal> mList = provinceBean.getChildren();
                List<List<ProvinceBean.Municipal.District>> childList = new ArrayList<>();
                for (int j = 0; j < mList.size(); j++) {
                    ProvinceBean.Municipal municipal = mList.get(j);
                    if (municipal != null) {
                        String name = municipal.getName();
                        // Cities whose name matches one of three fixed labels get an empty name,
                        // so for them the picker and the joined result show only the province and
                        // district.
                        if (name != null && (name.equals("市辖区") || name.equals("自治区直辖县级行政区划") || name.equals("省直辖县级行政区划"))) {
                            municipal.setName("");
                        }
                        childList.add(municipal.getChildren());
                    }
                }
                municipalList.add(mList);
                districtList.add(childList);
                provinceBeanList.add(provinceBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are appended without separators, which JSON parsing does not need.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static void showPickerView(Context context, IRequestListener<String> listener) {// 弹出选择器
        List<ProvinceBean> options1Items = AreaUtils.getProvinceBeanList();
        List<List<ProvinceBean.Municipal>> options2Items = AreaUtils.getMunicipalList();
        List<List<List<ProvinceBean.Municipal.District>>> options3Items = AreaUtils.getDistrictList();
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Example: picking indices 0, 1 and 2 joins the names of province 0, its city 1
                // and that city's district 2, with no spaces between them.
                final String tx = options1Items.get(options1).getName()
                        + options2Items.get(options1).get(option2).getName()
                        + options3Items.get(options1).get(option2).get(options3).getName();
                listener.loadSuccess(tx);
            }
        }).setTitleText("请选择区域")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }
}
