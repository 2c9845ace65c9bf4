/*
 * Feeds JSON strings to JsonTool.parseRecogResult together with three tiny reference images, and
 * checks the ContactData it returns by lower-case key.
 */
package com.selnoren.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selnoren.scanner.util.Ref_Img_Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a recognition result from the engine becomes the ContactData that the card pages read. */
@RunWith(RobolectricTestRunner.class)
public class JsonToolTest {
    /**
     * Three 2 by 2 images of four bytes each, passed to every parse.
     */
    private final Ref_Img_Data[] refs = {
            new Ref_Img_Data(new byte[4], 2, 2), new Ref_Img_Data(new byte[4], 2, 2), new Ref_Img_Data(new byte[4], 2, 2)};

    @Test
    public void fieldsBecomeLowerCaseKeysWithTrimmedValuesAndEmptyOnesAreSkipped() {
        ContactData data = JsonTool.parseRecogResult(
                "{\"RESULT\":[{\"FIELD\":\"NAME\",\"VALUE\":\" Li Lei \"},{\"FIELD\":\"TEL\",\"VALUE\":\"\"},"
                        + "{\"FIELD\":\"ADDR\",\"VALUE\":\"Road 1\\Room 2\"}]}", refs);
        assertEquals("Li Lei", data.getByKey("name").get(0).getValue());
        assertEquals(0, data.getByKey("tel").size());
        assertEquals("Road 1,Room 2", data.getByKey("addr").get(0).getValue());
    }

    @Test
    public void anEmptyOrBrokenResultGivesNothing() {
        assertNull(JsonTool.parseRecogResult("", refs));
        // A field without a VALUE counts as broken and gives null, not an empty result.
        assertNull(JsonTool.parseRecogResult("{\"RESULT\":[{\"FIELD\":\"NAME\"}]}", refs));
    }
}
