/*
 * Creates and rebuilds an SQLite database through SQLiteOpenHelper with two tables: scheduled
 * messages with send, repeat and reminder columns, and sent messages that reuse the first five
 * column names. The same name constants feed the CREATE statements and both SELECT strings, so a
 * renamed column changes the schema and the queries together. onCreate runs only when no database
 * file exists yet. onUpgrade throws away every row and builds the tables again.
 */
package com.rey.fresh.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FreshDatabase extends SQLiteOpenHelper {

	// DB define
	private static final String DB_NAME = "database_fresh";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, and that deletes
	 * every stored message.
	 */
	private static final int DB_VERSION = 1;
	
	// Table SMS Item
	public static final String TABLE_SMS = "sms";
	public static final String COL_ID = "_id";
	public static final String COL_RECIPIENTS = "recipients";
	public static final String COL_MESSAGE = "message";
	public static final String COL_SMS_TYPE = "sms_type";
	public static final String COL_SEND_DATE = "send_date";
	public static final String COL_SEND_TIME = "send_time";
	public static final String COL_REPEAT_TYPE = "repeat_type";
	public static final String COL_END_DATE = "end_date";
	public static final String COL_REMINDER_TYPE = "reminder_type";
	public static final String COL_NEXT_SEND_DATE = "next_send_date";
	public static final String COL_NEXT_REMIND_DATE = "next_remind_date";
	public static final String COL_CONFIRM = "confirm";

	
	/**
	 * Integer encoding for true and false, because the schema has no boolean type and keeps flags
	 * in INTEGER columns.
	 */
	public static final int VALUE_FALSE = 0;
	public static final int VALUE_TRUE = 1;
	
	// Table Sent SMS
	public static final String TABLE_SENT_SMS = "sent_sms";
	
	// Query
	public static final String SQL_SMS_ALL = String.format(
			"SELECT %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s FROM %s ORDER BY %s ASC",
			COL_ID, COL_RECIPIENTS, COL_MESSAGE, COL_SMS_TYPE, COL_SEND_DATE, COL_SEND_TIME, COL_REPEAT_TYPE, COL_END_DATE, 
			COL_REMINDER_TYPE, COL_NEXT_SEND_DATE, COL_NEXT_REMIND_DATE, COL_CONFIRM, TABLE_SMS, COL_SEND_DATE
	);
	
	/**
	 * Lists the newest send date first, the reverse of SQL_SMS_ALL.
	 */
	public static final String SQL_SENT_SMS_ALL = String.format(
			"SELECT %s, %s, %s, %s, %s FROM %s ORDER BY %s DESC",
			COL_ID, COL_RECIPIENTS, COL_MESSAGE, COL_SMS_TYPE, COL_SEND_DATE, TABLE_SENT_SMS, COL_SEND_DATE
	);
	
	public FreshDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Under SQLite's rules, columns declared LONG take NUMERIC affinity, so whole-number dates
		// and times are still stored as integers. The order of the placeholders must match the
		// order of the arguments below.
		String create_table_sms = String.format(
				"CREATE TABLE %s ( " +
				"%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"%s TEXT, " +
				"%s TEXT, " +
				"%s INTEGER, " +
				"%s LONG, " +
				"%s INTEGER, " +
				"%s INTEGER, " +
				"%s LONG, " +
				"%s INTEGER, " +
				"%s LONG, " +
				"%s LONG, " +
				"%s INTEGER);",
				TABLE_SMS,
				COL_ID, COL_RECIPIENTS, COL_MESSAGE, COL_SMS_TYPE, COL_SEND_DATE, COL_SEND_TIME, COL_REPEAT_TYPE,
				COL_END_DATE, COL_REMINDER_TYPE, COL_NEXT_SEND_DATE, COL_NEXT_REMIND_DATE, COL_CONFIRM
		);
		
		String create_table_sent_sms = String.format(
				"CREATE TABLE %s ( " +
				"%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"%s TEXT, " +
				"%s TEXT, " +
				"%s INTEGER, " +
				"%s LONG);",
				TABLE_SENT_SMS,
				COL_ID, COL_RECIPIENTS, COL_MESSAGE, COL_SMS_TYPE, COL_SEND_DATE
		);
		
		db.execSQL(create_table_sms);
		db.execSQL(create_table_sent_sms);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS keeps the rebuild from failing when a table is already absent.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SMS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SENT_SMS);
		db.execSQL("DROP TABLE IF EXISTS " + "android_metadata");
		onCreate(db);
	}

}
