/*
 * Searches for places around the caller's position through the abroad place-search endpoint and
 * returns them as LocationBo objects through a ResponseCallback. searchPlaces fills an ordered
 * parameter map, and encodeParams turns it into one query string. That same string is both signed
 * and sent, so the two must never differ. The request runs asynchronously on the shared OkHttp
 * client. Success is posted to the main thread, while the error calls inside the response handler
 * run on OkHttp's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bramelix.yingsi.core.bo.publish.LocalLocation;
import com.bramelix.yingsi.core.sp.InstallSp;
import com.bramelix.yingsi.jni.CertificationProvider;
import com.bramelix.yingsi.ui.activitys.publish.adapter.LocationBo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduAbroadPlaceSearch {

    /**
     * Builds key=value pairs joined by & in map iteration order, URL-encoding only the values in
     * UTF-8. For example, {query: "a b", radius: "3000"} gives query=a+b&radius=3000, and an empty
     * map gives an empty string. Every value must be a String or the cast fails.
     */
    private String encodeParams(Map<?, ?> params) throws UnsupportedEncodingException {
        StringBuffer stringBuffer = new StringBuffer();

        Set<?> entrySet = params.entrySet();
        for(Iterator<?> entryIterator = entrySet.iterator(); entryIterator.hasNext();) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            stringBuffer.append(entry.getKey() + "=");
            stringBuffer.append(URLEncoder.encode((String) entry.getValue(), "UTF-8") + "&");
        }

        // Drops the trailing &; the length check keeps an empty map from calling deleteCharAt(-1).
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }

        return stringBuffer.toString();
    }

    public void searchPlaces(LocalLocation currentLocation, String query, int pageSize, int pageIndex, final ResponseCallback<List<LocationBo>> callback) {
        // US symbols keep a dot as the decimal separator under any device locale, so lat 31.2 and
        // lng 121.5 become 31.200000,121.500000.
        DecimalFormat decimalFormat = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US));
        final String location = String.format("%s,%s",
                decimalFormat.format(currentLocation.getLat()),
                decimalFormat.format(currentLocation.getLng()));

        // Insertion order is kept, so the pairs are signed and sent in exactly the order written
        // here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("ak", "YOUR_BAIDU_AK");
        // A null or empty query falls back to a fixed $-separated category list.
        params.put("query", TextUtils.isEmpty(query) ? "POI$房地产$文化传媒$教育培训$旅游景点$购物$酒店$美食$运动健身$自然地物" : query);
        params.put("location", location);
        params.put("radius", "3000");
        params.put("page_size", String.valueOf(pageSize));
        // Callers count pages from 1 and the request counts from 0, so pageIndex 1 sends page_num
        // 0.
        params.put("page_num", String.valueOf(pageIndex-1));
        params.put("timestamp", "" + System.currentTimeMillis() / 1000);
        params.put("output", "json");

        try {
            String encodeStr = encodeParams(params);

            // the "sn" signature is computed over the url-encoded path and query
            String tempStr = "/place_abroad/v1/search?" + encodeStr;
            // The already encoded string is encoded again as a whole, so its = and & become %3D
            // and %26 before signing.
            String encodeTempStr = URLEncoder.encode(new String(tempStr), "UTF-8");
            Logger.log("tempStr: " + encodeTempStr);

            String baiduSignature = CertificationProvider.md5BaiduPoi(encodeTempStr);
            // The URL carries the singly encoded query with sn appended after it; the path here
            // must match the one signed above.
            String url = InstallSp.getInstance().getMapUrl() + "/place_abroad/v1/search?" + encodeStr + "&sn=" + baiduSignature;
            Logger.log("url: " + url);
            Request request = new Request.Builder()
                    .url(url).build();

            HttpRequestHelper.getClient()
                    .newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.log("onFailure: " + e.getMessage());
                            callback.onError(e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String string = response.body().string();
                            Logger.log("onResponse: " + string);
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                int status = jsonObject.getInt("status");
                                // Only status 0 counts as success; any other status reaches
                                // onError with its number in the message.
                                if (status == 0) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("results");
                                    int length = jsonArray.length();
                                    // An empty results array is reported as an error, not as an
                                    // empty list.
                                    if (length > 0) {
                                        final List<LocationBo> list = new ArrayList<>();
                                        for (int i = 0; i < length; i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            // A missing field throws JSONException, which discards
                                            // the whole page and goes to onError rather than
                                            // skipping one entry.
                                            String name = object.getString("name");
                                            String address = object.getString("address");
                                            JSONObject location = object.getJSONObject("location");

                                            double lat = location.getDouble("lat");
                                            double lng = location.getDouble("lng");

                                            // Region fields come from currentLocation, so every
                                            // result carries the caller's region instead of its
                                            // own.
                                            final String province = currentLocation.getProvince();
                                            final String city = currentLocation.getCity();
                                            final String country = currentLocation.getCountry();
                                            LocationBo locationBo = new LocationBo(lng, lat, name ,address);
                                            locationBo.setProvince(province);
                                            locationBo.setDistrict(city);
                                            locationBo.setCity(country);
                                            list.add(locationBo);
                                        }
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onSuccess(0, "", list);
                                            }
                                        });
                                    } else {
                                        callback.onError(new Exception("数据为空"));
                                    }
                                } else {
                                    callback.onError(new Exception("错误：" + status));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onError(e);
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
