package com.renvito.design.common.config;

public class Urls {
    // The root url.
    public static String baseUrl = "https://api.example/";
}
