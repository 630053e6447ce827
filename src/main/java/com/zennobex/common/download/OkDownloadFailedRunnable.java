/*
 * Carries an error code into a failure callback: the notification listener sets the code, then
 * calls run, which subclasses override to read it.
 */
package com.zennobex.common.download;

public abstract class OkDownloadFailedRunnable implements Runnable {
  private int okDownloadErrorCode;

  protected int getOkDownloadErrorCode() {
    return okDownloadErrorCode;
  }

  @Override
  public void run() {

  }

  void setOkDownloadErrorCode(int okDownloadErrorCode) {
    // Package-private, so only code in this package can set the code before run is called.
    this.okDownloadErrorCode = okDownloadErrorCode;
  }
}
