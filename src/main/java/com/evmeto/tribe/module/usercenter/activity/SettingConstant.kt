/*
 * Shared keys and codes for the user-center screens: social platform names, intent extra keys,
 * bind and unbind action types, the three phone-binding steps and a request code.
 */
package com.evmeto.tribe.module.usercenter.activity

const val PLATFORM_WEIXIN = "weixin"
const val PLATFORM_QQ = "qq"

const val INTENT_EXTRA_PHONE_KEY = "intent_extra_phone"
const val ACCOUNT_BIND_ACTION_TYPE_KEY = "account_bind_action_type"
const val ACCOUNT_BIND_PHONE_NUM_KEY = "account_bind_phone_num"

const val ACTION_TYPE_BIND = 0x1
const val ACTION_TYPE_UNBIND = 0x2

const val BIND_STEP_PHONE = 1
const val BIND_STEP_CODE = 2
const val BIND_STEP_DONE = 3

const val REQUEST_CODE_BIND_PHONE = 1001
