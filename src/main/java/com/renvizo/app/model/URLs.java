/*
 * Builds the app's request URLs by static string concatenation, and also serves as a mutable
 * parameter bag. Screens fill the public fields of one URLs instance and pass it to a builder,
 * which reads only the fields it needs. Integer fields are always written into the URL, 0
 * included, while optional strings go through param, which drops null or empty values and
 * URL-encodes the rest. getCookie decides which requests get the stored forum login cookie, and
 * clear resets the bag so it can be reused.
 */
package com.renvizo.app.model;

import com.renvizo.AppConfig;
import com.renvizo.AppContext;
import com.renvizo.app.util.PrefUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求参数和接口地址
 * 论坛(会员、好友、短消息)在 bbs.sample.example，比分、指数和雷台在 d.sample.example，
 * 资讯在 www.newsportal.example，头像在 forum.example。
 */
public class URLs implements Serializable {

	/**
	 * A fixed UID keeps serialized instances readable after the fields of this class change.
	 */
	private static final long serialVersionUID = 3861473928810246635L;

	// 论坛手机接口
	private final static String URL_BBS_MOBILE = AppConfig.URL_BBS + "source/plugin/mobile/mobile.php?module=";
	// 比分、指数、雷台接口
	private final static String URL_BIFEN = "http://d.sample.example/mobile.web/";
	// 资讯接口
	private final static String URL_NEWS = "http://www.newsportal.example/mobile/news.aspx?act=";
	// 头像
	private final static String URL_AVATAR = "http://forum.example/uc_server/avatar.php?size=small&uid=";

	/**
	 * Starts at 1, and every builder that takes a page always appends it.
	 */
	public int page = 1;
	public int id;
	public int fid;
	public int tid;
	public int authorid;
	public int cid;
	public int commentid;
	public int companyid;
	public int matchid;
	public int ctype;
	public int ctypes;
	public int betvalue;
	public int plid;
	public int subid;
	public int round;
	public int uid;
	public int week;
	public int month;
	public int year;
	public String type;
	public String filter;
	public String orderby;
	public String identifier;
	public String digest;
	public String module;
	public String keyword;
	public String date;
	public String mode;
	public String season;
	public String view;
	/**
	 * Sent as islanqiu=1 or islanqiu=0 by the bet analysis and bet URLs.
	 */
	public boolean isLanQiu;
	/**
	 * Read only by getLqLeagueUrl, which turns it into the general parameter.
	 */
	public General general;

	public URLs() {
	}

	/**
	 * 清空参数，页码回到 1
	 */
	public void clear() {
		// Every field is reset, so a value from an earlier query cannot leak into the next URL.
		// Integers go to 0, which builders still write out (for example &fid=0), while null
		// strings are dropped by param.
		page = 1;
		id = 0;
		fid = 0;
		tid = 0;
		authorid = 0;
		cid = 0;
		commentid = 0;
		companyid = 0;
		matchid = 0;
		ctype = 0;
		ctypes = 0;
		betvalue = 0;
		plid = 0;
		subid = 0;
		round = 0;
		uid = 0;
		week = 0;
		month = 0;
		year = 0;
		type = null;
		filter = null;
		orderby = null;
		identifier = null;
		digest = null;
		module = null;
		keyword = null;
		date = null;
		mode = null;
		season = null;
		view = null;
		isLanQiu = false;
		general = null;
	}

	/**
	 * 登录后论坛保存的 cookie；论坛把它设在整个 sample.example 域上，所以论坛和比分/雷台服务器都带上，
	 * 其它地址返回 ""
	 */
	public static String getCookie(String url) {
		// startsWith matches an exact prefix, so scheme and host must match character for
		// character. News and avatar URLs get "".
		if (url.startsWith(AppConfig.URL_BBS) || url.startsWith(URL_BIFEN)) {
			// The "" default means nobody is logged in, and postData then sends no Cookie header.
			return PrefUtil.getBBSPref(AppContext.getInstance()).getString("login_cookie", "");
		}
		return "";
	}

	/**
	 * 有值时返回 "&name=value"(URL编码)，否则返回 ""
	 */
	private static String param(String name, String value) {
		// Null and "" are treated alike, so strings cleared by clear() disappear from the URL.
		if (value == null || "".equals(value)) {
			return "";
		}
		try {
			// For example, param("keyword", "a b") returns "&keyword=a+b", because URLEncoder
			// encodes a space as +.
			return "&" + name + "=" + URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// This branch runs only if UTF-8 is unsupported, which the Java platform forbids. In
			// that case the value is appended unencoded.
			return "&" + name + "=" + value;
		}
	}

	/******************** 会员 *****************************/

	public static String getLoginPostUrl() {
		return URL_BBS_MOBILE + "login&action=login&loginsubmit=yes";
	}

	public static String getLoginInfoUrl() {
		return URL_BBS_MOBILE + "profile";
	}

	public static String getLogoutUrl() {
		return URL_BBS_MOBILE + "member_logout&action=logout";
	}

	public static String getUserInfoUrl(int uid) {
		// Uses the forum's api.php directly, not the mobile plugin module path.
		return AppConfig.URL_BBS + "api.php?mod=sync&act=betinfo&uid=" + uid;
	}

	public static String getUserImageUrl(int uid) {
		return URL_AVATAR + uid;
	}

	/******************** 好友、短消息 *****************************/

	public static String postAddFriendUrl(int uid) {
		return URL_BBS_MOBILE + "friend_request&ac=friend&op=add&uid=" + uid + "&inajax=1";
	}

	public static String postDelFriendUrl(int uid) {
		return URL_BBS_MOBILE + "friend_request&ac=friend&op=ignore&confirm=1&uid=" + uid + "&inajax=1";
	}

	public static String postMsgUrl(int toUid) {
		return URL_BBS_MOBILE + "sendpm&ac=pm&op=send&touid=" + toUid + "&inajax=1";
	}

	public static String getMyPmByUidUrl(int uid) {
		return URL_BBS_MOBILE + "mypm&subop=view&touid=" + uid;
	}

	public static String getMyNewPmUrl() {
		return URL_BBS_MOBILE + "mypm&filter=newpm";
	}

	public static String getFriendRequestUrl() {
		return URL_BBS_MOBILE + "mynotelist&type=friend";
	}

	/**
	 * 无参数为我的好友；view/type 为在线成员、附近、访客、足迹；keyword 为搜索
	 */
	public static String getMyFriendUrl(URLs params) {
		// For example, with view and type null and keyword "ab", the URL ends in
		// "friend&keyword=ab". With all three null it is the plain friend list.
		return URL_BBS_MOBILE + "friend" + param("view", params.view) + param("type", params.type)
				+ param("keyword", params.keyword);
	}

	/******************** 论坛 *****************************/

	public static String getBBSTopicListByFidUrl(URLs params) {
		// fid and page are always present, while filter, orderby and digest appear only when set.
		// For example, fid 2 and page 1 with nothing else give "forumdisplay&fid=2&page=1".
		return URL_BBS_MOBILE + "forumdisplay&fid=" + params.fid + param("filter", params.filter)
				+ param("orderby", params.orderby) + param("digest", params.digest) + "&page="
				+ params.page;
	}

	public static String getBBSTopicListUrl(URLs params) {
		return URL_BBS_MOBILE + "extends" + param("identifier", params.identifier) + "&page="
				+ params.page;
	}

	/**
	 * authorid 为 0 时显示全部楼层，否则只看该作者
	 */
	public static String getBBSTopicDescUrl(URLs params) {
		// authorid is written even when it is 0.
		return URL_BBS_MOBILE + "viewthread&tid=" + params.tid + "&authorid=" + params.authorid
				+ "&page=" + params.page;
	}

	public static String postBBSReplyTieUrl(URLs params) {
		// The reply text goes in the form body that postData sends. This URL carries only the
		// thread location and the submit flag.
		return URL_BBS_MOBILE + "sendreply&fid=" + params.fid + "&tid=" + params.tid + "&replysubmit=yes";
	}

	public static String postBBSTieUrl(URLs params) {
		// The new thread's fields go in the posted form. The URL names only the forum and the
		// submit flag.
		return URL_BBS_MOBILE + "newthread&fid=" + params.fid + "&topicsubmit=yes";
	}

	public static String getBBSMyTopicListUrl(int page) {
		return URL_BBS_MOBILE + "mythread&type=thread&page=" + page;
	}

	public static String getBBSMyReplyListUrl(int page) {
		return URL_BBS_MOBILE + "mythread&type=reply&page=" + page;
	}

	/******************** 资讯 *****************************/

	public static String getNewsListUrl(URLs params) {
		return URL_NEWS + "list&cid=" + params.cid + "&page=" + params.page;
	}

	public static String getNewsDescUrl(URLs params) {
		return URL_NEWS + "detail&id=" + params.id;
	}

	public static String getNewsCommentUrl(URLs params) {
		// orderby is optional, and page is always appended.
		return URL_NEWS + "comment&id=" + params.id + param("orderby", params.orderby) + "&page="
				+ params.page;
	}

	public static String postNewsCommentUrl(URLs params) {
		return URL_NEWS + "postcomment&id=" + params.id;
	}

	public static String postNewsCommentSupportUrl(URLs params) {
		return URL_NEWS + "support&id=" + params.id + "&commentid=" + params.commentid;
	}

	public static String postNewsCommentOpposeUrl(URLs params) {
		return URL_NEWS + "oppose&id=" + params.id + "&commentid=" + params.commentid;
	}

	public static String getNewsSearchUrl(URLs params) {
		// A null keyword leaves "search&page=N" with no keyword parameter.
		return URL_NEWS + "search" + param("keyword", params.keyword) + "&page=" + params.page;
	}

	public static String getNewsPullListUrl(URLs params) {
		return URL_NEWS + "pull&page=" + params.page;
	}

	/******************** 足球比分 *****************************/

	/**
	 * type: "" 全部, gunqiu 滚球, fifa 世界杯
	 */
	public static String getImmediateUrl2(URLs params) {
		// An empty or null type adds no type parameter, which requests all matches.
		return URL_BIFEN + "match.aspx?act=immediate" + param("type", params.type);
	}

	public static String getChangeUrl(URLs params) {
		return URL_BIFEN + "match.aspx?act=change" + param("type", params.type);
	}

	/**
	 * type: name 联赛和球队名称, score 比赛结果
	 */
	public static String getSchedule2Url(URLs params) {
		// type and date are both optional and are dropped when null or empty.
		return URL_BIFEN + "match.aspx?act=schedule" + param("type", params.type)
				+ param("date", params.date);
	}

	public static String getShiJianUrl(URLs params) {
		// The match id is always sent, and date only when set. The other matchinfo builders below
		// follow the same pattern.
		return URL_BIFEN + "matchinfo.aspx?act=shijian&id=" + params.id + param("date", params.date);
	}

	public static String getZhenRongUrl(URLs params) {
		return URL_BIFEN + "matchinfo.aspx?act=zhenrong&id=" + params.id + param("date", params.date);
	}

	public static String getFenXiUrl(URLs params) {
		return URL_BIFEN + "matchinfo.aspx?act=fenxi&id=" + params.id + param("date", params.date);
	}

	public static String getYaPeiUrl(URLs params) {
		return URL_BIFEN + "matchinfo.aspx?act=yapei&id=" + params.id + param("date", params.date);
	}

	public static String getOuPeiUrl(URLs params) {
		return URL_BIFEN + "matchinfo.aspx?act=oupei&id=" + params.id + param("date", params.date);
	}

	public static String getDXPeiUrl(URLs params) {
		return URL_BIFEN + "matchinfo.aspx?act=dxpei&id=" + params.id + param("date", params.date);
	}

	public static String getOddsListUrl(URLs params) {
		// Uses matchid and companyid, not id, to select one company's odds for one match.
		return URL_BIFEN + "matchinfo.aspx?act=oddslist&matchid=" + params.matchid + "&companyid="
				+ params.companyid;
	}

	/******************** 篮球比分 *****************************/

	public static String getLqImmediateUrl() {
		// Takes no parameters, unlike the football version, which accepts a type.
		return URL_BIFEN + "lqmatch.aspx?act=immediate";
	}

	public static String getLqChangeUrl() {
		return URL_BIFEN + "lqmatch.aspx?act=change";
	}

	public static String getLqSchedule2Url(URLs params) {
		return URL_BIFEN + "lqmatch.aspx?act=schedule" + param("type", params.type)
				+ param("date", params.date);
	}

	public static String getLqShiJianUrl(URLs params) {
		return URL_BIFEN + "lqmatchinfo.aspx?act=shijian&id=" + params.id + param("date", params.date);
	}

	public static String getLqFenXiUrl(URLs params) {
		return URL_BIFEN + "lqmatchinfo.aspx?act=fenxi&id=" + params.id + param("date", params.date);
	}

	public static String getLqYaPeiUrl(URLs params) {
		return URL_BIFEN + "lqmatchinfo.aspx?act=yapei&id=" + params.id + param("date", params.date);
	}

	public static String getLqOuPeiUrl(URLs params) {
		return URL_BIFEN + "lqmatchinfo.aspx?act=oupei&id=" + params.id + param("date", params.date);
	}

	public static String getLqOddsListUrl(URLs params) {
		return URL_BIFEN + "lqmatchinfo.aspx?act=oddslist&matchid=" + params.matchid + "&companyid="
				+ params.companyid;
	}

	public static String getLqTeamPicUrl(int teamId) {
		return URL_BIFEN + "data.aspx?act=get&type=lqteam&id=" + teamId;
	}

	/******************** 指数、走地 *****************************/

	/**
	 * type: 公司(sb, aomen, lj, bet365, lb, lqsb) 或雷台的 zqds, zqzc, lqds, lqzc；
	 * mode: all, bqc, rqs, bd，后加 zc 为只看足彩
	 */
	public static String getRealIndexUrl(URLs params) {
		// Both type and mode are optional, and the change URL below takes the same pair.
		return URL_BIFEN + "realindex.aspx?act=list" + param("type", params.type)
				+ param("mode", params.mode);
	}

	public static String getRealIndexChangeUrl(URLs params) {
		return URL_BIFEN + "realindex.aspx?act=change" + param("type", params.type)
				+ param("mode", params.mode);
	}

	/**
	 * Takes no parameters.
	 */
	public static String getZouDiUrl() {
		return URL_BIFEN + "realindex.aspx?act=zoudi";
	}

	/******************** 足球资料库 *****************************/

	/**
	 * season 为空时服务器选当前赛季；subid、round 为 0 时选默认子联赛和当前轮次
	 */
	private static String getLeagueUrl(String act, URLs params) {
		// season is optional, while subid and round are always sent. For example, id 36 with
		// season null and subid and round 0 gives "league.aspx?act=jifen&id=36&subid=0&round=0".
		return URL_BIFEN + "league.aspx?act=" + act + "&id=" + params.id
				+ param("season", params.season) + "&subid=" + params.subid + "&round=" + params.round;
	}

	public static String getJiFenUrl(URLs params) {
		return getLeagueUrl("jifen", params);
	}

	public static String getSaiChengUrl(URLs params) {
		return getLeagueUrl("saicheng", params);
	}

	public static String getPanLuUrl(URLs params) {
		return getLeagueUrl("panlu", params);
	}

	public static String getDaXiaoUrl(URLs params) {
		return getLeagueUrl("daxiao", params);
	}

	public static String getArcherUrl(URLs params) {
		return getLeagueUrl("archer", params);
	}

	public static String getCupSaiChengUrl(URLs params) {
		// Cup fixtures carry no round, so this builds its URL directly instead of through
		// getLeagueUrl.
		return URL_BIFEN + "league.aspx?act=cup&id=" + params.id + param("season", params.season)
				+ "&subid=" + params.subid;
	}

	/******************** 篮球资料库 *****************************/

	/**
	 * general: 轮次id，或月份名称(id 为 -1)，或球队统计的部分(1/2)，或球员统计的类型id；为空时服务器选默认
	 */
	private static String getLqLeagueUrl(String act, URLs params) {
		String general = null;
		if (params.general != null) {
			// An id of -1 selects the name instead of the number. For example, general id 5 gives
			// "&general=5", and id -1 with name "x" gives "&general=x".
			general = params.general.id == -1 ? params.general.name : String.valueOf(params.general.id);
		}
		return URL_BIFEN + "lqleague.aspx?act=" + act + "&id=" + params.id
				+ param("season", params.season) + "&subid=" + params.subid + param("general", general);
	}

	public static String getLqJiFenUrl(URLs params) {
		return getLqLeagueUrl("jifen", params);
	}

	public static String getLqSaiChengUrl(URLs params) {
		return getLqLeagueUrl("saicheng", params);
	}

	public static String getLqTeamCountUrl(URLs params) {
		return getLqLeagueUrl("teamcount", params);
	}

	public static String getLqPlayerTechnicUrl(URLs params) {
		return getLqLeagueUrl("playertechnic", params);
	}

	public static String getLqCupSaiChengUrl(URLs params) {
		// Like the football cup URL, this leaves out the general parameter.
		return URL_BIFEN + "lqleague.aspx?act=cup&id=" + params.id + param("season", params.season)
				+ "&subid=" + params.subid;
	}

	/******************** 雷台 *****************************/

	/**
	 * ctype: 1 让球, 2 大小, 3 独赢, 4 单双；ctypes: 所选的一方(0, 1, 2)
	 */
	public static String getBetAnalysis(URLs params) {
		// Every parameter is always sent. isLanQiu becomes 1 or 0.
		return URL_BIFEN + "leitai.aspx?act=analysis&id=" + params.id + "&plid=" + params.plid
				+ "&ctype=" + params.ctype + "&ctypes=" + params.ctypes + "&islanqiu="
				+ (params.isLanQiu ? 1 : 0);
	}

	/**
	 * 下注，用户由登录 cookie 确定
	 */
	public static String postBetUrl(URLs params) {
		// The bet itself travels in the query string. Because the URL starts with the score server
		// prefix, postData(url, params) attaches the login cookie.
		return URL_BIFEN + "leitai.aspx?act=bet&id=" + params.id + "&plid=" + params.plid
				+ "&ctype=" + params.ctype + "&ctypes=" + params.ctypes + "&betvalue="
				+ params.betvalue + "&islanqiu=" + (params.isLanQiu ? 1 : 0);
	}

	/**
	 * type: zq 足球, lq 篮球
	 */
	public static String getMyBet(URLs params) {
		// uid and page are always sent, and type only when set.
		return URL_BIFEN + "leitai.aspx?act=mybet&uid=" + params.uid + param("type", params.type)
				+ "&page=" + params.page;
	}

	public static String getBonus(URLs params) {
		return URL_BIFEN + "leitai.aspx?act=bonus&uid=" + params.uid + "&page=" + params.page;
	}

	public static String getBobiRankHomeUrl() {
		return URL_BIFEN + "leitai.aspx?act=rank";
	}

	/**
	 * type: bonus, weekmoneyhistory, weekmoneycur, monthmoneyhistory, monthcur, totalmoney；
	 * 历史周榜用 year、week，历史月榜用 year、month
	 */
	public static String getBobiRankMoreUrl(URLs params) {
		// year, week and month are all always sent, so the ones a rank type does not use go out as
		// 0.
		return URL_BIFEN + "leitai.aspx?act=rankmore" + param("type", params.type) + "&year="
				+ params.year + "&week=" + params.week + "&month=" + params.month + "&page="
				+ params.page;
	}
}
