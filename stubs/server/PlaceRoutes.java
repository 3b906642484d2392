/*
 * Part of the stand-in for the app's servers (see ApiServer): the place search the AMap search stand-in
 * (com.amap.api.services.poisearch.PoiSearch) asks, answered from places.tsv shipped beside it. A place
 * matches when its name or address holds the keywords, its city is the one asked ("北京" or "北京市") and
 * its type code falls under one of the types ("050000" takes 05xxxx, "050100" 0501xx); with a location
 * "lng,lat" only places within radius metres count, nearest first. Paged by pageNum and pageSize.
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import server.ApiServer.Req;
import server.ApiServer.Row;

class PlaceRoutes {
    static final List<Row> PLACES = load();

    static void install(ApiServer s) { s.routes.put("place/search", PlaceRoutes::search); }

    static List<Row> load() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(PlaceRoutes.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
            List<Row> l = new ArrayList<>();
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                l.add(new Row().with("id", "P" + (l.size() + 1), "title", f[0], "type", f[1], "province", f[2], "city", f[3], "district", f[4],
                        "address", f[5], "lng", Double.parseDouble(f[6]), "lat", Double.parseDouble(f[7])));
            }
            return l;
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    static Object search(Req r) {
        String kw = r.s("keywords") == null ? "" : r.s("keywords").trim(), city = r.s("city") == null ? "" : r.s("city").replaceAll("市$", "");
        List<String> types = Arrays.stream(String.valueOf(r.s("types")).split("\\|")).filter(t -> t.matches("\\d{6}"))
                .map(t -> t.replaceAll("(00)+$", "")).collect(Collectors.toList());
        String[] at = r.s("location") == null ? null : r.s("location").split(",");
        int radius = r.i("radius", 3000);
        List<Row> found = new ArrayList<>();
        for (Row p : PLACES) {
            if (!kw.isEmpty() && !p.s("title").contains(kw) && !p.s("address").contains(kw)) continue;
            if (!city.isEmpty() && !p.s("city").replaceAll("市$", "").equals(city)) continue;
            if (!types.isEmpty() && types.stream().noneMatch(t -> p.s("type").startsWith(t))) continue;
            Row hit = new Row();
            hit.putAll(p);
            if (at != null) {
                int d = (int) metres(Double.parseDouble(at[1]), Double.parseDouble(at[0]), (double) p.get("lat"), (double) p.get("lng"));
                if (d > radius) continue;
                hit.put("distance", d);
            }
            found.add(hit);
        }
        if (at != null) found.sort(Comparator.comparingInt(p -> p.i("distance")));
        return ApiServer.page(found, r);
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
