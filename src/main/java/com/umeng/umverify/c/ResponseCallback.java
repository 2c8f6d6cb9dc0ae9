/*
 * Receives one post's outcome: the body of an HTTP 200 reply, or failure.
 */
package com.umeng.umverify.c;

import com.evmeto.lib.huskar.base.PatchRedirect;

public abstract interface ResponseCallback
{
  PatchRedirect patch$Redirect = null;

  public abstract void onFailure();

  public abstract void onSuccess(String result);
}
