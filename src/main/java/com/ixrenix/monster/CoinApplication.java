/*
 * Process-wide application object that publishes itself through a static accessor in onCreate,
 * then builds its ad store, raises Glide's memory category and creates an empty activity set. It
 * holds shared ad state (an ad item, two native ads and an ad layout) in volatile fields that
 * other code fills and reads through plain setters and getters; nothing here populates them.
 * System memory callbacks are forwarded to Glide so its caches shrink with the process.
 */
package com.ixrenix.monster;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.storage.LockerAdStore;
import com.facebook.ads.NativeAd;
import com.tnkfactory.ad.AdItem;

import java.util.HashSet;
import java.util.Set;

public class CoinApplication extends Application {
	
	private LockerAdStore dataStore;
	
	/**
	 * Only changed through setInitialized; initialize itself leaves it untouched.
	 */
	private boolean initialized = false;
	
	/**
	 * Null until onCreate runs, so callers of getInstance that run earlier receive null.
	 */
	private static volatile CoinApplication instance = null;
	
	private volatile AdItem adItem;
	private volatile NativeAd nativeAd;
	private volatile NativeAd popupNativeAd;
	private volatile LinearLayout adLayout;
	
	private Set<Activity> activeActivities;
	
    public static CoinApplication getInstance() {
        return instance;
    }
    
	public CoinApplication() {
		
	}
	
	public void setAdLayout(LinearLayout adLayout) {
		
		this.adLayout = adLayout;
	}
	
	public void setNativeAd(NativeAd nativeAd) {
		
		this.nativeAd = nativeAd;
	}
	
	public void setAdItem(AdItem adItem) {
		
		this.adItem = adItem;
	}
	
	public void setInitialized(boolean initialized) {
		
		this.initialized = initialized;
	}
	
	protected void initialize() {
		
		dataStore = new LockerAdStore(this);
		
		// Setup Glide
		Glide.get(getApplicationContext()).setMemoryCategory(MemoryCategory.HIGH);
		
		activeActivities = new HashSet<>();
	}
	
	public void setPopupNativeAd(NativeAd nativeAd) {
		
		this.popupNativeAd = nativeAd;
	}
	
	/**
	 * Creates the store on demand if initialize has not run yet, so callers get a store even
	 * before onCreate finishes.
	 */
	public LockerAdStore getDataStore() {
		
		if (dataStore == null) {
			
			dataStore = new LockerAdStore(this);
		}
		return dataStore;
	}
	
	public boolean isInitialized() {
		
		return this.initialized;
	}
	
	/**
	 * Returns the one live, mutable set, created on first use if initialize has not run; every
	 * caller shares and modifies this same instance.
	 */
	public Set<Activity> getActivities() {
		
		if (activeActivities == null) {
			
			activeActivities = new HashSet<>();
		}
		
		return activeActivities;
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// The static instance is assigned before initialize, so code reached from initialize can
		// already use getInstance.
		instance = this;
		
		instance.initialize();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		// Passes the low-memory signal on to Glide.
		Glide.with(getApplicationContext()).onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		
		Logger.logDebug("onTerminate");
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		
		Glide.with(getApplicationContext()).onTrimMemory(level);
	}
	
	public AdItem getAdItem() {
		
		return this.adItem;
	}
	
	public NativeAd getNativeAd() {
		
		return nativeAd;
	}

	public NativeAd getPopupNativeAd() {
		
		return popupNativeAd;
	}
	
	public LinearLayout getAdLayout() {
		
		return adLayout;
	}
}
