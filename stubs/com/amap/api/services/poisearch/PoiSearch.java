// Stand-in for AMap search SDK's com.amap.api.services.poisearch.PoiSearch: a place search (keyword,
// type codes "a|b", city; with a bound, only places within its radius, nearest first), paged, asked of
// the server stand-in's place/search at the system property fennoro.server (as BaseUrl). The answer comes
// to the listener on the main thread with AMap's codes: 1000 found, 1804 server not reachable, 1806 other
// connection failures, 1900 a refused request.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword, types, city;
        int pageNum = 1, pageSize = 20;

        public Query(String keyword, String types, String city) {
            this.keyword = keyword;
            this.types = types;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public String getQueryString() {
            return keyword;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * This stub drops the context, while the SDK uses it for its own setup, such as reading the
     * app's key.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<PoiItem> found = new ArrayList<>();
            int code;
            try {
                code = search(found);
            } catch (UnknownHostException e) {
                code = 1804;
            } catch (IOException e) {
                code = 1806;
            }
            int answer = code;
            main.post(() -> {
                if (listener != null) listener.onPoiSearched(answer == 1000 ? new PoiResult(found) : null, answer);
            });
        }, "amap-poi").start();
    }

    private int search(ArrayList<PoiItem> into) throws IOException {
        String server = System.getProperty("fennoro.server", "http://localhost:8080");
        StringBuilder url = new StringBuilder(server.endsWith("/") ? server : server + "/").append("place/search?pageNum=")
                .append(query.pageNum).append("&pageSize=").append(query.pageSize)
                .append("&keywords=").append(URLEncoder.encode(query.keyword == null ? "" : query.keyword, "UTF-8"))
                .append("&types=").append(URLEncoder.encode(query.types == null ? "" : query.types, "UTF-8"))
                .append("&city=").append(URLEncoder.encode(query.city == null ? "" : query.city, "UTF-8"));
        if (bound != null) {
            url.append("&location=").append(bound.center.getLongitude()).append(',').append(bound.center.getLatitude())
                    .append("&radius=").append(bound.radius);
        }
        JsonObject answer;
        try (Reader in = new InputStreamReader(new URL(url.toString()).openStream(), "UTF-8")) {
            answer = JsonParser.parseReader(in).getAsJsonObject();
        }
        if (!"200".equals(answer.get("code").getAsString())) return 1900;
        for (JsonElement e : answer.getAsJsonArray("data")) {
            JsonObject p = e.getAsJsonObject();
            PoiItem item = new PoiItem(p.get("id").getAsString(), new LatLonPoint(p.get("lat").getAsDouble(), p.get("lng").getAsDouble()),
                    p.get("title").getAsString(), p.get("address").getAsString());
            item.setProvinceName(p.get("province").getAsString());
            item.setCityName(p.get("city").getAsString());
            item.setAdName(p.get("district").getAsString());
            into.add(item);
        }
        return 1000;
    }
}
