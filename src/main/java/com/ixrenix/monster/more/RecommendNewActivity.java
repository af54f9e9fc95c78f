/*
 * Subclass of RecommendActivity whose only change is shareListener. Each call returns a new
 * RecommendNewFacebookListener bound to this activity.
 */
package com.ixrenix.monster.more;

import com.ixrenix.monster.helper.ShareListener;

/**
 * The invite screen under the name its callers use; RecommendActivity does all the work
 * but the share result, which RecommendNewFacebookListener also reports.
 */
public class RecommendNewActivity extends RecommendActivity {

	@Override
	ShareListener shareListener() {
		return new RecommendNewFacebookListener(this);
	}
}
