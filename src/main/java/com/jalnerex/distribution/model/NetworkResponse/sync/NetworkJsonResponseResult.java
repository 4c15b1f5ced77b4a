package com.jalnerex.distribution.model.NetworkResponse.sync;

/**
 * The "result" object of NetworkJsonResponse. Nothing reads its members, so it declares none.
 */
public class NetworkJsonResponseResult {
}
