package com.brivatia.hotvideolocker.utils;

import unnamed.BaseFileProvider;

/**
 * Adds nothing to BaseFileProvider; only the class name differs.
 */
public class GenericFileProvider extends BaseFileProvider {
}
