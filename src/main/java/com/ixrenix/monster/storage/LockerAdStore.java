/*
 * Caches ad records in a local SQLite database and selects the showable ones. open() must run
 * first: it builds a LockerAdDbHelper at schema version 2 and stores the writable handle in a
 * static field that every LockerAdStore instance shares. saveAd updates or inserts one ad keyed by
 * (app_id, ad_type), and the three transaction methods let a batch of deleteAll and saveAd calls
 * commit together. hasShowableAd and getRandomAd both keep only rows whose is_show and
 * is_img_cached equal 'Y', and they order those rows by a weighted random key.
 */
package com.ixrenix.monster.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.framework.vo.ValueObject;

public class LockerAdStore
{
	/**
	 * Static, so open() on any instance replaces the handle for all instances, and close() on any
	 * instance closes it for all.
	 */
	private static SQLiteDatabase database;
    private Context context;
    private static LockerAdDbHelper dbHelper;

    public LockerAdStore(Context context)
    {
        this.context = context;
    }
    
    // returns null when the query fails or yields no rows
    private Cursor queryNonEmpty(String query)
    {
    	Cursor cursor = null;
    	try
    	{
    		cursor = database.rawQuery(query, null);
            if ( cursor.getCount() <= 0 ) 
            {
            	cursor.close();
            	cursor = null;
            }            
    	}
    	catch (Exception ex)
    	{
    		Logger.logException(ex);
    		// getCount can throw after rawQuery has already returned a cursor, so the cursor is
    		// closed here and the method returns null.
    		if ( cursor != null && !cursor.isClosed() )
    		{
    			cursor.close();
    			cursor = null;
    		}
    	}
    	
    	return cursor;
    }

    public boolean isOpen()
    {
        if (database != null)
            return database.isOpen();
        else
            return false;
    }

    public void close()
    {
        if (isOpen())
            database.close();
    }

    public LockerAdStore open()
    {
        // Because the version is 2, a version-1 file is dropped and rebuilt by
        // LockerAdDbHelper.onUpgrade during this call.
        dbHelper = new LockerAdDbHelper(this, context, "locker_ad.db", null, 2);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public boolean saveAd(ValueObject vo)
    {
    	boolean retval = false;
    	
		// Unless open() has set the shared handle, nothing is written and the method returns
		// false.
		if ( database != null )
		{
			ContentValues values = new ContentValues();
		    values.put("app_id", vo.getLong("app_id") );
		    values.put("app_nm", vo.getString("app_nm") );
		    values.put("app_pkg", vo.getString("app_pkg") );
		    values.put("ad_type", vo.getInt("ad_type") );
		    values.put("tr_type", vo.getString("tr_type") );
		    values.put("cpc_type", vo.getInt("cpc_type") );
		    values.put("os_type", vo.getString("os_type") );
		    values.put("updt_dt", vo.getLong("updt_dt") );
		    values.put("weight", vo.getInt("weight") );
		    // webview_yn, is_show and is_img_cached pass "Y" as a second argument to getString.
		    // The other string columns use the one-argument form.
		    values.put("webview_yn", vo.getString("webview_yn", "Y") );
		    values.put("corp_desc", vo.getString("corp_desc") );
		    values.put("badge_tag", vo.getInt("badge_tag") );
		    values.put("no_inst", vo.getString("no_inst") );
		    values.put("free_yn", vo.getString("free_yn") );
		    values.put("actn_id", vo.getInt("actn_id") );
		    values.put("pnt_amt", vo.getLong("pnt_amt") );
		    values.put("pnt_unit", vo.getString("pnt_unit") );
		    values.put("actn_desc", vo.getString("actn_desc") );
		    values.put("user_desc", vo.getString("user_desc") );
		    values.put("logic_nm", vo.getString("logic_nm") );
		    values.put("logic_id", vo.getInt("logic_id") );
		    values.put("img_id", vo.getInt("img_id") );
		    values.put("img_dt", vo.getLong("img_dt") );
		    values.put("img_url", vo.getString("img_url") );
		    values.put("fad_url", vo.getString("fad_url") );
		    values.put("vdo_url", vo.getString("vdo_url") );
		    values.put("clck_url", vo.getString("clck_url") );
		    values.put("view_url", vo.getString("view_url") );
		    values.put("clck_dly", vo.getInt("clck_dly") );
		    values.put("ad_pattern", vo.getString("ad_pattern") );
		    values.put("is_show", vo.getString("is_show", "Y") );
		    values.put("is_img_cached", vo.getString("is_img_cached", "Y") );
			
	    	//primary key(app_id, ad_type) 때문에 insert 전에 중복 데이터 select
	    	String[] columns = {"app_id"};
	    	// Both parts of the primary key are matched. For example, app_id 7 with ad_type 1
	    	// updates a stored (7, 1) row, but inserts a new row when only (7, 2) exists.
	    	String selection = "app_id = \'" + vo.getLong("app_id") + "\' and ad_type = \'" + vo.getInt("ad_type") + "\'";
	    	String[] selectionArgs = null;
	    	String groupBy = null;
	    	String having = null;
	    	String orderBy = null;
	    	Cursor cursor =  database.query(true, "locker_ad", columns, selection, selectionArgs, groupBy, having, orderBy, null);
			
    		Logger.logDebug("insertAdData dup data count = " + cursor.getCount());
			if ( cursor.getCount() > 0 )
			{
				retval = database.update("locker_ad", values, selection, null) > 0;
				if ( retval )
					Logger.logDebug("dup data update!");
			}
			else
			{
				// insert yields the new row id, or -1 on failure, so > 0 is success. A null in a
				// not null column such as app_nm or img_url also yields -1.
				retval = database.insert("locker_ad", null, values) > 0;
				if ( retval )
					Logger.logDebug("new data insert!");
			}
			
			if ( cursor != null )
				cursor.close();
			
		}
		
		return retval;		        
    }

    /**
     * Each transaction method does nothing when the database is not open. The call order is
     * beginTransaction, the writes, markTransactionSuccessful, then finishTransaction.
     * finishTransaction commits only if markTransactionSuccessful ran in between; otherwise the
     * writes are rolled back.
     */
    public void beginTransaction()
    {
        if (isOpen())
        	database.beginTransaction();
    }

    public void markTransactionSuccessful()
    {
        if (isOpen())
        	database.setTransactionSuccessful();
    }

    public void finishTransaction()
    {
    	if ( isOpen() )
    		database.endTransaction();
    }

    /**
     * Returns true only when at least one row was deleted, so clearing an already empty table
     * reports false.
     */
    public boolean deleteAll()
    {
    	if ( database != null )
    		return database.delete("locker_ad", null, null) > 0;
    	else
    		return false;
    }

    public boolean hasShowableAd()
    {
    	// ABS(RANDOM()) is a random non-negative integer, and multiplying it by weight makes rows
    	// with a larger weight tend to sort first. A row with weight 0 gets key 0 and sorts after
    	// every row whose key is positive.
    	String query = "SELECT * FROM locker_ad WHERE is_show = \'Y\' AND is_img_cached = \'Y\' ORDER BY ABS(RANDOM()) * weight DESC";
    	// The ordering does not matter here. Only whether any row passes the is_show and
    	// is_img_cached filter decides the result, and the cursor is closed straight away.
    	Cursor cursor = queryNonEmpty(query);
    	if ( cursor != null )
    	{
    		cursor.close();
    		return true;
    	}
    	
    	return false;
    }

    /**
     * Returns a ValueObject holding every showable ad in the weighted random order, so its first
     * entry is the row with the highest random key. It returns null when no ad is showable or a
     * read fails.
     */
    public ValueObject getRandomAd()
    {
    	String query = "SELECT * FROM locker_ad WHERE is_show = \'Y\' AND is_img_cached = \'Y\' ORDER BY ABS(RANDOM()) * weight DESC";
    	Cursor cursor = queryNonEmpty(query);
    	if ( cursor != null )
    	{
    		try
    		{
		    	ValueObject ads = new ValueObject();
		        
		        // A non-null cursor from queryNonEmpty holds at least one row, so the loop body
		        // runs and copies every column of each row into a new ValueObject.
		        if (cursor.moveToFirst())
		        {
		            do {
		        		ValueObject ad = new ValueObject();
		                ad.set("app_id", cursor.getLong(cursor.getColumnIndex("app_id")));
		                ad.set("app_nm", cursor.getString(cursor.getColumnIndex("app_nm")));
		                ad.set("app_pkg", cursor.getString(cursor.getColumnIndex("app_pkg")));
		                ad.set("ad_type", cursor.getInt(cursor.getColumnIndex("ad_type")));
		                ad.set("tr_type", cursor.getString(cursor.getColumnIndex("tr_type")));
		                ad.set("cpc_type", cursor.getInt(cursor.getColumnIndex("cpc_type")));
		                ad.set("os_type", cursor.getString(cursor.getColumnIndex("os_type")));
		                ad.set("updt_dt", cursor.getLong(cursor.getColumnIndex("updt_dt")));
		                ad.set("weight", cursor.getInt(cursor.getColumnIndex("weight")));
		                ad.set("webview_yn", cursor.getString(cursor.getColumnIndex("webview_yn")));
		                ad.set("corp_desc", cursor.getString(cursor.getColumnIndex("corp_desc")));
		                ad.set("badge_tag", cursor.getInt(cursor.getColumnIndex("badge_tag")));
		                ad.set("no_inst", cursor.getString(cursor.getColumnIndex("no_inst")));
		                ad.set("free_yn", cursor.getString(cursor.getColumnIndex("free_yn")));
		                ad.set("actn_id", cursor.getInt(cursor.getColumnIndex("actn_id")));
		                ad.set("pnt_amt", cursor.getLong(cursor.getColumnIndex("pnt_amt")));
		                ad.set("pnt_unit", cursor.getString(cursor.getColumnIndex("pnt_unit")));
		                ad.set("actn_desc", cursor.getString(cursor.getColumnIndex("actn_desc")));
		                ad.set("user_desc", cursor.getString(cursor.getColumnIndex("user_desc")));
		                ad.set("logic_nm", cursor.getString(cursor.getColumnIndex("logic_nm")));
		                ad.set("logic_id", cursor.getInt(cursor.getColumnIndex("logic_id")));
		                ad.set("img_id", cursor.getInt(cursor.getColumnIndex("img_id")));
		                ad.set("img_dt", cursor.getLong(cursor.getColumnIndex("img_dt")));
		                ad.set("img_url", cursor.getString(cursor.getColumnIndex("img_url")));
		                ad.set("fad_url", cursor.getString(cursor.getColumnIndex("fad_url")));
		                ad.set("vdo_url", cursor.getString(cursor.getColumnIndex("vdo_url")));
		                ad.set("clck_url", cursor.getString(cursor.getColumnIndex("clck_url")));
		                ad.set("view_url", cursor.getString(cursor.getColumnIndex("view_url")));
		                ad.set("clck_dly", cursor.getInt(cursor.getColumnIndex("clck_dly")));
		                ad.set("ad_pattern", cursor.getString(cursor.getColumnIndex("ad_pattern")));
		                ad.set("is_show", cursor.getString(cursor.getColumnIndex("is_show")));
		                ad.set("is_img_cached", cursor.getString(cursor.getColumnIndex("is_img_cached")));

		                ads.add(ad);
		            } while (cursor.moveToNext());
		        }

		        // The finally block still closes the cursor after this return value is built. On
		        // an exception, control falls through to return null.
		        return ads;    			
    		}
    		catch (Exception ex)
    		{
    			Logger.logException(ex);
    		}
    		finally
    		{
    			if ( cursor != null && !cursor.isClosed() )
    				cursor.close();
    		}
    	}
    	
    	return null;
    }
}
