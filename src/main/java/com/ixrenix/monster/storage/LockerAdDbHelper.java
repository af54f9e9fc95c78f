/*
 * Creates and versions the SQLite schema behind LockerAdStore. It builds the locker_ad table on
 * first open, and on upgrade it drops the table and rebuilds it.
 */
package com.ixrenix.monster.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrenix.monster.helper.Logger;

class LockerAdDbHelper extends SQLiteOpenHelper
{
    final LockerAdStore owner;

    public LockerAdDbHelper(LockerAdStore lockerAdStore, Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
        this.owner = lockerAdStore;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The composite primary key (app_id, ad_type) makes an insert of a second row with the
        // same pair fail, which is why LockerAdStore.saveAd looks the pair up first. The same
        // app_id can appear once for each ad_type.
        db.execSQL("CREATE TABLE locker_ad(app_id integer , " +
				"app_nm text not null , " +
				"app_pkg text , " +
				"ad_type integer , " +
				"tr_type text not null , " +
				"cpc_type integer , " +
				"os_type text not null , " +
				"updt_dt integer , " +
				"weight integer , " +
				"webview_yn text , " +
				"corp_desc text , " +
				"badge_tag integer , " +
				"no_inst text not null , " +
				"free_yn text not null , " +
				"actn_id integer , " +
				"pnt_amt integer , " +
				"pnt_unit text , " +
				"actn_desc text , " +
				"user_desc text , " +
				"logic_nm text , " +
				"logic_id integer , " +
				"img_id integer , " +
				"img_dt integer , " +
				"img_url text not null , " +
				"fad_url text not null , " +
				"vdo_url text, " +
				"clck_url text , " +
				"view_url text , " +
				"clck_dly integer, " +
				"ad_pattern text , " +
				"is_show text not null, " +
				"is_img_cached text not null, " + 
				" PRIMARY KEY (app_id, ad_type));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    	Logger.logDebug("AdDbHelper onUpgrade : oldVersion = " + oldVersion + " / newVersion = " + newVersion);
        // LockerAdStore opens version 2, so a database created at version 1 passes through here
        // and loses every stored ad before the table is rebuilt.
        db.execSQL("DROP TABLE IF EXISTS locker_ad");
        onCreate(db);
    }
}
