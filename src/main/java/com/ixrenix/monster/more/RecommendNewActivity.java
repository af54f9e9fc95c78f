package com.ixrenix.monster.more;

/**
 * The invite screen under the name its callers use; RecommendActivity does all the work.
 */
public class RecommendNewActivity extends RecommendActivity {
}
