/*
 * Holds one row of odds data for display. Public fields carry the row's text and numbers, many
 * float odds values and, for each odds cell, a background drawable ID; two of the values also get
 * a text color ID. Rows can nest through child, a list of the same type. Backgrounds are chosen
 * from the day/night flag in AppContext when the object is built. Callers set fields directly, and
 * resetBg returns every background to the plain drawable for the current mode.
 */
package com.renvizo.app.model;

import com.renvizo.AppContext;
import com.renvizo.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field is public and there are no accessors. Serializing a row writes its whole graph,
 * including the child rows, and each field type is a primitive, a String or an ArrayList of
 * RealIndex.
 */
public class RealIndex implements Serializable {

	public int id;

	public String group;

	public int groupid;

	public String t1;

	public int plid;
	
	public int s1;

	public int tid1;

	public String t2;
	
	public int s2;

	public int tid2;

	public long ks;

	public int lsid;

	public String leagueName;

	public int tSeconds;

	public int hred;

	public int gred;

	public int status;

	/**
	 * color is a String, unlike yapkColor and dxpkColor further down, which hold int resource IDs.
	 */
	public String color;

	/**
	 * The int fields OPF, DXF and RQF share names with three of these flags but are separate
	 * values; isDSF has no int counterpart.
	 */
	public boolean isDXF;

	public boolean isOPF;

	public boolean isRQF;

	public boolean isDSF;

	/**
	 * yaPK and dxPK each have a DS twin, a change flag (isYAPKChange, isDXPKChange) with its own
	 * DS twin, and a color field (yapkColor, dxpkColor).
	 */
	public String yaPK;
	
	public String yaPKDS;

	public String dxPK;

	public String dxPKDS;

	public int OPF;

	public int DXF;

	public int RQF;

	/**
	 * Odds default to 0.0f until set, so a zero here cannot tell a real zero from a value never
	 * filled in.
	 */
	public float houOdds;
	
	public float houOddsDS;

	public float gouOdds;
	
	public float gouOddsDS;

	public float pouOdds;
	
	public float pouOddsDS;

	/**
	 * danOdds and shuangOdds have no DS twin, unlike the odds around them.
	 */
	public float danOdds;

	public float shuangOdds;

	public float hyaOdds;
	
	public float hyaOddsDS;

	public float gyaOdds;
	
	public float gyaOddsDS;

	public float hdxOdds;
	
	public float hdxOddsDS;

	public float gdxOdds;
	
	public float gdxOddsDS;

	/**
	 * The nine bqc fields cover every ordered pair of the letters H, P and G, and each has a
	 * matching Bg field below.
	 */
	public float bqcGG;

	public float bqcGH;

	public float bqcGP;

	public float bqcHH;

	public float bqcHG;

	public float bqcHP;

	public float bqcPP;

	public float bqcPG;

	public float bqcPH;

	/**
	 * The four rqs fields are split by the suffixes 01, 23, 46 and 7up, each with its own Bg
	 * field.
	 */
	public float rqs01;

	public float rqs23;

	public float rqs46;

	public float rqs7up;

	/**
	 * The bd fields form three sets: ten H values and ten G values with the same two-digit
	 * suffixes, five P values with doubled digits, and bdOther; every one has a Bg field.
	 */
	public float bdH10;

	public float bdH20;

	public float bdH21;

	public float bdH30;

	public float bdH31;

	public float bdH32;

	public float bdH40;

	public float bdH41;

	public float bdH42;

	public float bdH43;

	public float bdG10;

	public float bdG20;

	public float bdG21;

	public float bdG30;

	public float bdG31;

	public float bdG32;

	public float bdG40;

	public float bdG41;

	public float bdG42;

	public float bdG43;

	public float bdP00;

	public float bdP11;

	public float bdP22;

	public float bdP33;

	public float bdP44;

	public float bdOther;
	
	/**
	 * Nothing in this class reads or writes mode; it defaults to 0, which equals MODE_ALL.
	 */
	public int mode;
	
	/**
	 * The suffix of each MODE_ constant matches a prefix of the odds fields above: BQC for bqc,
	 * RQS for rqs, BD for bd.
	 */
	public static final int MODE_ALL = 0;
	
	public static final int MODE_BQC = 1;
	
	public static final int MODE_RQS = 2;
	
	public static final int MODE_BD = 3;
	
	
	/**
	 * Change flags start false. resetBg clears this flag and isDXPKChange, but not isYAPKChangeDS,
	 * isDXPKChangeDS or isHide.
	 */
	public boolean isYAPKChange;
	
	public boolean isDXPKChange;
	
	public boolean isHide;
	
	public boolean isYAPKChangeDS;

	public boolean isDXPKChangeDS;
	
	/**
	 * yapkColor and dxpkColor hold color resource IDs, while the *Bg fields below hold
	 * drawable resource IDs.
	 */
	public int yapkColor = R.color.dark_red;
	
	/**
	 * Both colors start at R.color.dark_red, and resetBg does not restore them, so a color set by
	 * a caller stays until a caller sets it again.
	 */
	public int dxpkColor = R.color.dark_red;

	/**
	 * Each background is picked from AppContext.BOTI_MODE_SUN_NIGHT once, when the object is
	 * built. A later day/night switch leaves existing rows on the old drawable until resetBg
	 * runs.
	 */
	public int houBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	/**
	 * Each Bg field takes its odds field's name plus Bg (houBg for houOdds, bdOtherBg for
	 * bdOther); the DS variants have no background of their own.
	 */
	public int gouBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int pouBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int hyaBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int gyaBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int hdxBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int gdxBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;


	public int danBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int shuangBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	
	
	public int bqcHHBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bqcHPBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bqcHGBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bqcPHBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bqcPPBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bqcPGBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bqcGHBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bqcGPBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bqcGGBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	

	
	public int rqs01Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int rqs23Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int rqs46Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int rqs7upBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	
	
	public int bdH10Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdH20Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdH21Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	
	public int bdH30Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdH31Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdH32Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	
	public int bdH40Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdH41Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdH42Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdH43Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	
	
	public int bdG10Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG20Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG21Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG30Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG31Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG32Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG40Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG41Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG42Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG43Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	

	
	public int bdP00Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdP11Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdP22Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdP33Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdP44Bg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdOtherBg = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;


	/**
	 * child starts as an empty ArrayList, so it is never null on a newly built row. Each entry is
	 * a full RealIndex with its own backgrounds and children, and resetBg on a parent does not
	 * reach them.
	 */
	public List<RealIndex> child = new ArrayList<RealIndex>();

	/**
	 * Changing this value makes rows serialized before the change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3513224738693108572L;
	
	/**
	 * Does nothing beyond the field initializers. Java deserialization runs neither this
	 * constructor nor those initializers, so a deserialized row keeps the drawable IDs stored when
	 * it was written, whatever the current mode.
	 */
	public RealIndex() {
		
	}
	
	/**
	 * Puts every cell background back to the plain drawable for the current day/night mode. A new
	 * background field added above needs a matching line here, or it keeps its highlight after a
	 * reset.
	 */
	public void resetBg() {
		isYAPKChange = false;
		isDXPKChange = false;
		
		// The mode flag is read at call time with the same choice the field initializers make, so
		// after a reset every cell matches a newly built row in the current mode. Despite its
		// name, color holds a drawable ID, the same kind of value as the Bg fields.
		int color = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
		houBg = color;
		gouBg = color;
		pouBg = color;
		hyaBg = color;
		gyaBg = color;
		hdxBg = color;
		gdxBg = color;

		danBg = color;
		shuangBg = color;
		
		bqcHHBg = color;
		bqcHPBg = color;
		bqcHGBg = color;
		bqcPHBg = color;
		bqcPPBg = color;
		bqcPGBg = color;
		bqcGHBg = color;
		bqcGPBg = color;
		bqcGGBg = color;
		
		rqs01Bg = color;
		rqs23Bg = color;
		rqs46Bg = color;
		rqs7upBg = color;
		
		bdH10Bg = color;
		bdH20Bg = color;
		bdH21Bg = color;
		bdH30Bg = color;
		bdH31Bg = color;
		bdH32Bg = color;
		bdH40Bg = color;
		bdH41Bg = color;
		bdH42Bg = color;
		bdH43Bg = color;
		
		bdG10Bg = color;
		bdG20Bg = color;
		bdG21Bg = color;
		bdG30Bg = color;
		bdG31Bg = color;
		bdG32Bg = color;
		bdG40Bg = color;
		bdG41Bg = color;
		bdG42Bg = color;
		bdG43Bg = color;
		
		bdP00Bg = color;
		bdP11Bg = color;
		bdP22Bg = color;
		bdP33Bg = color;
		bdP44Bg = color;
		
		// bdOtherBg is the last of the 48 background fields, and every Bg field declared above is
		// assigned in this method.
		bdOtherBg = color;
	}
	
}
