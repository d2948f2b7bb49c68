/*
 * Holds a css_type and a list of Css items, and turns them into a JSON object. toJSONObject writes
 * css_type, then builds a css_list array by calling each item's own toJSONObject in list order.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Evaluate implements Serializable {
    private int css_type;
    private List<Css> css_list;

    public int getCss_type() {
        return css_type;
    }

    public void setCss_type(int css_type) {
        this.css_type = css_type;
    }

    public List<Css> getCss_list() {
        return css_list;
    }

    public void setCss_list(List<Css> css_list) {
        this.css_list = css_list;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("css_type", getCss_type());
        JSONArray jsonArray = new JSONArray();
        // css_list must be set before this call. A null list throws NullPointerException here,
        // while an empty list yields an empty css_list array.
        for (Css css : css_list) {
            jsonArray.put(css.toJSONObject());
        }
        jsonObject.put("css_list", jsonArray);
        return jsonObject;
    }

    /**
     * Declared as an inner, non-static class, so every Css must be created through an enclosing
     * Evaluate instance.
     */
    public class Css implements Serializable {
        private int css_id;
        private int css_score;
        private String name;

        public int getCss_score() {
            return css_score;
        }

        public void setCss_score(int css_score) {
            this.css_score = css_score;
        }

        public int getCss_id() {
            return css_id;
        }

        public void setCss_id(int css_id) {
            this.css_id = css_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public JSONObject toJSONObject() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            // Only css_id and css_score are written, and name stays out of the JSON. For example,
            // id 3 and score 5 with a name set produce {"css_id":3,"css_score":5}.
            jsonObject.put("css_id", getCss_id());
            jsonObject.put("css_score", getCss_score());
            return jsonObject;
        }
    }

}
