/*
 * Wraps one shared-preferences file behind static getters and setters; until InitializePrefs fills
 * myPref and myprefEdit, any other call fails with a NullPointerException on a null field. Every
 * write goes through the single editor and commits at once, so each value is stored before its
 * setter returns. Counters read the stored number and write it back changed. The per-item getters
 * pair a fixed free range with the category flag, and every category flag also answers true under
 * unlockAll.
 */
package com.melvomex.maker.cookie;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's stored settings, coins and unlocks, kept in shared preferences. InitializePrefs must
 * run before any other call. Items the scenes never lock are free; every item of a category is
 * owned once that category, or everything, is unlocked.
 */
public class Prefs {
	public static SharedPreferences myPref;
	/**
	 * One editor is kept for the whole process; because each write commits immediately, no change
	 * waits in it between calls.
	 */
	public static SharedPreferences.Editor myprefEdit;

	public static void InitializePrefs(Context cxt) {
		myPref = cxt.getSharedPreferences("CookiePrefs", Context.MODE_PRIVATE);
		myprefEdit = myPref.edit();
	}

	/**
	 * Every boolean key is read here; def is answered when the key was never written.
	 */
	private static boolean get(String key, boolean def) {
		return myPref.getBoolean(key, def);
	}

	/**
	 * commit writes synchronously, so the next get already reads the new value.
	 */
	private static void put(String key, boolean value) {
		myprefEdit.putBoolean(key, value).commit();
	}

	public static boolean getMusic() {
		return get("music", true);
	}

	public static void setMusic(boolean on) {
		put("music", on);
	}

	public static boolean getSounds() {
		return get("sounds", true);
	}

	public static void setSounds(boolean on) {
		put("sounds", on);
	}

	public static int getCoins() {
		return myPref.getInt("coins", 0);
	}

	/**
	 * Adds the amount to the stored coins: prices are passed negative, rewards positive.
	 */
	public static void setCoins(int amount) {
		// Read, add, write back: with 100 stored, setCoins(-30) stores 70 and setCoins(500) then
		// stores 570.
		myprefEdit.putInt("coins", getCoins() + amount).commit();
	}

	public static String getDate() {
		return myPref.getString("date", "");
	}

	public static void setDate(String date) {
		myprefEdit.putString("date", date).commit();
	}

	public static boolean getRating() {
		return get("rating", false);
	}

	public static void setRating() {
		put("rating", true);
	}

	public static boolean getFB() {
		return get("fb", false);
	}

	public static void setFB() {
		put("fb", true);
	}

	public static boolean isProVersionInstalled() {
		return get("pro", false);
	}

	public static void setProVersionInstalled() {
		put("pro", true);
	}

	/**
	 * Stores false under firstTime, the only value this method ever writes.
	 */
	public static void setFirstTime() {
		put("firstTime", false);
	}

	public static int getMainMenuCount() {
		return myPref.getInt("mainMenuCount", 0);
	}

	public static void setMainMenuCount() {
		// A key that was never written reads as 0, so the first call stores 1.
		myprefEdit.putInt("mainMenuCount", getMainMenuCount() + 1).commit();
	}

	public static int getCrossButtonClickCount() {
		return myPref.getInt("crossButtonClickCount", 0);
	}

	/**
	 * Records that the ads' close button was clicked and answers whether to offer the pro
	 * version, which is while it is not installed.
	 */
	public static boolean checkForProDialog() {
		// Stores 1 rather than adding to the count, so getCrossButtonClickCount answers 1 after
		// any number of calls.
		myprefEdit.putInt("crossButtonClickCount", 1).commit();
		return !isProVersionInstalled();
	}

	/**
	 * The number for the next picture file; each call answers the stored counter and advances it.
	 */
	public static int getFileName() {
		// The counter starts at 1: the first call answers 1 and leaves 2, and the next answers 2
		// and leaves 3.
		int number = myPref.getInt("fileName", 1);
		myprefEdit.putInt("fileName", number + 1).commit();
		return number;
	}

	public static boolean getunlockAll() {
		return get("unlockAll", false);
	}

	public static void setunlockAll() {
		put("unlockAll", true);
	}

	public static boolean getunlockAllCookies() {
		// Because of the OR with getunlockAll, setunlockAll alone frees every category without
		// writing the category keys.
		return getunlockAll() || get("unlockAllCookies", false);
	}

	public static void setunlockAllCookies() {
		put("unlockAllCookies", true);
	}

	public static boolean getunlockAllAdOns() {
		return getunlockAll() || get("unlockAllAdOns", false);
	}

	public static void setunlockAllAdOns() {
		put("unlockAllAdOns", true);
	}

	public static boolean getunlockAllThemes() {
		return getunlockAll() || get("unlockAllThemes", false);
	}

	public static void setunlockAllThemes() {
		put("unlockAllThemes", true);
	}

	public static boolean getUnlockAllCandies() {
		return getunlockAll() || get("unlockAllCandies", false);
	}

	public static void setUnlockAllCandies() {
		put("unlockAllCandies", true);
	}

	public static boolean getUnlockAllFruits() {
		return getunlockAll() || get("unlockAllFruits", false);
	}

	public static void setUnlockAllFruits() {
		put("unlockAllFruits", true);
	}

	public static boolean getUnlockAllFunFaces() {
		return getunlockAll() || get("unlockAllFunFaces", false);
	}

	public static void setUnlockAllFunFaces() {
		put("unlockAllFunFaces", true);
	}

	public static boolean getUnlockAllIcings() {
		return getunlockAll() || get("unlockAllIcings", false);
	}

	public static void setUnlockAllIcings() {
		put("unlockAllIcings", true);
	}

	public static boolean getUnlockAllPlates() {
		return getunlockAll() || get("unlockAllPlates", false);
	}

	public static void setUnlockAllPlates() {
		put("unlockAllPlates", true);
	}

	public static boolean getCookie(int n) {
		// Cookies use <= where the other categories use <, so getCookie(2) is true but
		// getIcings(3) is false until icings or everything is unlocked.
		return n <= 2 || getunlockAllCookies();
	}

	/**
	 * The free ranges differ by category: icings below 3, candies, fruits and themes below 5, and
	 * fun faces, add-ons and plates below 4.
	 */
	public static boolean getIcings(int n) {
		return n < 3 || getUnlockAllIcings();
	}

	public static boolean getCandies(int n) {
		return n < 5 || getUnlockAllCandies();
	}

	public static boolean getFruits(int n) {
		return n < 5 || getUnlockAllFruits();
	}

	public static boolean getFunFaces(int n) {
		return n < 4 || getUnlockAllFunFaces();
	}

	public static boolean getAdOns(int n) {
		return n < 4 || getunlockAllAdOns();
	}

	public static boolean getThemes(int n) {
		return n < 5 || getunlockAllThemes();
	}

	/**
	 * Plate asks this only for numbers from 4 up, where the answer rests on the flags alone; the n
	 * < 4 case matches the plates Plate never locks.
	 */
	public static boolean getPlate(int n) {
		return n < 4 || getUnlockAllPlates();
	}
}
