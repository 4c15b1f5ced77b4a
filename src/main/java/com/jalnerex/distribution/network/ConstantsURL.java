/*
 * Holds two base addresses for the logistics API as package-visible constants.
 */
package com.jalnerex.distribution.network;

public class ConstantsURL {

    static final String BASE_URL_TEXT = "http://staging.example/sales/logistics_api/";
    static final String BASE_URL = "https://logistics.example/logistics_api/";

}
