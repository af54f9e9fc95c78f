package com.ixrenix.monster.more;

/**
 * The points history under the name its callers use; GiftEventListActivity does all the work.
 */
public class ReserveActivity extends GiftEventListActivity {
}
