/*
 * Defines a fixed catalogue of emoticons, each a text code paired with an Android drawable id,
 * grouped into eight static pages that are filled once when the class loads. Pages 0 to 4 hold
 * bracketed codes and pages 5 to 7 hold :defaultNN: codes, and every page ends with a [@DELETE]
 * entry. getEmotionPager hands out a page by index. getEmDrawable and isEmoCode map a code back to
 * its drawable by scanning only the pages that match the code's style. The only state is these
 * static lists, which every caller shares.
 */
package com.renvizo.cyh.bean;

import com.renvizo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are built only inside this class's static block. Lookups compare the code field with
 * exact, case-sensitive String.equals, so a stored code must match the caller's text character for
 * character.
 */
public class EmotionBean {
	public String code;
	public int resId;
	
	public EmotionBean(String code, int resId) {
		this.code = code;
		this.resId = resId;
	}

	/**
	 * 根据页面(0~7)，获取对应页面的表情列表，其他页面返回 null
	 */
	public static List<EmotionBean> getEmotionPager(int pager){
		// Stays null for any pager outside 0 to 7, negatives included, because the switch has no
		// default branch, so callers must check for null before iterating.
		List<EmotionBean> emotionList=null;
		switch (pager) {
			case 0:
				emotionList = emPager0;
				break;
			case 1:
				emotionList = emPager1;
				break;
			case 2:
				emotionList = emPager2;
				break;
			case 3:
				emotionList = emPager3;
				break;
			case 4:
				emotionList=emPager4;
				break;
			case 5:
				emotionList = emPager5;
				break;
			case 6:
				emotionList = emPager6;
				break;
			case 7:
				emotionList = emPager7;
				break;
		}
		
		// The live static list is returned, not a copy, so adding or removing entries through it
		// changes what every later page request and getEmDrawable lookup sees.
		return emotionList;
	}
	
	/**
	 * 判断是否表情代码
	 */
	public static boolean isEmoCode(String code) {
		// True for any code that getEmDrawable resolves, including [@DELETE] itself: it contains a
		// bracket, so it is found in emPager0 and maps to deltext.
		return getEmDrawable(code)!=-1;
	}
	
	/**
	 * 根据code，获取资源图片，找不到返回 -1
	 */
	public static int getEmDrawable(String code) {
		// The code's style picks which pages are scanned. A bracket anywhere sends it to pages 0
		// to 4 only; otherwise a :default substring sends it to pages 5 to 7 only; anything else
		// goes straight to -1. A code holding both markers takes the bracket branch alone. A null
		// code throws NullPointerException here, since contains is called on it.
		if(code.contains("[")) {
			// Pages are scanned in order and the first equal code wins. For example, [微笑] matches
			// the first entry of emPager0 and returns R.drawable.smiley_0 after one comparison,
			// while [投降] is reached only after pages 0 to 3 have been scanned.
			for(EmotionBean em:emPager0)
				if(em.code.equals(code)) return em.resId;
			for(EmotionBean em:emPager1)
				if(em.code.equals(code)) return em.resId;
			for(EmotionBean em:emPager2)
				if(em.code.equals(code)) return em.resId;
			for(EmotionBean em:emPager3)
				if(em.code.equals(code)) return em.resId;
			for(EmotionBean em:emPager4)
				if(em.code.equals(code)) return em.resId;
		} else if(code.contains(":default")) {
			// :default30: is not in emPager5, so the scan continues into emPager6 and returns
			// R.drawable.default30. The [@DELETE] entries on these pages are never reached here,
			// because that code takes the bracket branch.
			for(EmotionBean em:emPager5) 
				if(em.code.equals(code)) return em.resId;
			for(EmotionBean em:emPager6) 
				if(em.code.equals(code)) return em.resId;
			for(EmotionBean em:emPager7) 
				if(em.code.equals(code)) return em.resId;
		} 
		// Reached when no entry equals the code, for example [微笑 without its closing bracket, or
		// plain text with neither marker.
		return -1;
	}
	
	/**
	 * 表情 0~4页，每页末尾为 [@DELETE]
	 */
	private static List<EmotionBean> emPager0 = new ArrayList<EmotionBean>();
	private static List<EmotionBean> emPager1 = new ArrayList<EmotionBean>();
	private static List<EmotionBean> emPager2 = new ArrayList<EmotionBean>();
	private static List<EmotionBean> emPager3 = new ArrayList<EmotionBean>();
	private static List<EmotionBean> emPager4 = new ArrayList<EmotionBean>();
	
	/**
	 * 表情 5~7页，每页末尾为 [@DELETE]
	 */
	private static List<EmotionBean> emPager5 = new ArrayList<EmotionBean>();
	private static List<EmotionBean> emPager6 = new ArrayList<EmotionBean>();
	private static List<EmotionBean> emPager7 = new ArrayList<EmotionBean>();
	
	
	static {
		// =============================表情列表 100个================================
		emPager0.add(new EmotionBean("[微笑]",R.drawable.smiley_0));
		// Entry order within a page is the order getEmotionPager returns; smiley drawables run
		// from 0 to 99 across pages 0 to 4, twenty per page.
		emPager0.add(new EmotionBean("[撇嘴]" , R.drawable.smiley_1));
		emPager0.add(new EmotionBean("[色]"   , R.drawable.smiley_2));
		emPager0.add(new EmotionBean("[发呆]"  , R.drawable.smiley_3));
		emPager0.add(new EmotionBean("[得意]"  , R.drawable.smiley_4));
		emPager0.add(new EmotionBean("[流泪]" , R.drawable.smiley_5));
		emPager0.add(new EmotionBean("[害羞]" , R.drawable.smiley_6));
		emPager0.add(new EmotionBean("[闭嘴]", R.drawable.smiley_7));
		emPager0.add(new EmotionBean("[睡]", R.drawable.smiley_8));
		emPager0.add(new EmotionBean("[大哭]", R.drawable.smiley_9));
		emPager0.add(new EmotionBean("[尴尬]", R.drawable.smiley_10));
		emPager0.add(new EmotionBean("[发怒]", R.drawable.smiley_11));
		emPager0.add(new EmotionBean("[调皮]", R.drawable.smiley_12));
		emPager0.add(new EmotionBean("[呲牙]", R.drawable.smiley_13));
		emPager0.add(new EmotionBean("[惊讶]", R.drawable.smiley_14));
		emPager0.add(new EmotionBean("[难过]", R.drawable.smiley_15));
		emPager0.add(new EmotionBean("[酷]", R.drawable.smiley_16));
		emPager0.add(new EmotionBean("[冷汗]", R.drawable.smiley_17));
		emPager0.add(new EmotionBean("[抓狂]", R.drawable.smiley_18));
		emPager0.add(new EmotionBean("[吐]", R.drawable.smiley_19));
		// Every page ends with this same code and drawable; new codes go before it so it stays the
		// final entry.
		emPager0.add(new EmotionBean("[@DELETE]", R.drawable.deltext));
		
		// If a code were added to two pages, getEmDrawable would return the resId from the
		// lower-numbered page, since scanning stops at the first match.
		emPager1.add(new EmotionBean("[偷笑]", R.drawable.smiley_20));
		emPager1.add(new EmotionBean("[愉快]", R.drawable.smiley_21));
		emPager1.add(new EmotionBean("[白眼]", R.drawable.smiley_22));
		emPager1.add(new EmotionBean("[傲慢]", R.drawable.smiley_23));
		emPager1.add(new EmotionBean("[饥饿]", R.drawable.smiley_24));
		emPager1.add(new EmotionBean("[困]", R.drawable.smiley_25));
		emPager1.add(new EmotionBean("[惊恐]", R.drawable.smiley_26));
		emPager1.add(new EmotionBean("[流汗]", R.drawable.smiley_27));
		emPager1.add(new EmotionBean("[憨笑]", R.drawable.smiley_28));
		emPager1.add(new EmotionBean("[悠闲]", R.drawable.smiley_29));
		emPager1.add(new EmotionBean("[奋斗]", R.drawable.smiley_30));
		emPager1.add(new EmotionBean("[咒骂]", R.drawable.smiley_31));
		emPager1.add(new EmotionBean("[疑问]", R.drawable.smiley_32));
		emPager1.add(new EmotionBean("[嘘]", R.drawable.smiley_33));
		emPager1.add(new EmotionBean("[晕]", R.drawable.smiley_34));
		emPager1.add(new EmotionBean("[疯了]", R.drawable.smiley_35));
		emPager1.add(new EmotionBean("[衰]", R.drawable.smiley_36));
		emPager1.add(new EmotionBean("[骷髅]", R.drawable.smiley_37));
		emPager1.add(new EmotionBean("[敲打]", R.drawable.smiley_38));
		emPager1.add(new EmotionBean("[再见]", R.drawable.smiley_39));
		emPager1.add(new EmotionBean("[@DELETE]", R.drawable.deltext));
		
		emPager2.add(new EmotionBean("[擦汗]", R.drawable.smiley_40));
		emPager2.add(new EmotionBean("[抠鼻]", R.drawable.smiley_41));
		emPager2.add(new EmotionBean("[鼓掌]", R.drawable.smiley_42));
		emPager2.add(new EmotionBean("[糗大了]", R.drawable.smiley_43));
		emPager2.add(new EmotionBean("[坏笑]", R.drawable.smiley_44));
		emPager2.add(new EmotionBean("[左哼哼]", R.drawable.smiley_45));
		emPager2.add(new EmotionBean("[右哼哼]", R.drawable.smiley_46));
		emPager2.add(new EmotionBean("[哈欠]", R.drawable.smiley_47));
		emPager2.add(new EmotionBean("[鄙视]", R.drawable.smiley_48));
		emPager2.add(new EmotionBean("[委屈]", R.drawable.smiley_49));
		emPager2.add(new EmotionBean("[快哭了]", R.drawable.smiley_50));
		emPager2.add(new EmotionBean("[阴险]", R.drawable.smiley_51));
		emPager2.add(new EmotionBean("[亲亲]", R.drawable.smiley_52));
		emPager2.add(new EmotionBean("[吓]", R.drawable.smiley_53));
		emPager2.add(new EmotionBean("[可怜]", R.drawable.smiley_54));
		emPager2.add(new EmotionBean("[菜刀]", R.drawable.smiley_55));
		emPager2.add(new EmotionBean("[西瓜]", R.drawable.smiley_56));
		emPager2.add(new EmotionBean("[啤酒]", R.drawable.smiley_57));
		emPager2.add(new EmotionBean("[篮球]", R.drawable.smiley_58));
		emPager2.add(new EmotionBean("[乒乓]", R.drawable.smiley_59));
		emPager2.add(new EmotionBean("[@DELETE]", R.drawable.deltext));
		
		emPager3.add(new EmotionBean("[咖啡]", R.drawable.smiley_60));
		emPager3.add(new EmotionBean("[饭]", R.drawable.smiley_61));
		emPager3.add(new EmotionBean("[猪头]", R.drawable.smiley_62));
		emPager3.add(new EmotionBean("[玫瑰]", R.drawable.smiley_63));
		emPager3.add(new EmotionBean("[凋谢]", R.drawable.smiley_64));
		emPager3.add(new EmotionBean("[嘴唇]", R.drawable.smiley_65));
		emPager3.add(new EmotionBean("[爱心]", R.drawable.smiley_66));
		emPager3.add(new EmotionBean("[心碎]", R.drawable.smiley_67));
		emPager3.add(new EmotionBean("[蛋糕]", R.drawable.smiley_68));
		emPager3.add(new EmotionBean("[闪电]", R.drawable.smiley_69));
		emPager3.add(new EmotionBean("[炸弹]", R.drawable.smiley_70));
		emPager3.add(new EmotionBean("[刀]", R.drawable.smiley_71));
		emPager3.add(new EmotionBean("[足球]", R.drawable.smiley_72));
		emPager3.add(new EmotionBean("[瓢虫]", R.drawable.smiley_73));
		emPager3.add(new EmotionBean("[便便]", R.drawable.smiley_74));
		emPager3.add(new EmotionBean("[月亮]", R.drawable.smiley_75));
		emPager3.add(new EmotionBean("[太阳]", R.drawable.smiley_76));
		emPager3.add(new EmotionBean("[礼物]", R.drawable.smiley_77));
		emPager3.add(new EmotionBean("[拥抱]", R.drawable.smiley_78));
		emPager3.add(new EmotionBean("[强]", R.drawable.smiley_79));
		emPager3.add(new EmotionBean("[@DELETE]", R.drawable.deltext));
		
		emPager4.add(new EmotionBean("[弱]", R.drawable.smiley_80));
		emPager4.add(new EmotionBean("[握手]", R.drawable.smiley_81));
		emPager4.add(new EmotionBean("[胜利]", R.drawable.smiley_82));
		emPager4.add(new EmotionBean("[抱拳]", R.drawable.smiley_83));
		emPager4.add(new EmotionBean("[勾引]", R.drawable.smiley_84));
		emPager4.add(new EmotionBean("[拳头]", R.drawable.smiley_85));
		emPager4.add(new EmotionBean("[差劲]", R.drawable.smiley_86));
		emPager4.add(new EmotionBean("[爱你]", R.drawable.smiley_87));
		// Latin codes are matched case-sensitively, so [ok] is not found and yields -1.
		emPager4.add(new EmotionBean("[NO]", R.drawable.smiley_88));
		emPager4.add(new EmotionBean("[OK]", R.drawable.smiley_89));
		emPager4.add(new EmotionBean("[爱情]", R.drawable.smiley_90));
		emPager4.add(new EmotionBean("[飞吻]", R.drawable.smiley_91));
		emPager4.add(new EmotionBean("[跳跳]", R.drawable.smiley_92));
		emPager4.add(new EmotionBean("[发抖]", R.drawable.smiley_93));
		emPager4.add(new EmotionBean("[怄火]", R.drawable.smiley_94));
		emPager4.add(new EmotionBean("[转圈]", R.drawable.smiley_95));
		emPager4.add(new EmotionBean("[磕头]", R.drawable.smiley_96));
		emPager4.add(new EmotionBean("[回头]", R.drawable.smiley_97));
		emPager4.add(new EmotionBean("[跳绳]", R.drawable.smiley_98));
		emPager4.add(new EmotionBean("[投降]", R.drawable.smiley_99));
		emPager4.add(new EmotionBean("[@DELETE]", R.drawable.deltext));
		
		// ================================表情列表 :defaultNN:================================
		emPager5.add(new EmotionBean(":default88:", R.drawable.default88));
		// The numbers here follow no order and skip values, so an entry's page and position cannot
		// be derived from its number.
		emPager5.add(new EmotionBean(":default89:", R.drawable.default89));
		emPager5.add(new EmotionBean(":default94:", R.drawable.default94));
		emPager5.add(new EmotionBean(":default95:", R.drawable.default95));
		emPager5.add(new EmotionBean(":default96:", R.drawable.default96));
		emPager5.add(new EmotionBean(":default97:", R.drawable.default97));
		emPager5.add(new EmotionBean(":default99:", R.drawable.default99));
		emPager5.add(new EmotionBean(":default55:", R.drawable.default55));
		emPager5.add(new EmotionBean(":default53:", R.drawable.default53));
		emPager5.add(new EmotionBean(":default91:", R.drawable.default91));
		emPager5.add(new EmotionBean(":default92:", R.drawable.default92));
		emPager5.add(new EmotionBean(":default93:", R.drawable.default93));
		emPager5.add(new EmotionBean(":default31:", R.drawable.default31));
		emPager5.add(new EmotionBean(":default100:", R.drawable.default100));
		emPager5.add(new EmotionBean(":default59:", R.drawable.default59));
		emPager5.add(new EmotionBean(":default58:", R.drawable.default58));
		emPager5.add(new EmotionBean(":default57:", R.drawable.default57));
		emPager5.add(new EmotionBean(":default56:", R.drawable.default56));
		emPager5.add(new EmotionBean(":default52:", R.drawable.default52));
		emPager5.add(new EmotionBean(":default51:", R.drawable.default51));
		// This has the same code as page 0's last entry, so getEmDrawable resolves [@DELETE] from
		// page 0, not from here.
		emPager5.add(new EmotionBean("[@DELETE]", R.drawable.deltext));
		
		emPager6.add(new EmotionBean(":default50:", R.drawable.default50));
		emPager6.add(new EmotionBean(":default60:", R.drawable.default60));
		emPager6.add(new EmotionBean(":default61:", R.drawable.default61));
		emPager6.add(new EmotionBean(":default49:", R.drawable.default49));
		emPager6.add(new EmotionBean(":default34:", R.drawable.default34));
		emPager6.add(new EmotionBean(":default33:", R.drawable.default33));
		emPager6.add(new EmotionBean(":default32:", R.drawable.default32));
		emPager6.add(new EmotionBean(":default30:", R.drawable.default30));
		emPager6.add(new EmotionBean(":default105:", R.drawable.default105));
		emPager6.add(new EmotionBean(":default104:", R.drawable.default104));
		emPager6.add(new EmotionBean(":default103:", R.drawable.default103));
		emPager6.add(new EmotionBean(":default102:", R.drawable.default102));
		emPager6.add(new EmotionBean(":default35:", R.drawable.default35));
		emPager6.add(new EmotionBean(":default36:", R.drawable.default36));
		emPager6.add(new EmotionBean(":default46:", R.drawable.default46));
		emPager6.add(new EmotionBean(":default45:", R.drawable.default45));
		emPager6.add(new EmotionBean(":default43:", R.drawable.default43));
		emPager6.add(new EmotionBean(":default42:", R.drawable.default42));
		emPager6.add(new EmotionBean(":default41:", R.drawable.default41));
		emPager6.add(new EmotionBean(":default40:", R.drawable.default40));
		emPager6.add(new EmotionBean("[@DELETE]", R.drawable.deltext));
		
		// Page 7 is the short final page; getEmotionPager(8) or higher returns null, not an empty
		// list.
		emPager7.add(new EmotionBean(":default39:", R.drawable.default39));
		emPager7.add(new EmotionBean(":default38:", R.drawable.default38));
		emPager7.add(new EmotionBean(":default37:", R.drawable.default37));
		emPager7.add(new EmotionBean("[@DELETE]", R.drawable.deltext));
	}
}
