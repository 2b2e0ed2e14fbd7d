package com.garvotor.framework.net;

/**
 * The same form parameters as com.garvotor.framework.http.RequestParams (the pay screens import
 * this package's name).
 */
public class RequestParams extends com.garvotor.framework.http.RequestParams {
}
