/*
 * Creates and versions the SQLite schema behind CouponStore. On first open it builds the coupon
 * table, and on upgrade it drops the table and rebuilds it.
 */
package com.ixrenix.monster.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CouponDbHelper extends SQLiteOpenHelper
{
    final CouponStore owner;

    public CouponDbHelper(CouponStore couponStore, Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
        this.owner = couponStore;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Only _id is a key. seq_id has no unique constraint, so CouponStore.saveCoupon has to
        // look up an existing seq_id before inserting.
        db.execSQL("create table coupon(_id integer primary key autoincrement, " +
				"tr_dt integer , " +
				"prd_cd text not null , " +
				"pnt_amt integer , " +
				"user_sid text not null , " +
				"result_cd text , " +
				"prd_price integer , " +
				"app_cd text not null , " +
				"prd_nm text not null , " +
				"pin_no text , " +
				"ext_info text , " +
				"seq_id integer , " +
				"recvr_info text not null , " +
				"corp_nm text not null , " +
				"pr_stat text not null , " +
				"tr_type integer );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Each stored coupon is lost on upgrade, because the table is dropped rather than
        // migrated.
        db.execSQL("DROP TABLE IF EXISTS coupon");
        onCreate(db);
    }
}
