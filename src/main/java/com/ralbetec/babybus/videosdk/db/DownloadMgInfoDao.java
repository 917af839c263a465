/*
 * Maps DownloadMgInfo objects to the DOWNLOAD_MG_INFO table and back for greenDAO. Properties
 * gives each column an ordinal, and that ordinal is also its cursor offset; the statement bind
 * index is the ordinal plus one. createTable must list the columns in this same order. The
 * bindValues pair writes entity fields into insert or update statements, and the readEntity pair
 * rebuilds or refreshes entities from cursor rows. domainsConverter turns the domains list into
 * one text column and back.
 */
package com.ralbetec.babybus.videosdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralbetec.babybus.android.download.mg.DownloadMgInfo;
import com.ralbetec.babybus.android.download.mg.StringListConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownloadMgInfoDao extends AbstractDao<DownloadMgInfo, Long> {

    public static final String TABLENAME = "DOWNLOAD_MG_INFO";

    /**
     * Properties of entity DownloadMgInfo.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id maps to SQLite's "_id" column and is the primary key. Its ordinal 0 means it is
         * read at cursor offset 0 and bound at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property CompleteSize = new Property(3, Long.class, "completeSize", false, "COMPLETE_SIZE");
        public final static Property TotalSize = new Property(4, Long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property Speed = new Property(6, Integer.class, "speed", false, "SPEED");
        public final static Property Idc = new Property(7, String.class, "idc", false, "IDC");
        public final static Property Nid = new Property(8, String.class, "nid", false, "NID");
        /**
         * The property type is String even though the entity holds a list, because the column
         * stores the converter's text form.
         */
        public final static Property Domains = new Property(9, String.class, "domains", false, "DOMAINS");

        public final static Property Definition = new Property(10, Integer.class, "definition", false, "DEFINITION");
        public final static Property FileSize = new Property(11, String.class, "fileSize", false, "FILE_SIZE");
        public final static Property FileMD5 = new Property(12, String.class, "fileMD5", false, "FILE_MD5");
        public final static Property FileMD5Calc = new Property(13, String.class, "fileMD5Calc", false, "FILE_MD5_CALC");
        public final static Property FileID = new Property(14, String.class, "fileID", false, "FILE_ID");
        public final static Property MediaType = new Property(15, Integer.class, "mediaType", false, "MEDIA_TYPE");
        /**
         * Uses primitive boolean, so the column is NOT NULL and is always written and read as 0 or
         * 1.
         */
        public final static Property IsClickContinueDownload = new Property(16, boolean.class, "isClickContinueDownload", false, "IS_CLICK_CONTINUE_DOWNLOAD");
        public final static Property Cxid = new Property(17, String.class, "cxid", false, "CXID");
    }

    /**
     * Converts the domains list to and from the single text stored in the DOMAINS column. The
     * write path and both read paths use this one instance.
     */
    private final StringListConverter domainsConverter = new StringListConverter();

    public DownloadMgInfoDao(DaoConfig config) {
        super(config);
    }

    public DownloadMgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建一个数据库表。
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, a true flag gives CREATE TABLE IF NOT EXISTS "DOWNLOAD_MG_INFO" (...),
        // which does nothing when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, because reads use cursor offset
        // ordinal and writes use bind index ordinal plus one. VIDEO_ID is UNIQUE, and the lookups
        // and upserts by video id rely on that.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_MG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_ID\" TEXT UNIQUE ," + // 1: videoId
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"COMPLETE_SIZE\" INTEGER," + // 3: completeSize
                "\"TOTAL_SIZE\" INTEGER," + // 4: totalSize
                "\"STATUS\" INTEGER," + // 5: status
                "\"SPEED\" INTEGER," + // 6: speed
                "\"IDC\" TEXT," + // 7: idc
                "\"NID\" TEXT," + // 8: nid
                "\"DOMAINS\" TEXT," + // 9: domains
                "\"DEFINITION\" INTEGER," + // 10: definition
                "\"FILE_SIZE\" TEXT," + // 11: fileSize
                "\"FILE_MD5\" TEXT," + // 12: fileMD5
                "\"FILE_MD5_CALC\" TEXT," + // 13: fileMD5Calc
                "\"FILE_ID\" TEXT," + // 14: fileId
                "\"MEDIA_TYPE\" INTEGER," + // 15: mediaType
                "\"IS_CLICK_CONTINUE_DOWNLOAD\" INTEGER NOT NULL ," + // 16: isClickContinueDownload
                "\"CXID\" TEXT);"); // 17: cxid
    }

    /**
     * 删除数据库表。
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_MG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadMgInfo entity) {
        // Statements are reused, so old bindings are cleared first. A field that is null is then
        // left unbound, and SQLite stores an unbound parameter as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When the id is null it is left unbound, so AUTOINCREMENT assigns a new row id on
            // insert.
            stmt.bindLong(1, id);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }

        Long completeSize = entity.getCompleteSize();
        if (completeSize != null) {
            stmt.bindLong(4, completeSize);
        }

        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(5, totalSize);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }

        Integer speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindLong(7, speed);
        }

        String idc = entity.getIdc();
        if (idc != null) {
            stmt.bindString(8, idc);
        }

        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(9, nid);
        }

        List<String> domain = entity.getDomains();
        if (domain != null) {
            // Only a non-null list is converted; a null list leaves the column NULL, and
            // readEntity turns that back into null.
            stmt.bindString(10, domainsConverter.toCommaString(domain));
        }

        Integer definition = entity.getDefinition();
        if (definition != null) {
            stmt.bindLong(11, definition);
        }

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(12, fileSize);
        }

        String fileMD5 = entity.getFileMD5();
        if (fileMD5 != null) {
            stmt.bindString(13, fileMD5);
        }

        String fileMD5Calc = entity.getFileMD5Calc();
        if (fileMD5Calc != null) {
            stmt.bindString(14, fileMD5Calc);
        }

        String fileId = entity.getFileID();
        if (fileId != null) {
            stmt.bindString(15, fileId);
        }

        Integer mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindLong(16, mediaType);
        }

        // Always bound, as 1 for true and 0 for false, because the column is NOT NULL and the
        // field cannot be null.
        stmt.bindLong(17, entity.getIsClickContinueDownload() ? 1L : 0L);

        String cxid = entity.getCxid();
        if (cxid != null) {
            // Index 18 is ordinal 17 plus one, the last column.
            stmt.bindString(18, cxid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadMgInfo entity) {
        // Same mapping as the DatabaseStatement version for Android's own statement type. A column
        // change must be made identically in both methods and in createTable.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }

        Long completeSize = entity.getCompleteSize();
        if (completeSize != null) {
            stmt.bindLong(4, completeSize);
        }

        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(5, totalSize);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }

        Integer speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindLong(7, speed);
        }

        String idc = entity.getIdc();
        if (idc != null) {
            stmt.bindString(8, idc);
        }

        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(9, nid);
        }

        List<String> domain = entity.getDomains();
        if (domain != null) {
            stmt.bindString(10, domainsConverter.toCommaString(domain));
        }

        Integer definition = entity.getDefinition();
        if (definition != null) {
            stmt.bindLong(11, definition);
        }

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(12, fileSize);
        }

        String fileMD5 = entity.getFileMD5();
        if (fileMD5 != null) {
            stmt.bindString(13, fileMD5);
        }

        String fileMD5Calc = entity.getFileMD5Calc();
        if (fileMD5Calc != null) {
            stmt.bindString(14, fileMD5Calc);
        }

        String fileId = entity.getFileID();
        if (fileId != null) {
            stmt.bindString(15, fileId);
        }

        Integer mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindLong(16, mediaType);
        }

        stmt.bindLong(17, entity.getIsClickContinueDownload() ? 1L : 0L);

        String cxid = entity.getCxid();
        if (cxid != null) {
            stmt.bindString(18, cxid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. The key sits in the first
        // of them and is null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * 游标->entity 映射
     */
    @Override
    public DownloadMgInfo readEntity(Cursor cursor, int offset) {
        // Reads column i at offset plus i. For example, with offset 0 videoId comes from column 1
        // and cxid from column 17. Each nullable column is checked with isNull so that NULL
        // becomes null rather than 0 or an empty value.
        DownloadMgInfo entity = new DownloadMgInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // completeSize
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // totalSize
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // speed
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // idc

                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nid
                cursor.isNull(offset + 9) ? null : domainsConverter.toList(cursor.getString(offset + 9)), // domains
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // definition
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fileSize
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fileMD5

                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fileMD5Calc
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fileId
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // mediaType
                cursor.getShort(offset + 16) != 0, // isClickContinueDownload
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17)// cxid
        );
        return entity;
    }

    /**
     * 游标->entity 更新映射
     */
    @Override
    public void readEntity(Cursor cursor, DownloadMgInfo entity, int offset) {
        // Overwrites every field of an existing entity from the row, in the same order and with
        // the same NULL rules as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompleteSize(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTotalSize(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSpeed(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIdc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));

        entity.setDomains(cursor.isNull(offset + 9) ? null : domainsConverter.toList(cursor.getString(offset + 9)));
        entity.setDefinition(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setFileSize(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFileMD5(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFileMD5Calc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));

        entity.setFileID(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMediaType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setIsClickContinueDownload(cursor.getShort(offset + 16) != 0);
        entity.setCxid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));

    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadMgInfo entity, long rowId) {
        // After an insert, the row id SQLite assigned becomes the entity's id, so later updates
        // and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadMgInfo entity) {
        // Returns null for a null entity instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadMgInfo entity) {
        // An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write updated fields back into entities it already holds,
        // for example by refresh or after update.
        return true;
    }
}
