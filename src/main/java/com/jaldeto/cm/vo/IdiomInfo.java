/*
 * Pairs an idiom with its meaning, both fixed when it is built, and adds a solved flag that is the
 * only thing changed afterwards.
 */
package com.jaldeto.cm.vo;

/**
 * One idiom of a level with its meaning; state is true once the player has solved it.
 */
public class IdiomInfo {
	private String idiom;
	private String meaning;
	/**
	 * Not set by the constructor, so every idiom of a freshly parsed level starts unsolved.
	 */
	private boolean state = false;

	public IdiomInfo(String idiom, String meaning) {
		this.idiom = idiom;
		this.meaning = meaning;
	}

	public String getIdiom() {
		return idiom;
	}

	public String getMeaning() {
		return meaning;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
