/*
 * Parses a three-level region tree from an asset JSON once per builder and drives three
 * NumberPickers from it. A province change refills the city picker, and a city change refills the
 * area picker, each reset to its first row. setProvince and setCity select by name and cascade the
 * same way, so setCity must follow setProvince. On confirm the selected names go to the
 * CustomDialog listener, with "" for any missing level.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import app.common.AssetReader;

import com.bridato.shortvideo.R;
import com.hjq.base.BaseDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / area pickers over the region list in assets/province.json
 * ([{"name":province,"city":[{"name":city,"area":[area,...]}]}]).
 */
public final class AddressDialog {

    private static final String REGION_FILE = "province.json";

    public static final class Builder extends AppDialog.Builder<Builder> {

        private final NumberPicker provincePicker;
        private final NumberPicker cityPicker;
        private final NumberPicker areaPicker;
        private final List<Region> provinces;
        /**
         * Optional; with none set, confirm only calls dismissIfEnabled and the show hook does
         * nothing.
         */
        private CustomDialog listener;

        public Builder(Context context) {
            super(context);
            D(R.layout.dialog_address);
            provincePicker = findViewById(R.id.np_address_province);
            cityPicker = findViewById(R.id.np_address_city);
            areaPicker = findViewById(R.id.np_address_area);
            // Parsed once here; malformed JSON leaves provinces empty or partly filled, and every
            // selection then falls back to blank rows.
            provinces = readRegions(context);

            setValues(provincePicker, provinces);
            // Fills the city and area pickers for the first province, since setValues has just
            // selected row 0 of the province picker.
            onProvinceChanged();
            provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> onProvinceChanged());
            cityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onCityChanged());
            // The show hook reads listener when the dialog shows, so setListener may be called
            // after construction.
            j(dialog -> {
                if (listener != null) {
                    listener.onDialogShow(dialog);
                }
            });
        }

        /** Selects the province with this name, if the list has it. */
        public Builder setProvince(String name) {
            // Names compare with exact equals; an unknown name leaves the current selection and
            // the lower pickers unchanged.
            int index = indexOf(provinces, name);
            if (index >= 0) {
                provincePicker.setValue(index);
                onProvinceChanged();
            }
            return this;
        }

        /** Selects the city with this name in the selected province, if it has it. */
        public Builder setCity(String name) {
            // Searches only the cities of the province selected now, so without setProvince it
            // looks in the first province.
            int index = indexOf(selectedProvince().children, name);
            if (index >= 0) {
                cityPicker.setValue(index);
                onCityChanged();
            }
            return this;
        }

        public Builder setListener(CustomDialog l) {
            listener = l;
            return this;
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                dismissIfEnabled();
                if (listener != null) {
                    Region province = selectedProvince();
                    Region city = selectedCity();
                    // An empty area list still shows one blank row at value 0, which cannot index
                    // children, so the guard reports "" instead.
                    Region area = city != null && !city.children.isEmpty()
                            ? city.children.get(areaPicker.getValue()) : null;
                    listener.onSaveInfo(p(), province != null ? province.name : "",
                            city != null ? city.name : "", area != null ? area.name : "");
                }
            } else if (id == R.id.tv_ui_cancel) {
                dismissIfEnabled();
            }
        }

        private Region selectedProvince() {
            // Region.EMPTY is returned when nothing was loaded, so callers can read children
            // without a null check.
            return provinces.isEmpty() ? Region.EMPTY : provinces.get(provincePicker.getValue());
        }

        private Region selectedCity() {
            List<Region> cities = selectedProvince().children;
            // Null when the province has no cities; the city picker then shows only its blank row.
            return cities.isEmpty() ? null : cities.get(cityPicker.getValue());
        }

        private void onProvinceChanged() {
            // Each change resets the lower pickers to row 0, so an earlier city or area choice is
            // dropped.
            setValues(cityPicker, selectedProvince().children);
            onCityChanged();
        }

        private void onCityChanged() {
            Region city = selectedCity();
            setValues(areaPicker, city != null ? city.children : new ArrayList<>());
        }

        /** Puts the names into the picker and selects the first; an empty list shows one blank row. */
        private static void setValues(NumberPicker picker, List<Region> regions) {
            // Keeps at least one slot because the picker needs max >= min; an empty list gives
            // [""], and three regions give their three names.
            String[] names = new String[Math.max(1, regions.size())];
            names[0] = "";
            for (int i = 0; i < regions.size(); i++) {
                names[i] = regions.get(i).name;
            }
            // The old names go first, so the range never points past the shown names.
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(names.length - 1);
            picker.setDisplayedValues(names);
            // The cascade relies on row 0 being selected after every refill.
            picker.setValue(0);
            picker.setWrapSelectorWheel(false);
        }

        private static int indexOf(List<Region> regions, String name) {
            for (int i = 0; i < regions.size(); i++) {
                // Every name is non-null because optString returns "" for a missing key, so a null
                // argument to equals yields false and the method returns -1.
                if (regions.get(i).name.equals(name)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** One province, city or area with the regions under it. */
    private static final class Region {
        /**
         * A shared instance whose children list is mutable; nothing in this file adds to it.
         */
        static final Region EMPTY = new Region("");

        final String name;
        final List<Region> children = new ArrayList<>();

        Region(String name) {
            this.name = name;
        }
    }

    private static List<Region> readRegions(Context context) {
        List<Region> provinces = new ArrayList<>();
        try {
            // getJSONObject and getString throw on entries of the wrong type, which ends the parse
            // at that point.
            JSONArray provinceArray = new JSONArray(AssetReader.readAsset(context, REGION_FILE));
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject provinceObject = provinceArray.getJSONObject(i);
                Region province = new Region(provinceObject.optString("name"));
                JSONArray cityArray = provinceObject.optJSONArray("city");
                // A province without a "city" array gets no children; areas are handled the same
                // way below.
                for (int j = 0; cityArray != null && j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.getJSONObject(j);
                    Region city = new Region(cityObject.optString("name"));
                    JSONArray areaArray = cityObject.optJSONArray("area");
                    for (int k = 0; areaArray != null && k < areaArray.length(); k++) {
                        city.children.add(new Region(areaArray.getString(k)));
                    }
                    province.children.add(city);
                }
                provinces.add(province);
            }
        } catch (JSONException e) {
            // On a parse error the provinces read so far are kept and returned.
            e.printStackTrace();
        }
        return provinces;
    }

    public interface CustomDialog {

        /**
         * 选择完地区后回调
         */
        void onSaveInfo(BaseDialog dialog, String province, String city, String area);

        /**
         * 对话框显示时回调; by default it does nothing.
         */
        default void onDialogShow(BaseDialog dialog) {
            DialogCallbacks.onDialogEvent(this, dialog);
        }
    }

    private AddressDialog() {
    }
}
