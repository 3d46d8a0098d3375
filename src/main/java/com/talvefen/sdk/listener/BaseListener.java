/*
 * Declares an empty marker interface with no callbacks.
 */
package com.talvefen.sdk.listener;

public interface BaseListener {
}
