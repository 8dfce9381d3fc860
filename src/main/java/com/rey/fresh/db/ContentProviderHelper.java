/*
 * Static shortcuts over the context's ContentResolver for query, insert, delete and update, each
 * in a blocking form and an AsyncTask-backed form. Shorter overloads fill the missing arguments
 * with null, an empty ContentValues or an empty array, then forward to the full form. The async
 * methods start their task immediately. Only the query and update forms report back, through
 * QueryCallback or UpdateCallback on the main thread. Bulk updates are a loop of single updates
 * that all share one selection.
 */
package com.rey.fresh.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

public class ContentProviderHelper
{

    //
    // QUERY
    //

    public static final Cursor query( Context context ,
                                      Uri uri          )
    {
        // Passes null for every optional argument, leaving column choice, filtering and order to
        // the provider.
        return query( context , uri , null , null , null , null ) ;
    }


    public static final Cursor query( Context  context    ,
                                      Uri      uri        ,
                                      String[] projection ,
                                      String   selection  ,
                                      String[] selectArgs ,
                                      String   sortBy      )
    {
        // Blocks the calling thread until the provider answers. The caller owns the returned
        // cursor, which may be null, and must close it.
        return context.getContentResolver().query( uri        ,
                                                   projection ,
                                                   selection  ,
                                                   selectArgs ,
                                                   sortBy     ) ;
    }


    //
    // INSERT
    //

    public static final Uri insert( Context       context ,
                                    Uri           uri     ,
                                    ContentValues values   )
    {
        // Returns whatever uri the provider gives back, which may be null.
        return context.getContentResolver().insert( uri    ,
                                                    values ) ;
    }


    //
    // DELETE
    //

    public static final int delete( Context context ,
                                    Uri uri          )
    {
        // With a null selection every row the provider matches for the uri is in scope.
        // FreshContentProvider, for example, hands it to SQLiteDatabase.delete, which then removes
        // all rows of the table.
        return delete( context , uri , null , null ) ;
    }


    public static final int delete( Context  context   ,
                                    Uri      uri       ,
                                    String   selection ,
                                    String[] selectArgs )
    {
        return context.getContentResolver().delete( uri        ,
                                                    selection  ,
                                                    selectArgs ) ;
    }


    //
    // UPDATE
    //

    public static final int update( Context context ,
                                    Uri     uri      )
    {
        // Sends an empty ContentValues, so the provider receives no column to set.
        return update( context , uri , new ContentValues() , null , null ) ;
    }


    public static final int update( Context        context ,
                                    Uri            uri     ,
                                    ContentValues values    )
    {
        return update( context , uri , values , null , null ) ;
    }


    public static final int update( Context        context   ,
                                    Uri            uri       ,
                                    ContentValues  values    ,
                                    String         selection ,
                                    String[]       selectArgs )
    {
        return context.getContentResolver().update( uri        ,
                                                    values     ,
                                                    selection  ,
                                                    selectArgs ) ;
    }


    public static final void bulkUpdate( Context context ,
                                         Uri uri          )
    {
        // An empty array makes the loop in the full overload run zero times, so no update is
        // issued.
        bulkUpdate( context , uri , new ContentValues[ 0 ] , null , null ) ;
    }


    public static final void bulkUpdate( Context          context ,
                                         Uri              uri     ,
                                         ContentValues[] values    )
    {
        bulkUpdate( context , uri , values , null , null ) ;
    }


    public static final void bulkUpdate( Context         context   ,
                                         Uri             uri       ,
                                         ContentValues[] values    ,
                                         String          selection ,
                                         String[]        selectArgs )
    {
        // One resolver call per element, each with the same selection, and the per-call row counts
        // are discarded. Example: with {a=1} then {a=2} and one selection, the matching rows end
        // with a=2. A null array throws NullPointerException here.
        for ( ContentValues cv : values )
        {
            context.getContentResolver().update( uri        ,
                                                 cv         ,
                                                 selection  ,
                                                 selectArgs ) ;
        }
    }


    //
    // QUERY ASYNC
    //

    public static final AsyncTask<?, ?, ?> asyncQuery( Context context ,
                                                       Uri uri          )
    {
        // No callback, so the finished cursor is closed in onPostExecute.
        return asyncQuery( context , uri , null ) ;
    }


    public static final AsyncTask<?, ?, ?> asyncQuery(
                                          final Context       context  ,
                                          final Uri           uri      ,
                                          final QueryCallback callback  )
    {
        return asyncQuery( context , uri , null , null , null , null , callback ) ;
    }


    /**
     * The query runs in the background and the callback receives the cursor on the main thread.
     * The cursor may be null. The callback owns it; without a callback it is closed here.
     */
    public static final AsyncTask<?, ?, ?> asyncQuery(
                                          final Context       context    ,
                                          final Uri           uri        ,
                                          final String[]      projection ,
                                          final String        selection  ,
                                          final String[]      selectArgs ,
                                          final String        sortBy     ,
                                          final QueryCallback callback   )
    {
        // Only the Context travels through execute(); the uri and query arguments are captured
        // from the final parameters.
        AsyncTask<Object, Void, Cursor> task =
                new AsyncTask<Object, Void, Cursor>()
        {
            @Override
            protected Cursor doInBackground( Object... args )
            {
                // Retrieve context
                Context ctx = ( Context ) args[ 0 ] ;

                // Query data
                Cursor cursor = ctx.getContentResolver().query(
                                                    uri        ,
                                                    projection ,
                                                    selection  ,
                                                    selectArgs ,
                                                    sortBy      ) ;
                // Runs on the background thread; the cursor, possibly null, goes to onPostExecute
                // still open.
                return cursor ;
            }


            @Override
            protected void onPostExecute( Cursor cursor )
            {
                // The uri passed back is the one queried, which lets one callback tell several
                // queries apart.
                if ( callback != null )
                    callback.queryCompleted( cursor , uri ) ;
                else if ( cursor != null )
                    cursor.close() ;
            }
        } ;

        // AsyncTask requires execute() to be called on the main thread. The work starts right
        // away, and this method does not wait for it.
        task.execute( context ) ;

        // The returned task gives the caller a handle to the running work, for example for
        // getStatus().
        return task ;
    }


    //
    // INSERT ASYNC
    //

    public static final void asyncInsert( final Context context ,
                                          final Uri uri         ,
                                          final ContentValues cv )
    {
        // No callback: the uri of the inserted row is dropped.
        AsyncTask<Object, Void, Void> task =
                new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground( Object... args )
            {
                // Retrieve context
                Context ctx = ( Context ) args[ 0 ] ;

                // Retrieve uri
                Uri uri = ( Uri ) args[ 1 ] ;

                // Retrieve content values
                ContentValues cv = ( ContentValues ) args[ 2 ] ;


                // Insert data
                ctx.getContentResolver().insert( uri , cv ) ;

                return null ;
            }
        } ;

        // All three values travel through execute() as an Object array, and doInBackground reads
        // them back by position 0 to 2. The order here and there must match.
        task.execute( context , uri , cv ) ;   }


    public static final void asyncBulkInsert( final Context context   ,
                                              final Uri uri           ,
                                              final ContentValues[] cv )
    {
        // Sends the whole array in a single bulkInsert call, so the provider decides how rows are
        // written and counted; the returned count is dropped.
        AsyncTask<Object, Void, Void> task =
                new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground( Object... args )
            {
                // Retrieve context
                Context ctx = ( Context ) args[ 0 ] ;

                // Retrieve uri
                Uri uri = ( Uri ) args[ 1 ] ;

                // Retrieve content values
                ContentValues[] values = ( ContentValues[] ) args[ 2 ] ;

                // Insert data
                ctx.getContentResolver().bulkInsert( uri , values ) ;

                return null ;
            }
        } ;

        // cv becomes a single element of the Object array, not spread, because it is passed
        // alongside context and uri; doInBackground casts args[2] back to ContentValues[].
        task.execute( context , uri , cv ) ;
    }


    //
    // DELETE ASYNC
    //

    public static final void asyncDelete( final Context context ,
                                          final Uri      uri     )
    {
        // A null selection and null arguments make the delete cover every row the provider matches
        // for the uri.
        asyncDelete( context , uri , null , null ) ;
    }


    public static final void asyncDelete(  final Context  context   ,
                                           final Uri      uri       ,
                                           final String   selection ,
                                           final String[] selectArgs )
    {
        // Neither a callback nor a row count is reported back.
        AsyncTask<Object, Void, Void> task =
                new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground( Object... args )
            {
                // Retrieve context
                Context ctx = ( Context ) args[ 0 ] ;

                // Retrieve URI
                Uri uri = ( Uri ) args[ 1 ] ;

                // Retrieve selection
                String selection = ( String ) args[ 2 ] ;

                // Retrieve select string array
                String[] selectArgs = ( String[] ) args[ 3 ] ;


                // Delete data
                ctx.getContentResolver().delete( uri        ,
                                                 selection  ,
                                                 selectArgs ) ;

                return null ;
            }
        };

        // Positions 0 to 3 must match the indexes read in doInBackground.
        task.execute( context , uri , selection , selectArgs )  ;
    }


    //
    // UPDATE ASYNC
    //

    public static final void asyncUpdate( final Context        context  ,
                                          final Uri            uri      ,
                                          final UpdateCallback callback  )
    {
        // Passes an empty ContentValues, so the update sets no column.
        asyncUpdate( context , uri , new ContentValues() , null , null , callback ) ;
    }


    public static final void asyncUpdate( final Context        context  ,
                                          final Uri            uri      ,
                                          final ContentValues  values   ,
                                          final UpdateCallback callback  )
    {
        asyncUpdate( context , uri , values , null , null , callback ) ;
    }


    public static final void asyncUpdate( final Context        context    ,
                                          final Uri            uri        ,
                                          final ContentValues  values     ,
                                          final String         selection  ,
                                          final String[]       selectArgs ,
                                          final UpdateCallback callback    )
    {
        // The uri is the task result so that onPostExecute can hand it to the callback; the
        // affected-row count from update is not kept.
        AsyncTask<Object, Void, Uri> task =
                new AsyncTask<Object, Void, Uri>()
        {
            @Override
            protected Uri doInBackground( Object... args )
            {
                // Retrieve context
                Context ctx = ( Context ) args[ 0 ] ;

                // Retrieve URI
                Uri uri = ( Uri ) args[ 1 ] ;

                // Retrieve content values
                ContentValues values = ( ContentValues ) args[ 2 ] ;

                // Retrieve selection
                String selection = ( String ) args[ 3 ] ;

                // Retrieve select string array
                String[] selectArgs = ( String[] ) args[ 4 ] ;


                // Update data
                ctx.getContentResolver().update( uri        ,
                                                 values     ,
                                                 selection  ,
                                                 selectArgs ) ;

                return uri ;
            }

            @Override
            protected void onPostExecute( Uri uri )
            {
                // Runs on the main thread after the update. With a null callback the finished
                // update goes unreported.
                if ( callback != null )
                    callback.updateCompleted( uri ) ;
            }
        } ;

        // The order here must match args[0] to args[4] in doInBackground.
        task.execute( context , uri , values , selection , selectArgs ) ;
    }


    public static final void asyncBulkUpdate( final Context        context  ,
                                              final Uri            uri      ,
                                              final UpdateCallback callback  )
    {
        // With an empty array the loop issues no update, yet the callback still fires with the
        // uri.
        asyncBulkUpdate( context , uri , new ContentValues[ 0 ] , null , null , callback ) ;
    }


    public static final void asyncBulkUpdate( final Context         context  ,
                                              final Uri             uri      ,
                                              final ContentValues[] values   ,
                                              final UpdateCallback  callback  )
    {
        asyncBulkUpdate( context , uri , values , null , null , callback ) ;
    }


    public static final void asyncBulkUpdate( final Context         context    ,
                                              final Uri             uri        ,
                                              final ContentValues[] values     ,
                                              final String          selection  ,
                                              final String[]        selectArgs ,
                                              final UpdateCallback  callback    )
    {
        // Same argument layout as asyncUpdate, except that position 2 holds a ContentValues array.
        AsyncTask<Object, Void, Uri> task =
                new AsyncTask<Object, Void, Uri>()
        {
            @Override
            protected Uri doInBackground( Object... args )
            {
                // Retrieve context
                Context ctx = ( Context ) args[ 0 ] ;

                // Retrieve URI
                Uri uri = ( Uri ) args[ 1 ] ;

                // Retrieve content values array
                ContentValues[] values = ( ContentValues[] ) args[ 2 ] ;

                // Retrieve selection
                String selection = ( String ) args[ 3 ] ;

                // Retrieve select string array
                String[] selectArgs = ( String[] ) args[ 4 ] ;


                // Update bulk data
                for ( ContentValues cv : values )
                    ctx.getContentResolver().update( uri        ,
                                                     cv         ,
                                                     selection  ,
                                                     selectArgs ) ;

                // By this point every element has been applied with the same selection; the
                // callback gets only the uri, not per-element counts.
                return uri ;
            }

            @Override
            protected void onPostExecute( Uri uri )
            {
                if ( callback != null )
                    callback.updateCompleted( uri ) ;
            }
        } ;

        task.execute( context , uri , values , selection , selectArgs ) ;
    }


    //
    // CALLBACKS
    //

    public interface QueryCallback
    {
        /**
         * Called on the main thread with the cursor from asyncQuery, which may be null, and the
         * uri that was queried.
         */
        void queryCompleted( Cursor queryResult , Uri contentUri ) ;
    }


    public interface UpdateCallback
    {
        /**
         * Receives the uri given to asyncUpdate or asyncBulkUpdate once every update for that call
         * has run.
         */
        void updateCompleted ( Uri contentUri ) ;
    }
}
