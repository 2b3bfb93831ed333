/*
 * A SAX callback that gathers one IdiomInfo per idiom element while a parser walks the level XML,
 * then posts the whole list as a single message. Nothing reaches the game until the parser calls
 * endDocument, so a parse that stops early delivers no idioms at all.
 */
package com.jaldeto.cm.controler;

import android.os.Handler;

import com.jaldeto.cm.vo.IdiomInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a level file, one idiom element with name and meaning attributes per idiom, and hands
 * the idioms in file order to the game screen's handler when the document ends.
 */
public class IdiomHandler extends DefaultHandler {
	/**
	 * The same value as IdiomApp.HANDLER_INIT_DATA.
	 */
	private static final int HANDLER_INIT_DATA = 0;
	private Handler mHandler;
	/**
	 * The list belongs to the handler instance, so one handler should parse one document; parsing
	 * a second would append to the same list and post it again.
	 */
	private List<IdiomInfo> idiomInfos = new ArrayList<IdiomInfo>();

	public IdiomHandler(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Compares the qualified name, so elements match whether or not the parser is
		// namespace-aware; a missing attribute gives a null field.
		if ("idiom".equals(qName)) {
			idiomInfos.add(new IdiomInfo(attributes.getValue("name"),
					attributes.getValue("meaning")));
		}
	}

	@Override
	public void endDocument() {
		// The list travels as the message's obj; the receiving Handler's looper thread gets it,
		// not the parsing thread.
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_INIT_DATA, idiomInfos));
	}
}
