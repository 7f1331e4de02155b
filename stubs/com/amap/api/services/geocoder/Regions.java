/*
 * Stand-in for the AMap services' reverse-geocoding data (vendor servers, not reachable here). A point's
 * address is made from the nearest district centre in regions.json beside this file (the cities of the
 * stand-in city list, stubs/backend/data/cities.json, named as it names them, each with its districts'
 * centres and a main street), within 100 km; a point farther from every district has no address.
 * AMapLocationClient and GeocodeSearch take their address fields from here.
 */
package com.amap.api.services.geocoder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Regions {

    static final File DATA = new File("stubs/com/amap/api/services/geocoder/regions.json");
    static final double RANGE = 100000;

    /** The address fields of a point. */
    public static final class Place {
        public final String country;
        public final String province;
        public final String city;
        public final String cityCode;
        public final String district;
        public final String adCode;
        public final String street;

        Place(String country, JSONObject city, JSONObject district) {
            this.country = country;
            this.province = city.optString("province");
            this.city = city.optString("name");
            this.cityCode = city.optString("cityCode");
            this.district = district.optString("name");
            this.adCode = district.optString("adCode");
            this.street = district.optString("street");
        }

        /** Province, city (when it is not the province), district and street, as one line. */
        public String formatAddress() {
            return (province.equals(city) ? city : province + " " + city) + " " + district + " " + street;
        }
    }

    private Regions() {
    }

    /** The place of the nearest district within 100 km, or null; throws when the data can't be read. */
    public static Place near(double lat, double lng) throws Exception {
        JSONObject all = new JSONObject(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8));
        JSONArray cities = all.getJSONArray("cities");
        Place best = null;
        double bestDistance = RANGE;
        for (int i = 0; i < cities.length(); i++) {
            JSONArray districts = cities.getJSONObject(i).getJSONArray("districts");
            for (int j = 0; j < districts.length(); j++) {
                JSONObject d = districts.getJSONObject(j);
                double metres = distance(lat, lng, d.getDouble("lat"), d.getDouble("lng"));
                if (metres <= bestDistance) {
                    bestDistance = metres;
                    best = new Place(all.optString("country"), cities.getJSONObject(i), d);
                }
            }
        }
        return best;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
