// Not an SDK type: the place list the Baidu search and location stand-ins answer from, read from
// the classpath resource gazetteer.tsv (name, address, province, city, district, street,
// streetNumber, lat, lng; tab-separated, '#' starts a comment line; bd09ll coordinates).
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Gazetteer {
    public static class Place extends PoiInfo {
        public String street, streetNumber;

        /** Province, city (once for a municipality), district, street, number. */
        public String fullAddress() {
            return province + (city.equals(province) ? "" : city) + area + street + streetNumber;
        }
    }

    public static final List<Place> PLACES = load();

    private static List<Place> load() {
        List<Place> list = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Gazetteer.class.getClassLoader().getResourceAsStream("gazetteer.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\t", -1);
                if (line.startsWith("#") || f.length < 9) continue;
                Place p = new Place();
                p.name = f[0];
                p.address = f[1];
                p.province = f[2];
                p.city = f[3];
                p.area = f[4];
                p.street = f[5];
                p.streetNumber = f[6];
                p.location = new LatLng(Double.parseDouble(f[7]), Double.parseDouble(f[8]));
                list.add(p);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** Places within radius metres of point, nearest first. */
    public static List<Place> near(LatLng point, double radius) {
        List<Place> list = new ArrayList<>();
        for (Place p : PLACES) {
            if (DistanceUtil.getDistance(point, p.location) <= radius) list.add(p);
        }
        list.sort(Comparator.comparingDouble(p -> DistanceUtil.getDistance(point, p.location)));
        return list;
    }

    /** The nearest place within 50 km, or null. */
    public static Place nearest(LatLng point) {
        List<Place> list = near(point, 50000);
        return list.isEmpty() ? null : list.get(0);
    }

    /** True when city is empty or names the place's city ("北京" or "北京市"). */
    public static boolean inCity(Place p, String city) {
        return p.city.contains(city.replaceAll("市$", ""));
    }

    /** Match score, 0 = no match: the lengths of the district, the street and (right after the
     *  street) the number found in query, plus the longest common substring (2+ characters) of
     *  query and the name; the place's province and city are taken out of query first. */
    public static int score(Place p, String query) {
        query = query.replace(p.province, "").replace(p.city, "");
        int s = query.contains(p.area) ? p.area.length() : 0;
        if (!p.street.isEmpty() && query.contains(p.street)) {
            s += p.street.length() + (query.contains(p.street + p.streetNumber) ? p.streetNumber.length() : 0);
        }
        int name = commonLength(query, p.name);
        return name >= 2 ? s + name : s;
    }

    private static int commonLength(String a, String b) {
        int best = 0;
        int[] prev = new int[b.length() + 1];
        for (int i = 0; i < a.length(); i++) {
            int[] cur = new int[b.length() + 1];
            for (int j = 0; j < b.length(); j++) {
                if (a.charAt(i) == b.charAt(j)) best = Math.max(best, cur[j + 1] = prev[j] + 1);
            }
            prev = cur;
        }
        return best;
    }

    /** Page num (from 0) of size entries. */
    public static List<PoiInfo> page(List<Place> list, int num, int size) {
        int from = Math.min(num * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    /** Runs r on the main thread. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
