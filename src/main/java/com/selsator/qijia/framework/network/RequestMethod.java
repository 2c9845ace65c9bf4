/*
 * The two HTTP methods a request can be sent with.
 */
package com.selsator.qijia.framework.network;

/**
 * HTTP method of an API entry.
 */
public enum RequestMethod {
    GET, POST
}
