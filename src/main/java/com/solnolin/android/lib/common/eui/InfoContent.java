package com.solnolin.android.lib.common.eui;

/**
 * What an InfoView shows.
 */
public class InfoContent {
}
