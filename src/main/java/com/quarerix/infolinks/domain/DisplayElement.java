/*
 * Holds an integer id and a display name, built either directly or from a JSON object whose Id and
 * Name keys are each optional.
 */
package com.quarerix.infolinks.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayElement implements BaseObject {

    private int id;
    private String name;

    public DisplayElement(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * A missing key leaves its field at the Java default, so an object without Id gets id 0 and
     * one without Name gets a null name.
     */
    public DisplayElement(JSONObject obj) throws JSONException {
        if (obj.has("Id")) this.id = obj.getInt("Id");
        if (obj.has("Name")) this.name = obj.getString("Name");
    }

    public int getId() { return id; }

    public String getName() { return name; }
}
