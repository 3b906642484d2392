package com.valronex.common.http.bean;

/**
 * The API server's base URL, ending in "/". It points at this machine: the system property
 * fennoro.server (e.g. "http://127.0.0.1:8080/"), by default port 8080 on the loopback host.
 */
public class BaseUrl {

    public static String getURL() {
        String url = System.getProperty("fennoro.server", "http://localhost:8080/");
        return url.endsWith("/") ? url : url + "/";
    }
}
