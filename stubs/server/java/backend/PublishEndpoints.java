/*
 * Part of the backend replacement (see Backend): publishing — a new post (ys/create/release) and a
 * join (ys/content/join) made from uploaded files, the upload entries of a post's files, and the
 * map web API the app asks for places (place search at home and abroad, reverse geocoder),
 * answered from the places the server holds (State.places).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Seeds the state with seven fixed places, then registers the handlers. A release or a join first
 * makes its State.Join through Posts, then addMedia checks every media key against state.files
 * under cos/yingsi/timeline/ before Posts.addMedia stores it: an empty list throws 400102, and a
 * key with no uploaded file throws 400103. The place search keeps places on the requested side by
 * countryCode (0 for China). It then filters by query and by haversine distance within radius,
 * sorts nearest first and slices out page page_num of page_size. The geocoder returns the nearest
 * place's address parts, or status 1 when no places exist.
 */
class PublishEndpoints {

    static void register(Backend backend) {
        State state = backend.state;
        state.places.add(new State.Place("人民广场", "上海市黄浦区人民大道", 31.2304, 121.4737, 0, "中国", "上海市", "上海市", "黄浦区"));
        state.places.add(new State.Place("外滩", "上海市黄浦区中山东一路", 31.2400, 121.4900, 0, "中国", "上海市", "上海市", "黄浦区"));
        state.places.add(new State.Place("南京路步行街", "上海市黄浦区南京东路", 31.2355, 121.4800, 0, "中国", "上海市", "上海市", "黄浦区"));
        state.places.add(new State.Place("上海博物馆", "上海市黄浦区人民大道201号", 31.2286, 121.4753, 0, "中国", "上海市", "上海市", "黄浦区"));
        state.places.add(new State.Place("新天地", "上海市黄浦区太仓路181弄", 31.2197, 121.4750, 0, "中国", "上海市", "上海市", "黄浦区"));
        state.places.add(new State.Place("豫园", "上海市黄浦区福佑路168号", 31.2272, 121.4921, 0, "中国", "上海市", "上海市", "黄浦区"));
        state.places.add(new State.Place("浅草寺", "東京都台東区浅草2-3-1", 35.7148, 139.7967, 81, "日本", "東京都", "台東区", ""));

        backend.on("ys/create/release", call -> {
            State.User user = call.user();
            State.Join release = Posts.create(state, user, call.string("title"), position(call));
            State.Post post = state.posts.get(release.cjrId - 1);
            addMedia(state, call, post, release);
            if (call.body.has("uIdInvite")) {
                for (JsonElement uId : call.body.getAsJsonArray("uIdInvite")) {
                    if (state.users.containsKey(uId.getAsInt())) {
                        post.invites.add(uId.getAsInt());
                    }
                }
            }
            return Posts.json(state, post, user);
        });
        backend.on("ys/content/join", call -> {
            State.User user = call.user();
            State.Post post = Posts.post(state, call.number("cId"));
            // The creator and the users invited join at once; anyone else waits for the creator.
            boolean passes = user.uId == post.uIdCreate || post.invites.contains(user.uId);
            State.Join join = Posts.join(state, post, user, call.string("title"), position(call), passes ? 1 : 0);
            addMedia(state, call, post, join);
            return Posts.json(state, post, user);
        });

        // These map handlers search only the places seeded in register, unlike a real map web API,
        // which answers from its own place data.
        backend.on("GET map/place/v2/search", call -> places(state, call, true));
        backend.on("GET map/place_abroad/v1/search", call -> places(state, call, false));
        backend.on("GET map/geocoder/v2/", call -> {
            double[] at = at(call);
            List<State.Place> near = new ArrayList<>(state.places);
            near.sort(Comparator.comparingDouble(p -> distance(at, p)));
            JsonObject answer = new JsonObject();
            answer.addProperty("status", near.isEmpty() ? 1 : 0);
            if (!near.isEmpty()) {
                State.Place place = near.get(0);
                JsonObject address = new JsonObject();
                address.addProperty("country", place.country);
                address.addProperty("country_code", place.countryCode);
                address.addProperty("province", place.province);
                address.addProperty("city", place.city);
                JsonObject result = new JsonObject();
                result.add("addressComponent", address);
                answer.add("result", result);
            }
            return answer;
        });
    }

    /**
     * A post file's upload entry for self/storage/url: {type, list}, an image with its slot, a video
     * (mp4, mpeg) with its slot and a jpg slot for its cover.
     */
    static JsonObject entry(JsonObject slot, String ext) {
        JsonArray list = new JsonArray();
        list.add(slot);
        boolean video = ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("mpeg");
        if (video) {
            JsonObject cover = slot.deepCopy();
            cover.addProperty("key", slot.get("key").getAsString() + ".jpg");
            cover.addProperty("url", slot.get("url").getAsString() + ".jpg");
            list.add(cover);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("type", video ? 2 : 1);
        entry.add("list", list);
        return entry;
    }

    private static JsonObject position(Backend.Call call) {
        return call.body.has("position") ? call.object("position") : null;
    }

    /** The media of a release or join: {type, urlKey, urlKeyImg}, each key an uploaded file. */
    private static void addMedia(State state, Backend.Call call, State.Post post, State.Join join) {
        JsonArray media = call.body.has("media") ? call.body.getAsJsonArray("media") : new JsonArray();
        if (media.size() == 0) {
            throw new Backend.ApiException(400102, "请选择图片或视频");
        }
        for (JsonElement element : media) {
            JsonObject m = element.getAsJsonObject();
            int type = m.get("type").getAsInt();
            String url = uploaded(state, m.get("urlKey").getAsString());
            String urlImg = type == 2 ? uploaded(state, m.get("urlKeyImg").getAsString()) : url;
            Posts.addMedia(state, post, join, type, url, urlImg);
        }
    }

    private static String uploaded(State state, String key) {
        String path = "cos/yingsi/timeline/" + key;
        if (!state.files.containsKey(path)) {
            throw new Backend.ApiException(400103, "文件未上传");
        }
        return state.baseUrl + path;
    }

    /**
     * Places near "location" (within "radius" metres, nearest first) in China or abroad, whose name
     * or address holds "query" (a "$"-joined list of kinds means any place), page "page_num" (from
     * 0) of "page_size".
     */
    private static JsonObject places(State state, Backend.Call call, boolean home) {
        double[] at = at(call);
        String query = call.string("query");
        List<State.Place> found = new ArrayList<>();
        for (State.Place place : state.places) {
            boolean matches = query.contains("$") || place.name.contains(query) || place.address.contains(query);
            if ((place.countryCode == 0) == home && matches && distance(at, place) <= call.number("radius")) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(p -> distance(at, p)));
        int size = (int) call.number("page_size");
        int from = Math.min(found.size(), (int) call.number("page_num") * size);
        JsonArray results = new JsonArray();
        for (State.Place place : found.subList(from, Math.min(found.size(), from + size))) {
            JsonObject row = new JsonObject();
            row.addProperty("name", place.name);
            row.addProperty("address", place.address);
            JsonObject location = new JsonObject();
            location.addProperty("lat", place.lat);
            location.addProperty("lng", place.lng);
            row.add("location", location);
            if (home) {
                row.addProperty("province", place.province);
                row.addProperty("city", place.city);
                row.addProperty("area", place.area);
            }
            results.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("total", found.size());
        answer.add("results", results);
        return answer;
    }

    /** The "location" parameter, "lat,lng". */
    private static double[] at(Backend.Call call) {
        String[] parts = call.string("location").split(",");
        return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    /** Metres between a point and a place (haversine). */
    private static double distance(double[] at, State.Place place) {
        double dLat = Math.toRadians(place.lat - at[0]);
        double dLng = Math.toRadians(place.lng - at[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(at[0])) * Math.cos(Math.toRadians(place.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
