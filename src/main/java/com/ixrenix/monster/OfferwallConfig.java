/*
 * Builds the layout object for the tnkfactory offerwall by assigning this app's layout, view id,
 * drawable, colour and label values to the library's fields. It then sets global toast strings and
 * language choices on TnkStyle. Field letters are the library's own; only the assigned values come
 * from here.
 */
package com.ixrenix.monster;

import com.tnkfactory.ad.TnkLayout;
import com.tnkfactory.ad.TnkStyle;

public class OfferwallConfig {
	
	public static TnkLayout createLayout() {

		TnkLayout layout = new TnkLayout();

		// [리스트 레이아웃 설정]
		layout.adwall.a = 1;

		layout.adwall.b = 1;
		layout.adwall.e = R.layout.myofferwall_adlist;
		layout.adwall.g = R.id.offerwall_adlist;

		layout.adwall.o.a = R.layout.adlist_header_layout;
		layout.adwall.q = false;

		layout.adwall.k = R.id.offerwall_list_empty_layout;

		// [리스트 아이템 설정]
		layout.adwall.m.a = R.layout.myofferwall_item;

		layout.adwall.m.c = R.id.ad_icon;

		layout.adwall.m.f = R.id.ad_tag;
		layout.adwall.m.g = R.id.ad_point;

		layout.adwall.m.d = R.id.ad_title;
		layout.adwall.m.e = R.id.ad_desc;
		layout.adwall.m.h = R.id.ad_point_label;

		// Colour literals are ARGB, so the leading FF makes each one fully opaque.
		layout.adwall.m.k = 0xFFE5E5E5;	// #E5E5E5

		layout.adwall.m.p.a = R.drawable.btn_list_basic;
		layout.adwall.m.p.b = R.drawable.btn_list_basic;
		layout.adwall.m.p.c = R.drawable.btn_list_basic;
		layout.adwall.m.p.d = R.drawable.comm_btn_list_basic_pressed;
		// List items use the basic button drawable for three slots, its pressed variant for the
		// fourth, and dark grey 0xFF333333 for all four colours.
		layout.adwall.m.p.i = "Rp {point}";
		layout.adwall.m.p.e = 0xFF333333;
		layout.adwall.m.p.f = 0xFF333333;
		layout.adwall.m.p.g = 0xFF333333;
		layout.adwall.m.p.h = 0xFF333333;

		// [상세 화면 설정]
		layout.adwall.n.a = R.layout.myofferwall_detail;

		layout.adwall.n.c = R.id.ad_title;
		layout.adwall.n.m = R.id.ad_image;

		layout.adwall.n.e = R.id.ad_tag;
		layout.adwall.n.f = R.id.ad_action;

		layout.adwall.n.i = R.id.ad_ok;
		layout.adwall.n.j = R.id.top_bar_back_btn;

		layout.adwall.n.p.a = R.drawable.ad_list_tag_bg;
		layout.adwall.n.p.b = R.drawable.ad_list_tag_bg;
		layout.adwall.n.p.c = R.drawable.ad_list_tag_bg;
		layout.adwall.n.p.d = R.drawable.ad_list_tag_bg;
		// The detail view uses the same "Rp {point}" label as the list, with the tag background
		// drawable and accent colour 0xFFEE406B in every slot, the colour GcmIntentService gives
		// notifications.
		layout.adwall.n.p.i = "Rp {point}";
		layout.adwall.n.p.e = 0xFFEE406B;
		layout.adwall.n.p.f = 0xFFEE406B;
		layout.adwall.n.p.g = 0xFFEE406B;
		layout.adwall.n.p.h = 0xFFEE406B;

		layout.adwall.n.n = TnkLayout.IMAGE_SCREENSHOT;
		
		applyStyle();

		return layout;
	}

	/**
	 * Writes static TnkStyle fields, so the settings apply globally; createLayout calls it each
	 * time, and it can also be called on its own.
	 */
	public static void applyStyle() {

		TnkStyle.resIdToastMessageCPI = R.string.adlist_toast_cpi;
		TnkStyle.resIdToastMessageCPE = R.string.adlist_toast_cpe;
		
		// English is the default and en and in are offered, matching the "in" language check used
		// for push text.
		TnkStyle.defaultLanguage = "en";
		TnkStyle.availableLanguages = "en,in";
	}
}
