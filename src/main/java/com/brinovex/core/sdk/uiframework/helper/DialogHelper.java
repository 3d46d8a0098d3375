package com.brinovex.core.sdk.uiframework.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框帮助类
 */

public class DialogHelper {
  private Context context = null;
  private AlertDialog dialog = null;

  public DialogHelper(Context context) {
    this.context = context;
  }

  /**
   * 简单显示对话框
   * @param message
   */
  public void showMessage(String message) {
    showCancelable("", message, true);
  }

  /**
   * 显示标题对话框
   * @param title
   * @param message
   */
  public void showTitledMessage(String title, String message) {
    showCancelable(title, message, true);
  }

  /**
   * 显示标题对话框
   * @param title
   * @param message
   */
  public void show(String title, String message) {
    showCancelable(title, message, true);
  }

  /**
   * 显示对话框
   * @param title
   * @param message
   * @param cancelable
   */
  public void showCancelable(String title, String message, boolean cancelable) {
    // One AlertDialog is built once and reused; later calls give it their title, message and
    // cancelable flags.
    if (dialog == null) {
      dialog = new AlertDialog.Builder(context)
          .setCancelable(cancelable)
          .setTitle(title)
          .setMessage(message)
          .create();
      dialog.setCanceledOnTouchOutside(cancelable);
    } else {
      dialog.setTitle(title);
      dialog.setMessage(message);
      dialog.setCancelable(cancelable);
      dialog.setCanceledOnTouchOutside(cancelable);
    }
    // Hides a currently showing instance first so show() always starts from a dismissed state.
    this.dismiss();
    dialog.show();
  }

  /**
   * 显示带按键的对话框
   * @param title
   * @param message
   * @param cancelable
   * @param positiveText
   * @param positiveListener
   * @param negativeText
   * @param negativeListener
   */
  public void showWithButtons(String title, String message, boolean cancelable, String positiveText,
      DialogInterface.OnClickListener positiveListener, String negativeText,
      DialogInterface.OnClickListener negativeListener) {
    // Buttons are set up only when a dialog is built, so each call hides the current dialog and
    // builds a new one with its own texts, buttons and listeners.
    this.dismiss();
    dialog = new AlertDialog.Builder(context).setCancelable(cancelable)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveText, positiveListener)
        .setNegativeButton(negativeText, negativeListener)
        .create();
    dialog.show();
  }

  /**
   * 关闭对话框
   */
  public void dismiss() {
    // Safe to call before any dialog exists or while none is showing.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  /**
   * 更新对话框文本
   * @param message
   */
  public void updateMessage(String message) {
    if (dialog != null) {
      dialog.setMessage(message);
    }
  }

  /**
   * 创建一个对话框
   * @param title
   * @param message
   * @return
   */
  public AlertDialog createDialog(String title, String message) {
    // Returns the shared instance, so a dialog already created by a show call is returned with its
    // old texts.
    if (dialog == null) {
      dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
    }
    return dialog;
  }
}
