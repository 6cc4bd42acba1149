/*
 * Holds a total count, a page size and a page number as ints.
 */
package com.renvizo.cyh.bean;

public class PageInfo {
	public int count;
	public int perpage;
	public int page;

	public PageInfo(int count,int perpage,int page){
		this.count = count;
		this.perpage = perpage;
		this.page = page;
	}

	/**
	 * Each string is parsed on its own and falls back to 0 on any failure, null included;
	 * ("25","10","x") gives 25, 10, 0.
	 */
	public PageInfo(String count,String perpage,String page){
		try{
			this.count = Integer.parseInt(count);
		}catch(Exception e){
			this.count = 0;
		}
		try{
			this.perpage = Integer.parseInt(perpage);
		}catch(Exception e){
			this.perpage = 0;
		}
		try{
			this.page = Integer.parseInt(page);
		}catch(Exception e){
			this.page = 0;
		}
	}
}
