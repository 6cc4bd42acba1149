package com.renvizo.app.model;

import com.renvizo.AppContext;
import com.renvizo.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable row model; child nests further RealIndex rows and is serialized with the parent.
 * Odds fields with a DS suffix pair with the same names without it.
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

	public String color;

	public boolean isDXF;

	public boolean isOPF;

	public boolean isRQF;

	public boolean isDSF;

	public String yaPK;
	
	public String yaPKDS;

	public String dxPK;

	public String dxPKDS;

	public int OPF;

	public int DXF;

	public int RQF;

	public float houOdds;
	
	public float houOddsDS;

	public float gouOdds;
	
	public float gouOddsDS;

	public float pouOdds;
	
	public float pouOddsDS;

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

	public float bqcGG;

	public float bqcGH;

	public float bqcGP;

	public float bqcHH;

	public float bqcHG;

	public float bqcHP;

	public float bqcPP;

	public float bqcPG;

	public float bqcPH;

	public float rqs01;

	public float rqs23;

	public float rqs46;

	public float rqs7up;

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
	 * Expected to hold one of the MODE_ constants below (0 to 3); nothing here enforces that.
	 */
	public int mode;
	
	public static final int MODE_ALL = 0;
	
	public static final int MODE_BQC = 1;
	
	public static final int MODE_RQS = 2;
	
	public static final int MODE_BD = 3;
	
	
	public boolean isYAPKChange;
	
	public boolean isDXPKChange;
	
	public boolean isHide;
	
	public boolean isYAPKChangeDS;

	public boolean isDXPKChangeDS;
	
	/**
	 * yapkColor and dxpkColor hold color resource IDs, while the BgColor fields below hold
	 * drawable resource IDs despite their names.
	 */
	public int yapkColor = R.color.dark_red;
	
	public int dxpkColor = R.color.dark_red;

	/**
	 * Each background is picked from AppContext.BOTI_MODE_SUN_NIGHT once, when the object is
	 * built. A later day/night switch leaves existing rows on the old drawable until resetBgColor
	 * runs.
	 */
	public int houBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int gouBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int pouBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int hyaBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int gyaBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int hdxBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int gdxBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;


	public int danBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int shuangBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	
	
	public int bqcHHBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bqcHPBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bqcHGBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bqcPHBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bqcPPBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bqcPGBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bqcGHBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bqcGPBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bqcGGBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	

	
	public int rqs01BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int rqs23BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int rqs46BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int rqs7upBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	
	
	public int bdH10BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdH20BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdH21BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	
	public int bdH30BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdH31BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdH32BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	
	public int bdH40BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdH41BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdH42BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdH43BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	
	
	public int bdG10BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG20BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG21BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG30BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG31BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG32BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG40BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG41BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG42BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;

	public int bdG43BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	

	
	public int bdP00BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdP11BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdP22BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdP33BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdP44BgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	
	public int bdOtherBgColor = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;


	/**
	 * Starts empty, never null, so callers can add children without a check.
	 */
	public List<RealIndex> child = new ArrayList<RealIndex>();

	/**
	 * Keep this value fixed, or previously serialized rows will no longer deserialize.
	 */
	private static final long serialVersionUID = 3513224738693108572L;
	
	/**
	 * All setup is done by the field initializers above.
	 */
	public RealIndex() {
		
	}
	
	/**
	 * Puts every cell background back to the plain drawable for the current day/night mode. A new
	 * BgColor field added above needs a matching line here, or it keeps its highlight after a
	 * reset.
	 */
	public void resetBgColor() {
		// Only these two change flags are cleared; the DS flags, yapkColor and dxpkColor keep
		// their current values.
		isYAPKChange = false;
		isDXPKChange = false;
		
		// The mode is read at call time, so calling this after a mode switch also re-themes rows
		// built under the old mode.
		int color = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
		houBgColor = color;
		gouBgColor = color;
		pouBgColor = color;
		hyaBgColor = color;
		gyaBgColor = color;
		hdxBgColor = color;
		gdxBgColor = color;

		danBgColor = color;
		shuangBgColor = color;
		
		bqcHHBgColor = color;
		bqcHPBgColor = color;
		bqcHGBgColor = color;
		bqcPHBgColor = color;
		bqcPPBgColor = color;
		bqcPGBgColor = color;
		bqcGHBgColor = color;
		bqcGPBgColor = color;
		bqcGGBgColor = color;
		
		rqs01BgColor = color;
		rqs23BgColor = color;
		rqs46BgColor = color;
		rqs7upBgColor = color;
		
		bdH10BgColor = color;
		bdH20BgColor = color;
		bdH21BgColor = color;
		bdH30BgColor = color;
		bdH31BgColor = color;
		bdH32BgColor = color;
		bdH40BgColor = color;
		bdH41BgColor = color;
		bdH42BgColor = color;
		bdH43BgColor = color;
		
		bdG10BgColor = color;
		bdG20BgColor = color;
		bdG21BgColor = color;
		bdG30BgColor = color;
		bdG31BgColor = color;
		bdG32BgColor = color;
		bdG40BgColor = color;
		bdG41BgColor = color;
		bdG42BgColor = color;
		bdG43BgColor = color;
		
		bdP00BgColor = color;
		bdP11BgColor = color;
		bdP22BgColor = color;
		bdP33BgColor = color;
		bdP44BgColor = color;
		
		bdOtherBgColor = color;
	}
	
}
