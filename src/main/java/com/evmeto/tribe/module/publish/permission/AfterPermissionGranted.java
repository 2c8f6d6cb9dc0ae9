/*
 * Kept at runtime because EasyPermissions finds it by reflection. Its value is compared with the
 * request code of a request where every permission was granted.
 */
package com.evmeto.tribe.module.publish.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个无参方法：请求码为 value 的权限全部获准后，EasyPermissions.onRequestPermissionsResult 再调用它一次。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
