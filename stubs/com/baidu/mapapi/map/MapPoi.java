/*
 * Stand-in for the Baidu map SDK's MapPoi: a labelled spot of the base map. The stand-in's map draws
 * no labelled spots, so none is ever tapped.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
