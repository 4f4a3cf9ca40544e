package com.jalsatro.alipay;

/**
 * Reads fields out of Alipay's result string, which looks like
 * resultStatus={9000};memo={...};result={...}.
 */
public class Result
{

	/**
	 * The text after startTag and before the first endTag that follows it, without the braces
	 * around it. With no endTag after startTag, the text runs to the end of src. An empty string
	 * comes back when src is null or has no startTag, so callers can compare it at once.
	 */
	public static String getContent(String src, String startTag, String endTag)
	{
		if (src == null || startTag == null)
		{
			return "";
		}
		int start = src.indexOf(startTag);
		if (start < 0)
		{
			return "";
		}
		start += startTag.length();

		int end = -1;
		if (endTag != null && endTag.length() > 0)
		{
			end = src.indexOf(endTag, start);
		}
		if (end < 0)
		{
			end = src.length();
		}

		String content = src.substring(start, end).trim();
		if (content.startsWith("{") && content.endsWith("}"))
		{
			content = content.substring(1, content.length() - 1);
		}
		return content;
	}
}
