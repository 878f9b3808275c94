package com.renvito.design.features.message.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Logistics of one order: status, carrier, tracking number and the steps, newest first.
 */
public class OrderLogisticsMode {
    @SerializedName("status")
    private String status;
    @SerializedName("supplier")
    private String supplier;
    @SerializedName("logistics_num")
    private String logisticsNum;
    @SerializedName("logistics_infos")
    private List<OrderLogisticsInfoModel> logisticsInfos;

    public static OrderLogisticsMode parse(JSONObject jsonObject) {
        return new Gson().fromJson(jsonObject.toString(), OrderLogisticsMode.class);
    }

    public String getStatus() {
        return status;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getLogisticsNum() {
        return logisticsNum;
    }

    /**
     * Never null: a response without steps gives an empty list.
     */
    public List<OrderLogisticsInfoModel> getLogisticsInfos() {
        if (logisticsInfos == null) {
            logisticsInfos = new ArrayList<>();
        }
        return logisticsInfos;
    }
}
