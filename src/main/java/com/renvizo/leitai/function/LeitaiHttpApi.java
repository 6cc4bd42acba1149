/*
 * Fetches a JSON response through the inherited getJSONObject(url, eventType) and hands it
 * straight to the matching LeitaiFunctions parser, with one static method per result type. Nothing
 * is caught, so network and parse exceptions reach the caller, and url and eventType are passed
 * through unchanged.
 */
package com.renvizo.leitai.function;

import com.renvizo.app.core.HttpApi;
import com.renvizo.app.model.BetAnalysis;
import com.renvizo.app.model.BobiRank;
import com.renvizo.app.model.Bonus;
import com.renvizo.app.model.MyBet;

import java.util.List;

public class LeitaiHttpApi extends HttpApi {
	
	public static List<BobiRank> getBobiRankHome(String url, int eventType) throws Exception {
		return LeitaiFunctions.getBobiRankHome(getJSONObject(url, eventType));
	}
	
	public static List<BobiRank> getBobiRankMore(String url, int eventType) throws Exception {
		return LeitaiFunctions.getBobiRankMore(getJSONObject(url, eventType));
	}

	public static List<MyBet> getMyBet(String url, int eventType) throws Exception {
		return LeitaiFunctions.getMyBet(getJSONObject(url, eventType));
	}

	public static List<Bonus> getBonus(String url, int eventType) throws Exception {
		return LeitaiFunctions.getBonus(getJSONObject(url, eventType));
	}

	public static List<BetAnalysis> getBetAnalysis(String url, int eventType) throws Exception {
		return LeitaiFunctions.getBetAnalysis(getJSONObject(url, eventType));
	}
}
