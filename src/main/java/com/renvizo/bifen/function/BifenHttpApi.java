package com.renvizo.bifen.function;

import com.renvizo.app.core.HttpApi;
import com.renvizo.app.model.Archer;
import com.renvizo.app.model.Change;
import com.renvizo.app.model.DaXiao;
import com.renvizo.app.model.FenXi;
import com.renvizo.app.model.LqFenXi;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.Odds;
import com.renvizo.app.model.PanLu;
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.model.ShiJian;

import java.util.List;
import java.util.Map;

/**
 * Each method fetches JSON from the URL with HttpApi.getJSONObject and hands it to the matching
 * parser in BifenFunctions. eventType is passed on unchanged, and every shown caller passes 1.
 * Nothing is caught here, so network and parse failures reach the caller as Exception. The polling
 * services catch them once per cycle and keep looping.
 */
public class BifenHttpApi extends HttpApi {
    
  /**
   * 即时盘口数据接口
   * @param url   请求地址
   * @return  Map<String,Object>  返回数据
   * @throws Exception
   */
    public static Map<String, Object> getChange(String url, final int eventType) throws Exception {
        // ImmediateService reads the "data" key from this map as a List of Change and the "odds"
        // key as a List of RealIndex. It checks that the map is non-empty and holds each key
        // before reading it.
        return BifenFunctions.getChange(getJSONObject(url, eventType));
    }

    /**
     * 赔率接口
     * @param url   请求地址
     * @return   Map<String,Object>   返回数据
     * @throws Exception
     */
    public static Map<String, Object> getImmediate(String url, final int eventType) throws Exception {
        // ImmediateService reads the "match" key as a List of Match, only after checking that the
        // map is non-empty and contains that key.
        return BifenFunctions.getImmediate(getJSONObject(url, eventType));
    }

    /**
     * 赛程列表接口
     * @param url   请求地址
     * @return  List<Match>   返回数据
     * @throws Exception
     */
    public static List<Match> getSchedule(String url, final int eventType) throws Exception {
        return BifenFunctions.getSchedule(getJSONObject(url, eventType));
    }
    
  
    /**
     * 赛程数组接口
     * @param url   请求地址
     * @return  List<Match>   返回数据
     * @throws Exception
     */
    public static List<Match> getSchedule2(String url, final int eventType) throws Exception {
        return BifenFunctions.getSchedule2(getJSONObject(url, eventType));
    }

    /**
     * 比赛获取名称接口
     * @param url   请求地址
     * @return   Map<String,Object>   返回数据
     * @throws Exception
     */
    public static Map<String, Object> getNameById(String url, final int eventType) throws Exception {
        return BifenFunctions.getNameById(getJSONObject(url, eventType));
    }

    /**
     * 走地接口
     * @param url   请求地址
     * @return   Map<String,Object>   返回数据
     * @throws Exception
     */
    public static Map<String, Object> getZouDi(String url, final int eventType) throws Exception {
        // ZouDiService casts "league" to ArrayList and "data" to LinkedList, so the parser's
        // returned types must match those casts.
        return BifenFunctions.getZouDi(getJSONObject(url, eventType));
    }

    /**
* 实时指数接口
* @param url   请求地址
* @return   Map<String,Object>   返回数据
* @throws Exception
*/
    public static Map<String, Object> getRealIndex(String url, final int eventType) throws Exception {
        // Returns a map, while getRealIndexChange returns a list directly. The URL must point at
        // the endpoint whose JSON shape the chosen parser expects.
        return BifenFunctions.getRealIndex(getJSONObject(url, eventType));
    }

    /**
     * 实时指数接口
     * @param url   请求地址
     * @return   List<RealIndex>   返回数据
     * @throws Exception
     */
    public static List<RealIndex> getRealIndexChange(String url, final int eventType) throws Exception {
        // RealIndexService casts this list to ArrayList before broadcasting it, so the parser has
        // to return an ArrayList for that broadcast to go out.
        return BifenFunctions.getRealIndexChange(getJSONObject(url, eventType));
    }

    /**
* 实时事件接口
* @param url   请求地址
* @return   List<ShiJian>   返回数据
* @throws Exception
*/
    public static List<ShiJian> getShiJian(String url, final int eventType) throws Exception {
        return BifenFunctions.getShiJian(getJSONObject(url, eventType));
    }

    /**
     * 阵容数据接口
     * @param url   请求地址
     * @return   Map<String,String>   返回数据
     * @throws Exception
     */
    public static Map<String, String> getZhenRong(String url, final int eventType) throws Exception {
        return BifenFunctions.getZhenRong(getJSONObject(url, eventType));
    }

    /**
* 分析接口
* @param url   请求地址
* @return   List<FenXi>   返回数据
* @throws Exception
*/
    public static List<FenXi> getFenXi(String url, final int eventType) throws Exception {
        return BifenFunctions.getFenXi(getJSONObject(url, eventType));
    }

    /**
     * 亚盘接口
     * @param url   请求地址
     * @return   List<Odds>   返回数据
     * @throws Exception
     */
    public static List<Odds> getYaPei(String url, final int eventType) throws Exception {
        return BifenFunctions.getYaPei(getJSONObject(url, eventType));
    }

    /**
* 欧赔接口
* @param url   请求地址
* @return   List<Odds>   返回数据
* @throws Exception
*/
    public static List<Odds> getOuPei(String url, final int eventType) throws Exception {
        return BifenFunctions.getOuPei(getJSONObject(url, eventType));
    }

    /**
* 大小球接口
* @param url   请求地址
* @return   List<Odds>   返回数据
* @throws Exception
*/
    public static List<Odds> getDXPei(String url, final int eventType) throws Exception {
        return BifenFunctions.getDXPei(getJSONObject(url, eventType));
    }

    /**
     * 赔率图列表接口
     * @param url   请求地址
     * @return   Map<String,Object>   返回数据
     * @throws Exception
     */
    public static Map<String, Object> getOddsList(String url, final int eventType) throws Exception {
        return BifenFunctions.getOddsList(getJSONObject(url, eventType));
    }

    /**
* 积分排名
* @param url   请求地址
* @return   Map<String,Object>   返回数据
* @throws Exception
*/
    public static Map<String, Object> getJiFen(String url, final int eventType) throws Exception {
        return BifenFunctions.getJiFen(getJSONObject(url, eventType));
    }

    /**
* 赛程接口
* @param url   请求地址
* @return   Map<String,Object>   返回数据
* @throws Exception
*/
    public static Map<String, Object> getSaiCheng(String url, final int eventType) throws Exception {
        return BifenFunctions.getSaiCheng(getJSONObject(url, eventType));
    }

    /**
* 盘路接口
* @param url   请求地址
* @return   List<PanLu>   返回数据
* @throws Exception
*/
    public static List<PanLu> getPanLu(String url, final int eventType) throws Exception {
        return BifenFunctions.getPanLu(getJSONObject(url, eventType));
    }

    /**
     * 大小接口
     * @param url   请求地址
     * @return   List<DaXiao>   返回数据
     * @throws Exception
     */
    public static List<DaXiao> getDaXiao(String url, final int eventType) throws Exception {
        return BifenFunctions.getDaXiao(getJSONObject(url, eventType));
    }

    /**
* 射手榜单
* @param url   请求地址
* @return   List<Archer>   返回数据
* @throws Exception
*/
    public static List<Archer> getArcher(String url, final int eventType) throws Exception {
        return BifenFunctions.getArcher(getJSONObject(url, eventType));
    }

    /**
* 杯赛信息
* @param url   请求地址
* @return   Map<String,Object>   返回数据
* @throws Exception
*/
    public static Map<String, Object> getCupSaiCheng(String url, final int eventType) throws Exception {
        return BifenFunctions.getCupSaiCheng(getJSONObject(url, eventType));
    }

    /**
     * 篮球即时盘口数据接口
     * @param url   请求地址
     * @return   List<Change>   返回数据
     * @throws Exception
     */
    public static List<Change> getLqChange(String url, final int eventType) throws Exception {
        // Unlike the football getChange, this returns the list itself rather than a map, so
        // ImmediateService uses it without any key lookup.
        return BifenFunctions.getLqChange(getJSONObject(url, eventType));
    }

    /**
* 篮球即时赔率接口
* @param url   请求地址
* @return   Map<String,Object>   返回数据
* @throws Exception
*/
    public static Map<String, Object> getLqImmediate(String url, final int eventType) throws Exception {
        return BifenFunctions.getLqImmediate(getJSONObject(url, eventType));
    }

    /**
* 篮球赛程列表接口
* @param url   请求地址
* @return   List<Match>   返回数据
* @throws Exception
*/
    public static List<Match> getLqSchedule(String url, final int eventType) throws Exception {
        return BifenFunctions.getLqSchedule(getJSONObject(url, eventType));
    }
    
  
    /**
     * 赛程数组接口
     * @param url   请求地址
     * @return  List<Match>   返回数据
     * @throws Exception
     */
    public static List<Match> getLqSchedule2(String url, final int eventType) throws Exception {
        return BifenFunctions.getLqSchedule2(getJSONObject(url, eventType));
    }

    /**
     * 篮球实时事件接口
     * @param url   请求地址
     * @return   List<ShiJian>   返回数据
     * @throws Exception
     */
    public static List<ShiJian> getLqShiJian(String url, final int eventType) throws Exception {
        return BifenFunctions.getLqShiJian(getJSONObject(url, eventType));
    }

    /**
     * 篮球数据分析接口
     * @param url   请求地址
     * @return   List<LqFenXi>   返回数据
     * @throws Exception
     */
    public static List<LqFenXi> getLqFenXi(String url, final int eventType) throws Exception {
        return BifenFunctions.getLqFenXi(getJSONObject(url, eventType));
    }

    /**
* 篮球同联赛积分排名
* @param url   请求地址
* @return   Map<String,Object>   返回数据
* @throws Exception
*/
    public static Map<String, Object> getLqJiFen(String url, final int eventType) throws Exception {
        return BifenFunctions.getLqJiFen(getJSONObject(url, eventType));
    }

    /**
* 篮球球队统计
* @param url   请求地址
* @return   Map<String,Object>   返回数据
* @throws Exception
*/
    public static Map<String, Object> getLqTeamCount(String url, final int eventType) throws Exception {
        return BifenFunctions.getLqTeamCount(getJSONObject(url, eventType));
    }

    /**
* 篮球球员技术统计
* @param url   请求地址
* @return   Map<String,Object>   返回数据
* @throws Exception
*/
    public static Map<String, Object> getLqPlayerTechnic(String url, final int eventType) throws Exception {
        return BifenFunctions.getLqPlayerTechnic(getJSONObject(url, eventType));
    }

    /**
* 篮球杯赛赛程列表接口
* @param url   请求地址
* @return   Map<String,Object>   返回数据
* @throws Exception
*/
    public static Map<String, Object> getLqCupSaiCheng(String url, final int eventType) throws Exception {
        return BifenFunctions.getLqCupSaiCheng(getJSONObject(url, eventType));
    }
}
