// Part of the AMap stand-ins (no class of the real SDK): the places file places.tsv beside this class (province, city,
// district, latitude, longitude; the first row is the default location). GeocodeSearch geocodes against it and
// AMapLocationClient reports its first row unless the system property "amap.location" says otherwise.
package com.amap.api.services.geocoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

    /** One row of places.tsv. */
    public static final class Place {
        public final String province, city, district;
        public final double latitude, longitude;

        Place(String province, String city, String district, double latitude, double longitude) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private static List<Place> places;

    private Places() {
    }

    /** The rows of places.tsv in file order. */
    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = Places.class.getResourceAsStream("places.tsv")) {
                if (in == null) {
                    throw new IllegalStateException("places.tsv is not on the class path");
                }
                BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String line; (line = r.readLine()) != null; ) {
                    String[] f = line.split("\t");
                    if (line.startsWith("#") || f.length < 5) {
                        continue;
                    }
                    list.add(new Place(f[0].trim(), f[1].trim(), f[2].trim(),
                            Double.parseDouble(f[3].trim()), Double.parseDouble(f[4].trim())));
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read places.tsv", e);
            }
            if (list.isEmpty()) {
                throw new IllegalStateException("places.tsv has no rows");
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }
}
