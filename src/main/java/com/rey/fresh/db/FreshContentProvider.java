/*
 * A content provider over two tables, sms and sent_sms, stored in a FreshDatabase. Each table has
 * three uris. The base path writes and notifies observers, the "all" path is the one query
 * answers, and the "no_notify" path writes without notifying. Query cursors register for change
 * notices on the base uri, so a write through the base path reaches them and a no_notify write
 * does not. Uris that match none of the six codes get a null cursor, a null uri or zero rows.
 */
package com.rey.fresh.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class FreshContentProvider extends ContentProvider
{
    /**
     * Uris built from this string reach this provider only if it is registered under the same
     * authority.
     */
    private static final String AUTHORITY =
           "com.rey.fresh.db.FreshContentProvider" ;

    private static final String SMS_BASE_PATH = "sms" ;
    private static final String SMS_ALL_PATH = "all" ;
    private static final String SMS_NO_NOTIFY_PATH = "no_notify" ;

    private static final String SENT_SMS_BASE_PATH = "sent_sms" ;
    private static final String SENT_SMS_ALL_PATH = "all" ;
    private static final String SENT_SMS_NO_NOTIFY_PATH = "no_notify" ;

    /**
     * The six codes must stay distinct, since every switch below dispatches on them.
     * UriMatcher.NO_MATCH (-1) matches no case.
     */
    private static final int SMS_CODE = 0 ;
    private static final int SMS_ALL_CODE = 1 ;
    private static final int SMS_NO_NOTIFY_CODE = 2 ;

    private static final int SENT_SMS_CODE = 3 ;
    private static final int SENT_SMS_ALL_CODE = 4 ;
    private static final int SENT_SMS_NO_NOTIFY_CODE = 5 ;

    public static final Uri SMS_URI =
            Uri.parse( "content://"
                   + AUTHORITY
                   + "/" + SMS_BASE_PATH ) ;

    public static final Uri SMS_ALL_URI =
            Uri.parse( "content://"
                    + AUTHORITY
                    + "/" + SMS_BASE_PATH +
                    "/" + SMS_ALL_PATH ) ;

    public static final Uri SMS_NO_NOTIFY_URI =
            Uri.parse( "content://"
                    + AUTHORITY
                    + "/" + SMS_BASE_PATH +
                    "/" + SMS_NO_NOTIFY_PATH ) ;

    public static final Uri SENT_SMS_URI =
            Uri.parse( "content://"
                    + AUTHORITY
                    + "/" + SENT_SMS_BASE_PATH ) ;

    public static final Uri SENT_SMS_ALL_URI =
            Uri.parse( "content://"
                    + AUTHORITY
                    + "/" + SENT_SMS_BASE_PATH +
                    "/" + SENT_SMS_ALL_PATH ) ;

    public static final Uri SENT_SMS_NO_NOTIFY_URI =
            Uri.parse( "content://"
                    + AUTHORITY
                    + "/" + SENT_SMS_BASE_PATH +
                    "/" + SENT_SMS_NO_NOTIFY_PATH ) ;


    /**
     * Filled once by the static block at class load and only read afterwards.
     */
    private static UriMatcher uriMatcher = new UriMatcher( UriMatcher.NO_MATCH ) ;

    /**
     * Both "all" entries use the same segment and are told apart by their base path: sms/all gives
     * SMS_ALL_CODE and sent_sms/all gives SENT_SMS_ALL_CODE.
     */
    static
    {
        uriMatcher.addURI( AUTHORITY , SMS_BASE_PATH            , SMS_CODE              ) ;
        uriMatcher.addURI( AUTHORITY , SMS_BASE_PATH + "/"      + SMS_ALL_PATH          , SMS_ALL_CODE          ) ;
        uriMatcher.addURI( AUTHORITY , SMS_BASE_PATH + "/"      + SMS_NO_NOTIFY_PATH    , SMS_NO_NOTIFY_CODE    ) ;

        uriMatcher.addURI( AUTHORITY , SENT_SMS_BASE_PATH       , SENT_SMS_CODE         ) ;
        uriMatcher.addURI( AUTHORITY , SENT_SMS_BASE_PATH + "/" + SENT_SMS_ALL_PATH          , SENT_SMS_ALL_CODE          ) ;
        uriMatcher.addURI( AUTHORITY , SENT_SMS_BASE_PATH + "/" + SENT_SMS_NO_NOTIFY_PATH    , SENT_SMS_NO_NOTIFY_CODE    ) ;
    }


    private FreshDatabase database ;


    @Override
    public boolean onCreate()
    {
        // Initialize global database object
        database = new FreshDatabase( getContext() ) ;

        return false ;
    }


    /**
     * Reads go through getWritableDatabase, the same handle every write method uses.
     */
    @Override
    public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Retrieve database
        SQLiteDatabase db = database.getWritableDatabase() ;

        // Return type
        Cursor cursor = null ;

        // Determine kind of uri and retrieve data; only the "all" uris are queryable
        switch ( uriMatcher.match( uri ) )
        {
            // Projection, selection, selectionArgs and sortOrder are not used; the rows are
            // whatever FreshDatabase.SQL_SMS_ALL selects.
            case SMS_ALL_CODE :

                cursor = db.rawQuery( FreshDatabase.SQL_SMS_ALL , null ) ;

                // The cursor registers on SMS_URI, not SMS_ALL_URI, because the write paths notify
                // SMS_URI. Without this the cursor would not learn of inserts, updates or deletes.
                if ( cursor != null )
                    cursor.setNotificationUri( getContext().getContentResolver() , SMS_URI ) ;

            break ;

            case SENT_SMS_ALL_CODE :

                cursor = db.rawQuery( FreshDatabase.SQL_SENT_SMS_ALL , null ) ;

                if ( cursor != null )
                    cursor.setNotificationUri( getContext().getContentResolver() , SENT_SMS_URI ) ;

            break ;
        }

        return cursor ;
    }


    @Override
    public String getType(Uri uri)
    {
        // No MIME type is reported for any uri.
        return null ;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Stays null for the "all" paths and for unmatched uris.
        Uri insertUri = null ;

        // Retrieve database
        SQLiteDatabase db = database.getWritableDatabase() ;

        // Determine kind of uri and insert data
        switch ( uriMatcher.match( uri ) )
        {
            // Returns the table's base uri rather than a uri for the new row, so the row id is not
            // exposed to the caller.
            case SENT_SMS_NO_NOTIFY_CODE :

                db.insert( "sent_sms" , null , values ) ;

                insertUri = SENT_SMS_URI ;

            break ;

            case SENT_SMS_CODE :

                long sentSmsId =
                        db.insert( "sent_sms" ,
                                null          ,
                                values         ) ;

                // SQLiteDatabase.insert returns -1 on error, so a failed insert sends no notice.
                if ( sentSmsId > 0 )
                    getContext().getContentResolver().notifyChange( SENT_SMS_URI , null ) ;

                insertUri = SENT_SMS_URI ;

            break ;

            case SMS_NO_NOTIFY_CODE :

                db.insert( "sms" , null , values ) ;

                insertUri = SMS_URI ;

            break ;

            case SMS_CODE :

                long smsId =
                        db.insert( "sms"  ,
                                    null  ,
                                    values ) ;

                if ( smsId > 0 )
                    getContext().getContentResolver().notifyChange( SMS_URI , null ) ;

                insertUri = SMS_URI ;

            break ;
        }

        return insertUri ;
    }


    /**
     * Returns how many rows were inserted. Uris outside the four write codes return 0 and touch
     * nothing.
     */
    @Override
    public int bulkInsert( Uri uri , ContentValues[] values )
    {
        // Return type
        int insertedRows = 0 ;

        // Retrieve database
        SQLiteDatabase db = database.getWritableDatabase() ;

        // Determine kind of uri and bulk data
        switch ( uriMatcher.match( uri ) )
        {
            case SMS_CODE :

                // Each row is inserted on its own. A row that fails returns -1 and is not counted,
                // while the rows before it stay. Example: three values with the second one failing
                // give 2.
                for ( ContentValues cv : values )
                {
                    // Insert data individually into sms table
                    if ( db.insert( "sms" , null , cv ) != -1 )
                        insertedRows++ ;
                }

                // Notifies once after the loop, even when no row was inserted.
                getContext().getContentResolver().notifyChange( SMS_URI , null ) ;

            break ;

            case SMS_NO_NOTIFY_CODE :

                for ( ContentValues cv : values )
                {
                    // Insert data individually into sms table
                    if ( db.insert( "sms" , null , cv ) != -1 )
                        insertedRows++ ;
                }

            break ;

            case SENT_SMS_CODE :

                for ( ContentValues cv : values )
                {
                    // Insert data individually into sent sms table
                    if ( db.insert( "sent_sms" , null , cv ) != -1 )
                        insertedRows++ ;
                }

                getContext().getContentResolver().notifyChange( SENT_SMS_URI , null ) ;

            break ;

            case SENT_SMS_NO_NOTIFY_CODE :

                for ( ContentValues cv : values )
                {
                    // Insert data individually into sent sms table
                    if ( db.insert( "sent_sms" , null , cv ) != -1 )
                        insertedRows++ ;
                }

            break ;
        }

        return insertedRows ;
    }


    @Override
    public int delete( Uri uri , String selection , String[] selectionArgs )
    {
        // Return type
        int affectedRows = 0 ;

        // Retrieve database
        SQLiteDatabase db = database.getWritableDatabase() ;

        // Determine kind of uri and delete data
        switch ( uriMatcher.match( uri ) )
        {
            // With a null selection, SQLiteDatabase.delete removes every row of the table and
            // returns their count.
            case SMS_NO_NOTIFY_CODE :

                // Delete record from base table
                affectedRows =
                        db.delete( "sms"         ,
                                    selection    ,
                                    selectionArgs ) ;

            break ;

            case SENT_SMS_NO_NOTIFY_CODE :

                // Delete record from base table
                affectedRows =
                        db.delete( "sent_sms"  ,
                                selection      ,
                                selectionArgs   ) ;

            break ;

            case SMS_CODE :

                // Delete record from base table
                affectedRows =
                        db.delete( "sms"       ,
                                selection      ,
                                selectionArgs   ) ;

                // Only a delete that removed rows notifies observers.
                if ( affectedRows > 0 )
                    getContext().getContentResolver().notifyChange( SMS_URI , null ) ;

            break ;

            case SENT_SMS_CODE :

                // Delete record from base table
                affectedRows =
                        db.delete( "sent_sms"  ,
                                selection      ,
                                selectionArgs   ) ;

                if ( affectedRows > 0 )
                    getContext().getContentResolver().notifyChange( SENT_SMS_URI , null ) ;

            break ;
        }

        return affectedRows ;
    }


    /**
     * Returns the affected row count; "all" uris and unmatched uris update nothing and return 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // Return type
        int affectedRows = 0 ;

        // Retrieve database
        SQLiteDatabase db = database.getWritableDatabase() ;

        // Determine kind of uri and update data
        switch ( uriMatcher.match( uri ) )
        {
            case SMS_NO_NOTIFY_CODE :

                // Update record of base table
                affectedRows =
                        db.update( "sms"         ,
                                    values       ,
                                    selection    ,
                                    selectionArgs ) ;

                break ;

            case SENT_SMS_NO_NOTIFY_CODE :

                // Update record of base table
                affectedRows =
                        db.update( "sent_sms"  ,
                                values         ,
                                selection      ,
                                selectionArgs   ) ;

                break ;

            case SMS_CODE :

                // Retrieve sms id
                if ( values.containsKey( "_id" ) )
                {
                    // An _id in values replaces the caller's selection and arguments. Example:
                    // {_id=7, a=1} becomes an update of sms setting a=1 where _id = ?, with
                    // argument "7". The _id key is then removed from the caller's ContentValues
                    // itself. On this path values must be non-null, since containsKey is called on
                    // it.
                    Integer sms_id =
                            values.getAsInteger( "_id" ) ;

                    // Change selection and its arguments
                    selection = "_id = ?" ;
                    // If _id can't be read as an integer, getAsInteger gives null and
                    // String.valueOf turns it into the string "null".
                    selectionArgs = new String[] { String.valueOf( sms_id ) } ;

                    // Remove id field to prevent failure
                    // when updating table
                    values.remove( "_id" ) ;
                }

                // Update record of base table
                affectedRows =
                        db.update( "sms"       ,
                                values         ,
                                selection      ,
                                selectionArgs   ) ;

                if ( affectedRows > 0 )
                    getContext().getContentResolver().notifyChange( SMS_URI , null ) ;

                break ;

            // Unlike the sms branch, an _id in values goes to the update unchanged, and the
            // caller's selection is used as given.
            case SENT_SMS_CODE :

                // Update record of base table
                affectedRows =
                        db.update( "sent_sms"  ,
                                values         ,
                                selection      ,
                                selectionArgs   ) ;

                if ( affectedRows > 0 )
                    getContext().getContentResolver().notifyChange( SENT_SMS_URI , null ) ;

                break ;
        }

        return affectedRows ;
    }

}
