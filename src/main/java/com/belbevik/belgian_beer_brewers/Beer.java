/*
 * Models one beer and maps its numeric category to a display string. The category constants number
 * the styles 1 to 16 in the same order as the categories array, which holds their string
 * resources. Two partial initializers fill only the fields one screen needs, such as the editing
 * form or a favorites row, and leave the rest at Java defaults (0, 0.0 or null). Getters and
 * setters then expose each field, and the picture getter builds a full image location from the
 * stored file name.
 */
package com.belbevik.belgian_beer_brewers;

import java.util.ArrayList;

public class Beer {
	/**
	 * Categories start at 1, so 0, the default of a new Beer, matches no constant and
	 * getCategoryText maps it to the unknown text.
	 */
	public static final int CAT_TRAPPIST = 1; 
	/**
	 * Each constant is one more than the previous, which gives CAT_PILS = 2, CAT_IPA = 11 and
	 * CAT_ALE = 16.
	 */
	public static final int CAT_PILS = CAT_TRAPPIST+1; 
	public static final int CAT_WHITE = CAT_PILS+1; 
	public static final int CAT_ABBAY = CAT_WHITE+1; 
	public static final int CAT_SAISON = CAT_ABBAY+1; 
	public static final int CAT_FRUIT = CAT_SAISON+1; 
	public static final int CAT_SPECIAL_BLONDE = CAT_FRUIT+1; 
	public static final int CAT_SPECIAL_BRUNE = CAT_SPECIAL_BLONDE+1; 
	public static final int CAT_SPECIAL_AMBREE = CAT_SPECIAL_BRUNE+1;
	public static final int CAT_CHRISTMAS = CAT_SPECIAL_AMBREE+1;
	public static final int CAT_IPA= CAT_CHRISTMAS+1;
	public static final int CAT_STOUT= CAT_IPA+1;
	public static final int CAT_SCOTCH= CAT_STOUT+1;
	public static final int CAT_ROUGE_FLANDRE= CAT_SCOTCH+1;
	public static final int CAT_GUEUZE= CAT_ROUGE_FLANDRE+1;
	public static final int CAT_ALE= CAT_GUEUZE+1;
	
	/**
	 * Listed in the same order as the CAT_ constants but indexed from 0, so a category maps to
	 * categories[category - 1]; for example, CAT_IPA = 11 gives categories[10], text_ipa.
	 */
	public static final int[] categories = { R.string.text_trappiste,
											 R.string.text_pils,
											 R.string.text_blanche,
											 R.string.text_abbaye,
											 R.string.text_saison,
											 R.string.text_fruit,
											 R.string.text_special_blond,
											 R.string.text_special_brown,
											 R.string.text_special_amber,
											 R.string.text_christmass,
											 R.string.text_ipa,
											 R.string.text_stout,
											 R.string.text_scotch,
											 R.string.text_rouge_flandre,
											 R.string.text_gueuze,
											 R.string.text_ale
											};
	/**
	 * Fields are package state only; nothing here checks ranges, so bitter, color and category
	 * take whatever the caller passes.
	 */
	private int id;
	private String name;
	private String firstname;
	private int brewery_id;
	private String brewery_name;
	private int category;
	private double alcohol;
	private String temperature;
	private String picture;
	private String descFR;
	private String descNL;
	private String descEN;
	private int bitter;
	private int color;
	private String website;
	/**
	 * Only initForFavorites and setWorld_rate write the rating fields; the editing initializer
	 * leaves them at 0.
	 */
	private double world_rate;
	private int amount_rate;
	private int total_rate;
	private int label;
	/**
	 * Both lists are stored by reference, so changes made through the getters change this Beer's
	 * lists as well.
	 */
	private ArrayList<String> barcodeList;
	private ArrayList<Label> labelList;	
	
	
	public Beer() {
		super();
	}
	
	/**
	 * Fills the fields an editing form needs; brewery id and name, ratings and label are not
	 * touched and keep their previous or default values.
	 */
	public void initForBrewerEditing(int id, String name, String firstname, int category, double alcohol, String temperature, int bitter, int color, String picture, String descFR, String descNL, String descEN, String website, ArrayList<String> barcode_list, ArrayList<Label> label_list) {
		this.id = id;
		this.name = name;
		this.firstname = firstname;
		this.category = category;
		this.alcohol = alcohol;
		this.temperature = temperature;
		this.bitter = bitter;
		this.color = color;
		this.picture = picture;
		this.descFR = descFR;
		this.descNL = descNL;
		this.descEN = descEN;
		this.website = website;
		this.barcodeList = barcode_list;
		this.labelList = label_list;
	}
	
	/**
	 * Fills only the identity, picture and rating fields; category stays 0, so getCategoryText
	 * returns the unknown text, and both lists stay null.
	 */
	public void initForFavorites(int id, String name, String firstname, String picture, double world_rate, int amount_rate) {
		this.id = id;
		this.name = name;
		this.firstname = firstname;
		this.picture = picture;
		this.world_rate = world_rate;
		this.amount_rate = amount_rate;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFirstname() {
		return firstname;
	}
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
	public double getAlcohol() {
		return alcohol;
	}
	public void setAlcohol(double alcohol) {
		this.alcohol = alcohol;
	}
	public String getBreweryName() {
		return brewery_name;
	}
	public void setBreweryName(String brewery) {
		this.brewery_name = brewery;
	}
	public int getBreweryId() {
		return brewery_id;
	}
	/**
	 * Writes the same brewery_id field as setBrewery_id, and getBreweryId and getBrewery_id read
	 * it alike.
	 */
	public void setBrewery(int id) {
		this.brewery_id = id;
	}
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Prepends a fixed base location to the stored file name; string concatenation turns a null
	 * picture into the text "null" at the end.
	 */
	public String getPicture() {
		return "http://brewers.example/belgianbeer/pictures/" + picture;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	/**
	 * Starts from the unknown text so any value outside 1 to 16, including the default 0, falls
	 * through the switch unmatched and still returns a valid resource id.
	 */
	public int getCategoryText() {
		int category_resource_id = R.string.text_unknown;
		// Cases follow the same order as the categories array, so a new style needs a constant, an
		// array entry and a case here.
		switch (this.category) {
		case Beer.CAT_TRAPPIST: category_resource_id = R.string.text_trappiste;  break;
		case Beer.CAT_PILS: category_resource_id = R.string.text_pils;  break;
		case Beer.CAT_WHITE: category_resource_id = R.string.text_blanche;  break;
		case Beer.CAT_ABBAY: category_resource_id = R.string.text_abbaye;  break;
		case Beer.CAT_SAISON: category_resource_id = R.string.text_saison;  break;
		case Beer.CAT_FRUIT: category_resource_id = R.string.text_fruit;  break;
		case Beer.CAT_SPECIAL_BLONDE: category_resource_id = R.string.text_special_blond;  break;
		case Beer.CAT_SPECIAL_BRUNE: category_resource_id = R.string.text_special_brown;  break;
		case Beer.CAT_SPECIAL_AMBREE: category_resource_id = R.string.text_special_amber;  break;
		case Beer.CAT_CHRISTMAS: category_resource_id = R.string.text_christmass;  break;
		case Beer.CAT_IPA: category_resource_id = R.string.text_ipa;  break;
		case Beer.CAT_STOUT: category_resource_id = R.string.text_stout;  break;
		case Beer.CAT_SCOTCH: category_resource_id = R.string.text_scotch;  break;
		case Beer.CAT_ROUGE_FLANDRE: category_resource_id = R.string.text_rouge_flandre;  break;
		case Beer.CAT_GUEUZE: category_resource_id = R.string.text_gueuze;  break;
		case Beer.CAT_ALE: category_resource_id = R.string.text_ale;  break;
		}
		// Returns a string resource id rather than text; callers resolve it, for example through
		// TextView.setText(int).
		return category_resource_id;
	}
	public int getBrewery_id() {
		return brewery_id;
	}
	public void setBrewery_id(int brewery_id) {
		this.brewery_id = brewery_id;
	}
	public double getWorldRate() {
		return world_rate;
	}
	public void setWorld_rate(double world_rate) {
		this.world_rate = world_rate;
	}
	public int getAmountRate() {
		return amount_rate;
	}
	public void setAmountRate(int rate_amount) {
		this.amount_rate = rate_amount;
	}
	public int getTotalRate() {
		return total_rate;
	}
	public void setTotalRate(int total_rate) {
		this.total_rate = total_rate;
	}
	public int getLabel() {
		return label;
	}
	public void setLabel(int label) {
		this.label = label;
	}
	public String getDescFR() {
		return descFR;
	}
	public void setDescFR(String descFR) {
		this.descFR = descFR;
	}
	public String getDescNL() {
		return descNL;
	}
	public void setDescNL(String descNL) {
		this.descNL = descNL;
	}
	public String getDescEN() {
		return descEN;
	}
	public void setDescEN(String descEN) {
		this.descEN = descEN;
	}
	public ArrayList<String> getBarcodeList() {
		return barcodeList;
	}
	public void setBarcodeList(ArrayList<String> barcodeList) {
		this.barcodeList = barcodeList;
	}
	public ArrayList<Label> getLabelList() {
		return labelList;
	}
	public void setLabelList(ArrayList<Label> labelList) {
		this.labelList = labelList;
	}
	/**
	 * BeerActivity treats 0 here, and in getColor, as not set and leaves the layout's own text in
	 * place.
	 */
	public int getBitter() {
		return bitter;
	}
	public void setBitter(int bitter) {
		this.bitter = bitter;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
}
