/*
 * Pairs a card with the text matched in a search; startChangeColorIndex and length mark the run of
 * characters to recolor.
 */
package com.selsator.qijia.business.businesscardholder.bean;

/**
 * 用于搜索名片的bean
 */
public class CardSearchBean
{
	private CardInfoNew cardInfoNew;
	private String name;
	/**
	 * 关键字高亮部分
	 */
	private String highlightPart;

	/**
	 * 起始位置
	 */
	private int startChangeColorIndex = -1;

	/**
	 * 需要变化颜色的文字长度
	 */
	private int length;

	/**
	 * 起始位置
	 */
	public int getStartChangeColorIndex()
	{
		// Stays -1 until a caller sets it, so -1 means no start has been recorded.
		return startChangeColorIndex;
	}

	public void setStartChangeColorIndex(int startChangeColorIndex)
	{
		this.startChangeColorIndex = startChangeColorIndex;
	}

	public int getLength()
	{
		return length;
	}

	public void setLength(int length)
	{
		this.length = length;
	}

	public CardInfoNew getCardInfoNew()
	{
		return cardInfoNew;
	}

	public void setCardInfoNew(CardInfoNew cardInfoNew)
	{
		this.cardInfoNew = cardInfoNew;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getHighlightPart()
	{
		return highlightPart;
	}

	public void setHighlightPart(String highlightPart)
	{
		this.highlightPart = highlightPart;
	}

}
