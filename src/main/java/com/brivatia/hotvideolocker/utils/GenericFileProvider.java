package com.brivatia.hotvideolocker.utils;

import android.support.v4.content.FileProvider;

/**
 * Adds nothing to FileProvider; only the class name differs.
 */
public class GenericFileProvider extends FileProvider {
}
