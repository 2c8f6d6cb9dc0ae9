/*
 * Subclasses FileProvider without adding behavior, so it serves content URIs as the base class
 * does, under its own class name.
 */
package com.evmeto.ybimagepicker;

import androidx.core.content.FileProvider;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class YbFileProvider extends FileProvider {
    public static PatchRedirect patchRedirect;
}
