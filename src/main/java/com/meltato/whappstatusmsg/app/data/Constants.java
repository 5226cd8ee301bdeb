package com.meltato.whappstatusmsg.app.data;

public class Constants {

    public static final String DB_NAME = "whappdbmsgs";  // database name
    public static final String DB_PATH_SUFFIX = "/databases/";  // database file is within "databases" folder in app data directory
    /**
     * Raising this makes DBHandler copy the asset database over an older stored one again.
     */
    public static final int DB_VERSION = 5;  // database version

    public static final String TABLE_MSGS = "msgs"; // msgs table name

    public static final String KEY_ID = "msg_id"; // msg id column

    }
