/*
 * Fetches live JSON for one city through HttpUtils and passes if parsing the results throws
 * nothing, so it needs network access.
 */
package com.lorderex.bo.test;

import android.test.AndroidTestCase;

import com.lorderex.bo.Tools.ParserJson;
import com.lorderex.bo.net.HttpUtils;

public class TestJson extends AndroidTestCase {
	public void testJson() throws Exception{
		String jsonInfo = HttpUtils.getJsonString("贵阳");
		ParserJson.parserResultsJson("results", jsonInfo);
	}
}
