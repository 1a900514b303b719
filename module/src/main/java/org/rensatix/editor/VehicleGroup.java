package org.rensatix.editor;

import demo.Components;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the vehicle group of a series, province and vehicle from the rating manual: the components named
 * "VehicleGroup", whose coverage is a form field name and whose display is the value for that field.
 */
public class VehicleGroup {

    /**
     * Maps each component's coverage to its display. Rows with a null coverage or display are
     * skipped. When two rows share a coverage, the one later in the query result wins. An empty
     * result gives an empty map.
     */
    public Map<String, String> scrapeVehicleGroup(Integer series, Integer client, Integer version, Integer province,
            Integer vehicle, Jersey jersey) {
        List<Components> rows = jersey.getQuery(Components.class, "Components.series.province.vehicle.name.all",
                "client", client, "version", version, "province", province, "vehicle", vehicle, "series", series,
                "name", "VehicleGroup");
        Map<String, String> fields = new HashMap<>();
        for (Components c : rows) {
            if (c.getCoverage() != null && c.getDisplay() != null) {
                fields.put(c.getCoverage(), c.getDisplay());
            }
        }
        return fields;
    }
}
