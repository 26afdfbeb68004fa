/*
 * Turns a latitude and longitude into country, province and city through a reverse-geocoding
 * request, using a base URL read from InstallSp, and reports the result to a LocationCallback as a
 * LocalLocation. reverseGeocode builds the parameters in a fixed order and buildQuery joins them.
 * The same query string is both signed into the sn pair and sent, so the two must match exactly.
 * The request runs asynchronously on OkHttp, and request failures and parse errors fall back to
 * the input coordinates with a country code of 0.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.publish.LocalLocation;
import com.bramelix.yingsi.core.sp.InstallSp;
import com.bramelix.yingsi.jni.CertificationProvider;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class BaiduGeocoder {

    /**
     * Joins the entries as key=value pairs separated by &, in the map's iteration order. Only
     * values are URL-encoded as UTF-8, and each value must be a String or the cast throws. For
     * example {a=1, b=x y} gives "a=1&b=x+y", and an empty map gives "".
     */
    private String buildQuery(Map<?, ?> map) throws UnsupportedEncodingException {
        StringBuffer sbf = new StringBuffer();

        Map.Entry entry;
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            entry = (Map.Entry) iterator.next();
            sbf.append(entry.getKey() + "=");
            sbf.append(URLEncoder.encode((String) entry.getValue(), "UTF-8") + "&");
        }

        // Drops the trailing & left by the last pair; the length check stops an empty map from
        // failing here.
        if (sbf.length() > 0) {
            sbf.deleteCharAt(sbf.length() - 1);
        }

        return sbf.toString();
    }

    public void reverseGeocode(double latitude, double longitude, final LocationCallback callback) {
        // Locale.US fixes '.' as the decimal mark whatever the device locale, and the pattern pads
        // to six places, so 39.9 and 116.4 become "39.900000,116.400000".
        DecimalFormat decimalFormat = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US));
        String location = String.format("%s,%s", decimalFormat.format(latitude), decimalFormat.format(longitude));



        String line = "/geocoder/v2/?";
        // LinkedHashMap keeps insertion order, so the signed query and the sent query list the
        // keys in the same order.
        Map params = new LinkedHashMap();
        params.put("ak", "YOUR_BAIDU_MAP_AK");
        params.put("location", location);
        params.put("coordtype", "bd09ll");
        params.put("ret_coordtype", "bd09ll");
        // Seconds since the epoch, truncated by integer division, so 1234567890999 ms becomes
        // "1234567890".
        params.put("timestamp", "" + System.currentTimeMillis() / 1000);
        params.put("output", "json");

        String query = null;
        try {
            query = buildQuery(params);
            String tempStr = new String(line + query);
            // The path and query are URL-encoded again as one string before signing, so '?', '='
            // and '&' are escaped too; the sent URL uses the unencoded form followed by the sn
            // pair.
            tempStr = URLEncoder.encode(tempStr, "UTF-8");

            String urlLine = InstallSp.getInstance().getMapUrl() + line;
            String fullUrl = urlLine + query + "&" + "sn" + "=" + CertificationProvider.md5BaiduPoi(tempStr);

            Request mRequest = (new Request.Builder()).url(fullUrl).build();
            // OkHttp runs these callbacks on its own worker thread, so LocationCallback may be
            // called off the main thread.
            HttpRequestHelper.getClient().newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.log("onFailure: " + e.getMessage());
                    callback.onLocation(new LocalLocation(latitude, longitude,0));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String content = response.body().string();
                    Logger.log("onResponse: " + content);
                    try {
                        JSONObject object = new JSONObject(content);

                        String status = object.getInt("status") + ""; //返回码

                        //查询成功
                        if (status.equals("0")) {
                            //获取反编码结果信息
                            JSONObject resultObj = object.getJSONObject("result");
                            JSONObject addressObj = resultObj.getJSONObject("addressComponent");
                            String country = addressObj.getString("country");
                            int countryCode = addressObj.getInt("country_code");
                            String province = addressObj.getString("province");
                            String city = addressObj.getString("city");

                            LocalLocation localLocation = new LocalLocation(latitude, longitude, countryCode);
                            localLocation.setCountry(country);
                            localLocation.setProvince(province);
                            localLocation.setCity(city);

                            callback.onLocation(localLocation);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onLocation(new LocalLocation(latitude, longitude,0));
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onLocation(new LocalLocation(latitude, longitude,0));
        }
    }

    public interface LocationCallback {
        void onLocation(LocalLocation localLocation);
    }
}
