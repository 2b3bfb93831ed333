/*
 * Immutable value for one level, filled only through the constructor; the tests open the asset
 * named by getName and resolve getStory as a string resource.
 */
package com.jaldeto.cm.vo;

/**
 * One entry of the level list: its group type (1 to 4), its number in the group, the asset file
 * that holds its idioms and the string id of its story.
 */
public class LevelInfo {
	private int type;
	private int number;
	private String name;
	/**
	 * A string resource id, not text; resolve it with getString.
	 */
	private int story;

	public LevelInfo(int type, int number, String name, int story) {
		this.type = type;
		this.number = number;
		this.name = name;
		this.story = story;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public int getStory() {
		return story;
	}
}
