/*
 * Checks Result.getContent: a missing start tag gives an empty string, and a missing end tag takes
 * the text through to the end.
 */
package com.jalsatro.alipay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResultTest {
	@Test
	public void missingStartTagGivesEmptyTextAndMissingEndTagRunsToTheEnd() {
		assertEquals("", Result.getContent("memo=系统繁忙;result=", "resultStatus=", ";memo"));
		assertEquals("9000", Result.getContent("resultStatus=9000", "resultStatus=", ";memo"));
	}
}
