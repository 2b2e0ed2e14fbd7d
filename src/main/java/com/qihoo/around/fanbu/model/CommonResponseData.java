/*
 * Plain holder for a response's status, message and error number.
 */
package com.qihoo.around.fanbu.model;

public class CommonResponseData {
    public int status;
    public String message;
    public int errno;

}
