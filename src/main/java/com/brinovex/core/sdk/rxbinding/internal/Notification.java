/*
 * Single-constant enum used as a shared marker value.
 */
package com.brinovex.core.sdk.rxbinding.internal;

import android.support.annotation.RestrictTo;

/**
 * Singleton sentinel value.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public enum Notification {
  INSTANCE
}
