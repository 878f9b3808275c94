/*
 * Maps the nested area JSON onto the static bean classes with Gson, one class per level. Callers
 * walk getData().getArea(), then each province's getChildList(), then each city's
 * getSecondChildList(). The beans have getters and no setters, so Gson is what fills their fields.
 */
package com.renvito.design.features.mine.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.List;

/**
 * 省、市、区三级地区，读自 assets/cache/area.json：{"data":{"area":[{"name","childList":[{"name","secondChildList":[{"name"}]}]}]}}.
 */
public class RegionModel {

    /**
     * Left null when the JSON has no "data" key, so getData() can return null even for a non-null
     * input.
     */
    @SerializedName("data")
    private DataBean data;

    /**
     * json 为 null（地区文件读不出来）时返回 null.
     */
    public static RegionModel parse(JSONObject json) {
        // The JSONObject is turned back into text because Gson reads JSON text, not org.json
        // objects; a new Gson is built on each call.
        return json == null ? null : new Gson().fromJson(json.toString(), RegionModel.class);
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A missing "area", "childList" or "secondChildList" key leaves that list null rather than
         * empty, so each level needs a null check before it is iterated.
         */
        @SerializedName("area")
        private List<AreaBean> area;

        public List<AreaBean> getArea() {
            return area;
        }

        /**
         * 省.
         */
        public static class AreaBean {
            @SerializedName("name")
            private String name;
            @SerializedName("childList")
            private List<ChildListBean> childList;

            public String getName() {
                return name;
            }

            public List<ChildListBean> getChildList() {
                return childList;
            }

            /**
             * 市.
             */
            public static class ChildListBean {
                @SerializedName("name")
                private String name;
                @SerializedName("secondChildList")
                private List<SecondChildListBean> secondChildList;

                public String getName() {
                    return name;
                }

                public List<SecondChildListBean> getSecondChildList() {
                    return secondChildList;
                }

                /**
                 * 区县.
                 */
                public static class SecondChildListBean {
                    @SerializedName("name")
                    private String name;

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
