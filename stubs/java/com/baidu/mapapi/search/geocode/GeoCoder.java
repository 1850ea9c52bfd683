/*
 * Stand-in for the Baidu Map SDK's GeoCoder (com.baidu.mapapi.search.geocode), its address
 * search. This project only declares a field of this type and never searches, so the stand-in
 * has no members. Not the Baidu library.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    private GeoCoder() {
    }
}
