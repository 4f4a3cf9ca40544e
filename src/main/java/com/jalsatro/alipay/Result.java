package com.jalsatro.alipay;

/**
 * Reads fields out of Alipay's result string, which looks like
 * resultStatus={9000};memo={...};result={...}.
 */
public class Result
{

	/**
	 * The text after startTag and before the first endTag that follows it, or to the end of src
	 * when none follows. Without startTag it is empty.
	 */
	public static String getContent(String src, String startTag, String endTag)
	{
		int start = src.indexOf(startTag);
		if (start < 0)
		{
			return "";
		}
		start += startTag.length();
		int end = src.indexOf(endTag, start);
		return src.substring(start, end < 0 ? src.length() : end);
	}
}
