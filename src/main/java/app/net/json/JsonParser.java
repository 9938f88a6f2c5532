/*
 * Gson and org.json helpers that turn response strings into lists, objects, Result wrappers and
 * single field values. The Gson parsers build their generic target type at runtime with
 * ParameterizedTypeImpl, because a Class alone cannot express List<T> or Result<T>. Field-based
 * methods first extract a sub-string with JSONObject.optString and then pass it to parseList.
 * Apart from parseObject, each method catches its parse failures and returns an empty list, an
 * empty Result, "" or 0 instead.
 */
package app.net.json;

import android.text.TextUtils;

import com.bridato.shortvideo.http.Result;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json parser utils
 */
public class JsonParser {

    /**
     * Any exception from Gson yields a new empty list instead of propagating.
     */
    public static <T> ArrayList<T> parseArrayList(String jsonString, Class<T> cls) {
        java.lang.reflect.Type type = new ParameterizedTypeImpl(List.class, new Class[]{cls});
        try {
            return new Gson().fromJson(jsonString, type);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static <T> T parseObject(String jsonString, Class<T> cls) {
        // Unlike the other helpers, this does not catch, so malformed JSON reaches the caller as a
        // Gson exception.
        return new Gson().fromJson(jsonString, cls);
    }

    /**
     * Empty input gives a blank Result. If parsing as Result<cls> fails, it retries with data
     * typed as String, which handles a response whose data is plain text where an object was
     * expected. If both attempts fail, a blank Result is returned.
     */
    public static <T> Result<T> parseResult(String jsonString, Class<T> cls) {
        if (TextUtils.isEmpty(jsonString)) {
            return new Result<>();
        }
        java.lang.reflect.Type type = new ParameterizedTypeImpl(Result.class, new Class[]{cls});
        try {
            return new Gson().fromJson(jsonString, type);
        } catch (Exception e) {
            java.lang.reflect.Type t = new ParameterizedTypeImpl(Result.class, new Class[]{String.class});
            try {
                return new Gson().fromJson(jsonString, t);
            } catch (Exception ignored) {
                return new Result<>();
            }
        }
    }

    public static <T> Result<List<T>> parseResultList(String jsonString, Class<T> cls) {
        // Reads data.list, for example {"code":...,"data":{"list":[...]}}; see parseResultField
        // for how the code decides whether data is read.
        return parseResultField(jsonString, "list", cls);
    }

    public static <T> List<T> parseList(String json, Class<T> cls) {
        java.lang.reflect.Type type = new ParameterizedTypeImpl(List.class, new Class[]{cls});
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Looks at a top-level field only. optString returns the array's JSON text, which parseList
     * parses again. A missing field, bad JSON or empty input all give an empty list.
     */
    public static <T> List<T> parseListField(String result, String field, Class<T> cls) {
        if (TextUtils.isEmpty(result)) {
            return new ArrayList<>();
        }
        try {
            JSONObject object = new JSONObject(result);
            if (object.has(field)) {
                return parseList(object.optString(field), cls);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Reads two levels down; for example, field "data" and nestedField "items" read data.items.
     * Any exception here, not only JSONException, ends in an empty list.
     */
    public static <T> List<T> parseNestedList(String result, String field, String nestedField, Class<T> cls) {
        if (TextUtils.isEmpty(result)) {
            return new ArrayList<>();
        }
        try {
            try {
                JSONObject object = new JSONObject(result);
                if (object.has(field)) {
                    JSONObject nested = new JSONObject(object.optString(field));
                    if (nested.has(nestedField)) {
                        return parseList(nested.optString(nestedField), cls);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        }
        return new ArrayList<>();
    }

    /**
     * Returns "" when Gson throws, so an empty result can mean a serialization failure.
     */
    public static String toJson2(final Object object) {
        String json = "";
        try {
            json = new Gson().toJson(object);
        } catch (Exception ignored) {

        }
        return json;
    }

    /**
     * Returns 0 both when either field is missing and when the stored value is 0; optInt also
     * gives 0 for a non-numeric value.
     */
    public static int optIntNestedField(String result, String field, String nestedField) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.has(field)) {
                JSONObject nested = new JSONObject(object.optString(field));
                if (nested.has(nestedField)) {
                    return nested.optInt(nestedField);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns "" when the field is absent or the input is unparsable; optString turns non-string
     * values into text, so 5 becomes "5".
     */
    public static String optStringField(String result, String field) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.has(field)) {
                return object.optString(field);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Treats data itself as the array. If a JSONException occurs, any code and message already
     * read stay set in the returned Result.
     */
    public static <T> Result<List<T>> parseResultData(String result, Class<T> cls) {
        Result<List<T>> r = new Result<>();
        if (TextUtils.isEmpty(result)) {
            return r;
        }
        try {
            final JSONObject object = new JSONObject(result);
            if (object.has("code")) {
                r.code = object.optInt("code");
            }
            if (object.has("message")) {
                r.message = object.optString("message");
            }
            if (object.has("data")) {
                String data = object.optString("data");
                r.data = parseList(data, cls);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Code and message are read first because isOk decides whether data is read. When it is not
     * OK, data is an empty list. When it is OK but data is missing, not an object or lacks the
     * field, data is left unset; a non-object data is caught as a JSONException.
     */
    public static <T> Result<List<T>> parseResultField(String result, String field, Class<T> cls) {
        Result<List<T>> r = new Result<>();
        if (TextUtils.isEmpty(result)) {
            return r;
        }
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("code")) {
                r.code = object.optInt("code");
            }
            if (object.has("message")) {
                r.message = object.optString("message");
            }
            if (r.isOk()) {
                if (object.has("data")) {
                    JSONObject d = new JSONObject(object.optString("data"));
                    if (d.has(field)) {
                        r.data = parseList(d.optString(field), cls);
                    }
                }
            } else {
                r.data = new ArrayList<>();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return r;
    }

    public interface Callback {
        void onSuccess();
        void onError(String description);
    }

}
