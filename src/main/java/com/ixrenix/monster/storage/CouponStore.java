/*
 * Stores coupon records in a local SQLite database and reads them back as ValueObject lists.
 * open() must run first: it builds a CouponDbHelper and puts the writable handle in a static field
 * that every CouponStore instance shares, and saveCoupon and getCoupons both use that handle.
 * saveCoupon updates the rows that already have the incoming seq_id, or inserts a new row when
 * there are none. getCoupons returns every row with the highest tr_dt first, or null when there is
 * nothing to return.
 */
package com.ixrenix.monster.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.framework.vo.ValueObject;

public class CouponStore
{
	/**
	 * Static, so open() on any instance replaces the handle for all instances, and close() on any
	 * instance closes it for all.
	 */
	private static SQLiteDatabase database;
    private Context context;
    private static CouponDbHelper dbHelper;

    public CouponStore(Context context)
    {
        this.context = context;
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

    public CouponStore open()
    {
        // A fresh helper is built on each call. When the database file or table does not exist
        // yet, getWritableDatabase creates it through CouponDbHelper.onCreate.
        dbHelper = new CouponDbHelper(this, context, "kakao_coin.db", null, 1);
        database = dbHelper.getWritableDatabase();
        return this;
    }
    
    /**
     * Returns an open cursor over all coupons in descending tr_dt order. It returns null when the
     * table is empty or the query throws, and the caller must close a non-null result.
     */
    private Cursor queryCoupons()
    {
    	Cursor cursor = null;
    	try
    	{
        	String query = "SELECT * FROM coupon order by tr_dt desc";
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
    	}
    	
    	return cursor;
    }

    public boolean saveCoupon(ValueObject vo)
    {
    	boolean retval = false;
    	
		// Without a prior open() nothing is written and the method returns false.
		if ( database != null )
		{
			ContentValues values = new ContentValues();
			values.put("tr_dt", vo.getLong("tr_dt") );
			values.put("prd_cd", vo.getString("prd_cd") );
			values.put("pnt_amt", vo.getLong("pnt_amt") );
			values.put("user_sid", vo.getString("user_sid") );
			values.put("result_cd", vo.getString("result_cd") );
			values.put("prd_price", vo.getLong("prd_price") );
			values.put("app_cd", vo.getString("app_cd") );
			values.put("prd_nm", vo.getString("prd_nm") );
			values.put("pin_no", vo.getString("pin_no") );
			values.put("ext_info", vo.getString("ext_info") );
			values.put("seq_id", vo.getInt("seq_id") );
			values.put("recvr_info", vo.getString("recvr_info") );
			values.put("corp_nm", vo.getString("corp_nm") );
			values.put("pr_stat", vo.getString("pr_stat") );
			values.put("tr_type", vo.getInt("tr_type") );
			
	    	//seq_id 중복을 막기 위해 insert 전에 중복 데이터 select
	    	String[] columns = {"seq_id"};
	    	// The seq_id is embedded as a quoted string. The column's integer affinity turns '42'
	    	// into 42 for the comparison, so it still matches a stored 42.
	    	String selection = "seq_id = \'" + vo.getInt("seq_id") + "\'";
	    	String[] selectionArgs = null;
	    	String groupBy = null;
	    	String having = null;
	    	String orderBy = null;
	    	// A DISTINCT select of seq_id alone. A non-empty result means at least one row with
	    	// this seq_id already exists.
	    	Cursor cursor =  database.query(true, "coupon", columns, selection, selectionArgs, groupBy, having, orderBy, null);
			
    		Logger.logDebug("insertCouponData dup data count = " + cursor.getCount());
			if ( cursor.getCount() > 0 )
			{
				// Overwrites every column of all rows with this seq_id. Success means update
				// reported at least one changed row.
				retval = database.update("coupon", values, selection, null) > 0;
				if ( retval )
					Logger.logDebug("dup data update!");
			}
			else
			{
				// insert returns the new row id, or -1 on failure, so > 0 marks success. A null in
				// a not null column such as prd_cd makes it return -1.
				retval = database.insert("coupon", null, values) > 0;
				if ( retval )
					Logger.logDebug("new data insert!");
			}
			
			if ( cursor != null )
				cursor.close();
			
		}
		
		return retval;		        
    }

    public ValueObject getCoupons()
    {
    	// Stays null both when queryCoupons finds no rows and when reading a row throws, so a
    	// caller cannot tell an empty table from a failure.
    	ValueObject coupons = null;
    	
    	Cursor cursor = queryCoupons();
    	if ( cursor != null )
    	{
    		try
    		{
		    	coupons = new ValueObject();
		        
		        // A non-null cursor from queryCoupons holds at least one row, so this move
		        // succeeds and the loop copies each row into its own ValueObject in query order.
		        if (cursor.moveToFirst())
		        {
		            do {
		        		ValueObject coupon = new ValueObject();
		                coupon.set("tr_dt", cursor.getLong(cursor.getColumnIndex("tr_dt")));
		                coupon.set("prd_cd", cursor.getString(cursor.getColumnIndex("prd_cd")));
		                coupon.set("pnt_amt", cursor.getLong(cursor.getColumnIndex("pnt_amt")));
		                coupon.set("user_sid", cursor.getString(cursor.getColumnIndex("user_sid")));
		                coupon.set("result_cd", cursor.getString(cursor.getColumnIndex("result_cd")));
		                coupon.set("prd_price", cursor.getLong(cursor.getColumnIndex("prd_price")));
		                coupon.set("app_cd", cursor.getString(cursor.getColumnIndex("app_cd")));
		                coupon.set("prd_nm", cursor.getString(cursor.getColumnIndex("prd_nm")));
		                coupon.set("pin_no", cursor.getString(cursor.getColumnIndex("pin_no")));
		                coupon.set("ext_info", cursor.getString(cursor.getColumnIndex("ext_info")));
		                coupon.set("seq_id", cursor.getInt(cursor.getColumnIndex("seq_id")));
		                coupon.set("recvr_info", cursor.getString(cursor.getColumnIndex("recvr_info")));
		                coupon.set("corp_nm", cursor.getString(cursor.getColumnIndex("corp_nm")));
		                coupon.set("pr_stat", cursor.getString(cursor.getColumnIndex("pr_stat")));
		                coupon.set("tr_type", cursor.getInt(cursor.getColumnIndex("tr_type")));

		                coupons.add(coupon);
		            } while (cursor.moveToNext());
		        }
    		}
    		catch(Exception ex)
    		{
    			Logger.logException(ex);
    			coupons = null;
    		}
    		finally
    		{
    			cursor.close();
    		}
    	}
    	
        return coupons;
    }
}
