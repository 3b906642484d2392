package com.valronex.common.utils;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;

/** The relative time labels that the conversation list and the comment rows show. */
public class DateUtilTest {

    @Test
    public void aTimeOneToTwoDaysAgoReadsYesterday() {
        long thirtyHoursAgo = System.currentTimeMillis() - 30L * 60 * 60 * 1000;
        assertEquals("昨天", DateUtil.showDate(thirtyHoursAgo));
        assertEquals("昨天", DateUtil.showDate(new Date(thirtyHoursAgo)));
    }
}
