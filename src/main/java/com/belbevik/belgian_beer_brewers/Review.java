/*
 * Immutable holder that pairs a user, a Rate and a language string; MyStatsActivity reads only the
 * Rate.
 */
package com.belbevik.belgian_beer_brewers;

public class Review {
	
	private User user;
	private Rate rate;
	private String lang;	
	
	/**
	 * Constructor
	 */
	public Review(User user, Rate rate, String lang) {
		this.user = user;
		this.rate = rate;
		this.lang = lang;
	}
	
	public User getUser() {
		return this.user;
	}
	
	public Rate getRate() {
		return this.rate;
	}
	
	public String getLang() {
		return this.lang;
	}
}
