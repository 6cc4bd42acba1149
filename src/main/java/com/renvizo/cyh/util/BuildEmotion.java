/*
 * Turns emotion codes embedded in text into inline images. encode scans the source with three
 * patterns, [name], {:name:} and :name:, and looks each match up in EmotionBean. For every code
 * that has a drawable, it attaches an ImageSpan over the exact matched range of a
 * SpannableStringBuilder built from the source. Text without any known codes comes back as an
 * unchanged spannable copy.
 */
package com.renvizo.cyh.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.renvizo.cyh.bean.EmotionBean;
import com.renvizo.cyh.bean.SpanInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 *	功能描述：将字符串内嵌的表情符号转成表情图标
 */
public class BuildEmotion {

	public static SpannableStringBuilder encode(Context context, CharSequence source){
		// An eSize of -1 keeps each drawable at its intrinsic size.
		return encode(context, source, -1);
	}

	public static SpannableStringBuilder encode(Context context, CharSequence source, int eSize){
		List<SpanInfo> spanInfoList = getSpanInfos(context, "\\[[^\\]]+\\]", source, eSize);
		//还有可能会有下面的格式
		List<SpanInfo> infoList2 = getSpanInfos(context, "\\{:[^\\:]+:\\}", source, eSize);
		for(SpanInfo info: infoList2){
			spanInfoList.add(info);
		}
		// All three scans run independently on the original source, and spans keep source indices.
		// For example, in "a[x]b" with a known [x], the span covers index 1 to 4.
		List<SpanInfo> infoList3 = getSpanInfos(context, ":[^\\:]+:", source, eSize);
		for(SpanInfo info: infoList3){
			spanInfoList.add(info);
		}
		SpannableStringBuilder spann = new SpannableStringBuilder(source);  

		for(SpanInfo info: spanInfoList){
			spann.setSpan(info.imageSpan, info.start, info.end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		}  
		
		return spann;
	}

	private static List<SpanInfo> getSpanInfos(Context context, String fixStr, CharSequence source, int eSize){
		List<SpanInfo> spanInfoList = new ArrayList<SpanInfo>();
		Pattern p = Pattern.compile(fixStr);  
		Matcher m = p.matcher(source);  
		while(m.find()){  
			String text = m.group();  
			int resId = EmotionBean.getEmDrawable(text);
			// Unknown codes, for which the lookup returns -1, are left as plain text.
			if(resId != -1){//有此表情
				// Bounds must be set before the drawable is put in the span, or the image has no
				// size. With eSize 40, for example, it is drawn 40 by 40 whatever the drawable's
				// shape.
				Drawable d = context.getResources().getDrawable(resId);  
				//调整表情尺寸
				if(eSize == -1)
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());  
				else
					d.setBounds(0, 0, eSize, eSize);
	            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
	            //记录
	            SpanInfo spanInfo = new SpanInfo();
	            spanInfo.imageSpan = span;
	            spanInfo.start = m.start();  
	            spanInfo.end = m.end();
	            spanInfoList.add(spanInfo);
			}
		}  
		return spanInfoList;
	}
}
