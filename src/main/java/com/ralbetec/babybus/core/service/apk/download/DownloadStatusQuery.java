/*
 * Reads the status of one system download by id through a lazily created singleton. The holder
 * class builds the instance on the first getInstance call, and the constructor fetches the
 * platform DownloadManager from the application context. queryStatus returns that download's
 * status column, or -1 when nothing is found.
 */
package com.ralbetec.babybus.core.service.apk.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.ralbetec.babybus.core.CoreApplication;

/**
 * <p>
 * 查询下载状态的类
 * </p>
 */
public class DownloadStatusQuery {

  private DownloadManager downloadManager;

  /**
   * The JVM initializes the holder class only on first access, which makes creation lazy and runs
   * the constructor once.
   */
  private static class SingletonHolder {
    private static final DownloadStatusQuery INSTANCE = new DownloadStatusQuery();
  }

  private DownloadStatusQuery() {
    downloadManager =
        (DownloadManager) CoreApplication.getContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
  }

  public static DownloadStatusQuery getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public int queryStatus(long id) {
    // -1 is returned when no row matches the id or the query throws; it lies outside the
    // platform's STATUS_* constants.
    int state = -1;

    Cursor cursor = null;
    try {
      DownloadManager.Query query = new DownloadManager.Query();
      cursor = downloadManager.query(query.setFilterById(id));

      // Only the first row is read; filtering by a single id yields at most one row.
      if (cursor != null && cursor.moveToFirst()) {
        state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
      }
    } catch (Exception e) {
      // Exceptions are swallowed and reported as -1 rather than passed to the caller.
      e.printStackTrace();
    } finally {
      // Closed in finally so the cursor is released on both the success path and the exception
      // path.
      if (cursor != null) {
        cursor.close();
      }
    }
    return state;
  }
}
